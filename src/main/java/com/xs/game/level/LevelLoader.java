/*
 * Reads level text files from the "level" assets folder into Level objects and caches them by
 * path. A file is scanned line by line. A "monster:" line gives a count and a level, followed by
 * that many four-number spawn lines. A "weapon:" line gives a timer count, type and level,
 * followed directly by four grid lines and then one line per timer. The section flags are static
 * and are reset at the start of each file and by clearCache.
 */
package com.xs.game.level;

import android.content.Context;

import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.entity.GameWorld;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class LevelLoader {

	private static String levelFolder = "level";
	/**
	 * Keyed by asset path; entries stay until clearCache.
	 */
	private static HashMap levelCache = new HashMap();
	private static boolean monsterSectionRead = false;
	private static boolean weaponSectionRead = false;

	public static Level load(String assetPath, GameWorld gameWorld,
			Context context) {
		// On a cache hit the level is rebound to the new world and its gameState; either way
		// reset() restarts its clocks and timers.
		Level l = (Level) levelCache.get(assetPath);
		if (l == null) {
			l = loadLevel(assetPath, gameWorld, context);
			levelCache.put(assetPath, l);
			l.reset();
		} else {
			l.owner = gameWorld;
			l.screenSettings = gameWorld.gameState;
			l.reset();
		}
		return l;
	}

	public static void clearCache() {
		if (levelCache != null)
			levelCache.clear();
		else
			levelCache = new HashMap();
		monsterSectionRead = false;
		weaponSectionRead = false;
	}

	/**
	 * Reads 4 lines of 7 numbers each, in reverse row order: for i=0, row is 3, so the first line
	 * fills indices 21 to 27, and the fourth line fills 0 to 6.
	 */
	private static void readGrid(Level level, DataInputStream in)
			throws IOException {
		for (int i = 0; i < 4; ++i) {
			String rowString = in.readLine();
			int parsed[] = parseNumbers(rowString, 7);
			int row = 3 - i;
			for (int j = 0; j < 7; ++j) {
				level.gridLayout[row * 7 + j] = parsed[j];
			}
		}
	}

	/**
	 * Any run of non-digits is a separator, so "-5" reads as 5. Example: "3, 12 7" with count 3
	 * gives [3, 12, 7]. Missing numbers stay 0, and a line with more than count numbers throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] parseNumbers(String string, int count) {
		int parsed[] = new int[count];
		int length = string.length();
		int aPart = 0;
		boolean flag = false;
		int num = 0;
		for (int i = 0; i < length; ++i) {
			char c = string.charAt(i);
			if (c >= '0' && c <= '9') {
				aPart *= 10;
				aPart += (c - '0');
				// A digit in the last position has no separator after it, so the value is stored
				// here without advancing num.
				if (i == length - 1) {
					parsed[num] = aPart;
					flag = true;
				} else
					flag = true;
			} else {
				if (flag) {
					parsed[num] = aPart;
					aPart = 0;
					num += 1;
					flag = false;
				}
			}
		}
		return parsed;
	}

	private static Level loadLevel(String assetPath, GameWorld gameWorld,
			Context context) {
		Level level = new Level(gameWorld);
		try {
			InputStream inputStream = context.getAssets().open(
					levelFolder + "/" + assetPath);
			DataInputStream in = new DataInputStream(inputStream);
			monsterSectionRead = false;
			weaponSectionRead = false;
			String line;
			while ((line = in.readLine()) != null) {
				// The header is read only while no monster section is open; a count of 0 leaves
				// the section closed and scanning continues.
				if (line.contains("monster:") && !monsterSectionRead) {
					int result[] = parseNumbers(line, 2);
					level.monsterCount = result[0]; // monster count
					level.spawnLevel = result[1];
					monsterSectionRead = level.monsterCount > 0;
					continue;
				}

				if (monsterSectionRead) {
					// Lines containing "type" inside the section are skipped and are not counted
					// as entries.
					if (!line.contains("type")) {
						int result[] = parseNumbers(line, 4);
						SpawnEntry entry = new SpawnEntry();
						entry.monsterType = result[0];
						entry.column = result[1];
						entry.spawnTime = result[2];
						entry.unused = result[3];
						level.spawnEntries.add(entry);
						// The section ends with its last entry; a count of 0 does not open it.
						if (level.spawnEntries.size() == level.monsterCount)
							monsterSectionRead = false;
					}
					continue;
				}

				if (line.contains("weapon:")) {
					weaponSectionRead = true;
					int result[] = parseNumbers(line, 3);
					level.weaponCount = result[0];
					level.weaponType = result[1];
					level.weaponLevel = result[2];
					// The weapon header consumes the grid and timer lines that follow it
					// immediately.
					readGrid(level, in);
					readWeapons(level, in);
					continue;
				}
			}

			in.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Any read failure saves and exits the process.
			SaveManager.save();
			System.exit(0);
		}

		return level;
	}

	private static void readWeapons(Level level, DataInputStream in)
			throws IOException {
		for (int i = 0; i < level.weaponCount; ++i) {
			String rowString = in.readLine();
			int parsed[] = parseNumbers(rowString, 2);
			SpawnTimer timer = new SpawnTimer();
			timer.column = parsed[0];
			// The file value is divided by 1000, so 2500 becomes an interval of 2.5.
			timer.interval = parsed[1] / 1000f;
			timer.elapsed = 0f;
			level.spawnTimers.add(timer);
		}
	}

}
