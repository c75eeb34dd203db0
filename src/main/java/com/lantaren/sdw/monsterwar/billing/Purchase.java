package com.lantaren.sdw.monsterwar.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase JSON: its sku and the token that consumes it.
 */
public class Purchase
{
    private String sku;

    private String token;

    Purchase(String json) throws JSONException
    {
        JSONObject o = new JSONObject(json);
        // Both keys are required. A missing key throws JSONException, which the helper reports as
        // BAD_RESPONSE.
        sku = o.getString("productId");
        token = o.getString("purchaseToken");
    }

    public String getSku()
    {
        return sku;
    }

    String getToken()
    {
        return token;
    }
}
