/*
 * Places one weapon entry in a five-column carousel that wraps around. The constructor sets its
 * column and position from SaveManager.selectedWeaponId, and updatePosition wraps it, recomputes
 * its column and writes selectedWeaponId when the entry reaches column 2.
 */
package com.lantaren.sdw.shop.carousel;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.screen.BaseScreen;

public final class CarouselItem {
	int index;
	int[] prices;
	float posX, posY;
	private BaseScreen shopData;

	// Texture set
	k frame0;
	k frame1;
	k frame2;
	k frame3;
	k frame4;

	// Texture size
	int frame3Width;
	int frame3Height;
	int frame4Width;
	int frame4Height;

	int level;
	int maxPower;
	int powerStep;
	int power;

	int column;
	float scrollStartX;
	float lastPosX;
	boolean isCentered = false;

	private boolean isDragging = false;
	private boolean isSnapping = false;
	private float snapStartX = 125;
	private float snapEndX = 152.5f;
	Rectangle bounds;

	CarouselItem(BaseScreen shopData, int index, int[] prices, k[] textures) {
		bounds = new Rectangle();
		this.shopData = shopData;
		this.index = index;
		this.prices = prices;

		frame0 = textures[0];
		frame1 = textures[1];
		frame2 = textures[2];
		frame3 = textures[3];
		frame4 = textures[4];

		frame3Width = frame3.b();
		frame3Height = frame3.c();

		frame4Width = frame4.b();
		frame4Height = frame4.c();

		// Column of this item so that the selected one sits in the middle (column 2)
		int num = SaveManager.selectedWeaponId;
		if (num - 1> 2) {
			// The column is chosen so the selected weapon lands in column 2. With selected id 4,
			// index 4 gets (4 - 4 + 7) % 5 = 2 and index 1 gets 4.
			column = (this.index - num + 2 + 5) % 5;
		} else if (num - 1== 2) {
			column = this.index - 1;
		} else if (num - 1 < 2) {
			column = (this.index + 2 - num) % 5;
		}

		if (this.index == num)  {
			// Columns are 160 wide and start at x -160, so column c is centered at c*160 - 80;
			// column 2 is centered at 240.
			posX = column * 160 - 160 + 80 - frame4Width / 2;
			posY = 560 - frame4Height / 2;
			isCentered = true;
		} else {
			posX = column * 160 - 160 + 80 - frame3Width / 2;
			posY = 560 - frame3Height / 2;
		}

		lastPosX = posX;
		bounds.a(column * 160 - 160, 490f, 160, 140);
	}

	public final void updatePosition() {
		// The five columns span 800 px, from -160 to 640, so an entry that passes either edge
		// shifts by 800.
		if (posX + frame3Width >= 640) {
			posX = posX - 160 - 640;
		} else {
			if (posX <= -160) {
				posX = posX + 800;
			}
		}

		if (posX + frame3Width/2 < -160) {
			column = 4;
		} else {
			if (posX + frame3Width/2 > 640) {
				column = 0;
			} else {
				// The column is read from the item's center: a center at 250 gives (250 + 160) /
				// 160, which truncates to 2.
				column = (int) ((posX + frame3Width/2 - -160)/160);

			}
		}

		if (column == 2) {
			SaveManager.selectedWeaponId = index;
			isCentered = true;
		} else {
			isCentered = false;
		}

		bounds.a(column * 160 - 160, 490f, 160, 140);
	}
}
