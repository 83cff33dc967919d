/*
 * Carries a byte array written as a bracketed list like [1, -2, 3] for the byte-array handler.
 */
package net.alrelix.network.packet;

import java.util.Arrays;

import net.alrelix.network.channel.ChannelInfo;

public class ByteArrayPacket extends Packet<byte[]> {

  public ByteArrayPacket(ChannelInfo channelInfo, byte[] data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return Arrays.toString(getData());
  }

}
