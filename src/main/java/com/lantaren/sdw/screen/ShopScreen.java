/*
 * Runs the shop screen: each frame it clears to red, draws the background, the coin total, four
 * fixed buttons and whichever of the boost or weapon panel currentTab selects, then the
 * not-enough-coins dialog and a fade-in overlay on top. Touch callbacks store the touch point and
 * route it by state: ignored during fade-in, passed straight to the base class while the dialog
 * animates, sent to the two dialog buttons while it is shown, and otherwise sent to the fixed
 * buttons and the active panel. The dialog moves from openingDialog to dialogShown to
 * closingDialog, and all three phases share animFrame as the scale counter. A close with
 * closeReason 1 ends in pendingExit and the coin shop. loadAssets must run before setup, and setup
 * before the first render or touch, because setup builds the buttons from the loaded regions and
 * render and the touch handlers dereference them.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.shop.carousel.BoostShopPanel;
import com.lantaren.sdw.shop.carousel.WeaponShopPanel;

/**
 * 商店畫面：顯示金幣、兩個商店分頁，以及金幣不足時的對話框。
 */
public final class ShopScreen extends BaseScreen{
	/**
	 * Indices into SaveManager.helpButtons; toggleTab clears the entry at HELP_TAB whenever the
	 * tab is switched.
	 */
	public static int HELP_TAB = 0;
	public static int HELP_UPGRADE = 1;
	public static int HELP_BUY = 2;
	public static int HELP_EQUIP = 3;
	
	/**
	 * Static, so it is shared by every ShopScreen instance; the constructor and resetSelection set
	 * it back to 0, and applyPurchase switches on it with cases 0 to 3 and a default.
	 */
	public static int purchaseMode = 0;
	/**
	 * -1 means no item; applyPurchase compares it with LevelSelectScreen.currentLevel, which
	 * indexes an array there and so is never negative when that code runs, which means -1 never
	 * matches.
	 */
	public static int pendingItem = -1;
	
	public com.badlogic.gdx.graphics.g2d.k bigNumbers;
	public com.badlogic.gdx.graphics.g2d.k smallNumbers;
	public com.badlogic.gdx.graphics.g2d.k coinIcon;
	public com.badlogic.gdx.graphics.g2d.k numberLabel;
	public com.badlogic.gdx.graphics.g2d.k levelLabel;
	public com.badlogic.gdx.graphics.g2d.k maxLabel;
	public com.badlogic.gdx.graphics.g2d.k tapHint3;
	public com.badlogic.gdx.graphics.g2d.k tapHint4;
	public com.badlogic.gdx.graphics.g2d.k lockIcon1;
	
	/**
	 * some bitmaps for drawing the shop screen
	 */
	private com.badlogic.gdx.graphics.g backgroundTexture;
	/**
	 * Pack that every region in loadAssets is looked up from by name; it stays null until
	 * loadAssets succeeds.
	 */
	private com.badlogic.gdx.graphics.g2d.b atlas;
	private com.badlogic.gdx.graphics.g2d.k backTexture;
	private com.badlogic.gdx.graphics.g2d.k playTexture;
	private com.badlogic.gdx.graphics.g2d.k toWeaponShopTexture;
	private com.badlogic.gdx.graphics.g2d.k toItemShopTexture;

	private com.badlogic.gdx.graphics.g2d.k moneyBackground;
	private com.badlogic.gdx.graphics.g2d.k addButtonTexture;
	
	private com.badlogic.gdx.graphics.g2d.k moreCoinTexture;
	private com.badlogic.gdx.graphics.g2d.k getMoreTexture;
	private com.badlogic.gdx.graphics.g2d.k noThanksTexture;
	private com.badlogic.gdx.graphics.g2d.k dialogBackground;
	private com.badlogic.gdx.graphics.g2d.k notEnoughTexture;
	private com.badlogic.gdx.graphics.g2d.k changeTexture;
	
	private MenuButton getMoreButton;
	private MenuButton noThanksButton;
	
	public com.badlogic.gdx.graphics.g2d.k boostsTexture;
	public com.badlogic.gdx.graphics.g2d.k boostsBackground;
	public com.badlogic.gdx.graphics.g2d.k unequipButton;
	public com.badlogic.gdx.graphics.g2d.k equipButton;
	public com.badlogic.gdx.graphics.g2d.k nextLevelIcon;
	
	public com.badlogic.gdx.graphics.g2d.k buyButton;
	public com.badlogic.gdx.graphics.g2d.k lockedIcon;
	public com.badlogic.gdx.graphics.g2d.k geIcon;
	
