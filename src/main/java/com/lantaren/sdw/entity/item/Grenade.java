/*
 * Models the grenade in the same two roles as the bomb: the slot's own grenade is shown as an
 * icon, with a sprite that follows the touch, and a released grenade is copied into a placed
 * instance in state 4. A placed grenade plays its animation, queues the grenade sound and raises
 * detonated when frame 3 is reached. When the animation ends, onEnd moves it to state 6 so
 * Launcher.update removes it. Its hitbox is three columns wide, which is wider than the bomb's.
 */
package com.lantaren.sdw.entity.item;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.h;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.screen.GameScreen;

public final class Grenade extends BaseItem{
    public float speed = 50f;
    private int lastFrame = -1;

    /**
     * state is not assigned here, so it keeps BaseItem's initial value of 1, resting in the slot.
     */
    public Grenade(int row, Context context, Launcher launcher, GameScreen assets) {
        this.assets = assets;
        width = 60f;
        height = 48f;
        hitWidth = this.width + 4f;
        hitHeight = this.height + 4f;
        // For row 2 the icon centre works out to 70 + 152 - 2 + 30 = 250 for a and 40 - 25 + 24 =
        // 39 for b.
        position = new h(Launcher.originX + row * Launcher.slotSpacing + Launcher.grenadeOffsetX    + this.width / 2f,  Launcher.originY - Launcher.grenadeOffsetY + this.height / 2f);
        

        position2 = new h();

        texture = this.assets.ammoTexture;
        // 爆炸动画
        animator = (new AnimationPlayer(4, R.drawable.grenadebomb, context, this));
        type = 5;
        this.launcher = launcher;
        this.velocity = new h();
        bounds2 = new Rectangle();


    }

    /**
     * queuePos comes from Launcher's decreasing queueOrder. position2 and bounds2 are new objects
     * built from the released grenade's values, so the slot's grenade can move on without dragging
     * this copy along.
     */
    public Grenade(Grenade grenade, Context context, GameScreen assets, int queuePos) {
        this.assets = assets;
        width = 60f;
        height = 48f;
        hitWidth = this.width + 4f;
        hitHeight = this.height + 4f;
        position2 = new h(grenade.position2);

        texture = this.assets.ammoTexture;
        // 爆炸动画
        animator = (new AnimationPlayer(4, R.drawable.grenadebomb, context, this));
        type = 5;
        launcher = grenade.launcher;
        state = 4;
        bounds2 = new Rectangle(grenade.bounds2);
        index = queuePos;


    }

    @Override
    public final void onEnd() {
        switch (state) {
            case 4:
                reset();
                break;
        }
    }

    @Override
    public final void draw(float deltaTime, e batch) {
        int thisFrame;
        switch (state) {
            case 0:
                // 绘制图标
                batch.a(this.assets.grenadeIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 60f, 48f);
                // 绘制拖动中的道具
                batch.a(this.assets.grenadeSprite,this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 64f, 52f);
                break;
            case 1:
                batch.a(this.assets.grenadeIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 60f, 48f);
                break;
            case 2:
                // 绘制图标
                batch.a(this.assets.grenadeIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 60f, 48f);
                // 绘制拖动中的道具
                batch.a(this.assets.grenadeSprite,this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 64f, 52f);
                break;
            case 4:
                thisFrame = animator.predictFrame(deltaTime);
                // Detonation is tied to frame 3 rather than 0, so the sound and the flag arrive
                // partway through the animation. lastFrame limits the flag to the single draw
                // where frame 3 is first entered.
                if (thisFrame == 3 && lastFrame != thisFrame)
                {
                    SoundManager.soundQueue.addLast(new SoundEvent("music/grenade.ogg", System.currentTimeMillis()));
                    detonated = true;
                }

                else
                    detonated = false;
                lastFrame = thisFrame;
                animator.drawTimed(deltaTime, this.position2.a, this.position2.b, batch, 0, 0,texture);
                break;
            case 7:
                batch.a(this.assets.grenadeSprite,this.position2.a - this.hitWidth / 2f, this.position2.b - this.hitHeight / 2f, 64f, 52f);
                break;
        }
        super.draw(deltaTime, batch);
    }

    @Override
    public final void updateHitbox() {
        // 更新 bounds2（宽 201、高 hitHeight 的矩形，以 position2 为中心）
        this.bounds2.a(this.position2.a - 201f / 2f, this.position2.b - this.hitHeight / 2f, 201f, this.hitHeight);
    }

    @Override
    public final void reset()
    {
        // State 6 lets Launcher.update recycle and drop this copy. Resetting lastFrame to -1 lets
        // frame 3 be detected again.
        state = 6;
        detonated = false;
        lastFrame = -1;
    }

}
