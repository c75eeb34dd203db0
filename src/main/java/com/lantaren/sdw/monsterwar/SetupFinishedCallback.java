/*
 * Records in the activity's billingReady flag whether billing setup succeeded; that flag gates
 * checkBilling and launchPurchase.
 */
package com.lantaren.sdw.monsterwar;

import android.util.Log;

import com.lantaren.sdw.monsterwar.billing.BillingResult;
import com.lantaren.sdw.monsterwar.billing.SetupFinishedListener;

final class SetupFinishedCallback implements SetupFinishedListener
{
    private MonsterWarActivity activity;

    SetupFinishedCallback(MonsterWarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResult result)
    {

        if (result.isSuccess())
        {
            // The flag must be set before checkBilling runs, because checkBilling returns without
            // querying while it is false.
            activity.billingReady = true;
            Log.d("AS", "Setup successful. Querying inventory.");
            activity.checkBilling();
        }
        else
        {
            activity.billingReady = false;
            Log.e("AS", "Problem setting up In-app Billing: " + result);
        }
    }
}
