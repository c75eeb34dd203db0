package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

/**
 * Board tile at stage 3 using the shared ammo sprite sheet.
 */
public final class FrozenGunTile extends BoardTile {
	//constructor
	public FrozenGunTile(Context context, GameScreen gs){
		super(context, gs);
		// Stage 3 sets this tile apart from the others, which use 1, 2 and 5.
		stage = 3;
		// All four players below draw from this shared sheet.
		texture=gs.ammoTexture; // ammo spritesheet
		
		// Load and define animations for this monster type and its sub-states
		idleSprite = new AnimationPlayer(4, R.drawable.frozengun_appear, context, this);
		fireSprite = new AnimationPlayer(4, R.drawable.frozengun_activation, context, this);
		hitSprite = new AnimationPlayer(1, R.drawable.frozengun_ready, context, this);
		// The death animation has 20 frames against 4 for idle and fire, and reset must restore
		// all four players.
		dieSprite = new AnimationPlayer(20, R.drawable.frozengun_fire, context, this);
	}
	
	// this method resets the saved monster animation state to as it was when it was loaded
	@Override
	public final void reset(int color,int location, GridBoard board, GameScreen screen){
		// The base reset runs first, then each animation returns to its loaded state.
		super.reset(color, location, board,screen);
		idleSprite.resetState();
		fireSprite.resetState();
		hitSprite.resetState();
		dieSprite.resetState();
	}
}
