// Stand-in for the engine (libGDX): Graphics, the type of h.b.
package com.badlogic.gdx;

import android.util.DisplayMetrics;
import android.view.View;

public class Graphics
{
    private final View view;

    /** Seconds between the last two frames; the backend's frame loop sets it. */
    public float deltaTime;

    public Graphics(View view)
    {
        this.view = view;
    }

    public float e()
    {
        return deltaTime;
    }

    public float f()
    {
        return view.getResources().getDisplayMetrics().density;
    }

    /** The view's width in pixels, or the display's while the view has no size yet. */
    public int getWidth()
    {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
    }

    public int getHeight()
    {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
    }
}
