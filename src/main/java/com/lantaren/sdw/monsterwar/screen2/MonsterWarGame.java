/*
 * Acts as the game's top-level listener. a() builds every screen once, and each show method
 * re-prepares one screen and makes it the inherited stage, so only one screen draws and takes
 * input at a time. Touch callbacks pass each event to the stage and then to gestureDetector, and
 * every input method returns false. The render method b() holds back drawing for 500 ms after
 * MonsterWarActivity.loadingVisible is set, then sends message 8 to the activity handler; every
 * show method except showLoading sends message 2 first. loadAssets gathers screen textures and
 * exits the process if a coin shop file is missing.
 */
package com.lantaren.sdw.monsterwar.screen2;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.g;
import com.flurry.android.FlurryAgent;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.EntityFactory;
import com.lantaren.sdw.entity.EntityPool;
import com.lantaren.sdw.screen.CoinShopScreen;
import com.lantaren.sdw.screen.HelpScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;
import com.lantaren.sdw.screen.LoadingScreen;
import com.lantaren.sdw.screen.MainMenuScreen;
import com.lantaren.sdw.screen.ShopScreen;

public final class MonsterWarGame extends BaseScreen implements InputProcessor, com.badlogic.gdx.b.a {
	public static int longPressMs = 500;
	private static int holdDelayMs = 250;
	/**
	 * Set by each constructor call from Android's scaled touch slop, which is the distance a touch
	 * may move before the platform treats it as a scroll.
	 */
	public static int touchSlop;
	private Context context;
	public com.badlogic.gdx.a.c assetManager;
	private o camera;
	/**
	 * Time in milliseconds at which the current render hold began.
	 */
	private long pressStartTime;
	public com.badlogic.gdx.b.b gestureDetector;
	/**
	 * True while the render hold started by MonsterWarActivity.loadingVisible is running.
	 */
	private boolean longPressActive = false;
	private g dragPoint = new g();
	private g downPoint = new g();
	private g upPoint = new g();

	public MainMenuScreen mainMenuScreen;
	public HelpScreen helpScreen;
	public CoinShopScreen coinShopScreen;
	private LoadingScreen loadingScreen;
	public LevelSelectScreen levelSelectScreen;
	public ShopScreen shopScreen;
	private com.lantaren.sdw.screen.GameScreen gameScreen;

	public MonsterWarGame(Context c) {
		touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
		// Built after touchSlop is read, because the detector receives that value.
		gestureDetector = new com.badlogic.gdx.b.b(touchSlop, this);

		context = c;
		camera = new o();
		camera.b();
		camera.a.a(240, 400, 0);
		assetManager = new com.badlogic.gdx.a.c();
	}

	@Override
	public void a() {
		// Save data is loaded before any screen is constructed.
		SaveManager.load();
		levelSelectScreen = new LevelSelectScreen(this, context);
		loadingScreen = new LoadingScreen(this, context);
		mainMenuScreen = new MainMenuScreen(this, context);
		shopScreen = new ShopScreen(this, context);
		gameScreen = new com.lantaren.sdw.screen.GameScreen(this, context);
		helpScreen = new HelpScreen(this, context);
		coinShopScreen = new CoinShopScreen(this);

		// showLoading uses loadingScreen, so it can only run after the screens above exist; this
		// also sets the first stage.
		showLoading(1);
		com.badlogic.gdx.h.d.a(this);
	}

	public void showLevelSelect(int mode) {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		// Buttons are rebuilt on every visit, and any mode other than 2 is treated as 1.
		levelSelectScreen.createButtons();
		if (mode == 2)
			levelSelectScreen.setMode(2);
		else
			levelSelectScreen.setMode(1);
		stage = levelSelectScreen;
	}

	@Override
	public boolean a(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		// Relies on stage being set, which a() does through showLoading.
		stage.touchDown(x, y, pointer, button);
		gestureDetector.a(x, y, pointer, button);
		return false;
	}

	@Override
	public void b() {
		// The flag is cleared as soon as it is seen, so each setting starts exactly one hold.
		if (MonsterWarActivity.loadingVisible) {
			MonsterWarActivity.loadingVisible = false;
			pressStartTime = System.currentTimeMillis();
			longPressActive = true;
		}
		if (longPressActive) {
			// During the hold only a LoadingScreen stage is drawn; any other stage skips these
			// frames.
			if (stage != null)
				if (stage instanceof LoadingScreen) {
					super.b();
				}
			long duration = System.currentTimeMillis() - pressStartTime;
			// Example: if the flag is seen at t=1000, frames before 1500 draw only a loading
			// stage, and the first frame at or after 1500 ends the hold, draws, and sends message
			// 8.
			if (duration >= 500L) {
				longPressActive = false;
				super.b();
				if (MonsterWarActivity.instance.handler != null) {
					MonsterWarActivity.instance.handler.sendEmptyMessage(8);
				} else {
					// With no handler, the message is dropped and only logged.
					Log.d("RSM", "Handler NULL");
				}
			}

		} else {
			// Normal frames draw first and then advance the sound queue; the queue does not
			// advance during a hold.
			super.b();
			SoundManager.updateSoundQueue();
		}
	}

