// Stand-in for Umeng analytics' MobclickAgent: no service; events only go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs, unlike Umeng's agent, which uploads sessions and errors.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "onProfileSignIn " + userId);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError " + error);
    }

    public static void reportError(Context context, Throwable e) {
        Log.w(TAG, "reportError", e);
    }
}
