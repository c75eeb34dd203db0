// Stand-in for the Flurry analytics SDK: it keeps the session and its events in memory and logs them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent
{
    private static final String TAG = "FlurryAgent";

    /** The API key of the open session, or null when none is open. */
    public static String sessionKey;

    public static final List<String> events = new ArrayList<String>();

    /** onStartSession */
    public static void a(Context context, String apiKey)
    {
        sessionKey = apiKey;
        Log.i(TAG, "session started: " + apiKey);
    }

    /** onEndSession */
    public static void a(Context context)
    {
        sessionKey = null;
        Log.i(TAG, "session ended");
    }

    /** logEvent */
    public static void a(String event)
    {
        events.add(event);
        Log.i(TAG, "event: " + event);
    }

    /** logEvent */
    public static void b(String event)
    {
        events.add(event);
        Log.i(TAG, "event: " + event);
    }
}
