// Stand-in for the engine (libGDX): Texture.TextureFilter.
package com.badlogic.gdx.graphics;

public enum b
{
    Linear
}
