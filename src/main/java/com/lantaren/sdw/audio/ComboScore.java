/*
 * Tracks groups of cleared pieces, keyed by item index or shell kind, and turns each completed
 * group into score, clear counters and coin spawns, with a timed on-screen effect for larger
 * groups. spawnEffect calls raise a group's startIndex and record positions. recycle and
 * checkSpriteClear raise its count; on the call where count equals capacity, they award points by
 * startIndex and queue the key for display. update then plays one two-second effect per queued key
 * in turn, drawing through drawEffect and drawSprite. The static totals are shared by every
 * instance.
 */
package com.lantaren.sdw.audio;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.d;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.entity.Shell;
import com.lantaren.sdw.entity.item.BaseItem;
import com.lantaren.sdw.screen.GameScreen;

import java.util.HashMap;
import java.util.LinkedList;

public final class ComboScore {
   /**
    * Static totals, zeroed together by reset; score and lifetimeScore always grow by the same
    * amount in both award methods.
    */
   public static int lifetimeScore;
   public static int score;
   public static int smallClears;
   public static int bigClears;
   /**
    * Maps an item index or shell kind to its BufferState; both key sources share this one map, and
    * whichever method first touches a key creates its entry.
    */
   private HashMap groups = new HashMap();
   /**
    * Keys of groups waiting for their effect, played front first; update reads the head's
    * startIndex while drawing and removes the head when its cycle ends.
    */
   private LinkedList clearQueue = new LinkedList();
   private boolean clearing = false;
   private float elapsed = 0.0F;
   /**
    * Start positions of the effect parts; update restores these exact values after each cycle, so
    * a change here must be repeated there.
    */
   private float posXLeft = 216.0F;
   private float posXMid = 198.0F;
   private float posYTop = 310.0F;
   private float posXRight = 306.0F;
   private float posXRight2 = 306.0F;
   private float posYBase = 311.0F;
   private float posXSide = 240.0F;
   private float posYSide = 220.0F;
   private int stage = 0;
   private NumberRoller scoreCounter;
   private float scale = 0.0F;
   /**
    * Phase bounds in seconds: the first part grows before 0.3 and drifts at full size from 0.3 to
    * 1.0; the second part uses the same bounds shifted by delay.
    */
   private float[] scaleRange = new float[]{0.3F, 1.0F};
   private float posXTarget = 240.0F;
   private float posYTarget = 230.0F;
   private float delay = 0.3F;
   private float drawW = 0.0F;
   private float drawH = 0.0F;
   private GameScreen gameScreen;

   public ComboScore(GameScreen screen) {
      this.scoreCounter = new NumberRoller();
      this.gameScreen = screen;
   }

   /**
    * Empties every group and pending effect and zeroes all four static totals, lifetimeScore
    * included.
    */
   public final void reset() {
      this.groups.clear();
      this.clearQueue.clear();
      this.clearing = false;
      this.elapsed = 0.0F;
      this.stage = 0;
      smallClears = 0;
      bigClears = 0;
      score = 0;
      lifetimeScore = 0;
   }

