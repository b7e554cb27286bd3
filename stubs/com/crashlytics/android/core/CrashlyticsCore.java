// Stand-in for com.crashlytics.android.core.CrashlyticsCore (crashlytics is not served): logs the
// exception instead of reporting it.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
