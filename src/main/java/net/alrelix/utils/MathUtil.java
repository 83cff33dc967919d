/*
 * Small helpers for range checks, halving a size, finding a box's center and picking a random int.
 */
package net.alrelix.utils;

public class MathUtil
{
    public static boolean between(double value, double min, double max)
    {
        // Both bounds are exclusive: between(5, 5, 10) is false.
        return value > min && value < max;
    }

    public static int[] middle(int x, int y)
    {
        // Integer division truncates: middle(7, 5) gives {3, 2}.
        return new int[]{x / 2, y / 2};
    }

    public static int[] rotationMiddle(int x, int y, int width, int height)
    {
        int[] middle = middle(width, height);

        int middleX = middle[0];
        int middleY = middle[1];

        // The top-left corner is offset by half the size: (10, 20, 100, 50) gives (60, 45).
        int resultX = x + middleX;
        int resultY = y + middleY;

        return new int[]{resultX, resultY};
    }

    public static int random(int min, int max)
    {
        // The result runs from min up to but not including max: min 2 and max 5 give 2, 3 or 4.
        return (int) (Math.random() * (max - min) + min);
    }
}
