/*
 * Carries a string and writes it unchanged, so the string handler rebuilds it as is.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

public class StringPacket extends Packet<String> {

  public StringPacket(ChannelInfo channelInfo, String data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return getData();
  }

}
