// Stand-in for the engine (libGDX): AndroidApplication, running the listener's frames on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.g;
import com.badlogic.gdx.h;
import com.badlogic.gdx.graphics.n;

/**
 * Runs create and render on the main thread every 16 ms through a Handler, on a plain View,
 * whereas libGDX renders on a GLSurfaceView's own thread; resuming calls no listener method, and
 * the listener is never disposed.
 */
public class AndroidApplication extends Activity
{
    private static final long FRAME_MILLIS = 16;

    private final Handler frames = new Handler(Looper.getMainLooper());
    private g listener;
    private boolean created;
    private boolean running;
    private long lastFrameTime;

    // create on the first frame, then render once a frame
    private final Runnable frame = new Runnable()
    {
        @Override
        public void run()
        {
            long now = SystemClock.uptimeMillis();
            if (!created)
            {
                created = true;
                listener.a();
            }
            h.b.deltaTime = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            listener.b();
            frames.postDelayed(this, FRAME_MILLIS);
        }
    };

    /** initializeForView: the view whose touches go to the input processor; frames start on resume. */
    public View a(g listener)
    {
        this.listener = listener;
        View view = new View(this);
        h.b = new Graphics(view);
        h.d = new Input();
        h.e = new Files(getAssets());
        h.f = new n();
        view.setOnTouchListener(h.d);
        return view;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (listener != null && !running)
        {
            running = true;
            lastFrameTime = SystemClock.uptimeMillis();
            frames.post(frame);
        }
    }

    @Override
    protected void onPause()
    {
        if (running)
        {
            running = false;
            frames.removeCallbacks(frame);
            if (created)
                listener.c();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (h.d != null && h.d.keyDown(keyCode))
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
