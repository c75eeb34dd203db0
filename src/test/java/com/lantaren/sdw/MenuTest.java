/*
 * Drives the main menu of a freshly started game: menu builds a GameHarness, waits out loading and
 * asserts that the menu is shown, and each test then taps buttons by world coordinates. Activities
 * the menu starts are read from the activity shadow's started intents and built separately where
 * needed, since Robolectric does not launch them itself. Music state is read from the value held
 * for the menu music path. The exit on back is turned into an exception by a SecurityManager, and
 * the help screen's page fields are read by reflection.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.doodlemobile.gamecenter.PlatformConfig;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu, its buttons and the help pages, played from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    /**
     * Tests read the playing flag of the value the asset manager returns for the menu music path.
     */
    static com.badlogic.gdx.d.a menuMusic()
    {
        return (com.badlogic.gdx.d.a) SoundManager.game.assetManager.a("music/mainmenu_bg.ogg", com.badlogic.gdx.d.a.class);
    }

    /** Starts the game and waits out the loading screen and the menu's fade-in. */
    static GameHarness menu() throws Exception
    {
        GameHarness game = new GameHarness();
        AdsAndBillingTest.adServerAnswered();
        // Seven seconds cover the loading screen and the menu's fade-in.
        game.idle(7);
        assertEquals("MainMenuScreen", game.screen());
        return game;
    }

    private static Intent started(GameHarness game)
    {
        // Robolectric removes the intent from the shadow's list as it returns it, and gives null
        // when none was started.
        return Shadows.shadowOf(game.activity).getNextStartedActivity();
    }

    @Test
    public void startReachesMenuWithMusic() throws Exception
    {
        menu();
        assertTrue(menuMusic().playing);
    }

    @Test
    public void playOpensLevelMap() throws Exception
    {
        GameHarness game = menu();
        game.tapWorld(235, 497);
        assertEquals("LevelSelectScreen", game.screen());
    }

    @Test
    public void moreGamesStartsMoreGamesActivity() throws Exception
    {
        GameHarness game = menu();
        // (201, 663) is the more-games button; it starts another activity rather than changing the
        // game's screen.
        game.tapWorld(201, 663);
        Intent more = started(game);
        assertEquals(MoreGamesActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("MainMenuScreen", game.screen());
        // The captured intent builds the page, as a real launch would deliver it.
        MoreGamesActivity page = Robolectric.buildActivity(MoreGamesActivity.class, more).setup().get();
        WebView web = page.findViewById(R.id.dm_moregames_webview);
        // contentServer holds the address the harness took from AdServerStandIn, so the page loads
        // from the local server.
        assertEquals(PlatformConfig.contentServer + "/moregames", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moreGamesWithoutNetworkOffersSettings() throws Exception
    {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page opens a dialog, which the assertion below checks.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MoreGamesActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rateOpensMarket() throws Exception
    {
        GameHarness game = menu();
        // (45, 663) is the rate button.
        game.tapWorld(45, 663);
        Intent market = started(game);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent carries the app's own package name.
        assertEquals("market://details?id=" + game.activity.getPackageName(), market.getDataString());
    }

    @Test
    public void soundAndMusicToggle() throws Exception
    {
        GameHarness game = menu();
        // The button at x 358 toggles sound and the one at x 438 toggles music; turning music off
        // stops the menu music and turning it on plays it again.
        game.tapWorld(358, 660);
        assertFalse(SaveManager.soundEnabled);
        game.tapWorld(358, 660);
        assertTrue(SaveManager.soundEnabled);
        game.tapWorld(438, 660);
        assertFalse(SaveManager.musicEnabled);
        assertFalse(menuMusic().playing);
        game.tapWorld(438, 660);
        assertTrue(SaveManager.musicEnabled);
        assertTrue(menuMusic().playing);
    }

    /** Back on the menu saves (with the flags just toggled) and exits; the exit is caught here. */
    @Test
    public void backSavesAndExits() throws Exception
    {
        GameHarness game = menu();
        game.idle(5); // the start's full-screen ad is gone
        // Both flags end false, so the save checked below must hold false where its defaults are
        // true.
        game.tapWorld(358, 660);
        game.tapWorld(438, 660);
        SecurityManager before = System.getSecurityManager();
        // The guard is in place only around the back press, and the previous manager is put back
        // in finally, so other tests keep the normal System.exit.
        System.setSecurityManager(new ExitGuard());
        String exit = null;
        try
        {
            game.back();
        }
        catch (SecurityException e)
        {
            // checkExit names the status, so "exit 0" means System.exit(0) was called.
            exit = e.getMessage();
        }
        finally
        {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        SharedPreferences saved = game.activity.getSharedPreferences("fileName", 0);
        // The true defaults make these checks fail unless the back press wrote the flags.
        assertFalse(saved.getBoolean("music", true));
        assertFalse(saved.getBoolean("sound", true));
        // The exit path leaves the activity's billingHelper null.
        assertNull(game.activity.billingHelper);
    }

    /** Turns System.exit into an exception; not instrumented, as its checks run inside the sandbox's own linking. */
    @DoNotInstrument
    private static final class ExitGuard extends SecurityManager
    {
        /**
         * Throwing here stops System.exit before the JVM halts, and the exception unwinds out of
         * back into the test.
         */
        @Override
        public void checkExit(int status)
        {
            throw new SecurityException("exit " + status);
        }

        /**
         * Left empty so every other permission check passes; the default would ask the access
         * controller, which can refuse calls such as restoring the previous manager in the finally
         * block.
         */
        @Override
        public void checkPermission(java.security.Permission perm)
        {
        }
    }

    @Test
    public void helpPagesAndBack() throws Exception
    {
        GameHarness game = menu();
        // (123, 663) opens the help screen.
        game.tapWorld(123, 663);
        assertEquals("HelpScreen", game.screen());
        game.idle(1);
        // A right-to-left drag turns forward one page, to page 2.
        game.drag(400, 400, 100, 400);
        game.idle(2);
        assertEquals(2, help("currentPage"));
        // Two left-to-right drags go back from 2 to 1 and then wrap round to page 19.
        game.drag(100, 400, 400, 400);
        game.drag(100, 400, 400, 400);
        game.idle(2);
        assertEquals(19, help("currentPage"));
        assertEquals("the page shown in the middle", 19, help("slotB"));
        // The help screen's own back button at (50, 45) returns to the menu, as the back key does
        // below.
        game.tapWorld(50, 45);
        assertEquals("MainMenuScreen", game.screen());
        game.idle(1);
        game.tapWorld(123, 663);
        assertEquals("HelpScreen", game.screen());
        game.idle(1);
        game.back();
        assertEquals("MainMenuScreen", game.screen());
    }

    private static int help(String field) throws Exception
    {
        // Read from the game's helpScreen instance; the field must be an int.
        java.lang.reflect.Field f = com.lantaren.sdw.screen.HelpScreen.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(SoundManager.game.helpScreen);
    }
}
