/*
 * Runs the weapon upgrade shop: a five-weapon carousel that can be dragged or tapped, an eased
 * scroll that brings a weapon to the centre, the centred weapon's power badges, level and price,
 * and the upgrade purchase. setup must run before any other method, since it creates the carousel
 * items and the upgrade button and loads each weapon's level and power from SaveManager. The press
 * handlers share the dragging and scrolling flags. render advances the scroll and bounce
 * animations each frame before drawing. Purchases write coins, levels and powers straight into
 * SaveManager.
 */
package com.lantaren.sdw.shop.carousel;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.MenuButton;
import com.lantaren.sdw.screen.ShopScreen;

public final class WeaponShopPanel {
   private CarouselItem selectedItem;
   private MenuButton playButton;
   private float marginLeft = 10.0F;
   private float baseY = 72.0F;
   private float titleX = 14.0F;
   private float titleY = 7.0F;
   private float iconX = 7.0F;
   private float iconY = 33.0F;
   private float shopX = 357.0F;
   private float shopY = 30.0F;
   private float hintX = 128.0F;
   private float hintY = 211.0F;
   private float coinX = 126.0F;
   private float coinY = 321.0F;
   private float starX = 134.0F;
   private float starY = 502.0F;
   private float labelX = 290.0F;
   private float labelY = 502.0F;
   private float trackX = 358.0F;
   private float trackY = 135.0F;
   private float trackGap = 4.0F;
   private float rowY = 378.0F;
   private float slotOffsetX = 110.0F;
   private float rowYAlt = 378.0F;
   private float rowSpacing = 10.0F;
   /**
    * After setup this holds weapons 1 to 5 in order, so nodes[id - 1] is the item with index id;
    * the lookups in handleTap and findTouchedItem rely on that.
    */
   private CarouselItem[] nodes;
   /**
    * Per-weapon maxPower, the number of badge slots drawn for that weapon.
    */
   private int[] levelStars;
   /**
    * Per-weapon powerStep, the power added by each upgrade; weapon 5 gains 2 per level.
    */
   private int[] levelSteps;
   /**
    * Price lists for weapons 1 to 5, handed to their CarouselItem in setup; render and handleTap
    * read an item's prices at level - 1, so levels 1 to 3 each have a price and level 4 has none.
    */
   private int[] tierOnePrices;
   private int[] tierTwoPrices;
   private int[] tierThreePrices;
   private int[] tierFourPrices;
   private int[] tierFivePrices;
   /**
    * True from a drag that starts in scrollArea until the next handleTap, which then snaps the
    * carousel.
    */
   private boolean dragging = false;
   private Rectangle scrollArea;
   private float dragOffset = 0.0F;
   private boolean bouncing = false;
   private float bounceTime = 0.0F;
   private int selectedIndex;
   private boolean scrolling;
   /**
    * Signed distance from the centre of the weapon to be centred to x = 240; its sign sets
    * scrollLeft and its size the total scroll.
    */
   private float scrollTarget;
   private float scrollRange;
   private float scrollCurrent;
   private float scrollEnd;
   private boolean scrollLeft;
   /**
    * Time into the tutorial hint cycle; set to 0 by setup and after each tap on the upgrade
    * button.
    */
   public float blinkTime;
   private float blinkPeriod;
   private ShopScreen assets;

   public WeaponShopPanel(ShopScreen screen) {
      this.scrolling = false;
      this.scrollTarget = 0.0F;
      this.scrollRange = 500.0F;
      this.scrollCurrent = 0.0F;
      this.scrollEnd = 0.0F;
      this.scrollLeft = false;
      this.blinkTime = 0.0F;
      this.blinkPeriod = 1.1F;
      this.nodes = new CarouselItem[5];
      this.levelStars = new int[]{4, 5, 4, 5, 8};
      this.levelSteps = new int[]{1, 1, 1, 1, 2};
      this.tierOnePrices = new int[]{25, 50, 150};
      this.tierTwoPrices = new int[]{40, 80, 240};
      this.tierThreePrices = new int[]{60, 120, 360};
      this.tierFourPrices = new int[]{80, 160, 480};
      this.tierFivePrices = new int[]{100, 200, 600};
      this.selectedIndex = 0;
      // The carousel band, 480 wide and 140 high from y = 490; handleDragStart and handleRelease
      // test points against it.
      this.scrollArea = new Rectangle(0.0F, 490.0F, 480.0F, 140.0F);
      this.assets = screen;
   }

