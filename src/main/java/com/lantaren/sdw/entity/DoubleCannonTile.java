/*
 * Stage 5 board tile that EntityFactory keeps in pool5. It holds four animation players and two
 * shell slots, and reset returns all of them to a fresh state.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public final class DoubleCannonTile extends BoardTile {
	boolean isActive = false;
	boolean isTriggered = false;
	Shell[] children;

	public DoubleCannonTile(Context context, GameScreen game) {
		super(context, game);
		
		// Stage 5 is the key recycle uses to put this tile back in pool5.
		stage = 5;
		texture = game.ammoTexture;
		idleSprite = new AnimationPlayer(4,R.drawable.doublecannon_appear,context, this);
		fireSprite = new AnimationPlayer(4,R.drawable.doublecannon_activation,context, this);
		hitSprite = new AnimationPlayer(1,R.drawable.doublecannon_ready,context, this);
		dieSprite = new AnimationPlayer(20,R.drawable.doublecannon_fire,context, this);
		children = new Shell[2];
		
	}

	@Override
	public final void reset(int col, int row, GridBoard board, GameScreen game) {
		// Tiles are reused from the pool, so every flag, slot and player is cleared after the base
		// reset.
		super.reset(col, row, board, game);
		
		isActive = false;
		isTriggered = false;
		children[0] = null;
		children[1] = null;

		idleSprite.resetState();
		fireSprite.resetState();
		hitSprite.resetState();
		dieSprite.resetState();
	}
}
