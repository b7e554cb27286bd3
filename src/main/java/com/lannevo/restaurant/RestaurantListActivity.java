/*
 * Lists the restaurants named in app.restaurant and lets the user choose one to work with. If a
 * business is already selected, onCreate forwards to the tablet or phone main screen. Otherwise it
 * reads the "restaurant" node once, then reads "restaurant/<key>" for each entry and appends a
 * RestaurantList row to the RecyclerView as each reply arrives. getRestaurantDetails stores the
 * chosen restaurant in app and posts the FCM token through sentUpdateFcmToken. Success there marks
 * the business as selected and opens the main screen. onClick handles sign-out and retry, while
 * onNetworkConnectionChanged and the isUp flag drive the sliding offline banner.
 */
package com.lannevo.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lannevo.adapter.RestaurantListAdapter;
import com.lannevo.applicarion.Constant;
import com.lannevo.model.Cuisine;
import com.lannevo.model.RestaurantList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class RestaurantListActivity extends BaseActivity implements View.OnClickListener {


    MyFirebaseInstanceIDService myFirebaseInstanceIDService;
    private ShimmerFrameLayout mShimmerViewContainer;


    private TextView tvList,tvNoItem;
    /**
     * Scratch fields shared by the per-restaurant callbacks: each callback overwrites them and
     * copies them into a RestaurantList, so afterwards they hold only the last restaurant read.
     */
    private String timeZone;
    private String name;
    private String keyword;
    private LinearLayout llsignout,llNoitem;
    private String current_menu_id;
    private String address;
    /**
     * Gains one Cuisine for every restaurant snapshot that has a cuisine_tag, and is not cleared
     * when the lists below are.
     */
    private ArrayList<Cuisine> cuisine;
    private RecyclerView my_recycler_view;
    /**
     * Content type of the request body built in sentUpdateFcmToken.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private TextView tvSignout, network_err_msg, retry_action;
    private LinearLayout ll_error_msg;

    //recyclerView
    private RestaurantListAdapter restaurantListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Both lists receive the same RestaurantList objects; the adapter is built on
     * tepm_restaurantList.
     */
    private ArrayList<RestaurantList> restaurantList;
    private ArrayList<RestaurantList> tepm_restaurantList;
    /**
     * True while the error banner is slid up, so slideUp and slideDown are not replayed on a
     * banner already in that state.
     */
    private boolean isUp;
    int i = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reports are tagged only when a restaurant id is stored; the email slot carries the
        // screen name rather than an address.
        if (app.getrestaurant_id() != null) {
            Crashlytics.setUserIdentifier(app.getrestaurant_id());
            Crashlytics.setUserEmail("RestaurantListActivity");
            Crashlytics.setUserName(app.getrestaurant_name());
        }

        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_restaurantlist);

        myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        tvList = findViewById(R.id.tvList);
        tvNoItem = findViewById(R.id.tvNoItem);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        llNoitem = findViewById(R.id.llNoitem);
        llsignout = findViewById(R.id.llsignout);

        tvSignout = findViewById(R.id.tvSignout);

        network_err_msg = findViewById(R.id.network_err_msg);
        retry_action = findViewById(R.id.retry_action);
        ll_error_msg = findViewById(R.id.ll_error_msg);
        network_err_msg.setTypeface(getOpensansRegular());
        retry_action.setTypeface(getOpensansBold());
        // The banner starts hidden and is shown only by onNetworkConnectionChanged.
        ll_error_msg.setVisibility(View.GONE);
        retry_action.setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        my_recycler_view.setLayoutManager(mLayoutManager);
        restaurantList = new ArrayList();
        cuisine = new ArrayList<>();
        tepm_restaurantList = new ArrayList();
        tvSignout.setOnClickListener(this);
        tvSignout.setTypeface(getOpensansRegular());

        tvList.setTypeface(getOpensansRegular());
        tvNoItem.setTypeface(getOpensansRegular());



        // A stored selection skips this screen: tablets go to MainActivity, phones to
        // MobileMainActivity. finish() does not return from onCreate, so the database listener
        // below is still attached.
        if (app.getSelectBusinessStatus()){

            if (isTablet()) {
                Intent i = new Intent(RestaurantListActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {

                final Intent intent = new Intent(RestaurantListActivity.this, MobileMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }


        }

        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        // One-shot read of the whole "restaurant" node. The snapshot's content is not used; its
        // arrival only starts the per-restaurant reads driven by app.restaurant.
        database.getReference("restaurant").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are emptied before the per-restaurant replies start appending to
                // them.
                restaurantList.clear();
                tepm_restaurantList.clear();
                // With an empty app.restaurant, the shimmer is hidden and the "no item" panel is
                // shown. Sign-out is made visible on both branches.
                if (app.restaurant.size() >= 1) {
                    llNoitem.setVisibility(View.GONE);
                    tvSignout.setVisibility(View.VISIBLE);
                    System.out.println("app.restaurant.size()"+app.restaurant.size());
                    for (int i = 0; i < app.restaurant.size(); i++) {
                        // The key is copied into a final local because the loop counter cannot be
                        // captured by the anonymous listener.
                        final String restaurant_id = app.restaurant.get(i).getRestaurant_key();

                        database.getReference("restaurant/" + app.restaurant.get(i).getRestaurant_key()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                name = (String) dataSnapshot.child("name").getValue();

                                // Stays null when the snapshot has no cuisine_tag, and is passed
                                // to RestaurantList as null.
                                String cuisinViewstring = null;
                                // A restaurant without time_zone falls back to
                                // "America/Los_Angeles".
                                if (dataSnapshot.child("time_zone").exists()) {
                                    timeZone = dataSnapshot.child("time_zone").getValue().toString();

                                    System.out.println("formatDateToString====" + dataSnapshot.child("time_zone").getValue().toString());
                                } else {

                                    timeZone = "America/Los_Angeles";
                                }

                                if (dataSnapshot.child("cuisine_tag").exists()) {
                                    cuisine.add(new Cuisine(dataSnapshot.child("cuisine_tag").getValue().toString()));
                                    cuisinViewstring = dataSnapshot.child("cuisine_tag").getValue().toString();
                                }


                                // These casts expect string values; a non-string child would throw
                                // ClassCastException inside the callback.
                                current_menu_id = (String) dataSnapshot.child("current_menu_id").getValue();
                                address = (String) dataSnapshot.child("address").getValue();

                                //RestaurantList Store in Arraylist
                                RestaurantList restaurantList1 = new RestaurantList(restaurant_id, name, current_menu_id,cuisinViewstring,address,timeZone);
                                restaurantList.add(restaurantList1);
                                tepm_restaurantList.add(restaurantList1);
                                // The adapter is rebuilt and reattached after every reply, so the
                                // list grows one row per response. The shimmer is stopped and
                                // hidden on the first reply.
                                restaurantListAdapter = new RestaurantListAdapter(RestaurantListActivity.this, tepm_restaurantList);
                                my_recycler_view.setAdapter(restaurantListAdapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                                // A failed per-restaurant read only shows a toast; the other
                                // restaurants still load.
                                System.out.println(databaseError);
                                Toast.makeText(getApplicationContext(), "Request not Completed", Toast.LENGTH_LONG).show();


                            }
                        });
                    }
                } else {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoitem.setVisibility(View.VISIBLE);
                    tvSignout.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // When the top-level read fails, sign-out is made visible so the user can leave,
                // and the exception is logged to Crashlytics.
                tvSignout.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Request not Completed",
                        Toast.LENGTH_LONG).show();
                // Logging error to Crashlytics.
                Log.w("TAG", "getUser:onCancelled", databaseError.toException());
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });


    }


    /**
     * Writes the selection into app before any network call, so those values are already stored
     * when the main screen opens. It then builds
     * {"ver":"1.0","jsonrpc":"2.0","build_no":…,"params":{"restaurant_id":…,"fcm_reg_token":…}}
     * and sends it only when connected. Offline, the selection stays stored but the business
     * status is not set. Exceptions are logged rather than thrown, despite the throws clause.
     */
    public void getRestaurantDetails(String name, String current_menu_id, String restaurantId, String timeZone, String address) throws Exception {

        app.setrestaurant_id(restaurantId);
        app.setcurrent_menu_id(current_menu_id);
        app.setrestaurant_name(name);
        app.settime_zone(timeZone);
        app.setrestaurant_address(address);

        try {


            JSONObject job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);


            JSONObject param = new JSONObject();
            param.put("restaurant_id", restaurantId);
            // If no token has been generated yet, getToken returns null and JSONObject.put removes
            // the key, so params then carries only restaurant_id.
            param.put("fcm_reg_token", FirebaseInstanceId.getInstance().getToken());


            job.put("params", param);
            if (getConnectivityStatus()) {
                sentUpdateFcmToken(job.toString());
            } else {

                Toast.makeText(getApplicationContext(), "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();

            }


            System.out.println("job.toString()" + job.toString());

        } catch (Exception e) {

            Crashlytics.getInstance().core.logException(e);

        }
    }


    @Override
    public void onClick(View v) {


        // Dispatches on the clicked view's id; only the sign-out and retry views register this
        // listener.
        switch (v.getId()) {

            case R.id.tvSignout:

                try {
                    // Signing out clears the stored token and selection with empty strings and
                    // resets both status flags, so a later onCreate will not forward to the main
                    // screen. It then opens SignInActivity as a new task and signs out of
                    // Firebase.
                    app.setToken("");
                    app.setrestaurant_id("");
                    app.setrestaurant_name("");
                    app.setcurrent_menu_id("");
                    app.setcurrent_menu_id("");
                    app.setrestaurant_id("");

                    app.setSelectBusinessStatus(false);
                    app.setLoginStatus(false);
                    final Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    FirebaseAuth.getInstance().signOut();
                    finish();

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);

                }


                break;

            // Retry while connected hides the banner and slides it down if it was up. Still
            // offline with the banner up, it slides down and back up after 1000 ms, and isUp stays
            // true.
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
     * Posts the JSON to the update-FCM-token endpoint with the stored bearer token. A Firebase
     * Performance trace spans the request until either callback stops it. The progress bar shown
     * here is dismissed in both callbacks. enqueue returns at once, and the callbacks run on an
     * OkHttp background thread.
     */
    public void sentUpdateFcmToken(final String json) {
        try {

            Trace myTrace = FirebasePerformance.getInstance().newTrace("update_fcm_reg_token_api");

            myTrace.start();

            OkHttpClient client = new OkHttpClient();
            showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder().url(Constant.Url.UPDATEFCMTOKEN)
                    .addHeader("Authorization", "Bearer " + app.getToken())
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {

                    // A network failure only stops the trace and hides the progress bar; no
                    // message is shown and the selection stays unconfirmed.
                    myTrace.stop();
                    dismissProgressBar();

                }

                @Override
                public void onResponse(final Response response) throws IOException {

                    myTrace.stop();
                    try {
                        // A 401 closes the body unread and logs out. Any other code is parsed as
                        // JSON, and a "result" key counts as success.
                        if (response.code() !=401) {
                            // The body can be read only once, so it is parsed from this single
                            // string.
                            String result = response.body().string();

                            final JSONObject jsonResponse = new JSONObject(result);
                            if (jsonResponse.has("result")) {
                                final JSONObject jsonObject = jsonResponse.getJSONObject("result");


                                // The flag makes the next onCreate forward straight to the main
                                // screen. On tablets the new task also clears the back stack.
                                app.setSelectBusinessStatus(true);
                                if (isTablet()) {
                                    Intent i = new Intent(RestaurantListActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();
                                } else {

                                    Intent i = new Intent(RestaurantListActivity.this, MobileMainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(i);
                                    finish();
                                }


                            } else {

                                // A reply with neither "result" nor "error" does nothing beyond
                                // hiding the progress bar.
                                if (jsonResponse.has("error")) {

                                    final JSONObject jsonObject = jsonResponse.getJSONObject("error");
                                    final String message = jsonObject.getString("message");

                                    // the callback runs off the main thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(RestaurantListActivity.this, message, Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }

                            }

                        } else {

                            // Closing the unread body releases the connection before the session
                            // is ended.
                            response.body().close();
                            logOut();


                        }
                    }catch (Exception e){

                        // JSON or navigation errors are logged, and execution still falls through
                        // to hide the progress bar.
                        Crashlytics.getInstance().core.logException(e);
                    }

                    // Reached after every branch above, including a caught exception.
                    dismissProgressBar();

                }
            });


        } catch (Exception e) {

            Crashlytics.getInstance().core.logException(e);

        }


    }


    @Override
    public void onResume() {
        super.onResume();

        // The shimmer runs only between onResume and onPause, so it does not animate while the
        // screen is hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hiding the progress bar here keeps it from outliving the activity when a request is
        // still pending at teardown.
        dismissProgressBar();
        super.onDestroy();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);

        if (!isConnected) {
            ll_error_msg.setVisibility(View.VISIBLE);
            if (!isUp) {
                slideUp(ll_error_msg);
            }
            isUp = true;
        }

    }
}
