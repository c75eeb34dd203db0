/*
 * Shows a red-cleared screen with a full-size background and a blinking bomb image while files
 * queued on game.assetManager are processed, then hands control back to the game. Call the methods
 * in this order: constructor, then loadAssets to create the two textures, then loadForMode(1 or 2)
 * to record the start time and queue files, then render every frame. Each frame, render polls
 * game.assetManager.a(). Once that returns true and at least minLoadMillis have passed since
 * loadForMode, it calls e() on the textures it built itself, then game.loadAssets(), then
 * showMainMenu for mode 1 or startGame for mode 2. Any exception in that step is printed and ends
 * the process.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;

public final class LoadingScreen extends BaseScreen {
	private com.badlogic.gdx.graphics.g backgroundTexture;

	private long startTime;
	/**
	 * Only 1 and 2 are acted on; any other value queues nothing in loadForMode and leads to
	 * neither showMainMenu nor startGame in render.
	 */
	private int mode; // 1 -- main, 2 -- game

	private com.badlogic.gdx.graphics.g bombTexture;
	/**
	 * Counts rendered frames down from 10; when it reaches 0, render resets it and flips
	 * blinkPhase, so each bomb pose lasts 10 frames (frames 1–10 phase 0, frames 11–20 phase 1,
	 * and so on).
	 */
	private int blinkCounter = 10;
	private int blinkPhase = 0;

	/**
	 * Minimum time the screen stays up even if the queue is already done; loadForMode overwrites
	 * it with 5000 for mode 1 and 2000 for mode 2.
	 */
	private long minLoadMillis = 5000;

	/**
	 * True when backgroundTexture was taken from game.assetManager; render calls e() on the
	 * background only when this is false, that is only on the copy loadAssets built directly from
	 * the file.
	 */
	private boolean backgroundCached = false;

	/**
	 * Parameter objects whose field a carries the pixel format loadForMode passes with each
	 * texture it queues; one backgroundTexParams instance is shared by every background JPEG.
	 */
	private com.badlogic.gdx.a.a.f monsterTexParams = new com.badlogic.gdx.a.a.f();
	private com.badlogic.gdx.a.a.f backgroundTexParams = new com.badlogic.gdx.a.a.f();

	private Context context;

	public LoadingScreen(MonsterWarGame gameHelper, Context context) {
		camera = new o();
		camera.b();
		// 240 and 400 are half of the 480×800 area that render draws the background into.
		camera.a.a(240.0F, 400.0F, 0.0F);
		batch = new com.badlogic.gdx.graphics.g2d.e((byte) 0);
		camera.a();
		// camera.a() runs before camera.f is handed to the batch, so the batch receives the value
		// as it stands after that call.
		batch.a(camera.f);
		game = gameHelper;

		this.context = context;
	}

	/**
	 * Must run before the first render, because render draws and releases both textures
	 * unconditionally. If game.assetManager.b reports the loading background, that instance is
	 * reused; otherwise a separate RGB565 texture is read from the same path. The bomb is always
	 * built fresh as RGBA4444, and both get Linear for both filter arguments.
	 */
	public final void loadAssets() {

		if (game.assetManager.b(
				"data/loading_background.jpg",
				com.badlogic.gdx.graphics.g.class)) {
			backgroundTexture = (com.badlogic.gdx.graphics.g) game.assetManager
					.a("data/loading_background.jpg",
							com.badlogic.gdx.graphics.g.class);
			backgroundTexture.a(
					com.badlogic.gdx.graphics.b.Linear,
					com.badlogic.gdx.graphics.b.Linear);

			backgroundCached = true;
		} else {
			backgroundCached = false;
			backgroundTexture = new com.badlogic.gdx.graphics.g(
					com.badlogic.gdx.h.e.b("data/loading_background.jpg"),
					com.badlogic.gdx.graphics.h.RGB565, false);
			backgroundTexture.a(
					com.badlogic.gdx.graphics.b.Linear,
					com.badlogic.gdx.graphics.b.Linear);
		}

		bombTexture = new com.badlogic.gdx.graphics.g(
				com.badlogic.gdx.h.e.b("data/loading_bomb.png"),
				com.badlogic.gdx.graphics.h.RGBA4444, false);
		bombTexture.a(
				com.badlogic.gdx.graphics.b.Linear,
				com.badlogic.gdx.graphics.b.Linear);
	}

	/**
	 * The two bomb poses share a centre: phase 0 spans 147 + 187/2 = 240.5 horizontally, and phase
	 * 1 spans 137 + 207/2 = 240.5, so the second pose is 20 pixels wider and taller around the
	 * same point.
	 */
	@Override
	public final void render(float delta) {
		com.badlogic.gdx.h.f.glClearColor(1, 0, 0, 1);
		com.badlogic.gdx.h.f.glClear(n.GL_COLOR_BUFFER_BIT);

		batch.a();
		batch.a(backgroundTexture, 0, 0, 480, 800, 2, 2, 480, 800);

		if (blinkCounter == 0) {
			blinkCounter = 10;

			if (blinkPhase == 0) {
				blinkPhase = 1;
			} else {
				blinkPhase = 0;
			}
		}

		if (blinkPhase == 0) {
			batch.a(bombTexture, 147, 330, 187, 117, 2, 2, 187, 117);
		} else {
			batch.a(bombTexture, 137, 320, 207, 137, 2, 2, 187, 117);
		}

		blinkCounter--;

		batch.b();

		// Both conditions must hold: in mode 2, a queue that finishes at 800 ms still keeps this
		// screen up until 2000 ms after loadForMode.
		try {
			if (game.assetManager.a()) {
				if (System.currentTimeMillis() - startTime >= minLoadMillis) {
					// The release step runs before game.loadAssets and the screen switch, so this
					// screen's own textures are given up before the next screen starts.
					if (!backgroundCached)
						backgroundTexture.e();

					bombTexture.e();

					game.loadAssets();

					if (mode == 1) {
						game.showMainMenu();
					} else if (mode == 2) {
						game.startGame();
					}
				}
			}
		} catch (Exception ex) {
			// Mode 1 calls game.assetManager.c() before exiting, mode 2 exits directly, and any
			// other mode keeps rendering after the trace is printed.
			ex.printStackTrace();

			if (mode == 1) {
				game.assetManager.c();
				System.exit(0);
			} else if (mode == 2) {
				System.exit(0);
			}
		}

		// BaseScreen.render has an empty body.
		super.render(delta);
	}

	/**
	 * startTime is stored first so that the minLoadMillis wait in render counts from this call.
	 * Mode 1 queues every file unconditionally: most sounds as com.badlogic.gdx.d.b, while
	 * game_failed, game_win and mainmenu_bg are queued as com.badlogic.gdx.d.a. Mode 2 queues each
	 * file only when game.assetManager.b returns false for that path and type.
	 */
	public final void loadForMode(int mode) {
		startTime = System.currentTimeMillis();

		this.mode = mode;

		if (this.mode == 1) {
			minLoadMillis = 5000;

			// The three background JPEGs below are queued with backgroundTexParams after its field
			// a is set to RGB565; the .pack files use the two-argument c call with no parameters.
			game.assetManager.c(
					"music/arrow.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager.c(
					"music/bat.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager.c(
					"music/bomb.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/box_recovering.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/boxblock_attacked.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/boxblock_dying.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/button.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/button_shop.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/button_locked.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/cannon_shot.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/coin_appear.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/coin_pickup.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/crossbow_shot.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/doublecannon_shot.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/frozengun_shot.ogg", com.badlogic.gdx.d.b.class);

			game.assetManager.c(
					"music/game_failed.ogg", com.badlogic.gdx.d.a.class);
			game.assetManager.c(
					"music/game_win.ogg", com.badlogic.gdx.d.a.class);

			game.assetManager.c(
					"music/grenade.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/iceshell_dis.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/iceshell_iceing.ogg", com.badlogic.gdx.d.b.class);

			game.assetManager.c(
					"music/mainmenu_bg.ogg", com.badlogic.gdx.d.a.class);

			game.assetManager
					.c("music/obstracle_attacked.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/obstracle_dying.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager.c(
					"music/shell.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager.c(
					"music/star.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/toxicgun_shot.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/toxicshell.ogg", com.badlogic.gdx.d.b.class);

			game.assetManager
					.c("music/unlocking.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/weapon_active.ogg", com.badlogic.gdx.d.b.class);
			game.assetManager
					.c("music/weapon_locking.ogg", com.badlogic.gdx.d.b.class);

			// Main screen
			// -- background
			backgroundTexParams.a = com.badlogic.gdx.graphics.h.RGB565;
			game.assetManager
					.a("data/mainscreen_background.jpg",
							com.badlogic.gdx.graphics.g.class,
							backgroundTexParams);

			game.assetManager.c(
					"data/mainscreen.pack", com.badlogic.gdx.graphics.g2d.b.class);

			// level screen
			// -- background
			game.assetManager
					.a("data/loading_background.jpg",
							com.badlogic.gdx.graphics.g.class,
							backgroundTexParams);

			game.assetManager.c(
					"data/levelscreen.pack", com.badlogic.gdx.graphics.g2d.b.class);

			// Shop screen
			game.assetManager
					.a("data/shopscreen_background.jpg",
							com.badlogic.gdx.graphics.g.class,
							backgroundTexParams);
			// -- assets
			game.assetManager.c(
					"data/shopscreen.pack", com.badlogic.gdx.graphics.g2d.b.class);

			// help screen
			game.assetManager.c(
					"data/help.pack", com.badlogic.gdx.graphics.g2d.b.class);

			// billing assets
			game.assetManager.c(
					"data/billing.pack", com.badlogic.gdx.graphics.g2d.b.class);
		} else if (this.mode == 2) {
			minLoadMillis = 2000;

			// Only allmonsters.png uses RGBA8888. b1–b3 reuse backgroundTexParams, which this
			// branch does not set, so they get whatever format the object holds, which is RGB565
			// if mode 1 ran earlier on this screen.
			monsterTexParams.a = com.badlogic.gdx.graphics.h.RGBA8888;
			if (!game.assetManager.b(
					"data/allweaponAmmoItem.pack", com.badlogic.gdx.graphics.g2d.b.class)) {
				game.assetManager.c(
						"data/allweaponAmmoItem.pack", com.badlogic.gdx.graphics.g2d.b.class);
			}

			if (!game.assetManager.b(
					"data/gameReadyPauseOver.pack", com.badlogic.gdx.graphics.g2d.b.class)) {
				game.assetManager.c(
						"data/gameReadyPauseOver.pack",
						com.badlogic.gdx.graphics.g2d.b.class);
			}

			if (!game.assetManager.b(
					"data/allmonsters.png", com.badlogic.gdx.graphics.g.class)) {
				game.assetManager.a(
						"data/allmonsters.png", com.badlogic.gdx.graphics.g.class, monsterTexParams);
			}

			if (!game.assetManager.b(
					"data/b1.jpg", com.badlogic.gdx.graphics.g.class)) {
				game.assetManager.a(
						"data/b1.jpg", com.badlogic.gdx.graphics.g.class,
						backgroundTexParams);
			}

			if (!game.assetManager.b(
					"data/b2.jpg", com.badlogic.gdx.graphics.g.class)) {
				game.assetManager.a(
						"data/b2.jpg", com.badlogic.gdx.graphics.g.class,
						backgroundTexParams);
			}

			if (!game.assetManager.b(
					"data/b3.jpg", com.badlogic.gdx.graphics.g.class)) {
				game.assetManager.a(
						"data/b3.jpg", com.badlogic.gdx.graphics.g.class,
						backgroundTexParams);
			}

			// Sounds
			if (!game.assetManager.b(
					"music/wolf_v1_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v1_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v2_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v2_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v2_defense.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v2_defense.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v3_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v3_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v3_dying.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v3_dying.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v3_locking.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v3_locking.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_voice.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_voice.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/wolf_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/wolf_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/mummy_v1_bomb.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/mummy_v1_bomb.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/mummy_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/mummy_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/mummy_v2_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/mummy_v2_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/mummy_v2_recovering.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/mummy_v2_recovering.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/mummy_voice.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/mummy_voice.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/vampire_v1_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/vampire_v1_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/vampire_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/vampire_v1_v2_dying.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/vampire_v2_attack.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/vampire_v2_attack.ogg", com.badlogic.gdx.d.b.class);
			}
			if (!game.assetManager.b(
					"music/vampire_v2_disappear.ogg", com.badlogic.gdx.d.b.class)) {
				game.assetManager.c(
						"music/vampire_v2_disappear.ogg", com.badlogic.gdx.d.b.class);
			}
			// dust, forest and desert are queued as com.badlogic.gdx.d.a, the same type mode 1
			// uses for mainmenu_bg, unlike the effect sounds above.
			if (!game.assetManager.b(
					"music/dust.ogg", com.badlogic.gdx.d.a.class)) {
				game.assetManager.c(
						"music/dust.ogg", com.badlogic.gdx.d.a.class);
			}
			if (!game.assetManager.b(
					"music/forest.ogg", com.badlogic.gdx.d.a.class)) {
				game.assetManager.c(
						"music/forest.ogg", com.badlogic.gdx.d.a.class);
			}
			if (!game.assetManager.b(
					"music/desert.ogg", com.badlogic.gdx.d.a.class)) {
				game.assetManager.c(
						"music/desert.ogg", com.badlogic.gdx.d.a.class);
			}
		}

	}

	@Override
	public final void onBack() {
		// Sends message 1 to the activity's handler, only when FullScreenOverlay.isVisible() returns true.
		if (com.doodlemobile.gamecenter.fullscreen.FullScreenOverlay.isVisible()) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(1);
		}
	}
}