   public final void setup() {
      this.playButton = new MenuButton(10, this.marginLeft + this.trackX, this.baseY + this.trackY, 164.0F, 69.0F, this.assets.levelUpIcon, this.assets);
      this.nodes[0] = new CarouselItem(this.assets, 1, this.tierOnePrices, this.assets.crossbowTextures);
      this.nodes[1] = new CarouselItem(this.assets, 2, this.tierTwoPrices, this.assets.cannonTextures);
      this.nodes[2] = new CarouselItem(this.assets, 3, this.tierThreePrices, this.assets.frostCannonTextures);
      this.nodes[3] = new CarouselItem(this.assets, 4, this.tierFourPrices, this.assets.poisonCannonTextures);
      this.nodes[4] = new CarouselItem(this.assets, 5, this.tierFivePrices, this.assets.repeaterCannonTextures);

      CarouselItem item;
      int i;
      for(i = 0; i < this.nodes.length; ++i) {
         if (this.nodes[i].isCentered) {
            this.selectedItem = this.nodes[i];
         }
      }

      // Load the saved upgrade state of every weapon
      for(i = 0; i < this.nodes.length; ++i) {
         // index is 1-based, while the SaveManager arrays and the star and step tables are
         // 0-based.
         int weapon = this.nodes[i].index - 1;
         item = this.nodes[i];
         item.level = SaveManager.weaponLevels[weapon];
         item.maxPower = this.levelStars[weapon];
         item.power = SaveManager.weaponPowers[weapon];
         item.powerStep = this.levelSteps[weapon];
      }

      this.blinkTime = 0.0F;
   }

   public final void handleTap(float x, float y) {
      if (this.dragging) {
         // After a drag, snap the selected weapon back to the centre of the carousel
         this.scrollTarget = this.nodes[SaveManager.selectedWeaponId - 1].posX + (float)(this.nodes[SaveManager.selectedWeaponId - 1].frame4Width / 2) - 240.0F;
         if (this.scrollTarget > 0.0F) {
            this.scrollLeft = true;
         } else {
            this.scrollLeft = false;
         }

         this.scrollCurrent = this.scrollRange;
         // Example: a target of 100 gives scrollEnd 400, so render eases scrollCurrent from 500
         // down to 400 and the items move 100 pixels.
         this.scrollEnd = this.scrollRange - Math.abs(this.scrollTarget);

         for(int i = 0; i < this.nodes.length; ++i) {
            // scrollStartX holds each item's starting x, and every animation frame offsets from that
            // anchor rather than from the moving posX.
            this.nodes[i].scrollStartX = this.nodes[i].posX;
         }

         this.scrolling = true;
      }

      this.dragging = false;
      this.dragOffset = 0.0F;
      CarouselItem item;
      // The upgrade button exists only below level 4, since level 4 is the maximum.
      if (this.selectedItem.level <= 3 && this.playButton.isClicked(x, y)) {
         if (this.selectedItem.level < 4) {
            // Example: at level 1 with 30 coins and a price of 25, remaining is 5, so coins drop
            // to 5, level becomes 2 and power rises by powerStep; with 20 coins remaining is -5
            // and openingDialog is set instead.
            int remaining = SaveManager.coinNum - this.selectedItem.prices[this.selectedItem.level - 1];
            if (remaining >= 0) {
               SaveManager.coinNum = remaining;
               item = this.selectedItem;
               ++item.level;
               SaveManager.weaponLevels[this.selectedItem.index - 1] = this.selectedItem.level;
               item = this.selectedItem;
               item.power += item.powerStep;
               SaveManager.weaponPowers[this.selectedItem.index - 1] = this.selectedItem.power;
               // Starts the 0.15-second enlargement that render draws for the centred weapon.
               this.bouncing = true;
            } else {
               this.assets.openingDialog = true;
            }
         }

         // The upgrade tutorial is dismissed on any tap on the button, whether or not the purchase
         // succeeded.
         SaveManager.helpButtons[ShopScreen.HELP_UPGRADE] = false;
         this.blinkTime = 0.0F;
      }

      this.playButton.reset();
   }

