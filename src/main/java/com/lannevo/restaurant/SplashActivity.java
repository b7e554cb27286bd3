/*
 * Decides what happens at launch. It first makes sure the phone-state permission is granted,
 * stores a device identifier and a hashed device ID on the shared app object, then asks the server
 * whether an upgrade is due. Depending on the reply it opens SignInActivity or shows a Play Store
 * upgrade dialog. Network callbacks run off the main thread and post view changes through
 * runOnUiThread, and the upgrade flags they set are read later by the dialog and onResume. An
 * error bar with a Retry action covers offline starts and failed replies. A separate request signs
 * into Firebase again when a server token is stored but no Firebase user is signed in.
 */
package com.lannevo.restaurant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.lannevo.applicarion.Constant;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The error bar (ll_error_msg) holds the message text and the Retry action, and this activity
     * is Retry's click listener.
     */
    private TextView network_err_msg, retry_action;
    private LinearLayout ll_error_msg;
    /**
     * Set when the error bar is shown because there was no connection at start; onClick then
     * slides the bar out and back instead of only hiding it.
     */
    private boolean isUp;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code finishes the activity.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private static final String[] PERMISSIONS_REQUIRED = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Written by the update-check callback on a network thread and read on the UI thread by the
     * dialog and onResume. Boolean.parseBoolean yields true only for "true" in any letter case.
     */
    private boolean forceUpgrade = false, recommendUpgrade = false;
    /**
     * Becomes true once an upgrade dialog has been shown, and from then on every onResume shows
     * the dialog again.
     */
    boolean isPossibleToUpdate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reports are tagged only when a restaurant id is already stored, and the email
        // field carries a screen label rather than an address.
        if (app.getrestaurant_id() != null) {
            Crashlytics.setUserIdentifier(app.getrestaurant_id());
            Crashlytics.setUserEmail("SplashActivity");
            Crashlytics.setUserName(app.getrestaurant_name());
        }

        setContentView(R.layout.activity_splash);

        // When the launcher icon starts this activity on top of an existing task, this extra
        // instance closes so the screens already in that task come forward instead of a second
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        network_err_msg=findViewById(R.id.network_err_msg);
        retry_action=findViewById(R.id.retry_action);
        ll_error_msg=findViewById(R.id.ll_error_msg);

        network_err_msg.setTypeface(getOpensansRegular());
        retry_action.setTypeface(getOpensansBold());

        // The bar starts hidden, and each later path that needs it makes it visible.
        ll_error_msg.setVisibility(View.GONE);
        retry_action.setOnClickListener(this);

        // The rest of the startup flow, the update check included, starts here or from the
        // permission result, which calls this method again.
        checkPermissions();
    }

    /**
     * Check if all permission was granted
     *
     * @param permissions Permissions that need to be checked
     * @return True if all permissions were granted, false otherwise
     */
    private boolean checkPermission(String[] permissions) {
        // Every permission is checked with no early exit, and an empty array returns true.
        boolean allSuccess = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allSuccess = false;
            }
        }
        return allSuccess;
    }

    private void checkPermissions() {
        if (checkPermission(PERMISSIONS_REQUIRED)) {
            // The telephony device id is stored as the imei; when it is null, ANDROID_ID is stored
            // in its place.
            TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE));
            String imei = telephonyManager.getDeviceId();
            app.setimei(imei);

            System.out.println("IMEI===!!" + telephonyManager.getDeviceId());
            if (imei == null) {
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                app.setimei(imei);
                System.out.println("IMEI===" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }

            // The udid is a separate SHA-1 hex string built from ANDROID_ID or its fallbacks, so
            // it differs from the imei value stored above.
            String globalId = generateID();
            app.setudid(globalId);
            System.out.println("IMEI===Genid" + globalId);


            // When offline at start, the error bar shows at once and no update request is sent
            // until Retry finds a connection.
            if (getConnectivityStatus()) {
                try {
                    playStoreUpdateStatus();
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }

            } else {
                ll_error_msg.setVisibility(View.VISIBLE);
                isUp = true;
            }

            // Runs whether or not the update check was sent, and only when a server token is
            // stored but Firebase has no signed-in user.
            if (!hasValidAuthToken() && app.getToken() != null) {
                reAuth();
            }


        } else {
            // The answer arrives in onRequestPermissionsResult, which calls checkPermissions again
            // when the permission is granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // An empty grantResults, as from an interrupted request, leaves allSuccess true, so
            // checkPermissions runs again and asks once more if the permission is still missing.
            // Any denial finishes the activity.
            boolean allSuccess = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allSuccess = false;
                    break;
                }
            }

            if (allSuccess == false) {
                finish();
                return;
            }
            checkPermissions();

        } else {
            finish();
        }
    }


    /**
     * Only checks that Firebase holds a signed-in user; it does not look at token expiry.
     */
    public static boolean hasValidAuthToken() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    private void playStoreUpdateStatus() {

        try {

            // Times the update request. The trace is stopped in whichever callback runs.
            Trace playStoreUpdateStatus = FirebasePerformance.getInstance().newTrace("upgrade_app_api");
            playStoreUpdateStatus.start();

            OkHttpClient okHttpClient = new OkHttpClient();

            // Plain GET with no auth header. The reply is read as {"result": {...}} or {"error":
            // {"message": ...}}.
            Request request = new Request.Builder()
                    .url(Constant.Url.UPDATEREQUEST)
                    .build();

            Call call = okHttpClient.newCall(request);
            // enqueue returns at once, so the trace is stopped in the callbacks and includes the
            // network round trip.
            call.enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    playStoreUpdateStatus.stop();

                    // OkHttp callbacks run on a worker thread, so the view change is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ll_error_msg.getVisibility() == View.GONE) {
                                ll_error_msg.setVisibility(View.VISIBLE);
                            }
                            System.out.println("IOException" + e.toString());
                        }
                    });
                    Crashlytics.getInstance().core.logException(e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    playStoreUpdateStatus.stop();

                    try {
                        // The body can be read only once, and its text is parsed as a single JSON
                        // object.
                        String res = response.body().string();
                        System.out.println("responce##splash##updaterequst" + res);
                        JSONObject jsonobject = new JSONObject(res);
                        if (jsonobject.has("result")) {
                            JSONObject jsonObject = jsonobject.getJSONObject("result");
                            String currentBuildVersion = jsonObject.getString("appVersion");

                            // appVersion arrives as a string. A non-numeric value throws, the
                            // exception is logged below, and the splash shows its error bar.
                            app.setCheckUpdateVersion(Integer.parseInt(currentBuildVersion));
                            // Example: appVersion "30", recommendUpgrade "true" and forceUpgrade
                            // "false" give the recommended-upgrade dialog with a NO, THANKS
                            // button.
                            recommendUpgrade = Boolean.parseBoolean(jsonObject.getString("recommendUpgrade"));
                            forceUpgrade = Boolean.parseBoolean(jsonObject.getString("forceUpgrade"));
                            // Only an appVersion above 28 leads to the flag checks. "28" or lower
                            // goes straight to SignInActivity in the else branch.
                            if (Integer.parseInt(jsonObject.getString("appVersion")) > Integer.parseInt("28")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // forceUpgrade true gives the mandatory message whatever
                                        // recommendUpgrade is, recommendUpgrade alone gives the
                                        // recommended one, and neither flag opens SignInActivity.
                                        if (recommendUpgrade == true && forceUpgrade == true) {
                                            playStoreUpgredeAlert("In order to continue using the app, please upgrade to the newest version from the Google Play Store. Thank you.");
                                        } else if (recommendUpgrade == false && forceUpgrade == true) {
                                            playStoreUpgredeAlert("In order to continue using the app, please upgrade to the newest version from the Google Play Store. Thank you.");
                                        } else if (recommendUpgrade == true && forceUpgrade == false) {
                                            playStoreUpgredeAlert("It is recommended to upgrade the app to the latest version to stay update date with all the new features.");
                                        } else if (recommendUpgrade == false && forceUpgrade == false) {
                                            Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
                                            // CLEAR_TOP removes any activities above an existing
                                            // SignInActivity in the task, and finish() keeps Back
                                            // from returning to the splash.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                    Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                                    finish();
                            }
                        } else {
                            // A reply with neither "result" nor "error" throws here and ends in the
                            // catch below.
                            JSONObject error_obj = jsonobject.getJSONObject("error");
                            // The server's message is toasted and the error bar shown, so Retry
                            // can ask again.
                            final String message = error_obj.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                                    if (ll_error_msg.getVisibility() == View.GONE) {
                                        ll_error_msg.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        // A reply that cannot be read shows the error bar, whose Retry asks again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ll_error_msg.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            });

        } catch (Exception e) {
            // Errors while building or queuing the request are only logged, and the error bar is
            // not shown for them.
            Crashlytics.getInstance().core.logException(e);
        }

    }

    public void playStoreUpgredeAlert(String body) {
        // Marks that onResume must show the dialog again, for example after the user returns from
        // the Play Store.
        isPossibleToUpdate=true;
        LayoutInflater factory = LayoutInflater.from(SplashActivity.this);
        final View m_view = factory.inflate(R.layout.upgradedialog, null);

        TextView titlename = m_view.findViewById(R.id.title);
        titlename.setTypeface(getOpensansBold());
        titlename.setIncludeFontPadding(false);
        titlename.setText("New version available");
        TextView contentname = m_view.findViewById(R.id.details);
        contentname.setText(body);
        contentname.setTypeface(getOpensansRegular());
        contentname.setIncludeFontPadding(false);

        AlertDialog.Builder boption = new AlertDialog.Builder(
                SplashActivity.this, R.style.AppCompatAlertDialogStylenew);

        boption.setView(m_view);

        // Not cancelable, so Back or an outside tap cannot close it and only the buttons leave it.
        boption.setCancelable(false);
        // NO, THANKS is added only when upgrading is recommended but not forced; a forced upgrade
        // offers UPDATE alone.
        if (!forceUpgrade && recommendUpgrade) {
            boption.setNegativeButton("NO, THANKS", null);
        }
        boption.setPositiveButton("UPDATE", null);
        AlertDialog dialog = boption.create();

        // getButton returns the buttons only after the dialog is shown, so their listeners are
        // attached in onShow. These listeners replace the null ones given to the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: URI opens this package's page in the Play Store app. The
                        // splash stays open underneath, so onResume shows the dialog again when
                        // the user comes back.
                        intent.setData(Uri.parse("market://details?id=" + "com.lannevo.restaurant"));
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });

                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Declining continues to sign-in the same way as when no upgrade is
                        // flagged.
                        Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                        finish();

                        dialog.dismiss();

                    }
                });

            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: if UPDATE opened the store and the user comes back, forceUpgrade true shows the
        // mandatory text again; otherwise the recommended text shows with its NO, THANKS button.
        if(isPossibleToUpdate){
            if (forceUpgrade == true) {
                playStoreUpgredeAlert("In order to continue using the app, please upgrade to the newest version from the Google Play Store. Thank you.");
            }else{
                playStoreUpgredeAlert("It is recommended to upgrade the app to the latest version to stay update date with all the new features.");
            }
        }


    }


    /**
     * Gets a Firebase custom token for the stored server token. It sends an empty JSON POST with a
     * Bearer header and passes the "ftkn" value under "result" to signInWithCustomToken.
     */
    private void reAuth() {
        Trace authTokenTrace = FirebasePerformance.getInstance().newTrace("firebase_token_update");
        authTokenTrace.start();
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON,"");
        Request request = new Request.Builder()
                .url(Constant.Url.FIREBASETOKENUPDATE)
                .addHeader("Authorization", "Bearer " + app.getToken())
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                authTokenTrace.stop();
                // failures are ignored
            }

            @Override
            public void onResponse(Response response) throws IOException {
                authTokenTrace.stop();

                try {
                    String res = response.body().string();
                    JSONObject jsonobject = new JSONObject(res);
                    if (jsonobject.has("result")) {
                        JSONObject results = jsonobject.getJSONObject("result");
                        String customToken = results.getString("ftkn");
                        // The listener is bound to this activity, so it is dropped if the activity
                        // stops before sign-in completes. Only success is printed, and a failed
                        // sign-in leaves no record.
                        FirebaseAuth.getInstance().signInWithCustomToken(customToken).addOnCompleteListener(SplashActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    System.out.println("@@@####!!!!response!!!!" + task.isSuccessful());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A missing "ftkn" or an unreadable body is logged, and no sign-in is
                    // attempted.
                    Crashlytics.getInstance().core.logException(e);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

        // With a connection, the bar hides and the update check runs again; a new failure shows
        // the bar again.
        if (getConnectivityStatus()) {
            ll_error_msg.setVisibility(View.GONE);
            if (isUp) {
                slideDown(ll_error_msg);
            }
            playStoreUpdateStatus();
        } else {


            // If there was no connection at start and there is still none, the bar slides down and
            // back up after 1000 ms so Retry visibly responds. Without isUp set, nothing changes.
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

    }

    /**
     * Chooses ANDROID_ID. If it is null or equals the one literal value checked here, the
     * telephony device id is used instead, and failing that a random long as text. Only the random
     * case gives a new ID on each launch.
     */
    private String generateID() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId) || androidId == null) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String deviceId = tm.getDeviceId();
            androidId = deviceId == null ? String.valueOf(new Random().nextLong()) : deviceId;
        }
        return getHash(androidId);
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes as uppercase hex, so the 20 digest bytes become
     * 40 characters.
     */
    public static String getHash(String txt) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] hash = null;
        try {
            hash = digest.digest(txt.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // %02X pads to two digits and treats a negative byte as unsigned, so 0x0A gives "0A"
            // and -1 gives "FF".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }


}
