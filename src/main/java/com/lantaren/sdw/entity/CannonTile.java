package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public final class CannonTile extends BoardTile {
	public CannonTile(Context app, GameScreen screen) {
		super(app, screen);
		// This tile starts at stage 2, and the four subclass sprites are created before any reset
		// can call resetState on them.
		this.stage = 2;
		this.texture = screen.ammoTexture;
		this.idleSprite = new AnimationPlayer(4,
				2130837516, app, this);
		this.fireSprite = new AnimationPlayer(4,
				2130837515, app, this);
		this.hitSprite = new AnimationPlayer(1, 2130837519,
				app, this);
		this.dieSprite = new AnimationPlayer(20,
				2130837518, app, this);
	}

	@Override
	public final void reset(int col, int row, GridBoard board, GameScreen screen) {
		// The superclass reset runs first so position, cell and board are set before the subclass
		// sprites are rewound.
		super.reset(col, row, board, screen);
		this.idleSprite.resetState();
		this.fireSprite.resetState();
		this.hitSprite.resetState();
		this.dieSprite.resetState();
	}
}
