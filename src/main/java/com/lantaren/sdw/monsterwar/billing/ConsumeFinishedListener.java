package com.lantaren.sdw.monsterwar.billing;

/**
 * Told on the main thread whether the store consumed the purchase.
 */
public interface ConsumeFinishedListener
{
    /**
     * The purchase is the one given to consumeAsync, whether or not the consume succeeded.
     */
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
