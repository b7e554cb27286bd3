package com.lannevo.restaurant;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lannevo.applicarion.MyApplication;

import java.util.Map;

/**
 * Receives data pushes. The push is stored as
 * title~picture_url~sound~click_action~body~tag~expiry (expiry as "MM-dd-yyyy HH:mm"), the form
 * the screens' dataPushDialog splits, and SendDatapush tells the listening screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            String datapush = data.get("title") + "~" + data.get("picture_url") + "~" + data.get("sound")
                    + "~" + data.get("click_action") + "~" + data.get("body") + "~" + data.get("tag")
                    + "~" + data.get("expiry");

            MyApplication app = (MyApplication) getApplication();
            app.setdatapushtitle(datapush);

            Intent intent = new Intent(this, SendDatapush.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
