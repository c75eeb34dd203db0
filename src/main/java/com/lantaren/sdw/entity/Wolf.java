/*
 * Runs three wolf stages with different behaviour on top of Monster. Stage 1 switches once per
 * reset into a defence state (8) after idleTime exceeds 5, and the next animation end moves it to
 * state 9 at a fixed slower speed. draw returns it from state 9 to state 0 once elapsed passes
 * waitDuration. Stage 2 tries once per reset to lock a board tile when magicAnim is about to reach
 * frame 15; success sets aiming, which changes which frames draw and drawBody picks. A static
 * timestamp shared by all wolves limits the voice to every 7000 ms, and reset restores the
 * once-per-reset flags and each stage's values.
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

/**
 * A monster with three stages (level 0 to 2), each with its own health, size, speed and
 * animations; only some stages build defenseAnim, magicAnim or statusEffect, so code touching those
 * must check level first.
 */
public final class Wolf extends Monster {
   /**
    * Shared by all Wolf instances, so wolves together play the voice at most once per 7000 ms.
    */
   private static long lastVoiceTime = 0L;
   /**
    * Time spent in state 9, added up in draw; clearFlags checks it to decide whether to go back to
    * state 9.
    */
   private float elapsed = 0F;
   /**
    * State 9 lasts until elapsed is greater than this.
    */
   private float waitDuration = 20F;
   /**
    * idleTime must be greater than this before stage 1 can switch to defence.
    */
   private float threshold = 5F;
   /**
    * Makes the defence switch happen at most once per reset.
    */
   private boolean defenseTriggered = false;
   /**
    * resetVelocity assigns this object itself as velocity, not a copy.
    */
   private h idleSpeed = new h(0F, 0.1233F);
   /**
    * Set before the lock search, so stage 2 makes one lock attempt per reset whether or not it
    * succeeds.
    */
   private boolean lockedOn = false;
   /**
    * Set only when a tile was really locked; it switches the draw helpers and drawBody to their
    * other frame choices.
    */
   private boolean aiming = false;
   
