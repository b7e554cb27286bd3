/*
 * Sends this device's FCM registration token to the server. The activity reads the "TOKEN" extra,
 * wraps it with the restaurant id in a JSON-RPC 2.0 style envelope, posts it with the stored
 * Bearer token when online, and finishes at once. The request is queued asynchronously, so it
 * completes after the activity is gone, and its reply is never used.
 */
package com.lannevo.restaurant;

import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.lannevo.applicarion.Constant;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

public class UpdateFCMToken extends BaseActivity {
    private String fcmToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra leaves fcmToken null, and JSONObject.put with a null value removes
            // the key, so the request then carries no fcm_reg_token.
            fcmToken = getIntent().getStringExtra("TOKEN");

            JSONObject job = new JSONObject();

            // The envelope keeps ver, jsonrpc and build_no at the top level and the ids under
            // "params".
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);

            JSONObject params = new JSONObject();
            params.put("restaurant_id", app.getrestaurant_id());
            params.put("fcm_reg_token", fcmToken);

            job.put("params", params);
            if (getConnectivityStatus()) {
                sentUpdateFcmToken(job.toString());
            } else {

                // When offline, the token is not sent and no retry is scheduled here.
                Toast.makeText(getApplicationContext(), "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
            System.out.println("job.toString()" + job.toString());
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

        // Runs on every path, errors included, so this activity never stays on screen.
        finish();
    }

    /**
     * The parameter is the serialized envelope, sent unchanged as the POST body.
     */
    public void sentUpdateFcmToken(String jobType) {
        try {

            Trace updateFcmRegToken = FirebasePerformance.getInstance().newTrace("update_fcm_reg_token_api");
            updateFcmRegToken.start();

            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(JSON, jobType);
            Request request = new Request.Builder()
                    .url(Constant.Url.UPDATEFCMTOKEN)
                    .addHeader("Authorization", "Bearer " + app.getToken())
                    .post(body)
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    // The trace is stopped on both callback paths, so it covers the full round
                    // trip.
                    updateFcmRegToken.stop();
                    Crashlytics.getInstance().core.logException(e);

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    updateFcmRegToken.stop();
                    // Exceptions while reading the reply are swallowed without logging.
                    try {

                        // A 401 response body is closed unread; any other body is read and then
                        // discarded.
                        if (response.code() == 401) {
                            //expired
                            response.body().close();
                        } else {
                            final String myResponse = response.body().string();
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }

        catch(Exception e ) {
            Crashlytics.getInstance().core.logException(e);
        }

    }
}
