/*
 * Hosts the game and owns everything around it: a layered layout with the game surface, an ad
 * container and a loading image, the in-app coin store, and the full-screen ad, more-games and
 * market screens. onCreate first resets static game state, then builds the billing helper, whose
 * setup callback sets billingReady and queries inventory so any unconsumed coin pack is consumed
 * and credited. Messages sent to handler call the public show, hide, open and launchPurchase
 * methods. The skus, prices and coinAmounts arrays share indexes, which the handler and the
 * consume callback rely on.
 */
package com.lantaren.sdw.monsterwar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.h;
import com.doodlemobile.gamecenter.fullscreen.FullScreen;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.flurry.android.FlurryAgent;
import com.lantaren.sdw.audio.ComboScore;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.monsterwar.billing.BillingHelper;
import com.lantaren.sdw.monsterwar.billing.ConsumeFinishedListener;
import com.lantaren.sdw.monsterwar.billing.InventoryListener;
import com.lantaren.sdw.monsterwar.billing.PurchaseFinishedListener;
import com.lantaren.sdw.entity.EntityFactory;
import com.lantaren.sdw.entity.EntityPool;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.entity.GridBoard;
import com.lantaren.sdw.entity.Mummy;
import com.lantaren.sdw.entity.CannonShell;
import com.lantaren.sdw.entity.Vampire;
import com.lantaren.sdw.entity.Wolf;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.ShopScreen;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;
import com.xs.game.level.LevelLoader;
import com.xs.game.level.WaveSpawner;

public class MonsterWarActivity extends AndroidApplication
{
    /**
     * Set to this activity after the static resets in onCreate; the billing callbacks use it as
     * the Context for their toasts.
     */
    public static MonsterWarActivity instance = null;

    private static boolean initDone = false;

    /**
     * Mirrors the loading image's visibility; only showLoading and hideLoading change it, and
     * onCreate clears it.
     */
    public static boolean loadingVisible = false;

    private View adContainer;

    private View adView;

    private View loadingImage;

    private View gameSurface;

    private RelativeLayout rootLayout;

    private MonsterWarGame gameView;

    private boolean created = false;

    public BillingHelper billingHelper;

    /**
     * Indexes here match prices and coinAmounts. Handler codes 10 to 15 pick entries 0 to 5, and
     * ConsumeFinishedCallback credits coinAmounts at the matching index, so sku_coin_6500 at index
     * 4 credits 6500 coins. Reordering one array without the others would credit the wrong amount.
     */
    static final String[] skus =
    { "sku_coin_200", "sku_coin_550", "sku_coin_1200", "sku_coin_2500", "sku_coin_6500", "sku_coin_13000" };

    /**
     * Price per pack by index, e.g. index 5 holds 99.99f beside sku_coin_13000.
     */
    private static final float[] prices =
    { 1.99f, 4.99f, 9.99f, 19.99f, 49.99f, 99.99f };

    static final int[] coinAmounts =
    { 200, 550, 1200, 2500, 6500, 13000 };

    private InventoryListener inventoryListener;
    private PurchaseFinishedListener purchaseListener;
    /**
     * Package-private so the purchase and inventory callbacks can pass it to consumeAsync.
     */
    ConsumeFinishedListener consumeListener;

    private String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Created in onCreate; it dispatches each message to one of this activity's methods according
     * to its code.
     */
    public ActivityHandler handler;

    /**
     * Only SetupFinishedCallback sets this, and only on success; onCreate and onDestroy clear it.
     * While it is false, checkBilling and launchPurchase leave the helper alone.
     */
    boolean billingReady = false;

    /**
     * Static so ActivityHandler can call it without an instance; any exception from the ad library
     * is logged and swallowed.
     */
    public static void destroyFullScreen()
    {
        try
        {
            FullScreen.destroy();
        }
        catch (Exception ex)
        {
            Log.e("AS", "FullScreen destroy error:" + ex.toString());
        }
    }

