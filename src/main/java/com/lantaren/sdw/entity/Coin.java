/*
 * Coin entity that moves by its velocity until its bounds test passes, and draws either a scaled
 * animation or a still image depending on phase. When its animation ends and it is the coin the
 * current tip points at, it hands its position to the screen's tap hint.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public final class Coin extends Entity implements AnimationListener {
	public static int frameCount = 5;
	public static float spinSpeed = 0.7F;

	public static int maxFrames = 5;

	boolean collected = false;

	private com.badlogic.gdx.graphics.g texture;

	private AnimationPlayer animation;

	float spinTime = 0.0F;

	int phase;

	public float scale = 1.0F;

	private GameScreen screen;
	
	Coin(float px, float py, Context context, GameScreen screen) {
		this.screen  = screen;
		this.position = new com.badlogic.gdx.math.h(px, py);
		// The 55 by 67 box is centred horizontally on px and reaches from py - 45.5 up to py +
		// 21.5.
		this.bounds = new com.badlogic.gdx.math.Rectangle(px - 27.5F, py - 45.5F, 55.0F, 67.0F);
		this.velocity = new com.badlogic.gdx.math.h(0.0F, 0.0F);
		this.phase = 0;
		this.texture = screen.monstersTexture;
		this.animation = new AnimationPlayer(2, R.drawable.boundcoin, context, this);
	}
	
	public final boolean move(com.badlogic.gdx.math.Rectangle bounds, float dt) {
		// The test uses a point 20 below position; once it passes, move returns true and the coin
		// no longer moves.
		if (bounds.a(this.position.a, this.position.b - 20.0F)) {
			return true;
		}

		// Multiplying by 60 makes velocity a step per 1/60 second: with dt of 1/60 the coin moves
		// exactly by velocity.
		this.position.a += this.velocity.a * dt * 60.0F;
		this.position.b += this.velocity.b * dt * 60.0F;
		this.bounds.a(this.position.a - this.width, this.position.b - this.height,
				this.width, this.height);
		return false;
	}

	@Override
	public final void draw(float delta, com.badlogic.gdx.graphics.g2d.e batch) {
		switch (this.phase) {
		case 0:
			batch.a(this.scale);
			this.animation.drawCycle(delta, this.position.a, this.position.b, batch, 4, 7, this.texture);
			batch.a(1.0F);
			return;
		case 3:
			// Phase 3 draws one piece of the texture, picked by these constant coordinates,
			// instead of the animation; other phases draw nothing.
			batch.a(this.texture, this.position.a - 18.0F,
					this.position.b - 40.0F, 36.0F, 40.0F, 664, 864, 36, 40);
			return;
		default:
			return;
		}
	}

	
	@Override
	public final void onEnd() {
		// Only at tip step 3, with the tip showing this very coin; the hint is placed 25 below the
		// coin.
		if (screen.tipVisible && screen.tipStep == 3 && this.equals(screen.currentTip)) {
			screen.tapHintX = position.a;
			screen.tapHintY = position.b - 25.0F;
			screen.tipAnimating = true;
		}
	}

	
}
