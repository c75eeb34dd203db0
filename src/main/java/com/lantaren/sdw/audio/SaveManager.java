/*
 * Keeps player progress in static fields and moves it to and from Android SharedPreferences,
 * storing most arrays as digit strings or comma-separated numbers. init must run first to open the
 * preferences. load reads everything except coinNum and purchase, which loadBasics reads. save
 * writes every field in one commit, while addCoins writes only the coins and the purchase flag.
 */
package com.lantaren.sdw.audio;

import android.app.Activity;
import android.content.SharedPreferences;

import com.xs.game.level.WaveSpawner;

public final class SaveManager {
   public static boolean purchased;
   public static boolean[] sceneStates = new boolean[4];
   public static int[] unlockedSmallLevels = new int[3];
   /**
    * Three tables of 16 entries each; star entries are stored and parsed as one character each, so
    * they must stay within 0–9.
    */
   public static int[][] starGrid = new int[3][16];
   public static int[][] bestScores = new int[3][16];
   public static int selectedPropId;
   public static int[] packageProps = new int[4];
   public static int coinNum;
   public static int starNum;
   public static boolean[] propLocked = new boolean[5];
   public static int[] propCounts = new int[5];
   public static int selectedWeaponId;
   public static int[] weaponPowers = new int[5];
   public static int[] weaponLevels = new int[5];
   public static boolean musicEnabled;
   public static boolean soundEnabled;
   public static int[] hintDisplay = new int[19];
   public static int wave;
   public static int endlessMaxScore;
   public static int endlessScore;
   public static boolean[] helpButtons = new boolean[4];
   private static SharedPreferences prefs;

   /**
    * Loops that read a string character by character run over the stored string's length, so a
    * stored string longer than its array throws; hintDisplay instead reads all 19 positions and
    * needs at least that many characters.
    */
   public static void load() {
      // Commas are skipped and every other character fills the next cell in row order, so the 17th
      // digit lands in starGrid[1][0].
      String stars = prefs.getString("star", "0000000000000000,0000000000000000,0000000000000000,");
      int cell = -1;

      for (int i = 0; i < stars.length(); ++i) {
         if (stars.charAt(i) != ',') {
            ++cell;
            starGrid[cell / 16][cell % 16] = stars.charAt(i) - 48;
         }
      }

      for (int i = 0; i < bestScores.length; ++i) {
         String scores = prefs.getString("bestScore" + i, "0");
         // A stored "0", the default, means no scores have been saved for this table yet.
         if (scores.equals("0")) {
            for (int j = 0; j < bestScores[i].length; ++j) {
               bestScores[i][j] = 0;
            }
         } else {
            // the entry of table i also holds the values of all earlier tables
            String[] parts = scores.split(",");
            for (int j = 0; j < bestScores[i].length; ++j) {
               bestScores[i][j] = Integer.parseInt(parts[i * 16 + j]);
            }
         }
      }

      String scenes = prefs.getString("stateScene", "1000");
      for (int i = 0; i < scenes.length(); ++i) {
         sceneStates[i] = scenes.charAt(i) == '1';
      }

      // save writes a trailing comma ("1,0,0,"), which String.split drops, so the default and
      // saved forms parse the same way.
      String[] levels = prefs.getString("unLockSmallLevel", "1,0,0").split(",");
      for (int i = 0; i < unlockedSmallLevels.length; ++i) {
         unlockedSmallLevels[i] = Integer.parseInt(levels[i]);
      }

      selectedPropId = prefs.getInt("selectedPropId", 1);
      String props = prefs.getString("packageProp", "0000");
      for (int i = 0; i < props.length(); ++i) {
         packageProps[i] = props.charAt(i) - 48;
      }

      starNum = prefs.getInt("starNum", 0);
      String locked = prefs.getString("propLockedInfo", "11111");
      for (int i = 0; i < locked.length(); ++i) {
         // Any character other than '0' counts as locked, whereas scene and help flags need
         // exactly '1'.
         propLocked[i] = locked.charAt(i) != '0';
      }

      String[] counts = prefs.getString("propNum", "0,0,0,0,0").split(",");
      for (int i = 0; i < counts.length; ++i) {
         propCounts[i] = Integer.parseInt(counts[i]);
      }

      selectedWeaponId = prefs.getInt("selectedWeaponId", 1);
      String powers = prefs.getString("weaponPower", "12122");
      for (int i = 0; i < powers.length(); ++i) {
         weaponPowers[i] = powers.charAt(i) - 48;
      }

      String weaponLevelText = prefs.getString("weaponLevel", "11111");
      for (int i = 0; i < weaponLevelText.length(); ++i) {
         weaponLevels[i] = weaponLevelText.charAt(i) - 48;
      }

      musicEnabled = prefs.getBoolean("music", true);
      soundEnabled = prefs.getBoolean("sound", true);
      String hints = prefs.getString("hintDisplay", "0000000000000000000");
      for (int i = 0; i < hintDisplay.length; ++i) {
         hintDisplay[i] = hints.charAt(i) - 48;
      }

      wave = prefs.getInt("wave", 1);
      endlessMaxScore = prefs.getInt("endlessModelMaxScore", 0);
      endlessScore = prefs.getInt("endlessModelScore", 0);
      String help = prefs.getString("helpBtn", "1111");
      for (int i = 0; i < help.length(); ++i) {
         helpButtons[i] = help.charAt(i) == '1';
      }
   }

