package net.alrelix.network.channel;

import net.alrelix.network.packet.Packet;
import net.alrelix.network.server.ClientConnection;

/**
 * {@link SCIL}, short of Server-Channel-Information-Listener {@link SCIL}'s
 * are used by {@link ServerChannel}.
 * 
 */
public interface SCIL {
	/**
	 * When a packet is received by a ServerChannel, this function is executed in
	 * each of {@link SCIL} held by that {@link ServerChannel}.
	 * 
	 * @param cc  The client that sent the packet.
	 * @param c   The {@link ChannelInfo} of the {@link ServerChannel} that
	 *            received the packet.
	 * @param pkt The packet received.
	 * @param enc The packet's encoder name.
	 */
	void handle(ClientConnection cc, ChannelInfo c, Packet<?> pkt, String enc);

	/**
	 * Executed with the raw data of a packet received by a {@link ServerChannel}.
	 * 
	 * @param rawData The packet's raw data bytes.
	 * @param rawEnc  The packet's raw data bytes translated to {@link String}.
	 */
	void handleRaw(byte[] rawData, String rawEnc);
}
