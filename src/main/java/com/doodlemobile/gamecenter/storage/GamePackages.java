/*
 * Holds two public mode values and a private default mode. isSupportedGame reports whether a
 * package name exactly matches one of ten fixed names.
 */
package com.doodlemobile.gamecenter.storage;

/**
 * 检测支持的游戏包名.
 * 
 */
public final class GamePackages {
	/* 软件. */
	public static int MODE_APPS = 0;
	/* 游戏. */
	public static int MODE_GAMES = 1;
	/* 默认值. */
	private static int DEFAULT_MODE = 2;

	/**
	 * 判断是否为支持的游戏包名.
	 * 
	 * @param pgkName
	 *            游戏包名.
	 * @return 结果.
	 */
	public static boolean isSupportedGame(String pgkName) {
		// Matching is exact and case-sensitive. A null name throws NullPointerException, because
		// equals is called on it.
		return pgkName.equals("com.tapglider") || pgkName.equals("x.JewelsDeluxe")
				|| pgkName.equals("com.threed.bowling") || pgkName.equals("com.wordsmobile.RollerBall")
				|| pgkName.equals("com.a1.game.vszombies") || pgkName.equals("com.sniper.activity")
				|| pgkName.equals("com.shootbubble.bubbledexlue") || pgkName.equals("com.forthblue.pool")
				|| pgkName.equals("com.candydroid.breakblock") || pgkName.equals("com.junerking.ninjia");
	}
}
