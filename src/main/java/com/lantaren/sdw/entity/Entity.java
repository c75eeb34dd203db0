package com.lantaren.sdw.entity;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;

/**
 * Base for every drawable game object; subclasses set bounds, size, velocity and position
 * themselves, so these stay null until a constructor fills them.
 */
public abstract class Entity {
	public Rectangle bounds; // The bounding rectangle that defines this entity (x,y,width,height)
	public float width, height; // width and height of the entity or extended entity class
	public h velocity; // Velocity with direction of this entity
	public h position; // Position of this entity in the world

	public abstract void draw(float spf, e batch);
}
