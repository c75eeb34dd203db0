// Stand-in for the engine (libGDX): Vector3 (a, b, c = x, y, z).
package com.badlogic.gdx.math;

public class g
{
    public float a, b, c;

    /** set */
    public g a(float x, float y, float z)
    {
        a = x;
        b = y;
        c = z;
        return this;
    }

    /** set */
    public g a(g v)
    {
        return a(v.a, v.b, v.c);
    }
}
