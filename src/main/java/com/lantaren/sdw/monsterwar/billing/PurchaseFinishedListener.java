package com.lantaren.sdw.monsterwar.billing;

/**
 * Told on the main thread how a buy flow ended. The purchase is null unless the result is a
 * success.
 */
public interface PurchaseFinishedListener
{
    /**
     * Result codes are the store's own or the helper's negative codes.
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
