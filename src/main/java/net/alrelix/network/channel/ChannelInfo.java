package net.alrelix.network.channel;

/**
 * Names the channel that sent or received a packet.
 */
public class ChannelInfo {
	private final String name;

	public ChannelInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "ChannelInfo{" + "name=" + name + '}';
	}
}
