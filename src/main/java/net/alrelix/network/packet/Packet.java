/*
 * Base for typed packets: holds the channel info fixed at construction and a payload that setData
 * may replace. Subclasses supply getWritableData, the text that the PacketHolder handler for their
 * encoding turns back into a packet.
 */
package net.alrelix.network.packet;

import net.alrelix.Base;
import net.alrelix.network.channel.ChannelInfo;

public abstract class Packet<D> extends Base {

  private final ChannelInfo channelInfo;
  private D data;

  public Packet(ChannelInfo channelInfo, D data) {
    this.channelInfo = channelInfo;
    this.data = data;
  }

  public ChannelInfo getChannelInfo() {
    return channelInfo;
  }

  public D getData() {
    return data;
  }

  public abstract String getWritableData();

  public void setData(D data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + "channelInfo=" + channelInfo + ", data=" + data + '}';
  }

}
