/*
 * Carries a float written with String.valueOf, which the float handler reads back with
 * Float.parseFloat.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class FloatPacket extends Packet<Float> {

  public FloatPacket(ChannelInfo channelInfo, float data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return String.valueOf(getData());
  }

}