    /**
     * Same error handling as destroyFullScreen.
     */
    public static void setFullScreenInactive()
    {
        try
        {
            FullScreen.setInactiveThisTime();
        }
        catch (Exception ex)
        {
            Log.e("AS", "FullScreen setInactiveThisTime error:" + ex.toString());
        }
    }

    /**
     * Starts an inventory query; InventoryQueryListener then consumes the first owned coin pack,
     * and ConsumeFinishedCallback credits its coins.
     */
    public final void checkBilling()
    {
        if (billingReady)
        {
            try
            {
                billingHelper.queryInventoryAsync(inventoryListener);
            }
            catch (Exception ex)
            {
                Log.e("AS", "checkBilling error:" + ex.toString());
            }
        }
    }

    /**
     * On success, PurchaseFinishedCallback consumes the purchase, and coins are credited only
     * after that consume finishes.
     */
    public final void launchPurchase(String sku)
    {
        if (billingReady)
        {
            try
            {
                billingHelper.launchPurchaseFlow(MonsterWarActivity.this, sku,
                        purchaseListener);
            }
            catch (Exception ex)
            {
                Toast.makeText(MonsterWarActivity.instance,
                        "Purchase interrupted. If money charged, reopen the game.",
                        Toast.LENGTH_SHORT).show();
                Log.e("AS", "launchPurchaseFlow error: " + ex.toString());

            }
            // Sits after the try block, so it is sent even when starting the flow threw.
            FlurryAgent.a("MonsterWar--------------------Purchase  Support");
        }
        else
        {
            FlurryAgent.a("MonsterWar--------------------Purchase  Not Support");

            Toast.makeText(MonsterWarActivity.this, "Not support.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search key from opening a search UI over the game.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The billing helper sees every result first; only results it does not claim reach the
        // base class.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            Log.d("AS", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Static fields outlive an activity within one process, so a recreated activity resets
        // loading, instance and game statics before building anything; instance stays null until
        // SaveManager.init has run.
        loadingVisible = false;
        instance = null;
        initDone = false;
        WaveSpawner.reset();
        LevelLoader.clearCache();

        ShopScreen.resetSelection();
        SoundManager.reset();
        ComboScore.smallClears = 0;
        ComboScore.bigClears = 0;
        ComboScore.score = 0;
        ComboScore.lifetimeScore = 0;
        EntityPool.clearAll();
        Mummy.clearTargets();
        GameWorld.reset();
        CannonShell.reset();

        Vampire.clearTargets();
        EntityFactory.clearAll();
        GridBoard.resetChainCount();

        Wolf.clearTargets();
        SaveManager.init(this);
        instance = this;

        com.doodlemobile.gamecenter.GameCenterSession.start(this);

        handler = new ActivityHandler(this);
        created = true;
        // A billing failure is only logged and the game still starts; billingReady stays false, so
        // purchases show the "Not support." toast.
        try
        {
            billingReady = false;
            SaveManager.loadBasics();
            try
            {
                // If the package context or helper cannot be created, billingHelper stays null and
                // setup is skipped.
                billingHelper = new BillingHelper(
                        createPackageContext("com.xs.monsterwar", Context.CONTEXT_INCLUDE_CODE),
                        publicKey);
            }
            catch (Exception ex)
            {
                Log.e("AS", "IabHelper create error:" + ex.toString());
            }
            if (billingHelper != null)
            {
                billingHelper.prepare();
                billingHelper.startSetup(new SetupFinishedCallback(this));
            }

            purchaseListener = new PurchaseFinishedCallback(this);
            consumeListener = new ConsumeFinishedCallback(this);
            inventoryListener = new InventoryQueryListener(this);
        }
        catch (Exception ex)
        {
            Log.e("AS", "creatBilling error:" + ex.toString());
        }

        rootLayout = new RelativeLayout(this);

        // requestWindowFeature must run before content is set or Android throws, so the title bar
        // is removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        gameView = new MonsterWarGame(this);
        gameSurface = a(gameView);
        rootLayout.addView(gameSurface);
        setContentView(rootLayout);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // The ad container and then the loading image are added over the game surface, both
        // filling the parent; added last, the loading image covers everything until hideLoading
        // runs.
        adContainer = LayoutInflater.from(this).inflate(R$layout.adview, null);
        adContainer.setVisibility(View.VISIBLE);
        addContentView(adContainer, params);

        loadingImage = new ImageView(this);
        loadingImage.setBackgroundResource(R$drawable.loading);
        addContentView(loadingImage, params);

        // The banner inside the ad container starts hidden, and showAdView reveals it later.
        adView = findViewById(R$id.adview);
        if (adView != null)
        {
            adView.setVisibility(View.GONE);
        }
        // full-screen ad
        if (!SaveManager.purchased)
        {
            // Runs only while SaveManager.purchased is false.
            FullScreen.show(this);
        }

        SoundManager.game = gameView;

        h.d.c();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.a(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.a(this);
        com.doodlemobile.gamecenter.GameCenterSession.end();
    }

    @Override
    protected void onDestroy()
    {
        gameView.assetManager.e();
        // billingReady is cleared and the helper disposed and nulled together, so later
        // checkBilling or launchPurchase calls skip the helper.
        billingReady = false;
        if (billingHelper != null)
        {
            billingHelper.dispose();
            billingHelper = null;
        }
        purchaseListener = null;
        consumeListener = null;
        inventoryListener = null;
        // Each screen's shape renderer is released, and the loading image's background is cleared
        // so its drawable is not held past the activity.
        gameView.mainMenuScreen.shapeRenderer.dispose();
        gameView.coinShopScreen.shapeRenderer.dispose();
        gameView.helpScreen.shapeRenderer.dispose();
        gameView.levelSelectScreen.shapeRenderer.dispose();
        gameView.shopScreen.shapeRenderer.dispose();
        loadingImage.setBackgroundDrawable(null);

        super.onDestroy();
        Log.d("RSM", "onDestroy");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume puts the loading image back over the game; it stays until a code 8 message
        // or a direct hideLoading call.
        showLoading();

    }

    public final void showLoading()
    {
        loadingVisible = true;
        loadingImage.setVisibility(View.VISIBLE);
    }

    public final void hideLoading()
    {
        loadingVisible = false;
        loadingImage.setVisibility(View.GONE);

    }

    public final void openMoreGames()
    {
        try
        {
            Intent intent = new Intent(this, MoreGamesActivity.class);
            startActivity(intent);
        }
        catch (Exception e)
        {
            // A failure to start the screen is only printed.
            e.printStackTrace();
        }

    }

    public final void openMarket()
    {
        // Opens this app's own store page through the market scheme; if nothing can handle it, the
        // user sees a toast instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));

        try
        {
            super.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();

        }
    }

    public final void showAdView()
    {
        // The banner is shown only to users who have not purchased, while hideAdView hides it in
        // every case.
        if (adView != null && !SaveManager.purchased)
        {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideAdView()
    {
        if (adView != null)
        {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);

        // On regaining focus mid-game, the pause menu opens only when the stage is a GameScreen,
        // GameScreen.state equals 1, and none of readyPhase, unlockPhase, rewardPhase, endPhase,
        // waveDone or waveBanner is set, so those overlays are not interrupted.
        if (hasFocus)
        {
            if (gameView.stage instanceof GameScreen
                    && GameScreen.state == 1)
            {
                GameScreen gs = (GameScreen) gameView.stage;
                if (!gs.readyPhase && !gs.unlockPhase && !gs.rewardPhase
                        && !gs.endPhase && !gs.waveDone
                        && !gs.waveBanner)
                {
                    gs.showPauseMenu();
                }
            }
        }
    }
}
