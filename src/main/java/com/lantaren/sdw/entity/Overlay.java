package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;

/**
 * Draws the toxic flag over one burning monster; it listens for animation events but does nothing
 * when one ends.
 */
public final class Overlay implements AnimationListener {
   AnimationPlayer toxicFlag;
   private Monster owner;
   
 
   Overlay(Monster owner, Context ctx) {
      this.owner = owner;
       this.toxicFlag = new AnimationPlayer(1, R.drawable.toxic_flag, ctx, this);
   }

   public final void draw(float delta, e spriteBatch) {
      // Drawn only while the owner is burning, centred on x and raised by half the owner's height.
      if (this.owner.burning) {
          this.toxicFlag.drawTimed(delta,
                  this.owner.position.a,
                  this.owner.position.b - this.owner.height / 2F, spriteBatch, 0F, 0F, this.owner.flagTexture);
      }

   }

   @Override
   public final void onEnd() {
   }
}
