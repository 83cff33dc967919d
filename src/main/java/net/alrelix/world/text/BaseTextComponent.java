/*
 * Bundles a text with the Font and Color used to draw it. Text, font and color can each be
 * replaced later, and the color is black when none is given.
 */
package net.alrelix.world.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * This class is used for displaying a string (a text) on a UIElement or something else.
 */
public class BaseTextComponent {

    private String text;
    private Font font;
    private Color color;

    public BaseTextComponent(String text, float fontSize) {
        this.text = text;
        // With no font argument, the first font returned by the local graphics environment is
        // used, resized with deriveFont to fontSize points.
        this.font = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0].deriveFont(fontSize);
        this.color = Color.black;
    }

    public BaseTextComponent(String text, Font font, float fontSize) {
        this.text = text;
        this.font = font.deriveFont(fontSize);
        this.color = Color.black;
    }

    public BaseTextComponent(String text, Color color) {
        this.text = text;
        // No size is derived here, so the font keeps the size that getAllFonts returned it with.
        this.font = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0];
        this.color = color;
    }

    public BaseTextComponent(String text, Color color, float fontSize) {
        this.text = text;
        this.font = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0].deriveFont(fontSize);
        this.color = color;
    }

    public BaseTextComponent(String text, Font font, Color color, float fontSize) {
        this.text = text;
        this.font = font.deriveFont(fontSize);
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the constructors, this stores the font as given, without deriving a size.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    public void setColor(Color color) {
        this.color = color;
    }

}
