/*
 * Static audio state shared by the whole game. playSound, playSoundOnce and stopSound act on an
 * asset at once, but only while musicEnabled is set, the path is non-null and the asset manager's
 * b check accepts it. Effects go through soundQueue instead: callers append SoundEvents, and each
 * updateSoundQueue call drops stale ones and starts at most one.
 */
package com.lantaren.sdw.audio;

import android.os.SystemClock;

import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;

import java.util.LinkedList;

public final class SoundManager {

	private static long lastPlayTime = 0L;
	private static com.badlogic.gdx.d.a currentSound;
	
	private static LinkedList recentSounds = new LinkedList();
	public static LinkedList soundQueue = new LinkedList();
	public static MonsterWarGame game;
	public static long lastShellHitTime=0L;
	public static long lastObstacleHitTime=0L;

	public static void reset() {
		lastPlayTime = 0;
		currentSound = null;
		recentSounds.clear();
		soundQueue.clear();
		lastShellHitTime=0L;
		lastObstacleHitTime=0L;
	}

	public static void playSound(String path) {
		if (!(com.lantaren.sdw.audio.SaveManager.musicEnabled) || path==null || !game.assetManager.b(path))
			return;
		currentSound = (com.badlogic.gdx.d.a) game.assetManager.a(path, com.badlogic.gdx.d.a.class);
		currentSound.c();
		// This extra c call is the only difference from playSoundOnce.
		currentSound.d();
		currentSound.a();
		currentSound = null;
	}

	public static void updateSoundQueue() {
		if (!(com.lantaren.sdw.audio.SaveManager.soundEnabled)) {
			soundQueue.clear();
			return;
		}

		SoundEvent se = null;
		if (soundQueue.size() > 0)
			se = (SoundEvent) soundQueue.getFirst();

		// Drop queued sounds that are 500 ms old or older.
		while (true) {
			// Age is measured on the wall clock, so an event stamped at 1000 is dropped from 1500
			// on.
			if (se == null || System.currentTimeMillis() - se.timestamp < 500L) {
				break;
			} else {
				soundQueue.removeFirst();
				if (soundQueue.size() <= 0) {
					se = null;
					break;
				}
				se = (SoundEvent) soundQueue.getFirst();
			}
		}

		// The head is removed whether it played or not, so an event that fails the b check or
		// falls inside the 100 ms gap, measured on uptime, is lost rather than retried.
		if (se != null) {
			// At most one sound per 100 ms; only the last three keep playing.
			if (game.assetManager.b(se.path)
					&& SystemClock.uptimeMillis() - lastPlayTime > 100L) {
				lastPlayTime = SystemClock.uptimeMillis();
				recentSounds.add(se.path);
				// Example: three paths are held and a fourth is added, so the oldest gets b called
				// and leaves the list, bringing it back to three.
				if (recentSounds.size() > 3) {
					((com.badlogic.gdx.d.b) game.assetManager
							.a((String) recentSounds.getFirst(), com.badlogic.gdx.d.b.class)).b();
					recentSounds.removeFirst();
				}
				((com.badlogic.gdx.d.b) game.assetManager.a(se.path, com.badlogic.gdx.d.b.class))
						.a();
			}
			soundQueue.removeFirst();
		}

	}

	public static void playSoundOnce(String path) {
		if (!(com.lantaren.sdw.audio.SaveManager.musicEnabled) || path==null || !game.assetManager.b(path))
			return;
		currentSound = (com.badlogic.gdx.d.a) game.assetManager.a(path, com.badlogic.gdx.d.a.class);
		currentSound.d();
		currentSound.a();
		currentSound = null;
	}

	/**
	 * Same guards as playSound, so nothing is stopped while musicEnabled is false.
	 */
	public static void stopSound(String path) {
		if (!(com.lantaren.sdw.audio.SaveManager.musicEnabled) || path==null || !game.assetManager.b(path))
			return;
		currentSound = (com.badlogic.gdx.d.a) game.assetManager.a(path, com.badlogic.gdx.d.a.class);
		currentSound.b();
		currentSound = null;
	}

}
