/*
 * Ties an item type code to its item object, its remaining stock and its touch rectangle for one
 * position in the bar. Launcher.pressSlot tests touches against bounds.
 */
package com.lantaren.sdw.entity.item;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.screen.GameScreen;

public final class Slot {
    public int type;
    public BaseItem item;
    public int count;
    public Rectangle bounds;

    public Slot(int type, int count, int slot, Context context, Launcher launcher, GameScreen assets) {
        // Codes 1 to 5 map to Bomb, Mine, Rocket, Spike and Grenade; any other code leaves item
        // null.
        this.item =  switch (type) {

            case 1 -> new Bomb(slot, context, launcher, assets);
            case 2 -> new Mine(slot, launcher, assets);
            case 3 -> new Rocket(slot, launcher, assets);
            case 4 -> new Spike(slot, launcher, assets);
            case 5 -> new Grenade(slot, context, launcher, assets);
            default -> null;
        };
        this.count = count;
        // For slot 2 the rectangle starts at 70 + 152 - 10 = 212 and 40 - 25 = 15, and spans 75 by
        // 85.
        bounds = new Rectangle(Launcher.originX + slot * Launcher.slotSpacing - 10f, Launcher.originY - 25f, 75f, 85f);
        this.type = type;
    }

}
