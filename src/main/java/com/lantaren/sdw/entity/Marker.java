/*
 * Wraps a one-frame AnimationPlayer loaded from a drawable resource and registers itself as that
 * player's listener; its end callback and draw both have empty bodies, so nothing is drawn or
 * updated.
 */
package com.lantaren.sdw.entity;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.e;
import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;

// An entity holding a single-frame marker animation
public final class Marker extends Entity implements AnimationListener {
    AnimationPlayer animation;

    Marker(Context context) {
        animation = new AnimationPlayer(1, R.drawable.activaiton_sign, context, this);
    }

    @Override
    public final void onEnd() {


    }

    @Override
    public final void draw(float spf, e batch) {

    }
}
