/*
 * Sets up a Random, a fixed table of sixteen offsets in opposite-sign pairs, and a frame count of
 * 30 when constructed.
 */
package com.lantaren.sdw.audio;

import java.util.Random;

public final class ShakeEffect {
   private Random random = new Random();
   private float[] shakeOffsets;
   private int shakeFrames;

   public ShakeEffect() {
      this.shakeOffsets = new float[]{0.0F, 0.0F, -0.02F, 0.02F, -0.05F, 0.05F, -0.1F, 0.1F, -0.2F, 0.2F, -0.4F, 0.4F, -1.0F, 1.0F, -3.0F, 3.0F};
      this.shakeFrames = 30;
   }
}
