// Stand-in for com.google.firebase.perf.metrics.Trace (firebase-perf is not served): logs how long it ran.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long startTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        Log.d("FirebasePerformance", "trace " + name + " started");
    }

    /**
     * Only logs the duration; the real Trace reports it to Firebase.
     */
    public void stop() {
        Log.d("FirebasePerformance", "trace " + name + " stopped after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
