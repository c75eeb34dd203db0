/*
 * Plays levels end to end through GameHarness. start seeds the "fileName" preferences with string
 * pairs and opens the level map. For a world of 0 or more, openLevel then taps world and level
 * buttons, found by reflection, at the places their bounds give. Tests swipe grid cells, tap coins
 * and buttons and poll GameScreen.state, which the assertions read as 1 playing, 2 paused, 3
 * cleared and 4 failed. The get helper reads private fields up the class chain, so the tests
 * depend on those field names.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.Coin;
import com.lantaren.sdw.entity.Entity;
import com.lantaren.sdw.entity.Monster;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;
import com.xs.game.level.WaveSpawner;

/** Plays levels through the started game: win, loss, pause, endless waves and the first level's tips. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
    private GameHarness game;

    /**
     * Starts the game over a save holding the given history (pairs of key and value), opens the level map
     * and, for a world of 0 or more, one of its levels.
     */
    private GameScreen start(int world, int level, String... history) throws Exception
    {
        // Values are put as strings; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException at history[i + 1].
        SharedPreferences.Editor save = prefs().edit();
        for (int i = 0; i < history.length; i += 2)
            save.putString(history[i], history[i + 1]);
        // Committed before the harness builds the activity, so the game starts over this save.
        save.commit();
        game = new GameHarness();
        // Seven seconds cover loading; then (235, 497) is the menu's play button.
        game.idle(7);
        game.tapWorld(235, 497);
        game.idle(1);
        // A negative world, as in the endless test, stays on the world list.
        if (world >= 0)
            openLevel(world, level);
        // Null when no level started, as with a negative world or a refused choice.
        return SoundManager.game.stage instanceof GameScreen ? (GameScreen) SoundManager.game.stage : null;
    }

    /** From the level map's world list, taps a world and one of its levels, then waits out the loading (2 s) into
     * the level's ready-go. */
    private void openLevel(int world, int level) throws Exception
    {
        Object map = SoundManager.game.stage;
        // Both arrays are indexed from 0: start(0, 1) taps the first world and its second level,
        // which GameScreen names level_1_2.
        tap(((Object[]) get(map, "bottomButtons"))[world]);
        game.idle(1);
        tap(((Object[]) get(map, "levelButtons"))[level]);
        game.idle(3);
    }

    private static SharedPreferences prefs()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fileName", 0);
    }

    private static Object get(Object o, String name) throws Exception
    {
        // The loop ends only by return or throw: each class from the object's own upward is
        // searched, and once the searched class has no superclass the NoSuchFieldException is
        // rethrown.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                if (c.getSuperclass() == null)
                    throw e;
            }
    }

    /** Taps the middle of a button where the screen now places it. */
    private void tap(Object button) throws Exception
    {
        Rectangle r = (Rectangle) get(button, "bounds");
        game.tapWorld(r.a + r.c / 2, r.b + r.d / 2);
    }

    /**
     * Swipes the tile at grid cell (x, y) by (dx, dy) view pixels: a drag down pushes a tile toward the
     * bottom row 3, or fires it there.
     */
    private void swipe(int x, int y, int dx, int dy)
    {
        // Grid cells step 67 pixels across and 66 down from (39.5, 58) in view pixels: cell (3, 3)
        // is at (240.5, 256), so swipe(3, 3, 0, 40) drags from there to (240.5, 296).
        game.drag(39.5f + 67 * x, 58 + 66 * y, 39.5f + 67 * x + dx, 58 + 66 * y + dy);
    }

    private static int state(Object o) throws Exception
    {
        return (Integer) get(o, "state");
    }

    /** Monsters on the field that are not dying. */
    private static int monsters(GameScreen play) throws Exception
    {
        int n = 0;
        // Monsters in states 2 and 3 are dying and are not counted, and entities of other kinds
        // are skipped.
        for (Entity e : play.gameWorld.entities)
            if (e instanceof Monster && state(e) != 2 && state(e) != 3)
                n++;
        return n;
    }

    private void tapCoins(GameScreen play)
    {
        // The entities are copied first because each tapWorld idles and lets frames add or remove
        // entities, such as a tapped coin.
        for (Entity e : play.gameWorld.entities.toArray(new Entity[0]))
            if (e instanceof Coin)
                game.tapWorld(e.position.a, e.position.b - 10);
    }

    /** Runs the game until the level is failed, at most the given seconds. */
    private void playUntilFailed(int seconds)
    {
        // Polled once per second, so a failure is seen up to a second late; the assert below fails
        // if the limit runs out first.
        for (int i = 0; i < seconds && GameScreen.state != 4; i++)
            game.idle(1);
        assertEquals("level failed", 4, GameScreen.state);
        // Two more seconds let the failed panel appear before its buttons are tapped.
        game.idle(2);
    }

    @Test
    public void levelPlayedToWinShowsClearStarsCoinsAndUnlocksNext() throws Exception
    {
        // Every hint flag is 1, marked seen, so no tip interrupts the level.
        GameScreen play = start(0, 1, "unLockSmallLevel", "2,0,0", "hintDisplay", "1111111111111111111");
        assertEquals("level_1_2", GameScreen.levelPrefix + GameScreen.levelIndex);
        // all six monsters of level 1-2 come out; the two ready groups on the bottom row fire at them
        for (int i = 0; i < 60 && monsters(play) < 6; i++)
            game.idle(1);
        // Cells (3, 3) and (4, 3) lie on the bottom row, where a downward swipe fires them.
        swipe(3, 3, 0, 40);
        swipe(4, 3, 0, 40);
        game.idle(1.5);
        assertEquals(0, monsters(play));
        // Coins left on the field are tapped to collect them; coinNum is checked above 5 below.
        tapCoins(play);
        game.idle(4);
        assertEquals("level clear", 3, GameScreen.state);
        // Three stars are stored at world index 0, level index 1.
        assertEquals(3, SaveManager.starGrid[0][1]);
        assertTrue(SaveManager.coinNum > 5);
        // Clearing level 1-2 raises the first world's unlocked count from 2 to 3, which is saved
        // with a trailing comma.
        assertEquals(3, SaveManager.unlockedSmallLevels[0]);
        assertEquals("3,0,0,", prefs().getString("unLockSmallLevel", ""));
        assertTrue(prefs().getString("star", "").startsWith("03"));
        assertEquals(SaveManager.coinNum, prefs().getInt("coinNum", 0));
        // The clear panel's shareButton loads the next level, 1-3 with seven monsters, into the
        // same GameScreen.
        tap(get(get(play, "pauseMenu"), "shareButton"));
        game.idle(1);
        assertEquals(1, GameScreen.state);
        assertEquals("level_1_3", GameScreen.levelPrefix + GameScreen.levelIndex);
        assertEquals(7, play.gameWorld.levelData.monsterCount);
    }

    @Test
    public void levelPlayedToLossShowsFailedWithRetryLevelsAndShop() throws Exception
    {
        // World index 1 and level index 0 give level_2_1; the history also lets world index 2 open
        // later.
        GameScreen play = start(1, 0, "unLockSmallLevel", "16,1,1", "stateScene", "1110",
                "hintDisplay", "1111111111111111111");
        assertEquals("level_2_1", GameScreen.levelPrefix + GameScreen.levelIndex);
        playUntilFailed(150);
        // The failed panel is the same object for each later failure, so it is read once.
        Object failed = get(play, "menuScene");
        // Retry restarts the same level: playing again with no monsters on the field.
        tap(get(failed, "retryButton"));
        assertEquals(1, GameScreen.state);
        assertEquals(0, monsters(play));
        playUntilFailed(150);
        // On the failed panel, nextButton leads to the level map.
        tap(get(failed, "nextButton"));
        assertEquals("LevelSelectScreen", game.screen());
        // Back leaves the world's level grid for the world list, where openLevel taps world index
        // 2.
        game.back();
        game.idle(1);
        openLevel(2, 0);
        // in level 3-1 the mummies blow up a barrier or a box; the one that finds its box gone gets through
        assertEquals("level_3_1", GameScreen.levelPrefix + GameScreen.levelIndex);
        playUntilFailed(150);
        // On the failed panel, menuButton opens the coin shop.
        tap(get(failed, "menuButton"));
        assertEquals("CoinShopScreen", game.screen());
    }

    @Test
    public void pauseFromTheHudAndBackKeyWithItsButtons() throws Exception
    {
        GameScreen play = start(0, 1, "unLockSmallLevel", "2,0,0", "hintDisplay", "1111111111111111111");
        assertTrue(play.readyPhase);
        game.back();
        // Back is ignored while the ready-go runs.
        assertEquals("no pause during ready-go", 1, GameScreen.state);
        game.idle(3);
        // After the ready-go, the HUD pause button at (35, 45) pauses the game.
        game.tapWorld(35, 45);
        assertEquals("paused", 2, GameScreen.state);
        game.idle(1);
        // The pause panel's sound and music toggles sit at world y 629.
        game.tapWorld(179, 629);
        assertEquals(false, SaveManager.soundEnabled);
        game.tapWorld(301, 629);
        assertEquals(false, SaveManager.musicEnabled);
        game.tapWorld(240, 224);
        assertEquals("resumed", 1, GameScreen.state);
        // While playing, back pauses, and a second back resumes.
        game.back();
        assertEquals(2, GameScreen.state);
        game.back();
        assertEquals(1, GameScreen.state);
        game.idle(5);
        game.back();
        game.idle(1);
        // On the pause panel that back opened, the button at (240, 328) restarts: the ready-go
        // runs again and the field is empty.
        game.tapWorld(240, 328);
        assertEquals(1, GameScreen.state);
        assertTrue("restarted", play.readyPhase);
        assertEquals(0, monsters(play));
        game.idle(3);
        game.back();
        game.idle(1);
        // The pause panel's button at (240, 528) leaves for the level map.
        game.tapWorld(240, 528);
        assertEquals("LevelSelectScreen", game.screen());
        game.idle(1);
        // Level button index 1 starts a level again; after ten seconds, back pauses it and (240,
        // 426) leaves for the main menu.
        tap(((Object[]) get(SoundManager.game.stage, "levelButtons"))[1]);
        game.idle(10);
        game.back();
        game.idle(1);
        game.tapWorld(240, 426);
        assertEquals("MainMenuScreen", game.screen());
    }

    @Test
    public void endlessSpawnsWaveAfterWaveAndAdvancesTheCounter() throws Exception
    {
        // a player who has opened endless mode and bought bombs
        start(-1, 0, "stateScene", "1111", "packageProp", "1000", "propNum", "20,0,0,0,0", "propLockedInfo", "01111");
        // Rows of the world list; index 3 is the endless row once the drag below brings it into
        // view.
        Object[] rows = (Object[]) get(SoundManager.game.stage, "bottomButtons");
        game.drag(240, 100, 240, 700);
        game.idle(2);
        tap(rows[3]);
        game.idle(1);
        // The shop's second item button starts the run, and eight seconds cover loading and the
        // ready-go.
        tap(((Object[]) get(SoundManager.game.stage, "itemButtons"))[1]);
        game.idle(8);
        GameScreen play = (GameScreen) SoundManager.game.stage;
        assertEquals(1, WaveSpawner.levelValue);
        // Wave 1 holds 12 monsters.
        assertEquals(12, WaveSpawner.totalMonsters);
        // a bomb dropped on each monster that comes close
        for (int i = 0; i < 300 && WaveSpawner.levelValue == 1; i++)
        {
            // Steps of 0.3 s, at most 300 of them, so about 90 s before the assertion below fails.
            game.idle(0.3);
            // Each step targets the first living monster with position.b above 250 and breaks
            // after one drag.
            for (Entity e : play.gameWorld.entities)
                if (e instanceof Monster && state(e) != 2 && state(e) != 3 && e.position.b > 250)
                {
                    game.drag(97.5f, 742.5f, e.position.a + 20, 832 - e.position.b);
                    break;
                }
        }
        // Clearing wave 1 moves levelValue and the saved wave to 2 and shows the wave banner.
        assertEquals(2, WaveSpawner.levelValue);
        assertEquals(2, SaveManager.wave);
        assertTrue(play.waveBanner);
        assertTrue("score of wave 1 carried", WaveSpawner.clearedCount > 0);
        // Ten seconds let wave 2 start spawning while state stays at 1.
        game.idle(10);
        assertTrue("wave 2 spawns", monsters(play) > 0);
        assertEquals(1, GameScreen.state);
    }

    @Test
    public void firstLevelTipsHoldMonstersAndStepOnTheRightSwipe() throws Exception
    {
        // With no history, the first level runs with its tips.
        GameScreen play = start(0, 0);
        assertEquals("level_1_1", GameScreen.levelPrefix + GameScreen.levelIndex);
        // Three tip pages, each tapped away at (240, 300) after a second.
        for (int page = 0; page < 3; page++)
        {
            assertTrue("tips page", play.unlockPhase);
            game.idle(1);
            game.tapWorld(240, 300);
            game.idle(1);
        }
        // Hint 18 is marked seen once the pages are gone.
        assertEquals(1, SaveManager.hintDisplay[18]);
        game.idle(2);
        assertTrue(play.tipVisible && play.tipAnimating);
        assertEquals(1, play.tipStep);
        // step 1 lets two monsters out and holds them at y 300
        game.idle(30);
        assertEquals(2, monsters(play));
        // Every entity on the field, both held monsters, stands at y 300.
        for (Entity e : play.gameWorld.entities)
            assertEquals(300, e.position.b, 0.01);
        Entity[] held = play.gameWorld.entities.toArray(new Entity[0]);
        // The Comparator is read from the world's listener field and used raw.
        assertEquals("same height, same depth", 0,
                ((java.util.Comparator) get(play.gameWorld, "listener")).compare(held[0], held[1]));
        // Step 1 accepts only the downward swipe of cell (5, 0), so cell (3, 2) is refused.
        swipe(3, 2, 0, 40);
        assertEquals("a swipe elsewhere is refused", 1, play.tipStep);
        swipe(5, 0, 0, 40);
        assertEquals(2, play.tipStep);
        game.idle(1);
        // Step 2 fires from the bottom row at cell (5, 3); step 3 then waits for a coin tap.
        swipe(5, 3, 0, 40);
        assertEquals(3, play.tipStep);
        game.idle(3);
        assertEquals(0, monsters(play));
        assertTrue("coin to tap", play.currentTip != null);
        // The coin is tapped 10 units below its position, as tapCoins does.
        game.tapWorld(play.currentTip.position.a, play.currentTip.position.b - 10);
        assertEquals(4, play.tipStep);
        // Step 4 takes a leftward swipe of cell (3, 2); two more monsters then come out for steps
        // 5 and 6.
        swipe(3, 2, -40, 0);
        assertEquals(5, play.tipStep);
        game.idle(5);
        assertEquals(2, monsters(play));
        swipe(0, 1, 0, 40);
        assertEquals(6, play.tipStep);
        game.idle(1);
        swipe(0, 3, 0, 40);
        assertEquals(7, play.tipStep);
        game.idle(3);
        // Four kills: the two held monsters and the two let out later.
        assertEquals(4, play.gameWorld.killCount);
    }

    @Test
    public void nextAfterTheLastLevelOpensTheCoinShopAndGoesBackToTheMap() throws Exception
    {
        // World index 2 and level index 15 give level_3_16.
        GameScreen play = start(2, 15, "unLockSmallLevel", "16,16,16", "stateScene", "1110",
                "hintDisplay", "1111111111111111111");
        assertEquals("level_3_16", GameScreen.levelPrefix + GameScreen.levelIndex);
        assertEquals("its five obstacles", 5, play.gameWorld.obstacles.size());
        // (before the mend this went on to load level_3_17, which is missing, and the game exited)
        play.nextLevel();
        game.idle(1);
        assertEquals("CoinShopScreen", game.screen());
        // Back from that shop returns to the map with world index 2 still selected.
        game.back();
        assertEquals("LevelSelectScreen", game.screen());
        assertEquals(2, LevelSelectScreen.currentLevel);
    }

    @Test
    public void winningLevelFourUnlocksTheBombWithItsTapText() throws Exception
    {
        // the branch a win takes on level 1-4 while the bomb's hint is unseen (the win itself is played above)
        GameScreen play = start(0, 3, "unLockSmallLevel", "4,0,0", "hintDisplay", "1111111111110111111");
        // Three seconds let the ready-go pass.
        game.idle(3);
        // The win is set directly rather than played.
        play.gameWon = true;
        game.idle(5);
        // The first tap at (240, 300) after the win unlocks the bomb, gives one and marks hint 12
        // seen; the second tap below leads on to the clear.
        game.tapWorld(240, 300);
        assertEquals(false, SaveManager.propLocked[0]);
        assertEquals(1, SaveManager.propCounts[0]);
        assertEquals(1, SaveManager.hintDisplay[12]);
        game.idle(3);
        game.tapWorld(240, 300);
        game.idle(3);
        assertEquals("level clear", 3, GameScreen.state);
        // The spawner's first slot count is 1, matching propCounts[0].
        assertEquals(1, play.gameWorld.spawner.slots[0].count);
    }
}