	/**
	 * Key code 4 is the Android back key. On the main menu it saves and exits the process;
	 * other stages handle back themselves.
	 */
	@Override
	public boolean b(int amount) {
		if (amount == 4) {
			// when back pressed
			if (stage != null && stage instanceof MainMenuScreen && !com.doodlemobile.gamecenter.fullscreen.FullScreenOverlay.isVisible()) {
				FlurryAgent.a(MonsterWarActivity.instance);
				com.doodlemobile.gamecenter.GameCenterSession.end();
				assetManager.e();
				// The billing helper is disposed and set to null before the process exits.
				if (MonsterWarActivity.instance.billingHelper != null) {
					MonsterWarActivity.instance.billingHelper.dispose();
					MonsterWarActivity.instance.billingHelper = null;
				}
				SaveManager.save();
				System.exit(0);
			} else {
				// Every other stage, and the main menu while the overlay is visible, handles back
				// itself; stage must be non-null here.
				stage.onBack();
			}
		}
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer) {
		stage.b(x, y, pointer);
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer);
		gestureDetector.b(x, y, pointer, button);
		return false;
	}

	@Override
	public void c() {
		super.c();
		// Progress is saved after the base c() on every call.
		SaveManager.save();
	}

	public void showLoading(int mode) {
		// Assets are loaded and the mode is applied before the loading screen becomes the stage.
		loadingScreen.loadAssets();
		loadingScreen.loadForMode(mode);
		stage = loadingScreen;
	}

	@Override
	public boolean c(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		gestureDetector.c(x, y, pointer);
		return false;
	}

	public void showMainMenu() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		mainMenuScreen.createButtons();
		stage = mainMenuScreen;
		// The menu track started here is stopped by startGame.
		SoundManager.playSound("music/mainmenu_bg.ogg");
	}

	public void showCoinShop(int target) {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		coinShopScreen.open(target);
		stage = coinShopScreen;
	}

	public void showShop() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		shopScreen.setup();
		stage = shopScreen;
	}

	public void startGame() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		gameScreen.loadTextures();

		/**
		 * Preload entities in the level
		 */
		EntityFactory.preload(context, gameScreen);
		gameScreen.loadLevel(true);
		EntityPool.preload(context, gameScreen);

		// The menu music always stops, so a level other than 0, 1 or 2 starts with no track.
		SoundManager.stopSound("music/mainmenu_bg.ogg");
		switch (LevelSelectScreen.currentLevel) {
		case 0:
			SoundManager.playSound("music/forest.ogg");
			break;
		case 1:
			SoundManager.playSound("music/dust.ogg");
			break;
		case 2:
			SoundManager.playSound("music/desert.ogg");
			break;
		default:
			break;
		}

		// The stage is swapped before the fade starts, so the first rendered frame of the game
		// already belongs to the fade.
		stage = gameScreen;
		gameScreen.startFadeIn();
	}

	public void showHelp() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(2);
		helpScreen.reset();
		stage = helpScreen;
	}

	public void loadAssets() {
		levelSelectScreen.loadAssets();
		mainMenuScreen.loadAssets();
		shopScreen.loadAssets();
		helpScreen.loadAssets();

		// coin shop textures come from the shared asset manager; quit if one is missing
		CoinShopScreen coinShop = coinShopScreen;
		// Each coin shop file is checked with assetManager.b before it is fetched with a; a false
		// result saves and exits, so the lines after both checks can rely on background and atlas
		// being set.
		if (coinShop.game.assetManager.b("data/loading_background.jpg", com.badlogic.gdx.graphics.g.class)) {
			coinShop.background = (com.badlogic.gdx.graphics.g) coinShop.game.assetManager.a("data/loading_background.jpg",
					com.badlogic.gdx.graphics.g.class);
			coinShop.background.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		if (coinShop.game.assetManager.b("data/billing.pack", com.badlogic.gdx.graphics.g2d.b.class)) {
			coinShop.atlas = (com.badlogic.gdx.graphics.g2d.b) coinShop.game.assetManager.a("data/billing.pack",
					com.badlogic.gdx.graphics.g2d.b.class);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		// Regions are looked up by name in the atlas fetched above, and every call wraps each
		// region in a new k.
		coinShop.frame = new k(coinShop.atlas.a("leaf"));
		coinShop.sideLabelTop = new k(coinShop.atlas.a("back"));
		coinShop.logo = new k(coinShop.atlas.a("number"));
		coinShop.bottomRightLabel = new k(coinShop.atlas.a("moneyback"));
		coinShop.sideLabelBottom = new k(coinShop.atlas.a("morecoins1"));
		coinShop.moreCoins2 = new k(coinShop.atlas.a("morecoins2"));
		coinShop.buyButtonIcon = new k(coinShop.atlas.a("button"));
		coinShop.coinPanel = new k(coinShop.atlas.a("backbule"));
		coinShop.coinIconFive = new k(coinShop.atlas.a("coin5"));
		coinShop.coinIconSix2 = new k(coinShop.atlas.a("coin6"));
		coinShop.coinIconThree = new k(coinShop.atlas.a("coin4"));
		coinShop.coinIconTwo = new k(coinShop.atlas.a("coin3"));
		coinShop.coinIconOne = new k(coinShop.atlas.a("coin2"));
		coinShop.priceTagOne = new k(coinShop.atlas.a("coin1"));
		coinShop.closeIcon = new k(coinShop.atlas.a("back1"));
		coinShop.goldLabel = new k(coinShop.atlas.a("coin"));
		coinShop.gemLabel = new k(coinShop.atlas.a("addgrey"));
		coinShop.shopTab = new k(coinShop.atlas.a("add"));
		coinShop.bonusBadge = new k(coinShop.atlas.a("adfree"));
		coinShop.coinPackOne = new k(coinShop.atlas.a("199"));
		coinShop.coinPackTwo = new k(coinShop.atlas.a("499"));
		coinShop.coinPackThree = new k(coinShop.atlas.a("999"));
		coinShop.coinPackFour = new k(coinShop.atlas.a("1999"));
		coinShop.coinPackFive = new k(coinShop.atlas.a("4999"));
		coinShop.coinIconSix = new k(coinShop.atlas.a("9999"));

		// Game animations are preloaded after all the menu screens.
		gameScreen.preloadAnimations();
	}
}
