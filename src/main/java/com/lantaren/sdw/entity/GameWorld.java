/*
 * Runs one level of a column-based monster defence game: it owns the entity list, the grid board,
 * the item launcher, seven box blocks (one per column) and the obstacle list with its occupancy
 * grid. The constructor and loadLevel fill this state, then take one of two paths. In tutorial
 * mode a WaveSpawner drives spawning; otherwise a Level is loaded from a path. Each frame update
 * advances spawning, reorders the entity list, applies released launcher items, resolves monster
 * contact with boxes, obstacles, shells, bombs and grenades, and then calls updateEntities for
 * per-state movement and removal. draw paints boxes, entities, markers, the board and item
 * previews in a fixed layer order. The static tutorialMode and audioManager are shared across
 * instances, and reset() restores both.
 */
package com.lantaren.sdw.entity;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.utils.ae;
import com.lantaren.sdw.R;
import com.lantaren.sdw.audio.ComboScore;
import com.lantaren.sdw.audio.RectCollision;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.entity.item.Bomb;
import com.lantaren.sdw.entity.item.Grenade;
import com.lantaren.sdw.entity.item.Launcher;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.LevelSelectScreen;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.xs.game.level.Level;
import com.xs.game.level.LevelLoader;
import com.xs.game.level.WaveSpawner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;

/**
 * Columns are derived throughout as (int)((x - 6) / 67), so any x in 73..139 maps to column 1;
 * boxes, obstacles, shells and items only interact when these column indices match.
 */
public final class GameWorld {

	/**
	 * Replaced by every constructor and nulled by reset(); draw and loadLevel call it unguarded,
	 * so a GameWorld must be constructed after any reset().
	 */
	public static ComboScore audioManager;
	/**
	 * Read by the constructor and loadLevel to choose between WaveSpawner and LevelLoader, and by
	 * updateEntities to choose which kill total ends the level; set it before building or
	 * reloading the world.
	 */
	public static boolean tutorialMode = true;
	public LinkedList<Entity> entities;
	public GridBoard map;
	public Launcher spawner;
	public GameScreen gameState;
	public int killCount = 0;
	/**
	 * Indexed [row][column] with 6 rows and 7 columns; update derives the row of a broken obstacle
	 * as (int)(position.b - 167) / 50, so 267 gives row 2.
	 */
	public boolean occupied[][] = new boolean[6][7];

	private BoxBlock[] slots;
	/**
	 * Reused by toArray each frame while the list holds at most 200 entries; with more,
	 * List.toArray allocates and returns a new array instead.
	 */
	private Entity[] entityBuffer;
	private Entity[] entitySnapshot;
	private ae arraySorter;
	private float elapsedTime;

	private AnimationListener inputHandler;

	private AnimationPlayer leftIcon;
	private AnimationPlayer rightIcon;

	public Level levelData;
	public LinkedList obstacles;
	public WaveSpawner tutorial;

	private Monster currentEnemy;
	private Coin currentCoin;

	private e spriteBatch;
	private Context context;

	private DepthComparator listener;

	/**
	 * Walks entitySnapshot while the list iterator writes the reordered entries back.
	 */
	private int snapshotIndex;
	

	private Marker hud;
	private Random random;
	private Rectangle bounds;

	public GameWorld(e batch, Context ctx, String mapPath, GameScreen gs) {
		
		obstacles = new LinkedList();
		random = new Random();
		entityBuffer = new Entity[200];
		arraySorter = new ae();
		listener = new DepthComparator(this);
		elapsedTime = 0.0F;
		bounds = new Rectangle(0.0F, 0.0F, 100.0F, 50.0F);
		slots = new BoxBlock[7];
		gameState = gs;
		audioManager = new ComboScore(gameState);
		context = ctx;
		spriteBatch = batch;
		spawner = new Launcher(ctx, gameState, this);
		map = new GridBoard(spriteBatch, ctx, gs);
		entities = new LinkedList();

		hud = new Marker(ctx);

		for (int i = 0; i < slots.length; i++) {
			slots[i] = new BoxBlock(i, ctx, gameState);
		}
		// Needs slots filled and gameState assigned, because it reads gameState.ammoTexture and
		// hands this world to ObstacleLoader.
		resetState();
		if (tutorialMode) {
			tutorial = new WaveSpawner(this);
			tutorial.prepareWaves();
			tutorial.initTimers();
			
		} else {
			levelData = LevelLoader.load(mapPath, this, ctx);
			map.loadLevel(levelData.gridLayout);
		}

		// Both flash icons share this one listener.
		inputHandler = new WorldListener(this);
		leftIcon = new AnimationPlayer(1, R.drawable.flashbox, ctx,
				inputHandler);
		rightIcon = new AnimationPlayer(1, R.drawable.flashweapon, ctx,
				inputHandler);
	}

