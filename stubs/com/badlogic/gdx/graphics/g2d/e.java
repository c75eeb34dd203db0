// Stand-in for the engine (libGDX): SpriteBatch; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.math.Matrix4;

public class e
{
    public int a_3;

    public e(byte unused)
    {
    }

    /** begin */
    public void a()
    {
    }

    /** end */
    public void b()
    {
    }

    /** disableBlending */
    public void c()
    {
    }

    /** enableBlending */
    public void d()
    {
    }

    /** setProjectionMatrix */
    public void a(Matrix4 projection)
    {
    }

    /** alpha of the colour */
    public void a(float alpha)
    {
    }

    /**
     * No begin check: libGDX's SpriteBatch throws when draw runs outside begin and end, but these
     * never do.
     */
    public void a(k region, float x, float y, float width, float height)
    {
    }

    public void a(k region, float x, float y, float width, float height, int srcX, int srcWidth, int srcHeight)
    {
    }

    public void a(g texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight)
    {
    }

    public void a(g texture, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, n matrix, float x, float y)
    {
    }
}
