// Stand-in for the store: its in-app billing service and buy screen, answering unpaid unless a test marks a sku paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Nothing is owned and every buy screen comes back cancelled, unless markPaid was called for the
 * sku: then the buy succeeds, the purchase is owned until consumed, and its JSON is signed with
 * the store's own key, made here and given to no one.
 */
public class StoreStandIn extends IInAppBillingService.Stub
        implements Application.ActivityLifecycleCallbacks
{
    private static final String BUY_ACTION = "com.android.vending.billing.StoreStandIn.BUY";

    private Application app;

    private Set<String> paid = new HashSet<String>();

    // sku -> { purchase JSON, signature, token }
    private Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    private KeyPair storeKey;

    // The activity in front, which the buy screen returns to.
    private Activity front;

    private StoreStandIn(Application app)
    {
        this.app = app;
    }

    /**
     * Under Robolectric, makes a new stand-in the service bound for the billing intent and the
     * receiver of its buy screens. Call before the game's activity is created. Robolectric is
     * reached by reflection, as stubs/ is built without it.
     */
    public static StoreStandIn install(Application app) throws Exception
    {
        final StoreStandIn store = new StoreStandIn(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        Object shadow = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", Application.class)
                .invoke(null, app);
        shadow.getClass().getMethod("setComponentNameAndServiceForBindServiceForIntent", Intent.class,
                ComponentName.class, IBinder.class).invoke(shadow, bind,
                new ComponentName("com.android.vending", StoreStandIn.class.getName()), store);
        app.registerActivityLifecycleCallbacks(store);
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                store.showBuyScreen(intent.getStringExtra("sku"), intent.getStringExtra("payload"));
            }
        }, new IntentFilter(BUY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        return store;
    }

    /**
     * From now on a buy of the sku is paid.
     */
    public synchronized void markPaid(String sku)
    {
        paid.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        // Only API version 3 with type inapp gives 0; subscriptions give 3 here, though the real
        // store supports them.
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken)
    {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Every owned sku comes back in one list whatever the type or continuation token, where
        // the real store can split a long list and return a continuation token.
        for (Map.Entry<String, String[]> e : owned.entrySet())
        {
            skus.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /**
     * Answers with the buy screen for the sku, as a PendingIntent; 7 if the sku is owned.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload)
    {
        Bundle bundle = new Bundle();
        if (owned.containsKey(sku))
        {
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }
        Intent screen = new Intent(BUY_ACTION).setPackage(app.getPackageName()).putExtra("sku", sku)
                .putExtra("payload", developerPayload);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(app, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        for (Map.Entry<String, String[]> e : owned.entrySet())
        {
            if (e.getValue()[2].equals(purchaseToken))
            {
                owned.remove(e.getKey());
                return 0;
            }
        }
        return 8;
    }

    /**
     * The buy screen: the player leaves it at once, cancelled unless the sku is paid. Its answer
     * goes to the front activity's onActivityResult under the request code it was started with.
     */
    private synchronized void showBuyScreen(String sku, String payload)
    {
        Intent answer = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        answer.putExtra("RESPONSE_CODE", 1);
        if (paid.contains(sku))
        {
            try
            {
                String token = UUID.randomUUID().toString();
                String json = new JSONObject().put("orderId", "standin." + token)
                        .put("packageName", app.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", payload).put("purchaseToken", token).toString();
                if (storeKey == null)
                {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    // The key is made here, so a check of these signatures against the app's
                    // public key fails, while the real store's purchases pass it.
                    storeKey = generator.generateKeyPair();
                }
                Signature signer = Signature.getInstance("SHA1withRSA");
                signer.initSign(storeKey.getPrivate());
                signer.update(json.getBytes(StandardCharsets.UTF_8));
                String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                owned.put(sku, new String[] { json, signature, token });
                answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                        .putExtra("INAPP_DATA_SIGNATURE", signature);
                resultCode = Activity.RESULT_OK;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        try
        {
            Object shadow = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", Activity.class)
                    .invoke(null, front);
            Object request = shadow.getClass().getMethod("getLastIntentSenderRequest").invoke(shadow);
            int requestCode = request.getClass().getField("requestCode").getInt(request);
            shadow.getClass().getMethod("callOnActivityResult", int.class, int.class, Intent.class)
                    .invoke(shadow, requestCode, resultCode, answer);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        front = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
