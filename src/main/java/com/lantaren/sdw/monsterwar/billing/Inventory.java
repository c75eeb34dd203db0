/*
 * Maps each sku to its Purchase. BillingHelper's query fills it, and the inventory listener reads
 * it. It keeps one purchase per sku: a later add for the same sku replaces the earlier one.
 */
package com.lantaren.sdw.monsterwar.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases, by sku.
 */
public class Inventory
{
    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku)
    {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase)
    {
        purchases.put(purchase.getSku(), purchase);
    }
}
