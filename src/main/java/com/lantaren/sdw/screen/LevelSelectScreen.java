/*
 * Runs a two-stage selection screen. In mode 1 it shows a vertically scrollable column of four
 * framed rows, and each unlocked row has a play button. The last row instead opens a zooming
 * continue/new panel when a saved wave exists. In mode 2 it shows a 4 by 4 grid of small-level
 * buttons for the chosen row, with star counts and a coin readout. render advances the per-frame
 * animations (slide-in, snap-back, grid slide, panel zoom and fade) before drawing, while
 * touchDown, touchDragged and touchUp press, scroll and release buttons and switch modes through
 * setMode. loadAssets must run before createButtons, and createButtons before setMode.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.h;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.math.d;
import com.badlogic.gdx.math.g;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;
import com.xs.game.level.WaveSpawner;

/**
 * Most fields are layout offsets or animation flags read by render. The row and grid positions are
 * recomputed from scrollX/scrollY and levelScrollX/levelScrollY rather than stored per button.
 */
public final class LevelSelectScreen extends BaseScreen {
   /**
    * Index of the selected row, shared through a static field. touchUp sets 0 to 2 for grid rows
    * and 3 for the last row. setMode uses it to pick the save data and images, render uses it to
    * pick the slide-in target, and it indexes SaveManager.starGrid.
    */
   public static int currentLevel = 0;
   /**
    * 1 draws the row list and 2 draws the grid. With any other value, render draws only the
    * background and the touch handlers only reach the super calls.
    */
   private int mode;
   private MenuButton shopButton;
   /**
    * Its length is SaveManager.unlockedSmallLevels[currentLevel], so grid slots 0 to length-1 hold
    * these buttons and the remaining slots up to 15 hold lockedButtons.
    */
   private MenuButton[] levelButtons;
   /**
    * Entry k sits in grid slot levelButtons.length + k, so the two arrays together cover exactly
    * 16 slots.
    */
   private MenuButton[] lockedButtons;
   private k closeIcon;
   private k coinIcon;
   private k starIcon;
   private k moneyBackground;
   private k starBackground;
   private k addIcon;
   /**
    * Used only by the snap-down animation: the target decays each frame, and scrollY is moved by
    * however much it dropped since scrollPrevY.
    */
   private float scrollTargetY;
   private float scrollPrevY;
   private com.badlogic.gdx.graphics.g backgroundTexture;
   private b atlas;
   private k leafImage;
   private k backImage;
   private k playImage;
   private k ropeImage;
   private k lockedImage;
   private k lockImage;
   private k numberFont;
   private k starFilled;
   private k starEmpty;
   private k lockButtonImage;
   private k shopImage;
   private k worldImage1;
   private k worldImage2;
   private k worldImage3;
   private k ropeImage2;
   private k panelBack;
   private k continueImage;
   private k newImage;
   /**
    * Horizontal offset added to every row position. No code in this class assigns it, so it keeps
    * its zero default.
    */
   private float scrollX;
   /**
    * Vertical offset of the whole row list. Dragging clamps it to the range -650 to 130, and the
    * snap animations pull it back into -550 to 30 after release.
    */
   private float scrollY;
   /**
    * scrollY at the start of the current drag. touchDragged adds the finger delta to this baseline
    * instead of to scrollY, so deltas do not accumulate frame over frame.
    */
   private float lastScrollY;
   private MenuButton backButton;
   private MenuButton addButton;
   /**
    * One button per row. Each button's hit area is the whole frame, and its sprite is centered at
    * buttonX/buttonY.
    */
   private MenuButton[] bottomButtons = new MenuButton[4];
   private MenuButton continueButton;
   private MenuButton newButton;
   private MenuButton closeButton;
   /**
    * Per-row layout offsets measured from the row origin. Row i adds i * rowSpacing, so for
    * example row 2's frame is placed at y = scrollY + 85 + 590.
    */
   private float ropeX = 73.0F;
   private float ropeY = 13.0F;
   private float frameX = 64.0F;
   private float frameY = 85.0F;
   private float titleX = 240.0F;
   private float titleY = 88.0F;
   private float lockX = 240.0F;
   private float lockY = 201.0F;
   private float buttonX = 240.0F;
   private float buttonY = 303.0F;
   private float lockIconX = 240.0F;
   private float lockIconY = 307.0F;
   private float rowSpacing = 295.0F;
   /**
    * Set by setMode(1) and cleared once slideDistance settles at 10.
    */
   private boolean zoomingIn = false;
   /**
    * Set by touchUp when the list was released below -550, and cleared once scrollY reaches -550.
    */
   private boolean snappingUp = false;
   /**
    * Set by touchUp when the list was released above 30, and cleared once scrollY reaches 30.
    */
   private boolean snappingDown = false;
   /**
    * Offset of the whole grid. setMode(2) starts it at 480 and render decays it to zero, so the
    * grid slides in horizontally.
    */
   private float levelScrollX = 0.0F;
   private float levelScrollY = 0.0F;
   /**
    * Grid cell i sits at column i % 4 and row i / 4. For example i = 5 gives x = 60 + 121 = 181
    * and y = 155 + 121 = 276.
    */
   private float gridStartX = 60.0F;
   private float gridStartY = 155.0F;
   private float starOffsetX = 38.0F;
   private float starOffsetY = 167.0F;
   private float cellWidth = 121.0F;
   private float cellHeight = 121.0F;
   private float shopX = 400.0F;
   private float shopY = 639.0F;
   /**
    * Distance still left in the mode-1 slide-in. It starts at 500 and shrinks by a factor of 0.85
    * per frame until it would fall below 10, which takes about two dozen frames.
    */
   private float slideDistance = 500.0F;
   private k[] bottomFrames = new k[4];
   private k[] modeTitles = new k[4];
   private boolean shouldGoToMenu = false;
   /**
    * While true, touch handlers return false immediately. This blocks input for fadeFrames + 1
    * renders after every setMode.
    */
   private boolean fadingIn = true;
   private int fadeFrames = 20;
   private int fadeFrame = 0;
   private float fadeRatio = 0.3F;
   /**
    * Runs from 0 to zoomSteps while the panel opens and back to 0 while it closes, and drives
    * zoomScale.
    */
   private int zoomStep = 0;
   private int zoomSteps = 15;
   private float zoomScale = 0.0F;
   /**
    * panelOpening stays true for as long as the panel is shown and is what keeps it drawn.
    * panelOpened becomes true once the growth is finished and routes touches to the panel buttons
    * only.
    */
   private boolean panelOpened = false;
   private boolean panelOpening = false;
   private boolean panelClosing = false;
   private int pendingLevel = 0;
   private boolean levelEntering = false;
   public j shapeRenderer = new j((byte) 0);
   /**
    * Choice made on the panel: 1 for continue, 2 for new, 3 for close. Only 1 and 2 set
    * shouldGoToMenu when the close animation ends.
    */
   private int exitAction = 0;
   private Context context;
   /**
    * touchPoint holds the touch-down position after passing through camera.a and is the drag
    * anchor. downPoint holds the raw screen position that is compared against the touch slop.
    */
   private g touchPoint = new g();
   private g dragPoint = new g();
   private g lastTouchPoint = new g();
   private g downPoint = new g();
   /**
    * Raw screen position of the latest drag, paired with downPoint for the slop test.
    */
   private g movePoint = new g();
   /**
    * True from a mode-1 touch-down until touch-up. While true, the snap animations in render
    * pause.
    */
   private boolean scrolling = false;
   /**
    * Set once the finger has moved past the touch slop. A confirmed drag suppresses row clicks on
    * release.
    */
   private boolean dragConfirmed = false;
   private float buttonCenterX = 45.0F;
   private float buttonCenterY = 40.0F;
   /**
    * Draw position of leafImage in both modes.
    */
   private float groundX = 0.0F;
   private float groundY = 0.0F;
   /**
    * Vertical finger travel since touchPoint, added to lastScrollY while dragging.
    */
   private float dragDeltaY = 0.0F;
   private float dragDeltaX = 0.0F;

