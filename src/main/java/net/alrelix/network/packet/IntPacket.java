/*
 * Carries an int written in decimal, which the int handler reads back with Integer.parseInt.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class IntPacket extends Packet<Integer> {

  public IntPacket(ChannelInfo channelInfo, int data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return String.valueOf(getData());
  }

}
