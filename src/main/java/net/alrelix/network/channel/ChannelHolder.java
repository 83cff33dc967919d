package net.alrelix.network.channel;

import java.util.HashMap;

import net.alrelix.network.packet.PacketHolder;

public abstract class ChannelHolder<C extends Channel<C>> extends PacketHolder {
	private final HashMap<String, C> channels = new HashMap<String, C>();

	/**
	 * Creates the holder along with its default channel.
	 */
	public ChannelHolder() {
		// createChannel is overridden, so the override runs here before the subclass's own field
		// initializers have run.
		this.createChannel("default");
	}

	/**
	 * Create a channel
	 * 
	 * @param name The name of the newly created channel.
	 * @return The newly created channel.
	 */
	public abstract C createChannel(String name);

	/**
	 * Get a channel by its name.
	 * 
	 * @param name The name of the channel.
	 * @return The specified channel.
	 */
	public C getChannel(String name) {
		return channels.get(name);
	}

	/**
	 * <b>Default channel</b> - Can be used on both sides (Client & Server) Used for
	 * mostly everything that happens between the Server and the Client.
	 * 
	 * @return The default channel.
	 */
	public C getDefaultChannel() {
		return channels.get("default");
	}

	/**
	 * Remove a channel from the holder/
	 * 
	 * @param name The name of the channel.
	 */
	public ChannelHolder<C> removeChannel(String name) {
		// Unknown names and the default channel are left in place. The holder is returned either
		// way, to keep chaining.
		C channel = channels.get(name);
		if (channel != null && channel.checkClose())
			channels.remove(name);
		return this;
	}

	/**
	 * Get the channels hashmap.
	 * 
	 * @return The channels in the form of a {@link HashMap}
	 */
	public HashMap<String, C> getChannels() {
		// The live map, not a copy. Subclasses register new channels by putting into it.
		return channels;
	}

}
