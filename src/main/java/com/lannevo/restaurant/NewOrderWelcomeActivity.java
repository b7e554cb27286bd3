/*
 * Shows a full-screen alert for incoming orders: it plays a looping tone from the app's assets,
 * blinks the two side panels and shows counts of pending orders taken from lists held on app.
 * onCreate sets app's new-order flag to true, starts the tone and fills in the three count rows. A
 * touch on the main layout clears the flag, finishes the activity and stops the tone, while the
 * back key does nothing. onPause and onDestroy also clear the flag, and onDestroy stops and
 * releases the player, so the flag is false as soon as the alert leaves the foreground.
 */
package com.lannevo.restaurant;

import android.app.ActionBar;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

public class NewOrderWelcomeActivity extends BaseActivity implements View.OnTouchListener{
    /**
     * Created and started in onCreate, stopped in onTouch and again in onDestroy, and released
     * only in onDestroy.
     */
    MediaPlayer player;
    private TextView tvNeedActionItemCount,tvNeedActionItemCountText,tvcateringItemCount,tvcateringItemCountText,tvschedule_ordercount ,
            tvscheduleorder_text;
    private LinearLayout llmain,llright,llleft,llOrdercount,llCateringOrdercount,llschedule_order;
    Animation animBlink;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background, together with the match-parent layout below, lets the
        // blinking panels cover the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.blinkview);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The window's enter and exit transitions come from the DialogAnimation style.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.blinkview);
        System.out.println("calling....blank566666");
        // Marks a new-order alert as showing. onTouch, onPause and onDestroy each set it back to
        // false.
        app.setisnewOrderComming(true);
        try {
            // The tone is read through an asset file descriptor, so the offset and length passed
            // below pick out the tone's bytes inside the package file.
            AssetFileDescriptor descriptor = getAssets().openFd("messageton.mp3");
            player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            // Looping keeps the tone going until onTouch or onDestroy stops it.
            player.setLooping(true);
            player.start();
            // The prepared player keeps its own copy of the file descriptor.
            descriptor.close();
        } catch (Exception e) {
            // Any failure while loading or starting the tone, such as a missing asset, is only
            // logged, and the screen is still shown without sound.
            Crashlytics.logException(e);
        }
        tvNeedActionItemCount =findViewById(R.id.tvNeedActionItemCount);
        tvcateringItemCount =findViewById(R.id.tvcateringItemCount);
        tvcateringItemCountText =findViewById(R.id.tvcateringItemCountText);
        tvNeedActionItemCountText=findViewById(R.id.tvNeedActionItemCountText);
        llschedule_order=findViewById(R.id.llschedule_order);
        tvscheduleorder_text=findViewById(R.id.tvscheduleorder_text);
        tvschedule_ordercount=findViewById(R.id.tvsched_ordercount);

        llmain=findViewById(R.id.llmain);
        llright=findViewById(R.id.llright);
        llleft=findViewById(R.id.llleft);
        llCateringOrdercount=findViewById(R.id.llCateringOrdercount);
        llOrdercount=findViewById(R.id.llOrdercount);

        // One loaded blink animation is started on both side panels.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        llright.startAnimation(startAnimation);
        llleft.startAnimation(startAnimation);
        // A touch anywhere on the main layout dismisses the alert through onTouch.
        llmain.setOnTouchListener(this);
        // All three count rows start hidden, and each is shown below only when its count is above
        // zero.
        llCateringOrdercount.setVisibility(View.GONE);
        llOrdercount.setVisibility(View.GONE);
        llschedule_order.setVisibility(View.GONE);


        tvNeedActionItemCount.setTypeface(getOpensansRegular());
        tvcateringItemCount.setTypeface(getOpensansRegular());
        tvcateringItemCountText.setTypeface(getOpensansRegular());
        tvNeedActionItemCountText.setTypeface(getOpensansRegular());
        tvscheduleorder_text.setTypeface(getOpensansRegular());
        tvschedule_ordercount.setTypeface(getOpensansRegular());

        // Counts needSections entries whose status is the text "null", compared ignoring case, not
        // a null reference. Example: the statuses "null", "NULL" and "accepted" give 2, so the row
        // is shown and reads 2.
        if(app.needSections.size()!=0){
            int flagcount=0;
            for(int i=0;i<app.needSections.size();i++) {
                if (app.needSections.get(i).getRes_status().equalsIgnoreCase("null")) {
                    flagcount += 1;
                }
            }
            if(flagcount!=0) {
                llOrdercount.setVisibility(View.VISIBLE);
                tvNeedActionItemCount.setText(String.valueOf(flagcount));
            }
            // caterings and scheduleorder entries are counted when their order status equals
            // "ord_sched", ignoring case.
            if(app.caterings.size()!=0){
                int cateringflagcount=0;
                for(int i=0;i<app.caterings.size();i++) {
                    if (app.caterings.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                        cateringflagcount += 1;

                    }
                }
                if (cateringflagcount == 0) {

                } else {
                    llCateringOrdercount.setVisibility(View.VISIBLE);
                    tvcateringItemCount.setText(String.valueOf(cateringflagcount));
                }
            } else {
                llCateringOrdercount.setVisibility(View.GONE);
            }

            if(app.scheduleorder.size()!=0){
                int scheduleordercount=0;
                for(int i=0;i<app.scheduleorder.size();i++) {
                    if (app.scheduleorder.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                        scheduleordercount += 1;

                    }
                }
                if (scheduleordercount == 0) {

                } else {
                    llschedule_order.setVisibility(View.VISIBLE);
                    tvschedule_ordercount.setText(String.valueOf(scheduleordercount));
                }

            } else {
                llschedule_order.setVisibility(View.GONE);
            }


        } else {
            llOrdercount.setVisibility(View.GONE);

        }


