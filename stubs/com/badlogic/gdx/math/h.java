// Stand-in for the engine (libGDX): Vector2 (a, b = x, y).
package com.badlogic.gdx.math;

public class h
{
    public float a, b;

    public h()
    {
    }

    public h(float x, float y)
    {
        a(x, y);
    }

    public h(h v)
    {
        a(v.a, v.b);
    }

    /** set */
    public h a(float x, float y)
    {
        a = x;
        b = y;
        return this;
    }
}
