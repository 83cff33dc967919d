/*
 * Pairs a UIElement with the name it is known by; both are fixed at construction.
 */
package net.alrelix.world.element;

public class UIElementInfo
{
    private final String name;
    private final UIElement element;

    public UIElementInfo(String name, UIElement element)
    {
        this.name = name;
        this.element = element;
    }

    public String getName()
    {
        return name;
    }

    public UIElement getElement()
    {
        return element;
    }
}
