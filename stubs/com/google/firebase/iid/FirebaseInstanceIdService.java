// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid is not served): a Service
// whose onTokenRefresh() the app overrides; a run calls it to stand for a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
