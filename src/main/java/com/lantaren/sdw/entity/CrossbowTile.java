package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

/**
 * Board tile of stage 1; isFinished reports the fire frame only once per reset.
 */
public final class CrossbowTile extends BoardTile {
	
	//trigger variable
	private boolean triggered = false;
	
	//constructor
	public CrossbowTile(Context context, GameScreen gs) {
		super(context, gs);
		stage = 1;
		texture=gs.ammoTexture; //ammo spritesheet
		
		//Load animation sprites
		idleSprite = new AnimationPlayer(4, R.drawable.crossbow_appear, context, this);
		fireSprite = new AnimationPlayer(4, R.drawable.crossbow_activation, context, this);
		hitSprite = new AnimationPlayer(1, R.drawable.crossbow_ready, context, this);
		dieSprite = new AnimationPlayer(20, R.drawable.crossbow_fire, context, this);
	}

	// this method resets the saved monster animation state to as it was when it was loaded
	@Override
	public final void reset(int color,int location, GridBoard board, GameScreen screen){
		super.reset(color, location, board,screen);
		// Cleared on reset so the one-shot finish check can fire again after reuse.
		triggered=false;
		idleSprite.resetState();
		fireSprite.resetState();
		hitSprite.resetState();
		dieSprite.resetState();
	}
	
	@Override
	public final boolean isFinished(float spf) {
		//true only once, on the first check where the next animation frame is 3
		if (dieSprite.predictFrame(spf) == 3 && !triggered) {
			// Set before returning, so later checks before the next reset return false.
			triggered = true;
			return true;
			}
		else
			return false;
	}

}
