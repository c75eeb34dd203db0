// Stand-in for the engine (libGDX): Pixmap.Format.
package com.badlogic.gdx.graphics;

public enum h
{
    RGB565, RGBA4444, RGBA8888
}
