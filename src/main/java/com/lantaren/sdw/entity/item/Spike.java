/*
 * Models the spike slot item: a slot icon plus a drag sprite drawn 20 below the touch point on
 * each component. All of its sizes come from the width, height, hitWidth and hitHeight fields.
 * Launcher neither snaps nor copies a spike. On release it converts the drop point into a grid
 * cell, adds an Obstacle there and sets this item back to state 1.
 */
package com.lantaren.sdw.entity.item;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.screen.GameScreen;

public final class Spike extends BaseItem {
    public Spike(int row, Launcher launcher, GameScreen assets) {
        width = 56f;
        height = 47f;
        hitWidth = 77f;
        hitHeight = 45f;
        // Row 3 icon centre: 70 + 228 + 0 + 28 = 326 for a and 40 - 25 + 23.5 = 38.5 for b.
        position = new h(Launcher.originX + row * Launcher.slotSpacing + Launcher.spikeOffsetX + this.width / 2f,  Launcher.originY - Launcher.spikeOffsetY + this.height / 2f);
        position2 = new h();
        type = 4;
        this.launcher = launcher;
        this.assets = assets;
        this.velocity = new h();
    }

    @Override
    public final void draw(float deltaTime, e batch) {
        switch (state) {
            case 0:
                // 绘制图标
                batch.a(this.assets.spikeIcon, this.position.a - width / 2.0f, this.position.b - height / 2.0f, width, height);
                // 绘制拖动中的道具
                batch.a(this.assets.spikeSprite,this.position2.a - hitWidth / 2.0f - 20, this.position2.b - hitHeight / 2.0f - 20f, hitWidth, hitHeight);

                break;
            case 1:
                batch.a(this.assets.spikeIcon, this.position.a - width / 2.0f, this.position.b - height / 2.0f, width, height);
                break;
            case 2:
                // 绘制图标
                batch.a(this.assets.spikeIcon, this.position.a - width / 2.0f, this.position.b - height / 2.0f, width, height);
                // 绘制拖动中的道具
                batch.a(this.assets.spikeSprite,this.position2.a - hitWidth / 2.0f - 20, this.position2.b - hitHeight / 2.0f - 20f, hitWidth, hitHeight);
                break;
            case 7:
                // State 7 draws the 77 by 45 sprite centred on position2, without the drag offset.
                batch.a(this.assets.spikeSprite,this.position2.a - hitWidth / 2.0f, this.position2.b - hitHeight / 2.0f, hitWidth, hitHeight);
                break;
        }
    }

}