   public LevelSelectScreen(MonsterWarGame gameScreen, Context context) {
      this.context = context;
      this.game = gameScreen;
      this.camera = new o();
      this.camera.b();
      // Places the camera's a component at 240,400, the middle of the 480 by 800 area that render
      // fills with the background.
      this.camera.a.a(240.0F, 400.0F, 0.0F);
      this.batch = new e((byte) 0);
   }

   /**
    * Draws a filled shape with shapeRenderer under premultiplied-style blending, with the given
    * alpha passed to shapeRenderer.a. Callers end the sprite batch first, because this uses a
    * separate renderer.
    */
   private void drawDimOverlay(float alpha) {
      n gl = h.f;
      // The blend function uses ONE for the source and ONE_MINUS_SRC_ALPHA for the destination.
      gl.glEnable(n.GL_BLEND);
      gl.glBlendFunc(n.GL_ONE, n.GL_ONE_MINUS_SRC_ALPHA);
      this.camera.a();
      this.shapeRenderer.a(this.camera.f);
      this.shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
      this.shapeRenderer.a(alpha);
      this.shapeRenderer.a();
      this.shapeRenderer.b();
   }

   /**
    * Reached from three places: the render loop after a continue/new panel choice, a first-time
    * tap on the last row, and the shop button in mode 2.
    */
   private void notifyBackToMenu() {
      MonsterWarActivity.instance.handler.sendEmptyMessage(6);
      this.game.showShop();
   }

   /**
    * Mirrors the row drawing math onto the play buttons. It must run whenever scrollY changes,
    * otherwise the hit areas stay where the rows were before.
    */
   private void updateButtonPositions() {
      for (int i = 0; i < this.bottomButtons.length; i++) {
         MenuButton button = this.bottomButtons[i];
         float buttonLeft = this.scrollX + this.buttonX;
         // Example: with scrollY = -210, row 1 gets its center at y = -210 + 303 + 295 = 388, and
         // its bounds start at y = -210 + 85 + 295 = 170.
         float buttonBottom = this.scrollY + this.buttonY + this.rowSpacing * (float)i;
         float frameLeft = this.scrollX + this.frameX;
         float frameBottom = this.scrollY + this.frameY + (float)i * this.rowSpacing;
         button.centerX = buttonLeft;
         button.centerY = buttonBottom;
         // The bounds use the button's own width and height, which createButtons set to the frame
         // size, so a tap anywhere on the frame counts.
         button.bounds.a(frameLeft, frameBottom, (float)button.width, (float)button.height);
      }
   }

   /**
    * Takes the background and the atlas from the game's assetManager only if its b check passes
    * for that path. If either is missing, it saves and terminates the process, so later code can
    * assume both exist.
    */
   public final void loadAssets() {
      if (this.game.assetManager.b("data/loading_background.jpg", com.badlogic.gdx.graphics.g.class)) {
         this.backgroundTexture = (com.badlogic.gdx.graphics.g)this.game.assetManager.a("data/loading_background.jpg", com.badlogic.gdx.graphics.g.class);
         this.backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
      } else {
         SaveManager.save();
         System.exit(0);
      }

      if (this.game.assetManager.b("data/levelscreen.pack", b.class)) {
         this.atlas = (b)this.game.assetManager.a("data/levelscreen.pack", b.class);
      } else {
         SaveManager.save();
         System.exit(0);
      }

      // numberFont is later handed to DigitRenderer.setAtlasDivided with 12 before any number is
      // drawn.
      this.numberFont = new k(this.atlas.a("number"));
      this.leafImage = new k(this.atlas.a("leaf"));
      this.backImage = new k(this.atlas.a("back1"));
      this.playImage = new k(this.atlas.a("play1"));
      this.ropeImage = new k(this.atlas.a("rope"));
      this.lockedImage = new k(this.atlas.a("locked1"));
      this.lockImage = new k(this.atlas.a("lock"));
      // Indexes 0 to 3 of bottomFrames and modeTitles line up with row i in render and with
      // bottomButtons[i].
      this.bottomFrames[0] = new k(this.atlas.a("Bottomframe1"));
      this.bottomFrames[1] = new k(this.atlas.a("Bottomframe2"));
      this.bottomFrames[2] = new k(this.atlas.a("Bottomframe3"));
      this.bottomFrames[3] = new k(this.atlas.a("Bottomframe4"));
      this.modeTitles[0] = new k(this.atlas.a("bloodysilver"));
      this.modeTitles[1] = new k(this.atlas.a("deathhunt"));
      this.modeTitles[2] = new k(this.atlas.a("undeadcurse"));
      this.modeTitles[3] = new k(this.atlas.a("endlessmode"));
      this.starFilled = new k(this.atlas.a("smallstar1"));
      this.starEmpty = new k(this.atlas.a("smallstar2"));
      this.worldImage1 = new k(this.atlas.a("1a"));
      this.worldImage2 = new k(this.atlas.a("b1"));
      this.worldImage3 = new k(this.atlas.a("c1"));
      this.ropeImage2 = new k(this.atlas.a("rope2"));
      this.lockButtonImage = new k(this.atlas.a("lockbutton"));
      this.shopImage = new k(this.atlas.a("shop1"));
      this.panelBack = new k(this.atlas.a("backy"));
      this.continueImage = new k(this.atlas.a("continue"));
      this.newImage = new k(this.atlas.a("new"));
      this.closeIcon = new k(this.atlas.a("x"));
      this.coinIcon = new k(this.atlas.a("coin"));
      this.starIcon = new k(this.atlas.a("star"));
      this.moneyBackground = new k(this.atlas.a("moneyback"));
      this.starBackground = new k(this.atlas.a("starback"));
      this.addIcon = new k(this.atlas.a("add"));
   }