   /**
    * Called with the current x and the press start point, whose a is read as x and b as y. A drag
    * cancels any running scroll animation.
    */
   public final void handleDragStart(float currentX, g start) {
      if (this.scrollArea.a(start.a, start.b)) {
         this.scrolling = false;
         this.dragging = true;
         // Total horizontal movement since the press, not since the last call.
         this.dragOffset = currentX - start.a;

         for(int i = 0; i < this.nodes.length; ++i) {
            // Positions are recomputed from lastPosX plus the whole drag offset, not added
            // incrementally. lastPosX must therefore be refreshed on the press and by the scroll
            // animation, or the next drag would jump back.
            this.nodes[i].posX = this.nodes[i].lastPosX + this.dragOffset;
            this.nodes[i].updatePosition();
            if (this.nodes[i].isCentered) {
               this.selectedItem = this.nodes[i];
            }
         }
      }

   }

   /**
    * Each frame first advances the scroll, then draws the upgrade panel when the centred weapon is
    * below level 4, the power badges, the weapon's detail textures, every carousel item with its
    * level or max label, and the tutorial hint.
    */
   public final void render(e batch, float delta) {
      int i;
      float offset;
      if (this.scrolling) {
         // Ease the carousel towards its target position
         if (this.scrollCurrent * 0.98F <= this.scrollEnd) {
            this.scrollCurrent = this.scrollEnd;
            this.scrolling = false;
         } else {
            this.scrollCurrent *= 0.98F;
         }

         offset = this.scrollRange - this.scrollCurrent;

         for(i = 0; i < this.nodes.length; ++i) {
            // Items move left when the target lay right of centre, which brings that weapon to x =
            // 240.
            if (this.scrollLeft) {
               this.nodes[i].posX = this.nodes[i].scrollStartX - offset;
            } else {
               this.nodes[i].posX = this.nodes[i].scrollStartX + offset;
            }

            this.nodes[i].updatePosition();
            // Keeping lastPosX in step lets a drag that starts mid-animation continue from where
            // the items are.
            this.nodes[i].lastPosX = this.nodes[i].posX;
            if (this.nodes[i].column == 2) {
               this.selectedItem = this.nodes[i];
            }
         }
      }

      if (this.selectedItem.level <= 3) {
         this.playButton.draw(batch);
         batch.a(this.assets.boostsBackground2, this.marginLeft + this.iconX, this.baseY + this.iconY, this.assets.boostsBackground2.b(), this.assets.boostsBackground2.c());
         batch.a(this.assets.nextLevelIcon, this.marginLeft + this.titleX, this.baseY + this.titleY, this.assets.nextLevelIcon.b(), this.assets.nextLevelIcon.c());
      }

      batch.a(this.assets.leftArrow, this.starX, this.baseY + this.starY, this.assets.leftArrow.b(), this.assets.leftArrow.c());
      batch.a(this.assets.rightArrow, this.labelX, this.baseY + this.labelY, this.assets.rightArrow.b(), this.assets.rightArrow.c());
      batch.a(this.assets.attackIcon, this.marginLeft + this.trackGap, this.baseY + this.rowY, this.assets.attackIcon.b(), this.assets.attackIcon.c());

      int badgeWidth;
      // Empty badges are drawn for every slot first. Filled badges are then drawn over the first
      // power of them, so power above maxPower is never shown.
      for(i = 0; i < this.selectedItem.maxPower; ++i) {
         k emptyBadge = this.assets.numberBadge2;
         float startX = this.marginLeft + this.slotOffsetX;
         float slot = (float)i;
         badgeWidth = this.assets.numberBadge2.b();
         float spacing = this.rowSpacing;
         float badgeY = this.baseY + this.rowYAlt;
         batch.a(emptyBadge, startX + slot * ((float)badgeWidth + spacing), badgeY, this.assets.numberBadge2.b(), this.assets.numberBadge2.c());
         if (i < this.selectedItem.power) {
            k filledBadge = this.assets.numberBadge1;
            startX = this.marginLeft + this.slotOffsetX;
            slot = (float)i;
            badgeWidth = this.assets.numberBadge1.b();
            spacing = this.rowSpacing;
            badgeY = this.baseY + this.rowYAlt;
            batch.a(filledBadge, startX + slot * ((float)badgeWidth + spacing), badgeY, this.assets.numberBadge1.b(), this.assets.numberBadge1.c());
         }
      }

      // The price shown is the one handleTap charges, prices[level - 1], scaled by
      // DigitRenderer.fitToBox into a 60 by 30 box; resetScale restores the renderer for later
      // draws.
      if (this.selectedItem.level <= 3) {
         batch.a(this.selectedItem.frame0, this.marginLeft + this.iconX + 11.0F, this.baseY + this.iconY + 26.0F - (float)(this.selectedItem.frame0.c() / 2), this.selectedItem.frame0.b(), this.selectedItem.frame0.c());
         batch.a(this.assets.coinIcon, this.marginLeft + this.shopX, this.baseY + this.shopY, this.assets.coinIcon.b(), this.assets.coinIcon.c());
         DigitRenderer.setAtlas(this.assets.bigNumbers);
         DigitRenderer.fitToBox(this.selectedItem.prices[this.selectedItem.level - 1], 60, 30);
         DigitRenderer.drawScore(batch, this.selectedItem.prices[this.selectedItem.level - 1], this.marginLeft + this.shopX + 25.0F, this.baseY + this.shopY + 30.0F);
         DigitRenderer.resetScale();
      }

      batch.a(this.selectedItem.frame2, this.marginLeft + this.hintX - (float)(this.selectedItem.frame2.b() / 2), this.baseY + this.hintY - (float)(this.selectedItem.frame2.c() / 2), this.selectedItem.frame2.b(), this.selectedItem.frame2.c());
      batch.a(this.selectedItem.frame1, this.marginLeft + this.coinX - (float)(this.selectedItem.frame1.b() / 2), this.baseY + this.coinY - (float)(this.selectedItem.frame1.c() / 2), this.selectedItem.frame1.b(), this.selectedItem.frame1.c());

      for(i = 0; i < this.nodes.length; ++i) {
         if (this.nodes[i].isCentered) {
            // bounceTime accumulates delta, so the enlarged frame, 5 pixels bigger on each side to
            // stay centred, shows for about 0.15 seconds after a purchase.
            if (!this.bouncing) {
               batch.a(this.nodes[i].frame4, this.nodes[i].posX, this.nodes[i].posY, (float)this.nodes[i].frame4Width, (float)this.nodes[i].frame4Height);
            } else {
               // Briefly enlarge the upgraded weapon
               this.bounceTime += delta;
               if (this.bounceTime < 0.15F) {
                  batch.a(this.nodes[i].frame4, this.nodes[i].posX - 5.0F, this.nodes[i].posY - 5.0F, (float)this.nodes[i].frame4Width + 10.0F, (float)this.nodes[i].frame4Height + 10.0F);
               } else {
                  this.bouncing = false;
                  this.bounceTime = 0.0F;
                  batch.a(this.nodes[i].frame4, this.nodes[i].posX, this.nodes[i].posY, (float)this.nodes[i].frame4Width, (float)this.nodes[i].frame4Height);
               }
            }
         } else {
            batch.a(this.nodes[i].frame3, this.nodes[i].posX, this.nodes[i].posY, (float)this.nodes[i].frame3Width, (float)this.nodes[i].frame3Height);
         }

         if (this.nodes[i].level < 4) {
            // The label's x uses DigitRenderer.drawW after this node's fitToBox call, so it sits
            // just left of this node's level digits.
            DigitRenderer.setAtlasDivided(this.assets.numberLabel, 12);
            DigitRenderer.fitToBox(this.nodes[i].level, 30, 32);
            batch.a(this.assets.levelLabel, this.nodes[i].posX + (float)this.nodes[i].frame3Width - DigitRenderer.drawW - (float)this.assets.levelLabel.b(), this.nodes[i].posY + (float)this.nodes[i].frame3Height - (float)this.assets.levelLabel.c(), this.assets.levelLabel.b(), this.assets.levelLabel.c());
            DigitRenderer.drawNumber(batch, this.nodes[i].level, this.nodes[i].posX + (float)this.nodes[i].frame3Width - DigitRenderer.drawW, this.nodes[i].posY + (float)this.nodes[i].frame3Height - DigitRenderer.drawH);
            DigitRenderer.resetScale();
         } else {
            // Level 4 items show maxLabel in the top-right corner of the frame3 area instead of a
            // number.
            batch.a(this.assets.maxLabel, this.nodes[i].posX + (float)this.nodes[i].frame3Width - (float)this.assets.maxLabel.b(), this.nodes[i].posY + (float)this.nodes[i].frame3Height - (float)this.assets.maxLabel.c(), this.assets.maxLabel.b(), this.assets.maxLabel.c());
         }
      }

      // Animated tutorial hint, shown only while no dialog or transition is active
      hint: {
         if (!this.assets.fadingIn && !this.assets.dialogShown && !this.assets.openingDialog && !this.assets.closingDialog) {
            // The tab hint takes priority; the upgrade hint appears only when the centred weapon
            // can still be upgraded and the coins cover its price.
            if (SaveManager.helpButtons[ShopScreen.HELP_TAB]) {
               if (this.blinkTime + delta <= this.blinkPeriod) {
                  this.blinkTime += delta;
               } else {
                  // After the first cycle blinkTime restarts at 0.5, so the slide plays once and
                  // later cycles alternate tapHint3 for 0.3 seconds and tapHint4 for 0.3 seconds.
                  this.blinkTime = 0.5F;
               }

               if (this.blinkTime <= 0.5F) {
                  // Over the first 0.5 seconds the hint slides left from x = 210 to 90; at
                  // blinkTime 0.25 it is at 150.
                  batch.a(this.assets.tapHint3, 210.0F - this.blinkTime / 0.5F * 120.0F, 670.0F, this.assets.tapHint3.b(), this.assets.tapHint3.c());
                  break hint;
               }

               if (this.blinkTime <= 0.8F) {
                  batch.a(this.assets.tapHint3, 90.0F, 670.0F, this.assets.tapHint3.b(), this.assets.tapHint3.c());
                  break hint;
               }

               if (this.blinkTime <= this.blinkPeriod) {
                  batch.a(this.assets.tapHint4, 90.0F, 670.0F, this.assets.tapHint4.b(), this.assets.tapHint4.c());
                  break hint;
               }
            } else if (SaveManager.helpButtons[ShopScreen.HELP_UPGRADE] && this.selectedItem.level <= 3 && SaveManager.coinNum >= this.selectedItem.prices[this.selectedItem.level - 1]) {
               if (this.blinkTime + delta <= this.blinkPeriod) {
                  this.blinkTime += delta;
               } else {
                  this.blinkTime = 0.5F;
               }

               if (this.blinkTime <= 0.5F) {
                  // Here the hint slides from y = 320 to 200 at x = 350.
                  batch.a(this.assets.tapHint3, 350.0F, 320.0F - this.blinkTime / 0.5F * 120.0F, this.assets.tapHint3.b(), this.assets.tapHint3.c());
                  break hint;
               }

               if (this.blinkTime <= 0.8F) {
                  batch.a(this.assets.tapHint3, 350.0F, 200.0F, this.assets.tapHint3.b(), this.assets.tapHint3.c());
                  break hint;
               }

               batch.a(this.assets.tapHint4, 350.0F, 200.0F, this.assets.tapHint4.b(), this.assets.tapHint4.c());
            }
         }
      }

   }

