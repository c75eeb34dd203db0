/*
 * Calls must follow an order: construct, call prepare, call startSetup and wait for its result,
 * and only then query, buy or consume. The service field, which the connection callback sets, is
 * shared by every store call. The main-thread handler carries every result back. Queries and
 * consumes each run on a new thread. A buy flow runs through the activity: launchPurchaseFlow
 * stores its listener, and handleActivityResult delivers the answer to it and then clears it.
 * dispose unbinds and drops that pending listener.
 */
package com.lantaren.sdw.monsterwar.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service (API version 3, item type "inapp"). Every result
 * reaches its listener on the main thread. A purchase counts only if the store's signature over
 * its JSON verifies against the key given to the constructor; a missing or unusable key or
 * signature fails.
 */
public class BillingHelper
{
    /**
     * handleActivityResult recognises its own answer only by this code, so the activity must not
     * use it for other requests.
     */
    private static final int REQUEST_CODE = 10001;

    // The helper's own failure codes; the store's codes are 0 and up.
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int SEND_INTENT_FAILED = -1004;
    /**
     * Given when the buy screen returns RESULT_CANCELED, which shows up in the log as response
     * -1005.
     */
    private static final int USER_CANCELLED = -1005;

    private Context context;

    /**
     * Base64 text of an X.509 RSA public key; if it is null, verify returns false for every
     * purchase.
     */
    private String key;

    /**
     * Null until prepare runs, and every result is posted through it, so prepare must come before
     * any call that delivers a result.
     */
    private Handler mainHandler;

    /**
     * Kept so that dispose can unbind with the same connection object.
     */
    private ServiceConnection connection;

    /**
     * Set when the service connects and cleared on disconnect or dispose; every store call goes
     * through it.
     */
    private IInAppBillingService service;

