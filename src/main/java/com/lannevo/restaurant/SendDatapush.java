/*
 * Calls doSelection on the DataNotificationEvent instance once on creation, then finishes without
 * showing a layout.
 */
package com.lannevo.restaurant;

import android.app.Activity;
import android.os.Bundle;

public class SendDatapush extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataNotificationEvent.getInstance().doSelection();

        finish();
    }
}
