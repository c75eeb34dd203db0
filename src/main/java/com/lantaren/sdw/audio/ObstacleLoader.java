/*
 * Places the fixed obstacles of the current level. It maps the level prefix and index to an entry
 * of levelLayouts, parses that entry's space-separated row,column pairs, adds an Obstacle for each
 * pair to the world's obstacle and entity lists, and marks its cell occupied. Nothing is placed in
 * tutorial mode, for an unknown prefix, or for the first fourteen entries, which are empty.
 */
package com.lantaren.sdw.audio;

import com.lantaren.sdw.entity.GameWorld;
import com.lantaren.sdw.entity.Obstacle;
import com.lantaren.sdw.screen.GameScreen;

public final class ObstacleLoader {
   private static String[] levelLayouts = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "4,1 4,4 4,7", "4,2 4,4 4,6", "3,1 3,2 3,3", "3,5 3,6 3,7", "3,1 3,3 3,5", "3,2 3,4 3,6", "3,3 3,5 3,7", "3,1 3,4 3,7", "3,2 3,4 3,6", "3,3 3,4 3,5", "3,1 3,2 3,6 3,7", "3,1 3,3 3,5 3,7", "3,1 3,2 3,3 3,4", "3,2 3,3 3,4 3,5", "3,3 3,4 3,5 3,6", "3,4 3,5 3,6 3,7", "3,1 3,2 3,4 3,6 3,7", "3,1 3,3 3,4 3,6 3,7", "3,1 3,4 3,7", "3,2 3,4 3,6", "3,1 4,3 4,3 3,7", "3,1 4,3 4,5 3,7", "3,1 4,2 3,3 4,4", "3,2 4,3 3,4 4,5", "4,3 3,4 3,4 4,6", "4,4 3,5 3,6 4,7", "4,1 4,2 4,6 4,7", "4,1 4,3 4,5 4,7", "4,1 4,2 4,3 4,4", "4,2 4,3 4,4 4,5", "4,3 4,4 4,4 4,6", "4,4 4,5 4,6 4,7", "4,1 4,2 4,3 4,6 4,7", "4,1 4,3 4,4 4,6 4,7"};

   public static void loadLevel(GameWorld world) {
      if (!GameWorld.tutorialMode) {
         int index = 0;
         // Entries are 1-based and laid end to end, with prefix 2 adding 16 and prefix 3 adding
         // 32; for example, level_2_ with levelIndex 3 gives index 19 and reads levelLayouts[18],
         // "3,1 3,3 3,5".
         if (GameScreen.levelPrefix.equals("level_1_")) {
            index = GameScreen.levelIndex;
         } else if (GameScreen.levelPrefix.equals("level_2_")) {
            index = GameScreen.levelIndex+16;
         } else if (GameScreen.levelPrefix.equals("level_3_")) {
            index = GameScreen.levelIndex+32;
         }

         String layout;
         // Any index outside 1 to the array length falls back to the first entry, which is empty.
         if (index > 0 && index <= levelLayouts.length) {
            layout = levelLayouts[index - 1];
         } else {
            layout = levelLayouts[0];
         }

         if (!layout.equals("")) {
            String[] items = layout.split(" ");

            for (int i = 0; i < items.length; ++i) {
               // Each pair is one digit, a comma and one digit, both 1-based: "4,7" gives row 3
               // and column 6. The Obstacle constructor takes the column before the row.
               int row = items[i].charAt(0) - 1 - 48;
               int col = items[i].charAt(2) - 1 - 48;
               Obstacle obs = new Obstacle(col, row, world.gameState.context, world.gameState);
               world.obstacles.add(obs);
               world.entities.add(obs);
               world.occupied[row][col] = true;
            }
         }
      }
   }
}
