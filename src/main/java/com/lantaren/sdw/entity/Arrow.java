/*
 * Crossbow bolt shell sized 17 by 55 that hits once and takes its damage from weapon slot 0's
 * level. It queues its sound before the base trigger runs.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

public final class Arrow extends Shell {

	/**
	 * Indexed by level minus one, so levels 1 to 4 give 20 to 35; any other level throws.
	 */
	private float[] damageValues = { 20.0F, 25.0F, 30.0F, 35.0F };

	Arrow(float x, float y, Context context, int kind, int variant,
			GameScreen game) {
		super(x, y, 17.0F, 55.0F, kind, variant);
		hitCount = 1;
		damage = damageValues[SaveManager.weaponLevels[0] - 1];
		texture = game.ammoTexture;
		
		region = game.arrowRegion;
		animation = new AnimationPlayer(4, R.drawable.crossbow_boom,
				context, this);
	}

	@Override
	public final void draw(float batch, com.badlogic.gdx.graphics.g2d.e deltaTime) {
		switch (state) {
		
		case 0:
			deltaTime.a(region, (position.a - width / 2), (position.b - height / 2), width, height);
		break;
		
		case 1:
			// State 1 draws the blast animation with the second coordinate shifted by -20.
			animation.drawTimed(batch, position.a, position.b - 20.0F, deltaTime, 0.0F, 0.0F, texture);
		break;
		
		}
	}

	@Override
	public final void trigger(Monster targetMonster) {
		SoundManager.soundQueue.addLast(new SoundEvent("music/arrow.ogg",System.currentTimeMillis()));
		super.trigger(targetMonster);
	}
}
