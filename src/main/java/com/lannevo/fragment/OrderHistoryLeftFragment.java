/*
 * Shows a left-side panel with two order-history tabs, ASAP/schedule and catering, and fills them
 * from one JSON-RPC call for a restaurant's orders. Once the row container is first laid out,
 * setContainerHeight derives a row height, createTag builds both tab views and loadOrderHistory
 * posts the request; an EvtSubmit event repeats the load. The response refills two lists held on
 * the host's app object, then refreshes each tab and queues a resize through add, which splits the
 * container's rows between the tabs. Row heights live on the BaseActivity; the layout listener
 * sets them before createTag runs, and so before add divides by them.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.event.EvtSubmit;
import com.lannevo.orderhistory.AsapAndSchedule;
import com.lannevo.orderhistory.CateringOrderH;
import com.lannevo.orderhistory.ViewTagOrderHistoryLeftside;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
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
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryLeftFragment extends Fragment {
    /**
     * Host activity and holder of the shared state: the app object with order lists, ids and
     * timestamps, and the container sizes that add works with.
     */
    private BaseActivity baseActivity;
    /**
     * Tab labels in display order; index i here is also child i of ll_items, which clrAllPos
     * relies on.
     */
    public ArrayList<String> taglistItem = new ArrayList<String>();
    public LinearLayout ll_items;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnShowOrderhistoryrightPanelListener callback;
    private JSONObject job, jobCat;
    /**
     * Last position reported by a tab's selection callback.
     */
    public int orderhstryCurrentpos;
    /**
     * Content type of the JSON-RPC body posted by getAsapNscheduleOrderHistory.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private int d_width, d_height;
    /**
     * Resize requests waiting for add; call_request_pos indexes the one being run, and the whole
     * queue is cleared once the last one finishes.
     */
    private Vector<AnimationRequestOrderhistory> call_request = new Vector<AnimationRequestOrderhistory>();
    private int call_request_pos = 0;
    /**
     * Latest order counts per tab, index 0 for ASAP/schedule and 1 for catering, written on the UI
     * thread after each response.
     */
    int[] item_count = new int[]{0, 0};
    /**
     * Range bounds in epoch seconds, passed on through the app's from and to timestamps.
     */
    private long UserSelectFromSec, UserSelectToSec;

    /**
     * The host must be a BaseActivity implementing OnShowOrderhistoryrightPanelListener, or these
     * casts throw. Registering here lets EvtSubmit trigger a reload; onDetach unregisters.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        callback = (OnShowOrderhistoryrightPanelListener) getActivity();
        baseActivity = (BaseActivity) activity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Host callback fired by onOrderClick after the chosen zone is stored on the app.
     */
    public interface OnShowOrderhistoryrightPanelListener {
        public void onClickShowOrderhistoryrightPanel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the layout's root are not applied
        // against a container.
        View rootView = inflater.inflate(R.layout.orderhistoryleftfragment, null, false);
        // Crash reports carry the restaurant id and name only when an id is known; the email field
        // holds the screen name.
        if (baseActivity.app.getrestaurant_id() != null) {
            Crashlytics.setUserIdentifier(baseActivity.app.getrestaurant_id());
            Crashlytics.setUserEmail("OrderHistoryLeftFragment");
            Crashlytics.setUserName(baseActivity.app.getrestaurant_name());
        }
        ll_items = rootView.findViewById(R.id.ll_items);
        // Both range bounds are computed in the restaurant's time zone taken from the app, not the
        // device zone.
        TimeZone timezone = java.util.TimeZone.getTimeZone(baseActivity.app.gettime_zone());
        /**From*/
        Calendar calendarFROM = java.util.Calendar.getInstance(timezone);
        // Only hour and minute are cleared, so the current seconds and milliseconds remain; at
        // 14:30:27 the result is 00:00:27 of the same day, and dividing by 1000 gives whole epoch
        // seconds.
        calendarFROM.set(Calendar.HOUR_OF_DAY, 0);
        calendarFROM.set(Calendar.MINUTE, 0);
        UserSelectFromSec = calendarFROM.getTimeInMillis() / 1000;
        baseActivity.app.setFromdateTimeStamp(UserSelectFromSec);
        System.out.println("ToDay" + UserSelectFromSec);
        /**To*/

        Calendar to = java.util.Calendar.getInstance(timezone);
        // Built the same way as the start, so both bounds normally land on the same second of
        // today's first minute.
        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        UserSelectToSec = to.getTimeInMillis() / 1000;
        baseActivity.app.setTodateTimeStamp(UserSelectToSec);
        System.out.println("ToDayto" + UserSelectToSec);
        Point size = new Point();
        baseActivity.getWindowManager().getDefaultDisplay().getSize(size);
        d_width = size.x;
        d_height = size.y;
        // Defers the tab build and the first load until ll_items has been measured.
        setContainerHeight(d_width);
        return rootView;
    }

    /**
     * Stores the zone on the app before calling back, so the host's right panel can read it when
     * it opens.
     */
    public void onOrderClick(String zoneId, String zoneName) {
        baseActivity.app.setorderhistoryzoneid(zoneId);
        baseActivity.app.setOrder_type(zoneName);
        if (callback != null) {
            callback.onClickShowOrderhistoryrightPanel();
        }
    }

    /**
     * Walks the tag list, not the child list, selecting the child at activiPosition and clearing
     * every other one; missing children are skipped.
     */
    private void clrAllPos(int activiPosition) {
        for (int i = 0; i < taglistItem.size(); i++) {

            ViewTagOrderHistoryLeftside view1 =
                    (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
            if (view1 == null) continue;
            if (i != activiPosition) {
                view1.clearListSelection(true);
            } else {
                view1.selectCurrentPos(activiPosition);
            }
        }
    }

    /**
     * Marks only the child at pos as selected and unselects the rest; a pos outside the children
     * unselects all of them.
     */
    public void SelectedItem(int pos) {
        int childcount = ll_items.getChildCount();
        for (int i = 0; i < childcount; i++) {
            ViewTagOrderHistoryLeftside view1 =
                    (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
            if (view1 == null) continue;
            view1.setSelectionItemPos(i == pos);
        }
    }

    /**
     * Rebuilds both tabs from scratch; the order of the two labels fixes child 0 as ASAP/schedule
     * and child 1 as catering, and the response handlers depend on that.
     */
    private void createTag() {
        ll_items.removeAllViews();
        taglistItem.clear();
        taglistItem.add("1~ASAP/SCHEDULE");
        taglistItem.add("2~CATERING");

        for (int i = 0; i < taglistItem.size(); i++) {
            // The last argument i is the tab's index, which the callbacks below receive back as
            // pos.
            ll_items.addView(new ViewTagOrderHistoryLeftside(this,
                    (BaseActivity) getActivity(), taglistItem.get(i), new ViewTagOrderHistoryLeftside.OnTabActionOrderHistory() {
                @Override
                public void OnSelectedViewItemOrderHistory(int pos) {


                    orderhstryCurrentpos = pos;


                }

                @Override
                public void OnTabOrderHistory(int pos) {
                    SelectedItem(pos);
                }

                @Override
                public void OnClearOrderHistory(int pos) {
                    clrAllPos(pos);
                }
            }, i));
        }
        // Loads only after the tabs exist, because the response handlers cast children 0 and 1 of
        // ll_items.
        loadOrderHistory();
    }

    /**
     * Skipped when no restaurant id is set. The trace spans only building and enqueueing the call,
     * since the request completes later on an OkHttp callback.
     */
    private void loadOrderHistory() {
        if (baseActivity.app.getrestaurant_id() != null) {
            Trace myTrace = FirebasePerformance.getInstance().newTrace("order_history_api");
            myTrace.start();

            try {
                getAsapNscheduleOrderHistory();

            } catch (Exception ex) {
                Crashlytics.getInstance().core.logException(ex);
            }

            myTrace.stop();
        }
    }

    /**
     * Posts the restaurant id and the from/to range, with a bearer token, to the order-history
     * endpoint; the progress bar shown here is dismissed in either callback.
     */
    private void getAsapNscheduleOrderHistory() {
        try {
            job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);
            JSONObject job_params = new JSONObject();
            job_params.put("restaurant_id", baseActivity.app.getrestaurant_id());

            // Reads the range from the app at call time, so a range stored there by other code
            // replaces the one set in onCreateView.
            job_params.put("to", baseActivity.app.getTodateTimeStamp());
            job_params.put("from", baseActivity.app.getFromdateTimeStamp());
            job.put("params", job_params);

            System.out.println("responce##OrderHistory##OrderHistory" + job.toString());

            OkHttpClient client = new OkHttpClient();

            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, job.toString());
            Request request = new Request.Builder()
                    .url(Constant.Url.ORDER_HISTORY)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                // Runs on an OkHttp thread, so the toast is posted to the UI thread; the lists and
                // tabs keep their previous contents.
                @Override
                public void onFailure(Request request, IOException e) {
                    baseActivity.dismissProgressBar();
                    try {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception exc) {
                        Crashlytics.getInstance().core.logException(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // A 401 closes the body unread and logs the user out. Any other status is
                        // parsed as a JSON body with either "result" or "error".
                        if (response.code() != 401) {
                            String resStr = response.body().string();
                            System.out.println("responce##OrderHistory##OrderHistory" + resStr);
                            JSONObject orderhistory = new JSONObject(resStr);
                            if (orderhistory.has("result")) {
                                JSONArray ordsArray = orderhistory.getJSONArray("result");

                                // Both lists are emptied only when a result arrives, so an error
                                // body or a 401 leaves the previous orders in place.
                                baseActivity.app.asapAndSchedule.clear();
                                baseActivity.app.cateringOrderHs.clear();

                                // Each entry needs id, order_number, state_code, type and
                                // complete_after; a missing one throws, the catch below logs it,
                                // and the lists stay partly filled with no tab refresh posted.
                                for (int i = 0; i < ordsArray.length(); i++) {
                                    JSONObject ord_res = ordsArray.getJSONObject(i);
                                    String idOFrunning = ord_res.getString("id");
                                    String Order_Number = ord_res.getString("order_number");
                                    String delivery_state = ord_res.getString("state_code");
                                    String order_type = ord_res.getString("type");
                                    String dateTime = ord_res.getString("complete_after");


                                    // Type "ord" goes to ASAP/schedule and "cat" to catering,
                                    // ignoring case; any other type is dropped.
                                    if (ord_res.getString("type").equalsIgnoreCase("ord")) {

                                        baseActivity.app.asapAndSchedule.add(new AsapAndSchedule(delivery_state,
                                                Order_Number, idOFrunning, dateTime, order_type));
                                    } else if (ord_res.getString("type").equalsIgnoreCase("cat")) {

                                        baseActivity.app.cateringOrderHs.add(new CateringOrderH(delivery_state,
                                                Order_Number, idOFrunning, dateTime, order_type));

                                    }

                                }

                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The tab is refreshed even when emptied, but setpos only
                                        // runs with orders. It receives the last index, e.g. 4 for
                                        // five orders.
                                        if (baseActivity.app.asapAndSchedule.size() > 0) {
                                            ViewTagOrderHistoryLeftside v1 =
                                                    (ViewTagOrderHistoryLeftside) ll_items.getChildAt(0);

                                            v1.setDataneed();
                                            v1.setpos(baseActivity.app.asapAndSchedule.size() - 1);
                                        } else {
                                            ((ViewTagOrderHistoryLeftside) ll_items.getChildAt(0)).setDataneed();
                                        }

                                        item_count[0] = baseActivity.app.asapAndSchedule.size();


                                        //Animation code: pass the information to
                                        //perform the animation
                                        if (baseActivity.app.asapAndSchedule.size() >= 0) {
                                            // When no resize is pending, the request is stored at
                                            // index 0 and run at once, and add then counts index 0
                                            // as done; otherwise it waits behind the running
                                            // request.
                                            if (call_request.size() == 0) {
                                                call_request.add(new AnimationRequestOrderhistory(0,
                                                        baseActivity.app.asapAndSchedule.size()));
                                                //request animation immediately
                                                add(0, baseActivity.app.asapAndSchedule.size());
                                            } else {
                                                //Queue the request; it runs when the current one finishes
                                                call_request.add(new AnimationRequestOrderhistory(0,
                                                        baseActivity.app.asapAndSchedule.size()));
                                            }
                                        }
                                    }
                                });

                                //Catering order list
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same steps as the ASAP/schedule runnable, for child 1
                                        // and the catering list. It is posted after that runnable,
                                        // so normally the first resize has finished and emptied
                                        // the queue, and this one runs at once too.
                                        if (baseActivity.app.cateringOrderHs.size() > 0) {
                                            ViewTagOrderHistoryLeftside v2 =
                                                    (ViewTagOrderHistoryLeftside) ll_items.getChildAt(1);
                                            v2.setDatacatHst();
                                            v2.setposcat(baseActivity.app.cateringOrderHs.size() - 1);
                                        } else {
                                            ((ViewTagOrderHistoryLeftside) ll_items.getChildAt(1)).setDatacatHst();
                                        }
                                        item_count[1] = baseActivity.app.cateringOrderHs.size();


                                        //Animation code: pass the information to perform the animation
                                        if (baseActivity.app.cateringOrderHs.size() >= 0) {
                                            if (call_request.size() == 0) {
                                                call_request.add(new AnimationRequestOrderhistory(1,
                                                        baseActivity.app.cateringOrderHs.size()));
                                                //request animation immediately
                                                add(1, baseActivity.app.cateringOrderHs.size());
                                            } else {
                                                //Queue the request; it runs when the current one finishes
                                                call_request.add(new AnimationRequestOrderhistory(1,
                                                        baseActivity.app.cateringOrderHs.size()));
                                            }
                                        }
                                    }
                                });
                            } else if (orderhistory.has("error")) {
                                JSONObject errObj = orderhistory.getJSONObject("error");
                                // The server's error message is shown as-is in a long toast.
                                final String msg = errObj.getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            // The body is closed because it is never read on this path.
                            response.body().close();
                            baseActivity.logOut();
                        }
                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(ex);
                    }


                    // Reached after every outcome of onResponse, including a 401 and a caught
                    // exception, so errorMsg may report on lists left from an earlier load.
                    baseActivity.dismissProgressBar();
                    errorMsg();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Sizes the tab at pos to show rcount rows, measured in units of
     * left_container_cell_height_ord_his. A tab with fewer visible rows than rcount grows,
     * otherwise it shrinks; then a one-row tab may borrow a row, and finally the next queued
     * request runs.
     */
    public void add(int pos, int rcount) {
        ViewTagOrderHistoryLeftside view =
                (ViewTagOrderHistoryLeftside) ll_items.getChildAt(pos);
        if (view != null) {
            // Visible rows are the scroll height divided by the row height, rounded down; 250 px
            // at 100 px per row counts as 2.
            int current_row_count = view.getScrollHeight() / baseActivity.left_container_cell_height_ord_his;
            // The growth budget is the container minus two rows. With a 1000 px container and 100
            // px rows that is 800; if the other tab holds 3 rows (300 px), this tab gets
            // min((800-300)/100, rcount) rows, so 4 rows and 400 px when rcount is 4.
            if (current_row_count < rcount) {
                //Extra Row Need(rcount > current_row_count)
                //Check if current Button can expand or not
                int MAX_HEIGHT = baseActivity.left_container_height_ord_his -
                        baseActivity.left_container_cell_height_ord_his * 2;
                System.out.println("@@@####!!!!response Order_number=====" + MAX_HEIGHT);
                int current_total_scroll_height = 0, set_row_count = 0;
                int set_ui_height = 0, current_row_excluding_current_view = 0;

                // Sums in pixels the rows of every tab, and separately of every tab except this
                // one.
                for (int i = 0; i < ll_items.getChildCount(); i++) {
                    ViewTagOrderHistoryLeftside v =
                            (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
                    if (v == null) continue;
                    if (pos != i) {
                        current_row_excluding_current_view +=
                                v.getRowCount() * baseActivity.left_container_cell_height_ord_his;
                    }
                    current_total_scroll_height += v.getRowCount() * baseActivity.left_container_cell_height_ord_his;
                }
                // config_flag stays false when the tabs already fill the budget or no whole row is
                // left for this tab.
                boolean config_flag = false;
                if (MAX_HEIGHT - current_total_scroll_height > 0) {
                    set_row_count = (MAX_HEIGHT - current_row_excluding_current_view) / baseActivity.left_container_cell_height_ord_his;
                    if (set_row_count > 0) {
                        set_row_count = set_row_count > rcount ? rcount : set_row_count;
                        set_ui_height = set_row_count * baseActivity.left_container_cell_height_ord_his;
                        config_flag = true;
                    }
                }
                // Fallback: the first other tab showing more than one row gives up one row,
                // keeping its leftover pixels; this tab then gets its own height plus one row and
                // a row count of 1.
                if (!config_flag) {
                    set_row_count = set_ui_height = 0;
                    int ui_pos_counter = 0;
                    for (int i = 0; i < ll_items.getChildCount(); i++) {
                        ViewTagOrderHistoryLeftside v =
                                (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
                        if (v == null) continue;

                        if (pos != i) {
                            if (ui_pos_counter == 0) {
                                int scrollh = v.getScrollHeight();
                                if (scrollh > 0) {
                                    set_row_count = scrollh / baseActivity.left_container_cell_height_ord_his;
                                    if (set_row_count > 1) {
                                        //Take one row from this view
                                        int diff = scrollh - set_row_count *
                                                baseActivity.left_container_cell_height_ord_his;
                                        // 350 px at 100 px per row is 3 rows with 50 px left over,
                                        // so the other tab becomes 2 rows and 250 px.
                                        int new_cnt = set_row_count - 1;
                                        v.setScrollHeight(new_cnt * baseActivity.left_container_cell_height_ord_his + diff);
                                        v.setRowCount(new_cnt);
                                        ui_pos_counter++;
                                        set_ui_height += baseActivity.left_container_cell_height_ord_his;
                                        set_row_count = 1;
                                    }
                                }
                            }
                        } else {
                            set_ui_height += v.getScrollHeight();
                        }
                    }
                }
                ViewTagOrderHistoryLeftside v =
                        (ViewTagOrderHistoryLeftside) ll_items.getChildAt(pos);
                // Positions 0 and 1 each get their own setData call after the new size is applied;
                // other positions get none.
                if (v != null) {
                    v.setScrollHeight(set_ui_height);
                    v.setRowCount(set_row_count);
                    if (pos == 0) {
                        v.setData1();
                    } else if (pos == 1) {
                        v.setData2();
                    }
                }
            } else {
                //Shrink the current view and hand the spare rows to the other views
                int diff = current_row_count - rcount;
                view.setScrollHeight(rcount *
                        baseActivity.left_container_cell_height_ord_his);
                view.setRowCount(rcount);
                for (int i = 0; i < ll_items.getChildCount(); i++) {
                    if (pos == i) continue;
                    ViewTagOrderHistoryLeftside v_temp =
                            (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
                    if (v_temp == null) continue;

                    current_row_count = v_temp.getScrollHeight() / baseActivity.left_container_cell_height_ord_his;
                    int current_max_row_count = v_temp.getRowCount();
                    // A tab whose row count exceeds its visible rows has hidden rows; if they
                    // cover diff, its scroll height grows by diff rows, otherwise its hidden rows
                    // are subtracted from diff and its height stays.
                    if (current_max_row_count - current_row_count > 0) {
                        //Scroll
                        int scrollable_item = current_max_row_count - current_row_count;
                        if (scrollable_item >= diff) {
                            int set_scroll_height = v_temp.getScrollHeight() +
                                    diff * baseActivity.left_container_cell_height_ord_his;
                            v_temp.setScrollHeight(set_scroll_height);
                        } else {
                            diff -= scrollable_item;
                            if (diff <= 0) break;
                        }
                    }
                }
            }
        }
        ViewTagOrderHistoryLeftside temp =
                (ViewTagOrderHistoryLeftside) ll_items.getChildAt(pos);
        // Applies after both branches, including when the tab was just left at one row.
        if (temp != null && temp.getRowCount() == 1 && rcount > 1) {
            //Current view has a single row: borrow one from the view with the most rows
            int r_cnt = 0, index = 0;
            // Finds the tab with the largest row count; on a tie the lowest index wins.
            for (int i = 0; i < ll_items.getChildCount(); i++) {
                ViewTagOrderHistoryLeftside temp1 =
                        (ViewTagOrderHistoryLeftside) ll_items.getChildAt(i);
                if (temp1 == null || r_cnt >= temp1.getRowCount()) continue;
                r_cnt = temp1.getRowCount();
                index = i;
            }
            if (index != pos) {
                ViewTagOrderHistoryLeftside largest = (ViewTagOrderHistoryLeftside) ll_items.getChildAt(index);
                // A row is lent only when the largest tab has more than five rows; 6 becomes 5 and
                // the one-row tab becomes 2, with both heights reset to whole rows.
                if (largest != null && largest.getRowCount() > 5) {
                    largest.setRowCount(largest.getRowCount() - 1);
                    largest.setScrollHeight(largest.getRowCount() *
                            baseActivity.left_container_cell_height_ord_his);
                    temp.setRowCount(temp.getRowCount() + 1);
                    temp.setScrollHeight(temp.getRowCount() *
                            baseActivity.left_container_cell_height_ord_his);
                }
            }
        }
        //***pop the next request from the queue
        call_request_pos++;
        //Check if new request is in pipeline
        if (call_request_pos < call_request.size()) {
            // Requests queued while this one ran are handled here in order, by recursion on the
            // same thread; once none remain, queue and index reset so the next request runs
            // immediately.
            AnimationRequestOrderhistory request = call_request.get(call_request_pos);
            add(request.__pos, request.__rcount);
        } else {
            call_request.clear();
            call_request_pos = 0;
        }

    }

    /**
     * One pending call to add: the tab index and the row count to show.
     */
    private class AnimationRequestOrderhistory {
        public int __pos;
        public int __rcount = 0;

        public AnimationRequestOrderhistory(int pos, int rcount) {
            __pos = pos;
            __rcount = rcount;
        }
    }

    /**
     * The listener removes itself first, so measuring and createTag happen once per call.
     */
    public void setContainerHeight(final int width) {
        ViewTreeObserver viewTreeObserver = ll_items.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_items.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int ht = ll_items.getMeasuredHeight();
                System.out.println("height===" + ht);
                baseActivity.left_container_height_ord_his = ht;
                // The row height is a tenth of the measured container; in the display's natural or
                // upside-down rotation, a tenth above 100 px is replaced by 110 px, so 1500 px
                // gives 110 instead of 150.
                baseActivity.left_container_cell_height_ord_his = baseActivity.
                        left_container_height_ord_his / 10;
                WindowManager wm = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
                int degree = wm.getDefaultDisplay().getOrientation();
                if (degree == Surface.ROTATION_0 || degree == Surface.ROTATION_180) {
                    int v = baseActivity.left_container_height_ord_his / 10;
                    if (v > 100) {
                        baseActivity.left_container_cell_height_ord_his = 100 + 10;
                    }
                }
                // Runs after the sizes are stored, so add has a row height to divide by when the
                // responses arrive.
                createTag();
            }
        });
    }

    @Subscribe
    public void onEvent(EvtSubmit event) {
        loadOrderHistory();
    }

    /**
     * Chooses one toast from the list sizes: both empty, only ASAP/schedule empty, or only
     * catering empty; nothing is shown when both hold orders. The toast is posted to the UI thread
     * because this runs from the OkHttp callback.
     */
    private void errorMsg() {
        if (baseActivity.app.asapAndSchedule.size() == 0
                && baseActivity.app.cateringOrderHs.size() == 0) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(baseActivity, "No asap/catering orders.", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (baseActivity.app.asapAndSchedule.size() == 0) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(baseActivity, "No asap orders.", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (baseActivity.app.cateringOrderHs.size() == 0) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(baseActivity, "No catering orders.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
