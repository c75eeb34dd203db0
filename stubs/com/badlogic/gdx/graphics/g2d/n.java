// Stand-in for the engine (libGDX build): the 2-D affine matrix its custom draw takes (a, b, c, d; e, f = translation).
package com.badlogic.gdx.graphics.g2d;

public class n
{
    public double a, b, c, d;
    public float e, f;
}
