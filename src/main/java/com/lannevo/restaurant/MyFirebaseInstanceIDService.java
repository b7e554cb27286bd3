/*
 * Each refreshed FCM token is handed to the UpdateFCMToken activity in the TOKEN extra.
 */
package com.lannevo.restaurant;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * On a new FCM registration token, UpdateFCMToken sends it to the backend.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Intent intent = new Intent(this, UpdateFCMToken.class);
        intent.putExtra("TOKEN", refreshedToken);
        // A service has no task of its own, so starting an activity from it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
