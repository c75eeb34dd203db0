/*
 * Receives the result of a purchase flow started by launchPurchase and, unless it failed, consumes
 * the purchase.
 */
package com.lantaren.sdw.monsterwar;

import android.util.Log;
import android.widget.Toast;

import com.lantaren.sdw.monsterwar.billing.BillingResult;
import com.lantaren.sdw.monsterwar.billing.Purchase;
import com.lantaren.sdw.monsterwar.billing.PurchaseFinishedListener;

final class PurchaseFinishedCallback implements PurchaseFinishedListener
{

    private MonsterWarActivity activity;

    PurchaseFinishedCallback(MonsterWarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase)
    {
        // A failed flow returns here and never reaches consumeAsync.
        if (result.isFailure())
        {
            Toast.makeText(MonsterWarActivity.instance,
                    "Purchase interrupted. If money charged, reopen the game.",
                    Toast.LENGTH_LONG).show();
            Log.e("AS", "Error purchasing: " + result);
            return;
        }
        // Coins are not credited here; ConsumeFinishedCallback adds them only after the consume
        // reports success.
        activity.billingHelper.consumeAsync(purchase, activity.consumeListener);

    }
}
