// Stand-in for the engine (libGDX): InputAdapter, every handler returns false.
package com.badlogic.gdx;

public class f
{
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button)
    {
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer)
    {
        return false;
    }

    public boolean touchMoved(int x, int y, int pointer)
    {
        return false;
    }
}
