package com.lantaren.sdw.screen;

import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.a_2;

/**
 * Default screen whose input callbacks all return false, leaving the event unhandled; render and
 * onTick do nothing unless overridden.
 */
public class BaseScreen extends com.badlogic.gdx.f implements
		com.badlogic.gdx.b.a {
	public o camera;
	a_2 projection;
	public com.lantaren.sdw.monsterwar.game.GameHelper game;

	com.badlogic.gdx.graphics.g2d.e batch;

	@Override
	public boolean a(final int x, final int y, int pointer) {
		return false;
	}

	@Override
	public boolean b(final int x, final int y, int pointer) {
		return false;
	}

	@Override
	public boolean a(final float x, final float y) {
		return false;
	}

	public void render(float delta) {

	}

	public void onTick() {
	}
}
