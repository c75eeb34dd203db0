/*
 * Health-based block shared by box blocks and obstacles. onHit records each attacker once and,
 * while the attacker's directionChanged flag is set, subtracts its slowTimer from health. It then
 * restarts the animation for the new health band and queues a hit or dying sound. onEnd moves
 * animState from each hit state to its settled state.
 */
package com.lantaren.sdw.entity;

import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;

import java.util.ArrayList;

/**
 * Destructible block whose health bands drive animState. Box blocks use the 0 to 200 scale;
 * obstacles use 0 to 20 with thresholds at two-thirds and one-third (13.2 and 6.6).
 */
public class Tower extends Entity implements AnimationListener {

	AnimationPlayer fullHealthAnim;
	AnimationPlayer midHealthAnim;
	AnimationPlayer lowHealthAnim;
	AnimationPlayer deadAnim;
	AnimationPlayer breakAnim;
	AnimationPlayer idleAnim;
	
	float health;
	int state;
	int animState;
	
	com.badlogic.gdx.graphics.g sprite;
	/**
	 * Holds each monster that has hit this block, once each; onEnd walks it and changes only those
	 * with state 1.
	 */
	private ArrayList units = new ArrayList();

	@Override
	public void draw(float batch, com.badlogic.gdx.graphics.g2d.e deltaTime) {

	}

	/**
	 * Moves each hit animation on to its settled state. State 2 releases the attackers; state 7
	 * restores a BoxBlock to full health and makes the attackers unhittable.
	 */
	@Override
	public final void onEnd() {
		switch (animState) {
		
		case 2:
			java.util.Iterator iterator = units.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Monster monster = (Monster) iterator.next();
				if (monster.state == 1)
					monster.clearFlags();
			} while (true);
			
			// The dead animation is parked with goToLast as settled state 3.
			deadAnim.goToLast();
			animState = 3;
			break;

		case 7:
			breakAnim.reset();
			if (this instanceof BoxBlock) {
				// Only a BoxBlock is refilled to 200; other blocks keep their health.
				health = 200F;
			}

			animState = 4;
			java.util.Iterator iterator1 = units.iterator();
			do {
				if (!iterator1.hasNext())
					break;
				Monster monster1 = (Monster) iterator1.next();
				if (monster1.state == 1)
					monster1.directionChanged = false;
			} while (true);
			break;

		// Hit states 8, 9 and 10 settle to 4, 5 and 6.
		case 8:
			animState = 4;
			break;

		case 9: 
			animState = 5;
			break;

		case 10:
			animState = 6;
			break;
		
		}
	}

	public final void onHit(Monster m) {
		if (units.indexOf(m) == -1)
			units.add(m);
		// No damage lands while animState is 7. Example: a BoxBlock at 200 hit with slowTimer 80
		// drops to 120, which is in (66, 132], so it takes state 9 and midHealthAnim restarts.
		if (m.directionChanged && animState != 7) {
		
			health = health - m.slowTimer;
			if (this instanceof BoxBlock) {
			
				if (health > 132F && health <= 200F) {
					animState = 8;
					fullHealthAnim.reset();
					
				} else if (health > 66F && health <= 132F) {
					animState = 9;
					midHealthAnim.reset();
					
				} else if (health > 0.0F && health <= 66F) {
					animState = 10;
					lowHealthAnim.reset();
					
				} else {
					animState = 2;
					deadAnim.reset();
				}
				
			} else if (health > 13.200001F && health <= 20F) {{
				animState = 8;
				fullHealthAnim.reset();
			}
				
			} else if (health > 6.6000004F && health <= 13.200001F) {
				animState = 9;
				midHealthAnim.reset();
				
			} else if (health > 0.0F && health <= 6.6000004F) {
				animState = 10;
				lowHealthAnim.reset();
			
			} else {
				animState = 2;
				deadAnim.reset();
			}
			
			// Box and obstacle hit sounds keep separate last times in SoundManager, so each kind
			// is queued at most once per 100 ms.
			if (health > 0.0F) {
				if (this instanceof BoxBlock) {
					if (System.currentTimeMillis() - SoundManager.lastShellHitTime >= 100L) {
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/boxblock_attacked.ogg",
								System.currentTimeMillis()));
						SoundManager.lastShellHitTime = System
								.currentTimeMillis();
					}
					
				} else if (System.currentTimeMillis()
						- SoundManager.lastObstacleHitTime >= 100L) {
					SoundManager.soundQueue.addLast(new SoundEvent(
							"music/obstracle_attacked.ogg", System
									.currentTimeMillis()));
					SoundManager.lastObstacleHitTime = System
							.currentTimeMillis();
				}
			}
		}
		// Checked even when no damage was dealt, so while health is zero or less, each call
		// outside state 7 sets state 2 and queues a dying sound again.
		if (health <= 0.0F && animState != 7) {
			animState = 2;
			if (this instanceof BoxBlock)
				SoundManager.soundQueue.addLast(new SoundEvent(
						"music/boxblock_dying.ogg", System.currentTimeMillis()));
			else
				SoundManager.soundQueue.addLast(new SoundEvent(
						"music/obstracle_dying.ogg", System
								.currentTimeMillis()));
		}
	}
}
