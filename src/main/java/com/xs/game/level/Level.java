/*
 * Runs one scripted level's spawns each frame. spawnDue releases monsters from spawnEntries as an
 * elapsed clock passes their times, and spawnTimed fires repeating SpawnTimers that place board
 * tiles at points the map chooses. LevelLoader fills gridLayout, spawnEntries and spawnTimers, and
 * may hand the same Level to later games after reset(). While the screen shows a tip, update feeds
 * zero time at set steps, so spawning pauses there.
 */
package com.xs.game.level;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.math.h;
import com.lantaren.sdw.entity.BoardTile;
import com.lantaren.sdw.entity.EntityFactory;
import com.lantaren.sdw.entity.EntityPool;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.entity.Monster;
import com.lantaren.sdw.screen.GameScreen;

import java.util.ArrayList;

public final class Level {

	public int monsterCount;
	public int spawnLevel;
	public int weaponCount;
	public int weaponType;
	public int weaponLevel;
	/**
	 * Holds 4 rows of 7 cells in row-major order; row 0 comes from the file's last grid line.
	 */
	public int[] gridLayout;
	ArrayList spawnEntries;
	ArrayList spawnTimers;
	/**
	 * Grows by 1000 × deltaTime on each spawnDue call, on the same scale as SpawnEntry.spawnTime.
	 */
	private float elapsedTime;
	/**
	 * Index of the next spawnEntries item still to spawn; it only grows until reset().
	 */
	private int spawnIndex = 0;
	GameScreen screenSettings;
	GameWorld owner;

	public Level(GameWorld gameWorld) {
		gridLayout = new int[28];
		spawnEntries = new ArrayList();
		spawnTimers = new ArrayList();
		owner = gameWorld;
		elapsedTime = 0f;
		spawnIndex = 0;
		screenSettings = gameWorld.gameState;
	}

	/**
	 * Each timer that fires asks the map for a point with weaponType; a null point or null tile
	 * adds nothing, and the timer still restarts.
	 */
	private void spawnTimed(float deltaTime, Context context) {
		for (int i = 0; i < spawnTimers.size(); ++i) {
				if (((SpawnTimer) spawnTimers.get(i)).update(deltaTime)) {
					h point = owner.map
							.findSpawnPoint(weaponType);
	
					if (point != null) {
						BoardTile tile = EntityFactory.obtain(
								((SpawnTimer) spawnTimers.get(i)).column,
								(int) point.a, (int) point.b, context,
								screenSettings);
						if (tile != null) {
							owner.addTile(tile);
						}
					}
				}
		}
	}
	
	/**
	 * The loop stops at the first entry that is not yet due, so entries must be listed in
	 * ascending time order. Several entries can spawn in one call. The check runs before the clock
	 * advances: an entry at time 0 is not due on the first call (0 > 0 is false) and spawns on the
	 * second.
	 */
	private void spawnDue(float deltaTime, Context context) {
		while (spawnIndex < spawnEntries.size()
				&& elapsedTime > ((SpawnEntry) spawnEntries.get(spawnIndex)).spawnTime) {
			Monster monster = EntityPool.acquire(
					((SpawnEntry) spawnEntries.get(spawnIndex)).monsterType,
					((SpawnEntry) spawnEntries.get(spawnIndex)).column,
					this.owner.map, context, screenSettings);

			if (monster != null) {
				owner.addEnemy(monster);
				Log.i("add", "add");
			}

			// The index advances even when acquire returns null, so a failed spawn is skipped
			// rather than retried.
			++spawnIndex;
		}

		elapsedTime += 1000.0f * deltaTime;
	}

	/**
	 * Rewinds the clocks but keeps every list, so a cached level replays from the start.
	 */
	public final void reset() {
		elapsedTime = 0f;
		spawnIndex = 0;
		for (int i = 0; i < spawnTimers.size(); ++i)
			((SpawnTimer) spawnTimers.get(i)).elapsed = 0f;
	}

	public final void update(float deltaTime, Context context) {
		if (screenSettings.tipVisible) {
			switch (screenSettings.tipStep) {
			case 1:
				// In steps 1 and 2 time runs only until spawnIndex reaches 2; a single call can
				// release several due entries, so the index may pass 2. With zero time, entries
				// that are already due are still released.
				if (spawnIndex < 2) {
					spawnDue(deltaTime, context);
				} else {
					spawnDue(0f, context);
				}

				// Zero time stops timers from growing, but a timer already past its interval still
				// fires once.
				spawnTimed(0f, context);
				break;
			case 2:
				if (spawnIndex < 2) {
					spawnDue(deltaTime, context);
				} else {
					spawnDue(0f, context);
				}

				spawnTimed(0f, context);
				break;
			case 3:
				// Step 3 freezes the spawn clock outright.
				spawnDue(0f, context);
				spawnTimed(0f, context);
				break;
			case 4:
				// Steps 4 to 6 let time run until four entries have spawned.
				if (spawnIndex < 4) {
					spawnDue(deltaTime, context);
				} else {
					spawnDue(0f, context);
				}

				spawnTimed(0f, context);
				break;
			case 5:
				if (spawnIndex < 4) {
					spawnDue(deltaTime, context);
				} else {
					spawnDue(0f, context);
				}

				spawnTimed(0f, context);
				break;
			case 6:
				if (spawnIndex < 4) {
					spawnDue(deltaTime, context);
				} else {
					spawnDue(0f, context);
				}

				spawnTimed(0f, context);
				break;
			default:
				spawnDue(deltaTime, context);
				spawnTimed(deltaTime, context);
				break;
			}
		} else {
			spawnDue(deltaTime, context);		
			spawnTimed(deltaTime, context);
		}
	}
}
