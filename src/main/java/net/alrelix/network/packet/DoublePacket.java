/*
 * Carries a double written with String.valueOf, the form Double.parseDouble reads back in the
 * double handler.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class DoublePacket extends Packet<Double> {

  public DoublePacket(ChannelInfo channelInfo, double data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return String.valueOf(getData());
  }

}
