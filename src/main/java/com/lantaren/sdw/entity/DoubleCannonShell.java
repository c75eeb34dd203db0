/*
 * Double cannon shell sized 27 by 38 with four hits and damage from weapon slot 4's level. It is
 * drawn as its region in state 0 and as a timed blast in state 1.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

public final class DoubleCannonShell extends Shell {

	/**
	 * Levels 1 to 4 map to 35 to 50 through weaponLevels[4] - 1.
	 */
	private float[] spikeDamages = { 35.0F, 40.0F, 45.0F, 50.0F };

	DoubleCannonShell(float x, float y, Context context, int kind, int variant,
			GameScreen game) {
		super(x, y, 27.0F, 38.0F, kind, variant);
		hitCount = 4;
		damage = spikeDamages[SaveManager.weaponLevels[4] - 1];

		texture = game.ammoTexture;
		region = game.doubleShellsRegion;

		animation = new AnimationPlayer(4, R.drawable.dbcannonshell_boom,
				context, this);
	}

	@Override
	public final void draw(float batch, com.badlogic.gdx.graphics.g2d.e deltaTIme) {
		switch (state) {

		case 0:
			deltaTIme.a(region, (position.a - width / 2), (position.b - height / 2), width, height);
			break;

		case 1:
			// Unlike Arrow, the blast sits at the shell's own position with no offset.
			animation.drawTimed(batch, position.a, position.b, deltaTIme, 0.0F, 0.0F,
					texture);
			break;

		}
	}

	@Override
	public final void trigger(Monster targetMonster) {
		// Queued with the current time, so updateSoundQueue discards it if it is not played within
		// 500 ms.
		SoundManager.soundQueue.addLast(new SoundEvent("music/shell.ogg",
				System.currentTimeMillis()));
		super.trigger(targetMonster);
	}

}
