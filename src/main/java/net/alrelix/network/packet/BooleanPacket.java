/*
 * Carries a boolean and writes it as true or false, which the boolean handler parses back.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class BooleanPacket extends Packet<Boolean> {

  public BooleanPacket(ChannelInfo channelInfo, boolean data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return String.valueOf(getData());
  }

}
