package com.lantaren.sdw.monsterwar.billing;

/**
 * Told on the main thread whether the billing service could be bound and supports in-app items.
 */
public interface SetupFinishedListener
{
    /**
     * Code 3 means the service could not be bound or came back null.
     */
    void onSetupFinished(BillingResult result);
}
