package com.lantaren.sdw.screen;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Vector3;

/**
 * Base type for stage widgets. Every hook is an empty default, so a subclass overrides only what
 * it needs.
 */
public abstract class Widget {
	WidgetStage stage;

	public void update(float dTime) {
	}

	public void draw(float dTime, e batch) {
	}

	public void onInputWithStage(Vector3 point, WidgetStage stage) {
	}

	public void onInput(Vector3 point) {
	}
}
