/*
 * Repeating countdown: update adds deltaTime until elapsed exceeds interval, then returns true
 * once and restarts.
 */
package com.xs.game.level;

public final class SpawnTimer {

	int column;
	float interval;
	float elapsed;

	public final boolean update(float deltaTime) {
		if (elapsed > interval) {
			elapsed = 0.0f;
			return true;
		} else {
			elapsed += deltaTime;
			return false;
		}
	}
}