	public com.badlogic.gdx.graphics.g2d.k leftArrow;
	public com.badlogic.gdx.graphics.g2d.k rightArrow;
	public com.badlogic.gdx.graphics.g2d.k attackIcon;
	public com.badlogic.gdx.graphics.g2d.k numberBadge1;
	public com.badlogic.gdx.graphics.g2d.k numberBadge2;
	public com.badlogic.gdx.graphics.g2d.k levelUpIcon;
	public com.badlogic.gdx.graphics.g2d.k boostsBackground2;

	
	private com.badlogic.gdx.math.g dragPoint = new com.badlogic.gdx.math.g();
	private com.badlogic.gdx.math.g downPoint = new com.badlogic.gdx.math.g();
	private com.badlogic.gdx.math.g movePoint = new com.badlogic.gdx.math.g();
	private com.badlogic.gdx.math.g upPoint = new com.badlogic.gdx.math.g();
	
	/* 畫面上固定的按鈕 */
	private MenuButton itemButtons[] = new MenuButton[4];
	/**
	 * Centre coordinates, in the 480x800 layout, that setup passes for itemButtons 0, 1 and 3.
	 */
	private float button0X = 42;
	private float button0Y = 35;
	private float button2X = 435;
	private float button2Y = 43;
	private float button1X = 384;
	private float button1Y = 738;
	private float button3X = 85;
	private float button3Y = 690;
	
	/**
	 * Boost arrays have six slots: 0 word, 1 item, 2 big picture, 3 and 4 frames, and 5 reusing
	 * frame 3's region (the barrier uses a separate region). The weapon arrays below have five
	 * slots, so index 5 would throw for them.
	 */
	public com.badlogic.gdx.graphics.g2d.k[] barrierTextures = new com.badlogic.gdx.graphics.g2d.k[6];
	public com.badlogic.gdx.graphics.g2d.k[] boomTextures = new com.badlogic.gdx.graphics.g2d.k[6];
	public com.badlogic.gdx.graphics.g2d.k[] grenadeTextures = new com.badlogic.gdx.graphics.g2d.k[6];
	public com.badlogic.gdx.graphics.g2d.k[] wrenchTextures = new com.badlogic.gdx.graphics.g2d.k[6];
	public com.badlogic.gdx.graphics.g2d.k[] magicKeyTextures = new com.badlogic.gdx.graphics.g2d.k[6];
	public com.badlogic.gdx.graphics.g2d.k[] cannonTextures = new com.badlogic.gdx.graphics.g2d.k[5];
	public com.badlogic.gdx.graphics.g2d.k[] crossbowTextures = new com.badlogic.gdx.graphics.g2d.k[5];
	public com.badlogic.gdx.graphics.g2d.k[] frostCannonTextures = new com.badlogic.gdx.graphics.g2d.k[5];
	public com.badlogic.gdx.graphics.g2d.k[] poisonCannonTextures = new com.badlogic.gdx.graphics.g2d.k[5];
	public com.badlogic.gdx.graphics.g2d.k[] repeaterCannonTextures = new com.badlogic.gdx.graphics.g2d.k[5];
	
	/**
	 * Fade-in lasts fadeInFrames renders; while fadingIn is true every touch handler returns false
	 * and onBack does nothing.
	 */
	public boolean fadingIn = true;
	private int fadeInFrames = 20;
	private int fadeInCounter = 0;
	
	private Context context;
	private float overlayAlpha = 0.3f; 
	
	public com.badlogic.gdx.graphics.glutils.j shapeRenderer = new com.badlogic.gdx.graphics.glutils.j((byte) 0);
	public boolean openingDialog = false;
	public boolean dialogShown = false;
	public boolean closingDialog = false;
	/**
	 * Shared by the opening and closing animations: opening counts it up to animFrames and closing
	 * counts it back down to 0 from wherever it stands.
	 */
	private int animFrame = 0;
	private int animFrames = 15;
	private float animScale = 0.0f;
	/**
	 * Set only when a closing animation with closeReason 1 finishes; setup is the only place that
	 * clears it.
	 */
	private boolean pendingExit = false;
	/**
	 * 0 keeps the shop open after the dialog closes and 1 leads to the coin shop;
	 * startCloseAnimation and startBuyAnimation choose the value.
	 */
	private int closeReason = 0;
	
	private BoostShopPanel boostPanel;
	private WeaponShopPanel weaponPanel;
	/**
	 * 1 shows the boost panel and 2 the weapon panel; any other value draws neither panel and
	 * sends no touches to a panel.
	 */
	private int currentTab;
	
	
	public ShopScreen(com.lantaren.sdw.monsterwar.screen2.MonsterWarGame game, Context context) {
	    // The constructor only sets fields and resets the static selection; regions and buttons
	    // are not ready until loadAssets and setup have run.
	    this.context = context;
	    // 先建立 BoostShopPanel 和 WeaponShopPanel
	    boostPanel = new BoostShopPanel(this);
	    weaponPanel = new WeaponShopPanel(this);
	    currentTab = 2; // 預設顯示分頁 2
	    // 指定 ShopScreen 的 game
	    this.game = game;

	   
        camera = new o();
        camera.b();
        camera.a.a(240, 400, 0.0f);
            
	    batch = new com.badlogic.gdx.graphics.g2d.e((byte) 0);
	    // 重設預設狀態
	    purchaseMode = 0;
	    pendingItem = -1;
	}
	/*函式，用於重設預設狀態*/
	public static void resetSelection() {
	    // Restores the same defaults the constructor sets, for callers that reuse a screen.
	    purchaseMode = 0;
	    pendingItem = -1;
	}
	
