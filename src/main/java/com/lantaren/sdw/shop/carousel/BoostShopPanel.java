/*
 * Runs the boost page of the shop. It shows five BoostItem entries in a row that scrolls sideways,
 * a buy or lock button for the selected entry, four package slots with the equipped boosts and
 * their counts, and tutorial hint animations. init must run first, because render and the input
 * handlers read the buttons, items and selectedItem that it sets up. handleDragStart moves the row
 * by the drag distance, handleRelease stores each item's position, and handleTap or handleSelect
 * start a centering scroll that render advances each frame. Buying and equipping write straight
 * into SaveManager's static arrays.
 */
package com.lantaren.sdw.shop.carousel;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.MenuButton;
import com.lantaren.sdw.screen.ShopScreen;

public final class BoostShopPanel {

	/*
	 * Layout and rendering controller for boosts panel
	 */

	private float panelX = 0;
	private float panelY = 105;

	private float iconOffsetX = 15;
	private float iconOffsetY = 0;

	private float titleX = 18;
	private float titleY = 24;

	// Tay cầm UI hiển thị giá item
	private float trayWidth = 360;

	private float priceOffsetY = 18;
	private float infoX = 297;
	private float infoY = 165;
	private float slotAX = 143;
	private float slotAY = 220;
	private float slotBX = 138;
	private float slotBY = 311;
	private float hintX = 134;
	private float hintY = 575;
	private float backX = 290;
	private float backY = 575;

	private float buttonX = 375;
	private float buttonY = 118;

	private float scrollOffset;

	private BoostItem selectedItem;
	private BoostItem[] items = new BoostItem[5];

	private MenuButton lockedButton;
	private MenuButton buyButton;

	// Coin animation
	private boolean coinFlash = false;
	private float flashTime = 0;

	/**
	 * The scroll animation decays scrollCurrent from scrollRange toward scrollTarget = scrollRange
	 * - |offset|, so the displacement scrollRange - scrollCurrent grows from 0 to |offset|. For an
	 * offset of 100 the target is 400, and the first frame gives 490, which is a displacement of
	 * 10.
	 */
	private float scrollRange = 500;
	private float scrollCurrent = 0f;
	private float scrollTarget = 0f;
	private boolean scrollLeft = false;
	/**
	 * The three hints share this timer. From 0 to 0.5 s the hint slides in, from 0.5 to 0.8 s
	 * tapHint3 holds still, and from 0.8 to 1.1 s tapHint4 shows, after which the timer wraps back
	 * to 0.5.
	 */
	public float hintTimer = 0f;
	private float hintDuration = 1.1f;

	private ShopScreen screen;

	public BoostShopPanel(ShopScreen screen) {
		this.screen = screen;
	}

	/**
	 * handleDragStart sets this when a drag starts inside touchArea, and the next handleTap uses
	 * it up to scroll the selected prop to the screen's middle.
	 */
	private boolean pendingScroll = false;
	/**
	 * This is the horizontal strip, y 505 to 615 across the full 480 width, in which drags move
	 * the row.
	 */
	private Rectangle touchArea = new Rectangle(0,505,480,110);
	private float dragStartX = 0;
	private boolean scrolling = false;
	private boolean dragged = false;
	private boolean dragFlag = false;
	private int pickedIndex = 0;

	/**
	 * A packageProps slot holds a prop index from 1 to 5, or 0 when empty. The sixth texture of
	 * the matching set is passed to the batch, followed by that prop's owned count from propCounts
	 * at the lower right of the slot.
	 */
	private void drawBadge(e batch, float baseX, float baseY, int padding, int size, int packIndex) {
		switch (SaveManager.packageProps[packIndex]) {
			case 0: break;

			case 1:
				batch.a(screen.boomTextures[5], baseX, baseY, padding, size);
				break;

			case 2:
				batch.a(screen.wrenchTextures[5], baseX, baseY, padding, size);
				break;

			case 3:
				batch.a(screen.magicKeyTextures[5], baseX, baseY, padding, size);
				break;

			case 4:
				batch.a(screen.barrierTextures[5], baseX, baseY, padding, size);
				break;

			case 5:
				batch.a(screen.grenadeTextures[5], baseX, baseY, padding, size);
				break;
		}

		// This range check keeps the propCounts lookup in bounds, so only values 1 to items.length
		// read a count.
		if (SaveManager.packageProps[packIndex] > 0 && SaveManager.packageProps[packIndex] < items.length + 1) {
			DigitRenderer.setAtlas(screen.smallNumbers);

			// Calculate dynamic scale based on number of digits
			int digitCount = String.valueOf(SaveManager.propCounts[SaveManager.packageProps[packIndex] - 1]).length();
			// One extra digit slot pads the count, so a count of 12 (two digits) is fitted as
			// three digits into a 40 by 30 box.
			DigitRenderer.fitToBoxCount(digitCount + 1, 40, 30);

			DigitRenderer.drawScore(batch, SaveManager.propCounts[SaveManager.packageProps[packIndex] - 1],
					baseX + padding - 40, baseY + size - 15);
			DigitRenderer.resetScale();
		}
	}

