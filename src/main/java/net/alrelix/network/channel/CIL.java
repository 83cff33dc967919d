package net.alrelix.network.channel;

import net.alrelix.network.packet.Packet;

/**
 * Client-side listener. For each received packet a ClientChannel calls handle and then handleRaw
 * on every registered listener.
 */
public interface CIL {
	/**
	 * This is the function that will be executed once a PAP compatible packet has been received.
	 * 
	 * @param channel The {@link ChannelInfo} that received the packet.
	 * @param pkt The packet.
	 * @param enc The packet's encoder.
	 */
	void handle(ChannelInfo channel, Packet<?> pkt, String enc);

	/**
	 * This is the function that will be executed with the raw data of a received packet.
	 * 
	 * @param rawBytes The raw data bytes read from the socket.
	 * @param rawData The raw data translated to string.
	 */
	void handleRaw(byte[] rawBytes, String rawData);
}
