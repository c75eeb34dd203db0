/*
 * Drives the shop through GameHarness taps and checks coins, weapon levels and powers, boost
 * counts and equipped slots, in memory and in the preferences file. Each test writes its own saved
 * history into "fileName" and then starts the game, which loads it. openShop walks to the shop and
 * returns the live screen. Taps are world coordinates, and the idles between them let screen
 * transitions and carousel slides finish before the next tap or assert.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;
import com.lantaren.sdw.screen.ShopScreen;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weapon and boost shop, opened from the level map of the first world. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
    private GameHarness game;
    private SharedPreferences prefs;

    @Before
    public void freshProcess()
    {
        // Only the handle is fetched here; each test's history is written through openShop.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fileName", 0);
    }

    /** Starts the game over the saved history given and walks main menu, world 1, shop button. */
    private ShopScreen openShop(Consumer<SharedPreferences.Editor> history) throws Exception
    {
        // Committed before the harness is built so the game's start-up load reads it; an empty
        // history leaves the game's defaults, which give 5 coins in notEnoughCoins.
        SharedPreferences.Editor saved = prefs.edit();
        history.accept(saved);
        saved.commit();
        game = new GameHarness();
        game.idle(7);
        game.tapWorld(235, 497);
        game.idle(1);
        game.tapWorld(240, 245);
        game.idle(1.5);
        game.tapWorld(400, 639);
        game.idle(1);
        assertEquals(game.status(), "ShopScreen", game.screen());
        // The live screen is returned so a test can read fields such as dialogShown.
        return SoundManager.game.shopScreen;
    }

    private void upgrade()
    {
        // The upgrade button; the idle lets the shop finish reacting before any assert.
        game.tapWorld(368, 207);
        game.idle(1);
    }

    @Test
    public void upgradeWeaponSpendsCoinsAndIsSaved() throws Exception
    {
        openShop(e -> e.putInt("coinNum", 100));
        upgrade();
        assertEquals(75, SaveManager.coinNum);
        assertEquals(2, SaveManager.weaponLevels[0]);
        assertEquals(2, SaveManager.weaponPowers[0]);
        // The preferences are read only after pausing, which must have written them.
        game.controller.pause();
        assertEquals(75, prefs.getInt("coinNum", 0));
        // One digit per weapon, crossbow first: its level went from 1 to 2 and its power from 1 to
        // 2, the other digits staying as loaded.
        assertEquals("21111", prefs.getString("weaponLevel", ""));
        assertEquals("22122", prefs.getString("weaponPower", ""));
    }

    @Test
    public void buyBoostOnBoostTab() throws Exception
    {
        // One digit per boost, 0 meaning unlocked, so here only the first boost can be bought.
        openShop(e -> e.putInt("coinNum", 10).putString("propLockedInfo", "01111"));
        // The boost tab; the buy at (375,223) then takes 3 coins, 10 to 7, for one of the first
        // boost.
        game.tapWorld(85, 690);
        game.idle(1);
        game.tapWorld(375, 223);
        assertEquals(7, SaveManager.coinNum);
        assertEquals(1, SaveManager.propCounts[0]);
        assertEquals(0, SaveManager.propCounts[1]);
    }

    @Test
    public void pickedBoostIsBoughtAtItsPriceEquippedAndUnequipped() throws Exception
    {
        openShop(e -> e.putInt("coinNum", 10).putString("propLockedInfo", "00111"));
        game.tapWorld(85, 690);
        game.idle(1);
        game.tapWorld(400, 560); // the repair kit, right of the centred bomb
        game.idle(1);
        // Id 2 is counted in propCounts[1], so boost ids run one above their index; this one costs
        // 5, and 10 leaves 5.
        assertEquals(2, SaveManager.selectedPropId);
        game.tapWorld(375, 223);
        assertEquals(5, SaveManager.coinNum);
        assertArrayEquals(new int[] {0, 1, 0, 0, 0}, SaveManager.propCounts);
        // The equip button toggles: the first tap puts id 2 in slot 0, the second empties it back
        // to 0.
        game.tapWorld(250, 470);
        assertArrayEquals(new int[] {2, 0, 0, 0}, SaveManager.packageProps);
        game.tapWorld(250, 470);
        assertArrayEquals(new int[] {0, 0, 0, 0}, SaveManager.packageProps);
    }

    @Test
    public void notEnoughCoinsBuysNothingAndShowsDialog() throws Exception
    {
        // No history, so the game's default 5 coins fall short of the crossbow's 25.
        ShopScreen shop = openShop(e -> { });
        upgrade();
        assertTrue("not-enough dialog", shop.dialogShown);
        assertEquals(5, SaveManager.coinNum);
        assertEquals(1, SaveManager.weaponLevels[0]);
        // The dialog's button closes it and leaves the shop on screen.
        game.tapWorld(340, 485);
        game.idle(1);
        assertFalse(shop.dialogShown);
        assertEquals("ShopScreen", game.screen());
    }

    @Test
    public void upgradePriceFollowsWeaponAndLevelUpToMax() throws Exception
    {
        // the fifth weapon at level 3 costs 600 and gains two power a level; level 4 is the last
        openShop(e -> e.putInt("coinNum", 700).putString("weaponLevel", "11113").putString("weaponPower", "12126"));
        game.tapWorld(80, 560); // the weapon left of the centred crossbow
        game.idle(1);
        assertEquals(5, SaveManager.selectedWeaponId);
        upgrade();
        // Weapon id 5 addresses index 4 of the arrays: 700 less 600 leaves 100, and power 6 rises
        // by 2 to 8.
        assertEquals(100, SaveManager.coinNum);
        assertArrayEquals(new int[] {1, 1, 1, 1, 4}, SaveManager.weaponLevels);
        assertEquals(8, SaveManager.weaponPowers[4]);
        // At level 4 a further upgrade spends nothing and the level stays at 4.
        upgrade();
        assertEquals(100, SaveManager.coinNum);
        assertEquals(4, SaveManager.weaponLevels[4]);
    }

    @Test
    public void holdingTheCarouselWhileAPickedWeaponSlidesInKeepsIt() throws Exception
    {
        openShop(e -> { });
        game.touch(android.view.MotionEvent.ACTION_DOWN, 400, 240); // the weapon right of the crossbow
        game.touch(android.view.MotionEvent.ACTION_UP, 400, 240);
        // Only 0.05 s, so the picked weapon is still sliding in when the next press lands.
        game.idle(0.05);
        game.touch(android.view.MotionEvent.ACTION_DOWN, 240, 240); // held while it slides in, then nudged
        game.idle(0.5);
        // A 10-pixel drag after half a second of holding; the first pick, id 2, must survive it.
        game.touch(android.view.MotionEvent.ACTION_MOVE, 250, 240);
        game.touch(android.view.MotionEvent.ACTION_UP, 250, 240);
        game.idle(1);
        assertEquals(2, SaveManager.selectedWeaponId);
    }

    @Test
    public void playStartsHighestUnlockedLevelAndBackReturnsToGrid() throws Exception
    {
        // One number per world, comma-separated: world 1 has four levels open.
        openShop(e -> e.putString("unLockSmallLevel", "4,0,0"));
        // Back from the shop lands on the level grid of world 1.
        game.back();
        assertEquals("LevelSelectScreen", game.screen());
        game.idle(1);
        // Reopens the shop from the grid; its button at (384,738) starts level 4, the highest
        // open, as level_1_4 shows.
        game.tapWorld(400, 639);
        game.idle(1);
        game.tapWorld(384, 738);
        game.idle(3);
        assertEquals(game.status(), "GameScreen", game.screen());
        assertEquals("level_1_4", GameScreen.levelPrefix + GameScreen.levelIndex);
    }
}