	/**
	 * Leaves audioManager null until the next GameWorld is constructed.
	 */
	public static void reset() {
		audioManager = null;
		tutorialMode = true;
	}

	/**
	 * Health 200 is the full value; update only lets a type 2 launcher item repair a box whose
	 * health is below 200. The obstacles list is cleared before ObstacleLoader refills it, so
	 * reloading never duplicates obstacles.
	 */
	private void resetState() {
		for (int i = 0; i < slots.length; i++) {
			slots[i].animState = 4;
			slots[i].health = 200F;
			slots[i].sprite = gameState.ammoTexture;
		}
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				occupied[i][j] = false;
			}
		}
		obstacles.clear();
		com.lantaren.sdw.audio.ObstacleLoader.loadLevel(this);
	}

	/**
	 * prevState is saved by the shell-hit code in update before it forces state 4, so this returns
	 * the enemy to whatever it was doing before the knockback.
	 */
	private static void revertEnemy(Monster enemy) {
		enemy.setState(enemy.prevState);
	}

	/**
	 * Applies per-state movement and removal after update has resolved contacts. Monsters past 500
	 * end the game, coins animate and leave, and broken obstacles free their grid cell.
	 */
	private void updateEntities(float deltaTime) {

		for (int j = 0; j < entities.size(); j++) {
			Entity entity = (Entity) entities.get(j);
			if (entity instanceof Monster) {
				currentEnemy = (Monster) entity;
				// GameScreen.state is checked so the menu hide, state change and failure sound
				// happen only on the first frame; continue skips all state handling for that
				// monster.
				if (currentEnemy.position.b > 500F) {
					if (GameScreen.state != 4) {
						gameState.menuScene.hide();
						GameScreen.setState(4);
						SoundManager.playSoundOnce("music/game_failed.ogg");
					}

					continue;
				}
				switch (currentEnemy.state) {
				default:
					break;
				case 5: // '\005'
					currentEnemy.update(deltaTime, map);
					break;

				// Movement is velocity × delta × 60, a per-1/60-second step: velocity 2 at delta
				// 0.016 moves 1.92. Past 800 the value wraps back to 200.
				case 9: // '\t'
					currentEnemy.position.b += currentEnemy.velocity.b
							* deltaTime * 60F;
					if (currentEnemy.position.b > 800F) {
						currentEnemy.position.b = 200F;
					}

					currentEnemy.bounds.a(
							currentEnemy.position.a - currentEnemy.width,
							currentEnemy.position.b - currentEnemy.height,
							currentEnemy.width, currentEnemy.height);
					break;

				case 0: // '\0'
					// While tutorial tip steps 1 to 6 are showing, position.b is capped at 300 so
					// the monster waits: 298 plus a step of 3 would give 301, so it is set to 300.
					if (gameState.tipVisible && gameState.tipStep > 0
							&& gameState.tipStep <= 6) {
						if (currentEnemy.position.b + currentEnemy.velocity.b
								* deltaTime * 60F > 300F) {
							currentEnemy.position.b = 300F;
						} else {
							currentEnemy.position.b += currentEnemy.velocity.b
									* deltaTime * 60F;
						}
					} else {
						currentEnemy.position.b += currentEnemy.velocity.b
								* deltaTime * 60F;
						if (currentEnemy.position.b > 800F) {
							currentEnemy.position.b = 200F;
						}
					}
					currentEnemy.bounds.a(
							currentEnemy.position.a - currentEnemy.width,
							currentEnemy.position.b - currentEnemy.height,
							currentEnemy.width, currentEnemy.height);
					break;

				// Knockback runs only while hurt. Above 130, the first intact obstacle in the same
				// column whose midline (position.b + height / 2) lies between the current and next
				// value stops the enemy on that midline. Otherwise it moves and its velocity
				// decays by 0.98 per frame. At or below 130 it is clamped to 130. Both stops call
				// revertEnemy.
				case 4: // '\004'
					if (currentEnemy.hurt) {
						float nextY = currentEnemy.position.b
								+ currentEnemy.velocity.b * deltaTime * 60F;
						if (nextY > 130F) {
							boolean blocked = false;
							Obstacle tower;

							for (Iterator iterator = obstacles.iterator(); iterator
									.hasNext();) {
								tower = (Obstacle) iterator.next();

								if (tower.animState != 2 && tower.animState != 3
										&& currentEnemy.position.b > tower.position.b + tower.height / 2.0F
										&& nextY < tower.position.b + tower.height / 2.0F
										&& (int) ((currentEnemy.position.a - 6F) / 67F) == (int) ((tower.position.a - 6F) / 67F))
								{
									currentEnemy.position.b = tower.position.b
											+ tower.height / 2.0F;
									blocked = true;
									break;
								}
							}

							if (blocked) {
								revertEnemy(currentEnemy);
							} else {

								currentEnemy.position.b = nextY;
								currentEnemy.velocity.b *= 0.98F;
							}
						} else {
							currentEnemy.position.b = 130F;
							revertEnemy(currentEnemy);
						}
					}
					currentEnemy.bounds.a(
							currentEnemy.position.a - currentEnemy.width,
							currentEnemy.position.b - currentEnemy.height,
							currentEnemy.width, currentEnemy.height);
					break;

				// Kill counting happens here, so an enemy set to state 3 elsewhere is counted
				// exactly when it is removed.
				case 3: // '\003'
					EntityPool.recycle(currentEnemy);
					entities.remove(entity);
					killCount++;
					if (tutorialMode) {
						if (killCount == WaveSpawner.totalMonsters) {
							gameState.nextLevel();
						}
						break;
					}
					if (levelData.monsterCount == killCount) {
						// Incrementing only when levelIndex equals the stored unlock count means
						// replaying an earlier level unlocks nothing. Level 16 in scene 0 or 1
						// opens the next scene at small level 1, and level 16 in scene 2 sets
						// sceneStates[3].
						if (GameScreen.levelIndex <= 15
								&& GameScreen.levelIndex == SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel]) {
							SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel]++;
						}
						if (LevelSelectScreen.currentLevel <= 1) {
							if (GameScreen.levelIndex == 16
									&& !SaveManager.sceneStates[LevelSelectScreen.currentLevel + 1]) {
								SaveManager.sceneStates[LevelSelectScreen.currentLevel + 1] = true;
								SaveManager.unlockedSmallLevels[LevelSelectScreen.currentLevel + 1] = 1;
							}
						} else if (LevelSelectScreen.currentLevel == 2
								&& GameScreen.levelIndex == 16) {
							SaveManager.sceneStates[3] = true;
						}
						gameState.gameWon = true;
					}
					break;
				}
			} else if (entity instanceof Coin) {
				currentCoin = (Coin) entity;
				switch (currentCoin.phase) {
				default:
					break;

				case 4: // '\004'
					entities.remove(entity);
					break;

				// A collected coin flies toward pauseButtonBounds; when move reports arrival it
				// switches to phase 4, is removed on a later pass, and the spawner is notified.
				case 3: // '\003'
					if (currentCoin.collected
							&& currentCoin.move(Launcher.pauseButtonBounds,
									deltaTime)) {
						currentCoin.phase = 4;
						spawner.onBombPlaced();
					}
					break;

				case 0: // '\0'
					// Adding 0 freezes the spin timer of the coin currently used as the tutorial
					// tip, so it cannot expire while the tip is shown.
					if (gameState.tipVisible
							&& currentCoin.equals(gameState.currentTip)) {
						currentCoin.spinTime += 0F;
					} else {
						currentCoin.spinTime += deltaTime;
					}
					currentCoin.scale = 1.0F;
					// After maxFrames, scale falls linearly from 1.0 to 0.3 within each of
					// frameCount slices of length spinSpeed. With maxFrames 5 and spinSpeed 0.5, t
					// = 5.1 lands in slice 1: (0.5 + 5 - 5.1) / 0.5 × 0.7 + 0.3 = 0.86.
					if (currentCoin.spinTime >= Coin.maxFrames) {
						for (int f = 1; f <= Coin.frameCount; f++) {
							if (currentCoin.spinTime < Coin.maxFrames + f
									* Coin.spinSpeed) {

								currentCoin.scale = (Coin.spinSpeed
										* f
										+ Coin.maxFrames
										- currentCoin.spinTime)
										/ Coin.spinSpeed * 0.7F + 0.3F;

								break;
							}
						}

					}
					if (currentCoin.spinTime >= Coin.maxFrames + Coin.frameCount
							* Coin.spinSpeed) {
						currentCoin.phase = 4;
					}
					break;
				}
			} else if (entity instanceof Obstacle) {
				Obstacle obstacle = (Obstacle) entity;
				switch (obstacle.animState) {
				default:
					break;

				// A destroyed obstacle leaves both lists and frees its occupied cell at
				// [gridY][gridX].
				case 3: // '\003'
					entities.remove(entity);
					obstacles.remove(obstacle);
					occupied[obstacle.gridY][obstacle.gridX] = false;
					break;
				}
			}
		}

	}

	public final void update(float deltaTime) {
		// The tutorial pauses only for the wave banner, while a normal level pauses during any
		// ready, unlock, reward, end or wave-done phase.
		if (tutorialMode) {
			if (!gameState.waveBanner)
				tutorial.update(deltaTime, context);
		} else if (!gameState.readyPhase && !gameState.unlockPhase
				&& !gameState.rewardPhase && !gameState.endPhase
				&& !gameState.waveDone) {
			levelData.update(deltaTime, context);
		}

		// sort the entities into draw order and write them back into the list
		entitySnapshot = (Entity[]) entities.toArray(entityBuffer);
		arraySorter.a(entitySnapshot, listener, entities.size());
		snapshotIndex = 0;
		// ListIterator.set overwrites each element in place with the matching snapshot entry, so
		// the list takes the snapshot's order without being rebuilt.
		for (ListIterator iterator = entities.listIterator(); iterator
				.hasNext(); iterator.set(entitySnapshot[snapshotIndex++]))
			iterator.next();

		for (int i = 0; i < spawner.slots.length; i++) {
			if (spawner.slots[i] != null)
			{
				switch (spawner.slots[i].type) {

				case 3: // '\003'
					// Setting the item back to state 1 first makes each release act once. The
					// target cell is column (a - 6) / 67 and row (775 - b) / 66, so a = 140 and b
					// = 700 gives cell (2, 1). Only tiles in state 7 or 9 are changed to 8, which
					// uses one item, stores the stock in propCounts[2] and decrements
					// GridBoard.chainCount.
					if (spawner.slots[i].item.state == 4)
					{
						spawner.slots[i].item.state = 1;
						int targetCol = (int) ((spawner.slots[i].item.position2.a - 6F) / 67F);
						int targetRow = (int) ((775F - spawner.slots[i].item.position2.b) / 66F);
						
						BoardTile tile = map.getCellAt(targetCol, targetRow);
						
						if (tile != null)
						{
							if ((tile.state == 7 || tile.state == 9) &&
									spawner.slots[i].count > 0)
							{
								spawner.slots[i].count--;
								SaveManager.propCounts[2] = spawner.slots[i].count;
								tile.state = 8;
								GridBoard.chainCount--;
								SoundManager.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
							}
							
						}
					}
					break;
				case 2: // '\002'
					if (spawner.slots[i].item.state == 4) {

						spawner.slots[i].item.state = 1;

						int targetCol = (int) ((spawner.slots[i].item.position2.a - 6F) / 67F);

						// A repair needs the item to overlap the box in its column, stock above
						// zero and a damaged box; it spends one item, saves the stock to
						// propCounts[1] and starts box animation 7.
						if (RectCollision.overlaps(spawner.slots[i].item.bounds2,
								slots[targetCol].bounds)
								&& spawner.slots[i].count > 0
								&& slots[targetCol].health < 200F) {

							spawner.slots[i].count--;
							SaveManager.propCounts[1] = spawner.slots[i].count;

							slots[targetCol].animState = 7;
							SoundManager.soundQueue.addLast(new SoundEvent("music/box_recovering.ogg",
									System.currentTimeMillis()));
						}
					}
					break;
				}
		}
		}
		for (Iterator iterator1 = entities.iterator(); iterator1.hasNext();) {
			Entity entity = (Entity) iterator1.next();
			if (entity instanceof Monster) {
				currentEnemy = (Monster) entity;
				if (currentEnemy.state == 9) {
					currentEnemy.onFreeze();
				}
				if (currentEnemy.state == 0) {
					currentEnemy.onIdle();
				}

				// States 2 and 3 are skipped entirely, and states 10 and 7 skip only the box and
				// obstacle contact checks below.
				if (currentEnemy.state == 2 
						|| currentEnemy.state == 3) {
					continue;
				}
				if (currentEnemy.state != 10 && currentEnemy.state != 7) {
					boolean isAttacking = false;
					// The enemy's reach is position.b + frozenTimer. The first intact box in its
					// column whose front edge (position.b - height / 2) it passes is attacked. A
					// frozen enemy still counts as attacking but neither updates nor deals damage.
					for (int k = 0; k < slots.length; k++) {
						Monster enemy = currentEnemy;
						Tower tower = slots[k];

						if (tower.animState != 2 && tower.animState != 3
								&& enemy.position.b + enemy.frozenTimer > tower.position.b - tower.height / 2.0F
								&& (int) ((enemy.position.a - 6F) / 67F) == (int) ((tower.position.a - 6F) / 67F)) {
							isAttacking = true;
							if (!enemy.frozen) {
								enemy.updateState(deltaTime, tower);
								tower.onHit(enemy);
							}
							break;
						}
					}

					Iterator iterator2 = obstacles.iterator();
					// The inner loop skips broken obstacles and those not ahead of the enemy in
					// the same column within reach. The outer body always sets isAttacking, so at
					// most one obstacle is hit per frame, even when a box was also hit.
					label0: do {
						Obstacle tower;
						do {
							if (!iterator2.hasNext()) {
								break label0;
							}
							tower = (Obstacle) iterator2.next();
						} while (tower.animState == 2
								|| tower.animState == 3
								|| !(currentEnemy.position.b < tower.position.b)
								|| currentEnemy.position.b > tower.position.b
								|| !(currentEnemy.position.b + currentEnemy.frozenTimer > tower.position.b
								- tower.height / 2.0F)
								|| (int) ((currentEnemy.position.a - 6F) / 67F) != (int) ((tower.position.a - 6F) / 67F));

						isAttacking = true;
						if (!currentEnemy.frozen) {
							currentEnemy.updateState(deltaTime, tower);
							tower.onHit(currentEnemy);
							if (tower.animState == 2) {
								// The cell is freed as soon as the hit breaks the obstacle
								// (animState 2), using the same row and column formulas as the
								// occupied field.
								occupied[(int) (tower.position.b - 167F) / 50][(int) (tower.position.a - 6F) / 67] = false;
							}
						}
					} while (!isAttacking);
				}

				for (Iterator iterator3 = map.effects.iterator(); iterator3
						.hasNext();) {
					Shell shell = (Shell) iterator3.next();

					// Only shells in state 0 can hit, and only while canAttack returns false for
					// this enemy.
					if (shell.state != 0
							|| currentEnemy.canAttack(deltaTime))
						continue;

					Rectangle monster = currentEnemy.bounds;
					Rectangle shellBounds = shell.bounds;

					if (!(monster.b + monster.d - 30F > shellBounds.b)
							|| (int) ((currentEnemy.position.a - 6F) / 67F) != (int) ((shell.position.a - 6F) / 67F)) {
						continue;
					}

					shell.trigger(currentEnemy);

					// prevState is saved only when the enemy is not already in state 4, so
					// repeated hits during knockback keep the original state for revertEnemy.
					Monster enemy = currentEnemy;
					if (enemy.state != 4) {
						enemy.prevState = enemy.state;
					}
					
					enemy.state = 4;

					// hitCount picks the shell's effect: types 0, 1, 3 and 4 deal the scaled
					// damage, type 0 may add knockback, type 2 freezes without damage and type 3
					// may add burning.
					switch (shell.hitCount) {
					default:
						break;

					// The shell's damage is scaled by 1.1 on a grabbed enemy. For a
					// type 0, level 1 enemy previously in state 9, the scale is 0.55 when grabbed
					// and 0.5 otherwise. With damage 20 that gives 22, 11, 10 or 20.
					case 0: // '\0'
						if (enemy.frozen) {
							if (enemy.type == 0 && enemy.level == 1
									&& enemy.prevState == 9) {
								enemy.health -= shell.damage * 0.55F;
							} else {
								enemy.health -= shell.damage * 1.1F;
							}
						} else if (enemy.type == 0 && enemy.level == 1 && enemy.prevState == 9) {
							enemy.health -= shell.damage * 0.5F;
							Log.d("ammo.attack_damage", shell.damage + "");
							Log.d("blood", enemy.health + "");
						} else {
							enemy.health -= shell.damage;
						}
						if (enemy.health <= 0F) {
							enemy.die(shell);
						} else if (CannonShell.rollTrigger()) {
							// The velocity set here is what the state 4 branch of updateEntities
							// consumes as knockback.
							enemy.hurtTimer = 1.0F;
							enemy.hurt = true;
							enemy.velocity.a(0F, CannonShell.burstCount);
						}
						break;

					case 1: // '\001'
						if (enemy.frozen) {
							if (enemy.type == 0 && enemy.level == 1
									&& enemy.prevState == 9) {
								enemy.health -= shell.damage * 0.55F;
							} else {
								enemy.health -= shell.damage * 1.1F;
							}
						} else if (enemy.type == 0 && enemy.level == 1 && enemy.prevState == 9) {
							enemy.health -= shell.damage * 0.5F;
						} else {
							enemy.health -= shell.damage;
						}

						if (enemy.health <= 0F) {
							enemy.die(shell);
						}

						break;

					case 2: // '\002'
						enemy.velocity.a(0F, 0F);
						// Freeze duration grows by one second per level of weapon 2: level 3 gives
						// 2 + 3 = 5.
						enemy.shatterTimer = 2.0F
								+ SaveManager.weaponLevels[2] * 1.0F;
						enemy.frozen = true;
						enemy.impactActive = true;
						enemy.pendingShell = shell;
						enemy.activeShells.add(shell);
						break;

					case 3: // '\003'
						if (enemy.frozen) {
							if (enemy.type == 0 && enemy.level == 1
									&& enemy.prevState == 9) {
								enemy.health -= shell.damage * 0.55F;
							} else {
								enemy.health -= shell.damage * 1.1F;
							}
						} else if (enemy.type == 0 && enemy.level == 1 && enemy.prevState == 9) {
							enemy.health -= shell.damage * 0.5F;
						} else {
							enemy.health -= shell.damage;
						}
						// killerShell is recorded before the death check, so it is set even when
						// the hit kills.
						enemy.killerShell = shell;

						if (enemy.health <= 0F) {
							enemy.die(shell);
						}

						else if (ToxicShell.rollChance()) {
							enemy.burnTimer = 3.0F;
							enemy.burning = true;
							((ToxicShell) shell).isHit = true;
							enemy.pendingShells.add(shell);
						}
						break;

					case 4: // '\004'
						if (enemy.frozen) {
							if (enemy.type == 0 && enemy.level == 1
									&& enemy.prevState == 9) {
								enemy.health -= shell.damage * 0.55F;
							} else {
								enemy.health -= shell.damage * 1.1F;
							}
						} else if (enemy.type == 0 && enemy.level == 1 && enemy.prevState == 9) {
							enemy.health -= shell.damage * 0.5F;
						} else {
							enemy.health -= shell.damage;
						}

						if (enemy.health <= 0F) {
							enemy.die(shell);
						}
						break;
					}
					// This runs after any death from the hit above.
					if (enemy.state == 2) {
						enemy.wakeNeighbors();
					}
				}

				for (int k = 0; k < spawner.bombs.size(); k++) {
					Bomb bomb = (Bomb) spawner.bombs.get(k);
					// Bombs affect an enemy only when placed (state 4), detonated, overlapping it
					// and in the same column.
					if (bomb.state == 4) {
						int bombCol = (int) ((bomb.position2.a - 6F) / 67F);
						int monCol = (int) ((currentEnemy.position.a - 6F) / 67F);

						if (!currentEnemy.canAttack(deltaTime)
								&& RectCollision.overlaps(currentEnemy.bounds,
										bomb.bounds2) && bombCol == monCol) {
							if (bomb.detonated)
								currentEnemy.onItemHit(bomb);
						}
					}
				}

				for (int k = 0; k < spawner.grenades.size(); k++) {
					Grenade grenade = (Grenade) spawner.grenades.get(k);
					if (grenade.state == 4) {
						int bombCol = (int) ((grenade.position2.a - 6F) / 67F);
						int monCol = (int) ((currentEnemy.position.a - 6F) / 67F);

						if (!currentEnemy.canAttack(deltaTime)
								&& RectCollision.overlaps(currentEnemy.bounds,
										grenade.bounds2)) {
							// Grenades reach one column to each side: a grenade in column 3 hits
							// enemies in columns 2 to 4.
							if (bombCol - 1 <= monCol && bombCol + 1 >= monCol) {
								if (grenade.detonated)
									currentEnemy.onItemHit(grenade);
							}

						}
					}
				}
			}
		}
		// Runs after the contact checks so that states set this frame, such as knockback or
		// removal, take effect in the same frame.
		updateEntities(deltaTime);

		map.update(deltaTime);
		spawner.update(deltaTime);

	}

	public final void touchUp(g touchPos) {
		spawner.releaseItem(touchPos);
	}

	/**
	 * At most one coin is collected per touch because of the break; pressSlot runs whether or not
	 * a coin was hit.
	 */
	public final void touchDown(g touchPos, GameScreen gameScene) {
		for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
			Entity entity = (Entity) iterator.next();
			if (entity instanceof Coin) {
				Coin coin = (Coin) entity;
				if (!coin.collected && entity.bounds.a(touchPos.a, touchPos.b)
						&& ((Coin) entity).phase != 4) {
					// Touching a coin at tutorial step 3 advances the tip to step 4 and restarts
					// its timer.
					if (gameState.tipVisible && gameState.tipStep == 3) {
						gameState.tipStep++;
						gameState.tipTimer = 0.0F;
						gameState.tipAnimating = true;
					}
					gameScene.touchLocked = true;

					((Coin) entity).collected = true;
					((Coin) entity).phase = 3;
					((Coin) entity).velocity.a(
							(Launcher.pauseButtonBounds.a
									+ Launcher.pauseButtonBounds.c / 2.0F - ((Coin) entity).position.a) / 40F,
							(Launcher.pauseButtonBounds.b
									+ Launcher.pauseButtonBounds.d / 2.0F - ((Coin) entity).position.b) / 40F);
					SoundManager.soundQueue.addLast(new SoundEvent("music/coin_pickup.ogg", System.currentTimeMillis()));
					break;
				}
			}
		}

		spawner.pressSlot(touchPos, gameScene);
	}

	public final void touchDragged(g touchPos, GameScreen gameScene) {
		spawner.dragSlot(touchPos);
		// Board swipes are passed on only when no launcher item is in state 2, so dragging an item
		// never also swipes the board.
		boolean isIdle = true;
		for (int i = 0; i < spawner.slots.length; i++) {
			if (spawner.slots[i] != null && spawner.slots[i].item.state == 2) {
				isIdle = false;
			}
		}
		if (isIdle)
			map.onSwipe(touchPos, gameScene);
	}

	public final void addTile(BoardTile tile) {
		this.map.addTile(tile);
	}

	public final void addEnemy(Monster enemy) {
		this.entities.add(enemy);
	}

	/**
	 * Pooled monsters are recycled before the list is cleared. Level data comes next, and
	 * resetState runs last so the obstacle reload sees the new level state.
	 */
	public final void loadLevel(String levelPath) {
		killCount = 0;

		for (int i = 0; i < entities.size(); i++) {
			if (entities.get(i) instanceof Monster)
				EntityPool.recycle((Monster) entities.get(i));
		}

		entities.clear();
		currentEnemy = null;
		currentCoin = null;
		if (!tutorialMode) {
			levelData = LevelLoader.load(levelPath, this, context);
			map.loadLevel(this.levelData.gridLayout);
		} else {
			// The tutorial spawner is reused and cleared when it exists, instead of being rebuilt.
			if (tutorial == null) {
				tutorial = new WaveSpawner(this);
			} else {
				tutorial.clear();
			}
			tutorial.prepareWaves();
			tutorial.initTimers();

		}
		audioManager.reset();
		spawner.reset();

		resetState();
	}

	public final void spawnCoins(ArrayList list, int skipCount) {
		// Coins are made from the first size - skipCount points: 5 points with skipCount 2 give 3
		// coins. The first coin spawned while a tip is visible and unset becomes the tip.
		for (int i = 0; i < list.size() - skipCount; ++i) {
			Coin coin = new Coin(((h) list.get(i)).a,
					((h) list.get(i)).b, context, gameState);
			entities.add(coin);
			if (gameState.tipVisible && gameState.currentTip == null) {
				gameState.currentTip = coin;
			}
		}

		// The appear sound depends only on list size, so it plays even when skipCount suppresses
		// every coin.
		if (list.size() > 0)
			SoundManager.soundQueue.addLast(new SoundEvent("music/coin_appear.ogg", System.currentTimeMillis()));
	}

	public final void draw(float timeTween) {

		// Boxes in animState 3 are drawn before entities so that they sit underneath; the other
		// boxes are drawn after.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].animState == 3) {
				slots[i].draw(timeTween, spriteBatch);
			}
		}

		int blockedCount = 0;
		int i;
		// Entities are drawn from the end of the list to the start, the reverse of the order
		// update writes.
		for (i = entities.size() - 1; i >= 0; --i) {
			((Entity) entities.get(i)).draw(timeTween, spriteBatch);
		}

		for (i = 0; i < slots.length; i++) {
			if (slots[i].animState != 3)
				slots[i].draw(timeTween, spriteBatch);
		}

		

		audioManager.update(timeTween, spriteBatch);

		// only the first blocked column advances the marker animation
		for (i = 0; i < map.columnBlocked.length; i++) {
			if (map.columnBlocked[i]) {
				if (blockedCount == 0) {
					hud.animation.drawTimed(timeTween, slots[i].position.a - 2.0F,
							slots[i].position.b - 18.0F, spriteBatch, 0.0F,
							0.0F, gameState.ammoTexture);
				} else {
					hud.animation.drawTimed(0.0F, slots[i].position.a - 2.0F,
							slots[i].position.b - 18.0F, spriteBatch, 0.0F,
							0.0F, gameState.ammoTexture);
				}
				++blockedCount;
			}
		}

		map.render(timeTween);

		// While an item is dragged (state 2), its preview column uses x - 26 rather than x - 6, so
		// the icon tracks an offset point.
		for (i = 0; i < spawner.slots.length; i++) {
			if (spawner.slots[i] != null) {
				switch (spawner.slots[i].type) {
				default:
					break;
				case 2: // '\002'
					if (spawner.slots[i].item.state == 2)
					{
						int targetCol = (int) ((spawner.slots[i].item.position2.a - 6F - 20F) / 67F);
						spawner.slots[i].item.updateHitbox();

						if (RectCollision.overlaps(spawner.slots[i].item.bounds2,
								slots[targetCol].bounds)) {
							leftIcon.drawTimed(timeTween, slots[targetCol].bounds.a
									+ slots[targetCol].bounds.c / 2.0F + 10.0F,
									slots[targetCol].bounds.b
											+ slots[targetCol].bounds.d / 2.0F
											- 2.0F, spriteBatch, 0.0F, 0.0F,
									gameState.ammoTexture);
						}
					}
					break;

				case 3: // '\003'
					if (spawner.slots[i].item.state == 2)
					{
						int targetCol = (int) ((spawner.slots[i].item.position2.a - 20F - 6F) / 67F);
						int targetRow = (int) ((775F - spawner.slots[i].item.position2.b + 20F) / 66F);
						
						if (map.getCellAt(targetCol, targetRow) != null) 
						{
							// The icon is placed at the cell centre plus a small offset: column 2,
							// row 1 gives x = 6 + 2.5 × 67 + 10 = 183.5 and y = 775 - 1.5 × 66 + 4
							// = 680.
							rightIcon.drawTimed(timeTween, 10F + (6F + (targetCol + 0.5F) * 67F), 4F + (775F - (targetRow + 0.5F) * 66F), spriteBatch, 0.0F, 0.0F, gameState.ammoTexture);
						}
						
					}
					break;
				}
			}
		}
		spawner.draw(timeTween, spriteBatch);
	}
}
