/*
 * Integer identifiers for four string resources, listed by name rather than by value.
 */
package com.lantaren.sdw.monsterwar;

public final class R$string
{
    public static final int app_name = 0x7f040001;

    public static final int game_id = 0x7f040003;

    public static final int game_name = 0x7f040002;

    public static final int hello = 0x7f040000;
}
