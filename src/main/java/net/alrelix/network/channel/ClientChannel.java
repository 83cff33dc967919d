package net.alrelix.network.channel;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.alrelix.Std;
import net.alrelix.network.client.Client;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.server.ClientConnection;

import org.json.JSONObject;

/**
 * <b>Client channel</b>
 * 
 */
public class ClientChannel extends Channel<ClientChannel> {

	/**
	 * The {@link Client} class that this {@link ClientChannel} is listening for
	 * packets from & sending packets out from.
	 */
	private final Client client;

	/**
	 * The {@link ClientChannel}'s {@link CIL}'s (Channel Information Listeners)
	 */
	private final List<CIL> listeners = new ArrayList<CIL>();

	public ClientChannel(ChannelHolder<ClientChannel> holder, String name, Client client) {
		super(holder, name);
		this.client = client;
	}

	/**
	 * A chained function used to register {@link CIL}'s (Channel Information
	 * Listeners). The {@link CIL} is used to handle received packets.
	 * 
	 * @param listener The {@link CIL} to register.
	 */
	public ClientChannel addHandle(CIL listener) {
		listeners.add(listener);
		return this;
	}

	/**
	 * A chained function used to unregister {@link CIL}'s (Channel Information
	 * Listeners). The {@link CIL} is used to handle received packets.
	 * 
	 * @param listener The {@link CIL} to unregister.
	 */
	public ClientChannel removeHandle(CIL listener) {
		listeners.remove(listener);
		return this;
	}

	/**
	 * This is the function that executes when a packet is received. This is the
	 * function that executes the registered {@link CIL}'s.
	 * 
	 * @param pkt     The received packet.
	 * @param enc     The encoder of the received packet.
	 * @param rawData The raw data bytes (that were read from the socket before
	 *                packet decoding).
	 * @param rawEnc  The raw data bytes translated to string.
	 */
	public void handlePacket(Packet<?> pkt, String enc, byte[] rawData, String rawEnc) {
		// The size is re-read on each pass, so a listener added during dispatch is also called
		// this round. Null entries are skipped.
		for (int i = 0; i < listeners.size(); i++) {
			CIL listener = listeners.get(i);
			if (listener != null) {
				// One listener gets both calls before the next listener runs.
				listener.handle(this.info(), pkt, enc);
				listener.handleRaw(rawData, rawEnc);
			}
		}
	}

	/**
	 * A chained function used to send packets using channels.
	 * 
	 * @param pkt The packet to send.
	 */
	public ClientChannel sendPacket(Packet<?> pkt) {
		if (pkt == null) {
			throw new IllegalArgumentException("Argument  cannot be null!");
		}
		try {
			// DataOutputStream writes straight through to the socket stream, so a new wrapper per
			// send needs no flush.
			DataOutputStream dos = new DataOutputStream(client.getSocket().getOutputStream());

			String data = Std.enc.translateTo(pkt.getWritableData());

			// The JSON frame carries the channel name as "c", the encoder name as "enc" and the
			// translated payload as "bytes". The whole JSON text is then translated again.
			String stringToSend = Std.enc.translateTo((new JSONObject()
					.put("api", "PPU:1.0.3").put("c", name)
					.put("enc", client.getPacketEnc(pkt)).put("bytes", data).toString()));

			// Uses the platform default charset. The length prefix counts these bytes, not string
			// characters.
			byte[] bytesToSend = stringToSend.getBytes();

			// writeInt sends 4 bytes big-endian, e.g. a 300-byte body is preceded by 00 00 01 2C.
			dos.writeInt(bytesToSend.length);

			// Write the actual data to the socket.
			dos.write(bytesToSend);
		} catch (Exception e) {
			// Send failures are printed and swallowed. The caller still gets this back.
			e.printStackTrace();
		}
		return this;
	}

	public ClientChannel sendPackets(Packet<?>... pkt) {
		if (pkt == null) {
			throw new IllegalArgumentException("Argument cannot be null!");
		}
		if (pkt.length < 1) {
			throw new IllegalArgumentException("Packets array must contain at least 1 packet!");
		}
		// Each packet is framed and sent on its own, so a failing packet is printed and the rest
		// are still sent.
		for (Packet<?> p : pkt) {
			try {
				DataOutputStream dos = new DataOutputStream(client.getSocket().getOutputStream());

				String data = Std.enc.translateTo(p.getWritableData());

				// Construct PAP
				String stringToSend = Std.enc.translateTo((new JSONObject()
						.put("api", "PPU:1.0.3").put("c", name)
						.put("enc", client.getPacketEnc(p)).put("bytes", data).toString()));

				// Convert the PAP string data to bytes.
				byte[] bytesToSend = stringToSend.getBytes();

				// First, we need to send the length of the packet (The amount of bytes it
				// contains). We write ints only because they have a static size of 4. This
				// allows the receiving side to prepare for the reception of that many bytes.
				dos.writeInt(bytesToSend.length);

				// Write the actual data to the socket.
				dos.write(bytesToSend);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * A client has one connection, so these connection-taking overloads send nothing and return
	 * null.
	 */
	@Deprecated
	@Override
	public Channel<ClientChannel> sendPacket(ClientConnection cc, Packet<?> pkt) {
		return null;
	}

	@Deprecated
	@Override
	public Channel<ClientChannel> sendPackets(ClientConnection cc, Packet<?>... pkt) {
		return null;
	}

	public Client getClient() {
		return client;
	}

}
