/*
 * Builds a column of MenuButtons that slide in from the right and forwards drawing and touch input
 * to them. reset must run before update, draw or input, because it creates the buttons and
 * restarts every horizontal offset at 500. Each update eases those offsets toward a stop on a
 * staggered schedule and passes them to each button's translate. GameWorld.tutorialMode chooses
 * the layout: in tutorial mode seventhButton is shown and the sound and vibration buttons move up
 * to y 528; otherwise fourthButton sits at 528 and those two are at 629.
 */
package com.lantaren.sdw.screen;

import java.util.ArrayList;

public final class SlidingButtonPanel extends Widget {
	private GameScreen game;

	private static float button1X = 98;
	private static float button1Y = 224;

	private static float button2X = 98;
	private static float button2Y = 328;

	private static float button3X = 98;
	private static float button3Y = 426;

	private static float button4X = 98;
	private static float button4Y = 528;

	/**
	 * button5Y and button6Y are static and reset rewrites them, so every instance uses the layout
	 * from the most recent reset.
	 */
	private static float button5X = 37;
	private static float button5Y = 629;

	private static float button6X = 159;
	private static float button6Y = 629;

	private static float button7X = 55;
	private static float button7Y = 620;

	private MenuButton firstButton, secondButton, thirdButton, fourthButton,
			fifthButton, sixthButton, seventhButton;
	private ArrayList buttons = new ArrayList();

	/**
	 * Buttons 1–5 settle at this x offset; slideLimit is the settling offset for seventhButton.
	 */
	private float slideStop = 142;
	private float slideTime = 0;
	private float slideX1 = 480;
	private float slideX2 = 480;
	private float slideX3 = 480;
	private float slideX4 = 480;
	private float slideX5 = 480;
	private float baseY = 0;

	private float slideLimit = 340;
	private float slideX7 = 500;

	public SlidingButtonPanel(GameScreen game) {
		this.game = game;
	}

	private void drawButtons() {
		firstButton.translate(slideX1, baseY, button1X, button1Y);
		secondButton.translate(slideX2, baseY, button2X, button2Y);
		thirdButton.translate(slideX3, baseY, button3X, button3Y);
		// The sound and vibration buttons both use slideX5, so they arrive together.
		fifthButton.translate(slideX5, baseY, button5X, button5Y);
		sixthButton.translate(slideX5, baseY, button6X, button6Y);

		if (com.lantaren.sdw.entity.GameWorld.tutorialMode) {
			seventhButton.translate(slideX7, baseY, button7X, button7Y);
		} else {
			fourthButton.translate(slideX4, baseY, button4X, button4Y);
		}
	}

	/**
	 * slideX7 is put back to 500 only in the tutorial branch. List order decides which button wins
	 * in onInputWithStage: resume, retry, menu, sound, vibration, then the seventh or the fourth
	 * button.
	 */
	public final void reset() {
		slideTime = 0;
		slideX1 = 500;
		slideX2 = 500;
		slideX3 = 500;
		slideX4 = 500;
		slideX5 = 500;
		baseY = 0;

		buttons.clear();

		firstButton = new MenuButton(0, button1X, button1Y, 211, 85,
				game.resumeRegion, game);
		buttons.add(firstButton);
		secondButton = new MenuButton(1, button2X, button2Y, 211, 85,
				game.pauseRetryRegion, game);
		buttons.add(secondButton);
		thirdButton = new MenuButton(2, button3X, button3Y, 211, 85,
				game.pauseMenuRegion, game);
		buttons.add(thirdButton);

		fifthButton = new MenuButton(3, game.soundRegion,
				game.soundOffRegion, button5X, button5Y, 85, 85, game);
		buttons.add(fifthButton);
		sixthButton = new MenuButton(4, game.vibrationRegion,
				game.vibrationOffRegion, button6X, button6Y, 85, 85, game);
		buttons.add(sixthButton);

		if (com.lantaren.sdw.entity.GameWorld.tutorialMode) {
			seventhButton = new MenuButton(19, button7X, button7Y, 120, 127,
					game.menuTexture, game);
			buttons.add(seventhButton);

			button5Y = 528;
			button6Y = 528;
			slideX7 = 500;
		} else {
			fourthButton = new MenuButton(11, button4X, button4Y, 211, 85,
					game.pauseLevelsRegion, game);
			buttons.add(fourthButton);

			button5Y = 629;
			button6Y = 629;
		}
	}

