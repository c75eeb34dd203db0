/*
 * Plays one cached KeyFrameAnimation for one game object, keeping its own index and timers so
 * several players can share the parsed data. Each draw call first feeds the elapsed delta to
 * nextFrame, which steps the index. The player type then picks how the index wraps or clamps,
 * which listener call fires, and whether spriteBatch.a receives a ratio around the draw.
 * resetState returns every timer to its start.
 */
package com.lantaren.sdw.monsterwar.animation;

import android.content.Context;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.e;

public final class AnimationPlayer {

    /**
     * Shared with every other player of the same resource id through the cache in Animation, so
     * changes to it would reach them all.
     */
    private KeyFrameAnimation k;

    /**
     * Index into k.layers. nextFrame can push it one past the last keyframe, and each handled draw
     * case pulls it back before drawing.
     */
    private int fidx = 0;

    private int mode = 2;

    /**
     * Time gathered toward the current keyframe's limit. It resets to 0 when the index steps, so
     * any surplus is dropped.
     */
    private float container = 0;

    /**
     * Set at construction. Values 1, 4, 9 and 20 are handled by drawTimed and drawExcept, and 2
     * only by drawCycle; with other values those methods advance the index without drawing.
     */
    private int type = 0;

    private boolean r = false;

    private int counter = 0;

    private int frames = 0;

    private AnimationListener listener;

    /**
     * Goes above 0 once the type 9 fade-in has completed; only resetState clears it.
     */
    private int holdDone = 0;

    private float holdTime = 0;

    private int stepCount = 0;

    private float endTime = 0;

    /**
     * Steps the index once the gathered time exceeds 0.04 times the duration of slot 0 of the
     * current keyframe. For example, duration 5 gives a limit of 0.2, so deltas of 0.06 step on
     * the fourth call (0.24). At most one step happens per call, however large the delta.
     */
    private void nextFrame(float time) {
        container += time;
        if (container > k.layers[fidx].frames[0].duration * 0.04F) {
            container = 0;

            fidx++;
        }
    }

    /**
     * Returns the index nextFrame(time) would reach, without changing any state.
     */
    public final int predictFrame(float time) {

        if (container + time > k.layers[fidx].frames[0].duration * 0.04F) {
            return fidx + 1;
        } else {
            return fidx;
        }
    }

    public final void goToLast() {
        this.fidx = k.frameCount - 1;
    }

    /**
     * The id must name a resource whose root tag is FAnimation, since the loaded result is cast to
     * KeyFrameAnimation.
     */
    public AnimationPlayer(int type, int id, Context mContext,
            AnimationListener listener) {
        k = (KeyFrameAnimation) Animation.load(id, mContext);
        this.type = type;
        this.listener = listener;
    }

    public final void drawTimed(float delta, float x, float y, e spriteBatch,
            float holdTime, float endTime, g tex) {
        nextFrame(delta);
        switch (type) {
            // loop
            case 1:
                // A step past the last keyframe wraps to 0 and reports one finished pass before
                // frame 0 is drawn.
                if (fidx > k.frameCount - 1) {
                    fidx = 0;
                    listener.onEnd();
                }
                k.drawFrame(x, y, spriteBatch, fidx, tex);
                break;
            // play once and stay on the last frame
            case 4:
                // The index is clamped back each time nextFrame steps past the last keyframe, so
                // onEnd fires again every time that keyframe's limit elapses.
                if (fidx > k.frameCount - 1) {
                    fidx = k.frameCount - 1;
                    k.drawFrame(x, y, spriteBatch, fidx, tex);
                    listener.onEnd();
                } else {
                    k.drawFrame(x, y, spriteBatch, fidx, tex);
                }
                break;
            // loop, fading in at first
            case 9:
                if (fidx > k.frameCount - 1) {
                    fidx = 0;
                    listener.onEnd();
                }
                // The fade-in lasts until the accumulated time first exceeds the holdTime
                // argument. With holdTime 0.5 and deltas of 0.1, the ratios passed are about 0.1,
                // 0.2 and so on until the total passes 0.5; then holdDone is set. The index keeps
                // stepping meanwhile.
                if (holdDone > 0) {
                    k.drawFrame(x, y, spriteBatch, fidx, tex);
                } else {
                    this.holdTime += delta;
                    if (this.holdTime > holdTime) {
                        holdDone++;
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                    } else {
                        spriteBatch.a(this.holdTime * 1.f / holdTime);
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                        spriteBatch.a(1.0F);
                    }
                }
                break;
            // play once, then fade out on the last frame
            case 20:
                if (fidx > k.frameCount - 1) {
                    fidx = k.frameCount - 1;
                }
                // On the last keyframe the ratio falls as time gathers. With endTime 1.0 and
                // deltas of 0.25 it is 1.0, 0.75, 0.5, 0.25, 0. Once the field passes the
                // argument, nothing is drawn and onEnd fires on every later call.
                if (fidx == k.frameCount - 1) {
                    if (this.endTime <= endTime) {
                        spriteBatch.a((endTime - this.endTime) * 1.f / endTime);
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                        spriteBatch.a(1.0F);
                        this.endTime += delta;
                    } else {
                        listener.onEnd();
                    }
                } else {
                    k.drawFrame(x, y, spriteBatch, fidx, tex);
                }
                break;
        }
    }

