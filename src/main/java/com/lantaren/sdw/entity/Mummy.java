package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

// Each Monster is actually a sprite sheet loaded from resource file.
// It contains different frames of monster animations
public final class Mummy extends Monster {
	/**
	 * Shared by all mummies because it is static; zero means no voice has played yet, so the first
	 * idle animation end can voice at once.
	 */
	private static long lastVoiceTime=0; 	// Record last voice time of all mummies to prevent multiple voices playing
											// together

	// constructor - used to load resources of the monster graphics
	public Mummy(int lv, Context context, GridBoard board, GameScreen screen) {
		super(board);
		type = 1; // Monster type
		column = 0; // y position in grid of this monster
		level = lv; // Monster level type
		ammoTexture=screen.ammoTexture; 		// Reference to the common texture file for common graphics
		flagTexture=screen.ammoTexture;		// Reference to the common texture file for alternate graphics
		effects = new MonsterEffects(this, context); 	// Load monster effects
		overlay = new Overlay(this, context); 			// Load monster overlay textures
		switch (level) {
			// lv 1 mummy
			case 0:
				health = 80; // hit point
				width = 64F; // Size of monster graphics
				height = 100F;
				// Bounds extend left and down from position by the full width and height, so
				// position marks the top-right corner of the body box.
				bounds = new Rectangle(position.a- width,position.b- height ,width, height); // Bounds of the monster body
				// Speed is only on the y axis; reset and onIdle restore this same 0.1233, so
				// change all three together.
				velocity = new h(0f, 0.1233f); // velocity properties
				// Level 1 starts with 1000 here while level 2 uses 12; reset does not restore
				// either value.
				slowTimer=1000;
				frozenTimer = 0f;
				// Load and record all monster animation frames from resource files using AnimationPlayer
				monstersTexture=screen.monstersTexture;
				walkAnim = new AnimationPlayer(9, R.drawable.mummy_v1_walk,context, this);
				dieAnim = new AnimationPlayer(20, R.drawable.mummy_v1_dead, context, this);
				attackAnim = new AnimationPlayer(4, R.drawable.mummy_v1_boom, context, this);
				break;
			// lv 2 mummy - slower, with more health and two lives
			case 1:
				health = 140F; // monster health
				width = 78f; //monster sprite dimensions
				height = 128f;
				bounds = new Rectangle(position.a- width,position.b- height ,width, height);
				// Must match the 0.0881 used in reset and onIdle, or a mummy changes speed after
				// its first idle.
				velocity = new h(0f, 0.0881f);
				slowTimer=12;
				frozenTimer = 0f;
				// Only level 2 sets lives here, and reset restores it to 2 only for level 2.
				lives = 2;
				monstersTexture = screen.monstersTexture;
				walkAnim = new AnimationPlayer(9, R.drawable.mummy_v2_walk,context, this);
				dieAnim = new AnimationPlayer(20, R.drawable.mummy_v2_dead, context, this);
				attackAnim = new AnimationPlayer(1, R.drawable.mummy_v2_attack, context, this);
				recoverAnim = new AnimationPlayer(4, R.drawable.mummy_v2_resurrection, context, this);
				break;
		}
	}

	// resets the last voice played time to zero -  used in mummy class - to prevent mummy voices playing simultaneously
	public static void clearTargets(){
		lastVoiceTime = 0;
	}
	// this method is invoked when the animation ends
	@Override
	public final void onEnd() {
		// produce voices in intervals of 4 seconds to prevent simultaneous playing of multiple mummy voices
		if (state == 0  && ((System.currentTimeMillis() - lastVoiceTime) >= 4000 )) {
			SoundManager.soundQueue.add(new SoundEvent("music/mummy_voice.ogg", System.currentTimeMillis()));
			lastVoiceTime = System.currentTimeMillis();
		}
		// lv 1 mummy in state 1 goes straight to state 3
		if (level == 0 && state == 1) {
			state = 3;
		}
		else
			super.onEnd(); // perform common updates to monster if above conditions are not met
	}


	// Tracks whether the animation has just reached its key frame, then performs the common monster update
	@Override
	public final void updateState(float spf, Tower tower) {
		// Queues the bomb sound on every update where a level 1 mummy is not in state 1, so it can
		// repeat each frame.
		if (state != 1 && level == 0) {
			SoundManager.soundQueue.addLast(new SoundEvent("music/mummy_v1_bomb.ogg", System.currentTimeMillis())); // lv 1 mummy will explode when dying
		}
		int frame;
		switch (level) {
			case 0:
				frame = (attackAnim.predictFrame(spf));
				// lv 1 mummy - flag only the first update that reaches frame 9
				if (frame == 9){
					if(lastDirection == frame)
						directionChanged = false;
					else {
						directionChanged = true;
						lastDirection = frame;
					}
				}
				else {
					lastDirection = frame;
					directionChanged = false;
				}
				break;
			case 1:
				frame = (attackAnim.predictFrame(spf));
				// lv 2 mummy - flag only the first update that reaches frame 3
				if (frame == 3){
					if(lastDirection == frame)
						directionChanged = false;
					else {
						directionChanged = true;
						lastDirection = frame;
					}
				}
				else {
					lastDirection = frame;
					directionChanged = false;
				}
				break;
		}
		// The common update runs after directionChanged is set so it sees this frame's value.
		super.updateState(spf, tower);
	}

