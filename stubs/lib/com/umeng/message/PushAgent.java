// Stand-in for Umeng push's PushAgent: no push service; the device gets a random token on first use.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    private final String token = java.util.UUID.randomUUID().toString();

    public String getRegistrationId() {
        return token;
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
