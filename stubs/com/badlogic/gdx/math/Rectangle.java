// Stand-in for the engine (libGDX): Rectangle (a, b = x, y; c, d = width, height).
package com.badlogic.gdx.math;

public class Rectangle
{
    public float a, b, c, d;

    public Rectangle()
    {
    }

    public Rectangle(float x, float y, float width, float height)
    {
        a(x, y, width, height);
    }

    public Rectangle(Rectangle rect)
    {
        a(rect.a, rect.b, rect.c, rect.d);
    }

    /** set */
    public void a(float x, float y, float width, float height)
    {
        a = x;
        b = y;
        c = width;
        d = height;
    }

    /** contains, edges included */
    public boolean a(float x, float y)
    {
        return a <= x && a + c >= x && b <= y && b + d >= y;
    }
}
