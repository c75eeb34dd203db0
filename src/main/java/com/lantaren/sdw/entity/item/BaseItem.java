/*
 * Holds what every slot item shares: a slot-icon position, a separate position2 that follows the
 * touch and later marks the drop spot, a numeric state code, and bounds2. Subclasses set these up
 * and override drawing, hitbox and reset.
 */
package com.lantaren.sdw.entity.item;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.entity.Entity;
import com.lantaren.sdw.screen.GameScreen;

public class BaseItem extends Entity implements AnimationListener{
    public h position2;
    public boolean detonated = false;
    /**
     * State codes as the item files use them: 0 pressed, 2 dragged, 1 resting in its slot, 4
     * placed and animating, 6 finished and waiting for Launcher.update to remove it.
     */
    public int state = 1;
    public Rectangle bounds2;
    public int type;
    public int index;
    public boolean active = false;
    GameScreen assets;
    Launcher launcher;
    g texture;
    AnimationPlayer animator;
    float hitWidth;
    float hitHeight;

    @Override
    public void onEnd() {
        switch (state) {
            case 4:
                state = 1;
                reset();
                break;
        }
    }

    @Override
    public void draw(float deltaTime, e batch) {


    }

    public final void snapToSlot() {
        // 去掉拖动时的 20 像素偏移
        float dx = position2.a - 20f;
        float dy = position2.b - 20f;

        // 计算网格列
        int gridX = (int)((dx - 6f) / 67f);

        // 水平对齐到该列中心
        position2.a(gridX * 67f + 33.5f + 6f, dy);

        updateHitbox();
    }

    public void updateHitbox() {
    }

    public void reset()
    {
        detonated = false;

    }


}
