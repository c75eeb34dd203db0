// Stand-in for the engine (libGDX): GestureDetector.GestureListener (b = tap, a(float,float) = fling).
package com.badlogic.gdx.b;

public interface a
{
    boolean touchDown(int x, int y, int pointer);

    boolean b(int x, int y, int count);

    boolean a(float velocityX, float velocityY);
}
