// Stand-in for com.crashlytics.android.Crashlytics (crashlytics is not served; there is no crash report
// service here): the user details and exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    static final String TAG = "Crashlytics";

    private static final Crashlytics instance = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name: " + name);
    }

    public static void logException(Throwable throwable) {
        instance.core.logException(throwable);
    }
}
