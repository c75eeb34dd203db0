/*
 * Checks that game progress persists through the preferences file "fileName" under Robolectric.
 * The first test drives the real game through GameHarness taps. It changes sound, coins and weapon
 * level, then ends the activity, wipes the statics and starts a second harness. The second test
 * calls SaveManager directly: it fills every field, saves, wipes them, loads, and compares each
 * field with what was written.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.screen.GameScreen;
import com.xs.game.level.WaveSpawner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Progress written by the game, kept across a restart, and the saved format itself. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
    /** What a new process holds before the game loads anything. */
    private static void forgetStatics()
    {
        // Resets the statics the restart test asserts, so after the second harness starts they can
        // only hold values loaded from preferences; without it the first run's in-memory values
        // would pass those asserts on their own.
        SaveManager.coinNum = 0;
        SaveManager.soundEnabled = true;
        SaveManager.weaponLevels = new int[5];
        SaveManager.unlockedSmallLevels = new int[3];
        SaveManager.sceneStates = new boolean[4];
    }

    @Test
    public void progressSurvivesRestart() throws Exception
    {
        forgetStatics();
        // Committed before the harness exists so the game's start-up load reads it; 100 less the
        // 25 spent on the upgrade is the 75 asserted after the restart.
        RuntimeEnvironment.getApplication().getSharedPreferences("fileName", 0).edit().putInt("coinNum", 100).commit();
        GameHarness game = new GameHarness();
        // Lets start-up reach the main menu before any tap, as the MainMenuScreen assert in the
        // second run confirms.
        game.idle(7);
        game.tapWorld(358, 660); // sound off
        assertFalse(SaveManager.soundEnabled);
        // Main menu, then world 1, then the shop button: the same walk as ShopTest's openShop.
        game.tapWorld(235, 497);
        game.idle(1);
        game.tapWorld(240, 245);
        game.idle(1.5);
        game.tapWorld(400, 639);
        game.idle(1);
        game.tapWorld(368, 207); // upgrade the crossbow for 25
        // as winning level 4 of world 1 and the last level of world 1 leave them
        SaveManager.unlockedSmallLevels[0] = 5;
        SaveManager.sceneStates[1] = true;
        SaveManager.unlockedSmallLevels[1] = 1;
        // The lifecycle end must write the progress; the level fields above were set after the
        // last tap, so they reach the second run only if this shutdown saves them.
        game.controller.pause().stop().destroy();

        // With the wipe, coinNum 0 and sound on are the only in-memory values, so 75 and sound off
        // below can only come from the saved file.
        forgetStatics();
        game = new GameHarness();
        game.idle(7);
        // game.status() is the failure message, so a wrong screen reports what the harness saw.
        assertEquals(game.status(), "MainMenuScreen", game.screen());
        assertEquals(75, SaveManager.coinNum);
        assertFalse(SaveManager.soundEnabled);
        assertEquals(2, SaveManager.weaponLevels[0]);
        // Index 0 is world 1 with five levels open and index 1 is world 2 with its first, as set
        // before the shutdown.
        assertArrayEquals(new int[] {5, 1, 0}, SaveManager.unlockedSmallLevels);
        assertTrue(SaveManager.sceneStates[1]);
        game.tapWorld(235, 497);
        game.idle(1);
        game.tapWorld(240, 245);
        game.idle(1.5);
        // Level 5 can be played only because unlockedSmallLevels[0] came back as 5; prefix and
        // index together give level_1_5.
        game.tapWorld(60, 276); // level 5
        game.idle(4);
        assertEquals(game.status(), "GameScreen", game.screen());
        assertEquals("level_1_5", GameScreen.levelPrefix + GameScreen.levelIndex);
    }

    @Test
    public void saveThenLoadKeepsEveryField()
    {
        // Binds SaveManager to a bare Robolectric activity, so save and load reach preferences
        // without the game running.
        SaveManager.init(Robolectric.setupActivity(Activity.class));
        SaveManager.purchased = false;
        // Each field gets a value unlike its reset value below, so any field not round-tripped
        // fails its assert.
        SaveManager.sceneStates = new boolean[] {true, true, false, true};
        SaveManager.unlockedSmallLevels = new int[] {16, 7, 2};
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 16; j++)
            {
                // Stars cycle 0 to 3 and scores end in 1, e.g. row 2, column 15 gives star 47 % 4
                // = 3 and score 2151, so no cell equals the fill of 9 below.
                SaveManager.starGrid[i][j] = (i * 16 + j) % 4;
                SaveManager.bestScores[i][j] = i * 1000 + j * 10 + 1;
            }
        SaveManager.selectedPropId = 3;
        SaveManager.packageProps = new int[] {2, 0, 5, 1};
        SaveManager.coinNum = 1234;
        SaveManager.starNum = 42;
        SaveManager.propLocked = new boolean[] {false, true, false, true, false};
        SaveManager.propCounts = new int[] {3, 0, 12, 1, 7};
        SaveManager.selectedWeaponId = 4;
        SaveManager.weaponPowers = new int[] {3, 2, 1, 4, 8};
        SaveManager.weaponLevels = new int[] {2, 1, 3, 4, 4};
        SaveManager.musicEnabled = false;
        SaveManager.soundEnabled = false;
        // Odd entries get 1 and even ones 0, which the asserts on entries 1 and 18 check.
        for (int i = 0; i < 19; i++)
            SaveManager.hintDisplay[i] = i % 2;
        SaveManager.wave = 9;
        SaveManager.endlessMaxScore = 500;
        SaveManager.endlessScore = 30;
        WaveSpawner.clearedCount = 7; // the run's kills are folded into the endless score
        SaveManager.helpButtons = new boolean[] {false, true, false, true};
        // save writes everything above; addCoins then raises coinNum from 1234 to 1240, so the
        // load must return 1240, not the value save wrote.
        SaveManager.save();
        SaveManager.addCoins(6); // also marks the game purchased, written at once

        int[][] stars = new int[3][];
        int[][] best = new int[3][];
        for (int i = 0; i < 3; i++)
        {
            // The grid rows are cloned as the expected values and then overwritten in place with
            // 9, so matching rows after the load prove the load rewrote them.
            stars[i] = SaveManager.starGrid[i].clone();
            best[i] = SaveManager.bestScores[i].clone();
            java.util.Arrays.fill(SaveManager.starGrid[i], 9);
            java.util.Arrays.fill(SaveManager.bestScores[i], 9);
        }
        SaveManager.purchased = false;
        // The other fields go back to zero, false or true, opposite to what was saved where they
        // differ, and each array is replaced by a fresh default one.
        SaveManager.coinNum = SaveManager.starNum = SaveManager.selectedPropId = SaveManager.selectedWeaponId = 0;
        SaveManager.wave = SaveManager.endlessMaxScore = SaveManager.endlessScore = 0;
        SaveManager.musicEnabled = SaveManager.soundEnabled = true;
        SaveManager.sceneStates = new boolean[4];
        SaveManager.unlockedSmallLevels = new int[3];
        SaveManager.packageProps = new int[4];
        SaveManager.propLocked = new boolean[5];
        SaveManager.propCounts = new int[5];
        SaveManager.weaponPowers = new int[5];
        SaveManager.weaponLevels = new int[5];
        SaveManager.hintDisplay = new int[19];
        SaveManager.helpButtons = new boolean[4];
        // Between them the two loads must restore every field asserted below.
        SaveManager.load();
        SaveManager.loadBasics();

        assertTrue(SaveManager.purchased);
        assertEquals(1240, SaveManager.coinNum);
        assertEquals(42, SaveManager.starNum);
        assertArrayEquals(stars, SaveManager.starGrid);
        assertArrayEquals(best, SaveManager.bestScores);
        assertArrayEquals(new boolean[] {true, true, false, true}, SaveManager.sceneStates);
        assertArrayEquals(new int[] {16, 7, 2}, SaveManager.unlockedSmallLevels);
        assertEquals(3, SaveManager.selectedPropId);
        assertArrayEquals(new int[] {2, 0, 5, 1}, SaveManager.packageProps);
        assertArrayEquals(new boolean[] {false, true, false, true, false}, SaveManager.propLocked);
        assertArrayEquals(new int[] {3, 0, 12, 1, 7}, SaveManager.propCounts);
        assertEquals(4, SaveManager.selectedWeaponId);
        assertArrayEquals(new int[] {3, 2, 1, 4, 8}, SaveManager.weaponPowers);
        assertArrayEquals(new int[] {2, 1, 3, 4, 4}, SaveManager.weaponLevels);
        assertFalse(SaveManager.musicEnabled);
        assertFalse(SaveManager.soundEnabled);
        assertEquals(1, SaveManager.hintDisplay[1]);
        assertEquals(0, SaveManager.hintDisplay[18]);
        assertEquals(9, SaveManager.wave);
        assertEquals(500, SaveManager.endlessMaxScore);
        // 30 saved plus 7 cleared gives 37, and the cleared count itself ends at 0.
        assertEquals(37, SaveManager.endlessScore);
        assertEquals(0, WaveSpawner.clearedCount);
        assertArrayEquals(new boolean[] {false, true, false, true}, SaveManager.helpButtons);
    }
}
