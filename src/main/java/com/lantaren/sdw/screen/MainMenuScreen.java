/*
 * Shows the title screen: a background, a logo and six buttons, with a 20-frame fade-in during
 * which touches are ignored. The calls must come in order: the constructor sets up the camera and
 * batch, loadAssets fills the texture and regions from the game's asset manager and exits after a
 * save if either asset is absent, createButtons builds the buttons from those regions and restarts
 * the fade, and only then may render and the touch handlers run. Presses and releases go to the
 * buttons in a fixed order and the first button that accepts one ends the search; unmatched
 * touches go to BaseScreen.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.h;
import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;

public final class MainMenuScreen extends BaseScreen
{
  private MenuButton moreButton;
  private MenuButton helpButton;
  private MenuButton musicButton;
  private MenuButton playButton;
  private MenuButton rateButton;
  private MenuButton soundButton;
  private g backgroundTexture;
  private b atlas;
  private k logoRegion;
  private k playRegion;
  private k rateRegion;
  private k moreRegion;
  private k helpRegion;
  private k soundOnRegion;
  private k soundOffRegion;
  private k musicOnRegion;
  private k musicOffRegion;  
  /**
   * Starts true and is set true again by createButtons and on every fade frame; both touch
   * handlers return false while it is set.
   */
  private boolean transitioning = true;
  private Context context;
  private boolean loaded = false;
  private com.badlogic.gdx.math.g touchDownPoint = new com.badlogic.gdx.math.g();
  private com.badlogic.gdx.math.g touchUpPoint = new com.badlogic.gdx.math.g();
  /**
   * Layout values in the 480 by 800 space that the background covers, read only by createButtons.
   */
  private float playX = 235F;
  private float playY = 497F;
  private float playWidth = 257F;
  private float playHeight = 142F;
  private float rateX = 45F;
  private float moreX = 663F;
  private float moreWidth = 75F;
  private float moreHeight = 81F;
  private float helpX = 123F;
  private float helpY = 663F;
  private float helpWidth = 75F;
  private float helpHeight = 81F;
  private float soundX = 201F;
  private float soundY = 663F;
  private float soundWidth = 75F;
  private float soundHeight = 81F;
  private float musicX = 358F;
  private float musicY = 660F;
  private float musicWidth = 75F;
  private float musicHeight = 75F;
  private float gameX = 438F;
  private float gameY = 660F;
  private float gameWidth = 75F;
  private float gameHeight = 75F;
  

  public MainMenuScreen(MonsterWarGame game, Context context)
  {
    this.context = context;
    this.game = game;
    camera = new o();
    camera.b();
    camera.a.a(240.0F, 400.0F, 0.0F);
    batch = new e((byte) 0);
    camera.a();
    batch.a(camera.f);
  }

  public final void loadAssets()
  {
   // A missing asset saves progress and quits the app.
   if(game.assetManager.b("data/mainscreen_background.jpg", g.class))
   {
    backgroundTexture = (g)game.assetManager.a("data/mainscreen_background.jpg", g.class);
    backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
   }
   else{
     SaveManager.save();
     System.exit(0);
   }
   if(game.assetManager.b("data/mainscreen.pack", b.class))
    atlas = (b)game.assetManager.a("data/mainscreen.pack", b.class);
   else{
     SaveManager.save();
     System.exit(0);
   }
    // Reached only when both checks passed, since a failed check exits. Each region wraps the
    // atlas entry for one name, and the pairs vx1/v1 and sx1/s1 become the off/on regions of the
    // two buttons that take two regions.
    logoRegion = new k(atlas.a("logo"));
    playRegion = new k(atlas.a("play1"));
    rateRegion = new k(atlas.a("rate1"));
    moreRegion = new k(atlas.a("more"));
    helpRegion = new k(atlas.a("help1"));
    soundOffRegion = new k(atlas.a("vx1"));
    soundOnRegion = new k(atlas.a("v1"));
    musicOffRegion = new k(atlas.a("sx1"));
    musicOnRegion = new k(atlas.a("s1"));
   
  }
  
  /**
   * render counts fadeFrame up to fadeFrames; createButtons resets it to 0.
   */
  private int fadeFrames = 20;
  private int fadeFrame = 0;
  private float fadeSpeed = 0.3F;
  public j shapeRenderer = new j((byte) 0);

  @Override
  public final void render(float delta)
  {
    n gl = h.f;
    gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
    gl.glClear(n.GL_COLOR_BUFFER_BIT);
    batch.c();
    batch.a();
    batch.a(backgroundTexture, 0.0F, 0.0F, 480.0F, 800.0F, 2,2,480,800);
    batch.b();
    batch.a();
    batch.d();
    batch.a(logoRegion, 13.0F,50.0F,450.0F, 275.0F );
    playButton.draw(batch);
    rateButton.draw(batch);
    helpButton.draw(batch);
    moreButton.draw(batch);
    soundButton.draw(batch);
    musicButton.draw(batch);
    batch.b();
    
    // Fade-in overlay; input is ignored while it runs.
    if(fadeFrame < this.fadeFrames)
	   {
		   this.fadeFrame++;
		   // Set on every fade frame, so it stays true through all 20 overlay frames and is
		   // cleared on the first render after them.
		   transitioning = true;
	     // With fadeFrames at 20, f is 0.965 on frame 1 and 0.3 on frame 20; the float factor
	     // keeps the division from being integer.
	     float f = 1.0F - 0.7F * fadeFrame / fadeFrames;
	     gl = h.f;
	     gl.glEnable(n.GL_BLEND);
	     gl.glBlendFunc(n.GL_ONE, n.GL_ONE_MINUS_SRC_ALPHA);
	     camera.a();
	     shapeRenderer.a(camera.f);
	     shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
	     shapeRenderer.a( f);
	     shapeRenderer.a();
	     shapeRenderer.b();
	   }
    else{
    	// Taken on every render once the fade is over, so touches are accepted from the 21st
    	// frame.
    	transitioning = false;
    }
    
    // This is true only on the first fade frame after createButtons(), so message 5 is sent once per showing.
    if (fadeFrame == 1)
    MonsterWarActivity.instance.handler.sendEmptyMessage(5);
  }


  @Override
  public final boolean touchDown(int screenX, int screenY, int pointer, int button)
  {
    camera.a(touchDownPoint.a(screenX, screenY, 0.0F));
    if(transitioning)
    	return false;
    // Buttons are tried in draw order, and the first whose press accepts the point ends the chain,
    // so later buttons are not asked.
    if (this.playButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else if (this.rateButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else if (this.helpButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else if (this.moreButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else if (this.soundButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else if (this.musicButton.press(this.touchDownPoint.a, this.touchDownPoint.b))
      return false;
    else 
      return super.touchDown(screenX, screenY, pointer, button);
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer)
  {
    camera.a(touchUpPoint.a(screenX, screenY, 0.0F));
    
	if(transitioning)
		return false;
    // Each button tests the release on its own, whichever button saw the press; the effect of a
    // release depends on MenuButton.
    if (this.playButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }else if (this.rateButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }else if (this.helpButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }
    else if (this.moreButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }else if (this.soundButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }else if (this.musicButton.release(this.touchUpPoint.a, this.touchUpPoint.b))
    {
      return false;
    }else{
       return super.touchUp(screenX, screenY, pointer);
    }
  
  }

  @Override
  public final void onBack()
  {
      // Message 1 is sent only when the check in com.doodlemobile.gamecenter.fullscreen.FullScreenOverlay.isVisible() returns true;
      // otherwise nothing happens.
      if(com.doodlemobile.gamecenter.fullscreen.FullScreenOverlay.isVisible())
      MonsterWarActivity.instance.handler.sendEmptyMessage(1);
  }

  /**
   * Must run after loadAssets(), because the buttons take the regions loaded there, and before render or
   * any touch. It also restarts the fade.
   */
  public final void createButtons()
  {
	// Blocks input until the fade finishes and sets fadeFrame to 0, so the next render draws the
	// first overlay frame and sends message 5.
	transitioning = true;  
	fadeFrame = 0;
	
    playButton = new MenuButton(6, this.playX, this.playY, this.playWidth, this.playHeight, this.playRegion, this);
    rateButton = new MenuButton(13, this.rateX, this.moreX, this.moreWidth, this.moreHeight, this.rateRegion, this);
    helpButton = new MenuButton(14, this.helpX, this.helpY, this.helpWidth, this.helpHeight, this.helpRegion, this);
    moreButton = new MenuButton(15, this.soundX, this.soundY, this.soundWidth, this.soundHeight, this.moreRegion, this);
    // The first four buttons take one region each; these last two take an on/off region pair ahead
    // of their position and size.
    soundButton = new MenuButton(3, this.musicOnRegion, this.musicOffRegion, this.musicX, this.musicY, this.musicWidth, this.musicHeight, this);
    musicButton = new MenuButton(4, this.soundOnRegion, this.soundOffRegion, this.gameX, this.gameY, this.gameWidth, this.gameHeight, this);
   
  }
}
