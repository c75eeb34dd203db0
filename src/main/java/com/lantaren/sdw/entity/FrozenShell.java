/*
 * Ice shell sized 34 by 34 with two hits and damage from weapon slot 2's level. It keeps the
 * monster it triggers on and draws only while state is 0.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

public final class FrozenShell extends Shell {
	
	private Monster pendingTarget;
	/**
	 * Levels 1 to 4 give 25 to 40 through weaponLevels[2] - 1.
	 */
	private float[] damageValues = { 25.0F, 30.0F, 35.0F, 40.0F };
	private AnimationPlayer secondSprite;

	FrozenShell(float x, float y, Context context, int kind, int variant,
			GameScreen game) {
		super(x, y, 34.0F, 34.0F, kind, variant);
		
		hitCount = 2;
		damage = damageValues[SaveManager.weaponLevels[2] - 1];

		texture = game.ammoTexture;
		region = game.frozenShellsRegion;

		animation = new AnimationPlayer(4,R.drawable.iceshell_boom,context,this);
		secondSprite = new AnimationPlayer(4,R.drawable.iceshell_dis,context,this);
	
	}

	@Override
	public final void onEnd() {
	}

	@Override
	public final void draw(float batch, com.badlogic.gdx.graphics.g2d.e deltaTime) {
		switch (state) {
		
		case 0:
			deltaTime.a(region, (position.a - width / 2), (position.b - height / 2), width, height);
			break;
		
		// Every other state draws nothing, so no impact animation appears.
		default:
			break;
		
		}
	}

	@Override
	public final void trigger(Monster targetMonster) {
		// Stored before the sound and the base trigger run.
		pendingTarget = targetMonster;
		SoundManager.soundQueue.addLast(new SoundEvent("music/iceshell_iceing.ogg",System.currentTimeMillis()));
		super.trigger(targetMonster);
	}
}