    /**
     * The listener of the single pending buy flow: launching another flow replaces it, and it is
     * cleared once its result is delivered.
     */
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64Key)
    {
        // The application context is used for both bindService and unbindService, so the two calls
        // use the same context.
        this.context = context.getApplicationContext();
        this.key = base64Key;
    }

    /**
     * Readies the handler that hands results to the main thread. Called once before startSetup.
     */
    public void prepare()
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Binds the store's billing service and asks whether it supports in-app items.
     */
    public void startSetup(final SetupFinishedListener listener)
    {
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                // A null binder gives a null interface, which is reported below with the same code
                // 3 that a failed bind gets.
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try
                {
                    if (service == null)
                    {
                        result = new BillingResult(3, "Billing service unavailable on device.");
                    }
                    else
                    {
                        int response = service.isBillingSupported(3, context.getPackageName(),
                                "inapp");
                        // 0 counts as success; any other store code is passed on unchanged in the
                        // result.
                        result = new BillingResult(response, response == 0 ? "Setup successful."
                                : "Error checking for billing v3 support.");
                    }
                }
                catch (RemoteException e)
                {
                    result = new BillingResult(REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing.");
                }
                final BillingResult setupResult = result;
                // Posted, like every other result, so the listener always runs on the main looper.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onSetupFinished(setupResult);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // Later store calls see a null service until the service connects again.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The intent names the store's package so that only the store's service is bound.
        intent.setPackage("com.android.vending");
        // If bindService returns false, no connection callback will ever arrive, so the failure is
        // posted here directly.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onSetupFinished(new BillingResult(3,
                            "Billing service unavailable on device."));
                }
            });
        }
    }

    /**
     * Asks the store, on a worker thread, for every owned item, page by page.
     */
    public void queryInventoryAsync(final InventoryListener listener)
    {
        // The store calls block on IPC and may loop over several pages, so they run off the main
        // thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The inventory reaches the listener even on failure and then holds whatever pages
                // were added before the error.
                final Inventory inventory = new Inventory();
                final BillingResult result = queryPurchases(inventory);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onQueryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    private BillingResult queryPurchases(Inventory inventory)
    {
        try
        {
            // A null token asks for the first page.
            String token = null;
            do
            {
                Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", token);
                int response = owned.getInt("RESPONSE_CODE");
                if (response != 0)
                {
                    return new BillingResult(response,
                            "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists run in parallel: the signature at index i belongs to the purchase
                // JSON at index i.
                for (int i = 0; i < data.size(); i++)
                {
                    // A single bad signature stops the whole query with -1003; items added before
                    // it stay in the inventory.
                    if (!verify(data.get(i), signatures.get(i)))
                    {
                        return new BillingResult(VERIFICATION_FAILED,
                                "Signature verification failed for an owned item.");
                    }
                    inventory.addPurchase(new Purchase(data.get(i)));
                }
                // The store returns a continuation token while more pages remain; a null token
                // ends the loop.
                token = owned.getString("INAPP_CONTINUATION_TOKEN");
            }
            while (token != null);
            return new BillingResult(0, "Inventory refresh successful.");
        }
        catch (RemoteException e)
        {
            return new BillingResult(REMOTE_EXCEPTION,
                    "Remote exception while refreshing inventory.");
        }
        catch (JSONException e)
        {
            return new BillingResult(BAD_RESPONSE,
                    "Error parsing JSON response while refreshing inventory.");
        }
    }

    /**
     * Starts the store's buy screen for the sku. Its answer comes back through the activity's
     * onActivityResult to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, PurchaseFinishedListener listener)
    {
        BillingResult failure;
        try
        {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
            int response = buy.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                // Stored before the buy screen starts, so that handleActivityResult can find it
                // when the answer arrives.
                purchaseListener = listener;
                act.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE,
                        new Intent(), 0, 0, 0);
                // On success nothing is delivered now; the result arrives later through
                // handleActivityResult.
                return;
            }
            failure = new BillingResult(response, "Unable to buy item " + sku + ".");
        }
        catch (IntentSender.SendIntentException e)
        {
            failure = new BillingResult(SEND_INTENT_FAILED, "Failed to send intent.");
        }
        catch (RemoteException e)
        {
            failure = new BillingResult(REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow.");
        }
        // Failures go to the listener passed in, on the main thread, with a null purchase.
        deliverPurchase(listener, failure, null);
    }

    /**
     * Reads the buy screen's answer. Returns false for a request that is not the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes are left to the activity's own handling.
        if (requestCode != REQUEST_CODE)
        {
            return false;
        }
        BillingResult result;
        Purchase purchase = null;
        // The checks run in order: a cancel, then a non-OK result or missing data, then the
        // store's code, then the signature, then parsing. A cancel therefore always gives -1005,
        // whatever the data holds.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            result = new BillingResult(USER_CANCELLED, "User canceled.");
        }
        else if (resultCode != Activity.RESULT_OK || data == null)
        {
            result = new BillingResult(BAD_RESPONSE, "Problem purchasing item.");
        }
        else if (data.getIntExtra("RESPONSE_CODE", 0) != 0)
        {
            result = new BillingResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        }
        else if (!verify(data.getStringExtra("INAPP_PURCHASE_DATA"),
                data.getStringExtra("INAPP_DATA_SIGNATURE")))
        {
            result = new BillingResult(VERIFICATION_FAILED, "Signature verification failed.");
        }
        else
        {
            try
            {
                // The JSON is parsed only after its signature has verified.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
                result = new BillingResult(0, "Success");
            }
            catch (JSONException e)
            {
                result = new BillingResult(BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        deliverPurchase(purchaseListener, result, purchase);
        // Cleared after posting, so a second result for the same flow has no listener to go to.
        purchaseListener = null;
        return true;
    }

    private void deliverPurchase(final PurchaseFinishedListener listener, final BillingResult result,
            final Purchase purchase)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Asks the store, on a worker thread, to consume the purchase so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener)
    {
        // Same reason for a worker thread as in queryInventoryAsync: consumePurchase is a blocking
        // store call.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BillingResult result;
                try
                {
                    // Consumes by the token read from the purchase JSON; 0 means the store
                    // consumed it.
                    int response = service.consumePurchase(3, context.getPackageName(),
                            purchase.getToken());
                    result = new BillingResult(response, response == 0 ? "Successful consume of sku "
                            + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                }
                catch (RemoteException e)
                {
                    result = new BillingResult(REMOTE_EXCEPTION,
                            "Remote exception while consuming.");
                }
                final BillingResult consumeResult = result;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds the service and drops the pending buy flow's listener.
     */
    public void dispose()
    {
        // The null check makes a second dispose skip the unbind.
        if (connection != null)
        {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
        purchaseListener = null;
    }

    /**
     * True only if the signature is the store's SHA1withRSA signature over the JSON, checked with
     * the X.509 public key that key holds in Base64.
     */
    private boolean verify(String json, String signature)
    {
        // A missing key, JSON or signature fails without any crypto being attempted.
        if (key == null || json == null || signature == null)
        {
            return false;
        }
        try
        {
            Signature check = Signature.getInstance("SHA1withRSA");
            // The key is decoded and rebuilt on every call.
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            check.update(json.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            // Bad Base64, a malformed key or a bad signature encoding all count as failed
            // verification.
            return false;
        }
    }
}