	/**
	 * Offsets shrink by a factor of 0.92 per call, not per second, until the next step would reach
	 * the stop, and then they snap to it. For example, 500 reaches 143.2 after 15 calls, and the
	 * 16th call snaps it to 142; the seventh button goes from 500 to 358.2 after 4 calls and snaps
	 * to 340 on the 5th. slideTime adds delta only while it is below 1 and controls when each
	 * offset starts moving.
	 */
	@Override
	public final void update(float delta) {
		if (com.lantaren.sdw.entity.GameWorld.tutorialMode) {
			if (slideTime < 1)
				slideTime = slideTime + delta;

			if (slideX1 * 0.92f > slideStop) {
				slideX1 *= 0.92f;
			} else {
				slideX1 = slideStop;
			}

			if (slideTime >= 0.2f) {
				if (slideX2 * 0.92f > slideStop) {
					slideX2 *= 0.92f;
				} else {
					slideX2 = slideStop;
				}
			}

			if (slideTime >= 0.4f) {
				if (slideX3 * 0.92f > slideStop) {
					slideX3 *= 0.92f;
				} else {
					slideX3 = slideStop;
				}
			}

			if (slideTime >= 0.6f) {
				if (slideX5 * 0.92f > slideStop) {
					slideX5 *= 0.92f;
				} else {
					slideX5 = slideStop;
				}
			}

			// tutorial mode
			if (slideTime >= 0.8f) {
				if (slideX7 * 0.92f > slideLimit) {
					slideX7 *= 0.92f;
				} else {
					slideX7 = slideLimit;
				}
			}

			drawButtons();
		} else {

			// Outside the tutorial the start delays are 0, 0.1, 0.2, 0.3 and 0.4 seconds; the
			// tutorial branch above uses 0, 0.2, 0.4, 0.6 and 0.8.
			if (slideTime < 1)
				slideTime = slideTime + delta;

			if (slideX1 * 0.92f > slideStop) {
				slideX1 *= 0.92f;
			} else {
				slideX1 = slideStop;
			}

			if (slideTime >= 0.1f) {
				if (slideX2 * 0.92f > slideStop) {
					slideX2 *= 0.92f;
				} else {
					slideX2 = slideStop;
				}
			}

			if (slideTime >= 0.2f) {
				if (slideX3 * 0.92f > slideStop) {
					slideX3 *= 0.92f;
				} else {
					slideX3 = slideStop;
				}
			}

			if (slideTime >= 0.3f) {
				if (slideX4 * 0.92f > slideStop) {
					slideX4 *= 0.92f;
				} else {
					slideX4 = slideStop;
				}
			}

			if (slideTime >= 0.4f) {
				if (slideX5 * 0.92f > slideStop) {
					slideX5 *= 0.92f;
				} else {
					slideX5 = slideStop;
				}
			}

			drawButtons();
		}

	}

	@Override
	public final void draw(float delta, com.badlogic.gdx.graphics.g2d.e batch) {
		for (int i = 0; i < buttons.size(); i++) {
			((MenuButton) buttons.get(i)).draw(batch);
		}

		super.draw(delta, batch);
	}

	/**
	 * Every button receives release with point.a and point.b, whether or not it was the one
	 * pressed.
	 */
	@Override
	public final void onInput(com.badlogic.gdx.math.g point) {
		for (int i = 0; i < buttons.size(); i++) {
			((MenuButton) buttons.get(i)).release(point.a, point.b);
		}
		super.onInput(point);
	}

	@Override
	public final void onInputWithStage(com.badlogic.gdx.math.g point,
			GameScreen screen) {
		// The loop stops at the first button whose press returns true and sets touchLocked, so at
		// most one button takes a touch, chosen by list order.
		for (int i = 0; i < buttons.size(); i++) {
			if (((MenuButton) buttons.get(i)).press(point.a, point.b)) {
				screen.touchLocked = true;
				break;
			}
		}
		super.onInputWithStage(point, screen);
	}
}
