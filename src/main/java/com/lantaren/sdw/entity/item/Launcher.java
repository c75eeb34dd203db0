/*
 * Runs the item bar. It builds up to four Slot entries from SaveManager's saved loadout and turns
 * touches into press, drag and release of a slot's item. On release it either places a Bomb or
 * Grenade copy, snaps the item, or turns a Spike drop into an Obstacle on the level grid. update
 * moves falling slot items and prunes finished copies, while draw renders the slot backgrounds,
 * the counts, the coin total and the placed copies. Touch handling expects pressSlot first, then
 * any number of dragSlot calls, then releaseItem.
 */
package com.lantaren.sdw.entity.item;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.entity.Obstacle;
import com.lantaren.sdw.screen.GameScreen;
import com.lantaren.sdw.screen.MenuButton;

import java.util.LinkedList;

public final class Launcher {
    /**
     * Layout of slot 0; slot k is shifted by k * slotSpacing, so the four slot backgrounds start
     * at 70, 146, 222 and 298.
     */
    static float originX = 70.0f;
    static float originY = 40.0f;
    static float slotSpacing = 76.0f;

    /**
     * Per-item nudges added to the icon position in each item constructor; the Y values are
     * subtracted from originY.
     */
    static float bombOffsetX = 10;
    static float bombOffsetY = 25;

    static float rocketOffsetX = -5;
    static float rocketOffsetY = 25;

    static float mineOffsetX = -5;
    static float mineOffsetY = 25;

    static float grenadeOffsetX = -2;
    static float grenadeOffsetY = 25;

    static float spikeOffsetX = 0;
    static float spikeOffsetY = 25;

    public static Rectangle pauseButtonBounds = new Rectangle(367f, 66f - 55f, 46f, 51f);

    /**
     * The index is the bar position; an entry is null where packageProps holds 0.
     */
    public Slot[] slots = new Slot[4];
    private float hudX = 390f;
    private float hudY = 66f - 21f;
    private float scoreX = 380f;
    private float scoreY = 66f - 20f;

    /**
     * Placed copies made on release; these raw lists hold objects, so update and draw cast each
     * element back.
     */
    public LinkedList bombs = new LinkedList();
    public LinkedList grenades = new LinkedList();
    private float stateTime = 0;
    private boolean flashing = false;
    private Context context;
    private GameScreen assets;
    private GameWorld level;
    private DigitRenderer sound;
    private MenuButton counter;
    /**
     * Starts at 0 and only decreases, so each placed copy gets a smaller index than the one before
     * it.
     */
    private int queueOrder;
    /**
     * Rebuilds the slots from the saved loadout: packageProps[i] is a type code, and its stock is
     * read from propCounts[type - 1]. releaseItem writes to that same index.
     */
    public void reset() {
        bombs.clear();
        grenades.clear();
        counter.normalSprite = assets.menuButtonTexture;
        counter.highlightSprite = assets.menuButtonTexture;
        this.queueOrder = 0;

        for (int i = 0; i < SaveManager.packageProps.length; i++) {
            if (SaveManager.packageProps[i] != 0)
                this.slots[i] = new Slot(SaveManager.packageProps[i], SaveManager.propCounts[SaveManager.packageProps[i] - 1], i, this.context, this, this.assets);
            else
                this.slots[i] = null;
        }

    }

    public Launcher(Context context, GameScreen assets, GameWorld level) {
        this.context = context;
        this.assets = assets;
        this.level = level;
        this.sound = new DigitRenderer();

        for (int i = 0; i < SaveManager.packageProps.length; i++) {
            if (SaveManager.packageProps[i] != 0)
                this.slots[i] = new Slot(SaveManager.packageProps[i], SaveManager.propCounts[SaveManager.packageProps[i] - 1], i, context, this, assets);
            else
                this.slots[i] = null;
        }

        this.counter = new MenuButton(12, 35f, 45f, 60, 60, this.assets.menuButtonTexture, assets);
        this.queueOrder = 0;


    }