    /**
     * Same modes as drawTimed, but a non-negative exceptLayerIndex leaves that slot out through
     * drawFrameExcept, while a negative one draws every slot.
     */
    public final void drawExcept(float delta, float x, float y, e spriteBatch,
            float holdTime, int exceptLayerIndex, g tex) {
        nextFrame(delta);
        switch (type) {
            case 1:
                if (fidx > k.frameCount - 1) {
                    fidx = 0;
                    listener.onEnd();
                }
                if (exceptLayerIndex < 0) {
                    k.drawFrame(x, y, spriteBatch, fidx, tex);
                } else {
                    k.drawFrameExcept(x, y, spriteBatch, fidx, tex, exceptLayerIndex);
                }
                break;
            case 4:
                if (fidx > k.frameCount - 1) {
                    fidx = k.frameCount - 1;
                    if (exceptLayerIndex < 0) {
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                    } else {
                        k.drawFrameExcept(x, y, spriteBatch, fidx, tex,
                                exceptLayerIndex);
                    }
                    listener.onEnd();
                } else {
                    if (exceptLayerIndex < 0) {
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                    } else {
                        k.drawFrameExcept(x, y, spriteBatch, fidx, tex,
                                exceptLayerIndex);
                    }
                }
                break;
            case 9:
                if (fidx > k.frameCount - 1) {
                    fidx = 0;
                    listener.onEnd();
                }
                if (holdDone > 0) {
                    if (exceptLayerIndex < 0) {
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                    } else {
                        k.drawFrameExcept(x, y, spriteBatch, fidx, tex, exceptLayerIndex);
                    }
                } else {
                    this.holdTime += delta;
                    if (this.holdTime > holdTime) {
                        holdDone++;
                        if (exceptLayerIndex < 0) {
                            k.drawFrame(x, y, spriteBatch, fidx, tex);
                        } else {
                            k.drawFrameExcept(x, y, spriteBatch, fidx, tex,
                                    exceptLayerIndex);
                        }
                    } else {
                        spriteBatch.a(this.holdTime * 1.f / holdTime);
                        if (exceptLayerIndex < 0) {
                            k.drawFrame(x, y, spriteBatch, fidx, tex);
                        } else {
                            k.drawFrameExcept(x, y, spriteBatch, fidx, tex,
                                    exceptLayerIndex);
                        }
                        spriteBatch.a(1.0F);
                    }
                }
                break;
            case 20:
                if (fidx > k.frameCount - 1) {
                    fidx = k.frameCount - 1;
                }
                if (fidx == k.frameCount - 1) {
                    if (endTime <= holdTime) {
                        // holdTime is the fade length here, as endTime is in drawTimed.
                        spriteBatch.a((holdTime - endTime) * 1.f / holdTime);
                        if (exceptLayerIndex < 0) {
                            k.drawFrame(x, y, spriteBatch, fidx, tex);
                        } else {
                            k.drawFrameExcept(x, y, spriteBatch, fidx, tex, exceptLayerIndex);
                        }
                        spriteBatch.a(1.0F);
                        endTime += delta;
                    } else {
                        listener.onEnd();
                    }
                } else {
                    if (exceptLayerIndex < 0) {
                        k.drawFrame(x, y, spriteBatch, fidx, tex);
                    } else {
                        k.drawFrameExcept(x, y, spriteBatch, fidx, tex, exceptLayerIndex);
                    }
                }
                break;
        }
    }