   /**
    * Each frame clears the screen, draws the background in its own batch pass, then updates the
    * animation state and draws the current mode in a second pass. The overlay, the menu
    * notification and the fade come after that pass ends.
    */
   @Override
   public final void render(float delta) {
      n gl = h.f;
      gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
      gl.glClear(n.GL_COLOR_BUFFER_BIT);
      this.camera.a();
      this.batch.a(this.camera.f);
      this.batch.c();
      this.batch.a();
      this.batch.a(this.backgroundTexture, 0.0F, 0.0F, 480.0F, 800.0F, 2, 2, 480, 800);
      this.batch.b();
      this.batch.a();
      this.batch.d();
      e batch = this.batch;
      if (this.mode == 1) {
         // Slide the mode list in towards the row of the current level
         if (this.zoomingIn) {
            // Example: 500 becomes 425, then 361.25, and so on. After 24 steps the value is about
            // 10.1. The next step would give about 8.6, so it clamps to 10 and the slide stops.
            if (this.slideDistance * 0.85F >= 10.0F) {
               this.slideDistance *= 0.85F;
            } else {
               this.slideDistance = 10.0F;
               this.zoomingIn = false;
            }

            // Target resting offsets by row: 1 is -210, 2 is -460, 3 is -640, and 0 or any other
            // value is 40. scrollY starts 500 below the target and ends 10 short of it.
            if (currentLevel == 1) {
               this.scrollY = -210.0F - this.slideDistance;
            } else if (currentLevel == 2) {
               this.scrollY = -460.0F - this.slideDistance;
            } else if (currentLevel == 3) {
               this.scrollY = -640.0F - this.slideDistance;
            } else {
               this.scrollY = 40.0F - this.slideDistance;
            }

            this.updateButtonPositions();
         }

         // Scales a negative scrollY toward zero by 0.95 per frame until it reaches -550. Example:
         // -640 becomes -608, then -577.6, and the next step would give -548.7, so it clamps at
         // -550.
         if (this.snappingUp && !this.scrolling) {
            if (this.scrollY * 0.95F < -550.0F) {
               this.scrollY *= 0.95F;
               this.updateButtonPositions();
            } else {
               this.scrollY = -550.0F;
               this.snappingUp = false;
               this.updateButtonPositions();
            }
         }

         if (this.snappingDown && !this.scrolling) {
            // Because the target starts at scrollY + 520 and ends at 550, the total drop is
            // scrollY - 30, so the list always comes to rest at 30. Example: 100 gives a target of
            // 620, then scrollY goes 69, 39.55, and finally 30.
            if (this.scrollTargetY * 0.95F > 550.0F) {
               this.scrollTargetY *= 0.95F;
               this.scrollY = this.scrollY - (this.scrollPrevY - this.scrollTargetY);
               this.scrollPrevY = this.scrollTargetY;
               this.updateButtonPositions();
            } else {
               this.scrollTargetY = 550.0F;
               this.scrollY = this.scrollY - (this.scrollPrevY - this.scrollTargetY);
               this.snappingDown = false;
               this.updateButtonPositions();
            }
         }
      } else if (this.mode == 2 && this.levelEntering) {
         // Decays levelScrollX by 0.85 per frame from 480 until it is at most 1, which takes about
         // 38 frames, then snaps it to 0. Every grid button and the shop button are moved by the
         // new offset each frame.
         if (this.levelScrollX > 1.0F) {
            this.levelScrollX *= 0.85F;
         } else {
            this.levelScrollX = 0.0F;
            this.levelEntering = false;
         }

         // The shop button gets the offset and its base position as separate arguments, while grid
         // buttons get their summed positions with zeros.
         this.shopButton.translate(this.levelScrollX, this.levelScrollY, this.shopX, this.shopY);

         for (int i = 0; i < this.levelButtons.length; i++) {
            this.levelButtons[i].translate(
               this.levelScrollX + this.gridStartX + (float)(i % 4) * this.cellWidth,
               this.levelScrollY + this.gridStartY + (float)(i / 4) * this.cellHeight,
               0.0F,
               0.0F
            );
         }

         // Slot i maps to lockedButtons[i - levelButtons.length], matching the way setMode filled
         // that array.
         for (int i = this.levelButtons.length; i < 16; i++) {
            this.lockedButtons[i - this.levelButtons.length].translate(
               this.levelScrollX + this.gridStartX + (float)(i % 4) * this.cellWidth,
               this.levelScrollY + this.gridStartY + (float)(i / 4) * this.cellHeight,
               0.0F,
               0.0F
            );
         }
      }

      // Each row draws its frame, a centered title, and two ropes 314 apart. It then draws either
      // the play button or the lock images, depending on SaveManager.sceneStates.
      if (this.mode == 1) {
         for (int i = 0; i < 4; i++) {
            batch.a(
               this.bottomFrames[i],
               this.scrollX + this.frameX,
               this.scrollY + this.frameY + (float)i * this.rowSpacing,
               (float)this.bottomFrames[i].b(),
               (float)this.bottomFrames[i].c()
            );
            batch.a(
               this.modeTitles[i],
               this.scrollX + this.titleX - (float)(this.modeTitles[i].b() / 2),
               this.scrollY + this.titleY + (float)i * this.rowSpacing - (float)(this.modeTitles[i].c() / 2),
               (float)this.modeTitles[i].b(),
               (float)this.modeTitles[i].c()
            );
            // Row 0 uses the second rope image, raised by 103.
            if (i == 0) {
               batch.a(
                  this.ropeImage2,
                  this.scrollX + this.ropeX,
                  this.scrollY + this.ropeY + (float)i * this.rowSpacing - 103.0F,
                  (float)this.ropeImage2.b(),
                  (float)this.ropeImage2.c()
               );
               batch.a(
                  this.ropeImage2,
                  this.scrollX + this.ropeX + 314.0F,
                  this.scrollY + this.ropeY + (float)i * this.rowSpacing - 103.0F,
                  (float)this.ropeImage2.b(),
                  (float)this.ropeImage2.c()
               );
            } else {
               batch.a(
                  this.ropeImage,
                  this.scrollX + this.ropeX,
                  this.scrollY + this.ropeY + (float)i * this.rowSpacing,
                  (float)this.ropeImage.b(),
                  (float)this.ropeImage.c()
               );
               batch.a(
                  this.ropeImage,
                  this.scrollX + this.ropeX + 314.0F,
                  this.scrollY + this.ropeY + (float)i * this.rowSpacing,
                  (float)this.ropeImage.b(),
                  (float)this.ropeImage.c()
               );
            }

            // The same flag gates touches in touchDown and touchUp, so locked rows are drawn and
            // ignored without a separate disabled state.
            if (SaveManager.sceneStates[i]) {
               this.bottomButtons[i].draw(batch);
            } else {
               batch.a(
                  this.lockImage,
                  this.scrollX + this.lockX - (float)(this.lockImage.b() / 2),
                  this.scrollY + this.lockY + (float)i * this.rowSpacing - (float)(this.lockImage.c() / 2),
                  (float)this.lockImage.b(),
                  (float)this.lockImage.c()
               );
               batch.a(
                  this.lockedImage,
                  this.scrollX + this.lockIconX - (float)(this.lockedImage.b() / 2),
                  this.scrollY + this.lockIconY + (float)i * this.rowSpacing - (float)(this.lockedImage.c() / 2),
                  (float)this.lockedImage.b(),
                  (float)this.lockedImage.c()
               );
            }
         }

         // The leaf and back button are drawn after the rows, so they stay on top while the list
         // scrolls.
         batch.a(this.leafImage, this.groundX, this.groundY, (float)this.leafImage.b(), (float)this.leafImage.c());
         this.backButton.draw(batch);
         // The batch is ended around the overlay because drawDimOverlay draws through
         // shapeRenderer.
         if (this.panelOpened) {
            this.batch.b();
            this.drawDimOverlay(0.5F);
            this.batch.a();
         }

         // Grow the continue/new panel and scale its buttons with it
         if (this.panelOpening) {
            // zoomScale is 1.15 times d.a of an argument that runs from 0.5236 at step 0 to 2.0944
            // at step 15. panelOpened is set on the frame after zoomStep reaches zoomSteps.
            if (this.zoomStep <= this.zoomSteps - 1) {
               this.zoomStep++;
               this.zoomScale = 1.15F * d.a(0.5236F + 1.5708F * (float)this.zoomStep / (float)this.zoomSteps);
            } else {
               this.panelOpened = true;
            }

            // The panel is centered on 240,400 at zoomScale times its image size.
            this.batch
               .a(
                  this.panelBack,
                  240.0F - (float)this.panelBack.b() * this.zoomScale * 0.5F,
                  400.0F - (float)this.panelBack.c() * this.zoomScale * 0.5F,
                  (float)this.panelBack.b() * this.zoomScale,
                  (float)this.panelBack.c() * this.zoomScale
               );
            // Puts the close button at the panel's upper corner: half the panel width out from
            // center, pulled back by half the icon width, with both scaled.
            this.closeButton.centerX = 240.0F + (float)this.panelBack.b() * 0.5F * this.zoomScale - (float)this.closeIcon.b() * 0.5F * this.zoomScale;
            this.closeButton.centerY = 400.0F - (float)this.panelBack.c() * 0.5F * this.zoomScale + (float)this.closeIcon.c() * 0.5F * this.zoomScale;
            this.closeButton.spriteWidth = (int)((float)this.closeIcon.b() * this.zoomScale);
            this.closeButton.spriteHeight = (int)((float)this.closeIcon.c() * this.zoomScale);
            this.closeButton.highlightWidth = (int)((float)this.closeButton.spriteWidth * 1.1F);
            this.closeButton.highlightHeight = (int)((float)this.closeButton.spriteHeight * 1.1F);
            this.closeButton
               .bounds
               .a(
                  this.closeButton.centerX - this.closeButton.width / 2.0F,
                  this.closeButton.centerY - this.closeButton.height / 2.0F,
                  this.closeButton.width,
                  this.closeButton.height
               );
            // Continue sits 53 * zoomScale on one side of the panel center and new the same
            // distance on the other, so the gap grows with the panel.
            this.continueButton.centerX = 240.0F;
            this.continueButton.centerY = 400.0F - 53.0F * this.zoomScale;
            this.continueButton.spriteWidth = (int)((float)this.continueImage.b() * this.zoomScale);
            this.continueButton.spriteHeight = (int)((float)this.continueImage.c() * this.zoomScale);
            this.continueButton.highlightWidth = (int)((float)this.continueButton.spriteWidth * 1.1F);
            this.continueButton.highlightHeight = (int)((float)this.continueButton.spriteHeight * 1.1F);
            this.continueButton
               .bounds
               .a(
                  this.continueButton.centerX - this.continueButton.width / 2.0F,
                  this.continueButton.centerY - this.continueButton.height / 2.0F,
                  this.continueButton.width,
                  this.continueButton.height
               );
            this.newButton.centerX = 240.0F;
            this.newButton.centerY = 400.0F + 53.0F * this.zoomScale;
            this.newButton.spriteWidth = (int)((float)this.newImage.b() * this.zoomScale);
            this.newButton.spriteHeight = (int)((float)this.newImage.c() * this.zoomScale);
            this.newButton.highlightWidth = (int)((float)this.newButton.spriteWidth * 1.1F);
            this.newButton.highlightHeight = (int)((float)this.newButton.spriteHeight * 1.1F);
            this.newButton
               .bounds
               .a(
                  this.newButton.centerX - this.newButton.width / 2.0F,
                  this.newButton.centerY - this.newButton.height / 2.0F,
                  this.newButton.width,
                  this.newButton.height
               );
            this.closeButton.draw(this.batch);
            this.continueButton.draw(this.batch);
            this.newButton.draw(this.batch);
         }

         // Shrink and fade the panel out, then leave if continue or new was chosen
         if (this.panelClosing) {
            // Only steps at or below zoomSteps * 0.66 (9.9, so 9 down to 1) pass zoomStep / 9.9 to
            // batch.a before drawing. batch.a(1.0F) afterwards restores the value for later
            // drawing.
            if (this.zoomStep > 0) {
               this.zoomStep--;
               this.zoomScale = 1.15F * d.a(0.5236F + 1.5708F * (float)this.zoomStep / (float)this.zoomSteps);
               if ((float)this.zoomStep <= (float)this.zoomSteps * 0.66F) {
                  this.batch.a((float)this.zoomStep / ((float)this.zoomSteps * 0.66F));
               }

               this.batch
                  .a(
                     this.panelBack,
                     240.0F - (float)this.panelBack.b() * this.zoomScale * 0.5F,
                     400.0F - (float)this.panelBack.c() * this.zoomScale * 0.5F,
                     (float)this.panelBack.b() * this.zoomScale,
                     (float)this.panelBack.c() * this.zoomScale
                  );
               this.closeButton.centerX = 240.0F + (float)this.panelBack.b() * 0.5F * this.zoomScale - (float)this.closeIcon.b() * 0.5F * this.zoomScale;
               this.closeButton.centerY = 400.0F - (float)this.panelBack.c() * 0.5F * this.zoomScale + (float)this.closeIcon.c() * 0.5F * this.zoomScale;
               this.closeButton.spriteWidth = (int)((float)this.closeIcon.b() * this.zoomScale);
               this.closeButton.spriteHeight = (int)((float)this.closeIcon.c() * this.zoomScale);
               this.closeButton.highlightWidth = (int)((float)this.closeButton.spriteWidth * 1.1F);
               this.closeButton.highlightHeight = (int)((float)this.closeButton.spriteHeight * 1.1F);
               this.continueButton.centerX = 240.0F;
               this.continueButton.centerY = 400.0F - 53.0F * this.zoomScale;
               this.continueButton.spriteWidth = (int)((float)this.continueImage.b() * this.zoomScale);
               this.continueButton.spriteHeight = (int)((float)this.continueImage.c() * this.zoomScale);
               this.continueButton.highlightWidth = (int)((float)this.continueButton.spriteWidth * 1.1F);
               this.continueButton.highlightHeight = (int)((float)this.continueButton.spriteHeight * 1.1F);
               this.newButton.centerX = 240.0F;
               this.newButton.centerY = 400.0F + 53.0F * this.zoomScale;
               this.newButton.spriteWidth = (int)((float)this.newImage.b() * this.zoomScale);
               this.newButton.spriteHeight = (int)((float)this.newImage.c() * this.zoomScale);
               this.newButton.highlightWidth = (int)((float)this.newButton.spriteWidth * 1.1F);
               this.newButton.highlightHeight = (int)((float)this.newButton.spriteHeight * 1.1F);
               this.closeButton.draw(this.batch);
               this.continueButton.draw(this.batch);
               this.newButton.draw(this.batch);
               this.batch.a(1.0F);
            } else {
               // The leave request is acted on after batch.b later in this frame, through
               // notifyBackToMenu.
               this.panelClosing = false;
               if (this.exitAction == 1 || this.exitAction == 2) {
                  this.shouldGoToMenu = true;
               }
            }
         }
      } else if (this.mode == 2) {
         // Sets up DigitRenderer with numberFont and 12 before the coin count, and again before
         // the grid numbers because fitToBox runs in between.
         batch.a(this.leafImage, this.groundX, this.groundY, (float)this.leafImage.b(), (float)this.leafImage.c());
         DigitRenderer.setAtlasDivided(this.numberFont, 12);
         this.batch
            .a(
               this.moneyBackground,
               290.0F,
               20.0F,
               (float)this.moneyBackground.b(),
               (float)this.moneyBackground.c()
            );
         this.batch.a(this.coinIcon, 270.0F, 9.0F, (float)this.coinIcon.b(), (float)this.coinIcon.c());
         // The coin count is right-aligned at x = 418. A 4-digit value starts 4 * drawW to its
         // left.
         DigitRenderer.fitToBox(SaveManager.coinNum, 80, 32);
         DigitRenderer.drawNumber(
            this.batch,
            SaveManager.coinNum,
            418 - String.valueOf(SaveManager.coinNum).length() * DigitRenderer.drawW,
            43 - DigitRenderer.drawH / 2
         );
         this.addButton.draw(this.batch);
         this.backButton.draw(batch);
         this.shopButton.draw(batch);
         DigitRenderer.setAtlasDivided(this.numberFont, 12);

         // Visits all 16 slots: unlocked ones get a button, a 1-based number and three stars, and
         // the rest get a locked button.
         for (int i = 0; i < 16; i++) {
            float cellX = this.gridStartX + (float)(i % 4) * this.cellWidth;
            float cellY = this.gridStartY + (float)(i / 4) * this.cellHeight;
            if (i < this.levelButtons.length) {
               this.levelButtons[i].draw(batch);
               // Two-digit numbers start 25 left of the cell instead of 14 to stay centered. For
               // example slot 9 draws 10.
               if (i + 1 >= 10) {
                  DigitRenderer.drawNumber(batch, i + 1, cellX + this.levelScrollX - 25.0F, cellY + this.levelScrollY - 20.0F);
               } else {
                  DigitRenderer.drawNumber(batch, i + 1, cellX + this.levelScrollX - 14.0F, cellY + this.levelScrollY - 20.0F);
               }

               for (int starIndex = 0; starIndex < 3; starIndex++) {
                  // The first starGrid[currentLevel][i] stars are filled and the rest are empty,
                  // spaced 20 apart. Example: a value of 2 draws two filled stars and one empty.
                  if (starIndex < SaveManager.starGrid[currentLevel][i]) {
                     batch.a(
                        this.starFilled,
                        this.levelScrollX + this.starOffsetX + (float)(i % 4) * this.cellWidth + (float)starIndex * 20.0F,
                        this.levelScrollY + this.starOffsetY + (float)(i / 4) * this.cellHeight,
                        (float)this.starFilled.b(),
                        (float)this.starFilled.c()
                     );
                  } else {
                     batch.a(
                        this.starEmpty,
                        this.levelScrollX + this.starOffsetX + (float)(i % 4) * this.cellWidth + (float)starIndex * 20.0F,
                        this.levelScrollY + this.starOffsetY + (float)(i / 4) * this.cellHeight,
                        (float)this.starEmpty.b(),
                        (float)this.starEmpty.c()
                     );
                  }
               }
            } else {
               this.lockedButtons[i - this.levelButtons.length].draw(batch);
            }
         }
      }

      // Ends the scene pass before notifyBackToMenu and before the fade, which draws through
      // shapeRenderer.
      this.batch.b();
      if (this.shouldGoToMenu) {
         this.notifyBackToMenu();
      }

      if (this.fadingIn) {
         if (this.fadeFrame < this.fadeFrames) {
            this.fadeFrame++;
            // The overlay alpha falls linearly: frame 1 gives 1 - 0.7 * 1/20 = 0.965, and frame 20
            // gives 0.3. One more render is needed to clear fadingIn.
            float alpha = 1.0F - 0.7F * (float)this.fadeFrame / (float)this.fadeFrames;
            this.drawDimOverlay(alpha);
         } else {
            this.fadingIn = false;
         }

         // fadeFrame equals 1 on a single render after each setMode, so message 5 is sent once per
         // entry into mode 2.
         if (this.mode == 2 && this.fadeFrame == 1) {
            MonsterWarActivity.instance.handler.sendEmptyMessage(5);
         }
      }
   }

