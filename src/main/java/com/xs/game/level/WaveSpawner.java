/*
 * Generates a monster schedule from levelValue instead of reading one from a file, then plays it
 * back each frame. prepareWaves derives the wave count, wave size range, wave gap and jitter from
 * logarithms of levelValue. It then picks how many monster types are active and their shares,
 * deals a shuffled deck of types, gives each a random column and time, and sorts the result.
 * update releases due entries against an elapsed clock, tracks wave boundaries and runs the tile
 * timers added by initTimers. Most counters are static and shared by every instance.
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
import java.util.Collections;
import java.util.Random;

public final class WaveSpawner {
	/**
	 * total monster numbers
	 */
	public static int totalMonsters;
	/**
	 * Input to every formula in prepareWaves; it must be set before that call.
	 */
	public static int levelValue;

	private static int waveCount;

	private static int minPerWave;
	
	private static int activeSlots;
	
	private static int minNum;
	
	private static int maxNum;

	/**
	 * current wave monster number
	 */
	private static int currentWaveSize;

	/**
	 * probability of monster types in each wave
	 */
	private static float probabilities[] = new float[7];

	/**
	 * Upper levelValue bound for each number of active types: up to 1 gives one type, up to 5 two,
	 * and up to 80 seven; above 80 also gives seven.
	 */
	private static int levelLimits[] = new int[] { 1, 5, 10, 15, 30, 50, 80 };

	/**
	 * Each value is the sum 1..n, so the shares (i+1)/levelScale[n-1] for i < n add up to 1.
	 */
	private static int levelScale[] = new int[] { 1, 3, 6, 10, 15, 21, 28 };

	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * For each column, the base time for that column's next entry in the wave being built.
	 */
	private float[] columnTimes;
	private boolean columnUsed[];
	private int spawnTile;
	/**
	 * Index of the next sorted entry to spawn.
	 */
	private int spawnCursor;
	/**
	 * Running total of wave sizes reached so far, used by update to spot boundaries.
	 */
	private int nextWaveStart;
	public static int clearedCount;
	private GameWorld world;
	private GameScreen screen;

	private WaveTimeComparator comparator;
	private ArrayList spawnEntries;
	private ArrayList spawnTimers;
	private ArrayList waveColumns;
	private ArrayList waveSizes;

	private int sameColumnDelay;
	private int randomJitter;
	private int waveGap;

	private int spawnCount;
	private static int waveIndex;

	private static float elapsedTime;

	public WaveSpawner(GameWorld gameWorld) {
		columnTimes = new float[7];
		columnUsed = new boolean[7];
		comparator = new WaveTimeComparator();
		spawnEntries = new ArrayList();
		spawnTimers = new ArrayList();
		waveColumns = new ArrayList();
		waveSizes = new ArrayList();
		// Starting values; prepareWaves replaces the jitter and the gap, and sameColumnDelay stays
		// at 5000.
		sameColumnDelay = 5000;
		randomJitter = 5000;
		waveGap = 10000;
		spawnCount = 0;
		nextWaveStart = 0;
		world = gameWorld;
		screen = gameWorld.gameState;
	}

	/**
	 * Zeroes every static counter, including waveIndex and clearedCount, and reseeds random.
	 */
	public static void reset() {
		totalMonsters = 0;
		levelValue = 0;
		waveCount = 0;
		minPerWave = 0;
		activeSlots = 0;
		minNum = 0;
		maxNum = 0;
		currentWaveSize = 0;
		probabilities = new float[7];
		random = new Random(System.currentTimeMillis());
		waveIndex = 0;
		elapsedTime = 0f;
		clearedCount = 0;
	}

	/**
	 * Randomly deal out the monster types of a waves amongst the deck.
	 */
	private void buildWaveColumns() {
		// Deals types 1 to activeSlots. The first activeSlots-1 types get floor(total × share),
		// and the last takes the remainder, so the deck holds exactly totalMonsters cards for
		// buildSpawnEntries to read. Example: with 20 monsters and shares .325, .275, .225, .175,
		// the types get 6, 5, 4 and then 5.
		int accumulated = 0;
		for (int i = 0; i < probabilities.length; ++i) {
			if (i < activeSlots - 1) {
				int dealt = (int) (totalMonsters * probabilities[i]);
				accumulated += dealt;
				for (int j = 0; j < dealt; ++j) {
					waveColumns.add(i + 1);
				}
			} else if (i == activeSlots - 1) {
				int leftOver = totalMonsters - accumulated;
				for (int j = 0; j < leftOver; ++j) {
					waveColumns.add(i + 1);
				}
				break;
			}
		}

		// shuffle the monster deck
		Collections.shuffle(waveColumns);

		for (int i = 0; i < waveColumns.size(); ++i) {
			Log.d("typeInfs", "" + waveColumns.get(i));
		}
	}

	/**
	 * Picks the first band whose limit is at least levelValue: 12 falls under 15 at index 3, so
	 * four types are active.
	 */
	private static void chooseActiveSlots() {
		if (levelValue > levelLimits[levelLimits.length - 1]) {
			activeSlots = 7;
			computeProbabilities();
		} else {
			for (int i = 0; i < levelLimits.length; ++i) {
				if (levelValue <= levelLimits[i]) {
					activeSlots = i + 1;
					computeProbabilities();
					break;
				}
			}
		}

		// log the probability of each monster type
		for (int i = 0; i < probabilities.length; ++i) {
			Log.d("RSM", "P" + i + " == " + probabilities[i]);
		}
	}

	private static void computeProbabilities() {
		float max;
		float slope;
		// Example: four active types give sum 10.
		int sum = levelScale[activeSlots - 1];
		if (levelValue > levelLimits[levelLimits.length - 1]) {
			for (int i = 0; i < probabilities.length; ++i) {
				probabilities[i] = (i + 1) * 1.0f / sum;
			}
		} else {
			// Within a band each share slides from its min at the band's low end to its max at the
			// limit. Example for levelValue 12 with 4 types: slope = (max − min) / (15 − 10 − 1),
			// 3 steps below 15, giving .325, .275, .225 and .175, which add up to 1. Low types are
			// favoured early in a band and high types late.
			for (int i = 0; i < probabilities.length; ++i) {
				if (i < activeSlots) {
					max = (i + 1) * 1.0f / sum;
					float min = (activeSlots - i) * 1.0f / sum;

					if (activeSlots >= 2) {
						slope = (max - min) / (levelLimits[activeSlots - 1]
								- levelLimits[activeSlots - 2] - 1);
					} else {
						// With a single type the slope is 0 and that type's share is 1/1.
						slope = 0;
					}

					probabilities[i] = max - slope * (levelLimits[activeSlots - 1] - levelValue);
				} else {
					probabilities[i] = 0f;
				}
			}
		}

	}

	/**
	 * Deal the monsters in columns and waves.
	 */
	private void buildSpawnEntries() {
		float maxTime; // greatest time per wave
		spawnCount = 0;
		maxTime = -1.0f;
		for (int i = 0; i < waveCount; ++i) {
			for (int j = 0; j < ((Integer) waveSizes.get(i)).intValue(); ++j) {
				SpawnEntry spawnEntry = new SpawnEntry();
				spawnEntry.monsterType = ((Integer) waveColumns
						.get(spawnCount++)).intValue();
				// Columns are drawn uniformly from 0 to 6.
				spawnEntry.column = (random.nextInt(7));
				// A column already used in this wave waits sameColumnDelay after its last entry,
				// plus jitter, so entries in one column stay at least 5000 apart.
				if (columnUsed[spawnEntry.column]) {
					spawnEntry.spawnTime = (
							(columnTimes[spawnEntry.column] + sameColumnDelay) + random
									.nextInt(randomJitter));
				} else {
					spawnEntry.spawnTime = (columnTimes[spawnEntry.column] + random
							.nextInt(randomJitter));
					columnUsed[spawnEntry.column] = true;
				}
				// Moves the column's base time forward so the next entry in that column stacks
				// after this one.
				columnTimes[spawnEntry.column] = spawnEntry.spawnTime;
				spawnEntries.add(spawnEntry);
				if (maxTime < spawnEntry.spawnTime) {
					maxTime = spawnEntry.spawnTime;
				}
			}

			int k;
			// The next wave starts at 0.7 × maxTime + waveGap, so waves overlap: with maxTime 8000
			// and waveGap 9000, every column restarts at 14600. maxTime is the latest time so far
			// across all waves.
			for (k = 0; k < columnTimes.length; ++k) {
				columnTimes[k] = (0.7f * maxTime + waveGap);
			}
			for (k = 0; k < columnUsed.length; ++k) {
				columnUsed[k] = false;
			}
		}

	}

	/**
	 * Spawns every monster whose time has passed, then runs the timed tile spawns.
	 */
	public final void update(float deltaTime, Context context) {
		// Entries are sorted by time, so the loop stops at the first one not yet due; the check
		// runs before the clock advances.
		while (spawnCursor < spawnEntries.size()
				&& elapsedTime > ((SpawnEntry) spawnEntries
						.get(spawnCursor)).spawnTime) {
			Monster newMonster = EntityPool.acquire(
					((SpawnEntry) spawnEntries.get(spawnCursor)).monsterType,
					((SpawnEntry) spawnEntries.get(spawnCursor)).column,
					this.world.map, context, screen);
			if (newMonster != null) {
				world.addEnemy(newMonster);
				Log.d("RSM", "column == " + ((SpawnEntry) spawnEntries.get(spawnCursor)).column + "   time == " + ((SpawnEntry) spawnEntries.get(spawnCursor)).spawnTime);
				Log.d("RSM", "loc==" + spawnCursor);
			}
			// True when spawnCursor equals nextWaveStart. Example: with sizes [3,3,3,3] and
			// waveIndex 1 from clear, cursor 3 sets waveIndex to 2 and nextWaveStart to 6, and
			// cursor 9 sets them to 4 and 12. The count is by sorted index, and it runs even when
			// acquire returns null.
			if (spawnCursor + 1 == nextWaveStart + 1) {
				if (++waveIndex <= waveSizes.size()) {
					nextWaveStart += ((Integer) waveSizes.get(waveIndex - 1)).intValue();
				}
			}
			++spawnCursor;
		}
		elapsedTime += 1000.0f * deltaTime;
		spawnTimed(deltaTime, context);
	}

	private void spawnTimed(float deltaTime, Context context) {
		for (int i = 0; i < spawnTimers.size(); ++i) {
			if (((SpawnTimer) spawnTimers.get(i)).update(deltaTime)) {
				// Every timer uses spawnTile, which initTimers sets to 12, when it asks the map
				// for a point.
				h point = world.map.findSpawnPoint(spawnTile);
				if (point != null) {
					BoardTile boardTile = EntityFactory.obtain(
							((SpawnTimer) spawnTimers.get(i)).column,
							(int) point.a, (int) point.b, context, screen);
					if (boardTile != null) {
						world.addTile(boardTile);
					}
				}
			}
		}
	}
	
	/**
	 * Empties the lists, rewinds the clocks and zeroes totalMonsters, so a following prepareWaves
	 * starts fresh.
	 */
	public final void clear() {
		spawnEntries.clear();
		spawnTimers.clear();
		waveColumns.clear();
		waveSizes.clear();
		for (int i = 0; i < columnTimes.length; ++i) {
			columnTimes[i] = 0;
		}
		spawnCursor = 0;
		elapsedTime = 0f;
		totalMonsters = 0;
		waveIndex = 1;
		nextWaveStart = 0;
	}
	
	public final void prepareWaves() {
		// Example for levelValue 1: waveCount = (int)(2·ln 8 + 0.5) = 4, minNum = (int)(2·ln 3 +
		// 1.5) = 3, and maxNum = (int)(3·ln 3 + 1.5) = 4.
		waveCount = (int) ((Math.log(levelValue + 7) * 2) + 0.5);
		Log.d("RSM", "waveNum==" + waveCount);
		
		minNum = (int) ((Math.log(levelValue + 2) * 2) + 1.5);
		
		maxNum = (int) ((Math.log(levelValue + 2) * 3) + 1.5);
		
		Log.d("RSM", "minNum==" + minNum);
		Log.d("RSM", "maxNum==" + maxNum);
		chooseActiveSlots();

		// The cast applies before × 1000: for levelValue 1, waveGap = 7·1000 + 2000 = 9000 and
		// randomJitter = 1·1000 + 4000 = 5000.
		waveGap = ((int) ((Math.log(levelValue + 5) * 4) + 0.5) * 1000 + 2000);

		randomJitter = ((int) ((Math.log(levelValue + 2)) + 0.5) * 1000 + 4000);

		for (int j = 0; j < waveCount; ++j) {
			// Sizes fall in [minNum, maxNum − 1]; for a levelValue of 0 or more, maxNum exceeds
			// minNum, so the bound stays positive. For levelValue 1 every wave has 3 monsters.
			currentWaveSize = random.nextInt(maxNum - minNum) + minNum;
			totalMonsters += currentWaveSize;
			waveSizes.add(currentWaveSize);
		}

		nextWaveStart = ((Integer) waveSizes.get(0)).intValue();
		buildWaveColumns();
		buildSpawnEntries();
		// The sort is required because update stops at the first entry that is not yet due.
		Collections.sort(spawnEntries, comparator);
		for (int i = 0; i < spawnEntries.size(); ++i)
			Log.d("RSM", "column == " + ((SpawnEntry) spawnEntries.get(i)).column + "   time == " + ((SpawnEntry) spawnEntries.get(i)).spawnTime);
	}

	/**
	 * Adds five timers for columns 1 to 5, each firing after more than 2.0 of accumulated
	 * deltaTime.
	 */
	public final void initTimers() {
		for (int i = 1; i <= 5; ++i) {
			SpawnTimer timer = new SpawnTimer();
			timer.interval = 2.0f;
			timer.column = i;
			spawnTimers.add(timer);
		}
		spawnTile = 12;
	}
}
