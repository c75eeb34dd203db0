/*
 * Models the rocket slot item: a slot icon plus, while pressed or dragged, a sprite drawn 20 below
 * the touch point on each component. State 7 draws only the sprite, centred on position2. The
 * sprite is 4 larger than the icon in each dimension.
 */
package com.lantaren.sdw.entity.item;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.screen.GameScreen;

public final class Rocket extends BaseItem {


    /**
     * No bounds2 is created and updateHitbox is not overridden, so the call inside snapToSlot runs
     * BaseItem's empty version.
     */
    public Rocket(int row, Launcher launcher, GameScreen assets) {
        width = 48f;
        height = 51;
        hitWidth = this.width + 4;
        hitHeight = this.height + 4;
        // Row 0 icon centre: 70 - 5 + 24 = 89 for a and 40 - 25 + 25.5 = 40.5 for b.
        position = new h(Launcher.originX + row * Launcher.slotSpacing + Launcher.rocketOffsetX +  this.width/  2f,  Launcher.originY - Launcher.rocketOffsetY + this.height / 2f);
        
        this.position2 = new h();
        this.launcher = launcher;
        this.assets = assets;
        this.velocity = new h();


    }

    @Override
    public final void draw(float deltaTime, e batch) {
        switch (state) {
            case 0:
                batch.a(this.assets.rocketIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 48f, 51f);
                // 绘制拖动中的道具
                batch.a(this.assets.rocketSprite, this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 52f, 55f);
                break;
            case 1:
                batch.a(this.assets.rocketIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 48f, 51f);
                break;
            case 2:
                batch.a(this.assets.rocketIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 48f, 51f);
                // 绘制拖动中的道具
                batch.a(this.assets.rocketSprite, this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 52f, 55f);
                break;
            case 7:
                batch.a(this.assets.rocketSprite, this.position2.a - this.hitWidth / 2f, this.position2.b - this.hitHeight / 2f, 52f, 55f);
        }

        super.draw(deltaTime, batch);
    }


}
