// Stand-in for the engine (libGDX): OrthographicCamera (a = position, f = combined, a() = update, a(g) = unproject).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class o
{
    private static final float NEAR = 0;
    private static final float FAR = 100;

    public final com.badlogic.gdx.math.g a = new com.badlogic.gdx.math.g();
    public final Matrix4 f = new Matrix4();

    private float viewportWidth, viewportHeight;

    // Centre and half extent of the view volume as of the last update; the identity until then.
    private float centerX, centerY, centerZ;
    private float halfX = 1, halfY = 1, halfZ = 1;

    /** Viewport of 480 by 800, centred on it. */
    public void b()
    {
        viewportWidth = 480;
        viewportHeight = 800;
        a.a(viewportWidth / 2, viewportHeight / 2, 0);
    }

    /**
     * Unlike libGDX's update, this never recomputes the combined matrix f.
     */
    public void a()
    {
        centerX = a.a;
        centerY = a.b;
        centerZ = a.c - (NEAR + FAR) / 2;
        halfX = viewportWidth / 2;
        halfY = viewportHeight / 2;
        halfZ = -(FAR - NEAR) / 2;
    }

    /** Maps a point in the view's pixels (y down) onto the world. */
    public void a(com.badlogic.gdx.math.g point)
    {
        int width = com.badlogic.gdx.h.b.getWidth();
        int height = com.badlogic.gdx.h.b.getHeight();
        float x = 2 * point.a / width - 1;
        float y = 2 * (height - point.b - 1) / height - 1;
        float z = 2 * point.c - 1;
        point.a(centerX + x * halfX, centerY + y * halfY, centerZ + z * halfZ);
    }
}
