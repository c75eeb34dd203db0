package com.lantaren.sdw.entity;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	private GameWorld owner;

	DepthComparator(GameWorld owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object a, Object b) {
		Entity ent1 = (Entity) a;
		Entity ent2 = (Entity) b;
		// Equal heights compare as equal; a higher y sorts first, so lower entities draw later and
		// on top.
		return Float.compare(ent2.position.b, ent1.position.b);
	}
}
