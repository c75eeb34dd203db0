/*
 * Callback the player calls when playback wraps around, ends or finishes fading.
 */
package com.lantaren.sdw.monsterwar.animation;

public interface AnimationListener {

	public void onEnd();
}
