// Stand-in for the engine (libGDX): GL; every call does nothing.
package com.badlogic.gdx.graphics;

public class n
{
    public static final int GL_ONE = 1;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_BLEND = 3042;
    public static final int GL_COLOR_BUFFER_BIT = 16384;

    public void glClearColor(float red, float green, float blue, float alpha)
    {
    }

    public void glClear(int mask)
    {
    }

    public void glEnable(int cap)
    {
    }

    public void glBlendFunc(int sfactor, int dfactor)
    {
    }
}
