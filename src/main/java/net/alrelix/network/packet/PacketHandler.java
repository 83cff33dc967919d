/*
 * Turns received text into a packet for one encoding; its recorded packet class lets PacketHolder
 * find the encoding name of an outgoing packet.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public abstract class PacketHandler<P extends Packet<D>, D> {

  private final Class<P> packetClass;

  public PacketHandler(Class<P> packetClass) {
    this.packetClass = packetClass;
  }

  public abstract Packet<D> build(ChannelInfo channelInfo, String data);

  public Class<P> getPacketClass() {
    return packetClass;
  }

}
