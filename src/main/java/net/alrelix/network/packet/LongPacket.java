/*
 * Carries a long written in decimal, which the long handler reads back with Long.parseLong.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class LongPacket extends Packet<Long> {

  public LongPacket(ChannelInfo channelInfo, long data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return String.valueOf(getData());
  }

}
