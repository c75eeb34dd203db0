/*
 * Handles the inventory query started by checkBilling, consuming an owned coin pack so that
 * ConsumeFinishedCallback credits its coins.
 */
package com.lantaren.sdw.monsterwar;

import android.util.Log;

import com.lantaren.sdw.monsterwar.billing.BillingResult;
import com.lantaren.sdw.monsterwar.billing.Inventory;
import com.lantaren.sdw.monsterwar.billing.InventoryListener;

final class InventoryQueryListener implements InventoryListener
{
    private MonsterWarActivity activity;

    InventoryQueryListener(MonsterWarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onQueryFinished(BillingResult result,
            Inventory inventory)
    {
        if (!result.isFailure())
        {
            // Checks skus in array order, hands only the first owned pack to consumeAsync, then
            // returns; any other owned pack waits for a later query.
            for (int i = 0; i < MonsterWarActivity.skus.length; i++)
            {
                if (inventory.hasPurchase(MonsterWarActivity.skus[i]))
                {
                    activity.billingHelper.consumeAsync(
                            inventory.getPurchase(MonsterWarActivity.skus[i]),
                            activity.consumeListener);
                    return;
                }
            }
        }
        else
        {
            Log.e("AS", "query result:" + result.getMessage());
        }
    }

}
