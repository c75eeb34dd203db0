/*
 * Each test seeds the "fileName" preferences with a saved history and starts the game through
 * GameHarness. It then taps the menu's play button and works the level map by world coordinates.
 * Results are read from static fields of LevelSelectScreen, GameScreen, GameWorld, WaveSpawner and
 * SaveManager, and from the list's private scrollY by reflection. The assertions therefore see the
 * game state only after the idles that let frames run.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;
import com.xs.game.level.WaveSpawner;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level map: worlds, levels, the endless row and its continue/new panel. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest
{
    private GameHarness game;

    /** Starts the game over the saved history given, waits out the loading screen and opens the level map. */
    private void openMap(Consumer<SharedPreferences.Editor> history) throws Exception
    {
        // The history is committed before the harness builds the activity, so the game starts over
        // it; mode 0 is private.
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("fileName", 0).edit();
        history.accept(saved);
        saved.commit();
        game = new GameHarness();
        game.idle(7);
        // (235, 497) is the main menu's play button, as MenuTest's playOpensLevelMap checks.
        game.tapWorld(235, 497);
        game.idle(1);
        assertEquals(game.status(), "LevelSelectScreen", game.screen());
    }

    private float scrollY() throws Exception
    {
        java.lang.reflect.Field f = LevelSelectScreen.class.getDeclaredField("scrollY");
        f.setAccessible(true);
        // Read from the game's levelSelectScreen instance; getFloat fails if the field is not a
        // float.
        return f.getFloat(SoundManager.game.levelSelectScreen);
    }

    /** Moves the world list down by 544 units, bringing the endless row into view. */
    private void scrollToEndless()
    {
        // In view pixels this is a downward drag of 680 in five steps, which pulls the list past
        // its end.
        game.drag(240, 100, 240, 780);
        game.idle(1);
    }

    @Test
    public void chooseWorldAndUnlockedLevelStartsIt() throws Exception
    {
        openMap(e -> e.putString("stateScene", "1100").putString("unLockSmallLevel", "16,3,0"));
        // The row at world y 540 is world 2, which currentLevel counts from 0, so as 1.
        game.tapWorld(240, 540);
        game.idle(1.5);
        assertEquals(1, LevelSelectScreen.currentLevel);
        // With the history opening levels of world 2, this button starts level_2_3 once the
        // loading wait ends.
        game.tapWorld(302, 155);
        game.idle(4);
        assertEquals(game.status(), "GameScreen", game.screen());
        assertEquals("level_2_3", GameScreen.levelPrefix + GameScreen.levelIndex);
        assertFalse(GameWorld.tutorialMode);
        assertNotNull(((GameScreen) SoundManager.game.stage).gameWorld.levelData);
    }

    @Test
    public void lockedWorldAndLockedLevelRefused() throws Exception
    {
        // An empty history leaves world 2 and the chosen level closed, so both taps below are
        // refused and the map stays.
        openMap(e -> { });
        game.tapWorld(240, 540);
        game.idle(1.5);
        assertEquals("locked world 2", 0, LevelSelectScreen.currentLevel);
        game.tapWorld(240, 245);
        game.idle(1.5);
        game.tapWorld(181, 155);
        game.idle(3);
        assertEquals(game.status(), "LevelSelectScreen", game.screen());
        // Still the 1 the harness set, since no level was started.
        assertEquals(1, GameScreen.levelIndex);
    }

    @Test
    public void endlessRowStartsPlayScreenInEndlessMode() throws Exception
    {
        openMap(e -> e.putString("stateScene", "1001"));
        GameWorld.tutorialMode = false; // as a level played before leaves it; the start sets it true
        scrollToEndless();
        // With no saved wave or score in the history, the endless row goes straight to the shop;
        // newGameOnEndlessPanelResetsSavedRun shows the panel that a saved run brings up instead.
        game.tapWorld(240, 600);
        game.idle(1);
        assertEquals(game.status(), "ShopScreen", game.screen());
        // The shop's button at (384, 738) starts the endless run.
        game.tapWorld(384, 738);
        game.idle(3);
        assertEquals(game.status(), "GameScreen", game.screen());
        assertTrue(GameWorld.tutorialMode);
        assertEquals(1, WaveSpawner.levelValue);
        GameWorld world = ((GameScreen) SoundManager.game.stage).gameWorld;
        assertNotNull(world.tutorial);
        // Endless mode builds its world with a tutorial object and without level data.
        assertNull(world.levelData);
    }

    @Test
    public void worldListPagesToCurrentWorldAndSnapsBackIntoRange() throws Exception
    {
        openMap(e -> e.putString("stateScene", "1110").putString("unLockSmallLevel", "16,16,16"));
        // The list starts at its top, scrollY 30.
        assertEquals(30, scrollY(), 0);
        game.tapWorld(240, 540);
        game.idle(1.5);
        game.back();
        game.idle(1);
        // Each world row moves the list by 250: from 30 the list pages to 30 - 250 = -220 for
        // world 2, and further on to -470 for world 3.
        assertEquals("list slides to world 2's row", -220, scrollY(), 0);
        game.tapWorld(240, 600);
        game.idle(1.5);
        assertEquals("world 3 is where world 2 was", 2, LevelSelectScreen.currentLevel);
        game.back();
        game.idle(1);
        assertEquals(-470, scrollY(), 0);
        scrollToEndless();
        // The lower limit is -550; a drag that holds the list past it springs back to it.
        assertEquals("held at -650, snapped to -550", -550, scrollY(), 0);
        // Two upward drags carry the list past its top, and it returns to the upper limit 30, so
        // scrollY settles within -550 to 30.
        game.drag(240, 780, 240, 100);
        game.drag(240, 780, 240, 100);
        game.idle(1);
        // The spring back may stop a fraction short, hence the 0.01 tolerance.
        assertEquals("held at 130, snapped to 30", 30, scrollY(), 0.01);
    }

    @Test
    public void newGameOnEndlessPanelResetsSavedRun() throws Exception
    {
        // A saved run at wave 6 with score 40, which the panel offers before anything else.
        openMap(e -> e.putString("stateScene", "1001").putInt("wave", 6).putInt("endlessModelScore", 40));
        scrollToEndless();
        game.tapWorld(240, 600);
        game.idle(1);
        assertEquals("panel asks first", "LevelSelectScreen", game.screen());
        // The panel's new-game button at (240, 453) clears the saved run and opens the shop.
        game.tapWorld(240, 453);
        game.idle(1);
        assertEquals(1, SaveManager.wave);
        assertEquals(0, SaveManager.endlessScore);
        assertEquals(1, WaveSpawner.levelValue);
        assertEquals(game.status(), "ShopScreen", game.screen());
    }
}
