/*
 * Models the mine slot item: a fixed icon at its slot position plus a sprite that follows the
 * touch while it is pressed or dragged. It has no animation or sound. In state 7 only the sprite
 * is drawn, centred on position2. Its hitbox is 67 wide, the same column width that snapToSlot
 * uses.
 */
package com.lantaren.sdw.entity.item;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.screen.GameScreen;

public final class Mine extends BaseItem {


    Mine(int row, Launcher launcher, GameScreen assets) {
        // 设置拖动精灵与图标的尺寸
        this.hitWidth = 51f;
        this.hitHeight = 54f;
        this.width = 47f;
        this.height = 50f;

        // 设置图标位置
        this.position = new h(Launcher.originX + row * Launcher.slotSpacing + this.width / 2f + Launcher.mineOffsetX, Launcher.originY - Launcher.mineOffsetY + this.height / 2f);

        // 拖动位置
        this.position2 = new h();

        this.launcher = launcher;
        this.assets = assets;
        this.velocity = new h();
        this.bounds2 = new Rectangle();

    }


    @Override
    public final void draw(float deltaTime, e batch) {
        switch (state) {
            case 0:
                batch.a(this.assets.mineIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 47f, 50f);
                // 绘制拖动中的道具
                batch.a(this.assets.mineSprite, this.position2.a - this.hitWidth / 2f - 20f, this.position2.b - this.hitHeight / 2f - 20f, 51f, 54f);
                break;
            case 1:
                batch.a(this.assets.mineIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 47f, 50f);
                break;
            case 2:
                batch.a(this.assets.mineIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 47f, 50f);
                // 绘制拖动中的道具
                batch.a(this.assets.mineSprite, this.position2.a - this.hitWidth / 2f - 20f, this.position2.b - this.hitHeight / 2f - 20f, 51f, 54f);
                break;
            case 7:
                // Without the -20 used while dragging, state 7 centres the sprite exactly on
                // position2.
                batch.a(this.assets.mineSprite, this.position2.a - this.hitWidth / 2f, this.position2.b - this.hitHeight / 2f, 51f, 54f);
        }

        super.draw(deltaTime, batch);

    }

    @Override
    public final void updateHitbox() {
        // 更新 bounds2（宽 67、高 hitHeight 的矩形，以 position2 为中心）
        this.bounds2.a(this.position2.a - 67f / 2f, this.position2.b - this.hitHeight / 2f, 67f, this.hitHeight);
    }

}
