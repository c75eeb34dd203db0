// Stand-in for the engine (libGDX): TextureLoader.TextureParameter (a = format).
package com.badlogic.gdx.a.a;

import com.badlogic.gdx.graphics.h;

public class f
{
    public h a;
}
