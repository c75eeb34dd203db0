/*
 * Plays the game from its start under Robolectric against a local ad server and a test store. It
 * checks the full-screen ad's timing, its link and close taps, and an ad arriving late. It also
 * checks the banner, the first-open flag, ads being hidden after a purchase, and billing setup and
 * buy flows. Screen taps use world coordinates, and window taps go through the decor view, so that
 * overlays get them first.
 */
package com.lantaren.sdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.doodlemobile.gamecenter.fullscreen.FullScreenOverlay;
import com.doodlemobile.gamecenter.storage.GlobalPreferences;
import com.doodlemobile.gamecenter.thread.BackgroundThread;
import com.lantaren.sdw.audio.SaveManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The full-screen ad, the banner and billing, played from the start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest
{
    /** Waits until the ad SDK's worker has had the ad server's answers. */
    static void adServerAnswered()
    {
        // Runs every task queued on the SDK's worker looper, which includes handling the ad
        // server's replies.
        Shadows.shadowOf(BackgroundThread.getInstance().getLooper()).idle();
    }

    /** A tap on the activity's window, so that views stacked over the game get it first. */
    private static void tapWindow(GameHarness game, float x, float y)
    {
        View root = game.activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
        {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // Gives the game half a second to react to the tap before the test checks the result.
        game.idle(0.5);
    }

    private static String startedUri(GameHarness game)
    {
        Intent next = Shadows.shadowOf(game.activity).getNextStartedActivity();
        // Null when the tap started no activity.
        return next == null ? null : next.getDataString();
    }

    /** Starts the game and waits until the full-screen ad is up over the loading screen. */
    private static GameHarness adUp() throws Exception
    {
        GameHarness game = new GameHarness();
        adServerAnswered();
        // Idling 1.5 seconds after the answers arrive is enough for the overlay to appear over the
        // loading screen.
        game.idle(1.5);
        assertTrue(FullScreenOverlay.isVisible());
        return game;
    }

    @Test
    public void fullScreenAdShowsForTenSeconds() throws Exception
    {
        GameHarness game = adUp();
        assertEquals("LoadingScreen", game.screen());
        // The ad is still up after 9 more seconds and gone after 1 second more.
        game.idle(9);
        assertTrue(FullScreenOverlay.isVisible());
        game.idle(1);
        assertFalse(FullScreenOverlay.isVisible());
    }

    @Test
    public void fullScreenAdLinkOpensMarket() throws Exception
    {
        GameHarness game = adUp();
        // A tap near the bottom of the ad opens its market link and also closes the ad.
        tapWindow(game, 100, 760);
        assertEquals("market://details?id=com.example.promo1", startedUri(game));
        assertFalse(FullScreenOverlay.isVisible());
    }

    @Test
    public void fullScreenAdCloseCorner() throws Exception
    {
        GameHarness game = adUp();
        // A tap in the top-right corner closes the ad without starting any activity.
        tapWindow(game, 460, 30);
        assertFalse(FullScreenOverlay.isVisible());
        assertNull(startedUri(game));
    }

    @Test
    public void screenSwitchStopsPendingAd() throws Exception
    {
        CountDownLatch server = new CountDownLatch(1);
        // Blocks the worker looper on a latch, so the ad server's answers cannot be handled until
        // the test releases it.
        new Handler(BackgroundThread.getInstance().getLooper()).post(() ->
        {
            try
            {
                server.await();
            }
            catch (InterruptedException e)
            {
            }
        });
        try
        {
            GameHarness game = new GameHarness();
            game.idle(7);
            // By the time the loading screen has given way to the menu, no answer has been handled
            // yet.
            assertEquals("MainMenuScreen", game.screen());
            server.countDown();
            adServerAnswered();
            game.idle(3);
            // An ad whose answer arrives after the loading screen has gone is never shown.
            assertFalse(FullScreenOverlay.isVisible());
        }
        finally
        {
            // Also released here, so the worker is not left blocked if an assertion fails; a
            // second countDown on a latch at zero has no effect.
            server.countDown();
        }
    }

    @Test
    public void backOnMenuDismissesAd() throws Exception
    {
        GameHarness game = adUp();
        // The game reaches the menu while the ad is still showing.
        game.idle(6);
        assertEquals("MainMenuScreen", game.screen());
        assertTrue(FullScreenOverlay.isVisible());
        game.back();
        assertFalse(FullScreenOverlay.isVisible());
        // Back is used up by closing the ad and does not leave the menu.
        assertEquals("MainMenuScreen", game.screen());
    }

    /** The SDK reports the first open on a fresh install, and not on the next start. */
    @Test
    public void firstOpenReportedOnFreshInstall() throws Exception
    {
        new GameHarness();
        assertTrue(GlobalPreferences.isFirstOpen());
        // The second start in the same test sees the preferences that the first start wrote, so it
        // is not a first open.
        new GameHarness();
        assertFalse(GlobalPreferences.isFirstOpen());
    }

    @Test
    public void bannerShowsFeaturedGame() throws Exception
    {
        GameHarness game = new GameHarness();
        View banner = game.activity.findViewById(com.lantaren.sdw.R.id.adview);
        // The banner stays hidden until a feature has been fetched.
        assertEquals(View.GONE, banner.getVisibility());
        adServerAnswered();
        game.idle(12);
        assertEquals("MainMenuScreen", game.screen());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Promo One", ((TextView) banner.findViewById(com.lantaren.sdw.R.id.feature_gamename)).getText().toString());
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // getLocationInWindow gives the banner's top-left corner in window coordinates, so adding
        // half its size taps its centre.
        tapWindow(game, at[0] + banner.getWidth() / 2, at[1] + banner.getHeight() / 2);
        assertEquals("market://details?id=com.example.promo1", startedUri(game));
        // Pressing play on the menu goes to level select, which hides the banner.
        game.tapWorld(235, 497);
        assertEquals("LevelSelectScreen", game.screen());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void purchasedPlayerSeesNoAds() throws Exception
    {
        // Writes the purchase flag into the "fileName" preferences before the game starts, so the
        // game starts as already purchased.
        RuntimeEnvironment.getApplication().getSharedPreferences("fileName", 0).edit().putBoolean("purchase", true).commit();
        GameHarness game = new GameHarness();
        adServerAnswered();
        game.idle(8);
        assertEquals("MainMenuScreen", game.screen());
        assertFalse(FullScreenOverlay.isVisible());
        // Neither the full-screen ad nor the banner is shown to a purchased player.
        assertEquals(View.GONE, game.activity.findViewById(com.lantaren.sdw.R.id.adview).getVisibility());
    }

    private static List<String> billingLog()
    {
        List<String> log = new ArrayList<String>();
        // Collects only the messages logged under the tag "AS", which the billing assertions read.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AS"))
            log.add(item.msg);
        return log;
    }

    @Test
    public void billingSetupAndQueryAtStart() throws Exception
    {
        GameHarness game = new GameHarness();
        game.idle(1);
        // billingReady is private, so reflection reads it.
        java.lang.reflect.Field ready = game.activity.getClass().getDeclaredField("billingReady");
        ready.setAccessible(true);
        assertTrue(ready.getBoolean(game.activity));
        // Exactly one billing message is logged at start, and the coin count stays at 5, so the
        // query added no coins.
        assertEquals(Arrays.asList("Setup successful. Querying inventory."), billingLog());
        assertEquals(5, SaveManager.coinNum);
    }

    /** Main menu, play, the first world, then the level map's add-coins button. */
    private static GameHarness coinShop() throws Exception
    {
        GameHarness game = MenuTest.menu();
        game.tapWorld(235, 497);
        game.idle(1);
        game.tapWorld(240, 245);
        game.idle(1);
        // The same point later switches the shop's tabs, as coinShopTabs uses it.
        game.tapWorld(450, 43);
        assertEquals("CoinShopScreen", game.screen());
        game.idle(1);
        return game;
    }

    @Test
    public void coinShopPackEndsUnpaidAndBack() throws Exception
    {
        GameHarness game = coinShop();
        // The store cancels this pack's buy screen, and handleActivityResult turns RESULT_CANCELED
        // into -1005.
        game.tapWorld(85, 344);
        assertEquals("Purchase interrupted. If money charged, reopen the game.", ShadowToast.getTextOfLatestToast());
        assertTrue(billingLog().contains("Error purchasing: BillingResult: User canceled. (response: -1005)"));
        assertEquals(5, SaveManager.coinNum);
        assertFalse(SaveManager.purchased);
        // The shop's back button returns to the level map.
        game.tapWorld(45, 40);
        assertEquals("LevelSelectScreen", game.screen());
    }

    /** The tab button leaves the packs' tab, where a pack tap starts no purchase, and comes back. */
    @Test
    public void coinShopTabs() throws Exception
    {
        GameHarness game = coinShop();
        // Switches away from the packs tab, so the next pack tap starts nothing and no toast
        // appears.
        game.tapWorld(450, 43);
        game.tapWorld(85, 344);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        game.tapWorld(450, 43);
        game.tapWorld(85, 344);
        assertEquals("Purchase interrupted. If money charged, reopen the game.", ShadowToast.getTextOfLatestToast());
    }

    /** A sku the store counts as paid still fails the signature check with the game's placeholder key. */
    @Test
    public void paidPackFailsSignatureCheck() throws Exception
    {
        GameHarness game = coinShop();
        // The store treats this sku as paid, so the buy screen returns OK with data, and the
        // signature check is the step that rejects it with -1003.
        game.store.markPaid("sku_coin_13000");
        game.tapWorld(395, 544);
        assertTrue(billingLog().contains("Error purchasing: BillingResult: Signature verification failed. (response: -1003)"));
        assertEquals(5, SaveManager.coinNum);
        // A rejected purchase leaves both the coin count and the purchased flag unchanged.
        assertFalse(SaveManager.purchased);
    }
}
