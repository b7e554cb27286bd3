/*
 * Hosts the order-history screen: a left list fragment, a right panel that starts as a
 * placeholder, and a from/to date range that the user picks in the restaurant's time zone. Picked
 * dates become epoch seconds at 00:00:01 of the chosen day and are kept in UserSelectFromSec and
 * UserSelectToSec. The submit button copies them to app and posts an EvtSubmit on the default
 * EventBus. Touching a date field opens a picker and sets a flag that names the field, and
 * onDateSet uses that flag to choose which bound to change, checking it against the other bound
 * held in calendar or calendarto. The activity also registers with DataNotificationEvent so pushed
 * data is shown as a dialog, and it unregisters in onDestroy.
 */
package com.lannevo.restaurant;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.dialog.DialogPushData;
import com.lannevo.event.EvtSubmit;
import com.lannevo.fragment.OrderHistoryLeftFragment;
import com.lannevo.fragment.OrderHistoryRightFragment;
import com.lannevo.fragment.StartOrderHistoryRightPanelFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class OrderHistoryActivity extends BaseActivity implements OrderHistoryLeftFragment.OnShowOrderhistoryrightPanelListener , DatePickerDialog.OnDateSetListener,DialogInterface.OnCancelListener,View.OnClickListener,View.OnTouchListener, DataNotificationEvent.MainScreenListener{
    /**
     * The chosen from-date in epoch seconds, 00:00:01 of that day in the restaurant zone. It is
     * copied to app only in onCreate and on submit.
     */
    private long UserSelectFromSec;
    /**
     * The chosen to-date in epoch seconds. onDateSet sets it to 00:00:01 of the picked day, while
     * the first value from onCreate is 00:01 today with the current second kept.
     */
    private long UserSelectToSec;
    DatePickerDialog datePickerDialog;
    /**
     * The upper bound checked when a from-date is picked. Until a to-date is accepted it holds the
     * instant at which onCreate ran, so a from-date later than that instant is rejected.
     */
    private Calendar calendarto;
    private LinearLayout llcross,ll_calendarTo,ll_calendarFrom;
    private TextView  tv_submitButton;
    EditText et_from,et_to;
    private TextInputLayout ll_from;


    public OrderHistoryLeftFragment florderhistoryleftpanel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reports are tagged only when a restaurant id is known, and the email slot holds
        // the screen name.
        if (app.getrestaurant_id() != null) {

            Crashlytics.setUserIdentifier(app.getrestaurant_id());
            Crashlytics.setUserEmail("OrderHistoryActivity");
            Crashlytics.setUserName(app.getrestaurant_name());
        }
            setContentView(R.layout.activity_orderhistory);
            // Registers for doAction callbacks. onDestroy sets the listener back to null.
            DataNotificationEvent.getInstance().setotherListener(this);

            tv_submitButton = findViewById(R.id.tv_submitButton);
            ll_calendarTo=findViewById(R.id.ll_calendarTo);
            ll_calendarFrom=findViewById(R.id.ll_calendarFrom);
            llcross=findViewById(R.id.llcross);
            et_from=findViewById(R.id.et_from);
            et_to=findViewById(R.id.et_to);
            ll_from=findViewById(R.id.ll_from);
            ll_from.setOnClickListener(this);
            et_from.setOnTouchListener(this);
            et_to.setOnTouchListener(this);
            tv_submitButton.setOnClickListener(this);
            llcross.setOnClickListener(this);

            tv_submitButton.setTypeface(getOpensansBold());

        // Adds the placeholder panel only when the container is empty, so after recreation a
        // second panel is not stacked over the restored one.
        if (getFragmentManager().findFragmentById(R.id.florderhistoryrightpanel) == null) {
            getFragmentManager().beginTransaction().add(R.id.florderhistoryrightpanel, new StartOrderHistoryRightPanelFragment()).commit();
        }

        // The left fragment is taken from the layout, not added by a transaction.
        florderhistoryleftpanel = (OrderHistoryLeftFragment) getFragmentManager()
                .findFragmentById(R.id.florderhistoryleftpanel);
        // TimeZone.getTimeZone falls back to GMT for an unknown zone id.
        TimeZone timeZone = TimeZone.getTimeZone(app.gettime_zone());
        calendar = Calendar.getInstance(timeZone);
        // Today's date in the restaurant zone. These fields set the starting date of both pickers
        // and are not changed after this, so each picker opens on today rather than on the field's
        // date. Month is zero-based.
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf =new SimpleDateFormat("EE,MMM dd,yyyy", Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        Date currentTime = calendar.getTime();
        calendarto=Calendar.getInstance();
        // Both fields start out showing today.
        et_from.setText(formatDateToString(currentTime, "EE,MMM dd,yyyy",app.gettime_zone()));
        et_to.setText(formatDateToString(currentTime, "EE,MMM dd,yyyy",app.gettime_zone()));
        System.out.println("formatDateToString"+formatDateToString(currentTime, "dd MMM yyyy hh:mm:ss a",app.gettime_zone())+"=================="+app.gettime_zone());
        // Only the hour, minute and second are set, so the current milliseconds remain, and
        // dividing by 1000 drops them. Example: 14:25:37.482 becomes 00:00:01.482, which truncates
        // to the second at 00:00:01.
        Calendar currentDate = Calendar.getInstance(timeZone);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 1);
        long mSeconds = currentDate.getTimeInMillis();
        UserSelectFromSec=mSeconds/1000;
        // calendar, the lower bound for a to-date pick, starts at this same second, so today is a
        // valid to-date.
        calendar.setTimeInMillis(UserSelectFromSec * 1000);
        // The default range is stored in app before any submit.
        app.setFromdateTimeStamp(UserSelectFromSec);
        System.out.println("ToDay=====a"+UserSelectFromSec);

        // The minute is set to 1 and the seconds are left as they are, so this value is 00:01 plus
        // the current second.
        Calendar currentDateto = Calendar.getInstance(timeZone);
        currentDateto.set(Calendar.HOUR_OF_DAY, 00);
        currentDateto.set(Calendar.MINUTE, 01);
        long mSeconds1 = currentDateto.getTimeInMillis();
        UserSelectToSec=mSeconds1/1000;
        app.setTodateTimeStamp(UserSelectToSec);
        System.out.println("ToDayto=====a"+UserSelectToSec);

        // Keeps the soft keyboard hidden as the screen opens.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_from.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        // Unregisters and empties the two history lists held on app. The close button empties the
        // same lists before finishing.
        DataNotificationEvent.getInstance().setotherListener(null);
        app.cateringOrderHs.clear();
        app.asapAndSchedule.clear();
        super.onDestroy();
    }

    @Override
    public void doAction() {
        dataPushDialog();
    }

    /**
     * Each call puts a new right fragment in place of the current panel and adds the swap to the
     * back stack, so the back key restores the previous panel.
     */
    @Override
    public void onClickShowOrderhistoryrightPanel() {
        OrderHistoryRightFragment orderHistoryRightFragment = new OrderHistoryRightFragment();
        getFragmentManager().beginTransaction().replace(R.id.florderhistoryrightpanel, orderHistoryRightFragment).addToBackStack(null).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llcross:
                app.cateringOrderHs.clear();
                app.asapAndSchedule.clear();
                finish();
                break;
            // The range is stored in app before EvtSubmit is posted, so it is already in place
            // when the event is delivered.
            case R.id.tv_submitButton:
                app.setFromdateTimeStamp(UserSelectFromSec);
                app.setTodateTimeStamp(UserSelectToSec);
                System.out.println("@@@@@FromDate=====frmApp"+app.getFromdateTimeStamp());
                System.out.println("@@@@@FromDate===todate==frmApp"+app.getTodateTimeStamp());
EventBus.getDefault().post(new EvtSubmit());

                break;

        }


    }

    /**
     * These flags mark which field's picker is open, and onDateSet reads them to choose the bound
     * to change.
     */
    private boolean toDate=false;
    private boolean fromDate = false;
    int Year , Month , Day ;
    /**
     * The from-date as a Calendar, used as the lower bound when a to-date is picked.
     */
    Calendar calendar;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

            case R.id.et_from:
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_from.getWindowToken(), 0);
                // The flag stops repeated touch events (down, move, up) from opening a second
                // dialog. The dialog is not cancelable from outside; onDateSet and onCancel (its
                // Cancel button) reset the flag.
                if(!fromDate) {
                    fromDate = true;
/*Year, Month, Day Variables Contains current date value in it.*/
                    datePickerDialog = DatePickerDialog.newInstance(OrderHistoryActivity.this, Year, Month, Day);
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.setOnCancelListener(this);
                    datePickerDialog.showYearPickerFirst(false);
                    datePickerDialog.setAccentColor(Color.parseColor("#ff8945"));
                    datePickerDialog.setTitle("Select Date From DatePickerDialog");
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
                break;
            case R.id.et_to:
                 imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_to.getWindowToken(), 0);
                if(!toDate) {
                    toDate = true;
/*Year, Month, Day Variables Contains current date value in it.*/
                    datePickerDialog = DatePickerDialog.newInstance(OrderHistoryActivity.this, Year, Month, Day);
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.setOnCancelListener(this);
                    datePickerDialog.showYearPickerFirst(false);
                    datePickerDialog.setAccentColor(Color.parseColor("#ff8945"));
                    datePickerDialog.setTitle("Select Date From DatePickerDialog");
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
                break;

        }
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The picker's Cancel button: no date was picked, so either field can open a picker again.
        toDate = false;
        fromDate = false;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "Selected Date : " + dayOfMonth + "-" + monthOfYear + "-" + year;
        if(toDate) {
            // clear() zeroes every field, milliseconds included, so the result is exactly 00:00:01
            // of the picked day in the restaurant zone.
            calendarto = Calendar.getInstance(TimeZone.getTimeZone(app.gettime_zone()));
            calendarto.clear();
            calendarto.set(Calendar.DATE, dayOfMonth);
            calendarto.set(Calendar.MONTH, monthOfYear);
            calendarto.set(Calendar.YEAR, year);
            calendarto.set(Calendar.HOUR_OF_DAY, 0);
            calendarto.set(Calendar.MINUTE, 0);
            calendarto.set(Calendar.SECOND, 1);
            long mSeconds = calendarto.getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("EE,MMM dd,yyyy", Locale.ENGLISH);
            // A to-date is kept only if it is not before the from-date. Example: a to-date on the
            // same day as the from-date compares equal and is accepted, but a day earlier shows
            // the toast.
            if (calendarto.getTimeInMillis() >= calendar.getTimeInMillis()) {
                UserSelectToSec = mSeconds / 1000;
                sdf.setTimeZone(TimeZone.getTimeZone(app.gettime_zone()));
                et_to.setText(sdf.format(calendarto.getTime()));
            } else {
                Toast.makeText(getApplicationContext(), "Invalid date selection.", Toast.LENGTH_LONG).show();
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE,MMM dd,yyyy", Locale.ENGLISH);
                try {
                    // On rejection, calendarto is rebuilt from the field's text, which this parser
                    // reads in the device's default zone at 00:00:00. A parse error is only
                    // logged.
                    calendarto.setTime(dateFormat.parse(et_to.getText().toString().trim()));
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
            System.out.println("@@@@@FromDate===todate"+UserSelectToSec);
            // Clearing the flag lets the to-field open a picker again.
            toDate=false;
        }
        else if(fromDate) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(app.gettime_zone()));
            calendar.clear();
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            long mSeconds = calendar.getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("EE,MMM dd,yyyy", Locale.ENGLISH);
            // A from-date is kept only if it is not after calendarto.
            if (calendarto.getTimeInMillis() >= calendar.getTimeInMillis()) {
                UserSelectFromSec = mSeconds / 1000;
                sdf.setTimeZone(TimeZone.getTimeZone(app.gettime_zone()));
                et_from.setText(sdf.format(calendar.getTime()));
            } else {
                Toast.makeText(getApplicationContext(), "Invalid date selection.", Toast.LENGTH_LONG).show();
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE,MMM dd,yyyy", Locale.ENGLISH);
                try {
                    // On rejection, calendar is rebuilt the same way from the from-field's text.
                    calendar.setTime(dateFormat.parse(et_from.getText().toString().trim()));
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
            System.out.println("@@@@@FromDate"+UserSelectFromSec);
            // Clearing the flag lets the from-field open a picker again.
            fromDate=false;
        }

    }

    /**
     * Expects app's push title to have at least seven '~'-separated parts: parts 0 to 5 and the
     * date in part 6 go to DialogPushData. With fewer parts the array index throws and the
     * exception is only logged, so no dialog is shown.
     */
    private void dataPushDialog() {
        try {
            if (app.getdatapushtitle() != null) {
                System.out.println("!!@@--" + " doaction s1");
                String msg = app.getdatapushtitle();
                System.out.println("datapush" + msg);
                String[] array = msg.split("~");
                String strDate = array[6];

                new DialogPushData(this, array[0], array[1], array[2], array[3], array[4], array[5], strDate).show();

                // The dialog is already showing at this point, so a date that does not match
                // dd-MM-yyyy HH:mm only logs an error. The parsed time is printed and not used
                // further.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                Date date = simpleDateFormat.parse(strDate);
                System.out.println("TimeStamp is " + date.getTime());

            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }
    /**
     * Formats date with the given pattern in the named zone, falling back to the device's zone
     * when the name is null or blank, and returns null for a null date. The pattern uses the
     * default locale.
     */
    public static String formatDateToString(Date date, String format, String timeZone) {
        // null check
        if (date == null)
            return null;
        // create SimpleDateFormat object with input format
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // default system timezone if passed null or empty
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            timeZone = Calendar.getInstance().getTimeZone().getID();
        }
        // set timezone to SimpleDateFormat
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        // return Date in required format with timezone as String
        return sdf.format(date);
    }

}
