/*
 * Holds one scheduled monster spawn: its type, column and time.
 */
package com.xs.game.level;

public final class SpawnEntry {
	int monsterType;
	int column;
	float spawnTime;
	int unused;

	public SpawnEntry() {
	}
}
