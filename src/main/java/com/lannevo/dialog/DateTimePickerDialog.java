/*
 * Lets the user pick a date and a time, and accepts the choice only if it is later than now plus
 * one minute. An accepted time becomes epoch seconds in utcsce, is stored through
 * app.setCuatomUtcSec, is sent to the listener's onSuccess, and then the dialog closes. A rejected
 * pick shows a toast and calls onSuccess(0), and the dialog stays open, so one dialog can report
 * several results.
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

public class DateTimePickerDialog extends Dialog {
	private BaseActivity baseActivity;
	OnDataChanged listner;
	Date selectedDate;

	TextView textView;
	DatePicker datePicker;
	TimePicker timePicker;
	Calendar calendar;

	Date currentDate;
	public long utcsce;

	public DateTimePickerDialog(final BaseActivity baseActivity,
			OnDataChanged listner) {
		super(baseActivity);
		this.baseActivity = baseActivity;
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

			calendar = Calendar.getInstance();

			final Button button = findViewById(R.id.button1);
			button.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				public void onClick(View v) {
					// The current moment plus one minute is the earliest time that will be
					// accepted. Epoch millis are the same in any zone.
					Calendar gmtCalendar = Calendar.getInstance(TimeZone
							.getTimeZone("UTC"));
					gmtCalendar.add(Calendar.MINUTE, 1);

					// clear() drops seconds and milliseconds, so the result lands exactly on the
					// picked minute.
					calendar.clear();
					calendar.set(Calendar.YEAR, datePicker.getYear());
					calendar.set(Calendar.DAY_OF_MONTH,
							datePicker.getDayOfMonth());
					calendar.set(Calendar.MONTH, datePicker.getMonth());
					calendar.set(Calendar.HOUR_OF_DAY,
							timePicker.getCurrentHour());
					calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

					// The times are compared in seconds. For example, at 09:59:10 the limit is
					// 10:00:10, so a pick of 10:00 is rejected and a pick of 10:01 is accepted.
					if (validateTime(gmtCalendar.getTimeInMillis() / 1000,
							calendar.getTimeInMillis() / 1000)) {
						SimpleDateFormat s = new SimpleDateFormat(
								"dd/MM/yyyy hh:mm a");
						Date date = calendar.getTime();
						utcsce = calendar.getTimeInMillis() / 1000;

						textView.setText(s.format(date));
						baseActivity.app.setCuatomUtcSec(DateTimePickerDialog.this.utcsce);
						listner.onSuccess(utcsce);
						dismiss();
					} else {
						Toast.makeText(
								baseActivity,
								"Invalid date and time selection. Please pick a future date and time.",
								Toast.LENGTH_SHORT).show();
						// 0 tells the listener the pick was rejected. The user can try again, and
						// that can call onSuccess a second time.
						listner.onSuccess(0);
					}
				}
			});
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Returns true only when to is strictly after from.
	 */
	private boolean validateTime(long from, long to) {
		if (to > from) {
			return true;
		}
		return false;
	}

}
