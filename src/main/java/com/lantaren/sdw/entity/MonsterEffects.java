/*
 * Plays a monster's two hit effects, an impact animation and a shell animation, and applies their
 * game results when an animation reports its end. draw runs each effect only while the owner's
 * impactActive or shattered flag is set. A resolved impact subtracts the pending shell damage; a
 * lethal one sets shattered, which hands control to the shell effect on the following frames. The
 * shell's end then clears the flags again.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;

public final class MonsterEffects implements AnimationListener{
	public AnimationPlayer impactEffect, // Monster impact
			shellEffect;
	private Monster owner; // Reference to the monster instance

	MonsterEffects(Monster owner, Context context){
		super();
		this.owner = owner;
		impactEffect = new AnimationPlayer(4, R.drawable.iceshell_boom, context, this);
		shellEffect = new AnimationPlayer(4, R.drawable.iceshell_dis, context, this);
	}

	// This function handles game effects when current animation is over
	@Override

	public final void onEnd() {
		Monster m = this.owner;
		// This one listener serves both players, so the last-frame check makes sure only the shell
		// animation's final frame finishes the shattered phase.
		if (m.shattered && m.effects.shellEffect.getFrameIndex() == m.effects.shellEffect.getLastIndex()) {
			m.effects.shellEffect.reset();
			m.shattered = false;
			m.showEffect = false;
			m.shellArmed = false;
			// A dead monster keeps its death state instead of returning to prevState.
			if(m.health>0f)
				m.setState(m.prevState);
		}
		if (m.impactActive && m.effects.impactEffect.getFrameIndex() == m.effects.impactEffect.getLastIndex()) {
			m.impactActive = false;
			m.effects.impactEffect.reset();
			// Damage scales with the number of attached shells: pendingShell.damage 20 with 3
			// active shells removes 60 health.
			m.health -= m.pendingShell.damage * m.activeShells.size();
			if (m.health <= 0f) {
				// Play monster dying sound upon death
				switch (m.type) {
					case 0: {
						if (m.level == 2)
							SoundManager.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System
									.currentTimeMillis()));
						else
							SoundManager.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg", System
									.currentTimeMillis()));
						break;
					}
					case 1:
						SoundManager.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg", System
								.currentTimeMillis()));
					break;
					case 2:
						SoundManager.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg", System
								.currentTimeMillis()));
						break;
				}
				// Lives drop once per lethal impact; state 2 and shattered start the shell death
				// effect on the next frames.
				m.lives--;
				GameWorld.audioManager.spawnEffect(m.pendingShell, m.position.a, m.position.b);
				m.wakeNeighbors();
				m.state = 2;
				m.shattered = true;
				m.showEffect = false;
				m.directionChanged = false;
				SoundManager.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System
						.currentTimeMillis()));
			} else
				m.showEffect = true;
			// On both the lethal and non-lethal paths, every attached shell is marked ended and
			// dropped, so the next impact counts only new shells.
			for (Shell s : m.activeShells) {
				s.state = 2;
			}
			m.activeShells.clear();
		}
	}

	// function to draw the monster impact or shell animation each frame
	public final void draw(float spf, e batch) {
		// Both effects are drawn 15 units above the monster's position, from the shared ammo
		// texture.
		if (owner.impactActive) {
			impactEffect.drawTimed(spf, owner.position.a, owner.position.b + 15f, batch, 0, 0,
					owner.ammoTexture);
		}
		if (owner.shattered) {
			shellEffect.drawTimed(spf, owner.position.a, owner.position.b + 15f, batch, 0, 0,
					owner.ammoTexture);
		}
	}

	public final void drawIcon(e batch) {
		impactEffect.drawLast(owner.position.a, owner.position.b + 15f, batch, owner.ammoTexture);
	}

}
