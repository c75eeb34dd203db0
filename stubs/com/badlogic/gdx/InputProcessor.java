// Stand-in for the engine (libGDX): InputProcessor (a = touchDown, b = touchUp, c = touchDragged, b(int) = keyDown).
package com.badlogic.gdx;

public interface InputProcessor
{
    boolean a(int x, int y, int pointer, int button);

    boolean b(int x, int y, int pointer, int button);

    boolean c(int x, int y, int pointer);

    boolean b(int keycode);
}
