/*
 * Carries a UI element and writes it as JSON: a type name plus a data object holding bounds,
 * alpha, rotation and alignment. This is the form the uiElement handler reads back. Only box
 * elements can be written; any other element makes getWritableData throw.
 */
package net.alrelix.network.packet;

import java.awt.Color;

import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.UIElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIElementPacket extends Packet<UIElement> {

  @Deprecated
  public UIElementPacket(ChannelInfo channelInfo, UIElement data) {
    super(channelInfo, data);
  }

  @Override
  public String getWritableData() {

    JSONObject result = new JSONObject();

    String type = getType();

    JSONObject elementData = new JSONObject();

    elementData.put("x", getData().getX());
    elementData.put("y", getData().getY());
    elementData.put("w", getData().getWidth());
    elementData.put("h", getData().getHeight());
    elementData.put("alpha", getData().getAlpha());
    elementData.put("alphaComposite", getData().getAlphaComposite());
    elementData.put("rotation", getData().getRotation());
    JSONObject alignment = new JSONObject();
    // The element's alignment and its type must be non-null, or this throws NullPointerException.
    alignment.put("aligned", getData().getAlignment().isAligned());
    alignment.put("type", getData().getAlignment().getType().toString());
    elementData.put("alignment", alignment);

    BoxUIElement e;

    switch (type) {

      case "box":

        e = (BoxUIElement) getData();

        // Only red, green and blue are written, so the color's own alpha component is not carried.
        elementData.put("color", color(e.getColor()));
        elementData.put("filled", e.isFilled());

        break;

      default:
        throw new IllegalArgumentException("Data cannot be a raw UIElement class");
    }

    result.put("type", type);
    result.put("data", elementData);

    return result.toString();

  }

  private JSONArray color(Color color) {
    return new JSONArray().put(color.getRed()).put(color.getGreen()).put(color.getBlue());
  }

  private String getType() {

    // Also true for subclasses of BoxUIElement, which the reader rebuilds as a plain BoxUIElement.
    if (getData() instanceof BoxUIElement) {
      return "box";
    }

    return "raw";
  }

}
