/*
 * Counts a displayed number toward a target over a given duration and draws it through
 * DigitRenderer on each call, right-aligned to the target's digit count. Call animateTo repeatedly
 * until it returns true, then call reset before counting toward another value.
 */
package com.lantaren.sdw.audio;

import com.badlogic.gdx.graphics.g2d.e;

public final class NumberRoller {
   private float timer = 0.0F;
   private float tick = 0.0F;
   private boolean started = false;
   private int shown;
   private float offsetX = 0.0F;
   private int lastValue = 0;

   private float pad = 0.0F;

   public final void reset() {
      this.timer = 0.0F;
      this.tick = 0.0F;
      this.started = false;
      this.shown = 0;
   }

   public final boolean animateTo(int target, float x, float y, e sb, float delta, float duration) {
      if (!this.started) {
         this.timer = 0.0F;
         this.tick = 0.0F;
         this.started = true;
      }

      // Updates at most once per 0.04 s using shown = target × timer / duration, so 500 over 1.0 s
      // shows 250 at 0.5 s. Tick starts at 0, so the first update waits until it passes 0.04.
      if (this.shown < target) {
         if (this.tick > 0.04D) {
            this.shown = (int)(target * this.timer / duration);
            this.tick = 0.0F;
         }

         this.timer += delta;
         this.tick += delta;
      } else {
         // Snaps once shown reaches target, including when target is below the current value.
         this.shown = target;
      }

      // Shifts by the number of missing digits: target 500 with shown 25 moves by one drawW, so
      // the last digits line up.
      this.offsetX = (float)(
              (String.valueOf(target).length() - String.valueOf(this.shown).length()) * DigitRenderer.drawW
      );
      DigitRenderer.drawNumber(sb, this.shown, this.offsetX + x, y);
      return this.shown == target;
   }
}