	public final void init() {
		lockedButton = new MenuButton(24, panelX + buttonX, panelY + buttonY, 162f, 65f, screen.lockIcon1, screen);
		buyButton = new MenuButton(9, panelX + buttonX, panelY + buttonY, 162f, 65f, screen.buyButton, screen);

		// Each items[n] must carry index n+1, because the rest of the class looks items up as
		// items[id - 1] using packageProps values and selectedPropId.
		items[0] = new BoostItem(screen, 1, 3, screen.boomTextures);
		items[1] = new BoostItem(screen, 2, 5, screen.wrenchTextures);
		items[2] = new BoostItem(screen, 3, 3, screen.magicKeyTextures);
		items[3] = new BoostItem(screen, 4, 5, screen.barrierTextures);
		items[4] = new BoostItem(screen, 5, 8, screen.grenadeTextures);

		// Check lock and active status from save data
		for (int i = 0; i < items.length; i++) {
			items[i].locked = SaveManager.propLocked[items[i].index - 1];
		}

		// Track selected item
		for (int i = 0; i < items.length; i++) {
			if (items[i].selected) { selectedItem = items[i]; }
		}

		// Every nonzero package slot marks the item with that index as equipped; nothing here
		// clears equipped for items outside the package.
		for (int i = 0; i < SaveManager.packageProps.length; i++) {
			if (SaveManager.packageProps[i] != 0) {
				items[SaveManager.packageProps[i] - 1].equipped = true;
			}
		}
		hintTimer = 0;
	}

	public final void handleTap(float worldX, float worldY) {
		if (pendingScroll) {
			// The offset is the item's center minus 240, the middle of the screen. With posX 300
			// and iconWidth 120 it is 300 + 60 - 240 = 120, which is positive, so the row scrolls
			// left by 120.
			scrollOffset = items[SaveManager.selectedPropId - 1].posX +
					items[SaveManager.selectedPropId - 1].iconWidth / 2 - 240;

			if (scrollOffset > 0) {
				scrollLeft = true;
			} else {
				scrollLeft = false;
			}
			scrollCurrent = scrollRange;
			scrollTarget = scrollRange - Math.abs(scrollOffset);

			for (int index = 0; index < items.length; index++) {
				// originX snapshots the start positions, so render sets posX = originX ±
				// displacement fresh each frame instead of adding up steps.
				items[index].originX = items[index].posX;
			}
			scrolling = true;
			pendingScroll = false;
			dragStartX = 0;
		}

		// A locked prop cannot be bought; its button is only reset.
		if (selectedItem.locked) {
			lockedButton.reset();
		} else {
			if (buyButton.isClicked(worldX, worldY)) {
				if (!selectedItem.locked) {
					// A purchase deducts the price, raises the owned count and starts the icon
					// flash; if coins run short, the shop's dialog flag is set instead. In both
					// cases the buy hint is switched off.
					int coinLeft = ShopScreen.getCoins() - selectedItem.price;
					if (coinLeft >= 0) {
						ShopScreen.setCoins(coinLeft);
						SaveManager.propCounts[selectedItem.index - 1]++;
						coinFlash = true;
					} else {
						Log.i("coinnum", "coin is unenough!..............");
						screen.openingDialog = true;
					}
				}
				SaveManager.helpButtons[ShopScreen.HELP_BUY] = false;
				hintTimer = 0f;
			}
			buyButton.reset();
		}

		for (int i = 0; i < items.length; i++) {
			// Only the selected prop's equip and unequip buttons react to a tap.
			if (i == SaveManager.selectedPropId - 1) {
				if (items[i].equipped) {
					if (items[i].unequipButton.isClicked(worldX, worldY)) {
						BoostItem item = items[i];
						item.equipped = false;

						// Unequipping clears the first package slot that holds this index; if no
						// slot holds it, the package is left unchanged.
						int emptyIndex = -1;
						for (int k = 0; k < SaveManager.packageProps.length; k++) {
							if (SaveManager.packageProps[k] == item.index) { emptyIndex = k; break; }
						}
						if (emptyIndex >= 0) SaveManager.packageProps[emptyIndex] = 0;
					}
				} else {
					if (items[i].equipButton.isClicked(worldX, worldY)) {
						BoostItem item = items[i];
						item.equipped = true;

						int emptyIndex = -1;
						for (int k = 0; k < SaveManager.packageProps.length; k++) {
							if (SaveManager.packageProps[k] == 0) {
								emptyIndex = k; break;
							}
						}

						// No free package slot: replace the first one
						if (emptyIndex >= 0) {
							SaveManager.packageProps[emptyIndex] = item.index;
						} else {
							// The prop pushed out loses its equipped flag, so it shows its equip
							// button again. If the slots hold 1,2,3,4 and prop 5 is equipped, they
							// become 5,2,3,4 and items[0] is unequipped.
							items[SaveManager.packageProps[0] - 1].equipped = false;
							SaveManager.packageProps[0] = item.index;
						}
						SaveManager.helpButtons[ShopScreen.HELP_EQUIP] = false;
						hintTimer = 0f;
					}
				}
				// Both buttons are reset after every tap, whether or not they were hit.
				items[i].unequipButton.reset();
				items[i].equipButton.reset();
			}
		}
	}

