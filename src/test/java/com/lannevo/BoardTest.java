package com.lannevo;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseTree;
import com.lannevo.fragment.MobileOrderActionRightFragment;
import com.lannevo.fragment.OrderActionRightFragment;
import com.lannevo.restaurant.R;

import java.util.Map;

/** What the tablet and the phone board share: the three order lists in ll_items and the order panel in flrightpanel. */
public abstract class BoardTest extends AppTest {
    private static final int[] LISTS = {R.id.my_recycler_view, R.id.recycler_schedule, R.id.recycler_catering};
    private int scrolled;

    protected static boolean blinks(View row) {
        return row.getAnimation() != null && !row.getAnimation().hasEnded();
    }

    /** The count beside a list's title, e.g. "(4)". */
    protected static String count(Activity main, int tab) {
        return text(((ViewGroup) main.findViewById(R.id.ll_items)).getChildAt(tab), R.id.tvorder_count);
    }

    protected static RecyclerView list(Activity main, int tab) {
        return ((ViewGroup) main.findViewById(R.id.ll_items)).getChildAt(tab).findViewById(LISTS[tab]);
    }

    /** The row of a list that shows this order number, scrolling the list to it as a user would. */
    protected View row(Activity main, int tab, String number) {
        waitFor("order " + number + " in list " + tab, () -> find(main, tab, number) != null);
        return find(main, tab, number);
    }

    /** The shown row with this order number, or null after scrolling the list one row on. */
    protected View find(Activity main, int tab, String number) {
        RecyclerView rows = list(main, tab);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (number.equals(text(rows.getChildAt(i), R.id.tvodername))) {
                return rows.getChildAt(i);
            }
        }
        if (rows.getAdapter().getItemCount() > 0) {
            rows.scrollToPosition(scrolled++ % rows.getAdapter().getItemCount());
        }
        return null;
    }

    /** The order panel once it shows the order with this header. */
    protected View details(Activity main, String header) {
        waitFor(header + " in the order panel", () -> panel(main) != null && panel(main).findViewById(R.id.llMain).isShown()
                && header.equals(text(panel(main), R.id.tvneedactionOrderId)));
        return panel(main);
    }

    /** The order panel now, or null while the start panel shows. */
    protected static View panel(Activity main) {
        Fragment right = main.getFragmentManager().findFragmentById(R.id.flrightpanel);
        return right instanceof OrderActionRightFragment || right instanceof MobileOrderActionRightFragment ? right.getView() : null;
    }

    /** Copies the order at path + from to a new order with the given number. */
    @SuppressWarnings("unchecked")
    protected void copyOrder(String path, String from, long number) {
        Map<String, Object> order = (Map<String, Object>) tree(path + from);
        order.put("id", number);
        order.put("order_number", String.valueOf(number));
        FirebaseTree.set(path + number, order);
    }

    protected static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
