// Stand-in for the engine (libGDX): ShapeRenderer; drawing draws nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class j
{
    public j(byte unused)
    {
    }

    /** setProjectionMatrix */
    public void a(Matrix4 projection)
    {
    }

    /** begin */
    public void a(n type)
    {
    }

    /** alpha of the colour */
    public void a(float alpha)
    {
    }

    /** the full-screen filled rectangle */
    public void a()
    {
    }

    /** end */
    public void b()
    {
    }

    public void dispose()
    {
    }
}
