/*
 * One slot of a keyframe: which module region to draw, the duration used for timing, and a matrix
 * whose null value leaves the slot undrawn.
 */
package com.lantaren.sdw.monsterwar.animation;

public final class Frame {

	int moduleId = 0;

	float duration = 0;

	com.badlogic.gdx.math.h pivot =
			new com.badlogic.gdx.math.h(0, 0);

	com.badlogic.gdx.graphics.g2d.n matrix;

	@Override
	public final String toString() {
		return  "duration=" + duration + " privot=" + pivot + " moduleId==" + moduleId; 
	}

	Frame() {
		matrix = new com.badlogic.gdx.graphics.g2d.n();
	}
}
