package net.alrelix.network.channel;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.alrelix.Std;
import net.alrelix.network.ClientHolder;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.server.ClientConnection;

import org.json.JSONObject;

/**
 * Server side. It sends to one ClientConnection or to all of them in the ClientHolder, and its
 * listeners also receive the sending connection.
 */
public class ServerChannel extends Channel<ServerChannel> {
	private final String id = UUID.randomUUID().toString();

	private final ClientHolder clientHolder;

	/**
	 * The {@link ServerChannel}'s {@link SCIL}'s
	 * (Server-Channel-Information-Listener)'s.
	 */
	private final List<SCIL> listeners = new ArrayList<SCIL>();

	public ServerChannel(ChannelHolder<ServerChannel> holder, String name, ClientHolder clientHolder) {
		super(holder, name);
		this.clientHolder = clientHolder;
	}

	/**
	 * A chained function used to add {@link SCIL}'s
	 * (Server-Channel-Information-Listener)'s to the listeners array.
	 * 
	 * @param listener The {@link SCIL} to add.
	 */
	public ServerChannel addHandle(SCIL listener) {
		this.listeners.add(listener);
		return this;
	}

	/**
	 * A chained function used to remove {@link SCIL}'s
	 * (Server-Channel-Information-Listener)'s from the listeners array.
	 * 
	 * @param listener The {@link SCIL} to remove.
	 */
	public ServerChannel removeHandle(SCIL listener) {
		this.listeners.remove(listener);
		return this;
	}

	/**
	 * This is the function that executes when a packet is received. This is the
	 * function that executes the registered {@link SCIL}'s.
	 * 
	 * @param cc      The client that sent the packet.
	 * @param pkt     The packet
	 * @param enc     The packet's encoder
	 * @param rawData The packet's raw data bytes
	 * @param rawEnc  The packet's raw data bytes, translated to string.
	 */
	public void handlePacket(ClientConnection cc, Packet<?> pkt, String enc, byte[] rawData, String rawEnc) {
		// The size is re-read on each pass and null listeners are skipped. handle always runs
		// before handleRaw for the same listener.
		for (int i = 0; i < listeners.size(); i++) {
			SCIL listener = listeners.get(i);
			if (listener != null) {
				listener.handle(cc, this.info(), pkt, enc);
				listener.handleRaw(rawData, rawEnc);
			}
		}
	}

	/**
	 * A chained function used to send packets using this channel to a client.
	 * 
	 * @param cc  The client to send the packet to
	 * @param pkt The packet.
	 */
	@Override
	public ServerChannel sendPacket(ClientConnection cc, Packet<?> pkt) {
		// Null arguments throw, while I/O failures below are only printed.
		if (cc == null || pkt == null) {
			throw new IllegalArgumentException("Arguments cannot be null!");
		}
		try {
			DataOutputStream dos = new DataOutputStream(cc.getSocket().getOutputStream());

			String data = Std.enc.translateTo(pkt.getWritableData());

			// The encoder name comes from clientHolder. Only the global sends refuse an empty
			// name; this method sends whatever is returned.
			String stringToSend = Std.enc
					.translateTo((new JSONObject().put("api", "PPU:1.0.3").put("c", this.name)
							.put("enc", clientHolder.getPacketEnc(pkt)).put("bytes", data).toString()));

			byte[] bytesToSend = stringToSend.getBytes();

			// The 4-byte big-endian prefix lets the client read exactly this many body bytes.
			dos.writeInt(bytesToSend.length);

			dos.write(bytesToSend);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	public ServerChannel sendPacketGlobally(Packet<?> pkt) {
		if (pkt == null) {
			throw new IllegalArgumentException("Argument cannot be null!");
		}
		// Checked before any client is touched, so an unrecognized packet reaches no one.
		if (clientHolder.getPacketEnc(pkt).equals("")) {
			throw new IllegalArgumentException("Tried to send a unrecognized packet");
		}
		try {
			// The live list is read on each pass, so a client accepted during the loop may be
			// included.
			for (int i = 0; i < clientHolder.getClients().size(); i++) {
				ClientConnection cc = clientHolder.getClients().get(i);
				if (cc != null) {
					// isConnected stays true after a peer leaves. A failed write is printed inside
					// sendPacket and the loop goes on.
					if (cc.getSocket().isConnected()) {
						// a lost client is skipped: the others still get the packet
						sendPacket(cc, pkt);
					}
				}
			}
		} catch (Exception e) {
			// An exception raised here, outside sendPacket, ends the loop for the remaining
			// clients.
			e.printStackTrace();
		}
		return this;
	}

	public ServerChannel sendPacketsGlobally(Packet<?>... pkt) {
		if (pkt == null) {
			throw new IllegalArgumentException("Arguments cannot be null!");
		}
		if (pkt.length < 1) {
			throw new IllegalArgumentException("Packets array must contain at least 1 packet!");
		}
		// Each packet is checked just before it is sent. For [A, B] with B unrecognized, A goes to
		// every client and then B throws.
		for (Packet<?> packet : pkt) {
			if (clientHolder.getPacketEnc(packet).equals("")) {
				throw new IllegalArgumentException("Tried to send a unrecognized packet");
			}
			try {
				for (int i = 0; i < clientHolder.getClients().size(); i++) {
					ClientConnection cc = clientHolder.getClients().get(i);
					if (cc != null) {
						if (cc.getSocket().isConnected()) {
							// a lost client is skipped: the others still get the packet
							sendPacket(cc, packet);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * A chained function used to send packets using this channel to a client.
	 * 
	 * @param cc  The client to send the packet to
	 * @param pkt The packet (s)
	 */
	@Override
	public ServerChannel sendPackets(ClientConnection cc, Packet<?>... pkt) {
		if (cc == null || pkt == null) {
			throw new IllegalArgumentException("Arguments cannot be null!");
		}
		if (pkt.length < 1) {
			throw new IllegalArgumentException("Packets array must contain at least 1 packet!");
		}
		// Each packet gets its own length prefix and frame, and a failure on one does not stop the
		// rest.
		for (Packet<?> p : pkt) {
			try {
				DataOutputStream dos = new DataOutputStream(cc.getSocket().getOutputStream());

				String data = Std.enc.translateTo(p.getWritableData());

				// Construct PAP
				String stringToSend = Std.enc
						.translateTo((new JSONObject().put("api", "PPU:1.0.3").put("c", this.name)
								.put("enc", clientHolder.getPacketEnc(p)).put("bytes", data).toString()));

				// Convert the PAP string data to bytes.
				byte[] bytesToSend = stringToSend.getBytes();

				// First, we need to send the length of the packet (The amount of bytes it
				// contains). We write ints only because they have a static size of 4. This
				// allows the client to prepare for the reception of that many bytes.
				dos.writeInt(bytesToSend.length);

				// Write the actual data to the socket.
				dos.write(bytesToSend);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this;
	}

	public ClientHolder getClientHolder() {
		return this.clientHolder;
	}

}
