// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging is not served):
// a Service whose onMessageReceived(RemoteMessage) the app overrides; a run calls it to deliver a push.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
