// Stand-in for the engine (libGDX): Input, the type of h.d; it hands the view's touches and keys to the processor.
package com.badlogic.gdx;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class Input implements View.OnTouchListener
{
    private InputProcessor processor;

    private boolean catchBack;

    public void a(InputProcessor processor)
    {
        this.processor = processor;
    }

    /** Catches the back key, so that it reaches the processor instead of closing the activity. */
    public void c()
    {
        catchBack = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (processor == null)
            return true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only the first finger is reported, as pointer 0; libGDX reports every pointer.
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            processor.a(x, y, 0, 0);
            break;
        case MotionEvent.ACTION_MOVE:
            processor.c(x, y, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            processor.b(x, y, 0, 0);
            break;
        }
        return true;
    }

    /** Gives a key press to the processor; true when the key is caught and so consumed. */
    public boolean keyDown(int keyCode)
    {
        if (processor != null)
            processor.b(keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK && catchBack;
    }
}
