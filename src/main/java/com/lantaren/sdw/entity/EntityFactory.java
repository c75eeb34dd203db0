/*
 * Pools of board tiles, one list per type: 1 CrossbowTile, 2 CannonTile, 3 FrozenGunTile, 4
 * ToxicGunTile, 5 DoubleCannonTile. preload fills each list with 20 tiles once, until clearAll
 * resets the flag. obtain and obtainWithDirection take the head of the matching list, adding five
 * new tiles first if it is empty, and reset that tile to the requested cell. recycle later returns
 * a tile to the list chosen by its stage, so a tile's stage must match its type number.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.screen.GameScreen;

import java.util.LinkedList;

public final class EntityFactory {
	private static LinkedList pool2 = new LinkedList();
	private static LinkedList pool1 = new LinkedList();
	private static LinkedList pool3 = new LinkedList();
	private static LinkedList pool4 = new LinkedList();
	private static LinkedList pool5 = new LinkedList();
	/**
	 * Guards preload; clearAll clears it, so the next preload builds fresh pools.
	 */
	private static boolean initialized = false;
	
	/**
	 * Same as obtain, except the board is passed in instead of being taken from
	 * game.gameWorld.map.
	 */
	public static BoardTile obtainWithDirection(int type, int positionX,
			int positionY, Context context, GridBoard board, GameScreen game) {
		BoardTile tile = null;
		switch (type) {
		
		case 1:
			if(pool1.size()==0) fillPool(type,context,game);
				
			tile = (BoardTile) pool1.getFirst();
			// reset runs before removal, so a reset that throws leaves the tile at the head of its
			// pool.
			tile.reset(positionX, positionY, board, game);
			pool1.removeFirst();
		break;
		
		case 2:
			if(pool2.size()==0) fillPool(type,context, game);
					
			tile = (BoardTile) pool2.getFirst();
			tile.reset(positionX, positionY, board, game);
			pool2.removeFirst();
		break;
		
		case 3:
			if(pool3.size()==0) fillPool(type,context, game);
					
			tile = (BoardTile) pool3.getFirst();
			tile.reset(positionX, positionY, board, game);
			pool3.removeFirst();
			
		break;
		
		case 4:
			if(pool4.size()==0) fillPool(type,context, game);
					
			tile = (BoardTile) pool4.getFirst();
			tile.reset(positionX, positionY, board, game);
			pool4.removeFirst();
			
		break;
		
		case 5:
			if(pool5.size()==0) fillPool(type,context, game);
					
			tile = (BoardTile) pool5.getFirst();
			tile.reset(positionX, positionY, board, game);
			pool5.removeFirst();
			
		break;
		
		}

		return tile;
	}

	/**
	 * A type outside 1 to 5 returns null and takes nothing. Example: type 3 with an empty pool3
	 * adds five FrozenGunTiles, resets the first and leaves four.
	 */
	public static BoardTile obtain(int type, int positionX, int positionY,
			Context context, GameScreen game) {
		BoardTile tile = null;
		switch (type) {
		
		case 1:
			if (pool1.size() == 0)
				fillPool(type, context, game);
			tile = (BoardTile) pool1.getFirst();
			
			tile.reset(positionX, positionY, game.gameWorld.map, game);
			pool1.removeFirst();
		break;
		
		case 2:
			if (pool2.size() == 0)
				fillPool(type, context, game);
			tile = (BoardTile) pool2.getFirst();
			tile.reset(positionX, positionY, game.gameWorld.map, game);
			pool2.removeFirst();
	
		break;
		
		case 3:
			if (pool3.size() == 0)
				fillPool(type, context, game);
			tile = (BoardTile) pool3.getFirst();
			tile.reset(positionX, positionY, game.gameWorld.map, game);
			pool3.removeFirst();
	
		break;
		
		case 4:
			if (pool4.size() == 0)
				fillPool(type, context, game);
			tile = (BoardTile) pool4.getFirst();
			tile.reset(positionX, positionY, game.gameWorld.map, game);
			pool4.removeFirst();
	
		break;
		
		case 5:
			if (pool5.size() == 0)
				fillPool(type, context, game);
			tile = (BoardTile) pool5.getFirst();
			tile.reset(positionX, positionY, game.gameWorld.map, game);
			pool5.removeFirst();
	
		break;
		
		}
		return tile;
	}

	/**
	 * Tiles already handed out are not tracked, so a later recycle can still add them to the
	 * emptied pools.
	 */
	public static void clearAll() {
		if (pool2 != null)
			pool2.clear();
		
		if (pool1 != null)
			pool1.clear();
		
		if(pool3!=null)
			pool3.clear();
		
		if(pool4!=null)
			pool4.clear();
		
		if(pool5!=null)
			pool5.clear();

		initialized = false;
	}

	/**
	 * Each subclass here must set its stage to its case number, as DoubleCannonTile does with 5, or
	 * recycle puts it back in the wrong pool.
	 */
	private static void fillPool(int type, Context context, GameScreen game) {
		// Adds five fresh tiles; callers only reach it with an empty pool of a known type.
		switch (type) {
		case 1:
			for (int i = 0; i < 5; i++)
				pool1.add(new CrossbowTile(context, game));
				break;
				
		case 2:
			for (int i = 0; i < 5; i++)
				pool2.add(new CannonTile(context, game));
				break;
		
		case 3:
			for (int i = 0; i < 5; i++)
				pool3.add(new FrozenGunTile(context, game));
				break;
				
		case 4:
			for (int i = 0; i < 5; i++)
				pool4.add(new ToxicGunTile(context, game));
				break;
				
		case 5:
			for (int i = 0; i < 5; i++)
				pool5.add(new DoubleCannonTile(context, game));
				break;
		}
	}

	public static void preload(Context context, GameScreen game) {

		if (!initialized) {
			initialized = true;

			// Each pass adds one tile to every pool, so each holds 20 more afterwards, on top of
			// any tiles already added by a refill.
			for (int i = 0; i < 20; i++) {
				pool2.add(new CannonTile(context, game));
				pool1.add(new CrossbowTile(context, game));
				pool3.add(new FrozenGunTile(context, game));
				pool4.add(new ToxicGunTile(context, game));
				pool5.add(new DoubleCannonTile(context, game));
			}
		}
	}

	public static void recycle(BoardTile in) {
		// A stage outside 1 to 5 matches no case, and the tile is simply not pooled.
		switch (in.stage) {
		
		case 1:
			pool1.add(in);
		break;
		
		case 2:
			pool2.addLast(in);
		break;
		
		case 3:
			pool3.add(in);
		break;
		
		case 4:
			pool4.add(in);
		break;
		
		case 5:
			pool5.add(in);
		break;
		
		}
	}
}
