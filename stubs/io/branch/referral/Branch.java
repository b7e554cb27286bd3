// Stand-in for io.branch.referral.Branch (io.branch.sdk.android:library): the real SDK opens a session
// with its servers on every activity start, and there is no network here, so this only gives an instance.
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }
}
