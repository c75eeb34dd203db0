/*
 * Builds a 58 by 53 board item with 200 health at a slot-derived spot and six animation players,
 * then draws it by switching on animState. Each state either blits one fixed region of the
 * GameScreen passed in or runs one or two animations from ammoTexture, so changing animState
 * elsewhere is enough to change the look.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

/**
 * A board item that extends Tower; its look depends on animState, which starts at 4 so a new item
 * shows box1Region.
 */
public final class BoxBlock extends Tower {
   private GameScreen sheet;
   
   public BoxBlock(int elementSlot, Context ctx, GameScreen sheet) {
      this.sprite = sheet.ammoTexture;
      this.width = 58F;
      this.height = 53F;
      // The slot picks a 67-wide column offset by 6, centred with +33.5; for example, slot 2 gives
      // position.a 6 + 134 + 33.5 = 173.5, and position.b is 520 - 26.5 = 493.5.
      this.position = new h(6F + (float)elementSlot * 67F + 33.5F, 520F - this.height / 2F);
      // The bounds are centred on the position; slot 2 gives a left edge of 144.5 and a lower edge
      // of 467.
      this.bounds = new Rectangle(this.position.a - this.width / 2F, this.position.b - this.height / 2F, this.width, this.height);
      this.velocity = new h(0F, 0F);
      this.fullHealthAnim = new AnimationPlayer(4, 2130837510, ctx, this);
      this.midHealthAnim = new AnimationPlayer(4, 2130837511, ctx, this);
      this.lowHealthAnim = new AnimationPlayer(4, 2130837512, ctx, this);
      this.deadAnim = new AnimationPlayer(4, 2130837513, ctx, this);
      this.breakAnim = new AnimationPlayer(4, 2130837514,  ctx, this);
      this.idleAnim = new AnimationPlayer(1, 2130837586, ctx, this);
      this.animState = 4;
      this.health = 200F;
      this.state = 0;
      this.sheet = sheet;
   }

   @Override
   public final void draw(float delta, e spriteBatch) {
      // Values with no case here, such as 0 or 1, draw nothing at all.
      switch(this.animState) {
      case 2: 
         // deadAnim is raised 9.4 above the position, and idleAnim is drawn second so it lands on
         // top.
         this.deadAnim.drawTimed(delta, this.position.a, this.position.b + 9.4F, spriteBatch, 0F, 0F, this.sprite);
         this.idleAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 3: 
         // State 3 holds deadAnim on its last frame instead of advancing it.
         this.deadAnim.drawLast(this.position.a, this.position.b + 9.4F, spriteBatch, this.sprite);
         this.idleAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 4:
          // Subtracting half of 58 and 53 puts the region's centre on the position.
          spriteBatch.a(this.sheet.box1Region, this.position.a - 29F, this.position.b - 26.5F, 58F, 53F);
         break;
      case 5: 
          spriteBatch.a(this.sheet.box2Region, this.position.a - 28.5F, this.position.b - 25.5F, 57F, 52F);
         break;
      case 6:
          // The y works out to position.b + 29 - 46, which is position.b - 17, for a region 43
          // high.
          spriteBatch.a(this.sheet.box3Region, this.position.a - 29F, this.position.b + this.width / 2F - 46F, 58F, 43F);
         this.idleAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 7: 
         this.breakAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 8: 
         this.fullHealthAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 9: 
         this.midHealthAnim.drawTimed(delta, this.position.a + 0.5F, this.position.b + 0.5F, spriteBatch, 0F, 0F, this.sprite);
         break;
      case 10: 
         this.lowHealthAnim.drawTimed(delta, this.position.a, this.position.b + 5F, spriteBatch, 0F, 0F, this.sprite);
         this.idleAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.sprite);
         
      }

   }
}
