// Stand-in for the Getui push SDK (not served by any registry): hands the app a client id and records message feedback.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_FEEDBACK = "feedback";
    // Action code the app's receiver handles as "client id received".
    private static final int ACTION_CLIENT_ID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real SDK, which gets its client id from Getui's service, this stub makes a random
     * one and broadcasts it at once.
     */
    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }

        String packageName = context.getPackageName();
        Intent intent = new Intent("com.igexin.sdk.action." + packageName);
        intent.setPackage(packageName);
        intent.putExtra("action", ACTION_CLIENT_ID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid,
            int actionid) {
        if (taskid == null || taskid.isEmpty() || messageid == null || messageid.isEmpty()) {
            return false;
        }
        // Feedback is kept locally, not sent to Getui.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One "taskid,messageid,actionid" line per feedback.
        String feedback = prefs.getString(KEY_FEEDBACK, "")
                + taskid + "," + messageid + "," + actionid + "\n";
        return prefs.edit().putString(KEY_FEEDBACK, feedback).commit();
    }
}
