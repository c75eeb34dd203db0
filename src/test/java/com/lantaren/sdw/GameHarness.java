/*
 * Builds the game's activity under Robolectric inside the constructor, so tests seed
 * SharedPreferences before constructing it. Before the build it resets the static level fields,
 * points both PlatformConfig servers at the address AdServerStandIn.start returns and installs
 * StoreStandIn on the application. Input methods send MotionEvents to the game view or back
 * KeyEvents to the activity, and each one ends by advancing the main looper so the game's frames
 * and posted tasks react before the next step. screen and status read static game fields, so their
 * answers depend on frames having run.
 */
package com.lantaren.sdw;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.gamecenter.PlatformConfig;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;

import com.android.vending.billing.StoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as the launcher does, with the stand-ins it needs, and plays touches, keys and
 * time into it under Robolectric. Coordinates are the game view's pixels.
 */
public class GameHarness
{
    public final ActivityController<MonsterWarActivity> controller;
    public final MonsterWarActivity activity;
    public final View view;
    public final StoreStandIn store;

    public GameHarness() throws Exception
    {
        // statics that a new process starts with and the activity does not reset
        LevelSelectScreen.currentLevel = 0;
        // Together with the prefix below, these make levelPrefix + levelIndex read "level_1_1"
        // until a level is started.
        GameScreen.levelIndex = 1;
        GameScreen.levelPrefix = "level_1_";
        // The one returned address serves as both the feature and the content server, so the
        // game's requests reach the local AdServerStandIn.
        String server = adserver.AdServerStandIn.start();
        PlatformConfig.featureServer = server;
        PlatformConfig.contentServer = server;
        // Installed before the activity is built, so it is in place when the activity starts.
        store = StoreStandIn.install(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume with a launcher intent, as a
        // start from the home screen would.
        controller = Robolectric.buildActivity(MonsterWarActivity.class, launch).setup();
        activity = controller.get();
        // The game view is the first child of the first child of the content frame.
        view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // A tenth of a second lets the first frames run before a test acts.
        idle(0.1);
    }

    /** Runs the game's frames for the given time. */
    public void idle(double seconds)
    {
        // The seconds become whole milliseconds, truncated: idle(0.05) advances the clock 50 ms
        // and runs every main-looper task due in that time.
        ShadowLooper.idleMainLooper((long) (seconds * 1000), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    void touch(int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0 and a single pointer.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The press is held 50 ms, and the 0.5 s after release lets the screen respond before the
        // next action.
        idle(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(0.5);
    }

    /** Taps the point of the game's 480x800 world. */
    public void tapWorld(float x, float y)
    {
        // World y grows upward from the bottom and view y grows downward from the top, so y is
        // flipped before scaling: on a 960x1600 view, tapWorld(235, 497) taps (470, 606).
        tap(x * view.getWidth() / 480f, (800 - y) * view.getHeight() / 800f);
    }

    public void drag(float x1, float y1, float x2, float y2)
    {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Five moves, 20 ms apart, split the path evenly: drag(240, 100, 240, 780) passes y 236,
        // 372, 508 and 644 and reaches 780 on the fifth move.
        for (int i = 1; i <= 5; i++)
        {
            idle(0.02);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        idle(0.5);
    }

    public void back()
    {
        // Back goes to the activity rather than the view, so the activity's key handling sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0.5);
    }

    /** The screen now shown, by its class name. */
    public String screen()
    {
        return SoundManager.game.stage == null ? "none" : SoundManager.game.stage.getClass().getSimpleName();
    }

    public String status()
    {
        // Tests use this as an assertion message, so a failure shows the screen, coins and
        // unlocks.
        return "screen=" + screen() + " coins=" + SaveManager.coinNum
                + " unlocked=" + java.util.Arrays.toString(SaveManager.unlockedSmallLevels);
    }
}
