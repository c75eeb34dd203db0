/*
 * Cannon projectile whose damage and burst chance depend on the saved level in
 * SaveManager.weaponLevels[1]. It is drawn as a still region in state 0 and as an explosion
 * animation in state 1. The static burstCount and random are shared by every cannon shell, so
 * reset restarts them for all of them at once.
 */
package com.lantaren.sdw.entity;

import android.content.Context;
import android.util.Log;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

import java.util.Random;

public final class CannonShell extends Shell {
	/**
	 * Indexed by level minus one, so levels 1 to 4 give 45, 50, 55 and 60 damage; any other level
	 * falls outside the table.
	 */
	private static float[] damageTable = {45.0F, 50.0F, 55.0F, 60.0F};
	public static int burstCount = 0;
	private static Random random = new Random();
	
	CannonShell(float px, float py, Context context, int type, int variant, GameScreen screen) {
		super(px, py, 37.0F, 48.0F, type, variant);
		this.hitCount = 0;
		this.damage = damageTable[SaveManager.weaponLevels[1] - 1];
		Log.d("Shell", "level = " + SaveManager.weaponLevels[1]);
		Log.d("Shell", "damage = " + this.damage);
		this.kind = type;
		this.variant = variant;
		this.texture = screen.ammoTexture;
		this.region = screen.shellsRegion;
		this.animation = new AnimationPlayer(4, R.drawable.cannon_boom, context, this);
	}
	
	@Override
	public final void draw(float delta, com.badlogic.gdx.graphics.g2d.e batch) {
		switch (this.state) {
		case 0:
			batch.a(this.region, this.position.a - (this.width / 2.0F), this.position.b - (this.height / 2.0F), this.width, this.height);
			return;
		case 1:
			// The explosion is drawn 20 below the shell's position; states other than 0 and 1 draw
			// nothing.
			this.animation.drawTimed(delta, this.position.a, this.position.b - 20.0F, batch, 0.0F, 0.0F, this.texture);
			return;
		default:
			return;
		}
	}
	
	public static void reset() {
		burstCount = 0;
		random = new Random();
	}
	
	public static boolean rollTrigger() {
		int chance = 0;
		if (SaveManager.weaponLevels[1] == 1) {
			// 33% chance
			chance = 33;
		} else if (SaveManager.weaponLevels[1] == 2) {
			// 50%
			chance = 50;
		} else if (SaveManager.weaponLevels[1] == 3) {
			// 70%
			chance = 70;
		} else if (SaveManager.weaponLevels[1] == 4) {
			// 100%
			chance = 100;
		}
		
		// roll runs from 1 to 100, so at level 2 the 50 values up to 50 succeed; a level outside 1
		// to 4 leaves chance at 0 and never triggers.
		int roll = random.nextInt(100) + 1;
		
		if (roll <= chance) {
			// A success stores the negated level, for example -3 at level 3.
			CannonShell.burstCount = 0 - SaveManager.weaponLevels[1];
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void trigger(Monster monster) {
		SoundManager.soundQueue.addLast(new SoundEvent("music/shell.ogg",
				System.currentTimeMillis()));
		super.trigger(monster);
	}
}
