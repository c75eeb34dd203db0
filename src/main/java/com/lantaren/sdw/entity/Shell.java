/*
 * Represents a shell projectile entity with three states. trigger moves it from 0 to 1. An
 * animation end in state 1 jumps the animation to its last frame and sets state 2. The constructor
 * sets the position, the matching bounds and a velocity of (0, -10).
 */
package com.lantaren.sdw.entity;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;

public class Shell extends Entity implements AnimationListener {
	int state = 0; // 0=original 1=active 2=end
	boolean alive = true;
	g texture;
	k region;
	AnimationPlayer animation; // Used to play frame animation
	public int variant, kind;
	public float damage;

	int hitCount = 0;

	@Override
	public void draw(float spf, e batch) {

	}

	public void trigger(Monster target) {
		state = 1;
	}

	@Override
	public void onEnd() {

		switch (state) {
			case 0:

				break;
			case 1:
				// State 0 ignores the callback, so only a triggered shell finishes.
				animation.goToLast();
				state = 2;
				break;
		}
	}

	// Creates a new shell at (x, y) with the given size, kind and variant
	Shell(float x, float y, float width, float height, int kind, int variant) {
		this.width = width;
		this.height = height;
		this.position = new h (x, y);
		this.bounds = new Rectangle (x, y, width, height);
		this.velocity = new h (0, -10f);
		state = 0;
		this.variant = variant;
		this.kind = kind;
	}
}