        // Each of the three top-level blocks recounts all three lists in a different order. A row
        // therefore ends up visible exactly when its own list holds a matching entry, whichever
        // lists are empty. Example: with needSections empty and caterings holding one ord_sched
        // entry, the first block is skipped and this block shows the catering row with 1.
        if(app.caterings.size()!=0){

            int cateringflagcount=0;
            for(int i=0;i<app.caterings.size();i++){
                if( app.caterings.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")){
                    cateringflagcount+=1;

                }
            }
            if(cateringflagcount==0){

            }else{
                llCateringOrdercount.setVisibility(View.VISIBLE);
                tvcateringItemCount.setText(String.valueOf(cateringflagcount));
            }

            if(app.needSections.size()!=0){
                int flagcount=0;
                for(int i=0;i<app.needSections.size();i++) {
                    if (app.needSections.get(i).getRes_status().equalsIgnoreCase("null")) {
                        flagcount += 1;
                    }
                }
                if(flagcount!=0) {
                    llOrdercount.setVisibility(View.VISIBLE);
                    tvNeedActionItemCount.setText(String.valueOf(flagcount));
                }

            } else {
                llOrdercount.setVisibility(View.GONE);

            }

            if(app.scheduleorder.size()!=0){
                int scheduleordercount=0;
                for(int i=0;i<app.scheduleorder.size();i++) {
                    if (app.scheduleorder.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                        scheduleordercount += 1;

                    }
                }
                if (scheduleordercount == 0) {

                } else {
                    llschedule_order.setVisibility(View.VISIBLE);
                    tvschedule_ordercount.setText(String.valueOf(scheduleordercount));
                }

            } else {
                llschedule_order.setVisibility(View.GONE);
            }


        } else {
            llCateringOrdercount.setVisibility(View.GONE);

        }

        // Counts the same lists again, starting with the schedule list. The visibility and texts
        // set here match what the earlier blocks set.
        if(app.scheduleorder.size()!=0){
            int scheduleordercount=0;
            for(int i=0;i<app.scheduleorder.size();i++) {
                if (app.scheduleorder.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                    scheduleordercount += 1;

                }
            }
            if (scheduleordercount == 0) {

            } else {
                llschedule_order.setVisibility(View.VISIBLE);
                tvschedule_ordercount.setText(String.valueOf(scheduleordercount));
            }

            if(app.caterings.size()!=0){

                int cateringflagcount=0;
                for(int i=0;i<app.caterings.size();i++){
                    if( app.caterings.get(i).getOrder_staus().equalsIgnoreCase("ord_sched")){
                        cateringflagcount+=1;

                    }
                }
                if(cateringflagcount==0){

                }else{
                    llCateringOrdercount.setVisibility(View.VISIBLE);
                    tvcateringItemCount.setText(String.valueOf(cateringflagcount));
                }

            } else {
                llCateringOrdercount.setVisibility(View.GONE);

            }

            if(app.needSections.size()!=0){
                int flagcount=0;
                for(int i=0;i<app.needSections.size();i++) {
                    if (app.needSections.get(i).getRes_status().equalsIgnoreCase("null")) {
                        flagcount += 1;
                    }
                }
                if(flagcount!=0) {
                    llOrdercount.setVisibility(View.VISIBLE);
                    tvNeedActionItemCount.setText(String.valueOf(flagcount));
                }

            } else {
                llOrdercount.setVisibility(View.GONE);

            }

        } else {
            llschedule_order.setVisibility(View.GONE);
        }


    }

    /**
     * Left empty so the back key cannot close the alert; only a touch dismisses it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Clears the flag, finishes the activity and silences the tone straight away instead of
     * waiting for onDestroy. Returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        app.setisnewOrderComming(false);
        finish();
        player.stop();
        return false;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop runs here as well, so the tone ends however the activity finishes. Calling stop()
        // again after onTouch is a valid MediaPlayer state change. The player is then released.
        player.stop();
        player.release();
        app.setisnewOrderComming(false);
    }

    /**
     * The flag goes false whenever the alert is covered or sent to the background, even if the
     * activity has not finished.
     */
    @Override
    protected void onPause() {
        super.onPause();
        app.setisnewOrderComming(false);
    }
}
