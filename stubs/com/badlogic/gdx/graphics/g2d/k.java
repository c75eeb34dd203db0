// Stand-in for the engine (libGDX): TextureRegion (b() = region width, c() = region height).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g;

public class k
{
    g texture;
    int x, y, width, height;

    /**
     * Width and height stay 0 here, while libGDX sizes the region to the whole texture.
     */
    k(g texture)
    {
        this.texture = texture;
    }

    public k(k region)
    {
        texture = region.texture;
        x = region.x;
        y = region.y;
        width = region.width;
        height = region.height;
    }

    public int b()
    {
        return width;
    }

    public int c()
    {
        return height;
    }
}
