/*
 * Board tile whose integer state moves on each time one of its animations ends, and which reset
 * places in a cell of the grid. Every AnimationPlayer it builds gets the tile as listener. onEnd
 * then moves state along fixed pairs: 2 to 3, 4 to 5, 6 to 7, 8 to 1, 9 to 7 and 10 to 11. It asks
 * the GridBoard for matches after states 0 and 8, so reset must run before either, because the
 * constructor leaves board null.
 */
package com.lantaren.sdw.entity;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

public class BoardTile extends Entity implements AnimationListener {
	/**
	 * The base class leaves these null, and subclasses such as CannonTile assign die, fire, hit
	 * and idle sprites; onEnd needs idleSprite in state 0, fireSprite in state 2 and dieSprite in
	 * state 4.
	 */
	AnimationPlayer dieSprite;
	AnimationPlayer fireSprite;
	AnimationPlayer unlockSprite;
	AnimationPlayer hitSprite;
	AnimationPlayer idleSprite;
	AnimationPlayer noMoveSprite;
	AnimationPlayer lockSprite;
	Point cell;
	Shell target;
	com.badlogic.gdx.graphics.g texture;
	com.badlogic.gdx.graphics.g noMoveTexture;
	com.badlogic.gdx.graphics.g unlockTexture;
	com.badlogic.gdx.graphics.g lockTexture;
	boolean dirty = false;
	int counter = 0;
	int state = 0;
	int savedState;
	int stage = 0;
	private GridBoard board;

	BoardTile(Context context, GameScreen screen) {
		this.width = 67.0F;
		this.height = 66.0F;
		// Same formula as reset with column and row 0: position.a = 6 + 33.5 = 39.5 and position.b
		// = 775 - 33 = 742.
		this.position = new com.badlogic.gdx.math.h(this.width * 0.0F + (this.width / 2.0F)
				+ 6.0F, 775.0F
				- ((this.height * 0.0F + this.height / 2.0F)));
		this.cell = new Point(0, 0);
		this.bounds = new com.badlogic.gdx.math.Rectangle(this.position.a - (this.width / 2.0F),
				this.position.b - (this.height / 2.0F), this.width, this.height);
		this.velocity = new com.badlogic.gdx.math.h(0.0F, 0.0F);
		this.counter = 0;
		this.state = 0;
		this.savedState = this.state;
		this.lockSprite = new AnimationPlayer(4,
				R.drawable.lock, context, this);
		this.unlockSprite = new AnimationPlayer(4, R.drawable.unlocking,
				context, this);
		this.noMoveSprite = new AnimationPlayer(4,
				R.drawable.locknomove, context, this);
		this.lockTexture = screen.ammoTexture;
		this.unlockTexture = screen.ammoTexture;
		this.noMoveTexture = screen.ammoTexture;
		this.board = null;
	}

	@Override
	public final void onEnd() {
		switch (this.state) {
		case 0:
			this.idleSprite.goToLast();
			Log.d("RSM", "changState");
			this.board.detectMatches();
			return;
		case 2:
			this.fireSprite.reset();
			this.state = 3;
			return;
		case 4:
			this.dieSprite.goToLast();
			this.state = 5;
			return;
		case 6:
			this.state = 7;
			this.lockSprite.reset();
			return;
		case 8:
			this.state = 1;
			this.unlockSprite.reset();
			this.board.detectMatches();
			return;
		case 9:
			this.state = 7;
			return;
		case 10:
			this.state = 11;
			return;
		default:
			return;
		}
	}

	public void reset(int col, int row, GridBoard board, GameScreen screen) {
		this.dirty = false;
		// Cells are 67 wide and 66 tall from offsets 6 and 775, with rows counting downward:
		// column 2, row 1 gives 6 + 134 + 33.5 = 173.5 and 775 - (66 + 33) = 676.
		this.position.a(6.0F + col * this.width + (this.width / 2.0F),
				775.0F - (row * this.height + this.height / 2.0F));
		this.cell.set(col, row);
		this.bounds.a(this.position.a - (this.width / 2.0F), this.position.b
				- (this.height / 2.0F), this.width, this.height);
		this.velocity.a(0.0F, 0.0F);
		this.counter = 0;
		this.state = 0;
		this.savedState = this.state;
		this.lockSprite.resetState();
		this.unlockSprite.resetState();
		this.noMoveSprite.resetState();
		this.board = board;
		this.target = null;
	}

	public boolean isFinished(float dt) {
		return false;
	}

	@Override
	public final void draw(float dt, com.badlogic.gdx.graphics.g2d.e batch) {
	}
}
