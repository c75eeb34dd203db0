/*
 * Keeps a reference to the game world and acts as an animation listener whose end callback does
 * nothing.
 */
package com.lantaren.sdw.entity;

import com.lantaren.sdw.monsterwar.animation.AnimationListener;

final class WorldListener implements AnimationListener {
	
	private GameWorld world; // reference to the game world

	// constructor 
	WorldListener(GameWorld gameWorld){
		world = gameWorld;
	}
		

	@Override
	public final void onEnd() {

	}

}
