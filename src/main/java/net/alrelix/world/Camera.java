/*
 * Holds a zoom level and two offsets as doubles, all starting at 0 and changed by adding or
 * subtracting a factor; each mutator returns this for chaining.
 */
package net.alrelix.world;

public class Camera
{
    private double zoom;
    private double xZoom, yZoom;

    public Camera()
    {
    }

    public Camera zoom(boolean in, double factor)
    {
        if (in)
            zoom += factor;
        else
            zoom -= factor;

        return this;
    }

    public Camera moveX(boolean left, double factor)
    {
        // When left is true the factor is added to xZoom, otherwise it is subtracted; moveY adds
        // in the same way when down is true.
        if (left)
            xZoom += factor;
        else
            xZoom -= factor;

        return this;
    }

    public Camera moveY(boolean down, double factor)
    {
        if (down)
            yZoom += factor;
        else
            yZoom -= factor;

        return this;
    }

    public double getZoom()
    {
        return zoom;
    }

    public double getXZoom()
    {
        return xZoom;
    }

    public double getYZoom()
    {
        return yZoom;
    }
}
