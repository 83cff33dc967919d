/*
 * Carries a JSONObject written as its JSON text, which the json handler parses into a new object.
 */
package net.alrelix.network.packet;

import net.alrelix.network.channel.ChannelInfo;

import org.json.JSONObject;

public class JSONPacket extends Packet<JSONObject> {

  public JSONPacket(ChannelInfo channelInfo, JSONObject data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {
    return getData().toString();
  }

}
