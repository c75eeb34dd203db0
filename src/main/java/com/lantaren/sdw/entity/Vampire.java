/*
 * Sets up a stage 0 or stage 1 monster of type 2; stage 1 also gets appear and disappear
 * animations and a status effect. At stage 1, onEnd drives a teleport cycle: after every third end
 * in state 0 it enters state 6, and at the next end it jumps to a random column and enters state
 * 7. Meanwhile canAttack reports the frames of that cycle. A static timestamp shared by every
 * instance limits the voice sound to once per 5000 ms. updateState raises directionChanged on the
 * first frame a trigger frame is reached, drawBody picks a layer from the attack frame, and reset
 * restores each stage's values so an instance can be reused.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

public final class Vampire extends Monster {
   /**
    * Static, so every Vampire shares this one throttle for the voice sound.
    */
   private static long lastVoiceTime = 0L;
   /**
    * Counts state-0 animation ends at stage 1; it is cleared after a teleport and on reset.
    */
   private int moveCount = 0;
   
   public Vampire(int stage, Context ctx, GridBoard gridBoard, GameScreen sheet) {
      super(gridBoard);
      this.type = 2;
      this.column = 0;
      this.level = stage;
      this.ammoTexture = sheet.ammoTexture;
      this.flagTexture = sheet.ammoTexture;
      this.effects = new MonsterEffects(this, ctx);
      this.overlay = new Overlay(this, ctx);
      // Only stages 0 and 1 are configured; any other stage sets none of these fields.
      switch(stage) {
         case 0:
            this.health = 60F;
            this.width = 83F;
            this.height = 108F;
            // The bounds reach width to the left of position.a and height below position.b.
            this.bounds = new Rectangle(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
            this.velocity = new h(0F, 0.1762F);
            this.slowTimer = 6F;
            this.frozenTimer = 0F;
            this.monstersTexture = sheet.monstersTexture;
            this.walkAnim = new AnimationPlayer(9, R.drawable.vampire_walk_v1, ctx, this);
            this.dieAnim = new AnimationPlayer(20, R.drawable.vampire_die_v1, ctx, this);
            this.attackAnim = new AnimationPlayer(1, R.drawable.vampire_attack_v1, ctx, this);
            break;
         case 1:
            this.health = 100F;
            this.width = 111F;
            this.height = 125F;
            this.bounds = new Rectangle(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
            this.velocity = new h(0F, 0.1121F);
            this.slowTimer = 8F;
            this.frozenTimer = 50F;
            this.monstersTexture = sheet.monstersTexture;
            this.walkAnim = new AnimationPlayer(9, R.drawable.vampire_walk_v2, ctx, this);
            this.dieAnim = new AnimationPlayer(20, R.drawable.vampire_die_v2, ctx, this);
            this.attackAnim = new AnimationPlayer(1, R.drawable.vampire_attack_v2, ctx, this);
            this.appearAnim = new AnimationPlayer(4, R.drawable.vampire_appear_v2, ctx, this);
            this.disappearAnim = new AnimationPlayer(4, R.drawable.vampire_disappear_v2, ctx, this);
            this.statusTexture = sheet.monstersTexture;
            // statusEffect exists only at stage 1, which is why updateState and reset touch it
            // only in their level 1 branches.
            this.statusEffect = new StatusEffect(this, ctx);
      }

   }

   /**
    * Zeroing the shared timestamp lets the next eligible onEnd play the voice at once.
    */
   public static void clearTargets() {
      lastVoiceTime = 0L;
   }

   @Override
   public final void onEnd() {
       // For example, if the voice last played at 10000 ms, a call at 14000 skips it and a call at
       // 15000 plays it.
       if (this.state == 0 && System.currentTimeMillis() - lastVoiceTime >= 5000L) {
         SoundManager.soundQueue.addLast(new SoundEvent("music/wolf_voice.ogg", System.currentTimeMillis()));
         lastVoiceTime = System.currentTimeMillis();
      }

      // A stage 1 vampire in state 0 never reaches super.onEnd, because this branch handles it
      // instead; stage 0 in state 0 falls through to the base.
      if (this.state == 0 && this.level == 1) {
         ++this.moveCount;
         // The move is taken only on multiples of three and only while position.b is below 392; if
         // the count of 3 fails that check, the next chance comes at 6.
         if (this.moveCount % 3 == 0 && this.position.b + 75F < 467F) {
            this.state = 6;
            SoundManager.soundQueue.addLast(new SoundEvent("music/vampire_v2_disappear.ogg", System.currentTimeMillis()));
            this.moveCount = 0;
         }
      } else if (this.state == 6) {
          this.disappearAnim.reset();
         this.state = 7;
         // The generator is reseeded from the clock on each jump.
         random.setSeed(System.currentTimeMillis());
         int offset = random.nextInt(3);
         int direction = random.nextInt(2);
         // The int cast applies to position.a - 6 before dividing by 67; for example, 207.5 gives
         // 201 / 67 = 3.
         int currentColumn = (int)(this.position.a - 6F) / 67;
          // Jump two to four columns left or right, wrapping around the seven columns.
          int newColumn;
          if (direction == 0) {
              // For example, column 5 with offset 1 gives (1 + 5 + 2) % 7 = 1 going one way, or (5
              // + 7 - 1 - 2) % 7 = 2 going the other.
              newColumn = (offset + currentColumn + 2) % 7;
          } else {
              newColumn = (currentColumn + 7 - offset - 2) % 7;
          }

         float y = this.position.b;
          // This centres the vampire in the new column with the same formula reset uses, and moves
          // position.b 50 further.
          this.position.a(6F + (newColumn + 0.5F) * 67F, y + 50F);
         // The bounds are rebuilt around the moved position so the hit area follows the jump.
         this.bounds.a(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
      } else {
          super.onEnd();
      }

   }

   @Override
   public final void drawBody(e spriteBatch) {
      // The attack frame decides whether to draw the current frame or a fixed layer; for example,
      // at stage 0, frame 11 draws the current frame and frame 14 draws layer 1.
      int idleFrame = this.attackAnim.getFrameIndex();
      switch(this.level) {
      case 0:
         // At stage 0, frames 4 to 10 and 14 to 21 draw layer 1.
         if (idleFrame != 4
            && idleFrame != 5
            && idleFrame != 6
            && idleFrame != 7
            && idleFrame != 8
            && idleFrame != 9
            && idleFrame != 10
            && idleFrame != 14
            && idleFrame != 15
            && idleFrame != 16
            && idleFrame != 17
            && idleFrame != 18
            && idleFrame != 19
            && idleFrame != 20
            && idleFrame != 21) {
            this.attackAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
         } else {
            this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 1);
         }
         break;
      case 1:
          // At stage 1, frames 17 to 32 draw layer 0.
          if (idleFrame != 17
                  && idleFrame != 18
                  && idleFrame != 19
                  && idleFrame != 20
                  && idleFrame != 21
                  && idleFrame != 22
                  && idleFrame != 23
                  && idleFrame != 24
                  && idleFrame != 25
                  && idleFrame != 26
                  && idleFrame != 27
                  && idleFrame != 28
                  && idleFrame != 29
                  && idleFrame != 30
                  && idleFrame != 31
                  && idleFrame != 32) {
             this.attackAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
         } else {
             this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 0);
         }
      }

   }

   @Override
   public final boolean canAttack(float delta) {
      // In state 7 this is true while appearAnim's predicted frame is 2 or less; in state 6 it is
      // true once disappearAnim's passes 12; every other state gives false.
      if (this.state == 7) {
         return this.appearAnim.predictFrame(delta) <= 2;
      } else {
         return this.state == 6 ? this.disappearAnim.predictFrame(delta) > 12 : false;
      }
   }

   @Override
   public final void clearFlags() {
       // Back to state 0 with the stage's walking speed and a rewound attack animation, before the
       // base clears its own flags.
       this.state = 0;
       this.onIdle();
       this.attackAnim.reset();
       super.clearFlags();
   }

   @Override
   public final void onIdle() {
       // These are the same speeds the constructor and reset use; other levels keep their
       // velocity.
       if (this.level == 0) {
         this.velocity.a(0F, 0.1762F);
      } else if (this.level == 1) {
         this.velocity.a(0F, 0.1121F);
      }

   }

   @Override
   public final void updateState(float delta, Tower tower) {
       // directionChanged is true only on the first frame the trigger frame is reached, and
       // lastDirection stops it repeating while the frame stays put; at stage 0, frames 3, 4, 4, 5
       // give false, true, false, false.
       switch (this.level) {
         case 0: 
            int idleFrame = this.attackAnim.predictFrame(delta);
            if (idleFrame == 4 || idleFrame == 15) {
               if (this.lastDirection == idleFrame) {
                  this.directionChanged = false;
               } else {
                  this.directionChanged = true;
                  this.lastDirection = idleFrame;
               }
            } else {
               this.directionChanged = false;
               this.lastDirection = idleFrame;
            }
            break;
         case 1:
            int outFrame = this.attackAnim.predictFrame(delta);
            if (outFrame == 18) {
               if (this.lastDirection == outFrame) {
                  this.directionChanged = false;
               } else {
                  this.directionChanged = true;
                  this.lastDirection = outFrame;
                  // At stage 1 the same edge also switches the status effect on.
                  this.statusEffect.active = true;
               }
            } else {
               this.lastDirection = outFrame;
               this.directionChanged = false;
            }
      }

      // The base update runs after this frame's directionChanged is set.
      super.updateState(delta, tower);
   }

   @Override
   public final void reset(int lastPlayed, GridBoard gridBoard, GameScreen sheet) {
       // The base reset runs first, then this method overwrites the column, position and per-stage
       // values.
       super.reset(lastPlayed, gridBoard, sheet);
       this.moveCount = 0;
       this.board = gridBoard;
       this.column = lastPlayed;
       // This puts the vampire at the centre of its column with position.b 130; column 0 gives
       // position.a 39.5.
       this.position.a(6F + this.column * 67F + 33.5F,
               130F);
       this.bounds.a(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
       this.effects.impactEffect.resetState();
       this.effects.shellEffect.resetState();
       this.overlay.toxicFlag.resetState();
       // Health and speed go back to the constructor's values for the stage.
       if (this.level == 0) {
           this.health = 60F;
           this.velocity.a(0F, 0.1762F);
           this.walkAnim.resetState();
           this.dieAnim.resetState();
           this.attackAnim.resetState();
       } else if (this.level == 1) {
           this.health = 100F;
           this.velocity.a(0F, 0.1121F);
           this.walkAnim.resetState();
           this.dieAnim.resetState();
           this.attackAnim.resetState();
           this.appearAnim.resetState();
           this.disappearAnim.resetState();
           this.statusEffect.effect.resetState();
           // The status effect stays off until updateState reaches frame 18 again.
           this.statusEffect.active = false;
       }

   }
}
