// Stand-in for the engine (libGDX): ShapeRenderer.ShapeType.
package com.badlogic.gdx.graphics.glutils;

public enum n
{
    FilledRectangle
}
