/*
 * Runs the in-level screen: a GameWorld plus several overlay phases (ready/go sequence, hint
 * panels, item reward, wave banner, tap hints), with the static state field choosing between play
 * and three menu screens. render switches on state. State 1 updates the GameWorld, passes the
 * background and world, then runs the overlays in a fixed order. States 2, 3 and 4 update and draw
 * mainMenu, pauseMenu or menuScene over a frozen, dimmed world. Touch handlers pass points through
 * camera.a and forward them to the GameWorld only while no phase flag is set; during hint and
 * reward phases a tap advances the phase instead. loadTextures must run before any render that
 * uses the regions it fills, and loadLevel resets the phase flags and picks the hint to show,
 * while nextLevel, setState and the show methods change level, music and the SaveManager,
 * ShopScreen and LevelSelectScreen statics.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.ComboScore;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.ShakeEffect;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.Coin;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.entity.item.Slot;
import com.xs.game.level.WaveSpawner;

/**
 * Implements AnimationListener so the AnimationPlayer objects built with this screen as their
 * listener report back through onEnd.
 */
public final class GameScreen extends BaseScreen implements AnimationListener {
	/**
	 * Screen mode: 1 is play, 2 shows mainMenu, 3 shows pauseMenu, 4 shows menuScene; any other
	 * value runs no branch in render or the touch handlers. It is static, so all instances share
	 * it. Change it through setState so the handler messages and shop fields are updated too.
	 */
	public static int state;
	private static ShakeEffect assetCache       = new ShakeEffect();

	/**
	 * levelPrefix and levelIndex are joined to form the level name given to GameWorld; for example
	 * "level_1_" and 3 give "level_1_3". nextLevel rolls levelIndex over after 16.
	 */
	public static String levelPrefix       = "level_1_";
	public static int levelIndex       = 1;
	
	/**
	 * While true, touchDown dispatches nothing; touchUp clears it, so a lock lasts until the
	 * finger lifts.
	 */
	public boolean touchLocked       = false;
	/**
	 * Both flags are cleared on every touchDown and touchUp; dragging set to true also stops
	 * touchDragged from reaching the GameWorld.
	 */
	public boolean touchHandled       = false;
	public boolean dragging       = false;
	
	/**
	 * True while the ready/go sequence runs. It is set by loadLevel, or when a hint panel closes
	 * before play.
	 */
	public boolean readyPhase       = false;
	/**
	 * True while a hint panel grows or waits for a tap.
	 */
	public boolean unlockPhase       = false;
	/**
	 * Set once the hint panel has reached its full countdown; a tap closes the panel only after
	 * this.
	 */
	private boolean levelDone          = false;
	/**
	 * True while the hint panel shrinks back; countdownFrame counts down to 0.
	 */
	public boolean endPhase       = false;
	/**
	 * True while a reward item animation plays after a win; currentItem picks the animation (12 to
	 * 16).
	 */
	public boolean rewardPhase       = false;
	/**
	 * rewardReady is set by the first onEnd call and rewardPending by later ones; touchDown
	 * collects the reward only when rewardPending is set.
	 */
	private boolean rewardPending          = false;
	private boolean rewardReady          = false;
	/**
	 * Frame counter for the hint panel. It rises by one per render call to countdownLength (15)
	 * and falls back to 0, so the speed follows the frame rate and not the clock.
	 */
	private int   countdownFrame    = 0;
	private int   countdownLength   = 15;
	private float pulseScale        = 1.0f;
	/**
	 * gameWon starts the win sequence in render; winDelay gathers elapsed seconds until it passes
	 * 2.0.
	 */
	public boolean gameWon          = false;
	private float  winDelay        = 0.0f;
	/**
	 * The ready/go sequence lasts stepDuration (1.5 s), measured by stepElapsed.
	 */
	private float  stepDuration     = 1.5f;
	private float  stepElapsed      = 0.0f;
	private int    bonusLimit       = 100;
	private int    bonusCount       = 0;
	/**
	 * While true, all gameplay touches are blocked; it is set when a reward item is sent to an
	 * empty package slot.
	 */
	public boolean waveDone       = false;
	/**
	 * When true, the hint panel also passes helpTips; it is set when no package slot was free for
	 * the reward.
	 */
	private boolean tipsEnabled    = false;
	/**
	 * Wave banner timing in frames: it grows until frame 15, holds until 100, and shrinks until
	 * 115. waveScale is the size factor for the current frame.
	 */
	public boolean waveBanner     = false;
	private int[]  waveFrames       = {15, 100, 115};
	private int    waveFrame        = 0;
	private float  waveScale        = 0.0f;

	/**
	 * fading starts true so the first frames fade in; fadeDuration counts frames, not seconds, and
	 * startFadeIn restarts the count.
	 */
	private boolean fading         = true;
	private int     fadeDuration   = 20;
	private int     fadeTimer      = 0;
	private float   fadeSpeed      = 0.3f;
	/**
	 * Largest elapsed value and largest batch.a_3 seen by render; they are only written here.
	 */
	private float   maxElapsed     = 0.0f;
	private int     maxScore       = 0;
	/**
	 * tipStep selects one of six tap hints in render; tipVisible enables them, and tipAnimating
	 * lets them move once the ready/go sequence ends.
	 */
	public int      tipStep         = 1;
	public boolean    tipVisible      = false;
	public boolean    tipAnimating    = false;
	/**
	 * Period in seconds for the tap1/tap2 alternation of tip step 3: 0.3 s each.
	 */
	private float    tipScale   = 0.6f;
	public Coin currentTip   = null;
	/**
	 * Used only by drawFade.
	 */
	private com.badlogic.gdx.graphics.glutils.j shapeRenderer = new com.badlogic.gdx.graphics.glutils.j((byte) 0);
	private boolean musicStarted   = false;
	public Context context;
	public GameWorld gameWorld;
	
	/**
	 * Touch points are kept per event kind so each handler can convert its own point through
	 * camera.a without overwriting the others.
	 */
	private com.badlogic.gdx.math.g             upPoint;
	private com.badlogic.gdx.math.g             downPoint;
	private com.badlogic.gdx.math.g             dragPoint;
	public com.badlogic.gdx.math.g             touchStart;
	public com.badlogic.gdx.math.g             touchCurrent;
	private com.badlogic.gdx.math.g             releasePoint;
	/**
	 * The first element of levelPack.a(), taken in loadTextures.
	 */
	public g effectTextures;
	/**
	 * mainMenu is shown in state 2 (entered through showPauseMenu), pauseMenu in state 3 (entered
	 * on a win) and menuScene in state 4; go by these states rather than the field names.
	 */
	private SlidingButtonPanel mainMenu;
	public GameOverScreen menuScene;
	private LevelClearScreen pauseMenu;
	
	/**
	 * rewardTapAnim repeats after the reward animation's first onEnd; each of the other five plays
	 * for one reward item, 12 to 16.
	 */
	private AnimationPlayer rewardTapAnim;
	private AnimationPlayer bombAnim;
	private AnimationPlayer wrenchAnim;
	private AnimationPlayer magicKeyAnim;
	private AnimationPlayer barrierAnim;
	private AnimationPlayer grenadeAnim;
	private com.badlogic.gdx.graphics.g2d.b weaponPack;
	public g monstersTexture;
	public g ammoTexture;
	private com.badlogic.gdx.graphics.g2d.b levelPack;
	private g backgroundDay;
	private g backgroundDusk;
	private g backgroundNight;
	private k ready1;
	private k ready2;
	private k go1;
	private k go2;
	private k wave;
	private k waveNumber;
	private k tap1;
	private k tap2;
	private k move;
	/**
	 * The base size comes from helpBack in loadTextures; the scaled size is recomputed each frame
	 * from pulseScale and read by drawRewardItem.
	 */
	private float panelBaseWidth;
	private float panelBaseHeight;
	private float panelWidth;
	private float panelHeight;
	private com.badlogic.gdx.graphics.g2d.b helpPack;
	private k helpArrow;
	private k helpBack;
	private k helpBack1;
	private k helpBarrier;
	private k helpBarrier1;
	private k helpBarrierWord;
	private k helpBoom;
	private k helpBoom1;
	private k helpBoomWord;
	private k helpCannon;
	private k helpCannon1;
	private k helpCannonWord;
	private k helpFrostCannon;
	private k helpFrostCannon1;
	private k helpFrostCannonWord;
	private k helpGrenade;
	private k helpGrenade1;
	private k helpGrenadeWord;
	private k helpJuniorVampire;
	private k helpJuniorVampire1;
	private k helpJuniorVampireWord;
	private k helpKingMummy;
	private k helpKingMummy1;
	private k helpKingMummy2;
	private k helpKingMummyWord;
	private k helpLeaf;
	private k helpMagicKey;
	private k helpMagicKey1;
	private k helpMagicKey2;
	private k helpMagicKeyWord;
	private k helpNumber;
	private k helpNumberBack;
	private k helpPoisonCannon;
	private k helpPoisonCannon1;
	private k helpPoisonCannonWord;
	private k helpRepairKit;
	private k helpRepairKitWord;
	private k helpRepeaterCannon;
	private k helpRepeaterCannon1;
	private k helpRepeaterCannonWord;
	private k helpSelfDestructMummy;
	private k helpSelfDestructMummy1;
	private k helpSelfDestructMummy2;
	private k helpSelfDestructMummyWord;
	private k helpSirDracula;
	private k helpSirDracula1;
	private k helpSirDracula2;
	private k helpSirDraculaWord;
	private k helpTapToContinue;
	private k helpWerewolfWarrior;
	private k helpWerewolfWarrior1;
	private k helpWerewolfWarrior2;
	private k helpWerewolfWarriorWord;
	private k helpWerewolfWizard;
	private k helpWerewolfWizard1;
	private k helpWerewolfWizard2;
	private k helpWerewolfWizardWord;
	private k helpWrench1;
	private k helpTips;
	private k helpDelete;
	private k helpDeleteWord;
	private k helpGameTips;
	private k helpStep1;
	private k helpStep1Word;
	private k helpStep2;
	private k helpStep2Word;
	private k helpStep3;
	private k helpStepWord3;
	public k arrowRegion;
	public k shellsRegion;
	public k frozenShellsRegion;
	public k toxicRegion;
	public k doubleShellsRegion;
	public k box1Region;
	public k box2Region;
	public k box3Region;
	public k numberSmallRegion;
	public k numberBigRegion;
	public k menuButtonTexture;
	public k grenadeSprite;
	public k grenadeIcon;
	public k bombIcon;
	public k bombSprite;
	public k rocketIcon;
	public k rocketSprite;
	public k mineIcon;
	public k mineSprite;
	public k bigCoinRegion;
	public k pauseGlow;
	public k slotBackground;
	public k spikeIcon;
	public k spikeSprite;
	public k sparkTexture;
	public k sideTexture;
	public k numberAtlas;
	public k targetTexture;
	public k pauseRetryRegion;
	public k resumeRegion;
	public k pauseLevelsRegion;
	public k pauseMenuRegion;
	public k soundRegion;
	public k soundOffRegion;
	public k vibrationRegion;
	public k vibrationOffRegion;
	public k menuTexture;
	public k introTexture;
	public k nextTexture;
	public k retryTexture;
	public k backButtonRegion;
	public k digitTexture;
	public k menuRegion;
	public k backRegion;
	public k nextRegion;
	public k levelClearedRegion;
	public k emptyStarTexture;
	public k scoreRegion;
	public k goldRegion;
	public k resultNumberBigRegion;
	public k bestRegion;
	public k resultNumberSmallRegion;
	public k titleTexture;
	public k numberTexture;
	/**
	 * tipTimer holds seconds into the current tap-hint loop; tapHintX and tapHintY give the
	 * position for tip step 3 and are set through the public fields.
	 */
	public float tipTimer;
	public float tapHintX;
	public float tapHintY;
	/**
	 * Selects the hint panel in drawRewardItem (1 to 19, 0 for none). Items 12 to 16 are also
	 * rewards, and hintDisplay[currentItem - 1] records whether that hint was shown.
	 */
	private int currentItem;
	
