/*
 * Turns integer message codes into calls on the activity: codes 1 and 2 control the full-screen
 * ad, 3 to 8 open screens or toggle the ad banner and loading image, and 10 to 15 start a coin
 * purchase. A Handler built without a Looper argument runs on the thread that created it, here
 * MonsterWarActivity.onCreate, so the view changes these cases make happen on that thread.
 */
package com.lantaren.sdw.monsterwar;

import android.os.Handler;
import android.os.Message;

public final class ActivityHandler extends Handler
{
    /**
     * Target of every non-static case; set once in the constructor.
     */
    private MonsterWarActivity activity;

    public ActivityHandler(MonsterWarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 1:
                MonsterWarActivity.destroyFullScreen();
                break;
            case 2:
                MonsterWarActivity.setFullScreenInactive();
                break;
            case 3:
                activity.openMoreGames();
                break;
            case 4:
                activity.openMarket();
                break;
            case 5:
                activity.showAdView();
                break;
            case 6:
                activity.hideAdView();
                break;
            case 7:
                activity.showLoading();
                break;
            case 8:
                activity.hideLoading();
                break;
            // 10 to 15 buy the coin packs in the order of skus
            case 10:
                activity.launchPurchase(MonsterWarActivity.skus[0]);
                break;
            case 11:
                activity.launchPurchase(MonsterWarActivity.skus[1]);
                break;
            case 12:
                // Example: what = 12 reaches skus[2], so launchPurchase receives "sku_coin_1200".
                activity.launchPurchase(MonsterWarActivity.skus[2]);
                break;
            case 13:
                activity.launchPurchase(MonsterWarActivity.skus[3]);
                break;
            case 14:
                activity.launchPurchase(MonsterWarActivity.skus[4]);
                break;
            case 15:
                activity.launchPurchase(MonsterWarActivity.skus[5]);
                break;
            // Code 9 and any code outside 1 to 15 land here and are ignored.
            default:
                break;
        }

    }
}
