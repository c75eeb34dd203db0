package com.lantaren.sdw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startReachesMainMenu() throws Exception
    {
        GameHarness game = new GameHarness();
        System.out.println(game.status());
        game.idle(7);
        System.out.println(game.status());
        assertEquals("MainMenuScreen", game.screen());
    }
}