	/**
	 * Builds the camera, batch, touch points, the three sub-screens and the reward animations.
	 * Textures are not loaded here, so loadTextures must run before the first render that uses the
	 * regions. The 240 and 400 given to camera.a.a are half of the 480 by 800 area that the
	 * backgrounds fill.
	 */
	public GameScreen(com.lantaren.sdw.monsterwar.screen2.MonsterWarGame game, Context context) {
		this.game = game;
		this.context = context;
		this.camera = new o();
		this.camera.b();
		this.camera.a.a(240.0f, 400.0f, 0.0f);
		this.batch = new e((byte) 0);
		this.projection = new Rectangle(0.0f, 0.0f, 320.0f, 480.0f);
		this.upPoint = new com.badlogic.gdx.math.g();
		this.downPoint = new com.badlogic.gdx.math.g();
		this.dragPoint = new com.badlogic.gdx.math.g();
		this.touchStart = new com.badlogic.gdx.math.g();
		this.touchCurrent = new com.badlogic.gdx.math.g();
		this.releasePoint = new com.badlogic.gdx.math.g();
		
		// Each sub-screen receives this screen so its input handlers can call back into it.
		this.mainMenu = new SlidingButtonPanel(this);
		this.menuScene = new GameOverScreen(this, context);
		this.pauseMenu = new LevelClearScreen(this, context);
		
		this.rewardTapAnim = new AnimationPlayer(2, R.drawable.itemtext_anim, context, this);
		this.bombAnim = new AnimationPlayer(4, R.drawable.bomb_anim, context, this);
		this.wrenchAnim = new AnimationPlayer(4, R.drawable.wrench_anim, context, this);
		this.magicKeyAnim = new AnimationPlayer(4, R.drawable.key_anim, context, this);
		this.barrierAnim = new AnimationPlayer(4, R.drawable.obstracle_anim, context, this);
		this.grenadeAnim = new AnimationPlayer(4, R.drawable.grenade_anim, context, this);
	}
	
	// Moves the "move" hint from the start point to the end point, looping every maxDuration seconds.
	private void drawTapHint(float elapsed, e spriteBatch, float tap1X, float tap2X, float tap1Y, float tap2Y, float maxDuration) {
		if(tipAnimating) {
			// The timer restarts at zero instead of keeping the overshoot, so every loop begins
			// exactly at the start point.
			if(tipTimer + elapsed >= maxDuration) tipTimer = 0.0f;
			else tipTimer += elapsed;
			// Linear interpolation: for step 1 (y 775 to 643 over 0.8 s), tipTimer 0.4 gives y =
			// 775 + 0.5 × (643 − 775) = 709.
			spriteBatch.a(move, tap1X + tipTimer / maxDuration * (tap2X - tap1X), tap1Y + tipTimer / maxDuration * (tap2Y - tap1Y), move.b(), move.c());
		}
	}
	
