package com.lannevo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs. It adds no content; subclasses set their own layout and call
 * super.onClick(v) from their click handlers.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }
}
