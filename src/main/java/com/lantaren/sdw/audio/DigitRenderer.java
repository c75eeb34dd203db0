/*
 * Draws non-negative integers and digit strings from one shared atlas split into equal-width
 * cells, where cell n holds digit n and cell 10 holds a separate glyph drawn by drawSymbol and
 * before scores. All state is static. setAtlas or setAtlasDivided choose the atlas and cell size,
 * then scale, fitToBox or fitToBoxCount set the drawn size, and the draw methods read it. Each
 * caller's setup therefore stays in force for the next caller.
 */
package com.lantaren.sdw.audio;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;

public final class DigitRenderer {
   public static int glyphW;
   public static int glyphH;
   public static int drawW;
   public static int drawH;
   public static k digitAtlas;
   private static float spacing;
   private static float scaleX;
   private static float scaleY;

   /**
    * Requires digitAtlas to be set first. It divides b() by 11 before taking the absolute value,
    * unlike setAtlas, and also clears spacing.
    */
   public DigitRenderer() {
      glyphW = Math.abs(digitAtlas.b() / 11);
      glyphH = Math.abs(digitAtlas.c());
      drawW = glyphW;
      drawH = glyphH;
      scaleY = 1.0F;
      scaleX = 1.0F;
      spacing = 0.0F;
   }

   public static void resetScale() {
      drawW = glyphW;
      drawH = glyphH;
      spacing = 0.0F;
   }

   /**
    * Scales from the unscaled glyph size, so repeated calls don't compound the size, though
    * spacing does compound; sizes truncate, so glyphW 25 × 0.5 gives 12.
    */
   public static void scale(float factor) {
      drawW = (int)(glyphW * factor);
      drawH = (int)(glyphH * factor);
      spacing *= factor;
   }

   /**
    * Only ever shrinks. With glyphW 30, four digits and boxW 100, scaleX = 100/120 and drawW =
    * (int)(25.0 + 0.1) = 25; the 0.1 keeps a float product just under 25 from truncating to 24.
    */
   public static void fitToBox(int value, int boxW, int boxH) {
      scaleY = 1.0F;
      scaleX = 1.0F;
      int digits = String.valueOf(value).length();
      if (glyphW * digits > boxW) {
         scaleX = boxW * 1.0F / (digits * glyphW);
      }

      if (glyphH > boxH) {
         scaleY = boxH * 1.0F / glyphH;
      }

      drawW = (int)(glyphW * scaleX + 0.1F);
      drawH = (int)(glyphH * scaleY + 0.1F);
      spacing = 0.0F;
   }

   public static void drawSymbol(e sb, float x, float y) {
      sb.a(digitAtlas, x, y, (float)drawW, (float)drawH, 10 * glyphW, glyphW, glyphH);
   }

   public static void drawNumber(e sb, int value, float x, float y) {
      drawString(sb, String.valueOf(value), x, y);
   }

   public static void drawString(e sb, String str, float startX, float startY) {
      for (int i = 0; i < str.length(); ++i) {
         // Subtracting 48 maps '0'–'9' to cells 0–9; any other character, such as a minus sign,
         // gives an index outside that range, so values must be non-negative.
         int digit = str.charAt(i) - 48;
         float posX = startX + i * (drawW + spacing);
         sb.a(digitAtlas, posX, startY, (float)drawW, (float)drawH, digit * glyphW, glyphW, glyphH);
      }

   }

   /**
    * Fills the front with cell 0 up to totalDigits, so "7" with 3 draws 0, 0, 7; a string of that
    * length or longer is drawn unpadded.
    */
   public static void drawPadded(e sb, String str, float x, float y, int totalDigits) {
      int i;
      if (str.length() < totalDigits) {
         for (i = 0; i < totalDigits - str.length(); ++i) {
            sb.a(digitAtlas, x + i * (drawW + spacing), y, (float)drawW, (float)drawH, 0, glyphW, glyphH);
         }

         for (i = 0; i < str.length(); ++i) {
            int digit = str.charAt(i) - 48;
            float posX = x + (i + totalDigits - str.length()) * (drawW + spacing);
            sb.a(digitAtlas, posX, y, (float)drawW, (float)drawH, digit * glyphW, glyphW, glyphH);
         }
      } else {
         for (i = 0; i < str.length(); ++i) {
            int digit = str.charAt(i) - 48;
            float posX = x + i * (drawW + spacing);
            sb.a(digitAtlas, posX, y, (float)drawW, (float)drawH, digit * glyphW, glyphW, glyphH);
         }
      }

   }

   public static void setAtlas(k atlas) {
      digitAtlas = atlas;
      glyphW = Math.abs(atlas.b()) / 11;
      glyphH = Math.abs(digitAtlas.c());
      drawW = glyphW;
      drawH = glyphH;
      scaleY = 1.0F;
      scaleX = 1.0F;
   }

   /**
    * Works like setAtlas but divides by count instead of 11; spacing is left as it was.
    */
   public static void setAtlasDivided(k atlas, int count) {
      digitAtlas = atlas;
      glyphW = Math.abs(atlas.b()) / count;
      glyphH = Math.abs(digitAtlas.c());
      drawW = glyphW;
      drawH = glyphH;
      scaleY = 1.0F;
      scaleX = 1.0F;
   }

   /**
    * Treats maxValue itself as the digit count, whereas fitToBox counts the digits of its value.
    */
   public static void fitToBoxCount(int maxValue, int boxW, int boxH) {
      scaleY = 1.0F;
      scaleX = 1.0F;
      if (glyphW * maxValue > boxW) {
         scaleX = boxW * 1.0F / (glyphW * maxValue);
      }

      if (glyphH > boxH) {
         scaleY = boxH * 1.0F / glyphH;
      }

      drawW = (int)(glyphW * scaleX + 0.1F);
      drawH = (int)(glyphH * scaleY + 0.1F);
      spacing = 0.0F;
   }

   /**
    * Cell 10 goes at x, and each digit sits one cell further along, so digit i starts at x + (i +
    * 1) × (drawW + spacing).
    */
   public static void drawScore(e sb, int value, float x, float y) {
      String str = String.valueOf(value);
      sb.a(digitAtlas, x, y, (float)drawW, (float)drawH, 10 * glyphW, glyphW, glyphH);

      for (int i = 0; i < str.length(); ++i) {
         int digit = str.charAt(i) - 48;
         float posX = (i + 1) * (drawW + spacing) + x;
         sb.a(digitAtlas, posX, y, (float)drawW, (float)drawH, digit * glyphW, glyphW, glyphH);
      }

   }

   /**
    * Draws cell 10 and then the value padded to three digits, so 42 draws cell 10, 0, 4, 2.
    */
   public static void drawScoreFixed(e sb, int value, float x, float y) {
      String str = String.valueOf(value);
      sb.a(digitAtlas, x, y, (float)drawW, (float)drawH, 10 * glyphW, glyphW, glyphH);
      drawPadded(sb, str, drawW + spacing + x, y, 3);
   }
}