   public Wolf(int stage, Context ctx, GridBoard board, GameScreen sheet) {
      super(board);
      this.type = 0;
      this.column = 0;
      this.level = stage;
      this.ammoTexture = sheet.ammoTexture;
      this.flagTexture = sheet.ammoTexture;
      this.effects = new MonsterEffects(this, ctx);
      this.overlay = new Overlay(this, ctx);
      // Each stage builds only its own extra animations: stage 1 gets defenseAnim and
      // defenseWalkAnim, and stage 2 gets magicAnim and statusEffect.
      switch(stage) {
         case 0:
            this.health = 20F;
            this.width = 79F;
            this.height = 104F;
            this.bounds = new Rectangle(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
            this.velocity = new h(0F, 0.1546F);
            this.slowTimer = 2F;
            this.frozenTimer = 0F;
            this.monstersTexture = sheet.monstersTexture;
            this.walkAnim = new AnimationPlayer(9, R.drawable.wolf_walk, ctx, this);
            this.dieAnim = new AnimationPlayer(20, R.drawable.wolf_die, ctx, this);
            this.attackAnim = new AnimationPlayer(1, R.drawable.wolf_attack, ctx, this);
            break;
         case 1:
            this.health = 45F;
            this.width = 85F;
            this.height = 122F;
            this.bounds = new Rectangle(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
            this.velocity = new h(0F, 0.1762F);
            this.slowTimer = 4F;
            this.frozenTimer = 0F;
            this.monstersTexture = sheet.monstersTexture;
            this.walkAnim = new AnimationPlayer(9, R.drawable.wolf_v2_walk, ctx, this);
            this.attackAnim = new AnimationPlayer(1, R.drawable.wolf_v2_attack, ctx, this);
            this.dieAnim = new AnimationPlayer(20, R.drawable.wolf_v2_dead, ctx, this);
            this.defenseAnim = new AnimationPlayer(4, R.drawable.wolf_v2_defense, ctx, this);
            this.defenseWalkAnim = new AnimationPlayer(1, R.drawable.wolf_v2_defensewalk, ctx, this);
            break;
         case 2:
            this.health = 30F;
            this.width = 86F;
            this.height = 117F;
            this.bounds = new Rectangle(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
            this.velocity = new h(0F, 0.1762F);
            this.slowTimer = 3F;
            this.frozenTimer = 50F;
            this.monstersTexture = sheet.monstersTexture;
            this.walkAnim = new AnimationPlayer(9, R.drawable.wolf_walk_v3, ctx, this);
            this.attackAnim = new AnimationPlayer(1, R.drawable.wolf_attack_v3, ctx, this);
            this.dieAnim = new AnimationPlayer(20, R.drawable.wolf_die_v3, ctx, this);
            this.magicAnim = new AnimationPlayer(4, R.drawable.wolf_magic_v3, ctx, this);
            this.statusTexture = sheet.monstersTexture;
            this.statusEffect = new StatusEffect(this, ctx);
      }

   }

   public static void clearTargets() {
      lastVoiceTime = 0L;
   }
   
   /**
    * Draws walkAnim with a 1.5 offset, either fully timed while aiming or leaving out layer 6
    * otherwise.
    */
   private void drawAttack(float delta, e spriteBatch) {
       if (this.aiming) {
         this.walkAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 1.5F, 0F, this.monstersTexture);
      } else {
         this.walkAnim.drawExcept(delta, this.position.a, this.position.b, spriteBatch, 1.5F, 6, this.monstersTexture);
      }
   }
   
   /**
    * Draws attackAnim, either fully timed while aiming or leaving out layer 8 otherwise.
    */
   private void drawIdle(float delta, e spriteBatch) {
      if (this.aiming) {
         this.attackAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.monstersTexture);
      } else {
         this.attackAnim.drawExcept(delta, this.position.a, this.position.b, spriteBatch, 0F, 8, this.monstersTexture);
      }
   }
   
   /**
    * State 9 uses the shared idleSpeed vector; draw counts elapsed in this state and returns to
    * state 0 after waitDuration.
    */
   private void resetVelocity() {
       this.state = 9;
       this.velocity = this.idleSpeed;
   }

   @Override
   public final void onEnd() {
       if (this.state == 0) {
         // For example, a voice at 1000 ms blocks further voices until 8000 ms.
         if (System.currentTimeMillis() - lastVoiceTime >= 7000L) {
            SoundManager.soundQueue.addLast(new SoundEvent("music/wolf_voice.ogg", System.currentTimeMillis()));
            lastVoiceTime = System.currentTimeMillis();
         }

         // Only stage 1 has the defence switch.
         if (this.level == 1) {
            boolean triggered = false;
            // Only stage 1 does this, and only once per reset, after idleTime passes threshold
            // (5); the state check repeats the outer one.
            if (this.idleTime > threshold && this.state == 0 && !this.defenseTriggered) {
               this.defenseTriggered = true;
               triggered = true;
            }

            if (triggered) {
               // State 8 starts the defence, and its sound is queued with the current time.
               this.state = 8;
               SoundManager.soundQueue.addLast(new SoundEvent("music/wolf_v2_defense.ogg", System.currentTimeMillis()));
            }
         }
      } else if (this.state == 8) {
          // The end of the defence animation moves the wolf into slowed state 9.
          resetVelocity();
      }

      // The base handler runs for every state, after any change made above.
      super.onEnd();
   }

   @Override
   public final void draw(float delta, e spriteBatch) {
      // idleTime grows on every draw call in every state; onEnd compares it with threshold.
      this.idleTime += delta;
      // Stage 2 draws itself; states with no case here, such as 3 or 9, draw no body, but the
      // effects below still draw.
      if (this.level == 2) {
         switch(this.state) {
         case 0:
             drawAttack(delta, spriteBatch);
            break;
         case 1:
             drawIdle(delta, spriteBatch);
            break;
         case 2:
            this.dieAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0.8F, this.monstersTexture);
            break;
         case 4:
             drawFrozen(delta, spriteBatch);
            break;
         case 5:
            this.magicAnim.drawTimed(delta, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.monstersTexture);
         }

         // statusEffect is built only for stage 2, which matches this branch.
         this.statusEffect.draw(delta, spriteBatch);
         this.effects.draw(delta, spriteBatch);
         this.overlay.draw(delta, spriteBatch);
         // Damage over time is applied after everything is drawn.
         super.applyDamageOverTime(delta);
      } else {
          // Stages 0 and 1 use the base drawing, then time the state-9 wait.
          super.draw(delta, spriteBatch);
         if (this.state == 9) {
            this.elapsed += delta;
            // With delta 0.5, the 41st call brings elapsed to 20.5 and ends the wait; elapsed is
            // not cleared here, so clearFlags will not see it as mid-wait afterwards.
            if (this.elapsed > waitDuration) {
               this.state = 0;
            }
         }
      }

   }

