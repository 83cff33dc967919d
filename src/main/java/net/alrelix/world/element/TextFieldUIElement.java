/*
 * A UIElement holding the state of an editable text field: its style, current text, placeholder
 * text, whether it masks input as a password and whether it has focus. Text and placeholder
 * default to empty strings and both flags to false. Two of the constructors also take the starting
 * text, and the setters below change any of these values.
 */
package net.alrelix.world.element;

import java.awt.Point;

import net.alrelix.resource.text.TextFieldStyle;

public class TextFieldUIElement extends UIElement
{
    private TextFieldStyle style;

    private boolean passwordTextField;
    private String placeholderText = "";

    private String text = "";

    private boolean focused;

    public TextFieldUIElement(int x, int y, int width, int height, TextFieldStyle style)
    {
        super(x, y, width, height);
        this.style = style;
    }

    public TextFieldUIElement(Point position, Point size, TextFieldStyle style)
    {
        super(position, size);
        this.style = style;
    }

    public TextFieldUIElement(int x, int y, int width, int height, TextFieldStyle style, String text)
    {
        super(x, y, width, height);
        this.style = style;
        // A null passed here replaces the empty-string default with null.
        this.text = text;
    }

    public TextFieldUIElement(Point position, Point size, TextFieldStyle style, String text)
    {
        super(position, size);
        this.style = style;
        this.text = text;
    }

    public TextFieldStyle getStyle() { return style; }
    public boolean isPasswordTextField() { return passwordTextField; }
    public String getPlaceholderText() { return placeholderText; }
    public String getText() { return text; }
    public boolean isFocused() { return focused; }

    /**
     * These setters return TextFieldUIElement rather than UIElement, so they chain with each
     * other; chaining one after an inherited UIElement setter needs a cast.
     */
    public TextFieldUIElement setStyle(TextFieldStyle style) { this.style = style; return this; }
    public TextFieldUIElement setPasswordTextField(boolean passwordTextField) { this.passwordTextField = passwordTextField; return this; }
    public TextFieldUIElement setPlaceholderText(String placeholderText) { this.placeholderText = placeholderText; return this; }
    public TextFieldUIElement setText(String text) { this.text = text; return this; }
    public TextFieldUIElement setFocused(boolean focused) { this.focused = focused; return this; }
}
