// Stand-in for the engine (libGDX): Gdx, the static access points the backend fills in.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.n;

public class h
{
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static n f;
}