   /**
    * Mode 2 builds the grid for currentLevel and starts its slide-in. Any other value resets every
    * mode-1 animation and panel flag so the row list slides in fresh. Both paths restart the fade.
    */
   public final void setMode(int newMode) {
      this.mode = newMode;
      if (newMode == 2) {
         // Starting 480 to the side, the grid is moved in by render. The shop button is moved here
         // too, so it does not flash at its base position for one frame.
         this.levelScrollX = 480.0F;
         this.levelScrollY = 0.0F;
         this.shopButton.translate(this.levelScrollX, this.levelScrollY, this.shopX, this.shopY);
         this.levelEntering = true;
         // Rows 0 to 2 select GameScreen.levelPrefix. For currentLevel 3 the prefix is left as it
         // was.
         int level = currentLevel;
         if (level == 0) {
            com.lantaren.sdw.screen.GameScreen.levelPrefix = "level_1_";
         } else if (level == 1) {
            com.lantaren.sdw.screen.GameScreen.levelPrefix = "level_2_";
         } else if (level == 2) {
            com.lantaren.sdw.screen.GameScreen.levelPrefix = "level_3_";
         }

         currentLevel = level;
         // Each grid row has its own image and hit size, but all rows share the same cell layout.
         this.levelButtons = new MenuButton[SaveManager.unlockedSmallLevels[currentLevel]];
         if (currentLevel == 0) {
            for (int i = 0; i < SaveManager.unlockedSmallLevels[currentLevel]; i++) {
               this.levelButtons[i] = new MenuButton(
                  10, this.levelScrollX + this.gridStartX + (float)(i % 4) * this.cellWidth, this.levelScrollY + this.gridStartY + (float)(i / 4) * this.cellHeight, 101.0F, 96.0F, this.worldImage1, this
               );
            }
         } else if (currentLevel == 1) {
            for (int i = 0; i < SaveManager.unlockedSmallLevels[currentLevel]; i++) {
               this.levelButtons[i] = new MenuButton(
                  10, this.levelScrollX + this.gridStartX + (float)(i % 4) * this.cellWidth, this.levelScrollY + this.gridStartY + (float)(i / 4) * this.cellHeight, 95.0F, 110.0F, this.worldImage2, this
               );
            }
         } else if (currentLevel == 2) {
            for (int i = 0; i < SaveManager.unlockedSmallLevels[currentLevel]; i++) {
               this.levelButtons[i] = new MenuButton(
                  10, this.levelScrollX + this.gridStartX + (float)(i % 4) * this.cellWidth, this.levelScrollY + this.gridStartY + (float)(i / 4) * this.cellHeight, 92.0F, 94.0F, this.worldImage3, this
               );
            }
         }

         // Example: 5 unlocked levels give 11 locked buttons in slots 5 to 15.
         this.lockedButtons = new MenuButton[16 - SaveManager.unlockedSmallLevels[currentLevel]];

         for (int ix = SaveManager.unlockedSmallLevels[currentLevel]; ix < 16; ix++) {
            this.lockedButtons[ix - SaveManager.unlockedSmallLevels[currentLevel]] = new MenuButton(
               10, this.levelScrollX + this.gridStartX + (float)(ix % 4) * this.cellWidth, this.levelScrollY + this.gridStartY + (float)(ix / 4) * this.cellHeight, 100.0F, 100.0F, this.lockButtonImage, this
            );
         }

         this.mode = 2;
      } else {
         // Also leaves mode equal to newMode, because mode was assigned at the top.
         MonsterWarActivity.instance.handler.sendEmptyMessage(6);
         this.zoomingIn = true;
         this.snappingUp = false;
         this.snappingDown = false;
         this.slideDistance = 500.0F;
         this.zoomStep = 0;
         this.panelOpened = false;
         this.panelOpening = false;
         this.panelClosing = false;
         this.shouldGoToMenu = false;
      }

      // Restarting the fade also blocks input until it finishes.
      this.fadingIn = true;
      this.fadeFrame = 0;
   }

   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
      // Both points are recorded before the fade check, so a drag that begins during the fade
      // still has an anchor.
      this.downPoint.a(screenX, screenY, 0.0F);
      this.camera.a(this.touchPoint.a((float)screenX, (float)screenY, 0.0F));
      if (this.fadingIn) {
         return false;
      } else {
         if (this.mode == 1) {
            // Once the panel is fully open, only its three buttons take presses. While it is
            // growing or shrinking, nothing in mode 1 does.
            if (this.panelOpened) {
               this.continueButton.press(this.touchPoint.a, this.touchPoint.b);
               this.newButton.press(this.touchPoint.a, this.touchPoint.b);
               this.closeButton.press(this.touchPoint.a, this.touchPoint.b);
            } else if (!this.panelOpening && !this.panelClosing) {
               this.backButton.press(this.touchPoint.a, this.touchPoint.b);

               for (int i = 0; i < this.bottomButtons.length; i++) {
                  // Stops at the first unlocked row hit, so overlapping frames cannot both press.
                  if (SaveManager.sceneStates[i] && this.bottomButtons[i].press(this.touchPoint.a, this.touchPoint.b)) {
                     SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis()));
                     break;
                  }
               }

               // Starts a possible drag: scrolling pauses the snap animations, and lastScrollY is
               // the baseline for touchDragged.
               this.lastScrollY = this.scrollY;
               this.scrolling = true;
            }
         } else if (this.mode == 2) {
            // In the grid every button is tried, and locked slots enqueue a different sound from
            // unlocked ones.
            this.backButton.press(this.touchPoint.a, this.touchPoint.b);
            this.addButton.press(this.touchPoint.a, this.touchPoint.b);

            for (int i = 0; i < this.levelButtons.length; i++) {
               if (this.levelButtons[i].press(this.touchPoint.a, this.touchPoint.b)) {
                  SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis()));
               }
            }

            for (int i = 0; i < this.lockedButtons.length; i++) {
               if (this.lockedButtons[i].press(this.touchPoint.a, this.touchPoint.b)) {
                  SoundManager.soundQueue.addLast(new SoundEvent("music/button_locked.ogg", System.currentTimeMillis()));
               }
            }

            if (this.shopButton.press(this.touchPoint.a, this.touchPoint.b)) {
               SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis()));
            }
         }

         return super.touchDown(screenX, screenY, pointer, button);
      }
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer) {
      // The release point goes through camera.a the same way as on touch-down before any hit
      // testing.
      this.camera.a(this.dragPoint.a((float)screenX, (float)screenY, 0.0F));
      if (this.fadingIn) {
         return false;
      } else {
         if (this.mode == 1) {
            if (this.panelOpened) {
               this.continueButton.release(this.dragPoint.a, this.dragPoint.b);
               this.newButton.release(this.dragPoint.a, this.dragPoint.b);
               this.closeButton.release(this.dragPoint.a, this.dragPoint.b);
            } else if (!this.panelOpening && !this.panelClosing) {
               // Back is tested before any row, and onBack may itself change mode or screen.
               if (this.backButton.isClicked(this.dragPoint.a, this.dragPoint.b)) {
                  this.onBack();
               }

               // Buttons are put back to state 1 whether or not they were hit. touchDragged
               // compares the back button's state against 0.
               this.backButton.state = 1;
               // Skipping clicks after a confirmed drag stops a scroll that ends over a play
               // button from starting that row.
               if (!this.dragConfirmed) {
                  for (int i = 0; i < this.bottomButtons.length; i++) {
                     if (SaveManager.sceneStates[i] && this.bottomButtons[i].isClicked(this.dragPoint.a, this.dragPoint.b)) {
                        // The last row is the endless mode
                        if (i == this.bottomButtons.length - 1) {
                           // Only the last row uses this path. With a saved wave above 1 it opens
                           // the panel, otherwise it starts from wave 1 straight away.
                           GameWorld.tutorialMode = true;
                           currentLevel = 3;
                           if (SaveManager.wave > 1) {
                              this.panelOpening = true;
                           } else {
                              WaveSpawner.levelValue = 1;
                              this.notifyBackToMenu();
                           }
                        } else {
                           // Any other unlocked row opens its grid through setMode(2), which reads
                           // the currentLevel set here.
                           GameWorld.tutorialMode = false;
                           currentLevel = i;
                           this.setMode(2);
                        }
                        break;
                     }
                  }
               }

               for (int i = 0; i < this.bottomButtons.length; i++) {
                  this.bottomButtons[i].state = 1;
               }

               // Releasing past either limit starts a snap back. Between -550 and 30 the list
               // stays where it was dropped.
               if (this.scrollY > 30.0F) {
                  this.scrollTargetY = this.scrollY + 520.0F;
                  this.scrollPrevY = this.scrollTargetY;
                  this.snappingDown = true;
               } else if (this.scrollY < -550.0F) {
                  this.snappingUp = true;
               }

               // Clearing dragConfirmed here lets the next tap click a row again.
               this.lastScrollY = this.scrollY;
               this.updateButtonPositions();
               this.scrolling = false;
               this.dragConfirmed = false;
            }
         } else if (this.mode == 2) {
            // In the grid, a release over the back button returns to the row list through onBack.
            if (this.backButton.isClicked(this.dragPoint.a, this.dragPoint.b)) {
               this.onBack();
            }

            this.backButton.state = 1;

            for (int i = 0; i < this.levelButtons.length; i++) {
               if (this.levelButtons[i].isClicked(this.dragPoint.a, this.dragPoint.b)) {
                  // GameScreen.levelIndex is 1-based, so slot 0 is level 1.
                  com.lantaren.sdw.screen.GameScreen.levelIndex = i + 1;
                  MonsterWarActivity.instance.handler.sendEmptyMessage(6);
                  this.game.showLoading(2);
               }

               this.levelButtons[i].state = 1;
            }

            for (int i = 0; i < this.lockedButtons.length; i++) {
               this.lockedButtons[i].state = 1;
            }

            // The shop button leaves through the same notifyBackToMenu call used by the panel.
            if (this.shopButton.isClicked(this.dragPoint.a, this.dragPoint.b)) {
               this.notifyBackToMenu();
            }

            this.shopButton.state = 1;
            // addButton is handled through its own release call instead of an isClicked test.
            this.addButton.release(this.dragPoint.a, this.dragPoint.b);
         }

         return super.touchUp(screenX, screenY, pointer);
      }
   }

   @Override
   public final void onBack() {
      // While the panel is open, back only closes it. During its animation back is ignored.
      // Otherwise mode 1 goes to the main menu and mode 2 returns to the row list.
      if (this.mode == 1) {
         if (this.panelOpened) {
            this.closePanel();
         } else if (!this.panelOpening && !this.panelClosing) {
            this.game.showMainMenu();
         }
      } else if (this.mode == 2) {
         // Returning through setMode(1) replays the row slide-in toward currentLevel's row.
         this.setMode(1);
      }
   }

   public final void createButtons() {
      // Needs the images from loadAssets. Each hit size passed here is the second pair of numbers.
      this.addButton = new MenuButton(20, 450.0F, 43.0F, 61.0F, 60.0F, this.addIcon, this);
      this.backButton = new MenuButton(7, this.buttonCenterX, this.buttonCenterY, 80.0F, 58.0F, this.backImage, this);

      // Row buttons use a constructor that takes the sprite center and the frame origin and size
      // separately, the same values updateButtonPositions recomputes later.
      for (int i = 0; i < 4; i++) {
         this.bottomButtons[i] = new MenuButton(
            this.scrollX + this.buttonX,
            this.scrollY + this.buttonY + this.rowSpacing * (float)i,
            this.scrollX + this.frameX,
            this.scrollY + this.frameY + (float)i * this.rowSpacing,
            (float)this.bottomFrames[i].b(),
            (float)this.bottomFrames[i].c(),
            this.playImage,
            this
         );
      }

      this.shopButton = new MenuButton(10, this.shopX, this.shopY, 128.0F, 127.0F, this.shopImage, this);
      // The panel buttons get a hit area 10 larger than their images. Their positions are placed
      // by render while the panel animates, so the starting coordinates here are placeholders.
      this.continueButton = new MenuButton(
         16, 240.0F, 0.0F, (float)(this.continueImage.b() + 10), (float)(this.continueImage.c() + 10), this.continueImage, this
      );
      this.newButton = new MenuButton(17, 240.0F, 0.0F, (float)(this.newImage.b() + 10), (float)(this.newImage.c() + 10), this.newImage, this);
      this.closeButton = new MenuButton(18, 0.0F, 0.0F, (float)(this.closeIcon.b() + 10), (float)(this.closeIcon.c() + 10), this.closeIcon, this);
   }

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      // The raw point feeds the slop test, and the point from camera.a feeds the scroll delta.
      this.movePoint.a(screenX, screenY, 0.0F);
      this.camera.a(this.lastTouchPoint.a((float)screenX, (float)screenY, 0.0F));
      if (this.fadingIn) {
         return false;
      } else {
         // Scrolling is limited to mode 1 with no panel animation and a back button whose state is
         // not 0.
         if (this.mode == 1 && !this.panelOpening && !this.panelClosing && this.backButton.state != 0) {
            this.dragDeltaY = this.lastTouchPoint.b - this.touchPoint.b;
            this.dragDeltaX = this.lastTouchPoint.a - this.touchPoint.a;
            // Start scrolling only once the finger has moved past the touch slop
            if (!this.dragConfirmed && Math.abs(this.movePoint.b - this.downPoint.b) >= (float)MonsterWarGame.touchSlop) {
               // Resetting the anchor to the current point on confirmation starts the scroll from
               // zero, instead of jumping by the slop distance already travelled.
               this.dragConfirmed = true;
               this.touchPoint.a(this.lastTouchPoint);
               this.dragDeltaY = this.lastTouchPoint.b - this.touchPoint.b;
            }

            if (this.dragConfirmed) {
               if (this.dragDeltaY > 0.0F) {
                  // Clamps at 130. Example: lastScrollY 100 plus a delta of 50 gives 130. The
                  // baseline and anchor are reset there, so reversing direction moves the list at
                  // once.
                  if (this.scrollY <= 130.0F) {
                     if (this.lastScrollY + this.dragDeltaY <= 130.0F) {
                        this.scrollY = this.lastScrollY + this.dragDeltaY;
                     } else {
                        this.scrollY = 130.0F;
                        this.lastScrollY = 130.0F;
                        this.touchPoint.a(this.lastTouchPoint);
                     }
                  }
               } else if (this.dragDeltaY < 0.0F && this.scrollY >= -650.0F) {
                  // Same clamp at the other end, with -650 as the floor.
                  if (this.lastScrollY + this.dragDeltaY >= -650.0F) {
                     this.scrollY = this.lastScrollY + this.dragDeltaY;
                  } else {
                     this.scrollY = -650.0F;
                     this.lastScrollY = -650.0F;
                     this.touchPoint.a(this.lastTouchPoint);
                  }
               }

               // Keeps the row hit areas in step with the scrolled drawing during the drag.
               this.updateButtonPositions();
            }
         }

         return super.touchDragged(screenX, screenY, pointer);
      }
   }

   public final void openWorldSelect() {
      this.game.showCoinShop(1);
   }

   public final void closePanelToNext() {
      // Continue keeps the saved wave as the level value. The panel then shrinks in render and the
      // screen leaves when it reaches step 0.
      this.exitAction = 1;
      WaveSpawner.levelValue = SaveManager.wave;
      this.panelClosing = true;
      this.panelOpening = false;
      this.panelOpened = false;
   }

   public final void resetCampaign() {
      // New starts over: the wave, the endless score and the cleared count go back to their start
      // values before the same close-and-leave sequence as continue.
      this.exitAction = 2;
      WaveSpawner.levelValue = 1;
      this.panelClosing = true;
      this.panelOpening = false;
      this.panelOpened = false;
      SaveManager.endlessScore = 0;
      WaveSpawner.clearedCount = 0;
      SaveManager.wave = 1;
   }

   public final void closePanel() {
      // Closing without a choice runs the shrink animation but leaves exitAction at 3, so render
      // returns to the row list instead of leaving.
      this.exitAction = 3;
      this.panelClosing = true;
      this.panelOpening = false;
      this.panelOpened = false;
   }
}
