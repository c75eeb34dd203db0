/*
 * Integer identifiers for view ids. The names are listed alphabetically but their values are not
 * in that order, so nothing should assume the two orders match.
 */
package com.lantaren.sdw.monsterwar;

public final class R$id
{
    /**
     * Looked up with findViewById after the adview layout has been added; the activity null-checks
     * the result before toggling the banner.
     */
    public static final int adview = 0x7f050000;

    public static final int category = 0x7f05000d;

    public static final int dm_moregames_linelayout = 0x7f050009;

    public static final int dm_moregames_title = 0x7f05000b;

    public static final int dm_moregames_webview = 0x7f05000c;

    public static final int feature_companyname = 0x7f050005;

    public static final int feature_gamename = 0x7f050004;

    public static final int feature_image = 0x7f050003;

    public static final int featurebar = 0x7f050002;

    public static final int featuregame_text = 0x7f050006;

    public static final int featurescreen_image = 0x7f050008;

    public static final int featureview = 0x7f050001;

    public static final int layout_pagerbar = 0x7f050010;

    public static final int location = 0x7f050007;

    public static final int pagebar = 0x7f050011;

    public static final int pager = 0x7f050012;

    public static final int title = 0x7f05000a;

    public static final int tv_title_apps = 0x7f05000f;

    public static final int tv_title_game = 0x7f05000e;

    public static final int webview1 = 0x7f050013;

    public static final int webview2 = 0x7f050014;
}
