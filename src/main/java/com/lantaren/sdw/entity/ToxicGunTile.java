/*
 * Sets up a BoardTile at stage 4 with idle, fire, hit and die animations drawn from ammoTexture.
 * After the base constructor runs, this class overwrites stage, texture and all four sprites. Its
 * reset override rewinds the same four animations after the base reset.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public final class ToxicGunTile extends BoardTile {
   public ToxicGunTile(Context ctx, GameScreen sheet) {
       super(ctx, sheet);
      this.stage = 4;
      this.texture = sheet.ammoTexture;
      this.idleSprite = new AnimationPlayer(4, 2130837572, ctx, this);
      this.fireSprite = new AnimationPlayer(4, 2130837571, ctx, this);
      this.hitSprite = new AnimationPlayer(1, 2130837574, ctx, this);
      this.dieSprite = new AnimationPlayer(20, 2130837573, ctx, this);
   }

   @Override
   public final void reset(int x, int y, GridBoard gridBoard, GameScreen sheet) {
       // The base reset runs first, then all four animations are rewound so a reused tile starts
       // from frame zero.
       super.reset(x, y, gridBoard, sheet);
      this.idleSprite.resetState();
      this.fireSprite.resetState();
      this.hitSprite.resetState();
      this.dieSprite.resetState();
   }
}
