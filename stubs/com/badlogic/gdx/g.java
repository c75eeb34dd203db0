// Stand-in for the engine (libGDX): ApplicationListener.
package com.badlogic.gdx;

public interface g
{
    void a();

    void b();

    void c();
}
