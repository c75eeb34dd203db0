/*
 * Integer identifiers for the app's drawable resources, one public constant per drawable name. The
 * values run consecutively from 0x7f020000 with no gaps, in the alphabetical order of the names as
 * spelled, so each constant equals 0x7f020000 plus its position in the list. MonsterWarActivity
 * uses loading as the background of its loading overlay. Code that refers to these by name rather
 * than by literal value stays correct if an entry is inserted and later values shift.
 */
package com.lantaren.sdw.monsterwar;

public final class R$drawable
{
    /**
     * Position 0 in the list, so it holds the base value itself.
     */
    public static final int activaiton_sign = 0x7f020000;

    public static final int block_attacked = 0x7f020001;

    public static final int block_damage = 0x7f020002;

    public static final int bomb = 0x7f020003;

    public static final int bomb_anim = 0x7f020004;

    public static final int boundcoin = 0x7f020005;

    /**
     * The four hit frames sit at consecutive values 0x7f020006 to 0x7f020009, followed by
     * boxblock_recovery at 0x7f02000a.
     */
    public static final int boxblock_hit1 = 0x7f020006;

    public static final int boxblock_hit2 = 0x7f020007;

    public static final int boxblock_hit3 = 0x7f020008;

    public static final int boxblock_hit4 = 0x7f020009;

    public static final int boxblock_recovery = 0x7f02000a;

    /**
     * The alphabetical order keeps entries with a shared prefix together: the cannon_ entries
     * activation, appear, boom, fire and ready run from 0x7f02000b to 0x7f02000f.
     */
    public static final int cannon_activation = 0x7f02000b;

    public static final int cannon_appear = 0x7f02000c;

    public static final int cannon_boom = 0x7f02000d;

    public static final int cannon_fire = 0x7f02000e;

    public static final int cannon_ready = 0x7f02000f;

    public static final int coin = 0x7f020010;

    public static final int crossbow_activation = 0x7f020011;

    public static final int crossbow_appear = 0x7f020012;

    public static final int crossbow_boom = 0x7f020013;

    public static final int crossbow_fire = 0x7f020014;

    public static final int crossbow_ready = 0x7f020015;

    public static final int dbcannonshell_boom = 0x7f020016;

    public static final int dm_arrows = 0x7f020017;

    public static final int dm_featured_game = 0x7f020018;

    public static final int dm_featured_game_48 = 0x7f020019;

    public static final int dm_featured_game_bg = 0x7f02001a;

    public static final int dm_featureview_layout_admob_arraw = 0x7f02001b;

    public static final int doublecannon_activation = 0x7f02001c;

    public static final int doublecannon_appear = 0x7f02001d;

    public static final int doublecannon_fire = 0x7f02001e;

    public static final int doublecannon_ready = 0x7f02001f;

    public static final int flashbox = 0x7f020020;

    public static final int flashweapon = 0x7f020021;

    public static final int frozengun_activation = 0x7f020022;

    public static final int frozengun_appear = 0x7f020023;

    public static final int frozengun_fire = 0x7f020024;

    public static final int frozengun_ready = 0x7f020025;

    public static final int grenade_anim = 0x7f020026;

    public static final int grenadebomb = 0x7f020027;

    public static final int iceshell_boom = 0x7f020028;

    public static final int iceshell_dis = 0x7f020029;

    public static final int icon = 0x7f02002a;

    public static final int itemtext_anim = 0x7f02002b;

    public static final int key_anim = 0x7f02002c;

    /**
     * Set by MonsterWarActivity.onCreate as the background of the loading ImageView, and removed
     * from it again in onDestroy.
     */
    public static final int loading = 0x7f02002d;

    public static final int lock = 0x7f02002e;

    public static final int locknomove = 0x7f02002f;

    public static final int mummy_v1_boom = 0x7f020030;

    public static final int mummy_v1_dead = 0x7f020031;

    public static final int mummy_v1_walk = 0x7f020032;

    public static final int mummy_v2_attack = 0x7f020033;

    public static final int mummy_v2_dead = 0x7f020034;

    public static final int mummy_v2_resurrection = 0x7f020035;

    public static final int mummy_v2_walk = 0x7f020036;

    public static final int newrecord = 0x7f020037;

    /**
     * Position 56, so 0x7f020000 + 0x38 = 0x7f020038.
     */
    public static final int obstaclehit1 = 0x7f020038;

    public static final int obstaclehit2 = 0x7f020039;

    public static final int obstaclehit3 = 0x7f02003a;

    public static final int obstaclehit4 = 0x7f02003b;

    public static final int obstracle_anim = 0x7f02003c;

    public static final int readygo = 0x7f02003d;

    public static final int rocker = 0x7f02003e;

    public static final int star = 0x7f02003f;

    /**
     * Sorted by its name as spelled, so it comes before stoneblock_attacked and takes 0x7f020040,
     * one below that entry.
     */
    public static final int stoenblock_damage = 0x7f020040;

    public static final int stoneblock_attacked = 0x7f020041;

    public static final int toxic_flag = 0x7f020042;

    public static final int toxicgun_activation = 0x7f020043;

    public static final int toxicgun_appear = 0x7f020044;

    public static final int toxicgun_fire = 0x7f020045;

    public static final int toxicgun_ready = 0x7f020046;

    public static final int toxicshell_boom = 0x7f020047;

    public static final int unlocking = 0x7f020048;

    /**
     * The vampire_ entries run from 0x7f020049 to 0x7f020051 in order of full name, so v1 and v2
     * variants of one action sit side by side.
     */
    public static final int vampire_appear_v2 = 0x7f020049;

    public static final int vampire_attack_v1 = 0x7f02004a;

    public static final int vampire_attack_v2 = 0x7f02004b;

    public static final int vampire_die_v1 = 0x7f02004c;

    public static final int vampire_die_v2 = 0x7f02004d;

    public static final int vampire_disappear_v2 = 0x7f02004e;

    public static final int vampire_v2_attack_ammo = 0x7f02004f;

    public static final int vampire_walk_v1 = 0x7f020050;

    public static final int vampire_walk_v2 = 0x7f020051;

    public static final int warn = 0x7f020052;

    public static final int win = 0x7f020053;

    public static final int wolf_attack = 0x7f020054;

    public static final int wolf_attack_v3 = 0x7f020055;

    public static final int wolf_die = 0x7f020056;

    public static final int wolf_die_v3 = 0x7f020057;

    public static final int wolf_magic_v3 = 0x7f020058;

    public static final int wolf_v2_attack = 0x7f020059;

    public static final int wolf_v2_dead = 0x7f02005a;

    public static final int wolf_v2_defense = 0x7f02005b;

    public static final int wolf_v2_defensewalk = 0x7f02005c;

    public static final int wolf_v2_walk = 0x7f02005d;

    public static final int wolf_v3_attack_ammo = 0x7f02005e;

    public static final int wolf_walk = 0x7f02005f;

    public static final int wolf_walk_v3 = 0x7f020060;

    /**
     * Last of 98 entries: position 97 is 0x61, giving 0x7f020061.
     */
    public static final int wrench_anim = 0x7f020061;
}
