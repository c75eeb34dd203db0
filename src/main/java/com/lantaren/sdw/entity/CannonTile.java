/*
 * Cannon variant of BoardTile, at stage 2, that fills in the idle, fire, hit and die sprites the
 * base class leaves unset, each reporting back to this tile's onEnd.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public final class CannonTile extends BoardTile {
	public CannonTile(Context app, GameScreen screen) {
		super(app, screen);
		this.stage = 2;
		this.texture = screen.ammoTexture;
		this.idleSprite = new AnimationPlayer(4,
				R.drawable.cannon_appear, app, this);
		this.fireSprite = new AnimationPlayer(4,
				R.drawable.cannon_activation, app, this);
		this.hitSprite = new AnimationPlayer(1, R.drawable.cannon_ready,
				app, this);
		this.dieSprite = new AnimationPlayer(20,
				R.drawable.cannon_fire, app, this);
	}

	@Override
	public final void reset(int col, int row, GridBoard board, GameScreen screen) {
		super.reset(col, row, board, screen);
		// The base reset only restarts the lock, unlock and no-move sprites, so these four are
		// restarted here.
		this.idleSprite.resetState();
		this.fireSprite.resetState();
		this.hitSprite.resetState();
		this.dieSprite.resetState();
	}
}