	public final void handleDragStart(float worldX, g startPos) {
		// Only a drag that starts inside touchArea moves the row. It stops any running scroll and
		// sets pendingScroll so that the next handleTap snaps the row to center.
		if (touchArea.a(startPos.a, startPos.b)) {
			scrolling = false;
			dragged = false;
			pendingScroll = true;
			// Items are placed at targetX (their position at the last release) plus this drag
			// distance, so repeated calls during one drag never add up.
			dragStartX = worldX - startPos.a;

			for (int i = 0; i < items.length; i++) {
				items[i].posX = items[i].targetX + dragStartX;
				items[i].update();

				if (items[i].selected) {
					selectedItem = items[i];
				}
			}
		}
	}

	public final void render(e batch, float deltaTime) {
		if (scrolling) {
			// The decay stops once the next step would pass the target, and the value is set
			// exactly to the target so the row ends at the intended offset.
			if (scrollCurrent * 0.98f <= scrollTarget) {
				scrollCurrent = scrollTarget;
				scrolling = false;
			} else {
				scrollCurrent *= 0.98f;
			}

			for (int i = 0; i < items.length; i++) {
				float displacement = scrollRange - scrollCurrent;
				if (scrollLeft) {
					items[i].posX = items[i].originX - displacement;
				} else {
					items[i].posX = items[i].originX + displacement;
				}
				items[i].update();

				// The item whose slot is 2 becomes selectedItem while the row moves.
				if (items[i].slot == 2) {
					selectedItem = items[i];
				}
			}
		}

		if (selectedItem.locked) {
			lockedButton.draw(batch);
		} else {
			buyButton.draw(batch);
		}

		batch.a(screen.boostsBackground, titleX + panelX, titleY + panelY,
				screen.boostsBackground.b(), screen.boostsBackground.c());

		batch.a(screen.boostsTexture, iconOffsetX + panelX, iconOffsetY + panelY,
				screen.boostsTexture.b(), screen.boostsTexture.c());

		batch.a(screen.leftArrow, hintX, hintY, screen.leftArrow.b(), screen.leftArrow.c());
		batch.a(screen.rightArrow, backX, backY, screen.rightArrow.b(), screen.rightArrow.c());

		// Icons
		int bw = screen.geIcon.b();
		int bh = screen.geIcon.c();
		batch.a(screen.geIcon, panelX + infoX, panelY + infoY, bw, bh);
		batch.a(screen.geIcon, panelX + infoX + 85, panelY + infoY, bw, bh);
		batch.a(screen.geIcon, panelX + infoX, panelY + infoY + 83, bw, bh);
		batch.a(screen.geIcon, panelX + infoX + 85, panelY + infoY + 83, bw, bh);
		drawBadge(batch, panelX + infoX, panelY + infoY, bw, bh, 0);
		drawBadge(batch, panelX + infoX + 85, panelY + infoY, bw, bh, 1);
		drawBadge(batch, panelX + infoX, panelY + infoY + 83, bw, bh, 2);
		drawBadge(batch, panelX + infoX + 85, panelY + infoY + 83, bw, bh, 3);

		// Selected icon
		batch.a(selectedItem.previewTexture, 11 + panelX + titleX, 11 + panelY + titleY,
				selectedItem.previewTexture.b(), selectedItem.previewTexture.c());

		// Coin icon
		batch.a(screen.coinIcon, panelX + trayWidth, panelY + priceOffsetY,
				screen.coinIcon.b(), screen.coinIcon.c());
		// Coin amount

		DigitRenderer.setAtlas(screen.bigNumbers);
		DigitRenderer.fitToBox(selectedItem.price, 60, 30);
		DigitRenderer.drawScore(batch, selectedItem.price,
				panelX + trayWidth + 30, panelY + priceOffsetY + 30);
		DigitRenderer.resetScale();

		batch.a(selectedItem.starTexture, panelX + slotAX - selectedItem.starTexture.b()/2,
				panelY + slotAY - selectedItem.starTexture.c()/2,
				selectedItem.starTexture.b(), selectedItem.starTexture.c());
		batch.a(selectedItem.lockTexture, panelX + slotBX - selectedItem.lockTexture.b()/2,
				panelY + slotBY - selectedItem.lockTexture.c()/2,
				selectedItem.lockTexture.b(), selectedItem.lockTexture.c());

		// List of selectable items
		for (int i = 0; i < items.length; i++) {
			if (items[i].selected) {
				// After a purchase, the selected icon is shown 5 px larger on each side until 0.15
				// s of deltaTime has passed; then the flag and timer are reset.
				if (coinFlash) {
					flashTime += deltaTime;
					if (flashTime < 0.15f) {
						batch.a(items[i].iconTexture, items[i].posX - 5, items[i].posY - 5,
								items[i].iconWidth + 10, items[i].iconHeight + 10);
					} else {
						coinFlash = false;
						flashTime = 0;
						batch.a(items[i].iconTexture, items[i].posX, items[i].posY,
								items[i].iconWidth, items[i].iconHeight);
					}
				}
				else {
					batch.a(items[i].iconTexture, items[i].posX, items[i].posY,
							items[i].iconWidth, items[i].iconHeight);
				}
			} else {
				batch.a(items[i].frameTexture, items[i].posX, items[i].posY,
						items[i].frameWidth, items[i].frameHeight);
			}

			// Locked items
			if (items[i].locked) {
				batch.a(screen.lockedIcon, items[i].centerX - screen.lockedIcon.b()/2, items[i].centerY,
						screen.lockedIcon.b(), screen.lockedIcon.c());
			} else {
				DigitRenderer.setAtlas(screen.bigNumbers);

				// Calculate dynamic scale based on number of digits
				int digitCount = String.valueOf(SaveManager.propCounts[items[i].index - 1]).length();
				DigitRenderer.fitToBoxCount(digitCount + 1, 40, 32);

				DigitRenderer.drawScore(batch, SaveManager.propCounts[items[i].index - 1],
						items[i].posX + items[i].frameWidth - 40, items[i].posY + items[i].frameHeight - 10);
				DigitRenderer.resetScale();

				if (items[i].selected) {
					if (items[i].equipped) {
						items[i].unequipButton.draw(batch);
					} else {
						items[i].equipButton.draw(batch);
					}
				}
			}
		}

		// Tutorial hints
		if (screen.fadingIn || screen.dialogShown || screen.openingDialog || screen.closingDialog) return;
		// Only the first enabled hint, in the order tab, buy, equip, is shown. The early return
		// above stops all hints while the screen fades in or a dialog is open.
		if (SaveManager.helpButtons[ShopScreen.HELP_TAB]) {
			// Once the next step would pass 1.1 s, the timer jumps to 0.5, so later cycles skip
			// the slide and repeat only the still and tap phases.
			if (hintTimer + deltaTime <= hintDuration) {
				hintTimer += deltaTime;
			} else {
				hintTimer = 0.5f;
			}
			if (hintTimer <= 0.5f) {
				// The hint slides from x 240 to 90 over 0.5 s; at 0.25 s, 240 - 0.5 × 150 puts it
				// at x 165.
				batch.a(screen.tapHint3, 240 - hintTimer/0.5f*150, 670, screen.tapHint3.b(), screen.tapHint3.c());
			} else {
				if (hintTimer <= 0.8f) {
					batch.a(screen.tapHint3, 90, 670, screen.tapHint3.b(), screen.tapHint3.c());
				} else {
					if (hintTimer <= hintDuration) {
						batch.a(screen.tapHint4, 90, 670, screen.tapHint4.b(), screen.tapHint4.c());
					}
				}
			}
		} else if (SaveManager.helpButtons[ShopScreen.HELP_BUY]) {
			// The buy hint needs an unlocked selected prop and enough coins to pay for it.
			if (!items[SaveManager.selectedPropId - 1].locked && SaveManager.coinNum >= selectedItem.price) {
				if (hintTimer + deltaTime <= hintDuration) {
					hintTimer += deltaTime;
				} else {
					hintTimer = 0.5f;
				}
				if (hintTimer <= 0.5f) {
					// The hint rises from y 90 to 210 over the slide phase.
					batch.a(screen.tapHint3, 370, 90 + hintTimer/0.5f*120, screen.tapHint3.b(), screen.tapHint3.c());
				} else {
					if (hintTimer <= 0.8f) {
						batch.a(screen.tapHint3, 370, 210, screen.tapHint3.b(), screen.tapHint3.c());
					} else {
						batch.a(screen.tapHint4, 370, 210, screen.tapHint4.b(), screen.tapHint4.c());
					}
				}
			}
		} else if (SaveManager.helpButtons[ShopScreen.HELP_EQUIP]) {
			// The equip hint shows only for a selected prop that is unlocked and not yet equipped.
			if (!items[SaveManager.selectedPropId - 1].locked && !items[SaveManager.selectedPropId - 1].equipped) {
				if (hintTimer + deltaTime <= hintDuration) {
					hintTimer += deltaTime;
				} else {
					hintTimer = 0.5f;
				}
				if (hintTimer <= 0.5f) {
					// The hint slides from x 350 to 230 over the slide phase.
					batch.a(screen.tapHint3, 350 - hintTimer/0.5f*120, 455, screen.tapHint3.b(), screen.tapHint3.c());
				} else {
					if (hintTimer <= 0.8f) {
						batch.a(screen.tapHint3, 230, 455, screen.tapHint3.b(), screen.tapHint3.c());
					} else {
						batch.a(screen.tapHint4, 230, 455, screen.tapHint4.b(), screen.tapHint4.c());
					}
				}
			}
		}
	}

