/*
 * One keyframe of a KeyFrameAnimation, holding its slots. drawLayer sends each slot that has a
 * matrix to sb.a with its module region, going from the last slot down to slot 0.
 */
package com.lantaren.sdw.monsterwar.animation;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.e;

public final class Layer {

	 Frame[] frames;

	public final void drawLayer(float x, float y, e sb,
										ModuleRegion[] modules, g texture) {
		for (int i = frames.length - 1; i >= 0; i--) {

			// draw every frame that has a matrix
			if (frames[i].matrix != null) {
				int index = frames[i].moduleId;
				sb.a(
						texture,
						modules[index].width, modules[index].height,
						(int) modules[index].srcX, (int) modules[index].srcY,
						(int) modules[index].srcWidth, (int) modules[index].srcHeight,
						frames[i].matrix, x,
						y
				);

			}
		}
	}

	Layer() {}
}
