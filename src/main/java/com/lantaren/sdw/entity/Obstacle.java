/*
 * Defines a fixed obstacle that sits in one grid cell, with four timed hit animations and three
 * static sprite-sheet frames. The constructor fixes its size, health and starting animState. draw
 * picks what to render from animState, either a timed animation or a fixed region of the monsters
 * texture.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.screen.GameScreen;

// this class has Tower specific initializations, variables and methods
public final class Obstacle extends Tower{
	public int gridX, gridY;

	//constructor
	public Obstacle(int lane, int bar,  Context context, GameScreen gs){
		// as usual load texture and defines dimensions of the obstacle on screen
		sprite = gs.monstersTexture;
		width = 70;
		height = 47;
		// Cell to screen centre: lane 2, bar 1 gives x = 2*67+6+33 = 173 and y = 1*50+167+25 =
		// 242.
		position = new h (lane*67 + 6 + 33, bar*50 + 167 + 25);
		velocity = new h (0,0);
		fullHealthAnim = new AnimationPlayer(4, R.drawable.obstaclehit1, context, this);
		midHealthAnim = new AnimationPlayer(4, R.drawable.obstaclehit2, context, this);
		lowHealthAnim = new AnimationPlayer(4, R.drawable.obstaclehit3, context, this);
		deadAnim = new AnimationPlayer(4, R.drawable.obstaclehit4, context, this);
		// animState 4 selects the first static region in draw.
		animState = 4;
		health = 20;
		state = 1;

	}

	// draws the current frame of the obstacle according to its animation state
    @Override
    public final void draw(float spf, e batch) {
        // Any animState without a case, such as 1, 3 or 7, draws nothing.
        switch (animState) {
            case 2:
                deadAnim.drawTimed(spf, position.a, position.b, batch, 0, 0, sprite);
                break;
            case 4:
                // Static frames are drawn centred on position: the x offset of 35 is half the 70
                // width, and here the y offset of 23.5 is half the 47 height.
                batch.a(sprite, position.a - 35, position.b - 23.5f, 70f, 47f, 123, 974, 70, 47);
                break;
            case 5:
                batch.a(sprite, position.a - 35, position.b - 21.5f, 70f, 45f, 817, 642, 70, 45);
                break;
            case 6:
                batch.a(sprite, position.a - 35, position.b -13.5f, 70f, 37f, 823, 817, 70, 37);
                break;
            case 8:
                fullHealthAnim.drawTimed(spf, position.a, position.b, batch, 0, 0, sprite);
                break;
            case 9:
                midHealthAnim.drawTimed(spf, position.a, position.b + 1f, batch, 0, 0, sprite);
                break;
            case 10:
                lowHealthAnim.drawTimed(spf, position.a, position.b + 5f, batch, 0, 0, sprite);
                break;
        }	
    }
}
