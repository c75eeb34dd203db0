/*
 * Receives the result of consuming a coin-pack purchase. On success it credits the matching coin
 * amount through SaveManager and records an analytics event; on failure it only warns the user and
 * logs. Purchases reach it right after buying, via PurchaseFinishedCallback, and at startup, via
 * InventoryQueryListener.
 */
package com.lantaren.sdw.monsterwar;

import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.monsterwar.billing.BillingResult;
import com.lantaren.sdw.monsterwar.billing.ConsumeFinishedListener;
import com.lantaren.sdw.monsterwar.billing.Purchase;

final class ConsumeFinishedCallback implements ConsumeFinishedListener
{

    private MonsterWarActivity activity;

    ConsumeFinishedCallback(MonsterWarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result)
    {
        if (result.isSuccess())
        {
            Toast.makeText(MonsterWarActivity.instance, "Purchase successful.",
                    Toast.LENGTH_LONG).show();
            FlurryAgent.a("MonsterWar--------------------Purchase  successful");

            String skuId = purchase.getSku();
            if (skuId != null)
            {
                // Linear search over skus, where the first equal entry gives the index into
                // coinAmounts: "sku_coin_2500" matches index 3 and adds 2500 coins. An unknown sku
                // adds nothing but is still logged below.
                for (int i = 0; i < MonsterWarActivity.skus.length; i++)
                {
                    if (skuId.equals(MonsterWarActivity.skus[i]))
                    {
                        SaveManager.addCoins(MonsterWarActivity.coinAmounts[i]);
                        break;
                    }
                }
                try
                {
                    FlurryAgent.b("In-App Billing Event: " + skuId);
                }
                catch (Exception ex)
                {
                    Log.e("AS", "Flurry on Event Error: " + ex.toString());
                }
            }
        }
        else
        {
            // No coins are added here; a purchase that is still owned is consumed again by the
            // inventory query after the next billing setup.
            Toast.makeText(MonsterWarActivity.instance,
                    "Purchase interrupted. If money charged, reopen the game.",
                    Toast.LENGTH_LONG).show();
            Log.e("AS", "Error consume: " + result);

        }
    }
}
