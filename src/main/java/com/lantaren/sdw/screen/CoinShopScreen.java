/*
 * Draws a coin shop screen and turns taps on its six packs into handler messages. open(mode) must
 * run before render or any touch: it rebuilds the back, help and confirm buttons from the public
 * regions, resets the tab, touch state and fade, and stores the mode that onBack branches on.
 * render draws the background and coin balance and, on tab 0, every pack, enlarging the one whose
 * index touchDown stored in selectedIndex. touchUp compares the pack under the release with that
 * index, sends message 10 + index on a match, then clears the index. Both touch handlers ignore
 * input while the fade-in runs.
 */
package com.lantaren.sdw.screen;

import android.util.Log;

import com.badlogic.gdx.h;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;

public final class CoinShopScreen extends
		BaseScreen {
	private Rectangle leftPackRect;
	private Rectangle rightPackRect;
	/**
	 * Only ever 0 or 1, written by open (which sets 0) and toggleTab. Tab 0 draws the packs, gem
	 * label and side labels and tests helpButton; tab 1 tests confirmButton and swallows every
	 * other touch.
	 */
	private int tabState;
	private MenuButton backButton;
	private MenuButton helpButton;
	private MenuButton confirmButton;
	public com.badlogic.gdx.graphics.g background;
	public b atlas;
	public k frame;
	public k sideLabelTop;
	public k logo;
	public k bottomRightLabel;
	public k sideLabelBottom;
	public k moreCoins2;
	public k buyButtonIcon;
	public k coinPanel;
	public k coinIconFive;
	public k coinIconSix2;
	public k coinIconThree;
	public k coinIconTwo;
	public k coinIconOne;
	public k priceTagOne;
	public k closeIcon;
	public k goldLabel;
	public k gemLabel;
	public k shopTab;
	public k bonusBadge;
	public k coinPackOne;
	public k coinPackTwo;
	public k coinPackThree;
	public k coinPackFour;
	public k coinPackFive;
	public k coinIconSix;
	/**
	 * Filled once in the constructor; render and both touch handlers index all six entries.
	 */
	private Rectangle[] packRects;
	/**
	 * Set only by open; onBack compares it with 1.
	 */
	private int mode;
	private g touchPoint;
	private g releasePoint;
	/**
	 * True from open until the frame after fadeFrame reaches fadeFrames; while it is true both
	 * touch handlers return false at once.
	 */
	private boolean fadingIn;
	private boolean dragging;
	private int fadeFrames;
	private int fadeFrame;
	private float fadeSpeed;
	public j shapeRenderer;
	/**
	 * -1 when no pack is pressed, else 0 to 5 from the last touchDown on tab 0; render enlarges
	 * that pack and touchUp requires the release to land on the same pack.
	 */
	private int selectedIndex;

	public CoinShopScreen(MonsterWarGame game) {
		this.packRects = new Rectangle[6];
		this.touchPoint = new g();
		this.releasePoint = new g();
		this.fadingIn = true;

		this.fadeFrames = 20;
		this.fadeFrame = 0;
		this.fadeSpeed = 0.3F;
		this.shapeRenderer = new j((byte) 0);

		this.game = game;
		this.camera = new o();
		this.camera.b();
		// The values 240 and 400 are half of the 480 and 800 that render uses for the background
		// draw.
		this.camera.a.a(240.0F, 400.0F, 0.0F);
		this.batch = new e((byte) 0);

		this.leftPackRect = new Rectangle(13.0F, 170.0F, 148.0F, 62.0F);
		this.rightPackRect = new Rectangle(168.0F, 170.0F, 148.0F, 62.0F);

		// Six coin packs laid out in a 3x2 grid.
		for (int i = 0; i < 6; i++) {
			// Worked example: i = 4 gives column 1 and row 1, so the rect is built from (175, 450,
			// 130, 188); the three columns start at 20, 175 and 330 and the two rows at 250 and
			// 450.
			int kCol = i % 3;
			int kRow = i / 3;
			packRects[i] = new Rectangle(20 + kCol * 155, 250 + kRow * 200, 130,
					188);
		}

		this.tabState = 0;
	}

	public final void toggleTab() {
		// Flips between the only two tab values, so tabState never leaves 0 or 1.
		if (this.tabState == 0)
			this.tabState = 1;
		else {
			this.tabState = 0;
		}
	}

	@Override
	public final void render(float delta) {
		n gl = h.f;

		gl.glClearColor(1.0F, 0.0F,
				0.0F, 1.0F);

		gl.glClear(n.GL_COLOR_BUFFER_BIT);
		this.camera.a();
		this.batch.a(this.camera.f);
		this.batch.c();
		this.batch.a();
		this.batch.a(this.background, 0.0F, 0.0F, 480.0F, 800.0F, 2,
				2, 480, 800);
		this.batch.b();
		this.batch.a();
		this.batch.d();
		DigitRenderer.setAtlasDivided(logo,12);
		this.batch.a(frame, 0.0F, 0.0F, this.frame.b(),
				this.frame.c());
		this.backButton.draw(this.batch);
		(this.tabState == 0 ? this.helpButton : this.confirmButton).draw(this.batch);
		this.batch.a(bottomRightLabel, 290.0F, 20.0F,
				this.bottomRightLabel.b(),
				this.bottomRightLabel.c());
		this.batch.a(goldLabel, 270.0F, 9.0F,
				this.goldLabel.b(), this.goldLabel.c());

		DigitRenderer.fitToBox(SaveManager.coinNum, 80, 32);
		// The balance is shifted left by its digit count times drawW, so longer numbers start
		// further left of 418; a 3-digit balance starts at 418 - 3 * drawW. The y value subtracts
		// half of drawH from 43.
		DigitRenderer.drawNumber(batch, SaveManager.coinNum,
				418 -String.valueOf(SaveManager.coinNum).length()*DigitRenderer.drawW,
				43-DigitRenderer.drawH / 2);

		if (this.tabState == 0) {
			this.batch.a(gemLabel, 427.0F, 20.0F,
					this.gemLabel.b(),
					this.gemLabel.c());
			this.batch.a(sideLabelTop, 11.0F, 223.0F,
					this.sideLabelTop.b(),
					this.sideLabelTop.c());
			this.batch.a(sideLabelBottom, 11.0F, 145.0F,
					this.sideLabelBottom.b(),
					this.sideLabelBottom.c());

			// Set by the first switch on each pass; the second switch uses a separate set of
			// regions for each pack.
			k coinIcon = null;

			for (int i = 0; i < 6; i++) {
				// Every pack gets coinPanel 5 units in from the a and b of its rect; the price
				// tags below reuse this +5 and half of coinPanel.c() for their vertical placement.
				this.batch.a(coinPanel,
						packRects[i].a
								+ 5.0F,
						packRects[i].b + 5.0F,
						coinPanel.b(),
						coinPanel.c());

				switch (i) {
				case 0:
					coinIcon = coinPackOne;
					break;
				case 1:
					coinIcon = coinPackTwo;
					break;
				case 2:
					coinIcon = this.coinPackThree;
					break;
				case 3:
					coinIcon = coinPackFour;
					break;
				case 4:
					coinIcon = coinPackFive;
					break;
				case 5:
					coinIcon = coinIconSix;
					break;
				}

				// The pressed pack is drawn slightly enlarged.
				if (selectedIndex == i) {
					// Compared with the else branch, x is 5 lower (a - 1 against a + 4) and y is 3
					// lower (-8 against -5). That is half of the 10 and 6 added to the last two
					// arguments, so the grown sprite keeps the normal one's center.
					batch.a(this.buyButtonIcon,
							this.packRects[i].a - 1.0F,
							this.packRects[i].b
									+ this.packRects[i].d
									- this.buyButtonIcon.c()
									- 8.0F,
							this.buyButtonIcon.b() + 10,
							this.buyButtonIcon.c() + 6);
					// The extra -5 and -3 do the same for the icon, which also grows by 10 and 6,
					// so it stays centered inside the grown buy sprite.
					batch.a(coinIcon,
							this.packRects[i].a - 1.0F
									+ (this.buyButtonIcon.b() + 10)
									/ 2 - coinIcon.b()
									/ 2 - 5.0F,
							this.packRects[i].b
									+ this.packRects[i].d
									- this.buyButtonIcon.c()
									- 8.0F
									+ (this.buyButtonIcon.c() + 6)
									/ 2
									- coinIcon.c()
									/ 2 - 3.0F,
							coinIcon.b() + 10,
							coinIcon.c() + 6);
				} else {
					batch.a(this.buyButtonIcon,
							this.packRects[i].a + 4.0F,
							this.packRects[i].b
									+ this.packRects[i].d
									- this.buyButtonIcon.c()
									- 5.0F,
							this.buyButtonIcon.b(),
							this.buyButtonIcon.c());

					// Centers coinIcon on buyButtonIcon by adding half of the button's b() and c()
					// and subtracting half of the icon's.
					batch.a(coinIcon,
							this.packRects[i].a + 4.0F
									+ this.buyButtonIcon.b() / 2
									- coinIcon.b() / 2,
							this.packRects[i].b
									+ this.packRects[i].d
									- this.buyButtonIcon.c()
									- 5.0F
									+ this.buyButtonIcon.c() / 2
									- coinIcon.c() / 2,
							coinIcon.b(),
							coinIcon.c());
				}

				// Each case centers its own tag region on the pack's midline a + c/2 and on the
				// panel's vertical middle, then draws that pack's number 80 units past the rect's
				// b.
				switch (i) {
				case 0:
					batch.a(priceTagOne,
							this.packRects[0].a + this.packRects[0].c / 2.0F
									- priceTagOne.b()
									/ 2,
							this.packRects[0].b + 5.0F + coinPanel.c() / 2
									- priceTagOne.c() / 2,
							priceTagOne.b(),
							priceTagOne.c());

					// The left shift is drawW times half the count passed to fitToBoxCount in each
					// case: 4 gives 2, 5 gives 2.5 and 6 gives 3. This centers a field of that
					// many digit widths on a + c/2.
					DigitRenderer.fitToBoxCount(4, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									200,
									this.packRects[0].a + this.packRects[0].c / 2.0F - DigitRenderer.drawW *2,
									this.packRects[0].b + 80.0F);
					break;
				case 1:
					batch.a(coinIconOne,
							this.packRects[1].a + this.packRects[1].c / 2.0F
									- this.coinIconOne.b()
									/ 2,
							this.packRects[1].b + 5.0F + this.coinPanel.c() / 2
									- this.coinIconOne.c() / 2,
							this.coinIconOne.b(),
							this.coinIconOne.c());

					DigitRenderer.fitToBoxCount(4, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									550,
									this.packRects[1].a + this.packRects[1].c / 2.0F - DigitRenderer.drawW * 2,
									this.packRects[1].b + 80.0F);
					break;
				case 2:
					batch.a(coinIconTwo,
							this.packRects[2].a + this.packRects[2].c / 2.0F
									- coinIconTwo.b()
									/ 2,
							this.packRects[2].b + 5.0F + this.coinPanel.c() / 2
									- coinIconTwo.c() / 2,
							coinIconTwo.b(),
							coinIconTwo.c());

					DigitRenderer.fitToBoxCount(5, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									1200,
									this.packRects[2].a
											+ this.packRects[2].c / 2.0F - DigitRenderer.drawW * 2.5F,
									this.packRects[2].b + 80.0F);
					break;
				case 3:
					batch.a(this.coinIconThree,
							this.packRects[3].a + this.packRects[3].c / 2.0F
									- this.coinIconThree.b()
									/ 2,
							this.packRects[3].b + 5.0F + this.coinPanel.c() / 2
									- this.coinIconThree.c() / 2,
							this.coinIconThree.b(),
							this.coinIconThree.c());

					DigitRenderer.fitToBoxCount(5, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									2500,
									this.packRects[3].a
											+ this.packRects[3].c / 2.0F - DigitRenderer.drawW * 2.5F,
									this.packRects[3].b + 80.0F);
					break;
				case 4:
					batch.a(this.coinIconFive,
							this.packRects[4].a + this.packRects[4].c / 2.0F
									- this.coinIconFive.b()
									/ 2,
							this.packRects[4].b + 5.0F + this.coinPanel.c() / 2
									- this.coinIconFive.c() / 2,
							this.coinIconFive.b(),
							this.coinIconFive.c());

					DigitRenderer.fitToBoxCount(5, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									6500,
									this.packRects[4].a
											+ this.packRects[4].c / 2.0F - DigitRenderer.drawW * 2.5F,
									this.packRects[4].b + 80.0F);

					break;
				case 5:
					batch.a(this.coinIconSix2,
							this.packRects[5].a + this.packRects[5].c / 2.0F
									- this.coinIconSix2.b()
									/ 2,
							this.packRects[5].b + 5.0F + this.coinPanel.c() / 2
									- this.coinIconSix2.c() / 2,
							this.coinIconSix2.b(),
							this.coinIconSix2.c());

					DigitRenderer.fitToBoxCount(6, 110, 32);
					DigitRenderer
							.drawScore(
									batch,
									13000,
									this.packRects[5].a
											+ this.packRects[5].c / 2.0F - DigitRenderer.drawW * 3.0F,
									this.packRects[5].b + 80.0F);

					break;
				}

				// Drawn last on each pass, on top of the panel, icon and number.
				batch.a(bonusBadge,
						packRects[i].a + 40.0F, packRects[i].b + 5.0F,
						bonusBadge.b(),
						bonusBadge.c());
			}
		}

		this.batch.b();

		// Fade-in overlay over the first frames after opening.
		if (this.fadingIn) {
			if (this.fadeFrame < this.fadeFrames) {
				this.fadeFrame += 1;

				// fadeFrame is incremented first, so f runs from 1 - 0.7 * 1 / 20 = 0.965 on the
				// first frame down to 0.3 on the twentieth; the float 0.7F keeps the division from
				// being integer.
				float f = 1.0F - 0.7F * this.fadeFrame / this.fadeFrames;

				gl = h.f;
				gl.glEnable(n.GL_BLEND);
				// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend mode.
				gl.glBlendFunc(n.GL_ONE,
						n.GL_ONE_MINUS_SRC_ALPHA);

				this.camera.a();
				this.shapeRenderer.a(this.camera.f);
				this.shapeRenderer
						.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
				this.shapeRenderer.a(
						f);
				this.shapeRenderer
						.a();
				this.shapeRenderer
						.b();
			} else {
				// Reached on the 21st frame, one frame after the overlay's last draw, and touches
				// are accepted from then on.
				this.fadingIn = false;
			}

			// fadeFrame equals 1 only on the first render after open, so message 5 is sent once
			// per opening.
			if (this.fadeFrame == 1)
				MonsterWarActivity.instance.handler
						.sendEmptyMessage(5);
		}
	}

	/**
	 * Must run after closeIcon and shopTab are assigned, because the buttons take them, and before
	 * render or any touch, because those dereference the buttons. Calling it again replaces the
	 * buttons and restarts the fade.
	 */
	public final void open(int mode) {
		this.tabState = 0;
		this.touchHeld = false;
		this.dragging = false;
		this.selectedIndex = -1;
		this.mode = mode;
		this.backButton = new MenuButton(7, 45.0F, 40.0F,
				80.0F, 58.0F, this.closeIcon, this);
		this.helpButton = new MenuButton(20, 450.0F, 43.0F,
				61.0F, 60.0F, this.shopTab, this);
		this.confirmButton = new MenuButton(21, 445.0F,
				43.0F, 54.0F, 54.0F, this.shopTab, this);

		fadingIn = true;
		fadeFrame = 0;
	}

	private boolean touchHeld;

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		camera.a(
				touchPoint.a(screenX, screenY, 0.0F));

		// Cleared on every press, so a press that misses every pack leaves nothing selected and
		// the release that follows cannot fire a pack.
		selectedIndex = -1;

		if (this.fadingIn) {
			return false;
		} else if (this.backButton.press(this.touchPoint.a,
				this.touchPoint.b)) {
			return false;
		} else if ((tabState == 0 ? helpButton : confirmButton).press(touchPoint.a, touchPoint.b)) {
			return false;
		} else {
			if (tabState == 0) {
				for (int i = 0; i < 6; i++)
					if (this.packRects[i].a(this.touchPoint.a,
							this.touchPoint.b)) {
						selectedIndex = i;
						// The click sound is queued on SoundManager.soundQueue with the current
						// time instead of being played here.
						SoundManager.soundQueue.addLast(new SoundEvent(
								"music/button.ogg", System.currentTimeMillis()));

						return false;
					}
			} else if (tabState == 1) {
				return false;
			}
		}

		// Reached only on tab 0 when neither button nor any pack took the press.
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer) {

		camera.a(
				this.releasePoint.a(screenX, screenY, 0.0F));
		// A release during the fade clears the same touch state as the back-button branch below.
		if (this.fadingIn) {
			touchHeld = false;
			dragging = false;
			selectedIndex = -1;

			return false;
		} else if (this.backButton.release(this.releasePoint.a,
				this.releasePoint.b)) {
			touchHeld = false;
			dragging = false;
			selectedIndex = -1;

			return false;
		} else if ((tabState == 0 ? helpButton : confirmButton).release(releasePoint.a, releasePoint.b)) {
			return false;
		} else {
			if (tabState == 0) {
				// A purchase fires only when press and release hit the same pack.
				for (int i = 0; i < 6; i++)
					if (this.packRects[i].a(this.releasePoint.a,
							this.releasePoint.b)) {
						// Example: a press and release both on pack 2 send message 12; a press on
						// pack 2 and a release on pack 3 match pack 3 in the loop, fail this check
						// and break without sending.
						if (selectedIndex == i) {
							Log.d("RSM", "Buy Coin ==" + i);
							switch (i) {
							case 0:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(10);
								break;
							case 1:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(11);

								break;
							case 2:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(12);
								break;
							case 3:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(13);
								break;
							case 4:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(14);
								break;
							case 5:
								MonsterWarActivity.instance.handler
										.sendEmptyMessage(15);
								break;
							}
						}

						// Stops at the first pack that contains the release point, whether or not
						// it fired.
						break;
					}

				// Every tab 0 release that gets here resets the state, whether it hit a pack or
				// not.
				touchHeld = false;
				dragging = false;
				selectedIndex = -1;

				return false;
			} else if (tabState == 1) {
				return false;
			}
		}

		return super.touchUp(screenX, screenY, pointer);
	}

	/**
	 * Goes back to the level map when the screen was opened with mode 1. Any other mode sends
	 * message 6 and shows the shop.
	 */
	@Override
	public final void onBack() {
		if (this.mode == 1) {
			this.game.showLevelSelect(2);
			return;
		}

		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		this.game.showShop();
	}
}