    public final void update(float deltaTime) {

        // Copies whose animation has ended (state 6) are handed to GameWorld.audioManager.recycle
        // and then dropped from the list.
        for (int i = 0; i < this.bombs.size(); ++i) {
            if (((Bomb)this.bombs.get(i)).state == 6) {
                GameWorld.audioManager.recycle((BaseItem)this.bombs.get(i));
                this.bombs.remove(i);
            }
        }

        for (int i = 0; i < this.grenades.size(); ++i) {
            if (((Grenade)this.grenades.get(i)).state == 6) {
                GameWorld.audioManager.recycle((BaseItem)this.grenades.get(i));
                this.grenades.remove(i);
            }
        }

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null && this.slots[i].item.active) {
                BaseItem item = this.slots[i].item;
                // Velocity is scaled by deltaTime * 60, so a b velocity of -3 with deltaTime 1/30
                // moves position2.b by -6.
                item.position2.a = item.position2.a + item.velocity.a * deltaTime * 60.0F;
                item.position2.b = item.position2.b + item.velocity.b * deltaTime * 60.0F;
                
                // 检查是否落到底部
                boolean landed = false;
                // Passing below the icon's own position.b counts as landing; the item is clamped
                // there and returned to state 1.
                if (item.position2.b < item.position.b) {
                    item.position2.b = item.position.b;
                    item.state = 1;
                    landed = true;
                }
                
                // 落地后数量设为 1
                if (landed) {
                    // Besides resetting the count, a landing sets unlockPhase and clears waveDone
                    // on the shared GameScreen.
                    this.slots[i].item.active = false;
                    this.slots[i].count = 1;
                    this.assets.unlockPhase = true;
                    this.assets.waveDone = false;
                }
            }
        }
    }

    public final void draw(float deltaTime, e batch) {
        batch.a(this.assets.slotBackground, originX, originY , 55, 31);
        batch.a(this.assets.slotBackground,  slotSpacing + originX, originY, 55, 31);
        batch.a(this.assets.slotBackground, 2.0f * slotSpacing + originX, originY, 55, 31);
        batch.a(this.assets.slotBackground, 3.0f * slotSpacing + originX, originY, 55, 31);

        this.counter.draw(batch);

        // onBombPlaced sets flashing. While accumulated deltaTime stays under 0.15 seconds,
        // pauseGlow replaces the coin icon; then one more glow frame is drawn and the timer
        // clears, so the next draw shows bigCoinRegion again.
        if (!this.flashing)
            batch.a(this.assets.bigCoinRegion, this.hudX - 23f, this.hudY - 25f, 46f, 51f);
        else {
            this.stateTime += deltaTime;
            if (this.stateTime < 0.15f)
                batch.a(this.assets.pauseGlow, this.hudX - 26f, this.hudY - 29f, 53f, 59f);
            else {
                batch.a(this.assets.pauseGlow, this.hudX - 26f, this.hudY - 29f, 53f, 59f);
                this.flashing = false;
                this.stateTime = 0f;
            }
        }

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null) {
                this.slots[i].item.draw(deltaTime, batch);
                // Counts are shown only while the item is not falling, 22 and 13 past the slot
                // origin; for example, slot 2's count sits at 70 + 152 + 22 = 244.
                if (!this.slots[i].item.active) {
                    DigitRenderer.setAtlas(assets.numberSmallRegion);
                    DigitRenderer.fitToBox(this.slots[i].count + 1, 40, 30);
                    DigitRenderer.drawScore(batch, this.slots[i].count, originX + i * slotSpacing + 22f, originY + 13f);
                    DigitRenderer.resetScale();
                    
                }
            }
        }

        DigitRenderer.setAtlas(assets.numberBigRegion);
        // The value given to fitToBox is never below 1000, so every count under 1000 is fitted the
        // same way. From 1000 upward it is ten times the count, so 2500 is fitted as 25000.
        if (SaveManager.coinNum < 1000) {
            DigitRenderer.fitToBox(1000, 100, 30);
        } else {
            DigitRenderer.fitToBox(SaveManager.coinNum * 10, 100, 30);
        }

        DigitRenderer.drawScoreFixed(batch, SaveManager.coinNum, this.scoreX, this.scoreY);
        DigitRenderer.resetScale();

        // Placed copies are drawn after the bar, so they appear on top of it.
        for (int i = 0; i < this.bombs.size(); ++i) {
            ((Bomb)this.bombs.get(i)).draw(deltaTime, batch);
        }

        for (int i = 0; i < this.grenades.size(); ++i) {
            ((Grenade)this.grenades.get(i)).draw(deltaTime, batch);
        }

    }

    /**
     * Moves only the first slot whose item is pressed (0) or already being dragged (2), so one
     * touch drags one item. Slots in any other state ignore the drag.
     */
    public final void dragSlot(g worldTouch ) {
        
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null && (this.slots[i].item.state == 0 || this.slots[i].item.state == 2)) {
                this.slots[i].item.position2.a(worldTouch.a, worldTouch.b);
                this.slots[i].item.state = 2;
                break;
            }
        }
    }

    /**
     * Slots take priority. The first non-null slot with stock left whose bounds.a check passes for
     * the touch grabs the touch and returns, so the counter button only sees presses that miss
     * every stocked slot. Either kind of hit sets touchLocked on the screen.
     */
    public final void pressSlot(g worldTouch , GameScreen parentScreen) {

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null && this.slots[i].count > 0 && this.slots[i].bounds.a(worldTouch.a, worldTouch.b)) {
                this.slots[i].item.position2.a(worldTouch.a, worldTouch.b);
                this.slots[i].item.state = 0;
                parentScreen.touchLocked = true;

                return;
            }
        }

        if (this.counter.press(worldTouch.a, worldTouch.b))
            parentScreen.touchLocked = true;
    }



    /**
     * Starts the coin-icon flash in draw and adds one coin to the saved total.
     */
    public final void onBombPlaced() {
        this.flashing = true;
        ++SaveManager.coinNum;
    }

    /**
     * Acts on the first slot whose item is pressed or dragged. If there is none, the release goes
     * to the counter button instead.
     */
    public final void releaseItem(g worldTouch) {
        
        int i = 0;
        for (; i < this.slots.length; i++) {
            if (this.slots[i] != null && this.slots[i].item != null && (this.slots[i].item.state == 2 || this.slots[i].item.state == 0)){
                break;
            }
        }
        if (i >= this.slots.length) {
            this.counter.release(worldTouch.a, worldTouch.b);
            return;
        }


        switch (this.slots[i].type) {
            case 1:
                this.slots[i].item.snapToSlot();
                // After snapping, a b of 500 or more returns the bomb to its slot without spending
                // stock; anything lower places a copy. For example, a release at b 300 snaps to
                // 280 and places a bomb.
                if (this.slots[i].item.position2.b >= 500) {
                    this.slots[i].item.state = 1;
                } else {
                    this.slots[i].item.state = 1;
                    if (this.slots[i].count > 0) {
                        --this.queueOrder;
                        // The copy starts in state 4 at the snapped spot while the slot's own bomb
                        // returns to state 1. The remaining count is saved to propCounts[0], the
                        // index for type 1.
                        this.bombs.add(new Bomb((Bomb) this.slots[i].item, this.context, this.assets, this.queueOrder));
                        --this.slots[i].count;
                        SaveManager.propCounts[0] = this.slots[i].count;
                    }
                }
                break;
            case 2:
                // Types 2 and 3 only snap and move to state 4; they neither spend nor save stock.
                this.slots[i].item.snapToSlot();
                this.slots[i].item.state = 4;
                break;
            case 3:
                this.slots[i].item.snapToSlot();
                this.slots[i].item.state = 4;
                break;
            case 4:
                this.slots[i].item.state = 1;
                // The 20 removes the same drag offset that snapToSlot strips, and 67 is the same
                // column width. Math.floor keeps points before the first column or row negative so
                // the range check rejects them, where an int cast would turn -0.5 into 0. Example:
                // a 200 and b 300 give column floor(174/67) = 2 and row floor(113/50) = 2.
                int gridX = (int) Math.floor((this.slots[i].item.position2.a - 20f - 6f) / 67f);
                int gridY = (int) Math.floor((this.slots[i].item.position2.b - 20f - 167f) / 50f);

                // A spike is placed only in a free cell inside level.occupied and only when stock
                // is left. The slot item has already gone back to state 1, even when nothing is
                // placed.
                if (gridY >= 0 && gridY < this.level.occupied.length && gridX < this.level.occupied[0].length && gridX >= 0 && !this.level.occupied[gridY][gridX]) {
                    if (this.slots[i].count > 0) {
                        // The Obstacle is added to both obstacles and entities, and its cell is
                        // marked occupied so a second spike cannot be placed there.
                        Obstacle tower = new Obstacle(gridX, gridY, this.context, this.assets);
                        level.obstacles.add(tower);
                        level.entities.add(tower);
                        this.level.occupied[gridY][gridX] = true;
                        tower.gridX = gridX;
                        tower.gridY = gridY;

                        --this.slots[i].count;
                        SaveManager.propCounts[3] = this.slots[i].count;
                    }
                }
                break;
            case 5:
                this.slots[i].item.snapToSlot();
                // Same rule as bombs: a snapped b of 500 or more returns the grenade unused;
                // otherwise a Grenade copy is queued and the count is saved to propCounts[4], the
                // index for type 5.
                if (this.slots[i].item.position2.b >= 500) {
                    this.slots[i].item.state = 1;
                } else {
                    this.slots[i].item.state = 1;
                    if (this.slots[i].count > 0) {
                        --this.queueOrder;
                        this.grenades.add(new Grenade((Grenade) this.slots[i].item, this.context, this.assets, this.queueOrder));
                        --this.slots[i].count;
                        SaveManager.propCounts[4] = this.slots[i].count;
                    }
                }
                break;
        }


    }

}