	/**
	 * The button sound is queued only when an equip or unequip press reports true.
	 */
	public final void handleRelease(float x, float y) {
		if (selectedItem.locked) {
			lockedButton.press(x, y);
		} else {
			buyButton.press(x, y);
		}

		for (int i = 0; i < items.length; i++) {
			if (!items[i].locked) {
				if (items[i].equipped) {
					if (items[i].unequipButton.press(x, y)) {
						SoundManager.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
					}
				} else {
					if (items[i].equipButton.press(x, y)) {
						SoundManager.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
					}
				}
			}
			// Storing each item's position here lets the next drag place items relative to where
			// this one ended.
			items[i].targetX = items[i].posX;
		}
	}

	/**
	 * Tapping an item other than the selected one starts the same centering scroll as handleTap,
	 * but measures with frameWidth. Tapping the selected item does nothing, and break stops the
	 * loop at the first hit.
	 */
	public final void handleSelect(float x, float y) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].bounds.a(x, y)) {
				pickedIndex = items[i].index;
				if (pickedIndex != SaveManager.selectedPropId) {
					dragged = false;
					scrolling = true;
					scrollOffset = items[pickedIndex - 1].posX +
							items[pickedIndex - 1].frameWidth / 2 - 240;
					if (scrollOffset > 0) {
						scrollLeft = true;
					} else {
						scrollLeft = false;
					}
					scrollCurrent = scrollRange;
					scrollTarget = scrollRange - Math.abs(scrollOffset);
					for (int index = 0; index < items.length; index++) {
						items[index].originX = items[index].posX;
					}
				}
				break;
			}
		}
	}
}
