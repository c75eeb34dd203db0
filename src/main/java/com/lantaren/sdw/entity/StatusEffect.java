package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;

//this class draws a status effect on the target of a monster
public final class StatusEffect implements AnimationListener {
	
	// whether or not the effect should be played
	boolean active=false;
	
	/**
	 * The owner's target is read on every draw, so it must be set while the effect is active.
	 */
	private Monster owner; // Reference to the "parent" monster
	private int type;
	
	// frame animation for current status effect
	public AnimationPlayer effect;


	// constructor
	StatusEffect(Monster owner, Context context){
		super();
		this.owner = owner;
		// Type is fixed from the owner at construction; only types 0 and 2 get an animation, so
		// effect stays null for any other.
		this.type = owner.type;
		
		// load and records all the frame animations from the spritesheets
		switch(type){
		case 0:
			effect = new AnimationPlayer(4, R.drawable.wolf_v3_attack_ammo, context, this);
			break;
		case 2:
			effect = new AnimationPlayer(4, R.drawable.vampire_v2_attack_ammo, context, this);
			break;
		}
	}

	// this function handles effects when current animation is over
	@Override
	public final void onEnd() {
		// Plays once: the first end turns the effect off and rewinds it for the next trigger.
		if (active) {
			active=false;
			effect.reset();
		}
	}
	
    // draws the status on the target while the effect is active
    // called on every frame draw
    public final void draw(float spf, e batch) {
			if (active) {
				switch (type) {
					case 0:
						// Drawn 35 units below the target's position, on the owner's effect
						// texture.
						effect.drawTimed(spf, owner.target.position.a, owner.target.position.b - 35f,
								batch, 0, 0, owner.statusTexture);
						break;
					case 2:
						effect.drawTimed(spf, owner.target.position.a, owner.target.position.b - 35f,
								batch, 0, 0, owner.statusTexture);
						break;
				}
			}
    	
    }
}