   @Override
   public final void update(float delta, GridBoard gridBoard) {
       // Fires once per reset, on the frame where magicAnim would reach frame 15.
       if (this.level == 2 && this.magicAnim.predictFrame(delta) == 15 && !this.lockedOn) {
         this.lockedOn = true;
         boolean locked = false;
         // Lock the first eligible tile while fewer than three are locked.
         if (GridBoard.chainCount < 3F) {
            int i = 0;

            while(true) {
               if (i >= gridBoard.activeTiles.size()) {
                  break;
               }

               BoardTile boardTile = (BoardTile)gridBoard.activeTiles.get(i);
               // A tile qualifies when its state is 1, 2 or 3, its counter is 0, it is not in row
               // 3 and it is not in this wolf's column.
               if ((boardTile.state == 2 || boardTile.state == 1 || boardTile.state == 3) 
                     && boardTile.counter == 0 && boardTile.cell.y != 3 && boardTile.cell.x != this.column) {
                  // Marking the tile as state 6 is followed by a fresh match check; the tile is
                  // counted in chainCount and kept in pending.
                  boardTile.state = 6;
                  gridBoard.detectMatches();
                  ++GridBoard.chainCount;
                  this.pending.add(boardTile);
                  SoundManager.soundQueue.addLast(new SoundEvent("music/weapon_locking.ogg", System.currentTimeMillis()));
                  locked = true;
                  // The search stops at the first tile that qualifies, so each wolf locks at most
                  // one tile.
                  break;
               }

               ++i;
            }
         }

         // aiming changes only when a tile was locked.
         if (locked) {
            this.aiming = true;
         }
      }

   }

