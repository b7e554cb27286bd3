/*
 * Lets the user pick a date and time and accepts the pick only if it lies more than a minute in
 * the future. On the button press the picker values are assembled into a Calendar and compared as
 * epoch seconds. A valid pick is stored through the app and passed to the OnDataChanged listener
 * before the dialog closes. An invalid pick shows a toast, sends 0 to the listener and leaves the
 * dialog open.
 */
package com.lannevo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TabDateTimePickerDialog extends Dialog {
    /**
     * Epoch seconds of the last accepted pick; it keeps its default of 0 until a valid selection
     * is made.
     */
    public long utcsce;
    TextView textView;
    Date currentDate, selectedDate;
    DatePicker datePicker;
    TimePicker timePicker;
    Calendar calendar;
    /**
     * Receives the accepted epoch seconds, or 0 when a pick is rejected, so implementers must
     * treat 0 as "no valid time".
     */
    OnDataChanged listner;
    private BaseActivity baseActivity;

    public TabDateTimePickerDialog(BaseActivity activity, OnDataChanged listner) {
        super(activity);
        baseActivity = activity;
        this.listner = listner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.datetimepickerdialog);
            textView = findViewById(R.id.textView1);
            datePicker = findViewById(R.id.datePicker1);
            timePicker = findViewById(R.id.timePicker1);
            // Uses the device's default time zone, so the picker values are read as local
            // wall-clock time.
            calendar = Calendar.getInstance();
            Button button = findViewById(R.id.button1);

            button.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onClick(View arg0) {
                    // This is the threshold instant of now plus one minute. The UTC zone does not
                    // change getTimeInMillis, which is zone-independent, so the comparison is
                    // between absolute instants.
                    Calendar adjustedCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    adjustedCal.add(Calendar.MINUTE, 1);

                    // clear() resets every field, so seconds and milliseconds are zero. At
                    // 10:00:30 the threshold is 10:01:30, so picking 10:01 (10:01:00) is rejected
                    // and 10:02 is accepted.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, datePicker.getYear());
                    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    // DatePicker months are 0-based like Calendar.MONTH, so the value is passed
                    // through unchanged. Field order does not matter because the Calendar resolves
                    // its fields on read.
                    calendar.set(Calendar.MONTH, datePicker.getMonth());
                    calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    boolean is_valid = validateTime(adjustedCal.getTimeInMillis() / 1000, calendar.getTimeInMillis() / 1000);
                    if (is_valid) {
                        // The confirmation text uses a 12-hour clock with an AM/PM marker, for
                        // example "05/03/2024 02:15 PM".
                        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        Date picked = calendar.getTime();
                        utcsce = calendar.getTimeInMillis() / 1000;
                        String strDate = sdfDate.format(picked);
                        textView.setText(strDate);
                        // The accepted value is saved to the app before the listener is told, so
                        // the listener can already read it from there.
                        baseActivity.app.setCuatomUtcSec(utcsce);
                        listner.onSuccess(utcsce);
                        dismiss();
                    } else {
                        Toast.makeText(baseActivity, "Invalid date and time selection. Please pick a future date and time.", Toast.LENGTH_SHORT).show();
                        listner.onSuccess(0);
                    }
                }

            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Strictly later only, so a pick equal to the threshold second is rejected.
     */
    private boolean validateTime(long current_time, long selected_time) {
        if (selected_time > current_time) return true;
        else return false;
    }
}