	// this method resets the monster to as it was when it was loaded
	@Override
	public final void reset(int lane, GridBoard board, GameScreen parentScreen) {
		super.reset(lane, board, parentScreen);
		this.board = board;
		column = lane;
		// Cells are 67 wide with a 6 offset plus half a cell; lane 2 gives x = 134 + 6 + 33.5 =
		// 173.5.
		position.a(lane * 67f + 6f + 33.5f, 130f); // define monster position using grid cell number
		// Bounds are rebuilt from the new position with the same top-right anchoring as the
		// constructor.
		bounds.a (position.a- width,position.b- height,width, height);

		// reset monster effects
		effects.impactEffect.resetState();
		effects.shellEffect.resetState();
		overlay.toxicFlag.resetState();

		// resets the common monster and the level specific monster attributes
		if (level == 0) {
			health = 80F;
			velocity.a(0f, 0.1233f);
			walkAnim.resetState();
			dieAnim.resetState();
			attackAnim.resetState();
		}
		else if (level == 1){
			health = 140F;
			velocity.a(0f, 0.0881f);
			lives = 2;
			walkAnim.resetState();
			dieAnim.resetState();
			attackAnim.resetState();
			// Only level 2 has a cast animation, so level 1 must not reset it.
			recoverAnim.resetState();
		}
	}

	// draw the current animation frame of the monster onto the gameScreen using the batch
	@Override
	public final void drawBody(e batch) {
		int frame = attackAnim.getFrameIndex();
		switch (level) {
			case 0:
				// Level 1 draws only layer 0 on frames 3, 4, 8 and 9 and the whole current frame
				// otherwise.
				if (frame == 3 || frame == 4 || frame == 8 || frame == 9) {
					attackAnim.drawAt(position.a, position.b, batch, monstersTexture, 0);
				} else
					attackAnim.drawCurrent(position.a, position.b, batch, monstersTexture);
				break;
			case 1:
				// Level 2 picks layers per frame band: layer 2 on 3-4, all but 1 and 2 on 5-7, all
				// but 0 and 1 on 8-9, layer 0 on 10-12.
				if (frame == 3 || frame == 4) {
					attackAnim.drawAt(position.a, position.b, batch, monstersTexture, 2);
				} else if (frame == 5 || frame == 6 || frame == 7) {
					attackAnim.drawExcluding(position.a, position.b, batch, monstersTexture, new int[]{1, 2});
				}
				else if (frame == 8 || frame == 9) {
					attackAnim.drawExcluding(position.a, position.b, batch, monstersTexture, new int[]{0, 1});
				} else if (frame == 10 || frame == 11 || frame == 12)
					attackAnim.drawAt(position.a, position.b, batch, monstersTexture, 0);
				else
					attackAnim.drawCurrent(position.a, position.b, batch, monstersTexture);
				break;
		}
	}

	// check if the monster can act in the next animation frame
	@Override
	public final boolean canAttack(float spf) {
		// case 1: lv 1 mummy in state 1 acts once the animation reaches frame 9
		if (level == 0 && state == 1) {
			// Uses the predicted next frame so the action lines up with the frame about to be
			// shown.
			return attackAnim.predictFrame(spf) >= 9;
		}
		// case 2: lv 2 mummy in state 10 acts while the cast animation is at frame 10 or below
		else if (level == 1 && state == 10 ) {
			// True from the start of the cast up to frame 10, so it can hold across many updates.
			return (recoverAnim.predictFrame(spf) <= 10);
		} else
			return false;
	}

	// this method clears the flags of the monster
	@Override
	public final void clearFlags() {
		//mummy support unit to go back to idle state
		if (level == 1){
			// Level 2 returns to state 0 and its idle speed before the common flags are cleared.
			state = 0;
			onIdle();
			attackAnim.reset();
		}
		super.clearFlags();
	}

	// this method is used to define what happens when the monster is in idle state
	@Override
	public final void onIdle() {
		// lv 1 mummy - move with constant defined speed
		if (level == 0)
			velocity.a(0f, 0.1233f);
			// lv 2 mummy - move with constant defined speed
		else if (level == 1)
			velocity.a(0f, 0.0881f);
	}
}
