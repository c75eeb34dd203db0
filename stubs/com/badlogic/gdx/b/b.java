// Stand-in for the engine (libGDX): GestureDetector, reporting taps and flings and tracking the drag velocity.
package com.badlogic.gdx.b;

import android.os.SystemClock;

/**
 * Handles only pointer 0 and reports only taps, with their count, and flings; libGDX's
 * GestureDetector also reports long presses, pans, zooms and pinches, none of which this stub
 * raises.
 */
public class b
{
    private static final long TAP_COUNT_INTERVAL = 400;
    private static final long MAX_FLING_DELAY = 150;

    public final c velocity = new c();

    private final int halfTapSquareSize;
    private final a listener;
    private boolean inTapSquare;
    private int tapSquareCenterX, tapSquareCenterY;
    private int tapCount;
    private long lastTapTime = -TAP_COUNT_INTERVAL - 1; // so the first tap counts as one
    private int lastTapX, lastTapY;

    public b(int halfTapSquareSize, a listener)
    {
        this.halfTapSquareSize = halfTapSquareSize;
        this.listener = listener;
    }

    public boolean a(int x, int y, int pointer, int button)
    {
        if (pointer != 0)
            return false;
        velocity.start(x, y, SystemClock.uptimeMillis());
        inTapSquare = true;
        tapSquareCenterX = x;
        tapSquareCenterY = y;
        return listener.touchDown(x, y, pointer);
    }

    public boolean c(int x, int y, int pointer)
    {
        if (pointer != 0)
            return false;
        velocity.update(x, y, SystemClock.uptimeMillis());
        if (inTapSquare && !isWithinTapSquare(x, y, tapSquareCenterX, tapSquareCenterY))
            inTapSquare = false;
        return false;
    }

    public boolean b(int x, int y, int pointer, int button)
    {
        if (pointer != 0)
            return false;
        long time = SystemClock.uptimeMillis();
        if (inTapSquare && !isWithinTapSquare(x, y, tapSquareCenterX, tapSquareCenterY))
            inTapSquare = false;
        if (inTapSquare)
        {
            if (time - lastTapTime > TAP_COUNT_INTERVAL || !isWithinTapSquare(x, y, lastTapX, lastTapY))
                tapCount = 0;
            tapCount++;
            lastTapTime = time;
            lastTapX = x;
            lastTapY = y;
            return listener.b(x, y, tapCount);
        }
        if (time - velocity.lastTime() < MAX_FLING_DELAY)
        {
            velocity.update(x, y, time);
            return listener.a(velocity.a(), velocity.b());
        }
        return false;
    }

    private boolean isWithinTapSquare(int x, int y, int centerX, int centerY)
    {
        return Math.abs(x - centerX) < halfTapSquareSize && Math.abs(y - centerY) < halfTapSquareSize;
    }
}
