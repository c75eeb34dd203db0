/*
 * Runs a 7-column by 4-row board of weapon tiles: it loads a level into a flat cell array, moves
 * rows of tiles when the player swipes, snaps them back onto the grid when they hit something, and
 * finds same-stage groups that touch row 3. A swipe toward row 3 on a tile that is in a group
 * fires the whole group and spawns one projectile per tile (two for stage 5), and update and
 * render then drive and draw those projectiles. Callers run update and render every frame and send
 * input through onTouch and onSwipe. Both of those share the cells array, activeTiles and
 * fallingGroups, and every grid change ends in detectMatches so that tile states stay current.
 */
package com.lantaren.sdw.entity;

import android.content.Context;
import android.graphics.Point;
import android.util.FloatMath;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.audio.RectCollision;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class GridBoard {
	/**
	 * Row-major grid of 28 slots with index x + y * 7, so cell (2,1) is slot 9. A null slot is
	 * empty. Tiles that are moving or tapped away are taken out of this array but stay in
	 * activeTiles.
	 */
	private BoardTile[] cells;
	/**
	 * Every tile that is updated and drawn, including moving ones that have no slot in cells.
	 */
	LinkedList activeTiles;
	/**
	 * Each entry is one chain of tiles pushed together. Its last element is the tile farthest
	 * along the direction of travel, and update tests only that tile for collision.
	 */
	private LinkedList fallingGroups;
	/**
	 * Groups of three or more found by the last detectMatches run. activateOrPushDown searches
	 * these to decide whether a tile fires.
	 */
	private LinkedList matchGroups;
	/**
	 * Group being built during detectMatches, filled in by the recursive collectNeighbors calls.
	 */
	private LinkedList matchGroup;
	private LinkedList currentChain;
	/**
	 * Reused cursor that the push methods walk along a row or column, so no Point is allocated per
	 * step.
	 */
	private Point scratchPoint;
	private Rectangle boardBounds;
	private Rectangle touchArea;
	/**
	 * Live projectiles. update moves them and drops them once they reach state 2.
	 */
	ArrayList effects;
	/**
	 * Holds the same object as the gesture detector's velocity field, so reads see its latest
	 * values rather than a copy taken at construction.
	 */
	private com.badlogic.gdx.b.c dragVector;
	public static int chainCount = 0;
	/**
	 * Increased once for each group that fires and handed to every projectile from that shot.
	 */
	private int shotCounter;
	private float elapsed = 0.0F;
	private Random random;
	private int spawnCount = 0;
	/**
	 * One flag per column. detectMatches sets a flag when that column's row-3 tile is in a group,
	 * and firing clears it.
	 */
	public	boolean[] columnBlocked = {false,false,false,false,false,false,false};
	private	Context context;
	private e batch;
	private BoardTile target;
	private	 GameScreen gameState;
	/**
	 * Cell recorded on press in onTouch, with -1 meaning no valid press. A release only counts
	 * when it lands on the same cell.
	 */
	private int pressedX;
	private	int pressedY;
	public GridBoard (e batch, Context context, GameScreen gameState) {   		
		this.cells = new BoardTile[28];
		// 469 is 7 × 67 and 264 is 4 × 66, and 511 + 264 = 775, which matches the 775 and the 6
		// offset used in every pixel-to-cell formula in this class.
		this.boardBounds = new Rectangle(6.0F,511.0F,469F,264F);
		// Reaches below the board rows (445 + 355 = 800), so presses just past row 3 are still
		// accepted and clamped to row 3.
		this.touchArea = new Rectangle(6.0F,445.0F,469F,355F);
		this.context = context;
		this.gameState = gameState;
		this.batch = batch;
		this.random = new Random();
		this.context = context;
		this.activeTiles = new LinkedList();
		this.fallingGroups = new LinkedList();
		this.matchGroups = new LinkedList();  
		this.scratchPoint = new Point();
		this.effects = new ArrayList();
		this.dragVector = gameState.game.gestureDetector.velocity;
	}

	/**
	 * Does no bounds check. Callers must keep x in 0..6 and y in 0..3, because an x of -1 or 7
	 * would wrap to the next row's slot instead of failing.
	 */
	private BoardTile cellAt (Point cell) {
		return cells[cell.x + cell.y * 7];
	} 
	
	public static void resetChainCount() {
		chainCount = 0;
	}
	

	// Collects connected tiles of the same stage into matchGroup, starting from tile in direction dir
	private void collectNeighbors (BoardTile tile, int dir) {
		// Directions are 0 for y+1, 1 for x-1, 2 for y-1 and 3 for x+1. After taking a neighbour,
		// it recurses in every direction except back toward the tile it came from, and checks
		// board edges before each call. The dirty flag keeps a tile from being added twice when
		// two paths reach it.
		while (true) {
			Point neighborCell = null;

			// y + 1
			if (dir == 0) {
				neighborCell = new Point(tile.cell.x,tile.cell.y);
				neighborCell.y++;
				BoardTile neighbor = cellAt(neighborCell);
				// A neighbour joins only if it has the same stage, has not been visited, and is
				// matchable. For example, a moving tile in state 3 with counter 1 ends the search
				// in that direction.
				if (neighbor != null && neighbor.stage == tile.stage && neighbor.dirty == false && GridBoard.isMatchable(neighbor)) {
					neighbor.dirty = true;					
					matchGroup.add(neighbor);
					if (neighborCell.y < 3) collectNeighbors(neighbor, 0);
					if (neighborCell.x > 0) collectNeighbors(neighbor, 1);
					if (neighborCell.x < 6) collectNeighbors(neighbor, 3);
				}
			}
			// x - 1
			if (dir == 1) {
				neighborCell = new Point(tile.cell.x,tile.cell.y);
				neighborCell.x--;
				BoardTile neighbor = cellAt(neighborCell);
				if (neighbor != null && neighbor.stage == tile.stage && neighbor.dirty == false && GridBoard.isMatchable(neighbor)) {
					neighbor.dirty = true;					

					matchGroup.add(neighbor);
					if (neighborCell.y < 3) collectNeighbors(neighbor, 0);
					if (neighborCell.x > 0) collectNeighbors(neighbor, 1);
					if (neighborCell.y > 0) collectNeighbors(neighbor, 2);
				}
			}			
			// y - 1
			if (dir == 2) {
				neighborCell = new Point(tile.cell.x,tile.cell.y);
				neighborCell.y--;
				BoardTile neighbor = cellAt(neighborCell);
				if (neighbor != null && neighbor.stage == tile.stage && neighbor.dirty == false && GridBoard.isMatchable(neighbor)) {
					neighbor.dirty = true;					

					matchGroup.add(neighbor);
					if (neighborCell.x > 0) collectNeighbors(neighbor, 1);
					if (neighborCell.y > 0) collectNeighbors(neighbor, 2);
					if (neighborCell.x < 6) collectNeighbors(neighbor, 3);
				}
			}
			// x + 1
			if (dir == 3) {
				neighborCell = new Point(tile.cell.x,tile.cell.y);
				neighborCell.x++;
				BoardTile neighbor = cellAt(neighborCell);
				if (neighbor != null && neighbor.stage == tile.stage && neighbor.dirty == false && GridBoard.isMatchable(neighbor)) {
					neighbor.dirty = true;					
					matchGroup.add(neighbor);
					if (neighborCell.y < 3) collectNeighbors(neighbor, 0);
					if (neighborCell.y > 0) collectNeighbors(neighbor, 2);
					if (neighborCell.x < 6) collectNeighbors(neighbor, 3);
				} 
			}
			break;
		}
		 

	}
	
	/**
	 * Tiles already in a group (state 2 or 3) fire: each member gets state 4 and a projectile. Any
	 * other tile is pushed toward row 3 together with the tiles directly in front of it, if there
	 * is room.
	 */
	private void activateOrPushDown (BoardTile tile) {
		Iterator i;
		LinkedList group = null;

		if (tile.state == 2 || tile.state == 3) {
			BoardTile matchedTile;
			boolean found = false;
			// Linear search through every stored group for the one holding this tile. group is
			// reset to null afterwards, because the loop variable still points at the last group
			// checked when nothing matched.
			Iterator iterator = matchGroups.iterator(); 
			while (iterator.hasNext()) {			     
				group = (LinkedList)iterator.next();
				Iterator tiles = group.iterator();
				while (tiles.hasNext()){
					matchedTile = (BoardTile) tiles.next();
					if (matchedTile.equals(tile)) {
						found = true;
						break;
					}
				}
				if (found) break;
			}
			if (!found) group = null;

			if (group != null) {
				// Every tile in one group shares this value, so the projectiles from a single shot
				// can be told apart from other shots.
				shotCounter++;
				int stage = 0;
				BoardTile listTile;
				i = group.iterator();
				while (i.hasNext()) {
					listTile = (BoardTile) i.next();
					// Firing removes the group from row 3, so its columns are freed until the next
					// detectMatches run.
					if (listTile.cell.y == 3) {
						columnBlocked[listTile.cell.x] = false;
					}
					listTile.state = 4;
					stage = listTile.stage;

					switch (listTile.stage) {
					case 1:
						// Stage-1 and stage-5 projectiles start in state 3. update only moves
						// state-0 projectiles and render skips state 3, so they wait until the
						// tile's animation releases them. Stages 2 to 4 start in state 0 and fly
						// at once.
						Shell shell = new Arrow(listTile.position.a,listTile.position.b - 30.0F,context,shotCounter,group.size(),gameState);
						shell.state = 3;
						effects.add(shell);
						listTile.target = shell;
						break;
					case 2:
						shell = new CannonShell(listTile.position.a,listTile.position.b,context,shotCounter,group.size(),gameState);
						shell.state = 0;
						effects.add(shell);
						listTile.target = shell;
						break;
					case 3:
						shell = new FrozenShell(listTile.position.a,listTile.position.b,context,shotCounter,group.size(),gameState);
						shell.state = 0;
						effects.add(shell);
						listTile.target = shell;
						break;
					case 4:
						shell = new ToxicShell(listTile.position.a,listTile.position.b,context,shotCounter,group.size(),gameState);
						shell.state = 0;
						effects.add(shell);
						listTile.target = shell;
						break;
					case 5:
						// Stage 5 spawns two effects, 13 left and 11 right of the tile centre,
						// each with twice the group size. They are kept in the tile's children
						// rather than in target.
						shell = new DoubleCannonShell(listTile.position.a-13.0F,listTile.position.b,context,shotCounter,group.size()*2,gameState);
						shell.state = 3;
						effects.add(shell);
						((DoubleCannonTile)listTile).children[0] = shell;
						shell = new DoubleCannonShell(listTile.position.a+11.0F,listTile.position.b,context,shotCounter,group.size()*2,gameState);
						shell.state = 3;
						effects.add(shell);
						((DoubleCannonTile)listTile).children[1] = shell;
						break;

					}
				}
				// Uses the stage of the last tile in the loop. This is the whole group's stage,
				// because collectNeighbors only joins tiles of the same stage, so one sound plays
				// per shot.
				switch (stage){
				case 1:
					SoundManager.soundQueue.addLast(new SoundEvent("music/crossbow_shot.ogg", System.currentTimeMillis()));	
					break;
				case 2:
					SoundManager.soundQueue.addLast(new SoundEvent("music/cannon_shot.ogg", System.currentTimeMillis()));	
					break;
				case 3:
					SoundManager.soundQueue.addLast(new SoundEvent("music/frozengun_shot.ogg", System.currentTimeMillis()));	
					break;
				case 4:
					SoundManager.soundQueue.addLast(new SoundEvent("music/toxicgun_shot.ogg", System.currentTimeMillis()));	
					break;
				case 5:
					SoundManager.soundQueue.addLast(new SoundEvent("music/doublecannon_shot.ogg", System.currentTimeMillis()));	
					break;
				}
			}

			return;
		}
		// A row-3 tile that is not in a group cannot move further toward row 3, so nothing
		// happens.
		if (tile.cell.y != 3) {			
			currentChain = new LinkedList();
			scratchPoint.set(tile.cell.x, tile.cell.y);
			currentChain.add(tile);
			while (true) {
				// Walks toward row 3 and adds each following tile in state 1, 2 or 3 to the chain.
				// An empty slot ends the walk with room to move.
				scratchPoint.y++;

				if (scratchPoint.y < 4 ) {
					if (cells[scratchPoint.x + scratchPoint.y * 7] != null) {
						BoardTile cell = cellAt(scratchPoint);


						if (cell != null && (cell.state == 2 || cell.state == 1 || cell.state ==3)) {
							currentChain.add(cell);
						} else {
							// Setting 4 marks the chain as blocked by a tile in another state. The
							// same value is reached when the walk runs off the board, so either
							// way the chain stays put.
							scratchPoint.y = 4;
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
			// Example: with tile (2,1), a state-1 tile at (2,2) and (2,3) empty, the walk stops at
			// y = 3, the chain of two starts moving, and both slots are cleared.
			if (scratchPoint.y != 4) {
				BoardTile listTile;
				i = currentChain.iterator();
				while (i.hasNext()) {
					listTile = (BoardTile) i.next();
					// counter 1 tells update to step this tile by its velocity every call and
					// makes findSpawnPoint skip its slot. Clearing the slot frees it while the
					// tile is in motion.
					listTile.counter = 1;
					listTile.velocity.a(0, -28F);
					cells[listTile.cell.x + listTile.cell.y * 7] = null;
				}
				fallingGroups.add(currentChain);
			} else {
				currentChain.clear();
			}
		}
	}

	/**
	 * Works like the push toward row 3, but heads toward row 0 with velocity.b +28, using -1 as
	 * the blocked or off-board marker. It does nothing for a row-0 tile.
	 */
	private void pushUp (BoardTile tile) {
		Iterator i;

		if (tile.cell.y != 0) {
			currentChain = new LinkedList();
			scratchPoint.set(tile.cell.x, tile.cell.y);
			currentChain.add(tile);
			while (true) {
				scratchPoint.y--;

				if (scratchPoint.y >= 0) {
					if (cells[scratchPoint.x + scratchPoint.y * 7] != null) {
						BoardTile cell = cellAt(scratchPoint);


						if (cell != null && (cell.state == 2 || cell.state == 1 || cell.state == 3)) {
							currentChain.add(cell);
						} else {
							scratchPoint.y = -1;
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}

			}
			if (scratchPoint.y != -1) {
				BoardTile listTile;
				i = currentChain.iterator();
				while (i.hasNext()) {
					listTile = (BoardTile) i.next();
					listTile.counter = 1;

					listTile.velocity.a(0, 28F);
					cells[listTile.cell.x  + listTile.cell.y * 7] = null;
				}

				fallingGroups.add(currentChain);
			} else {
				currentChain.clear();
			}

		}
	}

	/**
	 * Pushes the chain toward column 0 with velocity.a -28. The walk ends on the first empty slot,
	 * and -1 marks a blocked or off-board walk.
	 */
	private void pushLeft (BoardTile tile) {
		Iterator i;

		if (tile.cell.x != 0) {
			currentChain = new LinkedList();
			scratchPoint.set(tile.cell.x, tile.cell.y);
			currentChain.add(tile);
			while (true) {
				scratchPoint.x--;

				if (scratchPoint.x >= 0) {
					if (cells[scratchPoint.x + scratchPoint.y * 7] != null) {
						BoardTile cell = cellAt(scratchPoint);


						if (cell != null && (cell.state == 2 || cell.state == 1 || cell.state == 3)) {
							currentChain.add(cell);
						} else {
							scratchPoint.x = -1;
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}

			}
			if (scratchPoint.x != -1) {
				BoardTile listTile;
				i = currentChain.iterator();
				while (i.hasNext()) {
					listTile = (BoardTile) i.next();
					listTile.counter = 1;

					listTile.velocity.a(-28F, 0);
					cells[listTile.cell.x  + listTile.cell.y * 7] = null;
				}

				fallingGroups.add(currentChain);
			} else {
				currentChain.clear();
			}

		}
	}

	/**
	 * Mirror of pushLeft: it heads toward column 6 with velocity.a +28, and 7 marks a blocked or
	 * off-board walk.
	 */
	private void pushRight (BoardTile tile) {
		Iterator i;

		if (tile.cell.x != 6) {
			currentChain = new LinkedList();
			scratchPoint.set(tile.cell.x, tile.cell.y);
			currentChain.add(tile);
			while (true) {
				scratchPoint.x++;
				if (scratchPoint.x < 7) {
					if (cells[scratchPoint.x + scratchPoint.y * 7] != null) {
						BoardTile cell = cellAt(scratchPoint);


						if (cell != null && (cell.state == 2 || cell.state == 1 || cell.state == 3)) {
							currentChain.add(cell);
						} else {
							scratchPoint.x = 7;
							break;
						}
					} else  {
						break;
					}
				} else {
					break;
				}

			}
			if (scratchPoint.x != 7) {
				BoardTile listTile;
				i = currentChain.iterator();
				while (i.hasNext()) {
					listTile = (BoardTile) i.next();
					listTile.counter = 1;

					listTile.velocity.a(28F, 0);
					cells[listTile.cell.x  + listTile.cell.y * 7] = null;
				}

				fallingGroups.add(currentChain);
			} else {
				currentChain.clear();
			}
		}
	}

	/**
	 * Turns a moving tile's position back into a grid cell. If that slot is already taken, it
	 * steps one cell back against the direction of travel, then snaps the tile to the cell centre
	 * and stores it.
	 */
	private void settleTile (BoardTile tile) {
		if (gameState.tipVisible) gameState.tipAnimating = true;
		tile.counter = 0;
		// Uses the same pixel-to-cell formula as update, clamped to the board. Example: a
		// position.a of 240 with width 67 gives (240 - 6) / 67 = 3.49, so column 3.
		tile.cell.set((int)((tile.position.a - 6)  / tile.width), (int)((775 - tile.position.b) / tile.height));
		
		if (tile.cell.x < 0) {
			tile.cell.x = 0;
		} else {
			if (tile.cell.x > 6) {
				tile.cell.x = 6;
			}
		}
		if (tile.cell.y < 0) {
			tile.cell.y = 0;
		} else {
			if (tile.cell.y > 3) {
				tile.cell.y = 3;
			}
		}
		// Example: a tile moving with velocity.a 28 that computes (4,1) while (4,1) is taken
		// settles at (3,1). Only one step back is tried.
		if (cells[tile.cell.x + tile.cell.y * 7] != null)  {   	
			if( tile.velocity.a == 28) {
				tile.cell.x = tile.cell.x - 1;						
			} else if (tile.velocity.a == -28  ) {
				tile.cell.x = tile.cell.x + 1;				
			} else if (tile.velocity.b == 28) {
				tile.cell.y = tile.cell.y + 1;				
			} else if (tile.velocity.b == -28) {
				tile.cell.y = tile.cell.y - 1;						
			}
		}
		// Stepping back can leave the board, for example to column -1. The tile is then dropped
		// from activeTiles and never written to cells.
		if (tile.cell.x < 0 || tile.cell.x > 6 || tile.cell.y < 0 || tile.cell.y > 3) {
			activeTiles.remove(tile);
		} else {
			// Cell centre: for cell (2,1) with a 67 × 66 tile, a = 6 + 134 + 33.5 = 173.5 and b =
			// 775 - (66 + 33) = 676.
			tile.position.a(6.0F + tile.cell.x * tile.width + tile.width / 2.0F, 775.0F - (tile.cell.y * tile.height + tile.height / 2.0F));
			tile.bounds.a( tile.position.a - tile.width / 2.0F, tile.position.b - tile.height / 2.0F, tile.width, tile.height);
			cells[tile.cell.x + tile.cell.y * 7] = tile;
			tile.velocity.a(0, 0);
		}
	}

	/**
	 * States 0, 1 and 2 always qualify. State 3 qualifies only while its tile is not moving.
	 */
	private static boolean isMatchable (BoardTile tile) {
		return tile.state == 0 || tile.state == 2 || tile.state == 1 || (tile.state == 3 && tile.counter == 0);
	}

	/**
	 * Makes one random attempt at an empty, unreserved slot and returns its column and row, or
	 * null. Because only one index is tried, null can come back even when free slots exist.
	 */
	public final h findSpawnPoint (int minEmpty) {

		// Example: with 20 active tiles and minEmpty 8, 28 - 20 = 8, so null is returned without
		// trying a slot.
		if (28 - activeTiles.size() <= minEmpty) return null;

		int index = random.nextInt(28);
		h cell = null;

		boolean valid = false;

		if (cells[index] == null) valid = true;

		if (valid) {
			BoardTile tile;
			Iterator iterator = activeTiles.iterator();
			while (iterator.hasNext()) {
				tile = (BoardTile) iterator.next();
				// A moving tile has no slot in cells, so its current computed cell is checked here
				// so that nothing spawns under it.
				if (tile.counter == 1 && index == (tile.cell.x + tile.cell.y * 7)) {
					valid = false;
					break;
				}
			}
		}

		if (valid) cell = new h((index % 7), (index / 7));
		return cell;
	}

	/**
	 * Clamps both coordinates to the board before the lookup. Out-of-range input therefore returns
	 * the nearest edge cell instead of null, for example (9, -2) reads (6, 0).
	 */
	public final BoardTile getCellAt (int x, int y) {
		Log.d("RSM", "x=="+x+ "  y=="+y);
		if (x > 6 ) x = 6;
		else if (x < 0) x = 0;
		if (y > 3 ) y = 3;
		else if (y < 0) y = 0;
		// After clamping, the index always lies in 0..27, so this check always passes.
		return (y * 7 + x) < cells.length && (y * 7 + x >= 0) ? cells[x + y * 7] : null;
	}

	/**
	 * Steps the board once per call. It removes finished tiles, tests each moving chain for
	 * collision and settles it, advances moving tiles and the stage-1 and stage-5 firing
	 * animations, then moves projectiles. Moving tiles step a fixed 28 per call, while projectiles
	 * are scaled by timeElapsed.
	 */
	public final void update (float timeElapsed) {

		Iterator i;
		BoardTile tile;

		for (int index = 0; index < activeTiles.size(); index++) {
			tile = (BoardTile)activeTiles.get(index);
			// When a state-5 tile is removed, the projectiles it spawned are marked not alive,
			// recycled and taken out of its slot.
			if (tile.state == 5) {
				if (tile.stage != 5) {
					if (tile.target != null) tile.target.alive = false;
				} else {
					if (((DoubleCannonTile)tile).children[0] != null) ((DoubleCannonTile)tile).children[0].alive = false;
					if (((DoubleCannonTile)tile).children[1] != null) ((DoubleCannonTile)tile).children[1].alive = false;
				}
				EntityFactory.recycle(tile);
				activeTiles.remove(tile);	
				cells[tile.cell.x + tile.cell.y * 7 ] = null;
				continue;
			}
			// State-11 tiles are recycled and removed from the list, but their slot in cells is
			// not cleared here.
			if (tile.state == 11) {
				EntityFactory.recycle(tile);
				activeTiles.remove(tile);
			} 

		}
		LinkedList group;

		for (int index = 0; index < fallingGroups.size(); index++) {

			group = (LinkedList)fallingGroups.get(index);
			// Projects the leading tile one step ahead with a fixed 67 × 66 box. The chain stops
			// before it would overlap the board edge or another tile, not after.
			Rectangle bounds = new Rectangle(((BoardTile)group.getLast()).bounds);
			bounds.a = bounds.a + ((BoardTile)group.getLast()).velocity.a;
			bounds.b = bounds.b + ((BoardTile)group.getLast()).velocity.b;
			bounds.c = 67;
			bounds.d = 66;

			boolean outsideBoard = false;
			// The chain counts as outside when the projected box's a falls below boardBounds.a or
			// its a + c goes past boardBounds' a + c, and the same test is made for b and d.
			if (bounds.a < boardBounds.a || bounds.a + bounds.c > boardBounds.a + boardBounds.c
					|| bounds.b < boardBounds.b || bounds.b + bounds.d > boardBounds.b + boardBounds.d) {
				outsideBoard = true;
			}
			boolean collidesWithTile = false;

			if (!outsideBoard) {
				for (int blockIndex = 0; blockIndex < activeTiles.size(); blockIndex++) {
					BoardTile tile1 = (BoardTile)activeTiles.get(blockIndex);
					if (((BoardTile)group.getLast()).equals(tile1)) continue;
					// Tiles in states 10 and 11 are being removed, so they do not stop a moving
					// chain.
					if (tile1.state == 10 || tile1.state == 11) continue; 

					if (RectCollision.overlaps(bounds, tile1.bounds)) {
						collidesWithTile = true;
						break;
					}
				}
			} else {
				collidesWithTile = true;
			}
			// The whole chain is settled together, and matches are checked again because the grid
			// has changed.
			if (collidesWithTile) {
				i = group.iterator();
				BoardTile settleTile;

				while (i.hasNext()) {
					settleTile = (BoardTile) i.next();
					settleTile(settleTile);

				}
				detectMatches();
				group.clear();
				fallingGroups.remove(group);
				// Steps back so the loop does not skip the chain that moved into the removed
				// chain's index.
				index--;
			}
		}

		Iterator it = activeTiles.iterator();
		while (it.hasNext()) {

			tile = (BoardTile) it.next();
			// Saves the state as of the last update, so detectMatches can tell whether a tile was
			// already in a group and only queue the group sound for new ones.
			tile.savedState = tile.state;
			// Position moves by the whole velocity and the cell is recomputed from it every call,
			// so cell tracks the tile's pixel location while it moves.
			if (tile.counter == 1) {
				tile.position.a = tile.position.a + tile.velocity.a;
				tile.position.b = tile.position.b + tile.velocity.b;
				tile.cell.set((int)((tile.position.a - 6)  / tile.width), (int)((775 - tile.position.b) / tile.height));
				tile.bounds.a(tile.position.a - tile.width / 2.0F, tile.position.b - tile.height / 2.0F, tile.width, tile.height);
			}
			if (tile.state == 4) {
				if (tile.stage ==1) {
					// A stage-1 projectile stays in state 3 until the tile's animation finishes,
					// then state 0 sets it moving.
					if (tile.isFinished(timeElapsed)) tile.target.state = 0;
				} else if (tile.stage ==5) {
					boolean firing;
					// The first effect of a stage-5 tile starts when its die animation reaches
					// frame 2, and the second at frame 4. The flags make each start only once.
					if (((DoubleCannonTile)tile).dieSprite.predictFrame(timeElapsed) == 2 && !((DoubleCannonTile)tile).isActive) {
						((DoubleCannonTile)tile).isActive = true;
						firing = true;
					} else {
						firing = false;
					}
					if (firing) {
						((DoubleCannonTile)tile).children[0].state = 0;
					}
					if (((DoubleCannonTile)tile).dieSprite.predictFrame(timeElapsed) == 4 && ! ((DoubleCannonTile)tile).isTriggered) {
						((DoubleCannonTile)tile).isTriggered = true;
						firing = true;
					} else {
						firing = false;
					}
					if (firing) {
						((DoubleCannonTile)tile).children[1].state = 0;
					}
				}
			}

		}

		int index = 0;

		Shell effect;
		while (index < effects.size()) {
			effect = (Shell) effects.get(index);
			switch (effect.state) {
			case 0:
				// Velocity is scaled to units per sixtieth of a second. For example, velocity.b 10
				// with timeElapsed 0.016 moves b by 9.6.
				effect.position.a += effect.velocity.a * timeElapsed * 60.0F;
				effect.position.b += effect.velocity.b * timeElapsed * 60.0F;
				effect.bounds.a(effect.position.a - effect.width / 2.0F,effect.position.b - effect.height / 2.0F, effect.width, effect.height);
				// A projectile whose position.b drops below 0 is set to state 2 and is removed on
				// a later call.
				if (effect.position.b < 0) {
					effect.state = 2;
				}

				break;

			case 2:
				GameWorld.audioManager.checkSpriteClear(effect);
				effects.remove(effect);
				break;
			}

			index++;
		}
	}

	public final void onTouch(float x, float y, int type) {
		if (touchArea.a(x, y)) {
			// Uses the same 67 × 66 cell size as the board. Example: x = 150 gives (144) / 67 =
			// 2.1, so column 2. The column is clamped later by getCellAt.
			int tileX = (int)((x - 6) / 67F);
			int tileY = (int)((775 - y) / 66F);

			if (tileY >= 3) {
				tileY = 3;
			} else {
				if (tileY <= 0)
					tileY = 0;
			}

			BoardTile tile = getCellAt(tileX, tileY);
			// type 1 only records the pressed cell. Any other type is handled as the release.
			if (type == 1) { // action down
				if (tile != null && (tile.state == 2 || tile.state == 1 || tile.state == 3)) {
					pressedX = tileX;
					pressedY = tileY;
				} else {
					pressedX = -1;
					pressedY = -1;
				}
			} else { // action up
				if (tile != null && tile.counter==0 && (tile.state == 2 || tile.state == 1 || tile.state == 3)) {

					// A release on a different cell than the press only re-arms pressed on that
					// cell and returns, so it does not fall through to the reset below.
					if (pressedX != tileX || pressedY != tileY) {
						pressedX = tileX;
						pressedY = tileY;
						return;
					}
					// A tapped tile leaves the grid right away but stays in activeTiles in state
					// 10 while its die sprite plays. detectMatches then regroups the tiles that
					// remain.
					tile.state = 10;
					cells[tileX + tileY * 7] = null;
					tile.dieSprite.setFrame(tile.dieSprite.getLastIndex());
					detectMatches();
				}
				pressedX = -1;
				pressedY = -1;
			}
		}
	}
	/**
	 * Chooses one tile for the swipe and moves it by drag direction, with tutorial steps limiting
	 * which cells and directions count. When touchHandled is already set, target keeps the tile
	 * chosen by an earlier call.
	 */
	public final void onSwipe(g swipeStart, GameScreen gameScreen) { 
		if (!gameState.touchHandled) {
			target = null;
			if (touchArea.a(swipeStart.a, swipeStart.b)) {

				// Fractional cell coordinates. The part after the decimal point gives the touch's
				// position inside its cell, where 0.5 is the centre.
				float tileX = (swipeStart.a - 6)  / 67F;
				float tileY = (775 - swipeStart.b) / 66F;
				// Clamps to the middle of the edge rows so the neighbour checks below stay on the
				// board.
				if (tileY >=4) {
					tileY = 3.5F;
				} else if (tileY <= 0) {
					tileY = 0.5F;
				} 
				target = getCellAt((int)tileX, (int)tileY);
				if (target == null) {

					// If the touched cell is empty, the neighbour is checked on the axis where the
					// touch sits farther from the cell centre, and then on the other axis.
					// Example: tileX 2.7 and tileY 1.45 give 0.2 against 0.05, so the check is on
					// x, and 0.7 ≥ 0.6 picks (3,1).
					if ( Math.abs((tileX - FloatMath.floor(tileX) - 0.5F)) > Math.abs((tileY - FloatMath.floor(tileY) - 0.5F) )) {
						if ((tileX -  FloatMath.floor(tileX)) >= 0.6F) {						
							target = getCellAt((int)tileX + 1, (int)tileY);
						} else if ((tileX -  FloatMath.floor(tileX)) <= 0.4F){
							target = getCellAt((int)tileX - 1, (int)tileY);
						}
						if (target == null) {
							if ((tileY -  FloatMath.floor(tileY)) >= 0.6F) {
								target = getCellAt((int)tileX, (int)tileY + 1);
							} else if ((tileY -  FloatMath.floor(tileY)) <= 0.4F) {
								target = getCellAt((int)tileX, (int)tileY - 1);
							}					
						}

					} else {

						if ((tileY -  FloatMath.floor(tileY)) >= 0.6F) {
							target = getCellAt((int)tileX, (int)tileY + 1);
						} else if ((tileY -  FloatMath.floor(tileY)) <= 0.4F) {
							target = getCellAt((int)tileX, (int)tileY - 1);
						}	

						if (target == null) {
							if ((tileX -  FloatMath.floor(tileX)) >= 0.6F) {						
								target = getCellAt((int)tileX + 1, (int)tileY);
							} else if ((tileX -  FloatMath.floor(tileX)) <= 0.4F){
								target = getCellAt((int)tileX - 1, (int)tileY);
							}
						}

					}
					if (target == null) {
						float vx = 0;
						float vy = 0;

						// As a last fallback, a drag longer than touchSlop picks the neighbour on
						// the side the drag came from. For example, dragging toward larger a
						// targets the cell at tileX - 1.
						vx = gameScreen.touchCurrent.a - gameScreen.touchStart.a;
						vy = gameScreen .touchCurrent.b - gameScreen .touchStart.b;

						if (Math.abs(vx) >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop
								|| Math.abs(vy) >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop) {
							if (Math.abs(vx) > Math.abs(vy)) {
								if (vx > 0) {
									if  (tileX >= 1) {
										target = getCellAt((int)tileX - 1, (int)tileY);
									}
								} else {
									if( tileX < 6) {
										target = getCellAt((int)tileX + 1, (int)tileY);
									}
								}
							} else {
								if (vy < 0) {
									if (tileY >= 1) {
										target = getCellAt((int)tileX, (int)tileY - 1);
									}
								} else {
									if (tileY < 3) {
										target = getCellAt((int)tileX, (int)tileY + 1);
									}
								}
							}
						}
					}
				}
			}

			if (target != null) {
				// Tiles in states 6, 7 and 9 and moving tiles are never targets.
				if (target.state == 7 || target.state == 6 || target.state == 9 || target.counter == 1) {
					target = null;
				}
			}

		}
		// Marking the touch as handled makes later calls skip the target search until the flag is
		// reset.
		if (target != null) {
			gameState.touchHandled = true;
			if (gameState.tipVisible) {
				// In tutorial mode, each step only takes a swipe on the cells it allows. Step 3
				// takes none, and on a wrong cell the call returns after touchHandled has already
				// been set.
				switch (gameScreen.tipStep) {
				case 1:
					if (target.cell.x != 5 || target.cell.y != 0) {
						return;
					}
					break;
				case 2:
					if (target.cell.x <= 3 || target.cell.y != 3) {
						return;
					}
					break;
				case 3:
					return;
				case 4:
					if (target.cell.x != 3 || target.cell.y != 2) {
						return;
					}
					break;
				case 5:
					if (target.cell.x != 0 || target.cell.y != 1) {
						return;
					}
					break;

				case 6:
					if ((target.cell.x == 1 && target.cell.y != 3) ||  (target.cell.x == 0 && (target.cell.y != 2 && target.cell.y != 3))) {
						return;
					}
					break;

				}

			}
			if ( target != null) {
				float vx = 0;
				float vy = 0;
				// Drag distance from touch start to the current point. This decides the push
				// direction, and its larger axis wins.
				vx = gameScreen .touchCurrent.a - gameScreen .touchStart.a;
				vy = gameScreen .touchCurrent.b - gameScreen .touchStart.b;

				Log.d("RSM","vx=="+(dragVector.a() / com.badlogic.gdx.h.b.f() / 160.0F)+"   vy=="+(dragVector.b() / com.badlogic.gdx.h.b.f() / 160.0F)+"   dx=="+vx+"  dy=="+vy);

				// Only tiles in state 1 or 2, or still tiles in state 3, can be pushed or fired.
				if( (target.state == 2 || target.state == 1 ) || (target.state == 3 && target.counter==0)) {
					if (!gameState.tipVisible) {
						if (Math.abs(vx) >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop
								|| Math.abs(vy) >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop) {
							gameState.dragging = true;
							if (Math.abs(vx) > Math.abs(vy)) {
								if (vx > 0) {
									pushRight(target);
								} else {
									pushLeft(target);
								}
							} else {
								// A drag with vy < 0 goes toward row 3. It fires the tile's group
								// when the tile is in one and otherwise pushes it.
								if (vy < 0) {
									activateOrPushDown(target);
								} else {
									pushUp(target);
								}
							}
						} 
					} else { //tipVisible
						switch (gameScreen.tipStep) {
						case 1:
							// Tutorial steps 1, 2, 5 and 6 only take a drag toward row 3. This can
							// be distance past touchSlop or a dragVector.b() at or below
							// -longPressMs. A success moves the tutorial to the next step.
							if ((Math.abs(vx) < Math.abs(vy) && vy <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop)
									|| (Math.abs(dragVector.a()) < Math.abs(dragVector.b()) && dragVector.b() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) ) {
								gameState.dragging = true;
								activateOrPushDown(target);
								gameState.tipAnimating = false;
								gameState.tipStep++;
								gameState.tipTimer = 0;
							}

							break;
						case 2:
							if ((Math.abs(vx) < Math.abs(vy) && vy <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop)
									|| (Math.abs(dragVector.a()) < Math.abs(dragVector.b()) && dragVector.b() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs)  ) {
								gameState.dragging = true;
								activateOrPushDown(target);
								gameState.tipAnimating = false;
								gameState.tipStep++;
								gameState.tipTimer = 0;
							}
							break;
						case 3:
							return;
		
						case 4:
							// Step 4 only takes a leftward drag.
							if ((Math.abs(vx) > Math.abs(vy) && vx <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop)
									|| (Math.abs(dragVector.a()) > Math.abs(dragVector.b()) && dragVector.a() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs)) {
								gameState.dragging = true;
								pushLeft(target);
								gameState.tipAnimating = false;
								gameState.tipStep++;
								gameState.tipTimer = 0;
							}
							break;
						case 5: 
							if ((Math.abs(vx) < Math.abs(vy) && vy <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop)
									|| (Math.abs(dragVector.a()) < Math.abs(dragVector.b()) && dragVector.b() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) ) {
								gameState.dragging = true;
								activateOrPushDown(target);
								gameState.tipAnimating = false;
								gameState.tipStep++;
								gameState.tipTimer = 0;
							}

							break;
						case 6:
							if ((Math.abs(vx) < Math.abs(vy) && vy <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop)
									|| (Math.abs(dragVector.a()) < Math.abs(dragVector.b()) && dragVector.b() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) ) {
								gameState.dragging = true;
								activateOrPushDown(target);
								gameState.tipAnimating = false;
								gameState.tipStep++;
								gameState.tipTimer = 0;
							}
							break;
						default:
							if (Math.abs(vx) >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop
									|| Math.abs(vy) >=  com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.touchSlop) {
								gameState.dragging = true;
								if (Math.abs(vx) > Math.abs(vy)) {
									if (vx > 0) {
										pushRight(target);
									} else {
										pushLeft(target);
									}
								} else {
									if (vy < 0) {
										activateOrPushDown(target);
									} else {
										pushUp(target);
									}
								}
								break;
							}
							// When the drag distance is below touchSlop, the gesture's dragVector
							// values are used instead, compared against longPressMs for each of
							// the four directions.
							if (Math.abs(dragVector.a()) <= Math.abs(dragVector.b()) && dragVector.b() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) {
								gameState.dragging = true;
								activateOrPushDown(target);
							} else  if (Math.abs(dragVector.a()) <= Math.abs(dragVector.b()) && dragVector.b() >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs ) {
								gameState.dragging = true;
								pushUp(target);
							} else  if (Math.abs(dragVector.a()) >= Math.abs(dragVector.b()) && dragVector.a() <= -com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) {
								gameState.dragging = true;
								pushLeft(target);
							} else if (Math.abs(dragVector.a()) >= Math.abs(dragVector.b()) && dragVector.a() >= com.lantaren.sdw.monsterwar.screen2.MonsterWarGame.longPressMs) {	
								gameState.dragging = true;
								pushRight(target);
							}

						}
					} //tipVisible
				} else if (target.state == 7){
					// A state-7 tile only changes to state 9 and replays its no-move animation.
					target.noMoveSprite.reset();
					target.state = 9;
				}
			}
		}
	}
	/**
	 * Expects tile.cell to be set already. It puts the tile at that cell's centre and overwrites
	 * any tile already stored in that slot.
	 */
	public final void addTile(BoardTile tile) {

		int tileX = tile.cell.x;
		int tileY = tile.cell.y;
		tile.position.a(6.0F + tileX * tile.width + tile.width / 2.0F, 775.0F - (tileY * tile.height + tile.height / 2.0F));
		tile.bounds.a( tile.position.a - tile.width / 2.0F, tile.position.b - tile.height / 2.0F, tile.width, tile.height);
		tile.velocity.a(0, 0);
		cells[tileX + tileY * 7] = tile;
		activeTiles.add(tile);
	}
	/**
	 * Recycles every tile and resets all board state. It then builds tiles from data, which needs
	 * at least 28 entries in the same row-major layout as cells.
	 */
	public final void loadLevel(int [] data) {
		for (int index = 0; index < activeTiles.size();index++) {
			EntityFactory.recycle((BoardTile)activeTiles.get(index));
		}
		activeTiles.clear();
		if (currentChain !=null) currentChain.clear();
		fallingGroups.clear();
		if (matchGroup!=null) matchGroup.clear();
		matchGroups.clear();
		effects.clear();
		chainCount = 0;
		shotCounter = 0;

		for (int index = 0; index < columnBlocked.length;  index++) {
			columnBlocked[index] = false;
		}
		
		for (int index = 0; index < cells.length; index++) {
			cells[index] = null;
		}
		if (data != null) {
			// Values 1 to 5 create a tile of that stage, and any other value leaves the slot
			// empty. Example: data[9] = 3 places a stage-3 tile at column 2, row 1.
			for (int index = 0; index < 28; index++) {
				switch (data[index]) {
				case 0:
					cells[index] = null;
					break;
				case 1:
					cells[index] = EntityFactory.obtainWithDirection(1,index % 7, index / 7,context,this,gameState);
					activeTiles.add(cells[index]);
					break;
				case 2:
					cells[index] = EntityFactory.obtainWithDirection(2,index % 7, index / 7,context,this,gameState);
					activeTiles.add(cells[index]);
					break;
				case 3:
					cells[index] = EntityFactory.obtainWithDirection(3,index % 7, index / 7,context,this,gameState);
					activeTiles.add(cells[index]);
					break;
				case 4:
					cells[index] = EntityFactory.obtainWithDirection(4,index % 7, index / 7,context,this,gameState);
					activeTiles.add(cells[index]);
					break;
				case 5:
					cells[index] = EntityFactory.obtainWithDirection(5,index % 7, index / 7,context,this,gameState);
					activeTiles.add(cells[index]);
					break;
				}
			}

		}
		// A new level may already contain groups, so they are found right away.
		detectMatches();
	}

	/**
	 * Rebuilds every group from scratch. All flags are reset and every matchable tile goes back to
	 * state 1, and only groups that are found again get state 2 or 3.
	 */
	public final void detectMatches() {
		BoardTile tile;

		boolean sound = false;
		Iterator i;

		for (int index = 0; index < columnBlocked.length;  index++) {
			columnBlocked[index] = false;
		}
		i = activeTiles.iterator();
		while (i.hasNext()) {
			tile = (BoardTile) i.next();
			tile.dirty = false;
			// A tile in state 2 or 3 that no longer belongs to a group is set back to state 1
			// here.
			if (GridBoard.isMatchable(tile)) {
				tile.state = 1;
			}
		}

		matchGroups.clear();

		// The search only starts from row-3 tiles, so a group counts only if it reaches row 3.
		// Same-stage clusters that stay in rows 0 to 2 are ignored.
		for (int column = 0; column < 7; column++) {
			tile = cellAt(new Point(column, 3));

			if (tile == null) continue;
			if (tile.dirty == false && GridBoard.isMatchable(tile)) {
				matchGroup = new LinkedList();
				matchGroup.add(tile);
				tile.dirty = true;

				// Scan y - 1
				collectNeighbors(tile, 2);							

				// Scan x + 1
				if (column < 6) {
					collectNeighbors(tile, 3);			
				}				


				// Example: stage-2 tiles at (0,3), (1,3) and (1,2) form a group of three. This
				// blocks columns 0 and 1, and the group is stored.
				if (matchGroup.size() >= 3) {
					BoardTile listTile;
					i = matchGroup.iterator();
					while (i.hasNext()) {
						listTile = (BoardTile) i.next();

						if (listTile.cell.y == 3) {
							columnBlocked[listTile.cell.x] = true;
						}
						// A tile saved as state 3 keeps state 3. Only tiles that were not already
						// in state 2 or 3 trigger the sound.
						if (listTile.savedState == 3) {
							listTile.state = 3;
						} else {
							if (listTile.savedState != 2) {
								listTile.state = 2;
								sound = true;
							} else {
								listTile.state = 2;
							}
						}
					}

					matchGroups.add(matchGroup);
				} else {
					matchGroup.clear();
				}
			}

		}

		// The sound is queued at most once per call, and only when at least one tile has newly
		// joined a group.
		if (sound && matchGroups.size() > 0) {
			SoundManager.soundQueue.addLast(new SoundEvent("music/weapon_active.ogg", System.currentTimeMillis()));
		}
	}

   	/**
   	 * Draws the board starting at row 3 and ending at row 0, so higher rows are drawn over lower
   	 * ones. Each cell is matched to the first tile in activeTiles whose cell matches, which also
   	 * covers moving tiles that have no slot in cells.
   	 */
   	public final void render (float timeElapsed) {

		for (int y = 3; y >= 0; y--) {
			for (int x = 0; x < 7; x++) {
				BoardTile tile = null;
				Iterator i = activeTiles.iterator();
				while (i.hasNext()) {
					tile = (BoardTile) i.next();
					if (tile.cell.x == x && tile.cell.y == y) break; else tile = null;
				}
				if (tile != null) {
					switch (tile.state) {
					case 0:
						tile.idleSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b, batch,0.0F,0.0F,tile.texture);
						break;
					case 1:
						tile.idleSprite.drawCurrent(tile.position.a, tile.position.b, batch,tile.texture);
						break;
					case 6:
						tile.idleSprite.drawCurrent(tile.position.a, tile.position.b, batch,tile.texture);
						tile.lockSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b - 3.0F, batch,0.0F,0.0F,tile.lockTexture);
						break;
					case 7:
						tile.idleSprite.drawCurrent(tile.position.a, tile.position.b, batch,tile.texture);
						tile.lockSprite.drawCurrent(tile.position.a, tile.position.b - 3.0F, batch,tile.lockTexture);
						break;
					case 8:
						tile.idleSprite.drawCurrent(tile.position.a, tile.position.b, batch,tile.texture);
						tile.unlockSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b - 3.0F, batch,0.0F,0.0F,tile.unlockTexture);
						break;
					case 9:
						tile.idleSprite.drawCurrent(tile.position.a, tile.position.b, batch,tile.texture);
						tile.noMoveSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b - 3.0F, batch,0.0F,0.0F,tile.noMoveTexture);
						break;
					case 2:						
						tile.fireSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b, batch,0.0F,0.0F,tile.texture);
						break;
					case 3:
						tile.hitSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b,batch,0.0F,0.0F,tile.texture);
						break;
					case 4:
						// A firing tile draws its projectile first, skipping any projectile still
						// waiting in state 3, and then draws its die sprite over it.
						if (tile.stage != 5) {
							if (tile.target != null && tile.target.state !=3)
								tile.target.draw(timeElapsed, batch);
						} else {
							if (tile.stage == 5) {
								if (((DoubleCannonTile)tile).children[0] != null && ((DoubleCannonTile)tile).children[0].state !=3) ((DoubleCannonTile)tile).children[0].draw(timeElapsed, batch);
								if (((DoubleCannonTile)tile).children[1] != null && ((DoubleCannonTile)tile).children[1].state !=3) ((DoubleCannonTile)tile).children[1].draw(timeElapsed, batch);
							}
						}
						tile.dieSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b,batch,0.0F,0.3F, tile.texture);
						break;

					case 10:

						tile.dieSprite.drawTimed(timeElapsed, tile.position.a, tile.position.b,batch,0.0F,0.05F, tile.texture);
						break;

					default:
						break;

					}
				}

			}
		}

		Shell effect;

		for (int index = 0; index < effects.size(); index++) {
			effect = (Shell) effects.get(index);
			if (!effect.alive) {
				effect.draw(timeElapsed, batch);
			}
		}

	}

	/**
	 * Drops moving chains and projectiles and resets shotCounter, but leaves cells, activeTiles
	 * and the match groups as they are.
	 */
	public final void clear() {

		if (currentChain !=null) currentChain.clear();
		
		fallingGroups.clear();
		effects.clear();
		
		shotCounter = 0;
		System.gc();
	}

}