	/**
	 * States 2, 3 and 4 send message 5 to the activity handler and set ShopScreen.purchaseMode:
	 * state 4 gives 2, state 3 gives 1 and saves first, state 2 gives 3. All three also store the
	 * current world in ShopScreen.pendingItem. State 1 sends message 6. The first test reads the
	 * parameter and the rest read the field, which hold the same value after the assignment.
	 */
	public static void setState(int state) {
		GameScreen.state = state;
		if(state == 4 || GameScreen.state == 3 || GameScreen.state == 2) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(5);
			if(GameScreen.state == 4) {
				ShopScreen.purchaseMode = 2;
			} else if(GameScreen.state == 3) {
				SaveManager.save();
				ShopScreen.purchaseMode = 1;
			} else {
				ShopScreen.purchaseMode = 3;
			}
			ShopScreen.pendingItem = LevelSelectScreen.currentLevel;
		} else if(GameScreen.state == 1) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		}
	}
	
	/**
	 * (x, y) is the panel corner that render computes, and scale is pulseScale; panelWidth and
	 * panelHeight must already hold this frame's scaled size. Each case passes three to five
	 * regions. The first goes at x + panelWidth/2 − b()/2×scale and y − c()/2×scale; others go
	 * near the panel middle less a fixed offset times scale, and the caption goes near y +
	 * panelHeight less its c() and an offset. For example, with panelWidth 300, x 90, scale 1 and
	 * b() 100, the first x is 90 + 150 − 50 = 190. Items outside 1 to 19, including 0, pass
	 * nothing.
	 */
	private void drawRewardItem(int item, float x, float y, float scale, e batch) {
		switch(item) {
		// Items 1, 17, 18 and 19 share helpGameTips as their first region and differ in the
		// picture and caption.
		case 1:
			batch.a(helpGameTips, x+(panelWidth/2)-(helpGameTips.b()/2)*scale, y-(helpGameTips.c()/2)*scale, (helpGameTips.b())*scale, (helpGameTips.c())*scale);
			batch.a(helpDelete, x+(panelWidth/2)-(helpDelete.b()/2)*scale, y+(panelHeight/2)-(helpDelete.c()/2)*scale-(25*scale), (helpDelete.b())*scale, (helpDelete.c())*scale);
			batch.a(helpDeleteWord, x+(panelWidth/2)-(helpDeleteWord.b()/2)*scale, y+panelHeight-(helpDeleteWord.c())*scale-(40*scale), (helpDeleteWord.b())*scale, (helpDeleteWord.c())*scale);
			break;
		case 2:
			batch.a(helpCannon, x+(panelWidth/2)-(helpCannon.b()/2)*scale, y-(helpCannon.c()/2)*scale, (helpCannon.b())*scale, (helpCannon.c())*scale);
			batch.a(helpCannon1, x+(panelWidth/2)-(helpCannon1.b()/2)*scale, y+(panelHeight/2)-(helpCannon1.c()/2)*scale-(20*scale), (helpCannon1.b())*scale, (helpCannon1.c())*scale);
			batch.a(helpCannonWord, x+(panelWidth/2)-(helpCannonWord.b()/2)*scale, y+panelHeight-(helpCannonWord.c())*scale-(20*scale), (helpCannonWord.b())*scale, (helpCannonWord.c())*scale);
			break;
		case 3:
			batch.a(helpFrostCannon, x+(panelWidth/2)-(helpFrostCannon.b()/2)*scale, y-(helpFrostCannon.c()/2)*scale, (helpFrostCannon.b())*scale, (helpFrostCannon.c())*scale);
			batch.a(helpFrostCannon1, x+(panelWidth/2)-(helpFrostCannon1.b()/2)*scale, y+(panelHeight/2)-(helpFrostCannon1.c()/2)*scale-(30*scale), (helpFrostCannon1.b())*scale, (helpFrostCannon1.c())*scale);
			batch.a(helpFrostCannonWord, x+(panelWidth/2)-(helpFrostCannonWord.b()/2)*scale, y+panelHeight-(helpFrostCannonWord.c())*scale-(20*scale), (helpFrostCannonWord.b())*scale, (helpFrostCannonWord.c())*scale);
			break;
		case 4:
			batch.a(helpPoisonCannon, x+(panelWidth/2)-(helpPoisonCannon.b()/2)*scale, y-(helpPoisonCannon.c()/2)*scale, (helpPoisonCannon.b())*scale, (helpPoisonCannon.c())*scale);
			batch.a(helpPoisonCannon1, x+(panelWidth/2)-(helpPoisonCannon1.b()/2)*scale, y+(panelHeight/2)-((helpPoisonCannon1.c()/2)+30)*scale, (helpPoisonCannon1.b())*scale, (helpPoisonCannon1.c())*scale);
			batch.a(helpPoisonCannonWord, x+(panelWidth/2)-(helpPoisonCannonWord.b()/2)*scale, y+panelHeight-((helpPoisonCannonWord.c())+20)*scale, (helpPoisonCannonWord.b())*scale, (helpPoisonCannonWord.c())*scale);
			break;
		case 5:
			batch.a(helpRepeaterCannon, x+(panelWidth/2)-(helpRepeaterCannon.b()/2)*scale, y-(helpRepeaterCannon.c()/2)*scale, (helpRepeaterCannon.b())*scale, (helpRepeaterCannon.c())*scale);
			batch.a(helpRepeaterCannon1, x+(panelWidth/2)-(helpRepeaterCannon1.b()/2)*scale, y+(panelHeight/2)-((helpRepeaterCannon1.c()/2)+25)*scale, (helpRepeaterCannon1.b())*scale, (helpRepeaterCannon1.c())*scale);
			batch.a(helpRepeaterCannonWord, x+(panelWidth/2)-(helpRepeaterCannonWord.b()/2)*scale, y+panelHeight-((helpRepeaterCannonWord.c())+20)*scale, (helpRepeaterCannonWord.b())*scale, (helpRepeaterCannonWord.c())*scale);
			break;
		case 6:
			// Cases 6, 7, 9, 10 and 11 place two pictures on either side of helpArrow. Case 7 uses
			// fixed offsets from x (40, 140, 180) instead of the panel middle.
			batch.a(helpWerewolfWarrior, x+(panelWidth/2)-(helpWerewolfWarrior.b()/2)*scale, y-(helpWerewolfWarrior.c()/2)*scale, (helpWerewolfWarrior.b())*scale, (helpWerewolfWarrior.c())*scale);
			batch.a(helpWerewolfWarrior1, x+(50*scale), y+(50*scale), (helpWerewolfWarrior1.b())*scale, (helpWerewolfWarrior1.c())*scale);
			batch.a(helpArrow, x+(panelWidth/2)-(helpArrow.b()/2)*scale, y+(panelHeight/2)-(helpArrow.c()/2)*scale, (helpArrow.b())*scale, (helpArrow.c())*scale);
			batch.a(helpWerewolfWarrior2, x+panelWidth-((helpWerewolfWarrior2.b())+50)*scale, y+(50*scale), (helpWerewolfWarrior2.b())*scale, (helpWerewolfWarrior2.c())*scale);
			batch.a(helpWerewolfWarriorWord, x+(panelWidth/2)-(helpWerewolfWarriorWord.b()/2)*scale, y+panelHeight-((helpWerewolfWarriorWord.c())+20)*scale, (helpWerewolfWarriorWord.b())*scale, (helpWerewolfWarriorWord.c())*scale);
			break;
		case 7:
			batch.a(helpWerewolfWizard, x+(panelWidth/2)-(helpWerewolfWizard.b()/2)*scale, y-(helpWerewolfWizard.c()/2)*scale, (helpWerewolfWizard.b())*scale, (helpWerewolfWizard.c())*scale);
			batch.a(helpWerewolfWizard1, x+(40*scale), y+(65*scale), (helpWerewolfWizard1.b())*scale, (helpWerewolfWizard1.c())*scale);
			batch.a(helpArrow, x+(140*scale), y+(panelHeight/2)-(helpArrow.c()/2)*scale, (helpArrow.b())*scale, (helpArrow.c())*scale);
			batch.a(helpWerewolfWizard2, x+(180*scale), y+(30*scale), (helpWerewolfWizard2.b())*scale, (helpWerewolfWizard2.c())*scale);
			batch.a(helpWerewolfWizardWord, x+(panelWidth/2)-(helpWerewolfWizardWord.b()/2)*scale, y+panelHeight-((helpWerewolfWizardWord.c())+20)*scale, (helpWerewolfWizardWord.b())*scale, (helpWerewolfWizardWord.c())*scale);
			break;
		case 8:
			batch.a(helpJuniorVampire, x+(panelWidth/2)-(helpJuniorVampire.b()/2)*scale, y-(helpJuniorVampire.c()/2)*scale, (helpJuniorVampire.b())*scale, (helpJuniorVampire.c())*scale);
			batch.a(helpJuniorVampire1, x+(panelWidth/2)-(helpJuniorVampire1.b()/2)*scale, y+(panelHeight/2)-(((helpJuniorVampire1.c()/2)+20))*scale, (helpJuniorVampire1.b())*scale, (helpJuniorVampire1.c())*scale);
			batch.a(helpJuniorVampireWord, x+(panelWidth/2)-(helpJuniorVampireWord.b()/2)*scale, y+panelHeight-(((helpJuniorVampireWord.c())+40))*scale, (helpJuniorVampireWord.b())*scale, (helpJuniorVampireWord.c())*scale);
			break;
		case 9:
			batch.a(helpSelfDestructMummy, x+(panelWidth/2)-(helpSelfDestructMummy.b()/2)*scale, y-(helpSelfDestructMummy.c()/2)*scale, (helpSelfDestructMummy.b())*scale, (helpSelfDestructMummy.c())*scale);
			batch.a(helpSelfDestructMummy1, x+(panelWidth/2)-((helpSelfDestructMummy1.b())+50)*scale, y+(55*scale), (helpSelfDestructMummy1.b())*scale, (helpSelfDestructMummy1.c())*scale);
			batch.a(helpArrow, x+(panelWidth/2)-(helpArrow.b()/2)*scale, y+(panelHeight/2)-(helpArrow.c()/2)*scale, (helpArrow.b())*scale, (helpArrow.c())*scale);
			batch.a(helpSelfDestructMummy2, x+(panelWidth/2)+(50*scale), y+(65*scale), (helpSelfDestructMummy2.b())*scale, (helpSelfDestructMummy2.c())*scale);
			batch.a(helpSelfDestructMummyWord, x+(panelWidth/2)-(helpSelfDestructMummyWord.b()/2)*scale, y+panelHeight-(((helpSelfDestructMummyWord.c())+20))*scale, (helpSelfDestructMummyWord.b())*scale, (helpSelfDestructMummyWord.c())*scale);
			break;
		case 10:
			batch.a(helpSirDracula, x+(panelWidth/2)-(helpSirDracula.b()/2)*scale, y-(helpSirDracula.c()/2)*scale, (helpSirDracula.b())*scale, (helpSirDracula.c())*scale);
			batch.a(helpSirDracula1, x+(60*scale), y+(50*scale), (helpSirDracula1.b())*scale, (helpSirDracula1.c())*scale);
			batch.a(helpArrow, x+(panelWidth/2)-(helpArrow.b()/2)*scale, y+(panelHeight/2)-(helpArrow.c()/2)*scale, (helpArrow.b())*scale, (helpArrow.c())*scale);
			batch.a(helpSirDracula2, x+panelWidth-((helpSirDracula2.b())+30)*scale, y+(50*scale), (helpSirDracula2.b())*scale, (helpSirDracula2.c())*scale);
			batch.a(helpSirDraculaWord, x+(panelWidth/2)-(helpSirDraculaWord.b()/2)*scale, y+panelHeight-(((helpSirDraculaWord.c())+20))*scale, (helpSirDraculaWord.b())*scale, (helpSirDraculaWord.c())*scale);
			break;
		case 11:
			batch.a(helpKingMummy, x+(panelWidth/2)-(helpKingMummy.b()/2)*scale, y-(helpKingMummy.c()/2)*scale, (helpKingMummy.b())*scale, (helpKingMummy.c())*scale);
			batch.a(helpKingMummy1, x+(50*scale), y+(panelHeight/2)-(((helpKingMummy1.c()/2)+20))*scale, (helpKingMummy1.b())*scale, (helpKingMummy1.c())*scale);
			batch.a(helpArrow, x+(panelWidth/2)-(helpArrow.b()/2)*scale, y+(panelHeight/2)-(helpArrow.c()/2)*scale, (helpArrow.b())*scale, (helpArrow.c())*scale);
			batch.a(helpKingMummy2, x+panelWidth-((helpKingMummy2.b())+50)*scale, y+(panelHeight/2)-(((helpKingMummy2.c()/2)+5))*scale, (helpKingMummy2.b())*scale, (helpKingMummy2.c())*scale);
			batch.a(helpKingMummyWord, x+(panelWidth/2)-(helpKingMummyWord.b()/2)*scale, y+panelHeight-(((helpKingMummyWord.c())+20))*scale, (helpKingMummyWord.b())*scale, (helpKingMummyWord.c())*scale);
			break;
		case 12:
			batch.a(helpRepairKit, x+(panelWidth/2)-(helpRepairKit.b()/2)*scale, y-(helpRepairKit.c()/2)*scale, (helpRepairKit.b())*scale, (helpRepairKit.c())*scale);
			batch.a(helpWrench1, x+(panelWidth/2)-(helpWrench1.b()/2)*scale, y+(panelHeight/2)-((helpWrench1.c()/2)+10)*scale, (helpWrench1.b())*scale, (helpWrench1.c())*scale);
			batch.a(helpRepairKitWord, x+(panelWidth/2)-(helpRepairKitWord.b()/2)*scale, y+panelHeight-((helpRepairKitWord.c()+40))*scale, (helpRepairKitWord.b())*scale, (helpRepairKitWord.c())*scale);
			break;
		case 13:
			batch.a(helpBoom, x+(panelWidth/2)-(helpBoom.b()/2)*scale, y-(helpBoom.c()/2)*scale, (helpBoom.b())*scale, (helpBoom.c())*scale);
			batch.a(helpBoom1, x+(panelWidth/2)-(helpBoom1.b()/2)*scale, y+(panelHeight/2)-(helpBoom1.c()/2)*scale-(10*scale), (helpBoom1.b())*scale, (helpBoom1.c())*scale);
			batch.a(helpBoomWord, x+(panelWidth/2)-(helpBoomWord.b()/2)*scale, y+panelHeight-(helpBoomWord.c())*scale-(40*scale), (helpBoomWord.b())*scale, (helpBoomWord.c())*scale);
			break;
		case 14:
			// helpMagicKey1 ends at the panel middle and helpMagicKey2 starts there, so the two
			// sit side by side.
			batch.a(helpMagicKey, x+(panelWidth/2)-(helpMagicKey.b()/2)*scale, y-(helpMagicKey.c()/2)*scale, (helpMagicKey.b())*scale, (helpMagicKey.c())*scale);
			batch.a(helpMagicKey1, x+(panelWidth/2)-(helpMagicKey1.b())*scale, y+(95*scale), (helpMagicKey1.b())*scale, (helpMagicKey1.c())*scale);
			batch.a(helpMagicKey2, x+(panelWidth/2), y+(65*scale), (helpMagicKey2.b())*scale, (helpMagicKey2.c())*scale);
			batch.a(helpMagicKeyWord, x+(panelWidth/2)-(helpMagicKeyWord.b()/2)*scale, y+panelHeight-((helpMagicKeyWord.c())+30)*scale, (helpMagicKeyWord.b())*scale, (helpMagicKeyWord.c())*scale);
			break;
		case 15:
			batch.a(helpBarrier, x+(panelWidth/2)-(helpBarrier.b()/2)*scale, y-(helpBarrier.c()/2)*scale, (helpBarrier.b())*scale, (helpBarrier.c())*scale);
			batch.a(helpBarrier1, x+(panelWidth/2)-(helpBarrier1.b()/2)*scale, y+(panelHeight/2)-(helpBarrier1.c()/2)*scale-(15*scale), (helpBarrier1.b())*scale, (helpBarrier1.c())*scale);
			batch.a(helpBarrierWord, x+(panelWidth/2)-(helpBarrierWord.b()/2)*scale, y+panelHeight-(helpBarrierWord.c())*scale-(40*scale), (helpBarrierWord.b())*scale, (helpBarrierWord.c())*scale);
			break;
		case 16:
			batch.a(helpGrenade, x+(panelWidth/2)-(helpGrenade.b()/2)*scale, y-(helpGrenade.c()/2)*scale, (helpGrenade.b())*scale, (helpGrenade.c())*scale);
			batch.a(helpGrenade1, x+(panelWidth/2)-(helpGrenade1.b()/2)*scale, y+(panelHeight/2)-(helpGrenade1.c()/2)*scale-(10*scale), (helpGrenade1.b())*scale, (helpGrenade1.c())*scale);
			batch.a(helpGrenadeWord, x+(panelWidth/2)-(helpGrenadeWord.b()/2)*scale, y+panelHeight-((helpGrenadeWord.c()+40))*scale, (helpGrenadeWord.b())*scale, (helpGrenadeWord.c())*scale);
			break;
		case 17:
			batch.a(helpGameTips, x+(panelWidth/2)-(helpGameTips.b()/2)*scale, y-(helpGameTips.c()/2)*scale, (helpGameTips.b())*scale, (helpGameTips.c())*scale);
			batch.a(helpStep1, x+(panelWidth/2)-(helpStep1.b()/2)*scale, y+(panelHeight/2)-(helpStep1.c()/2)*scale-(25*scale), (helpStep1.b())*scale, (helpStep1.c())*scale);
			batch.a(helpStep1Word, x+(panelWidth/2)-(helpStep1Word.b()/2)*scale, y+panelHeight-(helpStep1Word.c())*scale-(40*scale), (helpStep1Word.b())*scale, (helpStep1Word.c())*scale);
			break;
		case 18:
			batch.a(helpGameTips, x+(panelWidth/2)-(helpGameTips.b()/2)*scale, y-(helpGameTips.c()/2)*scale, (helpGameTips.b())*scale, (helpGameTips.c())*scale);
			batch.a(helpStep2, x+(panelWidth/2)-(helpStep2.b()/2)*scale, y+(panelHeight/2)-(helpStep2.c()/2)*scale-(25*scale), (helpStep2.b())*scale, (helpStep2.c())*scale);
			batch.a(helpStep2Word, x+(panelWidth/2)-(helpStep2Word.b()/2)*scale, y+panelHeight-(helpStep2Word.c())*scale-(40*scale), (helpStep2Word.b())*scale, (helpStep2Word.c())*scale);
			break;
		case 19:
			batch.a(helpGameTips, x+(panelWidth/2)-(helpGameTips.b()/2)*scale, y-(helpGameTips.c()/2)*scale, (helpGameTips.b())*scale, (helpGameTips.c())*scale);
			batch.a(helpStep3, x+(panelWidth/2)-(helpStep3.b()/2)*scale, y+(panelHeight/2)-(helpStep3.c()/2)*scale-(25*scale), (helpStep3.b())*scale, (helpStep3.c())*scale);
			batch.a(helpStepWord3, x+(panelWidth/2)-(helpStepWord3.b()/2)*scale, y+panelHeight-(helpStepWord3.c())*scale-(40*scale), (helpStepWord3.b())*scale, (helpStepWord3.c())*scale);
			break;
		}
	}
	
	// Draws the full-screen overlay used for dimming and fading.
	private void drawFade(float alpha) {
		n gl = com.badlogic.gdx.h.f;
		gl.glEnable(n.GL_BLEND);
		gl.glBlendFunc(n.GL_ONE, n.GL_ONE_MINUS_SRC_ALPHA);
		camera.a();
		shapeRenderer.a(camera.f);
		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
		shapeRenderer.a(alpha);
		shapeRenderer.a();
		shapeRenderer.b();
	}
	
	/**
	 * Picks the track by world: 0 is forest, 1 is dust, 2 and above are desert. It then enters
	 * state 1, so onBack in state 2 uses it to leave mainMenu.
	 */
	public static void playLevelMusic() {
		if(LevelSelectScreen.currentLevel == 0) {
			SoundManager.playSound("music/forest.ogg");
		} else if(LevelSelectScreen.currentLevel == 1) {
			SoundManager.playSound("music/dust.ogg");
		} else {
			SoundManager.playSound("music/desert.ogg");
		}
		setState(1);
	}
	
	/**
	 * Repeats state 1's background and world pass with elapsed 0, giving a still world behind the
	 * menus, then dims it with drawFade(0.5). It ends with batch.b(), so callers call batch.a()
	 * and batch.d() again before their own menu.
	 */
	private void drawBackground() {
		n gl = com.badlogic.gdx.h.f;
		gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(n.GL_COLOR_BUFFER_BIT);
		camera.a();
		batch.a(camera.f);
		batch.c();
		batch.a();
		// Worlds 2 and 3 share backgroundNight; any other world value passes no background.
		switch(LevelSelectScreen.currentLevel) {
		case 0:
			batch.a(backgroundDay, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
			break;
		case 1:
			batch.a(backgroundDusk, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
			break;
		case 2:
			batch.a(backgroundNight, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
			break;
		case 3:
			batch.a(backgroundNight, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
			break;
		}
		batch.b();
		batch.a();
		batch.d();
		gameWorld.draw(0.0f);
		batch.b();
		drawFade(0.5f);
	}
	
	@Override
	public final void onEnd() {
		if(!rewardReady) {
			rewardReady = true;
		} else {
			rewardPending = true;
		}
	}

	@Override
	public final void render(float elapsed) {
		if(elapsed > maxElapsed) maxElapsed = elapsed;
		if(batch.a_3 > maxScore) maxScore = batch.a_3;
		switch(GameScreen.state) {
		case 1:
			if(gameWon) {
				// The reward decision waits 2 s after the win; musicStarted makes the block below
				// run only once per level.
				if(winDelay <= 2.0f) {
					winDelay += elapsed;
				} else if(!musicStarted) {
					musicStarted = true;
					boolean unlocked = false;
					// A reward is offered only the first time: world 0 levels 4, 7, 12 and 14 give
					// items 13, 12, 14 and 15, and world 1 level 3 gives item 16, each while
					// hintDisplay[item − 1] is 0. For example, world 0 level 7 with
					// hintDisplay[11] at 0 sets currentItem 12 and plays wrenchAnim.
					switch(LevelSelectScreen.currentLevel) {
					case 0:
						switch(levelIndex) {
						case 4:
							if(SaveManager.hintDisplay[12] == 0) {
								rewardPhase = true;
								unlocked = true;
								// rewardPending is cleared so touches wait for onEnd; the
								// unlocking sound is queued with the current time.
								rewardPending = false;
								currentItem = 13;
								SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
							}
							break;
						case 7:
							if(SaveManager.hintDisplay[11] == 0) {
								rewardPhase = true;
								unlocked = true;
								rewardPending = false;
								currentItem = 12;
								SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
							}
							break;
						case 12:
							if(SaveManager.hintDisplay[13] == 0) {
								rewardPhase = true;
								unlocked = true;
								rewardPending = false;
								currentItem = 14;
								SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
							}
							break;
						case 14:
							if(SaveManager.hintDisplay[14] == 0) {
								rewardPhase = true;
								unlocked = true;
								rewardPending = false;
								currentItem = 15;
								SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
							}
							break;
						}
						break;
					case 1:
						if(levelIndex == 3 && SaveManager.hintDisplay[15] == 0) {
							rewardPhase = true;
							unlocked = true;
							rewardPending = false;
							currentItem = 16;
							SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
						}
						break;
					}
					// Without a reward the level-clear screen opens at once. The rest of this
					// state-1 branch still runs for this frame, because the switch was already
					// taken.
					if(!unlocked) {
						currentItem = 0;
					}
					if (!unlocked) {
						pauseMenu.show();
						setState(3);
						SoundManager.playSoundOnce("music/game_win.ogg");
					}
				}
			}
			// The world keeps updating during every overlay phase and after the win; only input is
			// gated.
			gameWorld.update(elapsed);
			n gl = com.badlogic.gdx.h.f;
			gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(n.GL_COLOR_BUFFER_BIT);
			camera.a();
			batch.a(camera.f);
			batch.c();
			batch.a();
			switch(LevelSelectScreen.currentLevel) {
			case 0:
				batch.a(backgroundDay, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
				break;
			case 1:
				batch.a(backgroundDusk, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
				break;
			case 2:
				batch.a(backgroundNight, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
				break;
			case 3:
				batch.a(backgroundNight, 0.0f, 0.0f, 480.0f, 800.0f, 2, 2, 480, 800);
				break;
			}
			batch.b();
			batch.a();
			batch.d();
			gameWorld.draw(elapsed);
			// The ready/go sequence waits for the fade-in to end. At 1.5 s the thresholds fall at
			// 0.125, 0.25, 0.625, 0.75, 0.875, 1.0 and 1.375 s. ready2 moves from x 379 to 41,
			// ready1 holds at 41 and then goes to −268, go2 moves from 403 to 125, and go1 holds
			// at 125 and then goes to −130.
			if(readyPhase && !fading) {
				if(stepElapsed + elapsed <= stepDuration) {
					stepElapsed += elapsed;
					if(stepElapsed < stepDuration * 0.0833f) {
						batch.a(ready2, 379.0f, 250.0f, 398.0f, 122.0f);
					} else if(stepElapsed < stepDuration * 0.1666f) {
						batch.a(ready2, 41.0f, 250.0f, 398.0f, 122.0f);
					} else if(stepElapsed < stepDuration * 0.4166f) {
						batch.a(ready1, 41.0f, 250.0f, 398.0f, 122.0f);
					} else if(stepElapsed < stepDuration * 0.5f) {
						batch.a(ready1, -268.0f, 250.0f, 398.0f, 122.0f);
					} else if(stepElapsed < stepDuration * 0.5833f) {
						batch.a(go2, 403.0f, 250.0f, 231.0f, 124.0f);
					} else if(stepElapsed < stepDuration * 0.6666f) {
						batch.a(go2, 125.0f, 250.0f, 231.0f, 124.0f);
					} else if(stepElapsed < stepDuration * 0.9166f) {
						batch.a(go1, 125.0f, 250.0f, 231.0f, 124.0f);
					} else {
						batch.a(go1, -130.0f, 250.0f, 231.0f, 124.0f);
					}
				} else {
					// The frame in which the time runs out passes no image. The tap hints start
					// moving only now, after the sequence.
					readyPhase = false;
					if(tipVisible) {
						tipAnimating = true;
					}
				}
			}
			if(unlockPhase) {
				// countdownFrame is checked before it rises, so the star sound is queued once, at
				// frame 3 (15 / 5 in integer division).
				if(countdownFrame == (countdownLength / 5)) {
					SoundManager.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
				}
				if(countdownFrame <= countdownLength - 1) {
					++countdownFrame;
					// The argument to d.a runs from 0.5236 at frame 0 to 2.0944 at frame 15; for
					// example, frame 3 gives 0.5236 + 1.5708 × 3 / 15 = 0.8378.
					pulseScale = com.badlogic.gdx.math.d.a(0.5236f + 1.5708f * countdownFrame / countdownLength);
				} else {
					// Frame 15 is reached; the panel now waits for a tap in touchDown.
					levelDone = true;
				}
				// The panel size must be set before drawRewardItem, which reads panelWidth and
				// panelHeight for its layout.
				panelWidth = panelBaseWidth * pulseScale;
				panelHeight = panelBaseHeight * pulseScale;
				batch.a(helpBack, 240.0f - panelWidth / 2.0f, 300.0f - panelHeight / 2.0f, panelWidth, panelHeight);
				if(tipsEnabled) {
					batch.a(helpTips, 240.0f - (helpTips.b()/2) * pulseScale, 300.0f - (panelHeight / 2.0f) + 25.0f * pulseScale, helpTips.b() * pulseScale, helpTips.c() * pulseScale);
				}
				drawRewardItem(currentItem, 240.0f - panelWidth / 2.0f, 300.0f - panelHeight / 2.0f, pulseScale, batch);
				batch.a(helpTapToContinue, 240.0f - (helpTapToContinue.b()/2) * pulseScale, 300.0f + panelHeight / 2.0f - helpTapToContinue.c() * pulseScale + 5.0f * pulseScale, helpTapToContinue.b() * pulseScale, helpTapToContinue.c() * pulseScale);
			}
			if(endPhase) {
				// The frame falls back to 0 along the same curve. At frame 9 and below
				// (countdownLength × 0.66 = 9.9), batch.a receives frame / 9.9, for example 0.505
				// at frame 5, and 0 on the final frame. batch.a(1.0f) at the end of the block
				// restores 1.
				if(countdownFrame > 0) {
					--countdownFrame;
					pulseScale = com.badlogic.gdx.math.d.a(0.5236f + 1.5708f * countdownFrame / countdownLength);
					if(countdownFrame <= countdownLength * 0.66f) {
						batch.a(countdownFrame / (countdownLength * 0.66f));
					}
				} else {
					batch.a(countdownFrame / (countdownLength * 0.66f));
					endPhase = false;
					if(!gameWon) {
						// In world 0 level 1 the three step panels chain. Item 17 closes to 18, 18
						// closes to 19, and after 19 the test 19 <= 18 fails, so the ready/go
						// sequence starts.
						if(LevelSelectScreen.currentLevel == 0 && levelIndex == 1 && currentItem <= 18) {
							++currentItem;
							unlockPhase = true;
						} else {
							readyPhase = true;
						}
					} else {
						// When no package slot was free, touchDown reopened the panel after a win.
						// Closing it leads here, to the level-clear screen in state 3.
						pauseMenu.show();
						setState(3);
						SoundManager.playSoundOnce("music/game_win.ogg");
					}
				}
				panelWidth = panelBaseWidth * pulseScale;
				panelHeight = panelBaseHeight * pulseScale;
				batch.a(helpBack, 240.0f - panelWidth / 2.0f, 300.0f - panelHeight / 2.0f, panelWidth, panelHeight);
				drawRewardItem(currentItem, 240.0f - panelWidth / 2.0f, 300.0f - panelHeight / 2.0f, pulseScale, batch);
				batch.a(helpTapToContinue, 240.0f - (helpTapToContinue.b()/2) * pulseScale, 300.0f + panelHeight / 2.0f - helpTapToContinue.c() * pulseScale + 5.0f * pulseScale, helpTapToContinue.b() * pulseScale, helpTapToContinue.c() * pulseScale);
				batch.a(1.0f);
			}
			if(rewardPhase) {
				// Only items 12 to 16 have an animation. All share the point (240, 330), where
				// touchDown also places the reward item.
				switch(currentItem) {
				case 12:
					wrenchAnim.drawTimed(elapsed, 240.0f, 330.0f, batch, 0.0f, 0.0f, ammoTexture);
					break;
				case 13:
					bombAnim.drawTimed(elapsed, 240.0f, 330.0f, batch, 0.0f, 0.0f, ammoTexture);
					break;
				case 14:
					magicKeyAnim.drawTimed(elapsed, 240.0f, 330.0f, batch, 0.0f, 0.0f, ammoTexture);
					break;
				case 15:
					barrierAnim.drawTimed(elapsed, 240.0f, 330.0f, batch, 0.0f, 0.0f, ammoTexture);
					break;
				case 16:
					grenadeAnim.drawTimed(elapsed, 240.0f, 330.0f, batch, 0.0f, 0.0f, ammoTexture);
					break;
				}
				if(rewardReady) {
					rewardTapAnim.drawCycle(elapsed, 240.0f, 210.0f, batch, 3, 6, ammoTexture);
				}
			}
			// Wave banner: grows in, holds, then shrinks while fading out.
			if(waveBanner) {
				// Frames 1 to 15 grow the banner to 1.15 × d.a(...), frames 16 to 100 hold scale
				// 1, and frames 101 to 115 shrink it. From frame 105 on, batch.a receives 1 −
				// (frame − 100) / 9.9 × 0.5, for example 0.495 at frame 110.
				if(waveFrame <= waveFrames[0] - 1 ) {
					++waveFrame;
					waveScale = 1.15f * com.badlogic.gdx.math.d.a(0.5236f + 1.5708f * waveFrame / waveFrames[0]);
				} else if(waveFrame <= waveFrames[1] - 1) {
					++waveFrame;
					waveScale = 1.0f;
				} else if(waveFrame <= waveFrames[2] - 1) {
					++waveFrame;
					waveScale = 1.15f * com.badlogic.gdx.math.d.a(1.0472f + 1.5708f * (waveFrame - waveFrames[1]) / waveFrames[0]);
					if(waveFrame - waveFrames[1] >= waveFrames[0] * 0.33f) {
						batch.a(1.0f - (waveFrame - waveFrames[1]) / (waveFrames[0] * 0.66f) * 0.5f);
					}
				} else {
					// After frame 115 the banner still passes this frame with the last scale and
					// value 0, then switches off.
					batch.a(0.0f);
					waveBanner = false;
				}
				DigitRenderer.setAtlasDivided(waveNumber, 10);
				// The width adds the wave region, one glyph width per digit of levelValue and a
				// 20-unit gap, all scaled. For example, wave 12 has two digits, so the number
				// starts (b() + 20) × scale to the right of the left edge.
				float total_wave_width = ((wave.b() + String.valueOf(WaveSpawner.levelValue).length() * DigitRenderer.glyphW + 20) * waveScale);
				batch.a(wave, 240.0f - total_wave_width * 0.5f, 300.0f - wave.c() * waveScale * 0.5f, wave.b() * waveScale, wave.c() * waveScale);
				DigitRenderer.scale(waveScale);
				DigitRenderer.drawNumber(batch, WaveSpawner.levelValue, 240.0f - total_wave_width * 0.5f + (wave.b() + 20) * waveScale, 301.0f - DigitRenderer.glyphH * waveScale * 0.5f);
				batch.a(1.0f);
			}
			if(tipVisible) {
				// Steps 1, 2, 4, 5 and 6 slide the move hint between fixed points; step 3
				// alternates tap1 and tap2 at tapHintX and tapHintY. Only 0 and 1 are set here;
				// other steps come through the public tipStep.
				switch(tipStep) {
				case 1:	
					drawTapHint(elapsed, batch, 361.1f, 361.1f, 775.0f, 643.0f, 0.8f);
					break;
				case 2:
					drawTapHint(elapsed, batch, 361.1f, 361.1f, 577.0f, 445.0f, 0.8f);
					break;
				case 3:
					e scope = batch;
					if(tipAnimating) {
						// With tipScale 0.6, tap1 is passed while tipTimer <= 0.3 and tap2 for the
						// rest of the period.
						if(tipTimer + elapsed >= tipScale) tipTimer = 0.0f;
						else tipTimer += elapsed;
						if(tipTimer <= tipScale / 2.0f) scope.a(tap1, tapHintX, tapHintY, tap1.b(), tap1.c());
						else scope.a(tap2, tapHintX, tapHintY, tap2.b(), tap2.c());
					}
					break;
				case 4:
					drawTapHint(elapsed, batch, 274.0f, 140.0f, 610.0f, 610.0f, 0.8f);
					break;
				case 5:
					drawTapHint(elapsed, batch, 39.5f, 39.5f, 709.0f, 511.0f, 1.2f);
					break;
				case 6:
					drawTapHint(elapsed, batch, 39.5f, 39.5f, 577.0f, 445.0f, 0.8f);
					break;
				}
			}
			// Closes the batch sequence opened after gameWorld.draw.
			batch.b();
			break;
		case 2:
			// The menu updates before drawBackground so its state is current for this frame's
			// draw.
			mainMenu.update(elapsed);
			drawBackground();
			batch.a();
			batch.d();
			mainMenu.draw(elapsed, batch);
			batch.b();
			break;
		case 3:
			pauseMenu.update(elapsed);
			drawBackground();
			batch.a();
			batch.d();
			pauseMenu.draw(elapsed, batch);
			batch.b();
			break;
		case 4:
			menuScene.update(elapsed);
			drawBackground();
			batch.a();
			batch.d();
			menuScene.draw(elapsed, batch);
			batch.b();
			break;
		}
		// Fade in after the screen is (re)entered.
		if(fading) {
			// The fade-in lasts 20 render calls; the value falls from 0.965 at call 1 to 0.3 at
			// call 20. While it runs, the touch handlers return false and the ready/go sequence
			// waits.
			if(fadeTimer < fadeDuration) {
				++fadeTimer;
				drawFade(1.0f - 0.7f * fadeTimer / fadeDuration);
			} else {
				fading = false;
			}
		}
	}
	
	/**
	 * Two paths. In tutorial mode the GameWorld is reused with a null level, the wave banner
	 * starts and no ready sequence or hint runs. Otherwise the level named levelPrefix +
	 * levelIndex is loaded, the phases are reset, and currentItem is picked for a first-time hint.
	 * countdownFrame, bonusCount and stepElapsed are reset only on the second path.
	 */
	public final void loadLevel(boolean restart) {
		if(GameWorld.tutorialMode) {
			if(gameWorld == null) {
				gameWorld = new GameWorld(batch, context, null, this);
			} else {
				gameWorld.loadLevel((String)null);
				// restart reloads the map from a null array; any other call clears it.
				if(restart) {
					gameWorld.map.loadLevel((int[])null);
				} else {
					gameWorld.map.clear();
				}
			}
			waveFrame = 0;
			waveBanner = true;
			setState(1);
			tipVisible = false;
			tipStep = 0;
			tipAnimating = false;
			currentTip = null;
			readyPhase = false;
			unlockPhase = false;
			levelDone = false;
			endPhase = false;
			rewardPhase = false;
			rewardPending = false;
			rewardReady = false;
			waveDone = false;
			tipsEnabled = false;
			gameWon = false;
			winDelay = 0.0f;
			musicStarted = false;
		} else {
			if(gameWorld == null) {
				gameWorld = new GameWorld(batch, context, levelPrefix + levelIndex, this);
			} else {
				gameWorld.loadLevel(levelPrefix + levelIndex);
			}
			setState(1);
			countdownFrame = 0;
			bonusCount = 0;
			stepElapsed = 0.0f;
			readyPhase = true;
			unlockPhase = false;
			levelDone = false;
			endPhase = false;
			rewardPhase = false;
			rewardPending = false;
			rewardReady = false;
			waveDone = false;
			tipsEnabled = false;
			gameWon = false;
			winDelay = 0.0f;
			musicStarted = false;
			waveBanner = false;
			// Hint items per world and level: world 0 maps levels 1, 2, 3, 5, 6 and 10 to items
			// 17, 2, 6, 7, 1 and 3; world 1 maps levels 1, 2, 5 and 12 to 8, 4, 10 and 5; world 2
			// maps levels 1 and 4 to 9 and 11. Every other level gets 0.
			switch(LevelSelectScreen.currentLevel) {
			case 0:
				switch(levelIndex) {
				case 1:
					currentItem = 17;
					break;
				case 2:
					currentItem = 2;
					break;
				case 3:
					currentItem = 6;
					break;
				case 5:
					currentItem = 7;
					break;
				case 6:
					currentItem = 1;
					break;
				case 10:
					currentItem = 3;
					break;
				default:
					currentItem = 0;
					break;
				}
				break;
			case 1:
				switch(levelIndex) {
				case 1:
					currentItem = 8;
					break;
				case 2:
					currentItem = 4;
					break;
				case 5:
					currentItem = 10;
					break;
				case 12:
					currentItem = 5;
					break;
				default:
					currentItem = 0;
					break;
				}
				break;
			case 2:
				switch(levelIndex) {
				case 1:
					currentItem = 9;
					break;
				case 4:
					currentItem = 11;
					break;
				default:
					currentItem = 0;
					break;
				}
				break;
			default:
				currentItem = 0;
				break;
			}
			// A hint not yet shown replaces the ready sequence with its panel, and the ready
			// sequence follows once the panel closes. For example, world 1 level 5 gives item 10,
			// so hintDisplay[9] == 0 opens the panel first.
			if(currentItem != 0 && SaveManager.hintDisplay[currentItem - 1] == 0 && !GameWorld.tutorialMode) {
				unlockPhase = true;
				readyPhase = false;
			}
			// Only world 0 level 1 starts the tap hints, at step 1 with a fresh timer.
			if(LevelSelectScreen.currentLevel == 0 && levelIndex == 1) {
				tipVisible = true;
				tipStep = 1;
				tipTimer = 0.0f;
				tipAnimating = false;
				currentTip = null;
			} else {
				tipVisible = false;
				tipStep = 0;
				tipAnimating = false;
				currentTip = null;
			}
		}
		// A garbage collection is requested after each load.
		System.gc();
	}
	
	@Override
	public final boolean a(float amountX, float amountY) {
		return super.a(amountX, amountY);
	}
	
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		camera.a(touchStart.a(x, y, 0.0f));
		camera.a(downPoint.a(x, y, 0.0f));
		if(fading) return false;
		touchHandled = false;
		dragging = false;
        if(!touchLocked) {
			switch(GameScreen.state) {
			case 1:
				if(unlockPhase) {
					// Taps before the panel reaches full size are ignored. Once it has, the hint
					// is marked as shown and the shrink starts.
					if(levelDone) {
						SaveManager.hintDisplay[currentItem-1] = 1;
						endPhase = true;
						unlockPhase = false;
						levelDone = false;
					}
				} else if(rewardPhase) {
					// Waits for the second onEnd, then looks for the first package slot whose
					// packageProps entry is 0; -1 means every slot is taken.
					if(rewardPending) {
						int packIndex = -1;
						for(int i = 0; i < SaveManager.packageProps.length; ++i) {
							if(SaveManager.packageProps[i] == 0) {
								packIndex = i;
								break;
							}
						}
						if(packIndex != -1) {
							waveDone = true;
							// Items 12 to 16 map to slot types 2, 1, 3, 4 and 5. propCounts and
							// propLocked use index type − 1; for example, item 12 gives type 2 and
							// index 1.
							switch(currentItem) {
							case 12:
								gameWorld.spawner.slots[packIndex] = new Slot(2, 0, packIndex, context, gameWorld.spawner, this);
								SaveManager.packageProps[packIndex] = 2;
								SaveManager.propCounts[1] = 1;
								gameWorld.spawner.slots[packIndex].item.position2.a(240.0f, 330.0f);
								SaveManager.propLocked[1] = false;
								break;
							case 13:
								gameWorld.spawner.slots[packIndex] = new Slot(1, 0, packIndex, context, gameWorld.spawner, this);
								SaveManager.packageProps[packIndex] = 1;
								SaveManager.propCounts[0] = 1;
								gameWorld.spawner.slots[packIndex].item.position2.a(240.0f, 330.0f);
								SaveManager.propLocked[0] = false;
								break;
							case 14:
								gameWorld.spawner.slots[packIndex] = new Slot(3, 0, packIndex, context, gameWorld.spawner, this);
								SaveManager.packageProps[packIndex] = 3;
								SaveManager.propCounts[2] = 1;
								gameWorld.spawner.slots[packIndex].item.position2.a(240.0f, 330.0f);
								SaveManager.propLocked[2] = false;
								break;
							case 15:
								gameWorld.spawner.slots[packIndex] = new Slot(4, 0, packIndex, context, gameWorld.spawner, this);
								SaveManager.packageProps[packIndex] = 4;
								SaveManager.propCounts[3] = 1;
								gameWorld.spawner.slots[packIndex].item.position2.a(240.0f, 330.0f);
								SaveManager.propLocked[3] = false;
								break;
							case 16:
								gameWorld.spawner.slots[packIndex] = new Slot(5, 0, packIndex, context, gameWorld.spawner, this);
								SaveManager.packageProps[packIndex] = 5;
								SaveManager.propCounts[4] = 1;
								gameWorld.spawner.slots[packIndex].item.position2.a(240.0f, 330.0f);
								SaveManager.propLocked[4] = false;
								break;
							}
							// The velocity is one thirtieth of the offset from the start point to
							// position. For example, a slot item at (60, 100) starting from (240,
							// 330) gets (−6, −7.67).
							gameWorld.spawner.slots[packIndex].item.velocity.a(
								(gameWorld.spawner.slots[packIndex].item.position.a - gameWorld.spawner.slots[packIndex].item.position2.a) / 30.0f,
								(gameWorld.spawner.slots[packIndex].item.position.b - gameWorld.spawner.slots[packIndex].item.position2.b) / 30.0f
							);
							gameWorld.spawner.slots[packIndex].item.active = true;
							// waveDone, set above, now blocks gameplay input while the item is
							// active in state 7.
							gameWorld.spawner.slots[packIndex].item.state = 7;
						} else {
							// With no free slot the prop is still unlocked. The hint panel reopens
							// with helpTips, and because gameWon is set, closing it leads to the
							// level-clear screen.
							switch(currentItem) {
							case 12:
								SaveManager.propCounts[1] = 1;
								SaveManager.propLocked[1] = false;
								break;
							case 13:
								SaveManager.propCounts[0] = 1;
								SaveManager.propLocked[0] = false;
								break;
							case 14:
								SaveManager.propCounts[2] = 1;
								SaveManager.propLocked[2] = false;
								break;
							case 15:
								SaveManager.propCounts[3] = 1;
								SaveManager.propLocked[3] = false;
								break;
							case 16:
								SaveManager.propCounts[4] = 1;
								SaveManager.propLocked[4] = false;
								break;
							}
							waveDone = false;
							unlockPhase = true;
							tipsEnabled = true;
						}
						rewardPhase = false;
						rewardPending = false;
						// The hint is marked as shown on both paths, so the reward is not offered
						// again for this item.
						SaveManager.hintDisplay[currentItem - 1] = 1;
					}
				} else if(!readyPhase && !endPhase && !waveDone && !waveBanner) {
					gameWorld.touchDown(downPoint, this);
				}
				break;
			case 2:
				// The menus receive the converted point and this screen, so their buttons can call
				// the show, restart and next methods.
				mainMenu.onInputWithStage(downPoint, this);
				break;
			case 3:
				pauseMenu.onInputWithStage(downPoint, this);
				break;
			case 4:
				menuScene.onInputWithStage(downPoint, this);
				break;
			}
		}
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer) {
		camera.a(releasePoint.a(x, y, 0.0f));
		if(fading) return false;
		touchLocked = false;
		touchHandled = false;
		dragging = false;
		switch(GameScreen.state) {
		case 1:
			if(!readyPhase && !unlockPhase && !rewardPhase && !endPhase && !waveDone && !waveBanner) {
				gameWorld.touchUp(releasePoint);
			}
			break;
		case 2:
			mainMenu.onInput(releasePoint);
			break;
		case 3:
			pauseMenu.onInput(releasePoint);
			break;
		case 4:
			menuScene.onInput(releasePoint);
			break;
		}
		return super.touchUp(x, y, pointer);
	}
	
	@Override
	public final void onBack() {
		switch(GameScreen.state) {
		case 1:
			if(!readyPhase && !unlockPhase && !rewardPhase && !endPhase && !waveDone && !waveBanner && !fading) {
				showPauseMenu();
			}
			break;
		case 2:
			playLevelMusic();
			break;
		}
	}

	@Override
	public final boolean b(int x, int y, int pointer) {
		camera.a(upPoint.a(x, y, 0.0f));
		if(fading) return false;
		if(!readyPhase && !unlockPhase && !rewardPhase && !endPhase && !waveDone && !waveBanner) {
		    gameWorld.map.onTouch(upPoint.a, upPoint.b, pointer);
		}
		return super.b(x, y, pointer);
	}

	/**
	 * Each pack or texture is checked with assetManager.b; if one is missing, progress is saved
	 * and the process exits with code 0. Regions are looked up only after their pack is loaded,
	 * and panelBaseWidth and panelBaseHeight depend on helpBack, so the order of the blocks
	 * matters.
	 */
	public final void loadTextures() {
		if(game.assetManager.b("data/gameReadyPauseOver.pack")) {
			levelPack = (com.badlogic.gdx.graphics.g2d.b) game.assetManager.a("data/gameReadyPauseOver.pack", com.badlogic.gdx.graphics.g2d.b.class);
			effectTextures = (g) levelPack.a().iterator().next();
		} else {
			SaveManager.save();
			System.exit(0);
		}
		if(game.assetManager.b("data/allmonsters.png")) {
			monstersTexture = (g) game.assetManager.a("data/allmonsters.png", g.class);
			monstersTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		if(game.assetManager.b("data/allweaponAmmoItem.pack")) {
			weaponPack = (com.badlogic.gdx.graphics.g2d.b) game.assetManager.a("data/allweaponAmmoItem.pack", com.badlogic.gdx.graphics.g2d.b.class);
			ammoTexture = (g) weaponPack.a().iterator().next();
		} else {
			SaveManager.save();
			System.exit(0);
		}
		// Field names do not always match the atlas names. rocketIcon and rocketSprite take key1
		// and magickeyjump, mineIcon and mineSprite take Wrench1 and wrenchjump, and spikeIcon and
		// spikeSprite take obstacle1 and barrierjump.
		arrowRegion = new k(weaponPack.a("arrow"));
		shellsRegion = new k(weaponPack.a("Shells"));
		frozenShellsRegion = new k(weaponPack.a("frozenShells"));
		toxicRegion = new k(weaponPack.a("toxic"));
		doubleShellsRegion = new k(weaponPack.a("doubleshells"));
		sparkTexture = new k(weaponPack.a("combo"));
		sideTexture = new k(weaponPack.a("amazing"));
		numberAtlas = new k(weaponPack.a("number"));
		targetTexture = new k(weaponPack.a("good"));
		box1Region = new k(weaponPack.a("box1"));
		box2Region = new k(weaponPack.a("box2"));
		box3Region = new k(weaponPack.a("box3"));
		numberSmallRegion = new k(weaponPack.a("numbersmall"));
		numberBigRegion = new k(weaponPack.a("numberbig"));
		menuButtonTexture = new k(weaponPack.a("pause"));
		grenadeSprite = new k(weaponPack.a("grenadejump"));
		grenadeIcon = new k(weaponPack.a("grenade1"));
		bombIcon = new k(weaponPack.a("boom1"));
		bombSprite = new k(weaponPack.a("boomjump"));
		rocketIcon = new k(weaponPack.a("key1"));
		rocketSprite = new k(weaponPack.a("magickeyjump"));
		mineIcon = new k(weaponPack.a("Wrench1"));
		mineSprite = new k(weaponPack.a("wrenchjump"));
		bigCoinRegion = new k(weaponPack.a("bigcoin"));
		pauseGlow = new k(weaponPack.a("bigcoin2"));
		slotBackground = new k(weaponPack.a("Shelf"));
		spikeIcon = new k(weaponPack.a("obstacle1"));
		spikeSprite = new k(weaponPack.a("barrierjump"));
		if(game.assetManager.b("data/b1.jpg", g.class)) {
			backgroundDay = (g) game.assetManager.a("data/b1.jpg", g.class);
			backgroundDay.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		if(game.assetManager.b("data/b2.jpg", g.class)) {
			backgroundDusk = (g) game.assetManager.a("data/b2.jpg", g.class);
			backgroundDusk.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		if(game.assetManager.b("data/b3.jpg", g.class)) {
			backgroundNight = (g) game.assetManager.a("data/b3.jpg", g.class);
			backgroundNight.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		// retry1, levels1 and menu1 are each looked up twice, into different fields used by
		// different sub-screens.
		introTexture = new k(levelPack.a("levelfailed3"));
		backButtonRegion = new k(levelPack.a("backb"));
		retryTexture = new k(levelPack.a("retry1"));
		menuRegion = new k(levelPack.a("menu1"));
		digitTexture = new k(levelPack.a("scorenumber"));
		nextTexture = new k(levelPack.a("levels1"));
		backRegion = new k(levelPack.a("back"));
		nextRegion = new k(levelPack.a("next1"));
		levelClearedRegion = new k(levelPack.a("levelcleared"));
		emptyStarTexture = new k(levelPack.a("star2"));
		scoreRegion = new k(levelPack.a("score"));
		goldRegion = new k(levelPack.a("gold"));
		resultNumberBigRegion = new k(levelPack.a("numberbig"));
		bestRegion = new k(levelPack.a("best"));
		resultNumberSmallRegion = new k(levelPack.a("numbersmall"));
		titleTexture = new k(levelPack.a("level"));
		numberTexture = new k(levelPack.a("levelnumber"));
		pauseRetryRegion = new k(levelPack.a("retry1"));
		resumeRegion = new k(levelPack.a("resume1"));
		pauseLevelsRegion = new k(levelPack.a("levels1"));
		pauseMenuRegion = new k(levelPack.a("menu1"));
		soundRegion = new k(levelPack.a("s1"));
		soundOffRegion = new k(levelPack.a("sx1"));
		vibrationRegion = new k(levelPack.a("v1"));
		vibrationOffRegion = new k(levelPack.a("vx1"));
		menuTexture = new k(levelPack.a("shop1"));
		ready1 = new k(levelPack.a("ready1"));
		ready2 = new k(levelPack.a("ready2"));
		go1 = new k(levelPack.a("go1"));
		go2 = new k(levelPack.a("go2"));
		if(game.assetManager.b("data/help.pack", com.badlogic.gdx.graphics.g2d.b.class)) {
			helpPack = (com.badlogic.gdx.graphics.g2d.b) game.assetManager.a("data/help.pack", com.badlogic.gdx.graphics.g2d.b.class);
		} else {
			SaveManager.save();
			System.exit(0);
		}
		helpArrow = new k(helpPack.a("arrow"));
		helpBack = new k(helpPack.a("back"));
		helpBack1 = new k(helpPack.a("back1"));
		helpBarrier = new k(helpPack.a("barrier"));
		helpBarrier1 = new k(helpPack.a("Barrier1"));
		helpBarrierWord = new k(helpPack.a("barrierword"));
		helpBoom = new k(helpPack.a("boom"));
		helpBoom1 = new k(helpPack.a("boom1"));
		helpBoomWord = new k(helpPack.a("boomword"));
		helpCannon = new k(helpPack.a("cannon"));
		helpCannon1 = new k(helpPack.a("cannon1"));
		helpCannonWord = new k(helpPack.a("cannonword"));
		helpFrostCannon = new k(helpPack.a("frostcannon"));
		helpFrostCannon1 = new k(helpPack.a("frostcannon1"));
		helpFrostCannonWord = new k(helpPack.a("frostcannonword"));
		helpGrenade = new k(helpPack.a("grenade"));
		helpGrenade1 = new k(helpPack.a("grenade1"));
		helpGrenadeWord = new k(helpPack.a("grenadeword"));
		helpJuniorVampire = new k(helpPack.a("juniorvampire"));
		helpJuniorVampire1 = new k(helpPack.a("juniorvampire1"));
		helpJuniorVampireWord = new k(helpPack.a("juniorvampireword"));
		helpKingMummy = new k(helpPack.a("kingmummy"));
		helpKingMummy1 = new k(helpPack.a("kingmummy1"));
		helpKingMummy2 = new k(helpPack.a("kingmummy2"));
		helpKingMummyWord = new k(helpPack.a("kingmummyword"));
		helpLeaf = new k(helpPack.a("leaf"));
		helpMagicKey = new k(helpPack.a("magickey"));
		helpMagicKey1 = new k(helpPack.a("magickey1"));
		helpMagicKey2 = new k(helpPack.a("magickey2"));
		helpMagicKeyWord = new k(helpPack.a("magickeyword"));
		helpNumber = new k(helpPack.a("number"));
		helpNumberBack = new k(helpPack.a("numberback"));
		helpPoisonCannon = new k(helpPack.a("poisoncannon"));
		helpPoisonCannon1 = new k(helpPack.a("poisoncannon1"));
		helpPoisonCannonWord = new k(helpPack.a("poisoncannonword"));
		helpRepairKit = new k(helpPack.a("repairkit"));
		helpRepairKitWord = new k(helpPack.a("repairkitword"));
		helpRepeaterCannon = new k(helpPack.a("repeatercannon"));
		helpRepeaterCannon1 = new k(helpPack.a("repeatercannon1"));
		helpRepeaterCannonWord = new k(helpPack.a("repeatercannonword"));
		helpSelfDestructMummy = new k(helpPack.a("selfdestructmummy"));
		helpSelfDestructMummy1 = new k(helpPack.a("selfdestructmummy1"));
		helpSelfDestructMummy2 = new k(helpPack.a("selfdestructmummy2"));
		helpSelfDestructMummyWord = new k(helpPack.a("selfdestructmummyword"));
		helpSirDracula = new k(helpPack.a("sirdracula"));
		helpSirDracula1 = new k(helpPack.a("sirdracula1"));
		helpSirDracula2 = new k(helpPack.a("sirdracula2"));
		helpSirDraculaWord = new k(helpPack.a("sirdraculaword"));
		helpTapToContinue = new k(helpPack.a("taptocontinue"));
		helpWerewolfWarrior = new k(helpPack.a("werewolfwarrior"));
		helpWerewolfWarrior1 = new k(helpPack.a("werewolfwarrior1"));
		helpWerewolfWarrior2 = new k(helpPack.a("werewolfwarrior2"));
		helpWerewolfWarriorWord = new k(helpPack.a("werewolfwarriorword"));
		helpWerewolfWizard = new k(helpPack.a("werewolfwizard"));
		helpWerewolfWizard1 = new k(helpPack.a("werewolfwizard1"));
		helpWerewolfWizard2 = new k(helpPack.a("werewolfwizard2"));
		helpWerewolfWizardWord = new k(helpPack.a("werewolfwizardword"));
		helpWrench1 = new k(helpPack.a("wrench1"));
		helpTips = new k(helpPack.a("tips"));
		helpDelete = new k(helpPack.a("delete"));
		helpDeleteWord = new k(helpPack.a("deleteword"));
		helpGameTips = new k(helpPack.a("gameTips"));
		helpStep1 = new k(helpPack.a("step1"));
		helpStep1Word = new k(helpPack.a("step1word"));
		helpStep2 = new k(helpPack.a("step2"));
		helpStep2Word = new k(helpPack.a("step2word"));
		helpStep3 = new k(helpPack.a("step3"));
		helpStepWord3 = new k(helpPack.a("stepword3"));
		// Must follow the helpBack lookup; render scales these base sizes by pulseScale.
		panelBaseWidth = helpBack.b();
		panelBaseHeight = helpBack.c();
		// These regions come from weaponPack but are taken last; render uses them only for the
		// wave banner and tap hints.
		wave = new k(weaponPack.a("wave"));
		waveNumber = new k(weaponPack.a("wavenumber"));
		tap1 = new k(weaponPack.a("tap1"));
		tap2 = new k(weaponPack.a("tap2"));
		move = new k(weaponPack.a("move"));
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		camera.a(touchCurrent.a(x, y, 0.0f));
		camera.a(dragPoint.a(x, y, 0.0f));
		if(fading) return false;
		if(GameScreen.state == 1 && !readyPhase && !unlockPhase && !rewardPhase && !endPhase && !waveDone && !waveBanner && !dragging) {
			gameWorld.touchDragged(dragPoint, this);
		}
		return super.touchDragged(x, y, pointer);
	}
	
	/**
	 * Opens level select with 2, stops the current world's track by the same world rule as
	 * playLevelMusic, and starts the menu music.
	 */
	public final void showGameOver() {
		game.showLevelSelect(2);
		if(LevelSelectScreen.currentLevel == 0) {
			SoundManager.stopSound("music/forest.ogg");
		} else if(LevelSelectScreen.currentLevel == 1) {
			SoundManager.stopSound("music/dust.ogg");
		} else {
			SoundManager.stopSound("music/desert.ogg");
		}
		SoundManager.playSound("music/mainmenu_bg.ogg");
	}
	
	/**
	 * Sends handler message 6, as setState(1) does, then stops the world track and starts the menu
	 * music.
	 */
	public final void showMainMenu() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		game.showMainMenu();
		if(LevelSelectScreen.currentLevel == 0) {
			SoundManager.stopSound("music/forest.ogg");
		} else if(LevelSelectScreen.currentLevel == 1) {
			SoundManager.stopSound("music/dust.ogg");
		} else {
			SoundManager.stopSound("music/desert.ogg");
		}
		SoundManager.playSound("music/mainmenu_bg.ogg");
	}
	
	/**
	 * In tutorial mode restart reloads the map instead of clearing it; the flag has no effect on
	 * the other path.
	 */
	public final void restartLevel() {
		loadLevel(true);
		setState(1);
	}
	
	/**
	 * Outside tutorial mode the level advances; after 16, worlds 0 and 1 move to the next world at
	 * level 1. For example, world 0 becomes currentLevel 1 with prefix "level_2_", so the next
	 * name is "level_2_1". In tutorial mode the wave counters advance instead, the tutorial waves
	 * are rebuilt and the wave banner replays.
	 */
	public final void nextLevel() {
		if(!GameWorld.tutorialMode) {
			++levelIndex;
			if(levelIndex > 16) {
				if(LevelSelectScreen.currentLevel <= 1) {
					++LevelSelectScreen.currentLevel;
					levelPrefix = "level_" + (LevelSelectScreen.currentLevel + 1) + "_";
					levelIndex = 1;
				} else if(LevelSelectScreen.currentLevel == 2) {
					MonsterWarActivity.instance.handler.sendEmptyMessage(6);
					game.showCoinShop(1);
					if(LevelSelectScreen.currentLevel == 0) {
						SoundManager.stopSound("music/forest.ogg");
					} else if(LevelSelectScreen.currentLevel == 1) {
						SoundManager.stopSound("music/dust.ogg");
					} else {
						SoundManager.stopSound("music/desert.ogg");
					}
					SoundManager.playSound("music/mainmenu_bg.ogg");
					return;
				}
			}
			loadLevel(false);
			// mainMenu is reset after the load so it does not keep state from a previous visit.
			mainMenu.reset();
			setState(1);
		} else {
			gameWorld.killCount = 0;
			++WaveSpawner.levelValue;
			++SaveManager.wave;
			gameWorld.tutorial.clear();
			gameWorld.tutorial.prepareWaves();
			gameWorld.tutorial.initTimers();
			
			waveFrame = 0;
			waveBanner = true;
			setState(1);
    
			// The lifetime combo score is added to WaveSpawner.clearedCount each time a tutorial
			// wave advances.
			WaveSpawner.clearedCount += ComboScore.lifetimeScore;

			GameWorld.audioManager.reset();
		}
	}
	
	/**
	 * Same music switch as showMainMenu, but it opens the coin shop with 2.
	 */
	public final void restartToMenu() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		game.showCoinShop(2);
		if(LevelSelectScreen.currentLevel == 0) {
			SoundManager.stopSound("music/forest.ogg");
		} else if(LevelSelectScreen.currentLevel == 1) {
			SoundManager.stopSound("music/dust.ogg");
		} else {
			SoundManager.stopSound("music/desert.ogg");
		}
		SoundManager.playSound("music/mainmenu_bg.ogg");
	}
	
	/**
	 * Each AnimationPlayer is built and not stored, so any effect comes from its constructor.
	 */
	public final void preloadAnimations() {
		new AnimationPlayer(1, R.drawable.activaiton_sign, context, this);
		new AnimationPlayer(4, R.drawable.crossbow_boom, context, this);
		new AnimationPlayer(4, R.drawable.bomb, context, this);
		new AnimationPlayer(4, R.drawable.boxblock_hit1, context, this);
		new AnimationPlayer(4, R.drawable.boxblock_hit2, context, this);
		new AnimationPlayer(4, R.drawable.boxblock_hit3, context, this);
		new AnimationPlayer(4, R.drawable.boxblock_hit4, context, this);
		new AnimationPlayer(4, R.drawable.boxblock_recovery, context, this);
		new AnimationPlayer(1, R.drawable.warn, context, this);
		new AnimationPlayer(2, R.drawable.boundcoin, context, this);
		new AnimationPlayer(4, R.drawable.dbcannonshell_boom, context, this);
		new AnimationPlayer(4, R.drawable.grenadebomb, context, this);
		new AnimationPlayer(4, R.drawable.iceshell_boom, context, this);
		new AnimationPlayer(4, R.drawable.iceshell_dis, context, this);
		new AnimationPlayer(1, R.drawable.flashbox, context, this);
		new AnimationPlayer(1, R.drawable.flashweapon, context, this);
		new AnimationPlayer(4, R.drawable.cannon_boom, context, this);
		new AnimationPlayer(4, R.drawable.stoneblock_attacked, context, this);
		new AnimationPlayer(4, R.drawable.stoenblock_damage, context, this);
		new AnimationPlayer(4, R.drawable.obstaclehit1, context, this);
		new AnimationPlayer(4, R.drawable.obstaclehit2, context, this);
		new AnimationPlayer(4, R.drawable.obstaclehit3, context, this);
		new AnimationPlayer(4, R.drawable.obstaclehit4, context, this);
		new AnimationPlayer(4, R.drawable.toxicshell_boom, context, this);
		new AnimationPlayer(4, R.drawable.newrecord, context, this);
		new AnimationPlayer(4, R.drawable.star, context, this);
	}

	/**
	 * Restarts the 20-frame fade-in; input is ignored until it ends.
	 */
	public final void startFadeIn() {
		fading = true;
		fadeTimer = 0;
	}
	
	/**
	 * Stops the current world's track before entering state 2, and resets mainMenu so it starts
	 * from its initial layout; playLevelMusic restarts the track on resume.
	 */
	public final void showPauseMenu() {
		if(LevelSelectScreen.currentLevel == 0) {
			SoundManager.stopSound("music/forest.ogg");
		} else if(LevelSelectScreen.currentLevel == 1) {
			SoundManager.stopSound("music/dust.ogg");
		} else {
			SoundManager.stopSound("music/desert.ogg");
		}

		setState(2);
		mainMenu.reset();
	}
}
