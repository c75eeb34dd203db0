/*
 * Toxic shell sized 30 by 31 with three hits and damage from weapon slot 3's level. After its
 * impact animation ends, isHit decides whether it moves to state 2 or stays in state 1 hidden.
 * rollChance gives a random chance based on the weapon level.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

import java.util.Random;

public final class ToxicShell extends Shell {
	private static Random random = new Random();
	private float[] damageValues = {35F, 40F, 45F, 50F};
	private boolean visible = true;
	
	/**
	 * Read by onEnd to choose between leaving state 1 and hiding.
	 */
	boolean isHit = false;
	
	ToxicShell(float x, float y, Context context, int kind, int variant, GameScreen game) {
		super(x, y, 30F, 31F, kind, variant);
		
		hitCount = 3;
		damage = damageValues[SaveManager.weaponLevels[3] - 1];
		texture = game.ammoTexture;
	
		region = game.toxicRegion;
		
		animation = new AnimationPlayer(4, R.drawable.toxicshell_boom, context, this);
	
	}	
	
	@Override
	public final void onEnd() {
		
		switch (state) {
			case 1:
				if(!isHit) {
					animation.goToLast();
					state = 2;
				}else {
					animation.goToLast();
					// State stays 1 here; draw checks visible to hide the shell.
					visible = false;
				}
				break;
			default: break;
		}
	}
	
	@Override
	public final void draw(float batch, com.badlogic.gdx.graphics.g2d.e deltaTime) {
		switch (state) {
	
			case 0:
				deltaTime.a(region, (position.a - width / 2), (position.b - height / 2), width, height);
				break;
			case 1:
				if(visible) animation.drawTimed(batch, position.a, position.b, deltaTime, 0F, 0F, texture);
				break;
		}
	}
	
	@Override
	public final void trigger(Monster targetMonster) {
		SoundManager.soundQueue.addLast(new SoundEvent("music/toxicshell.ogg", System.currentTimeMillis()));
		super.trigger(targetMonster);
	}
	
	public static boolean rollChance() {
		// Levels 1 to 4 give 33, 50, 70 and 100 percent; any other level keeps 0 and never passes.
		int chanceProbably = 0;
		
		if(SaveManager.weaponLevels[3] == 1) {
			chanceProbably = 33;
		}else if(SaveManager.weaponLevels[3] == 2) {
			chanceProbably = 50;
		}else if(SaveManager.weaponLevels[3] == 3) {
			chanceProbably = 70;
		}else if(SaveManager.weaponLevels[3] == 4) {
			chanceProbably = 100;
		}
	
		// value runs from 1 to 100, so a chance of c passes for exactly c of the 100 values; for
		// example, level 2 passes on 1 to 50.
		int value = (random.nextInt(100) + 1);
	
		if(value <= chanceProbably) {
			return true;
		}else {
			return false;
		}
	}	
}