   /**
    * Counts one arrival for the item's group and returns true only on the call where count equals
    * capacity; later calls pass it and return false. On that call, startIndex 1 gives 100 points;
    * 2 or 3 gives startIndex × 200, adds to smallClears and calls spawnCoins with 1; 4 or more
    * gives startIndex × 500, adds to bigClears and calls spawnCoins with 0. For example, 3 adds
    * 600 and 5 adds 2500. With startIndex 0, the method returns true and gives no reward.
    */
   public final boolean recycle(BaseItem item) {
      BufferState group = (BufferState)this.groups.get(item.index);
      if (group == null) {
         group = new BufferState(1);
         this.groups.put(item.index, group);
      }

      ++group.count;
      if (group.count == group.capacity) {
         if (group.startIndex > 0) {
            if (group.startIndex == 1) {
               score += 100;
               lifetimeScore += 100;
            } else if (group.startIndex >= 2 && group.startIndex <= 3) {
               this.clearing = true;
               this.clearQueue.add(item.index);
               score += group.startIndex * 200;
               lifetimeScore += group.startIndex * 200;
               smallClears += group.startIndex;
               this.gameScreen.gameWorld.spawnCoins(group.items, 1);
               // Emptied after spawnCoins, so later spawnEffect calls on this key start a new
               // position list.
               group.items.clear();
            } else if (group.startIndex >= 4) {
               this.clearing = true;
               this.clearQueue.add(item.index);
               score += group.startIndex * 500;
               lifetimeScore += group.startIndex * 500;
               bigClears += group.startIndex;
               this.gameScreen.gameWorld.spawnCoins(group.items, 0);
               group.items.clear();
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Advances the head effect by delta. It draws while elapsed is at most 1.3, draws nothing until
    * 2.0, and then drops the head and restarts the clock for the next key, or stops when the queue
    * is empty. Groups with startIndex 1 are never queued, so stage is at least 2 here.
    */
   public final void update(float delta, e batch) {
      if (this.clearing) {
         float curve;
         if (this.elapsed < 2.0F) {
            if (this.elapsed <= 1.3F) {
               this.stage = ((BufferState)this.groups.get(this.clearQueue.get(0))).startIndex;
               if (this.elapsed < this.scaleRange[0]) {
                  curve = d.a(this.elapsed * 6.981F);
                  this.scale = 1.155F * curve;
                  this.drawEffect(delta, this.gameScreen.sparkTexture, this.gameScreen.numberAtlas, batch, false, this.scale);
               } else if (this.elapsed >= this.scaleRange[0] && this.elapsed <= this.scaleRange[1]) {
                  this.drawEffect(delta, this.gameScreen.sparkTexture, this.gameScreen.numberAtlas, batch, true, 1.0F);
               }

               // The same curve as the grow phase, shifted by delay (0.3 s), so the second part
               // starts growing just as the first reaches full size.
               curve = d.a((this.elapsed - this.delay) * 6.981F);
               this.scale = 1.155F * curve;
               if (this.stage != 1) {
                  // Stage 2 shows targetTexture at the target position, and stage 3 or more shows
                  // sideTexture at the side position. Either one grows during 0.3–0.6 s and then
                  // moves by 40 units per second until 1.3 s.
                  if (this.stage < 2 || this.stage > 2) {
                     if (this.stage >= 3) {
                        if (this.elapsed >= this.delay && this.elapsed < this.scaleRange[0] + this.delay) {
                           this.drawSprite(this.gameScreen.sideTexture, batch, this.posXSide, this.posYSide, false, this.scale);
                        } else if (this.elapsed >= this.scaleRange[0] + this.delay && this.elapsed < this.scaleRange[1] + this.delay) {
                           // Moves by 40 × delta per call, so the total shift depends on the call
                           // timing and is undone only when the cycle ends.
                           this.posYSide -= 40.0F * delta;
                           this.drawSprite(this.gameScreen.sideTexture, batch, this.posXSide, this.posYSide, true, 1.0F);
                        }
                     }
                  } else if (this.elapsed >= this.delay && this.elapsed < this.scaleRange[0] + this.delay) {
                     this.drawSprite(this.gameScreen.targetTexture, batch, this.posXTarget, this.posYTarget, false, this.scale);
                  } else if (this.elapsed >= this.scaleRange[0] + this.delay && this.elapsed < this.scaleRange[1] + this.delay) {
                     this.posYTarget -= 40.0F * delta;
                     this.drawSprite(this.gameScreen.targetTexture, batch, this.posXTarget, this.posYTarget, true, 1.0F);
                  }
               }
            }

            // Advanced after drawing, so this call's phase tests used the time from before delta
            // was added.
            this.elapsed += delta;
         } else {
            // The cycle ends at 2.0 s; because nothing is drawn from 1.3 to 2.0 s, there is a gap
            // before the next queued effect.
            this.clearQueue.remove(0);
            this.posXLeft = 216.0F;
            this.posXMid = 198.0F;
            this.posYTop = 310.0F;
            this.posXRight = 306.0F;
            this.posXRight2 = 306.0F;
            this.posYBase = 311.0F;
            this.posXSide = 240.0F;
            this.posYSide = 220.0F;
            this.stage = 0;
            this.posXTarget = 240.0F;
            this.posYTarget = 230.0F;
            // Elapsed returns to 0 on both branches. Clearing is switched off only when the queue
            // is empty, which keeps update from calling clearQueue.get(0) on an empty list.
            if (this.clearQueue.isEmpty()) {
               this.clearing = false;
               this.elapsed = 0.0F;
            } else {
               this.elapsed = 0.0F;
            }
         }
      }

   }

   /**
    * Draws the first part: tex sized by v, plus the stage number scaled by v. It reconfigures the
    * shared DigitRenderer for num split into 10 cells, and that setting stays in force for any
    * later DigitRenderer caller. With flag set, both y positions drop by 40 × delta, and batch.a
    * receives (1.0 − elapsed) / 0.7 before drawing; that is 1.0 at 0.3 s and 0 at 1.0 s.
    * Afterwards, 1.0 is passed back.
    */
   private void drawEffect(float delta, k tex, k num, e batch, boolean flag, float v) {
      this.drawW = tex.b() * v;
      this.drawH = tex.c() * v;
      DigitRenderer.setAtlasDivided(num, 10);
      DigitRenderer.scale(v);
      if (flag) {
         this.posYBase -= 40.0F * delta;
         this.posYTop -= 40.0F * delta;
         batch.a((this.scaleRange[1] - this.elapsed) * 1.0F / 0.7F);
         float numX;
         float numY;
         // A single digit is centred on posXRight with tex at posXLeft. Two digits start one digit
         // width before posXRight2, so a value like 12 is centred on it, and tex moves to posXMid.
         if (this.stage < 10) {
            batch.a(tex, this.posXLeft - this.drawW / 2.0F, this.posYTop - this.drawH / 2.0F, this.drawW, this.drawH);
            // DigitRenderer.drawW is an int, so dividing by 2 truncates: a 25-wide digit is offset
            // by 12.
            numX = this.posXRight - DigitRenderer.drawW / 2;
            numY = this.posYBase - DigitRenderer.drawH / 2;
            DigitRenderer.drawNumber(batch, this.stage, numX, numY);
         } else {
            batch.a(tex, this.posXMid - this.drawW / 2.0F, this.posYTop - this.drawH / 2.0F, this.drawW, this.drawH);
            numX = this.posXRight2 - DigitRenderer.drawW;
            numY = this.posYBase - DigitRenderer.drawH / 2;
            DigitRenderer.drawNumber(batch, this.stage, numX, numY);
         }

         batch.a(1.0F);
      } else {
         if (this.stage < 10) {
            batch.a(tex, this.posXLeft - this.drawW / 2.0F, this.posYTop - this.drawH / 2.0F, this.drawW, this.drawH);
            float numX = this.posXRight - DigitRenderer.drawW / 2;
            float numY = this.posYBase - DigitRenderer.drawH / 2;
            DigitRenderer.drawNumber(batch, this.stage, numX, numY);
         } else {
            batch.a(tex, this.posXMid - this.drawW / 2.0F, this.posYTop - this.drawH / 2.0F, this.drawW, this.drawH);
            float numX = this.posXRight2 - DigitRenderer.drawW;
            float numY = this.posYBase - DigitRenderer.drawH / 2;
            DigitRenderer.drawNumber(batch, this.stage, numX, numY);
         }

      }
   }

   /**
    * Centres tex on (v, v1), sized by v2 times b() and c(). With flag set, batch.a first receives
    * (1.3 − elapsed) / 0.7, which is 1.0 at 0.6 s and 0 at 1.3 s, and 1.0 is passed back after
    * drawing.
    */
   private void drawSprite(k tex, e batch, float v, float v1, boolean flag, float v2) {
      this.drawW = tex.b() * v2;
      this.drawH = tex.c() * v2;
      if (flag) {
         batch.a((1.3F - this.elapsed) * 1.0F / 0.7F);
         batch.a(tex, v - this.drawW / 2.0F, v1 - this.drawH / 2.0F, this.drawW, this.drawH);
         batch.a(1.0F);
      } else {
         batch.a(tex, v - this.drawW / 2.0F, v1 - this.drawH / 2.0F, this.drawW, this.drawH);
      }

   }

   /**
    * Adds one to the group's startIndex and stores the position; recycle later hands these
    * positions to spawnCoins, and startIndex sets the reward tier. A group created here is built
    * with 1, as in recycle.
    */
   public final void spawnEffect(BaseItem item, float blockX, float blockY) {
      BufferState group = (BufferState)this.groups.get(item.index);
      if (group == null) {
         group = new BufferState(1);
         this.groups.put(item.index, group);
      }

      ++group.startIndex;
      group.items.add(new h(blockX, blockY));
   }

   /**
    * Keyed by the shell's kind and, when new, built from its variant, the same way
    * checkSpriteClear builds it, so both calls reach one group.
    */
   public final void spawnEffect(Shell blob, float iceXPosition, float iceYPosition) {
      BufferState group = (BufferState)this.groups.get(blob.kind);
      if (group == null) {
         group = new BufferState(blob.variant);
         this.groups.put(blob.kind, group);
      }

      ++group.startIndex;
      group.items.add(new h(iceXPosition, iceYPosition));
   }

   /**
    * Uses the same reward tiers as recycle, but keyed by the shell's kind with a new group built
    * from its variant; the tiers are written out in both methods, so a change must go into each.
    */
   public final boolean checkSpriteClear(Shell shell) {
      BufferState group = (BufferState)this.groups.get(shell.kind);
      if (group == null) {
         group = new BufferState(shell.variant);
         this.groups.put(shell.kind, group);
      }

      ++group.count;
      if (group.count == group.capacity) {
         if (group.startIndex > 0) {
            if (group.startIndex == 1) {
               score += 100;
               lifetimeScore += 100;
            } else if (group.startIndex >= 2 && group.startIndex <= 3) {
               this.clearing = true;
               this.clearQueue.add(shell.kind);
               score += group.startIndex * 200;
               lifetimeScore += group.startIndex * 200;
               smallClears += group.startIndex;
               this.gameScreen.gameWorld.spawnCoins(group.items, 1);
               group.items.clear();
            } else if (group.startIndex >= 4) {
               this.clearing = true;
               this.clearQueue.add(shell.kind);
               score += group.startIndex * 500;
               lifetimeScore += group.startIndex * 500;
               bigClears += group.startIndex;
               this.gameScreen.gameWorld.spawnCoins(group.items, 0);
               group.items.clear();
            }
         }

         return true;
      } else {
         return false;
      }
   }
}
