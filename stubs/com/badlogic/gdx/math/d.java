// Stand-in for the engine (libGDX): MathUtils (a = sin of radians).
package com.badlogic.gdx.math;

public class d
{
    /**
     * Exact sine here, while libGDX reads an approximate lookup table.
     */
    public static float a(float radians)
    {
        return (float) Math.sin(radians);
    }
}
