/*
 * Keeps a map from encoding name to the handler that rebuilds packets from text, and fills it with
 * nine handlers: string, json, int, boolean, float, double, long, byte-array and uiElement. Each
 * handler parses the text its packet class writes in getWritableData, so the two form a round
 * trip. Lookups go both ways: by name with getHandler and hasHandler for incoming data, and by
 * exact packet class with getPacketEnc for outgoing packets.
 */
package net.alrelix.network.packet;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.alrelix.Base;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.UIElement;
import net.alrelix.world.render.alignment.Alignment;
import net.alrelix.world.render.alignment.AlignmentType;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PacketHolder extends Base {

  private final HashMap<String, PacketHandler<?, ?>> handlers = new HashMap<>();

  public PacketHolder() {
    addHandler("string", new PacketHandler<StringPacket, String>(StringPacket.class) {

      @Override
      public StringPacket build(ChannelInfo channelInfo, String data) {
        return new StringPacket(channelInfo, data);
      }

    }).addHandler("json", new PacketHandler<JSONPacket, JSONObject>(JSONPacket.class) {

      @Override
      public JSONPacket build(ChannelInfo channelInfo, String data) {
        return new JSONPacket(channelInfo, new JSONObject(data));
      }

    }).addHandler("int", new PacketHandler<IntPacket, Integer>(IntPacket.class) {

      @Override
      public IntPacket build(ChannelInfo channelInfo, String data) {
        // Text that is not a valid int throws NumberFormatException to the caller; the float,
        // double and long handlers do the same.
        return new IntPacket(channelInfo, Integer.parseInt(data));
      }

    }).addHandler("boolean", new PacketHandler<BooleanPacket, Boolean>(BooleanPacket.class) {

      @Override
      public BooleanPacket build(ChannelInfo channelInfo, String data) {
        // Any text other than true, ignoring case, becomes false rather than failing.
        return new BooleanPacket(channelInfo, Boolean.parseBoolean(data));
      }

    }).addHandler("float", new PacketHandler<FloatPacket, Float>(FloatPacket.class) {

      @Override
      public FloatPacket build(ChannelInfo channelInfo, String data) {
        return new FloatPacket(channelInfo, Float.parseFloat(data));
      }

    }).addHandler("double", new PacketHandler<DoublePacket, Double>(DoublePacket.class) {

      @Override
      public DoublePacket build(ChannelInfo channelInfo, String data) {
        return new DoublePacket(channelInfo, Double.parseDouble(data));
      }

    }).addHandler("long", new PacketHandler<LongPacket, Long>(LongPacket.class) {

      @Override
      public LongPacket build(ChannelInfo channelInfo, String data) {
        return new LongPacket(channelInfo, Long.parseLong(data));
      }

    }).addHandler("byte-array", new PacketHandler<ByteArrayPacket, byte[]>(ByteArrayPacket.class) {

      @Override
      public ByteArrayPacket build(ChannelInfo channelInfo, String data) {

        // Drops the first and last characters, the brackets, so data needs at least two; e.g. [1,
        // -2, 3] leaves 1, -2, 3, which splits and trims to bytes 1, -2 and 3.
        String inner = data.substring(1);
        String content = inner.substring(0, inner.length() - 1);

        // "[]" encodes an empty array
        String[] parts = content.isEmpty() ? new String[0] : content.split(",");
        byte[] arr = new byte[parts.length];

        for (int i = 0; i < parts.length; i++) {
          String trimmed = parts[i].replaceAll(" ", "");
          // The cast keeps the low eight bits, so 200 becomes -56 rather than failing.
          arr[i] = (byte) Integer.parseInt(trimmed);
        }

        return new ByteArrayPacket(channelInfo, arr);
      }

    }).addHandler("uiElement", new PacketHandler<UIElementPacket, UIElement>(UIElementPacket.class) {

      @Override
      public UIElementPacket build(ChannelInfo channelInfo, String data) {

        JSONObject objData = new JSONObject(data);

        JSONObject obj = objData.getJSONObject("data");

        UIElement element;

        // Only box gets its own class; any other type name gives a plain UIElement with just the
        // bounds.
        switch (objData.getString("type")) {

          case "box":
            element = new BoxUIElement(obj.getInt("x"), obj.getInt("y"), obj.getInt("w"), obj.getInt("h"), getColor(obj.getJSONArray("color")), obj.getBoolean("filled"));
            break;

          default:
            element = new UIElement(obj.getInt("x"), obj.getInt("y"), obj.getInt("w"), obj.getInt("h"));
            break;

        }

        // Missing keys throw JSONException, and an unknown alignment type name makes valueOf throw
        // IllegalArgumentException.
        JSONObject alignment = obj.getJSONObject("alignment");
        element.setAlpha(obj.getFloat("alpha")).setAlphaComposite(obj.getInt("alphaComposite")).setRotation(obj.getDouble("rotation"))
            .setAlignment(new Alignment(alignment.getBoolean("aligned"), AlignmentType.valueOf(alignment.getString("type"))));

        return new UIElementPacket(channelInfo, element);

      }

      private Color getColor(JSONArray array) {
        // Reads red, green and blue from the first three entries; values outside 0 to 255 make
        // Color throw.
        return new Color(array.getInt(0), array.getInt(1), array.getInt(2));
      }

    });
  }

  /**
   * Puts the handler under enc, replacing any handler already there, and returns this so calls
   * chain as in the constructor.
   */
  public PacketHolder addHandler(String enc, PacketHandler<?, ?> handler) {
    handlers.put(enc, handler);
    return this;
  }

  /**
   * Matches the exact class, so a subclass of a registered packet class yields the empty string,
   * as does an unregistered class.
   */
  public String getPacketEnc(Packet<?> packet) {
    for (Map.Entry<String, PacketHandler<?, ?>> entry : handlers.entrySet()) {
      if (entry.getValue().getPacketClass().equals(packet.getClass())) {
        return entry.getKey();
      }
    }
    return "";
  }

  /**
   * Returns null for an unknown enc, so callers check hasHandler first, as Client does.
   */
  public PacketHandler<?, ?> getHandler(String enc) {
    return handlers.get(enc);
  }

  public boolean hasHandler(String enc) {
    return handlers.containsKey(enc);
  }

  public HashMap<String, PacketHandler<?, ?>> getHandlers() {
    return handlers;
  }

}
