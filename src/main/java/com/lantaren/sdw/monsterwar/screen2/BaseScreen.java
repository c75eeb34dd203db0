/*
 * Base for the game listener: b() draws the current stage with h.b.e(), and skips drawing while
 * stage is null.
 */
package com.lantaren.sdw.monsterwar.screen2;

import com.badlogic.gdx.g;
import com.badlogic.gdx.h;

public abstract class BaseScreen implements g {

	public com.lantaren.sdw.screen.BaseScreen stage;
	
	@Override
	public void b() {
		if (stage != null)
			stage.render(h.b.e());
	}

	@Override
	public void c() {		
	}
}
