/*
 * Pools of monsters kept in seven lists: 1 to 3 hold Wolf built with 0, 1 and 2; 4 and 6 hold
 * Vampire built with 0 and 1; 5 and 7 hold Mummy built with 0 and 1. preload adds 20 to each list
 * once, until clearAll resets the flag. acquire takes the head of the list for a type from 1 to 7,
 * adding five first when it is empty, and resets it at positionX on the board. recycle picks the
 * list from the monster's type and level fields, not from the acquire number.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.lantaren.sdw.screen.GameScreen;

import java.util.LinkedList;

public final class EntityPool {
	private static LinkedList pool1 = new LinkedList();
	private static LinkedList pool2 = new LinkedList();
	private static LinkedList pool3 = new LinkedList();
	private static LinkedList pool4 = new LinkedList();
	private static LinkedList pool5 = new LinkedList();
	private static LinkedList pool6 = new LinkedList();
	private static LinkedList pool7	= new LinkedList();
 
	/**
	 * Guards preload; cleared by clearAll.
	 */
	private static boolean initialized = false;

	/**
	 * Any type outside 1 to 7 returns null and touches no pool. Example: type 6 with pool6 empty
	 * adds five Vampire(1) monsters, resets one and leaves four.
	 */
	public static Monster acquire(int type, int positionX, GridBoard board, Context context, GameScreen game) {
		Monster m = null;
		switch (type) {

		case 1:
			if(pool1.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool1.getFirst();
			m.reset(positionX, board, game);
			pool1.removeFirst();
			
			break;

		case 2:
			if(pool2.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool2.getFirst();
			m.reset(positionX, board, game);
			pool2.removeFirst();
			
			break;
			
		case 3:
			if(pool3.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool3.getFirst();
			m.reset(positionX, board, game);
			pool3.removeFirst();
			
			break;
			
		case 4:
			if(pool4.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool4.getFirst();
			m.reset(positionX, board, game);
			pool4.removeFirst();
			
			break;
			
		case 5:
			if(pool5.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool5.getFirst();
			m.reset(positionX, board, game);
			pool5.removeFirst();
			
			break;
			
		case 6:
			if(pool6.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool6.getFirst();
			m.reset(positionX, board, game);
			pool6.removeFirst();
			
			break;
			
		case 7:
			if(pool7.size()==0) fillPool(type,context,game);
				
			m = (Monster) pool7.getFirst();
			m.reset(positionX, board, game);
			pool7.removeFirst();
			
			break;
		}
		return m;
	}

	/**
	 * Monsters already handed out are not tracked and may still be recycled into the emptied
	 * lists.
	 */
	public static void clearAll() {
		if (pool1 != null)
			pool1.clear();
		if (pool2 != null)
			pool2.clear();
		if (pool3 != null)
			pool3.clear();
		if(pool4!=null)
			pool4.clear();
		if(pool5!=null)
			pool5.clear();
		if(pool6!=null)
			pool6.clear();
		if(pool7!=null)
			pool7.clear();

		initialized = false;
	}

	/**
	 * Every monster is built with game.gameWorld.map as its board, so gameWorld must exist by
	 * then.
	 */
	private static void fillPool(int type, Context context, GameScreen game) {
		switch (type) {
		case 1:
			for (int i = 0; i < 5; i++)
				pool1.add(new Wolf(0, context, game.gameWorld.map, game));
			break;

		case 2:
			for (int i = 0; i < 5; i++)
				pool2.add(new Wolf(1, context, game.gameWorld.map, game));
			break;
			
		case 3:
			for (int i = 0; i < 5; i++)
				pool3.add(new Wolf(2, context, game.gameWorld.map, game));
			break;
			
		case 4:
			for (int i = 0; i < 5; i++)
				pool4.add(new Vampire(0, context, game.gameWorld.map, game));
			break;
			
		case 5:
			for (int i = 0; i < 5; i++)
				pool5.add(new Mummy(0, context, game.gameWorld.map, game));
			break;
			
		case 6:
			for (int i = 0; i < 5; i++)
				pool6.add(new Vampire(1, context, game.gameWorld.map, game));
			break;
			
		case 7:
			for (int i = 0; i < 5; i++)
				pool7.add(new Mummy(1, context, game.gameWorld.map, game));
			break;
		}
	}
	public static void preload(Context context, GameScreen game) {

		if (!initialized) {
			initialized = true;

			// Adds twenty per pool on top of any monsters an earlier refill already added.
			for (int i = 0; i < 20; i++) {
				pool1.add(new Wolf(0, context, game.gameWorld.map, game));
				pool2.add(new Wolf(1, context, game.gameWorld.map, game));
				pool3.add(new Wolf(2, context, game.gameWorld.map, game));
				pool4.add(new Vampire(0, context, game.gameWorld.map, game));
				pool6.add(new Vampire(1, context, game.gameWorld.map, game));
				pool5.add(new Mummy(0, context, game.gameWorld.map, game));
				pool7.add(new Mummy(1, context, game.gameWorld.map, game));
			}
		}
	}


	public static void recycle(Monster in) {
		// Type 0 with level 0 to 2 goes to pools 1 to 3, type 1 goes to pools 5 and 7, and type 2
		// goes to pools 4 and 6; any other pair is dropped. Example: type 2, level 1 lands in
		// pool6.
		switch (in.type) {
		
		case 0:
			switch (in.level) {
			
			case 0:
				pool1.add(in);
			break;
			
			case 1:
				pool2.add(in);
			break;
			
			case 2:
				pool3.add(in);
			break;
				
			}
		break;
			
		case 1:
			switch (in.level) {
			
			case 0:
				pool5.add(in);
			break;
			
			case 1:
				pool7.add(in);
			break;
			
			}
		break;
			
		case 2:
			switch (in.level) {
			
			case 0:
				pool4.add(in);
			break;
			
			case 1:
				pool6.add(in);
			break;
				
			}
		break;
				
		}	
	}
}