   /**
    * The button sound is queued only while the button is shown and playButton.press accepts the
    * release point.
    */
   public final void handleRelease(float x, float y) {
      if (this.selectedItem.level <= 3 && this.playButton.press(x, y)) {
         SoundManager.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
      }

      // Refreshing lastPosX on a release in scrollArea makes the next drag start from where the
      // items now are.
      if (this.scrollArea.a(x, y)) {
         for(int i = 0; i < this.nodes.length; ++i) {
            this.nodes[i].lastPosX = this.nodes[i].posX;
         }
      }

   }

   /**
    * Takes the first item whose bounds.a accepts the point; touching the already selected weapon
    * does nothing, and any other starts an eased scroll that centres it.
    */
   public final void findTouchedItem(float x, float y) {
      int i = 0;

      while(i < this.nodes.length) {
         if (!this.nodes[i].bounds.a(x, y)) {
            ++i;
            continue;
         }

         this.selectedIndex = this.nodes[i].index;
         if (this.selectedIndex != SaveManager.selectedWeaponId) {
            // Scroll the touched weapon to the centre
            this.scrolling = true;
            // frame3Width is used because the touched item is not the centred one; an item centred
            // at x = 400 gives a target of 160, so the carousel scrolls left.
            this.scrollTarget = this.nodes[this.selectedIndex - 1].posX + (float)(this.nodes[this.selectedIndex - 1].frame3Width / 2) - 240.0F;
            if (this.scrollTarget > 0.0F) {
               this.scrollLeft = true;
            } else {
               this.scrollLeft = false;
            }

            this.scrollCurrent = this.scrollRange;
            this.scrollEnd = this.scrollRange - Math.abs(this.scrollTarget);

            for(int j = 0; j < this.nodes.length; ++j) {
               CarouselItem item = this.nodes[j];
               item.scrollStartX = this.nodes[j].posX;
            }
         }
         break;
      }

   }
}
