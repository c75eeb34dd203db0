/*
 * Base enemy that keeps an integer state, picks the animation to draw from it, and takes damage
 * from items, shells and burning. onItemHit, die and applyDamageOverTime end in the same death
 * steps: a dying sound chosen by type and level, lives minus one, an effect at the position, state
 * 2, a shatter sound if frozen, and every tracked shell set to state 2. onEnd moves state on when
 * an animation finishes. draw sends state 4 to drawFrozen, which holds the prevState frame until
 * the hurt or freeze timer runs out. Subclasses fill in update, drawBody, onIdle, onFreeze and
 * canAttack.
 */
package com.lantaren.sdw.entity;

import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.item.BaseItem;
import com.lantaren.sdw.entity.item.Bomb;
import com.lantaren.sdw.entity.item.Grenade;
import com.lantaren.sdw.screen.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class Monster extends Entity implements AnimationListener {
	AnimationPlayer attackAnim;
	AnimationPlayer dieAnim;
	StatusEffect statusEffect;
	GridBoard board;
	AnimationPlayer defenseWalkAnim;
	AnimationPlayer walkAnim;
	AnimationPlayer disappearAnim;
	AnimationPlayer appearAnim;
	AnimationPlayer magicAnim;
	AnimationPlayer defenseAnim;
	AnimationPlayer recoverAnim;
	com.badlogic.gdx.graphics.g monstersTexture;
	com.badlogic.gdx.graphics.g flagTexture;
	Tower target;
	/**
	 * clearTargets sets every shell in both lists to state 2 and empties them; when burning ends,
	 * only pendingShells is cleared.
	 */
	ArrayList<Shell> activeShells;
	ArrayList pendingShells;
	Shell pendingShell;
	Shell killerShell;
	int type;
	int level;
	int lives;
	int state;
	/**
	 * State saved when an item hit moves the monster into state 4, and restored once the hit or
	 * freeze ends.
	 */
	int prevState;
	int column;
	float health;
	com.badlogic.gdx.graphics.g ammoTexture;
	boolean hurt = false;
	boolean frozen = false;
	float hurtTimer = 0.0F;
	float slowTimer;
	MonsterEffects effects;
	Overlay overlay;
	com.badlogic.gdx.graphics.g statusTexture;
	float frozenTimer;
	float shatterTimer = 0.0F;
	boolean shattered = false;
	boolean showEffect = false;

	boolean directionChanged = false;
	int lastDirection;
	boolean impactActive = false;
	boolean shellArmed = false;
	float burnTimer = 0;
	boolean burning = false;
	/**
	 * Holds BoardTile objects: wakeNeighbors casts each element and unlocks those in states 6, 7
	 * or 9.
	 */
	public LinkedList pending;
	boolean charging = false;
	int chargeStep = 0;
	/**
	 * Lets the level-2 lock in onEnd fire only once between resets.
	 */
	private boolean lockedOnce = false;
	boolean dying = false;
	private boolean pendingVoice = false;
	Random random = new Random();
	float idleTime;
	private int tickCount = 0;
	
	Monster(GridBoard board) {
		this.activeShells = new ArrayList();
		this.pendingShells = new ArrayList();
		this.pending = new LinkedList();
		
		this.lives = 1;
		this.idleTime = 0;
		// 39.5 matches the position.a that BoardTile gives a tile in column 0.
		this.position = new com.badlogic.gdx.math.h(39.5F, 130.0F);
		this.state = 0;
		this.board = board;
	}

	public void update(float dt, GridBoard board) {		
	}
	
	/**
	 * Health, type and level are left as they are; lives goes back to 1, pending tiles are
	 * dropped, and clearTargets sets any shells still tracked to state 2.
	 */
	public void reset(int level, GridBoard board, GameScreen screen) {
		this.state = 0;
		prevState = 0;
		hurt = false;
		frozen = false;
		hurtTimer = 0.0F;
		shatterTimer = 0.0F;
		shattered  = false;
		showEffect = false;
		directionChanged = false;
		burnTimer = 0;
		burning = false;
		charging = false;
		chargeStep = 0;
		lockedOnce = false;
	    this.lives = 1;
	    this.idleTime = 0;
	    this.pending.clear();
	    this.clearTargets();
	    this.dying = false;
	    this.pendingVoice  = false;
	}
	
	private void clearTargets() {
		int c = this.activeShells.size();

		for (int i = 0; i < c; i++) {
			Shell ice = (Shell) this.activeShells.get(i);
			ice.state = 2;
		}

		activeShells.clear();
		

		c = this.pendingShells.size();

		for (int i = 0; i < c; i++) {
			Shell ice = (Shell) this.pendingShells.get(i);
			ice.state = 2;
		}

		pendingShells.clear();
	}

	public void drawBody(com.badlogic.gdx.graphics.g2d.e batch) {
		
	}
	
	/**
	 * Switches to the attack state 1 and records the tower being attacked.
	 */
	public void updateState(float dt, Tower target) {
		this.state = 1;
		this.target = target;
	}

	private void resetVelocity() {
		this.velocity.a(0.0F, 0.0F);
	}
	
	/**
	 * drawFrozen uses this to leave state 4. States 0, 1 and 4 all resume walking in state 0, and
	 * 9 goes through onFreeze. States 5 to 8 and 10 keep their number with velocity zeroed, while
	 * 2, 3 or any other value leaves state unchanged.
	 */
	public final void transition(int state) {
		switch (state) {
		case 0:
			this.state = 0;
			onIdle();
			return;
		case 1:
			this.state = 0;
			onIdle();
			return;
		case 4:
			this.state = 0;
			onIdle();
			return;
		case 5:
			this.state = 5;
			resetVelocity();
			return;
		case 6:
			this.state = 6;
			resetVelocity();
			return;
		case 7:
			this.state = 7;
			resetVelocity();
			return;
		case 8:
			this.state = 8;
			resetVelocity();
			return;
		case 9:
			this.state = 9;
			onFreeze();
			return;
		case 10:
			this.state = 10;
			resetVelocity();
			return;
		default:
			return;
		}
	}

	public final void onItemHit(BaseItem item) {
		// A second hit while already in state 4 keeps the older prevState, so the monster later
		// returns to what it was doing before the first hit.
		if (this.state != 4) {
			this.prevState = this.state;
		}
		this.state = 4;
		
		// Only type 1 (Bomb) and type 5 (Grenade) deal damage; any other item just puts the
		// monster in state 4.
		switch (item.type) {
		case 1:
			Bomb bomb = (Bomb) item;
			// A frozen monster takes 1.1 times the item's speed, and type 0 at level 1 coming from
			// state 9 takes half of that. With speed 40 this gives 44 frozen, 22 frozen from state
			// 9, 20 unfrozen from state 9 and 40 otherwise.
			if (this.frozen) {
				if (type == 0 && level == 1 && prevState == 9) {
					this.health -= 0.55f * bomb.speed;
				} else {
					this.health -= 1.1f * bomb.speed;
				}
			} else {
				if (type == 0 && level == 1 && prevState == 9) {
					this.health -= 0.5f * bomb.speed;
				} else {
					this.health -= bomb.speed;
				}
			}
			if (this.health <= 0.0F) {
				// Types other than 0, 1 and 2 die silently; type 0 uses a separate sound at level
				// 2.
				switch (type) {
				case 0:
					if (level == 2) {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v3_dying.ogg", System.currentTimeMillis()));
					} else {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
					}
					break;
				case 1:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				case 2:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				}

				this.lives -= 1;

				// The effect is spawned for the item itself, and state 2 makes draw show dieAnim
				// until onEnd takes over.
				GameWorld.audioManager.spawnEffect(item, this.position.a, this.position.b);
				this.state = 2;

				if (frozen) {
					shattered = true;
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/iceshell_dis.ogg", System.currentTimeMillis()));
				}

				this.directionChanged = false;
				this.burning = false;
				this.clearTargets();
			}
			break;
		case 5:
			Grenade grenade = (Grenade) item;
			if (this.frozen) {
				if (type == 0 && level == 1 && prevState == 9) {
					this.health -= 0.55f * grenade.speed;
				} else {
					this.health -= 1.1f * grenade.speed;
				}
			} else {
				if (type == 0 && level == 1 && prevState == 9) {
					this.health -= 0.5f * grenade.speed;
				} else {
					this.health -= grenade.speed;
				}
			}
			if (this.health <= 0.0F) {
				switch (type) {
				case 0:
					if (level == 2) {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v3_dying.ogg", System.currentTimeMillis()));
					} else {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
					}
					break;
				case 1:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				case 2:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				}

				this.lives -= 1;

				GameWorld.audioManager.spawnEffect(item, this.position.a, this.position.b);
				this.state = 2;

				if (frozen) {
					shattered = true;
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/iceshell_dis.ogg", System.currentTimeMillis()));
				}

				this.directionChanged = false;
				this.burning = false;
				this.clearTargets();
			}
			break;
		}
		
		// this.state is 2 here only if a branch above killed the monster, so item kills unlock the
		// pending tiles; die never calls wakeNeighbors, while a burn death does.
		if (state == 2) {
			this.wakeNeighbors();
		}		
	}

	/**
	 * Kills without checking health and runs the same death steps as an item kill, but leaves the
	 * pending tiles locked.
	 */
	public final void die(Shell shell) {
		switch (type) {
		case 0:
			if (level == 2) {
				SoundManager.soundQueue.addLast(new SoundEvent(
						"music/wolf_v3_dying.ogg", System.currentTimeMillis()));
			} else {
				SoundManager.soundQueue.addLast(new SoundEvent(
						"music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
			}
			break;
		case 1:
			SoundManager.soundQueue.addLast(new SoundEvent(
					"music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
			break;
		case 2:
			SoundManager.soundQueue.addLast(new SoundEvent(
					"music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
			break;
		}
		
		this.lives -= 1;
		GameWorld.audioManager.spawnEffect(shell, this.position.a, this.position.b);
		this.state = 2;
		
		if (frozen) {
			shattered = true;
			SoundManager.soundQueue.addLast(new SoundEvent(
					"music/iceshell_dis.ogg", System.currentTimeMillis()));
		}
		
		this.directionChanged = false;
		this.burning = false;
		this.clearTargets();
	}
	
	public void onIdle() {
		
	}

	public void onFreeze() {
		
	}
	
	@Override
	public void onEnd() {
		switch (this.state) {
		case 0:
			if (this.level == 2) {
				boolean roll = false;
				// Only level-2 monsters lock, once per reset, after idleTime passes 5 while
				// GridBoard.chainCount is under 3.
				if (this.idleTime > 5.0F
						&& this.state == 0 && GridBoard.chainCount < 3.0F && !lockedOnce) {
					roll = true;
					this.lockedOnce = true;
				}
				if (roll) {
					this.state = 5;
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/wolf_v3_locking.ogg", System.currentTimeMillis()));
				}
			}
			return;
		case 2:
			// Starting from the 1 that reset sets, a single death leaves lives at 0 and ends in
			// state 3; a level-1 Mummy recovers with 150 health in state 10 only while lives is
			// still non-zero.
			if (this.lives != 0 && this instanceof Mummy && this.level == 1) {
				this.dieAnim.reset();
				this.health = 150.0F;
				this.state = 10;
				SoundManager.soundQueue.addLast(new SoundEvent(
						"music/mummy_v2_recovering.ogg", System.currentTimeMillis()));
				return;
			}
			this.state = 3;
			return;
		case 5:
			this.state = 0;
			onIdle();
			return;
		case 6:
			// State 6 leads into 7, and the end of state 7 resets appearAnim before returning to
			// walking.
			this.state = 7;
			resetVelocity();
			return;
		case 7:
			this.appearAnim.reset();
			this.state = 0;
			onIdle();
			return;
		case 10:
			this.state = 0;
			onIdle();
			return;
		default:
			return;
		}
	}

	public boolean canAttack(float dt) {
		return false;
	}
	
	@Override
	public void draw(float delta, com.badlogic.gdx.graphics.g2d.e batch) {
		
		// States 3 and 5, and any value without a case, draw no body; state 4 is drawn by
		// drawFrozen.
		switch (this.state) {
		case 0:
			this.walkAnim.drawTimed(delta, this.position.a, this.position.b, batch, 1.5F, 0.0F, this.monstersTexture);
			break;
		case 1:
			this.attackAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 2:
			this.dieAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.8F, this.monstersTexture);
			break;
		case 4:
			this.drawFrozen(delta,batch);
			break;
		case 6:
			this.disappearAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 7:
			this.appearAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 8:
			this.defenseAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			
			break;
		case 9:
			this.defenseWalkAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 10:
			this.recoverAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		default:
			break;
		}		
		
		// Only type 2 at level 1 draws statusEffect, so that field must be set for it.
		if (type == 2 && level == 1) {
			statusEffect.draw(delta, batch);
		}
		
		this.effects.draw(delta, batch);
		
		// Burn damage is applied from draw, once per drawn frame, and only while canAttack returns
		// false, which it always does in this class.
		if (!canAttack(delta)) {
			this.overlay.draw(delta, batch);
			applyDamageOverTime(delta);
		}
	}

	public final void applyDamageOverTime(float delta) {
		if (this.burning) {
			this.burnTimer -= delta;
		
			// Burning removes 20 health every 3 seconds: a frame of 0.5 s costs 0.5 / 3 * 20 =
			// 3.33.
			this.health -= (delta / 3) * 20;
			if (this.health <= 0.0F) {
				switch (type) {
				case 0:
					if (level == 2) {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v3_dying.ogg", System.currentTimeMillis()));
					} else {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
					}
					break;
				case 1:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				case 2:
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
					break;
				}
				// Unlike the other death paths, the effect is spawned for the stored killerShell,
				// and pending tiles are unlocked.
				GameWorld.audioManager.spawnEffect(killerShell, position.a, position.b);
				this.wakeNeighbors();

				this.lives -= 1;
				
				this.state = 2;
				
				if (frozen) {
					shattered = true;
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/iceshell_dis.ogg", System.currentTimeMillis()));
				}

				this.burning = false;
				this.clearTargets();

				// Zeroing the timer makes the check below also stop the burn and clear
				// pendingShells.
				this.burnTimer = 0;
			}
			
			// When the burn runs out, only pendingShells are set to state 2 and dropped;
			// activeShells stay.
			if (this.burnTimer  <= 0) {
				this.burning = false;
				Iterator iterator = this.pendingShells.iterator();
				while (iterator.hasNext()) {
					((Shell) iterator.next()).state = 2;
				}
				this.pendingShells.clear();
			}
		} 

	}
	
	/**
	 * Runs for state 4. While hurt or frozen, it redraws the prevState animation with drawCurrent,
	 * which gets no delta, and counts the timers down. With neither flag set, as when onItemHit
	 * alone entered state 4, it draws prevState once with time and passes prevState to transition
	 * to leave state 4.
	 */
	public void drawFrozen(float delta, com.badlogic.gdx.graphics.g2d.e batch) {
		if (this.hurt || this.frozen) {
			// If hurt and frozen are both set, the body is drawn in both blocks below in the same
			// frame.
			if (this.hurt) {
				
				switch (prevState) {
				case 0:
					this.walkAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 1:
					this.drawBody(batch);
					break;
				case 5:
					magicAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 6:
					disappearAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 7:
					this.appearAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 8:
					defenseAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 9:
					this.defenseWalkAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 10:
					this.recoverAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
				}
				this.hurtTimer -= delta;
				if (this.hurtTimer < 0.0F) {
					this.hurt = false;
					// A monster that is still frozen stays in state 4 here; once shatterTimer runs
					// out, the next call takes the bottom path and leaves through transition.
					if (!this.frozen) {
						setState(this.prevState);
					}
				}
			}
			
			if (this.frozen) {
				switch (prevState) {
				case 0:
					this.walkAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 1:
					this.drawBody(batch);
					break;
				case 5:
					magicAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 6:
					disappearAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 7:
					this.appearAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 8:
					defenseAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 9:
					this.defenseWalkAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
					break;
				case 10:
					this.recoverAnim.drawCurrent(this.position.a, this.position.b, batch, this.monstersTexture);
				}
				
				// This method itself clears showEffect when the freeze ends, so the icon stops
				// with it.
				if (showEffect) {
					this.effects.drawIcon(batch);
				}
				
				// When shatterTimer drops below 0, frozen and showEffect clear, shattered is set
				// and the ice sound is queued.
				this.shatterTimer -= delta;
				if (shatterTimer < 0.0F) {
					showEffect = false;
					this.frozen = false;
					shattered = true;
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/iceshell_dis.ogg", System.currentTimeMillis()));
				}
			}
			return;
		}

		switch (prevState) {
		case 0:
			this.walkAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 1:
			this.attackAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 5:
			magicAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 6:
			disappearAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 7:
			this.appearAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 8:
			defenseAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 9:
			this.defenseWalkAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
			break;
		case 10:
			this.recoverAnim.drawTimed(delta, this.position.a, this.position.b, batch, 0.0F, 0.0F, this.monstersTexture);
		}

		// transition maps 1 back to walking, so a monster hit while attacking resumes in state 0.
		this.transition(prevState);
	}

	/**
	 * Tiles in lock states 6, 7 or 9 move to state 8, and each one lowers GridBoard.chainCount by
	 * 1. When that animation ends, BoardTile.onEnd sets state 1 and asks the board for matches.
	 * The unlocking sound is queued even when no tile changed, and pending is not emptied.
	 */
	public final void wakeNeighbors() {
		Iterator iterator = this.pending.iterator();
		while (iterator.hasNext()) {
			BoardTile tile = (BoardTile) iterator.next();
			if (tile.state == 7 || tile.state == 9 || tile.state == 6) {
				tile.state = 8;
				GridBoard.chainCount--;
			}
		}

		SoundManager.soundQueue.addLast(new SoundEvent(
				"music/unlocking.ogg", System.currentTimeMillis()));
	}

	public final void setState(int state) {
		// While frozen, the requested state is ignored and only velocity is zeroed.
		if (this.frozen) {
			resetVelocity();
		} else {
			switch (state) {
			case 0:
				this.state = 0;
				onIdle();
				return;
			case 1:
				// Only a level-0 Mummy keeps attacking; every other monster asked for state 1
				// walks instead.
				if (this.level == 0 && this instanceof Mummy) {
					this.state = 1;
					resetVelocity();
				} else {
					this.state = 0;
					onIdle();
				}
				return;
			// Unlike transition, setState keeps state 2 when asked for it, while 4 still maps to
			// walking.
			case 2:
				this.state = 2;
				resetVelocity();
				return;
			case 4:
				this.state = 0;
				onIdle();
				return;
			case 5:
				this.state = 5;
				resetVelocity();
				return;
			case 6:
				this.state = 6;
				resetVelocity();
				return;
			case 7:
				this.state = 7;
				resetVelocity();
				return;
			case 8:
				this.state = 8;
				resetVelocity();
				return;
			case 9:
				this.state = 9;
				this.onFreeze();
				return;
			case 10:
				this.state = 10;
				resetVelocity();
				return;
			default:
				return;
			}
		}
	}

	public void clearFlags() {
		this.charging = false;
		this.chargeStep = 0;
	}

}
