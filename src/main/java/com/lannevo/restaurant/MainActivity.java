package com.lannevo.restaurant;

import android.content.Intent;
import android.os.Bundle;

import com.lannevo.dialog.DialogPushData;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.fragment.OrderActionRightFragment;
import com.lannevo.fragment.StartRightPanelFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tablet main screen: the order tabs on the left and the order panel on the right. The right
 * panel starts with StartRightPanelFragment and shows a new OrderActionRightFragment for each
 * order picked on the left.
 */
public class MainActivity extends BaseActivity implements OrderActionLeftFragment.OnShowrightPanelListener,
        OrderActionLeftFragment.onShownewCateringOrderListener, OrderActionLeftFragment.onScheduleNewOrderComingListener,
        DataNotificationEvent.MainScreenListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Panels are added only when none is present, so panels restored after recreation are
        // kept.
        if (getFragmentManager().findFragmentById(R.id.flleftpanel) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.flleftpanel, new OrderActionLeftFragment())
                    .commit();
        }
        if (getFragmentManager().findFragmentById(R.id.flrightpanel) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.flrightpanel, new StartRightPanelFragment())
                    .commit();
        }

        // Cleared in onDestroy, so the singleton does not keep hold of a finished activity.
        DataNotificationEvent.getInstance().setotherListener(this);
        dataPushDialog();
    }

    @Override
    protected void onDestroy() {
        DataNotificationEvent.getInstance().setotherListener(null);
        super.onDestroy();
    }

    @Override
    public void doAction() {
        dataPushDialog();
    }

    /**
     * The order picked on the left is already stored in app. addToBackStack lets back return to
     * the previous panel.
     */
    @Override
    public void onClickShowrightPanel() {
        OrderActionRightFragment rightpanel = new OrderActionRightFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.flrightpanel, rightpanel)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void newOrderCall() {
        openNewOrderWelcome();
    }

    @Override
    public void newCateringOrder() {
        openNewOrderWelcome();
    }

    @Override
    public void onScheduleOrderComing() {
        openNewOrderWelcome();
    }

    private void openNewOrderWelcome() {
        Intent i = new Intent(MainActivity.this.getApplicationContext(), NewOrderWelcomeActivity.class);
        startActivity(i);
    }

    /**
     * Shows a pending push held in app if its expiry has not passed. The text is split on "~" and
     * needs seven fields; the seventh holds the expiry as "MM-dd-yyyy HH:mm".
     */
    private void dataPushDialog() {
        // Too few fields or an expiry that does not parse end quietly without a dialog.
        try {
            if (app.getdatapushtitle() != null) {
                String[] notifyDetails = app.getdatapushtitle().split("~");
                String link = notifyDetails[6];
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                Date exDate = sdf.parse(link);
                if (exDate.getTime() >= System.currentTimeMillis()) {
                    new DialogPushData(this, notifyDetails[0], notifyDetails[1], notifyDetails[2], notifyDetails[3],
                            notifyDetails[4], notifyDetails[5], link).show();
                }
            }
        } catch (Exception e) {
        }
    }
}