	/**
	 * Writes straight into SaveManager.coinNum with no range check, so any int, including a
	 * negative one, is stored and later drawn.
	 */
	public static void setCoins(int coins){
		SaveManager.coinNum = coins;
	}
	public static int getCoins(){
		return SaveManager.coinNum;
	}
	
	private void resetFadeIn() {
	    // Restarts the fade from its first step; render then needs fadeInFrames more frames before
	    // input is accepted again.
	    fadingIn = true;
	    fadeInCounter = 0;
	}
	
	@Override
	public final void render(float delta) {
	    // 清除背景
	    n gl = com.badlogic.gdx.h.f;
	    // Opaque red (RGB 1, 0, 0) is the clear colour, visible wherever later drawing leaves the
	    // frame uncovered.
	    gl.glClearColor(1, 0, 0, 1);
	    gl.glClear(n.GL_COLOR_BUFFER_BIT);
	    // 更新攝影機
	    camera.a();
	    batch.a(camera.f);
	    // 繪製背景與 UI
	    batch.c();
	    batch.a();
	    batch.a(backgroundTexture, 0f, 0f, 480f, 800f, 2, 2, 480, 800);
	    batch.b();
	    batch.a();
	    batch.d();
	    com.badlogic.gdx.graphics.g2d.e batch = this.batch;
	    // Called on every frame, before the coin total is drawn, with the number region and 12.
	    DigitRenderer.setAtlasDivided(numberLabel,12);
	    batch.a(moneyBackground, 290, 20, moneyBackground.b(), moneyBackground.c());
	    batch.a(coinIcon, 270, 9,coinIcon.b(), coinIcon.c());
	    // drawW and drawH are read after fitToBox runs for this value, so the position below is
	    // computed from the sizes fitToBox last left in DigitRenderer.
	    DigitRenderer.fitToBox(SaveManager.coinNum, 80, 32);
	    // The start x moves left by one drawW per character, which keeps the right end near x 418:
	    // 1250 has 4 characters, so with drawW 20 it starts at 418 - 80 = 338; a negative value
	    // also counts its minus sign. Subtracting half of drawH centres the digits vertically on y
	    // 43.
	    DigitRenderer.drawNumber(batch, SaveManager.coinNum, 
	    	    418 - String.valueOf(SaveManager.coinNum).length()*DigitRenderer.drawW, 
	    	    43 - DigitRenderer.drawH / 2);
	    // Throws a NullPointerException if setup has not yet filled all four slots.
	    for (int i = 0; i < itemButtons.length; i++) {
	        itemButtons[i].draw(batch);
	    }
	    if(currentTab == 1){
	    	// 分頁圖示
	    	batch.a(toWeaponShopTexture, 37, 740, toWeaponShopTexture.b(), toWeaponShopTexture.c());
	    	// BoostShopPanel render
	    	boostPanel.render(batch, delta);
	    } else if (currentTab == 2) {
	    	// 分頁圖示
	        batch.a(toItemShopTexture, 30, 740, toItemShopTexture.b(), toItemShopTexture.c());
	        // WeaponShopPanel render
	        weaponPanel.render(batch, delta);
	    }
	   
	    // 繪製 dialogShown 時的半透明遮罩
	    if (dialogShown) {
	        // The dim overlay is drawn only in the steady shown state, not while the dialog grows
	        // or shrinks.
	        batch.b(); 
	        drawDimOverlay(0.5f);
	        batch.a(); 
	    }
	    
	    // 對話框動畫與繪製
	    if (openingDialog || dialogShown) {
	        // animFrame climbs 1 to 15 over 15 frames; on the next frame it is already 15, so the
	        // else branch moves the state to dialogShown and animScale keeps its last value. The
	        // argument passed to the scale function goes from 0.5236 + 1.5708 * 1 / 15, about
	        // 0.628, up to 2.0944 at frame 15, and the result is multiplied by 1.15.
	        if (animFrame <= animFrames - 1) {
	            animFrame++;
	            animScale = 1.15f * com.badlogic.gdx.math.d.a(0.5236f + 1.5708f * animFrame / animFrames);
	        } else {
	            openingDialog = false;
	            dialogShown = true;
	        }
	        // Every part is sized by animScale and centred around (240, 400), so the dialog grows
	        // or shrinks about the screen centre.
	        batch.a(dialogBackground, 240 - dialogBackground.b() * animScale * 0.5f, 400 - dialogBackground.c() * animScale * 0.5f, dialogBackground.b() * animScale, dialogBackground.c() * animScale);
	        batch.a(notEnoughTexture, 240 - notEnoughTexture.b() * 0.5f * animScale, 400 - dialogBackground.c() * 0.5f * animScale - notEnoughTexture.c() * 0.5f * animScale, notEnoughTexture.b() * animScale, notEnoughTexture.c() * animScale);
	        batch.a(moreCoinTexture, 240 - moreCoinTexture.b() * 0.5f * animScale, 400 - (25f + moreCoinTexture.c() * 0.5f) * animScale, moreCoinTexture.b() * animScale, moreCoinTexture.c() * animScale);
	        // The two dialog buttons sit side by side, 85 scaled units from the centre on y; at
	        // scale 1 each button's inner edge is 20 from x 240, which leaves a 40 gap between
	        // them. Their sizes are recomputed every frame so the hit boxes follow the animation.
	        getMoreButton.centerX = 240 - (20f + getMoreTexture.b() * 0.5f) * animScale;
	        getMoreButton.centerY = 400 + 85f * animScale;
	        getMoreButton.spriteWidth = (int) (getMoreTexture.b() * animScale);
	        getMoreButton.spriteHeight = (int) (getMoreTexture.c() * animScale);
	        getMoreButton.highlightWidth = (int) (getMoreButton.spriteWidth * 1.1f);
	        getMoreButton.highlightHeight = (int) (getMoreButton.spriteHeight * 1.1f);
	        getMoreButton.bounds.a(getMoreButton.centerX - getMoreButton.width / 2.0f, getMoreButton.centerY - getMoreButton.height / 2.0f, getMoreButton.width, getMoreButton.height);
	        noThanksButton.centerX = 240 + (20f + noThanksTexture.b() * 0.5f) * animScale;
	        noThanksButton.centerY = 400 + 85f * animScale;
	        noThanksButton.spriteWidth = (int) (noThanksTexture.b() * animScale);
	        noThanksButton.spriteHeight = (int) (noThanksTexture.c() * animScale);
	        noThanksButton.highlightWidth = (int) (noThanksButton.spriteWidth * 1.1f);
	        noThanksButton.highlightHeight = (int) (noThanksButton.spriteHeight * 1.1f);
	        noThanksButton.bounds.a(noThanksButton.centerX - noThanksButton.width / 2.0f, noThanksButton.centerY - noThanksButton.height / 2.0f, noThanksButton.width, noThanksButton.height);
	        getMoreButton.draw(batch);
	        noThanksButton.draw(batch);
	    }

	    if (closingDialog) {
	        // Closing counts animFrame down from its current value; from the shown state it starts
	        // at 15, so the dialog takes 15 frames to shrink away.
	        if (animFrame > 0) {
	            animFrame--;
	            animScale = 1.15f * com.badlogic.gdx.math.d.a(0.5236f + 1.5708f * animFrame / animFrames);
	            // With animFrames 15 the threshold is 9.9, so this branch runs for frames 9 down
	            // to 1 and passes animFrame / 9.9 (9 gives about 0.91, 1 gives about 0.10).
	            if (animFrame <= animFrames * 0.66f) {
	                batch.a(animFrame / (animFrames * 0.66f));
	            }
	            batch.a(dialogBackground, 240 - dialogBackground.b() * animScale * 0.5f, 400 - dialogBackground.c() * animScale * 0.5f, dialogBackground.b() * animScale, dialogBackground.c() * animScale);
	            batch.a(notEnoughTexture, 240 - notEnoughTexture.b() * 0.5f * animScale, 400 - dialogBackground.c() * 0.5f * animScale - notEnoughTexture.c() * 0.5f * animScale, notEnoughTexture.b() * animScale, notEnoughTexture.c() * animScale);
	            batch.a(moreCoinTexture, 240 - moreCoinTexture.b() * 0.5f * animScale, 400 - (25f + moreCoinTexture.c() * 0.5f) * animScale, moreCoinTexture.b() * animScale, moreCoinTexture.c() * animScale);
	            getMoreButton.centerX = 240 - (20f + getMoreTexture.b() * 0.5f) * animScale;
	            getMoreButton.centerY = 400 + 85f * animScale;
	            getMoreButton.spriteWidth = (int) (getMoreTexture.b() * animScale);
	            getMoreButton.spriteHeight = (int) (getMoreTexture.c() * animScale);
	            getMoreButton.highlightWidth = (int) (getMoreButton.spriteWidth * 1.1f);
	            getMoreButton.highlightHeight = (int) (getMoreButton.spriteHeight * 1.1f);
	            getMoreButton.bounds.a(getMoreButton.centerX - getMoreButton.width / 2.0f, getMoreButton.centerY - getMoreButton.height / 2.0f, getMoreButton.width, getMoreButton.height);
	            noThanksButton.centerX = 240 + (20f + noThanksTexture.b() * 0.5f) * animScale;
	            noThanksButton.centerY = 400 + 85f * animScale;
	            noThanksButton.spriteWidth = (int) (noThanksTexture.b() * animScale);
	            noThanksButton.spriteHeight = (int) (noThanksTexture.c() * animScale);
	            noThanksButton.highlightWidth = (int) (noThanksButton.spriteWidth * 1.1f);
	            noThanksButton.highlightHeight = (int) (noThanksButton.spriteHeight * 1.1f);
	            noThanksButton.bounds.a(noThanksButton.centerX - noThanksButton.width / 2.0f, noThanksButton.centerY - noThanksButton.height / 2.0f, noThanksButton.width, noThanksButton.height);
	            getMoreButton.draw(batch);
	            noThanksButton.draw(batch);
	            // Puts the value set above back to 1 so that later drawing in this frame is not
	            // affected.
	            batch.a((float) 1);
	        } else {
	            // The flags clear one frame after animFrame reaches 0; only closeReason 1 leads on
	            // to the coin shop.
	            closingDialog = false;
	            if (closeReason == 1) {
	                pendingExit = true;
	            } 
	        }    
	    }
	    batch.b();
	    // pendingExit is not cleared here, so openCoinShop is called on every later render until
	    // setup resets the flag.
	    if (pendingExit) {
	        openCoinShop();
	    }
	 // 淡入效果
	    if (fadingIn) {
	        // Alpha falls linearly from 1 - 0.7 / 20 = 0.965 at step 1 to 0.3 at step 20; the
	        // frame after that clears fadingIn, so input is blocked for 21 renders.
	        float alpha;
	        if (fadeInCounter < fadeInFrames) {
	            fadeInCounter++;
	            alpha = 1f - 0.7f * fadeInCounter / (float) fadeInFrames;
	            // Drawn after the batch work for the frame, so the overlay covers everything else,
	            // including the dialog.
	            drawDimOverlay(alpha);
	        } else {
	            fadingIn = false;
	        }
	    }
	}
	
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
	    // The screen point is unprojected into camera space before any early return, so dragPoint
	    // always holds the point where the touch went down.
	    camera.a(dragPoint.a(screenX, screenY, 0));
	    if (fadingIn) {
	        return false;
	    }
	    if (openingDialog || closingDialog) {
	        // While the dialog grows or shrinks, neither the dialog buttons nor the screen
	        // underneath react.
	        return super.touchDown(screenX, screenY, pointer, button);
	    }
	    if (dialogShown) {
	        getMoreButton.press(dragPoint.a, dragPoint.b);
	        noThanksButton.press(dragPoint.a, dragPoint.b);
	        return super.touchDown(screenX, screenY, pointer, button);
	    }
	    // Every fixed button receives the press and can decide from the point whether it was hit.
	    // The active panel then gets the same down point through handleRelease.
	    for (int i = 0; i < itemButtons.length; i++) {
	        itemButtons[i].press(dragPoint.a, dragPoint.b);
	    }
	    // 交由目前分頁的面板處理
	    if (currentTab == 1) {
	    	 boostPanel.handleRelease(dragPoint.a, dragPoint.b);
	    } else if (currentTab == 2) {
	        weaponPanel.handleRelease(dragPoint.a, dragPoint.b);
	    }
	    return super.touchDown(screenX, screenY, pointer, button);
	}
	
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer) {
	    // Up points go into downPoint, a separate vector, so dragPoint keeps the down position for
	    // touchDragged to use.
	    camera.a(downPoint.a(screenX, screenY, 0));
	    if (fadingIn) {
	        return false;
	    }
	    if (openingDialog || closingDialog) {
	        return super.touchUp(screenX, screenY, pointer);
	    }
	    if (dialogShown) {
	        getMoreButton.release(downPoint.a, downPoint.b);
	        noThanksButton.release(downPoint.a, downPoint.b);
	        return super.touchUp(screenX, screenY, pointer);
	    }
	    // Releasing over a fixed button is what triggers it; the panel then gets the same point as
	    // a tap.
	    for (int i = 0; i < itemButtons.length; i++) {
	        itemButtons[i].release(downPoint.a, downPoint.b);
	    }
	    if (currentTab == 1) {
	    	// BoostShopPanel 的 tap 處理
	        boostPanel.handleTap(downPoint.a, downPoint.b);
	    } else if (currentTab == 2) {
	    	// WeaponShopPanel 的 tap 處理
	        weaponPanel.handleTap(downPoint.a, downPoint.b);
	    }
	    return super.touchUp(screenX, screenY, pointer);
	}
	/*按返回鍵時調用此onBack*/
	@Override
	public final void onBack() {
		if(fadingIn)return;
	    // Back on the shown dialog closes it with closeReason 0, so the player stays in the shop;
	    // during either animation the key is ignored.
	    if (dialogShown) {
	        startCloseAnimation(); // 關閉對話框，留在商店
	    } else if (!openingDialog && !closingDialog) {
	        // The argument passed to showLevelSelect depends only on GameWorld.tutorialMode: 2
	        // outside the tutorial, 1 inside it.
	        if (!GameWorld.tutorialMode) {
	            game.showLevelSelect(2);
	        } else {
	            game.showLevelSelect(1);
	        }
	    }
	}
	
	@Override
	public final boolean b(int screenX, int screenY, int pointer) {
	    camera.a(upPoint.a(screenX, screenY, 0));
	    if (fadingIn) {
	        return false;
	    }
	    if (openingDialog || closingDialog || dialogShown) {
	        return super.b(screenX, screenY, pointer);
	    }
	    if (currentTab == 1) {
	    	// BoostShopPanel 的 select 處理
	        boostPanel.handleSelect(upPoint.a, upPoint.b);
	    } else if (currentTab == 2) {
	    	// WeaponShopPanel 的 touchUp 處理
	        weaponPanel.findTouchedItem(upPoint.a, upPoint.b);
	    }
	    return super.b(screenX, screenY, pointer);
	}
	
	/**
	 * Must run after loadAssets, since every button takes a region loaded there; it rebuilds all
	 * six buttons and resets the dialog flags and pendingExit, which is the only reset that stops
	 * repeated openCoinShop calls. It also restarts the fade-in.
	 */
	public final void setup() {
		/* 參數：按鈕編號、中心座標 x/y、寬高、圖片、所屬畫面 */
		itemButtons[0] = new MenuButton(7, button0X, button0Y, 90f, 77f, backTexture, this);
		itemButtons[1] = new MenuButton(6, button1X, button1Y, 260f, 150f, playTexture, this);
		// Built from literal coordinates (450, 43) rather than the button2X and button2Y fields.
		itemButtons[2] = new MenuButton(20, 450f, 43f, 61f, 60f, addButtonTexture, this);
		itemButtons[3] = new MenuButton(25, button3X, button3Y, 88f, 88f, changeTexture, this);
		boostPanel.init();
		weaponPanel.setup();

		openingDialog = false;
		dialogShown = false;
		closingDialog = false;
		pendingExit = false;
		/* 對話框按鈕 */
		getMoreButton = new MenuButton(22, 0, 0, 160, 73, getMoreTexture, this);
		noThanksButton = new MenuButton(23, 0, 0, 160, 73, noThanksTexture, this);
		resetFadeIn();
    }
	
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		camera.a(movePoint.a(screenX, screenY, 0));
		if(fadingIn)return false;
		if (openingDialog || closingDialog)
		    return super.touchDragged(screenX, screenY, pointer);
		if (dialogShown)
			return super.touchDragged(screenX,screenY,pointer);
		// Each panel receives the current drag coordinate together with dragPoint, which still
		// holds the point where the touch went down, so it can work out how far the finger has
		// moved since then.
		if (currentTab == 1) {
		    	// 用 BoostShopPanel 的 handleDragStart 處理 drag 事件
		    boostPanel.handleDragStart(movePoint.a, dragPoint);
		} else if (currentTab == 2) {
		    	// 用 WeaponShopPanel 的 handleDragStart 處理 drag 事件
		    weaponPanel.handleDragStart(movePoint.a, dragPoint);
		}
		return super.touchDragged(screenX,screenY, pointer);
	}

	/**
	 * Load assets
	 */	
	public final void loadAssets() {
		// If the asset manager's check fails for the background or for the pack, progress is saved
		// and the process exits with status 0, so the region lookups below never run without the
		// pack.
		if(game.assetManager.b("data/shopscreen_background.jpg", com.badlogic.gdx.graphics.g.class)){
			backgroundTexture = (com.badlogic.gdx.graphics.g)game.assetManager.a("data/shopscreen_background.jpg",com.badlogic.gdx.graphics.g.class);
			backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		}else{
			SaveManager.save();
			System.exit(0);
		}
		
		if(game.assetManager.b("data/shopscreen.pack", com.badlogic.gdx.graphics.g2d.b.class)){
			atlas = (com.badlogic.gdx.graphics.g2d.b)game.assetManager.a("data/shopscreen.pack",com.badlogic.gdx.graphics.g2d.b.class);
		}else{
			SaveManager.save();
			System.exit(0);
		}
		// Regions are looked up by name, so each string must match a name in shopscreen.pack
		// exactly, including case and the spaces in the repeater cannon names.
		backTexture = new k(atlas.a("back1"));
		playTexture=new k(atlas.a("play1"));
		
		leftArrow = new k(atlas.a("left"));
		rightArrow = new k(atlas.a("right"));
		boostsTexture = new k(atlas.a("boosts"));
		boostsBackground = new k(atlas.a("boostsback"));
		unequipButton = new k(atlas.a("unequip1"));
		equipButton = new k(atlas.a("equip"));
		buyButton = new k(atlas.a("buy1"));
		lockedIcon = new k(atlas.a("locked"));
		geIcon = new k(atlas.a("ge"));
		boomTextures[0]=new k(atlas.a("boomword"));
		boomTextures[1]=new k(atlas.a("boom"));
		boomTextures[2]=new k(atlas.a("boombig"));
		boomTextures[3]=new k(atlas.a("boom1"));
		boomTextures[4]=new k(atlas.a("boom2"));
		// Slot 5 reuses the frame 3 region; the grenade, wrench and magic key arrays follow the
		// same pattern.
		boomTextures[5]=new k(atlas.a("boom1"));
		grenadeTextures[0]=new k(atlas.a("grenadeword"));
		grenadeTextures[1]=new k(atlas.a("Grenade"));
		grenadeTextures[2]=new k(atlas.a("grenadebig"));
		grenadeTextures[3]=new k(atlas.a("grenade1"));
		grenadeTextures[4]=new k(atlas.a("grenade2"));
		grenadeTextures[5]=new k(atlas.a("grenade1"));
		
		wrenchTextures[0]=new k(atlas.a("wrenchword"));
		wrenchTextures[1]=new k(atlas.a("repairkit"));
		wrenchTextures[2]=new k(atlas.a("Wrenchbig"));
		wrenchTextures[3]=new k(atlas.a("wrench1"));
		wrenchTextures[4]=new k(atlas.a("wrench2"));
		wrenchTextures[5]=new k(atlas.a("wrench1"));
		
		magicKeyTextures[0]=new k(atlas.a("magickeyword"));
		magicKeyTextures[1]=new k(atlas.a("magickety"));
		magicKeyTextures[2]=new k(atlas.a("magickeybig"));
		magicKeyTextures[3]=new k(atlas.a("magickey1"));
		magicKeyTextures[4]=new k(atlas.a("magickey2"));
		magicKeyTextures[5]=new k(atlas.a("magickey1"));
		
		cannonTextures[0]=new k(atlas.a("cannonword"));
		cannonTextures[1]=new k(atlas.a("cannon"));
		cannonTextures[2]=new k(atlas.a("cannonbig"));
		cannonTextures[3]=new k(atlas.a("cannon1"));
		cannonTextures[4]=new k(atlas.a("cannon2"));
		
		crossbowTextures[0]=new k(atlas.a("crossbowword"));
		crossbowTextures[1]=new k(atlas.a("crossbow"));
		crossbowTextures[2]=new k(atlas.a("crossbowbig"));
		crossbowTextures[3]=new k(atlas.a("crossbow1"));
		crossbowTextures[4]=new k(atlas.a("crossbow2"));
		
		frostCannonTextures[0]=new k(atlas.a("frostword"));
		frostCannonTextures[1]=new k(atlas.a("frostcannon"));
		frostCannonTextures[2]=new k(atlas.a("frostcannonbig"));
		frostCannonTextures[3]=new k(atlas.a("frostcannon1"));
		frostCannonTextures[4]=new k(atlas.a("frostcannon2"));
		
		poisonCannonTextures[0]=new k(atlas.a("poisoncannonword"));
		poisonCannonTextures[1]=new k(atlas.a("poisoncannon"));
		poisonCannonTextures[2]=new k(atlas.a("poisoncannonbig"));
		poisonCannonTextures[3]=new k(atlas.a("poisoncannon1"));
		poisonCannonTextures[4]=new k(atlas.a("poisoncannon2"));
		
		repeaterCannonTextures[0]=new k(atlas.a("repeatercannonword"));
		repeaterCannonTextures[1]=new k(atlas.a("repeatercannon"));
		repeaterCannonTextures[2]=new k(atlas.a("repeater cannonbig"));
		repeaterCannonTextures[3]=new k(atlas.a("repeater cannon1"));
		repeaterCannonTextures[4]=new k(atlas.a("repeater cannon2"));
		
		attackIcon = new k(atlas.a("attack"));
		numberBadge1 = new k(atlas.a("n1"));
		numberBadge2 = new k(atlas.a("n2"));
		levelUpIcon = new k(atlas.a("levelup1"));
		// Looks up the same region name as boostsBackground.
		boostsBackground2 = new k(atlas.a("boostsback"));
		nextLevelIcon = new k(atlas.a("nextlevel"));
		
		toWeaponShopTexture = new k(atlas.a("toweaponshop"));
		toItemShopTexture = new k(atlas.a("toitemshop"));
		
		//big/small numbers
		bigNumbers = new k(atlas.a("numberbig"));
		smallNumbers = new k(atlas.a("numbersmall"));
		//obstacles
		barrierTextures[0]=new k(atlas.a("Barrierword"));
		barrierTextures[1]=new k(atlas.a("Barrier"));
		barrierTextures[2]=new k(atlas.a("Barrierbig"));
		barrierTextures[3]=new k(atlas.a("Barrier1"));
		barrierTextures[4]=new k(atlas.a("Barrier2"));
		barrierTextures[5]=new k(atlas.a("obstacle1"));
		
		coinIcon = new k(atlas.a("coin"));
		moneyBackground = new k(atlas.a("moneyback"));
		addButtonTexture=new k(atlas.a("add"));
		numberLabel = new k(atlas.a("number"));

		levelLabel = new k(atlas.a("lv"));
		maxLabel = new k(atlas.a("max"));
		moreCoinTexture=new k(atlas.a("morecoin"));
		getMoreTexture=new k(atlas.a("getmore"));
		noThanksTexture=new k(atlas.a("nothanks"));
		dialogBackground=new k(atlas.a("dialogback"));
		notEnoughTexture=new k(atlas.a("notenough"));
		tapHint3=new k(atlas.a("tap3"));
		tapHint4=new k(atlas.a("tap4"));
		lockIcon1=new k(atlas.a("lock1"));
		changeTexture = new k(atlas.a("change"));
    }
	public final void openCoinShop() {
		// Called on every render while pendingExit stays set; the argument is always 0.
		game.showCoinShop(0);
	}

	/**
	 * 依 purchaseMode 與 pendingItem 設定 GameScreen.levelIndex，然後切換畫面
	 */
	public final void applyPurchase() {
	    // In tutorial mode GameScreen.levelIndex is left as it is and only the loading screen is
	    // requested.
	    if (!GameWorld.tutorialMode) {
	        switch (purchaseMode) {
	            case 0:
	                // Modes 0 and default both take the level from SaveManager.unlockedSmallLevels
	                // at the index LevelSelectScreen.currentLevel.
	                GameScreen.levelIndex = SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel];
	                break;
	            case 1:
	                // Mode 1 on the current level advances the level by one from its existing
	                // value (3 becomes 4); on any other level it resets to the unlocked entry.
	                if (pendingItem == LevelSelectScreen.currentLevel) {
	                    GameScreen.levelIndex++;
	                } else {
	                    GameScreen.levelIndex = SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel];
	                }
	                break;
	            case 2:
	                // Modes 2 and 3 keep levelIndex unchanged on the current level and otherwise
	                // reset it to the unlocked entry.
	                if (pendingItem != LevelSelectScreen.currentLevel) {
	                    GameScreen.levelIndex = SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel];
	                }
	                break;
	            case 3:
	                if (pendingItem != LevelSelectScreen.currentLevel) {
	                    GameScreen.levelIndex = SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel];
	                }
	                break;
	            default:
	                GameScreen.levelIndex = SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel];
	                break;
	        }
	    }
	    // Runs in every mode and in tutorial mode, always with 2.
	    game.showLoading(2);
	}	
	/**
	 * 繪製全螢幕半透明遮罩
	 */
	private void drawDimOverlay(float alpha) {
	    n gl = com.badlogic.gdx.h.f;
	    gl.glEnable(n.GL_BLEND);
	    // With this blend mode the existing pixels are kept in proportion to one minus the source
	    // alpha and the source colour is added without scaling. Blending is left enabled after the
	    // call returns.
	    gl.glBlendFunc(n.GL_ONE, n.GL_ONE_MINUS_SRC_ALPHA);
	    camera.a();
	    shapeRenderer.a(camera.f);
	    shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
	    shapeRenderer.a(alpha);
	    shapeRenderer.a();
	    shapeRenderer.b();
	}

	public final void startBuyAnimation() {
	    // Unlike startCloseAnimation, openingDialog is not cleared here. closeReason 1 makes the
	    // end of the close set pendingExit, after which render calls openCoinShop.
	    dialogShown = false;
	    closingDialog = true; 
	    closeReason = 1; // 關閉後離開商店
	}
	/**
	 * 關閉對話框動畫
	 */
	public final void startCloseAnimation() {
	    // Clearing all three flags before setting closingDialog leaves closing as the only active
	    // dialog phase; it counts down from the current animFrame.
	    openingDialog = false;
	    dialogShown = false;
	    closingDialog = true;
	    closeReason = 0; // 關閉後留在商店
	}
	
	/**
	 * 切換分頁：在 BoostShopPanel 與 WeaponShopPanel 之間切換
	 */
	public final void toggleTab() {
		// Switching tabs restarts the fade, so input is blocked again for the fade's length.
		resetFadeIn();
	    // Only the panel being left has its timer reset: hintTimer when leaving tab 1, blinkTime
	    // when leaving tab 2. A currentTab outside 1 and 2 is left unchanged, but the help flag is
	    // still cleared.
	    if (currentTab == 1) {
	    	boostPanel.hintTimer=0;
	        currentTab = 2;
	    } else if (currentTab == 2) {
	    	weaponPanel.blinkTime=0;
	        currentTab = 1;
	    }
	    SaveManager.helpButtons[HELP_TAB ] = false;
	}
}
