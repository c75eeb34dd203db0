/*
 * Base for screen elements, with empty update, draw and input hooks for subclasses and a
 * package-visible GameScreen reference.
 */
package com.lantaren.sdw.screen;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.g;

public abstract class Widget {
	GameScreen stage;

	public void update(float dTime) {
	}

	public void draw(float dTime, e batch) {
	}

	public void onInputWithStage(g point, GameScreen stage) {
	}

	public void onInput(g point) {
	}
}