   @Override
   public final void updateState(float delta, Tower tower) {
       // The same edge detection as in Vampire: directionChanged is true only on the first frame a
       // trigger frame is reached. At stage 0, frames 6, 7, 7, 8 give false, true, false, false,
       // and moving straight from 2 to 7 counts as a new edge.
       switch(this.level) {
         case 0:
            int idleFrame = this.attackAnim.predictFrame(delta);
            if (idleFrame == 2 || idleFrame == 7) {
               if (this.lastDirection == idleFrame) {
                  this.directionChanged = false;
               } else {
                  this.directionChanged = true;
                  this.lastDirection = idleFrame;
               }
            } else {
               this.lastDirection = idleFrame;
               this.directionChanged = false;
            }
            break;
         case 1:
            int frame = this.attackAnim.predictFrame(delta);
            if (frame == 4) {
               if (this.lastDirection == frame) {
                  this.directionChanged = false;
               } else {
                  this.directionChanged = true;
                  this.lastDirection = frame;
               }
            } else {
               this.lastDirection = frame;
               this.directionChanged = false;
            }
            break;
         case 2:
            int outFrame = this.attackAnim.predictFrame(delta);
            if (outFrame == 15) {
               if (this.lastDirection == outFrame) {
                  this.directionChanged = false;
               } else {
                  this.directionChanged = true;
                  this.lastDirection = outFrame;
                  // At stage 2 the edge also switches the status effect on.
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
       // After the base reset, the once-per-reset flags and the state-9 timer are cleared so
       // defence and locking can happen again.
       super.reset(lastPlayed, gridBoard, sheet);
      this.elapsed = 0F;
      this.defenseTriggered = false;
      this.lockedOn = false;
      this.column = lastPlayed;
      this.board = gridBoard;
      // This puts the wolf at the centre of its column; column 3 gives position.a 6 + 201 + 33.5 =
      // 240.5, with position.b 130.
      this.position.a(6F + this.column * 67F + 33.5F, 130F);
      this.bounds.a(this.position.a - this.width, this.position.b - this.height, this.width, this.height);
      this.effects.impactEffect.resetState();
      this.effects.shellEffect.resetState();
      this.overlay.toxicFlag.resetState();
      // Each branch rewinds only the animations its stage built in the constructor.
      if (this.level == 0) {
         this.health = 20F;
         this.velocity.a(0F, 0.1546F);
         this.walkAnim.resetState();
         this.dieAnim.resetState();
         this.attackAnim.resetState();
      } else if (this.level == 1) {
         this.health = 45F;
         this.velocity.a(0F, 0.1762F);
         this.walkAnim.resetState();
         this.attackAnim.resetState();
         this.dieAnim.resetState();
         this.defenseAnim.resetState();
         this.defenseWalkAnim.resetState();
      } else if (this.level == 2) {
         this.health = 30F;
         this.velocity.a(0F, 0.1762F);
         this.walkAnim.resetState();
         this.attackAnim.resetState();
         this.dieAnim.resetState();
         this.magicAnim.resetState();
         this.statusEffect.effect.resetState();
         this.statusEffect.active = false;
      }

   }

   @Override
   public final void drawBody(e spriteBatch) {
      // The attack frame chooses a layer: at stage 0, frames 2 and 7 draw layer 1, frames 3 and 8
      // draw layer 0, and any other frame draws the current frame.
      int idleFrame = this.attackAnim.getFrameIndex();
      switch(this.level) {
         case 0:
            if (idleFrame != 2 && idleFrame != 7 && idleFrame != 3 && idleFrame != 8) {
               this.attackAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
            } else {
               if (idleFrame == 2 || idleFrame == 7) {
                  this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 1);
               }

               if (idleFrame == 3 || idleFrame == 8) {
                  this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 0);
               }
            }
            break;
         case 1:
            // At stage 1, only frame 4 draws a fixed layer, layer 0.
            if (idleFrame == 4) {
               this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 0);
            } else {
               this.attackAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
            }
            break;
         case 2:
            // At stage 2 while aiming, frames 17 to 20 draw layer 1; without aiming, those frames
            // draw everything except layers 1 and 8, and every other frame draws only layer 8.
            if (this.aiming) {
               if (idleFrame == 17 || idleFrame == 18 || idleFrame == 19 || idleFrame == 20) {
                  this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 1);
               } else {
                  this.attackAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
               }
            } else if (idleFrame == 17 || idleFrame == 18 || idleFrame == 19 || idleFrame == 20) {
               this.attackAnim.drawExcluding(this.position.a, this.position.b, spriteBatch, this.monstersTexture, new int[]{1, 8});
            } else {
               this.attackAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 8);
            }
      }

   }

   @Override
   public final void drawFrozen(float deltaTime, e spriteBatch) {
       // Stage 2 has three paths: neither hurt nor frozen, hurt, and frozen. In the first path the
       // previous state's animation runs normally and the state is restored at once: state 5 if
       // prevState was 5, otherwise state 0 at walking speed.
       if (this.level == 2) {
         if (!this.hurt && !this.frozen) {
            switch (this.prevState) {
             case 0:
                drawAttack(deltaTime, spriteBatch);
               break;
            case 1:
                drawIdle(deltaTime, spriteBatch);
               break;
            case 5:
               this.magicAnim.drawTimed(deltaTime, this.position.a, this.position.b, spriteBatch, 0F, 0F, this.monstersTexture);
            }

            if (this.prevState != 5) {
               this.state = 0;
                this.onIdle();
            } else {
               this.state = 5;
            }
         } else {
            // hurt and frozen can both be true, and then both blocks run and draw the body twice
            // in one call.
            if (this.hurt) {
               switch (this.prevState) {
                case 0:
                   if (this.aiming) {
                      this.walkAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
                  } else {
                      // Without aiming, the body holds on layer 6 while hurt.
                      this.walkAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 6);
                  }
                  break;
               case 1:
               	  this.drawBody(spriteBatch);
                  break;
               case 5:
                  this.magicAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
               }

               // hurtTimer counts down by delta; once it drops below zero, hurt is cleared, and
               // the state is restored only if the wolf is not also frozen.
               this.hurtTimer -= deltaTime;
               if (this.hurtTimer < 0F) {
                  this.hurt = false;
                  if (!this.frozen) {
                     if (this.prevState != 5) {
                        this.state = 0;
                        this.onIdle();
                    } else {
                        this.state = 5;
                    }
                  }
               }
            }

            if (this.frozen) {
               switch (this.prevState) {
                case 0:
                   if (this.aiming) {
                      this.walkAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
                  } else {
                      this.walkAnim.drawAt(this.position.a, this.position.b, spriteBatch, this.monstersTexture, 6);
                  }
                  break;
               case 1:
               	  this.drawBody(spriteBatch);
                  break;
               case 5:
                   this.magicAnim.drawCurrent(this.position.a, this.position.b, spriteBatch, this.monstersTexture);
               }

               // The effects icon is drawn only while showEffect is set.
               if (this.showEffect) {
                   this.effects.drawIcon(spriteBatch);
               }

               // When shatterTimer runs out, the freeze ends, shattered is set and the break sound
               // is queued; state itself is not changed here.
               this.shatterTimer -= deltaTime;
               if (this.shatterTimer < 0F) {
                  this.showEffect = false;
                  this.frozen = false;
                  this.shattered = true;
                  SoundManager.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
               }
            }
         }
      } else {
          // Stages 0 and 1 use the base frozen handling.
          super.drawFrozen(deltaTime, spriteBatch);
      }

   }

   @Override
   public final void clearFlags() {
       // A stage 1 wolf cleared partway through its wait goes back to slowed state 9; for example,
       // elapsed 12 returns to state 9, while elapsed 0 or 20.5 gives state 0 at normal speed.
       if (this.level == 1 && this.elapsed > 0F && this.elapsed < waitDuration) {
          this.resetVelocity();
      } else {
         this.state = 0;
          this.onIdle();
      }

      // The attack animation is rewound in both cases, before the base clears its own flags.
      this.attackAnim.reset();
      super.clearFlags();
   }

   @Override
   public final void onIdle() {
       // These are the stage speeds the constructor and reset use.
       if (this.level == 0) {
         this.velocity.a(0F, 0.1546F);
      } else if (this.level == 1) {
         this.velocity.a(0F, 0.1762F);
      } else if (this.level == 2) {
         this.velocity.a(0F, 0.1762F);
      }

   }

   @Override
   public final void onFreeze() {
       // Only stage 1 slows when frozen, to the same speed as idleSpeed; other stages keep their
       // velocity.
       if (this.level == 1) {
         this.velocity.a(0F, 0.1233F);
      }

   }
}