    /**
     * Handles type 2 only, calling onEnd before jumping back to startIndex. endIndex must be below
     * the keyframe count, because that index is drawn. Before the first wrap the index starts
     * wherever it is, so keyframes below startIndex can play once.
     */
    public final void drawCycle(float delta, float x, float y, e spriteBatch,
            int startIndex, int endIndex, g tex) {
        nextFrame(delta);
        switch (type) {
            // loop between startIndex and endIndex
            case 2:
                if (fidx > endIndex) {
                    listener.onEnd();
                    fidx = startIndex;
                }
                k.drawFrame(x, y, spriteBatch, fidx, tex);
                break;
        }
    }

    /**
     * Draws the final keyframe whatever the current index is, without advancing time.
     */
    public final void drawLast(float x, float y, e spriteBatch, g tex) {
        k.layers[k.layers.length - 1].drawLayer(x, y, spriteBatch, k.modules, tex);
    }

    public final void drawAt(float x, float y, e spriteBatch, g tex, int exceptLayerIndex) {
        k.drawFrameExcept(x, y, spriteBatch, fidx, tex, exceptLayerIndex);
    }

    /**
     * Walks slots from last to first and returns at the first slot whose index is listed, so every
     * lower slot is skipped too. With four slots and layers {2}, only slot 3 is drawn.
     */
    public final void drawExcluding(float x, float y, e spriteBatch, g tex,
            int[] layers) {

        Layer layer = k.layers[fidx];
        ModuleRegion[] moduleRegions = k.modules;

        for (int i = layer.frames.length - 1; i >= 0; i--) {
            // stop drawing once a listed layer is reached
            boolean finish = false;
            for (int j = 0; j < layers.length; j++) {
                if (i == layers[j]) {
                    finish = true;
                    break;
                }
            }
            if (finish) {
                return;
            }

            if (layer.frames[i].matrix != null) {
                int moduleId = layer.frames[i].moduleId;
                spriteBatch.a(
                        tex,
                        moduleRegions[moduleId].width,
                        moduleRegions[moduleId].height,
                        (int) moduleRegions[moduleId].srcX,
                        (int) moduleRegions[moduleId].srcY,
                        (int) moduleRegions[moduleId].srcWidth,
                        (int) moduleRegions[moduleId].srcHeight,
                        layer.frames[i].matrix, x, y);
            }

        }
    }

    /**
     * No range check here: the value must lie within 0..getLastIndex() before the next draw, which
     * indexes k.layers with it.
     */
    public final void setFrame(int frameIndex) {
        fidx = frameIndex;
    }

    /**
     * Resets only the index; fade timers and holdDone keep their values.
     */
    public final void reset() {
        fidx = 0;
    }

    public final void drawCurrent(float x, float y, e spriteBatch,
            g tex) {
        k.drawFrame(x, y, spriteBatch, fidx, tex);
    }

    public final int getFrameIndex() {
        return fidx;
    }

    public final int getLastIndex() {
        return k.frameCount - 1;
    }

    /**
     * Clears the index and all timers, so type 9 fades in again and type 20 fades out again from
     * full.
     */
    public final void resetState() {
        fidx = 0;
        mode = 2;
        container = 0;
        r = false;
        counter = 0;
        frames = 0;
        holdDone = 0;
        holdTime = 0;
        stepCount = 0;
        endTime = 0;
    }

}
