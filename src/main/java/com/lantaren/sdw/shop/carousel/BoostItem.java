/*
 * Lays out one boost item in a five-slot horizontal carousel in which each slot is 160 pixels wide
 * and slot 2 is the centre. The constructor picks the starting slot from
 * SaveManager.selectedPropId so the saved item starts centred, then sets the draw position, touch
 * bounds and button positions from that slot. After posX is moved elsewhere, update wraps it
 * around the strip and recomputes the slot from the item's centre. In slot 2 it stores the item's
 * index back into SaveManager.selectedPropId.
 */
package com.lantaren.sdw.shop.carousel;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.screen.BaseScreen;
import com.lantaren.sdw.screen.MenuButton;
import com.lantaren.sdw.screen.ShopScreen;

public final class BoostItem {
   float originX;
   boolean selected = false;
   boolean locked = false;
   boolean equipped = false;
   private float labelCenterX = 0.0F;
   private float labelY = -20.0F;
   float centerX = 35.0F;
   float centerY = 20.0F;
   private float boxOffsetX = 125.0F;
   private float boxOffsetY = 152.5F;
   private float boxStartY = -35.0F;
   private float boxSize = 72.0F;
   Rectangle bounds = new Rectangle();
   private BaseScreen owner;
   int index;
   int price;
   k previewTexture;
   k starTexture;
   k lockTexture;
   k frameTexture;
   k iconTexture;
   private k glowTexture;
   int frameWidth;
   int frameHeight;
   int iconWidth;
   int iconHeight;
   MenuButton unequipButton;
   MenuButton equipButton;
   int slot;
   float posX;
   float posY;
   float targetX;

   /**
    * textures must hold at least six entries in the order preview, star, lock, frame, icon, glow.
    */
   BoostItem(ShopScreen screen, int index, int price, k[] textures) {
      this.owner = screen;
      this.index = index;
      this.price = price;
      this.previewTexture = textures[0];
      this.starTexture = textures[1];
      this.lockTexture = textures[2];
      this.frameTexture = textures[3];
      this.iconTexture = textures[4];
      this.glowTexture = textures[5];
      this.frameWidth = this.frameTexture.b();
      this.frameHeight = this.frameTexture.c();
      this.iconWidth = this.iconTexture.b();
      this.iconHeight = this.iconTexture.c();
      this.unequipButton = new MenuButton(10, this.labelCenterX, this.labelY, 100.0F, 52.0F, screen.unequipButton, this.owner);
      this.equipButton = new MenuButton(10, this.labelCenterX, this.labelY, 100.0F, 52.0F, screen.equipButton, this.owner);
      // Place items relative to the selected one, which sits in the middle slot
      int selectedId = SaveManager.selectedPropId;
      // Each branch rotates the indices so the saved id lands in slot 2: with selectedId 4, index
      // 4 gets (0 + 7) % 5 = 2 and index 1 gets (1 - 4 + 7) % 5 = 4.
      if (selectedId - 1 > 2) {
         this.slot = (this.index - selectedId + 2 + 5) % 5;
      } else if (selectedId - 1 == 2) {
         this.slot = this.index - 1;
      } else if (selectedId - 1 < 2) {
         this.slot = (this.index + 2 - selectedId) % 5;
      }

      if (this.index == selectedId) {
         // The shifts give slot * 160, so the texture is centred in its 160-wide slot; for slot 2
         // and an icon 100 wide, posX = 320 - 160 + 80 - 50 = 190.
         this.posX = (float)((this.slot << 7) + (this.slot << 5) - '\u00a0' + 80 - this.iconWidth / 2);
         this.posY = (float)(560 - this.iconHeight / 2);
         this.selected = true;
      } else {
         this.posX = (float)((this.slot << 7) + (this.slot << 5) - '\u00a0' + 80 - this.frameWidth / 2);
         this.posY = (float)(560 - this.frameHeight / 2);
      }

      this.targetX = this.posX;
      // Touch bounds cover the whole 160 by 110 slot box rather than the texture.
      this.bounds.a((this.slot << 7) + (this.slot << 5) - 160, 505.0F, 160.0F, 110.0F);
      this.labelCenterX = (float)((this.slot << 7) + (this.slot << 5) - 160 + 80);
      this.labelY = 505.0F + this.boxStartY;
      this.centerX = (float)((this.slot << 7) + (this.slot << 5) - 160 + 80);
      this.centerY = 505.0F + this.boxSize;
      this.unequipButton.translate(this.labelCenterX, this.labelY, 0.0F, 0.0F);
      this.equipButton.translate(this.labelCenterX, this.labelY, 0.0F, 0.0F);
   }

   public final void update() {
      // Wrap items around the five-slot carousel
      if (this.posX + (float)this.frameWidth >= 640.0F) {
         this.posX = this.posX + -160.0F - 640.0F;
      } else if (this.posX <= -160.0F) {
         this.posX = 800.0F + this.posX;
      }

      if (this.posX + (float)(this.frameWidth / 2) < -160.0F) {
         this.slot = 4;
      } else if (this.posX + (float)(this.frameWidth / 2) > 640.0F) {
         this.slot = 0;
      } else {
         // A centre at x = 250 gives (250 + 160) / 160 = 2.56, truncated to slot 2.
         this.slot = (int)((this.posX + (float)(this.frameWidth / 2) - -160.0F) / 160.0F);
      }

      // Only the item in slot 2 writes the shared selection, and it is centred by its icon width
      // rather than its frame width.
      if (this.slot == 2) {
         SaveManager.selectedPropId = this.index;
         this.selected = true;
         this.labelCenterX = this.posX + (float)(this.iconWidth / 2);
         this.centerX = this.posX + (float)(this.iconWidth / 2);
      } else {
         this.selected = false;
         this.labelCenterX = this.posX + (float)(this.frameWidth / 2);
         this.centerX = this.posX + (float)(this.frameWidth / 2);
      }

      this.bounds.a((this.slot << 7) + (this.slot << 5) - 160, 505.0F, 160.0F, 110.0F);
      this.unequipButton.translate(this.labelCenterX, this.labelY, 0.0F, 0.0F);
      this.equipButton.translate(this.labelCenterX, this.labelY, 0.0F, 0.0F);
   }
}
