/*
 * Integer identifiers for nine layout resources, numbered consecutively in the alphabetical order
 * of their names.
 */
package com.lantaren.sdw.monsterwar;

public final class R$layout
{
    /**
     * Inflated by MonsterWarActivity.onCreate as the ad container laid over the game surface.
     */
    public static final int adview = 0x7f030000;

    public static final int dm_featureview_layout = 0x7f030001;

    public static final int dm_featureview_layout2 = 0x7f030002;

    public static final int dm_featureview_layout_icon = 0x7f030003;

    public static final int dm_featureview_layout_small = 0x7f030004;

    public static final int dm_fullscreen_layout = 0x7f030005;

    public static final int dm_moregames_layout = 0x7f030006;

    public static final int dm_moregames_layout_pro = 0x7f030007;

    public static final int main = 0x7f030008;
}
