package com.lantaren.sdw;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's host here: starts MonsterWarActivity as the launcher does and plays the file named by
 * -Dtaps, one line at a time (tap x y, drag x1 y1 x2 y2, back, wait seconds; the view's pixels),
 * printing after each line the screen shown, the coins and the level progress saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHost
{
    @Test
    public void play() throws Exception
    {
        GameHarness game = new GameHarness();
        System.out.println("start: " + game.status());
        // The path comes from the taps system property; without it Paths.get gets null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("taps"))))
        {
            // Words are split on any run of spaces; numbers are the view's pixels, as tap and drag
            // take them as given.
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("tap"))
                game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            else if (w[0].equals("drag"))
                game.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
            else if (w[0].equals("back"))
                game.back();
            else if (w[0].equals("wait"))
                game.idle(Double.parseDouble(w[1]));
            else
                continue;
            System.out.println(line.trim() + ": " + game.status());
        }
    }
}
