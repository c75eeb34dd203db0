/*
 * Reports overlap when the a to a + c spans and the b to b + d spans both intersect; spans that
 * only touch at an end don't count.
 */
package com.lantaren.sdw.audio;

import com.badlogic.gdx.math.Rectangle;

public final class RectCollision {
   public static boolean overlaps(Rectangle rectA, Rectangle rectB) {
      return rectA.a < rectB.a + rectB.c && rectA.a + rectA.c > rectB.a && rectA.b < rectB.b + rectB.d && rectA.b + rectA.d > rectB.b;
   }
}