   public static void loadBasics() {
      coinNum = prefs.getInt("coinNum", 5);
      starNum = prefs.getInt("starNum", 0);
      purchased = prefs.getBoolean("purchase", false);
   }

   /**
    * Adds v, marks purchased, and commits just those two keys at once instead of waiting for save.
    */
   public static void addCoins(int v) {
      coinNum += v;
      purchased = true;
      SharedPreferences.Editor e = prefs.edit();
      e.putInt("coinNum", coinNum);
      e.putBoolean("purchase", purchased);
      e.commit();
   }

   /**
    * Writes every field and commits once. It also folds WaveSpawner.clearedCount into endlessScore
    * and then zeroes it, so each cleared count is added only once however often save runs.
    */
   public static void save() {
      SharedPreferences.Editor editor = prefs.edit();
      StringBuffer stars = new StringBuffer();
      for (int i = 0; i < starGrid.length; ++i) {
         for (int j = 0; j < starGrid[i].length; ++j) {
            // Appending an int writes its decimal form, so only values 0–9 keep the
            // one-character-per-cell layout that load expects; the same holds for packageProps,
            // weaponPowers, weaponLevels and hintDisplay.
            stars.append(starGrid[i][j]);
         }
         stars.append(',');
      }
      editor.putString("star", stars.toString());

      // the buffer is not cleared, so each entry also holds the earlier tables
      StringBuffer scores = new StringBuffer();
      for (int i = 0; i < bestScores.length; ++i) {
         for (int j = 0; j < bestScores[i].length; ++j) {
            scores.append(bestScores[i][j]);
            scores.append(',');
         }
         editor.putString("bestScore" + i, scores.toString());
      }

      StringBuffer scenes = new StringBuffer();
      for (int i = 0; i < sceneStates.length; ++i) {
         if (sceneStates[i]) {
            scenes.append(1);
         } else {
            scenes.append(0);
         }
      }
      editor.putString("stateScene", scenes.toString());

      StringBuffer levels = new StringBuffer();
      for (int i = 0; i < unlockedSmallLevels.length; ++i) {
         levels.append(unlockedSmallLevels[i]);
         levels.append(",");
      }
      editor.putString("unLockSmallLevel", levels.toString());
      editor.putInt("selectedPropId", selectedPropId);

      StringBuffer props = new StringBuffer();
      for (int i = 0; i < packageProps.length; ++i) {
         props.append(packageProps[i]);
      }
      editor.putString("packageProp", props.toString());
      editor.putInt("coinNum", coinNum);
      editor.putInt("starNum", starNum);

      StringBuffer locked = new StringBuffer();
      for (int i = 0; i < propLocked.length; ++i) {
         if (propLocked[i]) {
            locked.append(1);
         } else {
            locked.append(0);
         }
      }
      editor.putString("propLockedInfo", locked.toString());

      StringBuffer counts = new StringBuffer();
      for (int i = 0; i < propCounts.length; ++i) {
         counts.append(propCounts[i]);
         counts.append(',');
      }
      editor.putString("propNum", counts.toString());
      editor.putInt("selectedWeaponId", selectedWeaponId);

      StringBuffer powers = new StringBuffer();
      for (int i = 0; i < weaponPowers.length; ++i) {
         powers.append(weaponPowers[i]);
      }
      editor.putString("weaponPower", powers.toString());

      StringBuffer weaponLevelText = new StringBuffer();
      for (int i = 0; i < weaponLevels.length; ++i) {
         weaponLevelText.append(weaponLevels[i]);
      }
      editor.putString("weaponLevel", weaponLevelText.toString());
      editor.putBoolean("music", musicEnabled);
      editor.putBoolean("sound", soundEnabled);

      StringBuffer hints = new StringBuffer();
      for (int i = 0; i < hintDisplay.length; ++i) {
         hints.append(hintDisplay[i]);
      }
      editor.putString("hintDisplay", hints.toString());
      editor.putInt("wave", wave);
      editor.putInt("endlessModelMaxScore", endlessMaxScore);
      endlessScore += WaveSpawner.clearedCount;
      editor.putInt("endlessModelScore", endlessScore);
      WaveSpawner.clearedCount = 0;
      editor.putBoolean("purchase", purchased);

      StringBuffer help = new StringBuffer();
      for (int i = 0; i < helpButtons.length; ++i) {
         if (helpButtons[i]) {
            help.append(1);
         } else {
            help.append(0);
         }
      }
      editor.putString("helpBtn", help.toString());
      editor.commit();
   }

   public static void init(Activity activity) {
      // Must run before any other method here, because they all use prefs.
      prefs = activity.getSharedPreferences("fileName", 0);
   }
}
