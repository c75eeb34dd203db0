package com.lantaren.sdw.screen;

import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.Rectangle;

/**
 * Default screen whose input callbacks all return false, leaving the event unhandled; render and
 * onBack do nothing unless overridden.
 */
public class BaseScreen extends com.badlogic.gdx.f implements
		com.badlogic.gdx.b.a {
	public o camera;
	Rectangle projection;
	public com.lantaren.sdw.monsterwar.screen2.MonsterWarGame game;

	com.badlogic.gdx.graphics.g2d.e batch;

	@Override
	public boolean touchDown(final int x, final int y, int pointer) {
		return false;
	}

	public boolean touchUp(final int x, final int y, int pointer) {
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

	public void onBack() {
	}
}
