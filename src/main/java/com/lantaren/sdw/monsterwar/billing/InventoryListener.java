package com.lantaren.sdw.monsterwar.billing;

/**
 * Told on the main thread what the store says the player owns.
 */
public interface InventoryListener
{
    /**
     * On failure, the inventory holds whatever was read before the failing page or item.
     */
    void onQueryFinished(BillingResult result, Inventory inventory);
}
