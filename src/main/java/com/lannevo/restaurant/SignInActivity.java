/*
 * Signs a business user in: the form's email and password are checked, posted as a JSON-RPC login
 * request over OkHttp, and the returned custom token is exchanged with Firebase Auth before the
 * token, business user id and restaurant keys are stored in the shared app object. The server's
 * restaurant_count then decides the route: zero or several restaurants open the restaurant list,
 * while exactly one reads that restaurant's record from the Realtime Database "restaurant" node
 * and registers the device's FCM token through sentUpdatedFcmToken, which opens the tablet or
 * phone main screen. A saved login skips the form entirely in onCreate. A battery receiver
 * registered in onCreate and unregistered in onDestroy keeps the app's battery level current, and
 * connectivity changes drive an error banner whose slide state lives in isUp.
 */
package com.lannevo.restaurant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.dialog.DialogForgotPassword;
import com.lannevo.model.Restaurant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.maksim88.passwordedittext.PasswordEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the sign-in button, the forgot-password link and the
 * retry action of the network banner.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SignInActivity";
    private EditText etusername;
    private PasswordEditText etPassword;
    private Button btn_signin;
    /**
     * Content type of both POST bodies, the login request and the FCM token update.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * restaurant_key and restaurant_name are overwritten for each element of the login reply's
     * "restaurant" array, so they end with the last element's values; with [{"id":"a"},{"id":"b"}]
     * restaurant_key ends as "b". An element without "id" is added under the previous element's
     * key, or under "" when it is the first.
     */
    private String current_menu_id = null, name = null, restaurant_key = "", restaurant_name = "";
    private FirebaseDatabase database;
    /**
     * Points at the "restaurant" node; assigned at the end of onCreate and used by the
     * single-restaurant path of the login reply.
     */
    private DatabaseReference myRef;
    private FirebaseAuth mAuth;
    private TextInputLayout il_username, il_password;
    private TextView tvForgotpassword;
    /**
     * Last battery percentage computed by mBroadcastReceiver, also pushed to the app object as a
     * string.
     */
    private int mProgressStatus = 0;
    /**
     * Application context used both to register and to unregister the battery receiver, since the
     * two calls must use the same context.
     */
    private Context mContext;
    /**
     * True while the network banner is slid up; set when a disconnect is reported and cleared by a
     * successful retry.
     */
    private boolean isUp;
    private TextView network_err_msg, retry_action;
    private LinearLayout ll_error_msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);

        // Relaunched from the launcher while a task already exists: keep the existing one
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Returning here skips every view lookup and the receiver registration, so those
            // fields stay null for this instance.
            finish();
            return;
        }

        etusername = findViewById(R.id.etusername);
        etPassword = findViewById(R.id.etPassword);
        btn_signin = findViewById(R.id.btn_signin);
        il_username = findViewById(R.id.il_username);
        il_password = findViewById(R.id.il_password);
        tvForgotpassword = findViewById(R.id.tvForgotpassword);

        etusername.setCursorVisible(true);
        etPassword.setCursorVisible(true);

        network_err_msg = findViewById(R.id.network_err_msg);
        retry_action = findViewById(R.id.retry_action);
        ll_error_msg = findViewById(R.id.ll_error_msg);

        network_err_msg.setTypeface(getOpensansRegular());
        retry_action.setTypeface(getOpensansBold());

        // The banner starts hidden; only onNetworkConnectionChanged makes it visible.
        ll_error_msg.setVisibility(View.GONE);

        retry_action.setOnClickListener(this);

        etPassword.setTypeface(getOpensansLight());
        etusername.setTypeface(getOpensansLight());
        btn_signin.setTypeface(getOpensansBold());
        tvForgotpassword.setTypeface(getOpensansRegular());
        tvForgotpassword.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        mContext = this.getApplicationContext();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering, not only on the next change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, filter);
        checkConnection();
        System.out.println("@@@logout!!" + app.getLoginStatus() + "id====" + app.getrestaurant_id() + "name==" + app.getrestaurant_name() + "menuid" + app.getcurrent_menu_id() + "Business==" + app.getSelectBusinessStatus() + app.getisnewOrderComming());

        // With a saved login, a previously selected business goes straight to MainActivity on
        // tablets or MobileMainActivity on phones; without one both device types go to
        // RestaurantListActivity. finish() does not end onCreate, so the database setup below
        // still runs.
        if (app.getLoginStatus()) {
            if (app.getSelectBusinessStatus()) {
                System.out.println("status!!" + app.getSelectBusinessStatus());
                if (isTablet()) {
                    Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SignInActivity.this, MobileMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (isTablet()) {
                    Intent intent = new Intent(SignInActivity.this, RestaurantListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(SignInActivity.this, RestaurantListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }

        // Set here so myRef is ready before any click can start a login.
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("restaurant");
    }

    /**
     * Hides the keyboard only when some view holds focus, because the window token comes from that
     * focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_signin:

                // Offline taps only show a toast; no validation or request happens.
                if (getConnectivityStatus()) {
                    // The early returns stop at the first failing field, so only that field's
                    // error is shown.
                    if (!validateEmail()) {
                        return;
                    }

                    if (!validatePassword()) {
                        return;
                    }
                    if (validateEmail() && validatePassword()) {
                        try {

                            JSONObject jsonRequest = new JSONObject();
                            jsonRequest.put("ver", "2.0");
                            jsonRequest.put("build_no", Constant.appDetails.android_app_build);
                            jsonRequest.put("jsonrpc", "2.0");

                            JSONObject params = new JSONObject();
                            params.put("email", etusername.getText().toString().trim());
                            params.put("password", etPassword.getText().toString().trim());
                            jsonRequest.put("params", params);
                            loginTask(jsonRequest.toString());
                            // Disabled to block repeat taps while the request is in flight; the
                            // network failure, the error reply, the failed Firebase sign-in and
                            // the end of the success branches turn it back on.
                            btn_signin.setEnabled(false);
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                        }
                    }
                } else {
                    Toast.makeText(SignInActivity.this, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.tvForgotpassword:
                DialogForgotPassword dialogForgotPassword = new DialogForgotPassword(SignInActivity.this);
                dialogForgotPassword.show();
                break;

            // When connected, the banner is hidden and slid down. When still offline with the
            // banner up, it slides down and is slid up again after 1000 ms, so it stays visible
            // and isUp stays true.
            case R.id.retry_action:
                if (getConnectivityStatus()) {
                    ll_error_msg.setVisibility(View.GONE);
                    if (isUp) {
                        slideDown(ll_error_msg);
                        isUp = false;
                    }
                } else {
                    if (isUp) {
                        slideDown(ll_error_msg);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slideUp(ll_error_msg);
                            }
                        }, 1000);

                    }
                }
                break;


        }
    }

    /**
     * Starts the "login_api" performance trace, which each callback stops, shows the progress bar
     * and enqueues the POST. OkHttp runs these callbacks on a background thread, which is why
     * button changes are posted with runOnUiThread.
     */
    private void loginTask(String jsonRequest) {

        try {
            Trace myTrace = FirebasePerformance.getInstance().newTrace("login_api");
            myTrace.start();
            OkHttpClient client = new OkHttpClient();
            showProgressBar();
            RequestBody body = RequestBody.create(JSON, jsonRequest);
            Request rawRequest = new Request.Builder()
                    .url(Constant.Url.Loginurl)
                    .post(body).build();

            client.newCall(rawRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    myTrace.stop();
                    dismissProgressBar();
                    Crashlytics.getInstance().core.logException(e);
                    SignInActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            btn_signin.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {

                        // The response body can be read only once, so it is read into a string
                        // before parsing.
                        String responseStr = response.body().string();
                        System.out.println("responce##sign##logurl");
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // A "result" object carries "ftkn", a Firebase custom token; the
                        // completion listener is scoped to this activity and runs on the main
                        // thread.
                        if (jsonObject.has("result")) {

                            final JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                            FirebaseAuth.getInstance().signInWithCustomToken(jsonObjectResult.getString("ftkn"))
                                    .addOnCompleteListener(SignInActivity.this, new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {

                                            if (task.isSuccessful()) {
                                                try {
                                                    // The stored token is later sent as the Bearer
                                                    // credential of the FCM update; a missing "token",
                                                    // "restaurant_count", "business_user_id" or
                                                    // "restaurant" key throws and lands in the catch
                                                    // further down.
                                                    app.setToken(jsonObjectResult.getString("token"));
                                                    int restaurant_count = jsonObjectResult.getInt("restaurant_count");
                                                    String business_userId = jsonObjectResult.getString("business_user_id");
                                                    app.setbusiness_user_id(business_userId);
                                                    JSONArray jsonArray = jsonObjectResult.getJSONArray("restaurant");
                                                    // Cleared before refilling so an earlier sign-in's
                                                    // restaurants don't remain in the shared list.
                                                    app.restaurant.clear();
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObjectrestaurant = jsonArray.getJSONObject(i);
                                                        if (jsonObjectrestaurant.has("name")) {
                                                            restaurant_name = jsonObjectrestaurant.getString("name");
                                                        }

                                                        if (jsonObjectrestaurant.has("id")) {
                                                            restaurant_key = jsonObjectrestaurant.getString("id");
                                                        }
                                                        app.restaurant.add(new Restaurant(restaurant_key));
                                                    }

                                                    // Routing uses the server's restaurant_count, not
                                                    // the array length: 0 or more than 1 opens the
                                                    // restaurant list (for example 3 goes to the list),
                                                    // and only exactly 1 loads details and registers the
                                                    // FCM token.
                                                    if (restaurant_count == 0) {
                                                        app.setLoginStatus(true);
                                                        openRestaurantListPage();
                                                    } else if (restaurant_count == 1) {

                                                        app.setLoginStatus(true);
                                                        // Once the read of the whole node completes, each
                                                        // stored restaurant key gets its own single-value
                                                        // read of its child.
                                                        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                for (int i = 0; i < app.restaurant.size(); i++) {

                                                                    // These child reads finish asynchronously, so the
                                                                    // steps after the loop run without waiting for the
                                                                    // menu id or time zone to be stored.
                                                                    myRef.child(app.restaurant.get(i).getRestaurant_key()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                            // getValue yields null for a missing child, so a
                                                                            // restaurant without "current_menu_id" stores a null
                                                                            // menu id.
                                                                            name = (String) dataSnapshot.child("name").getValue();
                                                                            current_menu_id = (String) dataSnapshot.child("current_menu_id").getValue();
                                                                            app.setcurrent_menu_id(current_menu_id);
                                                                            // The time zone is only replaced when the child
                                                                            // exists; toString accepts non-string values.
                                                                            if (dataSnapshot.child("time_zone").exists()) {
                                                                                app.settime_zone(dataSnapshot.child("time_zone").getValue().toString());
                                                                            }


                                                                        }

                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {

                                                                            System.out.println(databaseError);
                                                                            Toast.makeText(getApplicationContext(), "Request not Completed", Toast.LENGTH_LONG).show();
                                                                        }
                                                                    });

                                                                }

                                                                dismissProgressBar();
                                                                // These values come from the parsing loop, so they
                                                                // describe the last array element.
                                                                app.setrestaurant_id(restaurant_key);
                                                                app.setrestaurant_name(restaurant_name);
                                                                try {
                                                                    // FCM update envelope uses ver "1.0", unlike the
                                                                    // login's "2.0", and sends the restaurant id with
                                                                    // the device's instance-id token.
                                                                    JSONObject jsonRequestfcm = new JSONObject();
                                                                    jsonRequestfcm.put("ver", "1.0");
                                                                    jsonRequestfcm.put("jsonrpc", "2.0");
                                                                    jsonRequestfcm.put("build_no", Constant.appDetails.android_app_build);

                                                                    JSONObject params = new JSONObject();
                                                                    params.put("restaurant_id", restaurant_key);
                                                                    params.put("fcm_reg_token", FirebaseInstanceId.getInstance().getToken());
                                                                    jsonRequestfcm.put("params", params);

                                                                    // Connectivity is checked again because the database
                                                                    // reads take time; offline, only a toast is shown
                                                                    // and the user stays on this screen.
                                                                    if (getConnectivityStatus()) {
                                                                        sentUpdatedFcmToken(jsonRequestfcm.toString());
                                                                    } else {
                                                                        Toast.makeText(getApplicationContext(), "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();

                                                                    }

                                                                } catch (Exception e) {
                                                                    Crashlytics.getInstance().core.logException(e);
                                                                }

                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError error) {

                                                                dismissProgressBar();
                                                                Log.w("TAG", "getUser:onCancelled", error.toException());
                                                                Crashlytics.getInstance().core.logException(error.toException());
                                                            }
                                                        });


                                                    } else if (restaurant_count > 1) {

                                                        app.setLoginStatus(true);
                                                        openRestaurantListPage();

                                                    }
                                                    // Runs after every restaurant_count branch; for 0 or
                                                    // more than 1 the activity is already finishing.
                                                    SignInActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            btn_signin.setEnabled(true);
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    System.out.println("!!@@@@@" + e);
                                                    Crashlytics.getInstance().core.logException(e);
                                                }

                                            } else if (!task.isSuccessful()) {
                                                dismissProgressBar();
                                                Log.w("SignInActivity", "signInWithCustomToken", task.getException());
                                                Toast.makeText(getApplicationContext(),
                                                        "Authentication failed.",
                                                        Toast.LENGTH_SHORT).show();
                                                btn_signin.setEnabled(true);
                                            }
                                        }
                                    });
                        } else {
                            // A reply with neither "result" nor "error" throws here and ends in the
                            // catch below.
                            dismissProgressBar();
                            // An error reply's "message" text is shown as a toast on the UI
                            // thread.
                            JSONObject jsonError = jsonObject.getJSONObject("error");
                            String msg = jsonError.getString("message");

                            SignInActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SignInActivity.this, msg, Toast.LENGTH_LONG).show();
                                    btn_signin.setEnabled(true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        dismissProgressBar();
                        Crashlytics.getInstance().core.logException(e);
                        SignInActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                btn_signin.setEnabled(true);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building or enqueueing the request, before any callback can
            // run.
            Crashlytics.getInstance().core.logException(e);
            SignInActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    btn_signin.setEnabled(true);
                }
            });
        }
    }

    /**
     * Distinguishes an empty field from a malformed address: "" gets the first message, "abc" the
     * second. On success setErrorEnabled(false) clears any previous error from the layout.
     */
    private boolean validateEmail() {
        String email = etusername.getText().toString().trim();

        if (email.isEmpty()) {
            il_username.setError("Please enter your email address");
            return false;
        } else if (!isValidEmail(email)) {

            il_username.setError("Please enter your valid email address");
            return false;
        } else {

            il_username.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only rejects a password that is blank after trimming; no length or content rule applies.
     */
    private boolean validatePassword() {
        if (etPassword.getText().toString().trim().isEmpty()) {
            il_password.setError("Please enter your Password");
            return false;
        } else {

            il_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The empty check guards null as well; Patterns.EMAIL_ADDRESS must match the whole string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Converts the battery level to a whole percentage: level 45 with scale 100 gives 45.0 and
     * stores "45"; level 3 with scale 4 gives 75. The cast truncates, so 45.9 becomes 45.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int rawlevel = intent.getIntExtra("status", -1);
            int scale = intent.getIntExtra("scale", -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float percentage = ((float) level / scale) * 100.0f;
            mProgressStatus = (int) percentage;
            app.setBatterylevel(String.valueOf(mProgressStatus));
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Clears activities above the list screen and finishes this one, so Back does not return to
     * the sign-in form.
     */
    private void openRestaurantListPage() {
        dismissProgressBar();
        Intent intent = new Intent(SignInActivity.this, RestaurantListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the device's FCM token with the login token as a Bearer header, under the
     * "update_fcm_reg_token_api" trace. A "result" reply marks the business as selected and opens
     * the main screen; an "error" reply only shows its message.
     */
    private void sentUpdatedFcmToken(String jsonRequest) {
        try {
            Trace myTrace = FirebasePerformance.getInstance().newTrace("update_fcm_reg_token_api");
            myTrace.start();
            showProgressBar();
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonRequest);
            Request rawRequest = new Request.Builder()
                    .url(Constant.Url.UPDATEFCMTOKEN)
                    .addHeader("Authorization", "Bearer " + app.getToken())
                    .post(body).build();

            client.newCall(rawRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // Network failure only logs; login status is already true, and the user stays
                    // on this screen.
                    myTrace.stop();
                    dismissProgressBar();

                    Crashlytics.getInstance().core.logException(e);

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {

                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject.has("result")) {
                            dismissProgressBar();
                            // The result object's content is not read; the presence of "result" is
                            // enough to continue.
                            final JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                            if (isTablet()) {
                                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // On tablets the whole task is cleared and the main screen starts
                                // a new one; phones only clear activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // This flag is what lets a later onCreate with a saved login skip
                                // directly to the main screen.
                                app.setSelectBusinessStatus(true);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SignInActivity.this, MobileMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                app.setSelectBusinessStatus(true);
                                startActivity(intent);
                                finish();
                            }
                        } else if (jsonObject.has("error")) {
                            dismissProgressBar();
                            JSONObject jsonError = jsonObject.getJSONObject("error");
                            final String message = jsonError.getString("message");
                            SignInActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SignInActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        dismissProgressBar();
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Only disconnects are handled here: the banner is shown and slid up once, and repeated
     * disconnect events don't animate it again because isUp is already true. Reconnection leaves
     * the banner as is until retry is tapped.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);

        if (!isConnected) {
            ll_error_msg.setVisibility(View.VISIBLE);
            if (!isUp) {
                slideUp(ll_error_msg);
            }
            System.out.println("@@@@========@@@@@here");
            isUp = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mContext is null when onCreate returned before registering the receiver.
        if (mContext != null) {
            // Unregistered from the same application context used in onCreate.
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }


}
