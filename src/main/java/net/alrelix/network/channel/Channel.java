package net.alrelix.network.channel;

import java.util.UUID;

import net.alrelix.Base;
import net.alrelix.exception.NotAllowedException;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.server.ClientConnection;

/**
 * Base for both sides. C is the concrete subclass, so the holder stores and returns that exact
 * channel type.
 */
public abstract class Channel<C extends Channel<C>> extends Base {
	/**
	 * The channel's id.
	 */
	protected final String id = UUID.randomUUID().toString();

	/**
	 * The channel's holder.
	 */
	protected final ChannelHolder<C> holder;

	/**
	 * The channel's name.
	 */
	protected final String name;

	public Channel(ChannelHolder<C> holder, String name) {
		this.holder = holder;
		this.name = name;
	}

	/**
	 * A chained function used to send packets using channels.
	 * 
	 * @param cc  The client connection.
	 * @param pkt The packet.
	 */
	public abstract Channel<C> sendPacket(ClientConnection cc, Packet<?> pkt);

	/**
	 * A chained function used to send packets using channels. (multiple packets)
	 * 
	 * @param cc  The client connection.
	 * @param pkt The packets.
	 */
	public abstract Channel<C> sendPackets(ClientConnection cc, Packet<?>... pkt);

	/**
	 * This function is used to check if the channel can be closed.
	 */
	public boolean checkClose() {
		// Every ChannelHolder creates "default" itself and relies on it staying. A refusal is
		// printed, not thrown.
		if (name.equals("default")) {
			new NotAllowedException("Default channel cannot be closed").printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Get this Channel's ChannelInfo class.
	 */
	public ChannelInfo info() {
		// Built anew on each call and carries only the name.
		return new ChannelInfo(name);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ChannelHolder<?> getHolder() {
		return holder;
	}
}
