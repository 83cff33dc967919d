/*
 * Pairs a UIElementInfo with a base position Point; the Point reference is stored as given, so
 * later changes to it show through getBasePosition.
 */
package net.alrelix.world.element;

import java.awt.Point;

public class UIElementRenderInfo
{
    private final UIElementInfo info;
    private final Point basePosition;

    public UIElementRenderInfo(UIElementInfo info, Point basePosition)
    {
        this.info = info;
        this.basePosition = basePosition;
    }

    public UIElementInfo getInfo()
    {
        return info;
    }

    public Point getBasePosition()
    {
        return basePosition;
    }
}
