/*
 * Models the bomb in two roles. The first constructor builds the slot's own bomb, whose icon sits
 * at a fixed slot position and whose sprite follows the touch while pressed or dragged. The second
 * turns a released bomb into a placed instance that starts in state 4. A placed bomb plays its
 * explosion animation, queues the bomb sound and raises detonated when the animation reaches frame
 * 0. When the animation ends, onEnd moves the bomb to state 6 so that Launcher.update removes it.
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

public final class Bomb extends BaseItem {
    public float speed = 30f;
    private int lastFrame = -1;

    Bomb(int row, Context context, Launcher launcher, GameScreen assets) {
        this.assets = assets;
        width = 52f;
        height = 50f;
        hitWidth = this.width + 4f;
        hitHeight = this.height + 4f;
        // For row 0 the icon centre works out to 70 + 10 + 26 = 106 for a and 40 - 25 + 25 = 40
        // for b. Each further row adds 76 to a.
        position = new h(Launcher.originX + row * Launcher.slotSpacing + Launcher.bombOffsetX    + this.width / 2f,  Launcher.originY - Launcher.bombOffsetY + this.height / 2f);
        

        position2 = new h();

        texture = this.assets.ammoTexture;
        // 爆炸动画
        animator = (new AnimationPlayer(4, R.drawable.bomb, context, this));
        type = 1;
        this.launcher = launcher;
        state = 1;
        this.velocity = new h();
        bounds2 = new Rectangle();


    }

    /**
     * queuePos comes from Launcher's queueOrder, which is decremented before each copy, so later
     * copies get smaller indices (-1, -2, ...). position2 and bounds2 are built as new objects
     * from the source's values rather than shared with the slot's bomb.
     */
    Bomb(Bomb bomb, Context context, GameScreen assets, int queuePos) {
        this.assets = assets;
        width = 52f;
        height = 50f;
        hitWidth = this.width + 4f;
        hitHeight = this.height + 4f;
        position2 = new h(bomb.position2);

        texture = this.assets.ammoTexture;
        // 爆炸动画
        animator = (new AnimationPlayer(4, R.drawable.bomb, context, this));
        type = 1;
        launcher = bomb.launcher;
        state = 4;
        bounds2 = new Rectangle(bomb.bounds2);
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
                batch.a(this.assets.bombIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 52f, 50f);
                // 绘制拖动中的道具
                batch.a( this.assets.bombSprite,this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 56f, 54f);

                break;
            case 1:
                batch.a(this.assets.bombIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 52f, 50f);
                break;
            case 2:
                // 绘制图标
                batch.a(this.assets.bombIcon, this.position.a - this.width / 2f, this.position.b - this.height / 2f, 52f, 50f);
                // 绘制拖动中的道具
                batch.a(this.assets.bombSprite,this.position2.a - this.hitWidth / 2f - 20, this.position2.b - this.hitHeight / 2f - 20f, 56f, 54f);
                break;
            case 4:
                thisFrame = animator.predictFrame(deltaTime);
                // lastFrame holds the frame from the previous draw, so the flag fires only on the
                // draw where the frame changes to 0. Its start value of -1 lets the very first
                // frame 0 count. detonated therefore stays true for exactly one draw call each
                // time frame 0 is entered.
                if (thisFrame == 0 && lastFrame != thisFrame)
                {
                    SoundManager.soundQueue.addLast(new SoundEvent("music/bomb.ogg", System.currentTimeMillis()));
                    detonated = true;
                }

                else
                    detonated = false;
                lastFrame = thisFrame;
                animator.drawTimed(deltaTime, this.position2.a, this.position2.b, batch, 0, 0,texture);
                break;
            case 7:
                batch.a(this.assets.bombSprite,this.position2.a - this.hitWidth / 2f, this.position2.b - this.hitHeight / 2f, 56f, 54f);
                break;
        }
        super.draw(deltaTime, batch);
    }

    @Override
    public final void updateHitbox() {
        // 更新 bounds2（宽 67、高 hitHeight 的矩形，以 position2 为中心）
        this.bounds2.a(this.position2.a - 67f / 2f, this.position2.b - this.hitHeight / 2f, 67f, this.hitHeight);
    }

    @Override
    public final void reset()
    {
        // State 6 is what Launcher.update looks for before recycling and removing a placed bomb.
        // lastFrame returns to -1 so frame 0 would be detected again if the bomb animates again.
        state = 6;
        detonated = false;
        lastFrame = -1;
    }

}
