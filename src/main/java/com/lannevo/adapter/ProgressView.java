/*
 * Shows a circular preparation countdown for one order inside a row. The constructor works out the
 * starting percent from start, end and current timestamps in seconds and calls load, which starts
 * a background thread. That thread adds one percent per tick, posts each value to the UI thread
 * through update, and at 100 swaps the progress panel for the done text through updateUi. The loop
 * ends when isRunning turns false, which close(), detaching from the window or Constant.isPaused
 * each cause.
 */
package com.lannevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class ProgressView extends RelativeLayout {
    private ProgressBar progressBarCircle;
    private TextView tvProgress, tvdone, tvProgresstime;
    private RelativeLayout rlprogress;
    private long curr = 0, start_pt = 0;
    /**
     * Written from the UI thread and read by the worker thread; volatile makes a stop visible to
     * the loop.
     */
    private volatile boolean isRunning = false;
    private BaseActivity base;
    long id;

    public ProgressView(BaseActivity base, String prep_time, long start, long end, long current, long id) {
        super(base);
        this.base = base;
        this.id = id;
        //Load the inflater layout
        LayoutInflater.from(base).inflate(R.layout.progress_view, this, true);

        //bind the Views
        progressBarCircle = findViewById(R.id.progressBarCircle);
        tvProgress = findViewById(R.id.tvProgress);
        tvdone = findViewById(R.id.tvdone);
        rlprogress = findViewById(R.id.rlprogress);
        tvProgresstime = findViewById(R.id.tvProgresstime);


        progressBarCircle.getLayoutParams().width = (int) (this.base.left_container_cell_height * .8);
        progressBarCircle.getLayoutParams().height = (int) (this.base.left_container_cell_height * .8);
        tvProgress.setTextSize((int) (this.base.left_container_cell_height * .06));
        tvProgresstime.setTextSize((int) (this.base.left_container_cell_height * .1));

        tvProgress.setTypeface(this.base.getOpensansRegular());
        tvdone.setTypeface(this.base.getOpensansBold());
        tvdone.setVisibility(View.GONE);
        tvProgresstime.setTypeface(this.base.getOpensansRegular());
        tvProgresstime.setText(prep_time);
        tvProgress.setText("Minutes");

        // Example: start 1000, end 1600 and current 1300 give curr 300 and span 600, so prog is 50
        // and each percent takes 6000 ms, reaching done about 300 seconds later.
        curr = (current - start);
        double span = (end - start);
        // milliseconds per percent of progress
        double msPerPercent =1000*span / 100;
        // This is integer division, 0 for any span over 100; a zero span gives 0.
        start_pt = end == start ? 0 : curr * (100 / (end - start));
        double elapsed = curr;
        // prog is negative before the start. Past the end, or with no span at all, the first tick
        // already reaches 100 and shows done.
        int prog = span == 0 ? 100 : (int) ((100 / span) * elapsed);

        progressBarCircle.setProgress(prog);
        tvProgress = findViewById(R.id.tvProgress);
        isRunning = true;
        System.out.println("start_pt==" + start_pt + "d1==" + span + "d2===" + elapsed+"d5=="+msPerPercent);
        System.out.println("prep_time==" + prep_time + "start==" + start + "end===" + end + "current==" + current);
        load(prog,(int)msPerPercent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isRunning = false;
    }

    /**
     * s is the starting percent and duration the sleep per percent in milliseconds.
     */
    public void load(final int s, final int duration) {
        new Thread(new Runnable() {
            public void run() {

                int progress = s;
                // The flag is checked once per tick, so a stop takes effect only after the current
                // sleep and update.
                while ((ProgressView.this.isRunning)) {
    System.out.println("!!@@-- loop");

                    // Increments before sleeping, so the first value shown is s + 1; with a zero
                    // span s is 100 and duration 0, so the first tick posts 101 and finishes at
                    // once.
                    progress += 1;
                    try {
                        Thread.sleep(duration);
                    } catch (Exception e) {
                    }
                    update(progress);
                    // Checked after the update so the bar shows its final value before the done
                    // text replaces it.
                    if (progress >= 100) {
                        updateUi();
                        break;
                    }
                    // The shared pause flag stops this timer, and nothing in this class starts the
                    // loop again.
                    if (Constant.isPaused) {
                        isRunning = false;
                        System.out.println("!!@@-- isPaused=");
                    }
                    System.out.println("!!@@-- isRunning="+isRunning);
                }
            }
        }).start();

}

    private void updateUi() {

        base.runOnUiThread(new Runnable() {
            public void run() {
                rlprogress.setVisibility(View.GONE);
                tvdone.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Posts to the UI thread because the worker thread must not touch views.
     */
    private void update(final int curr) {

        base.runOnUiThread(new Runnable() {
            public void run() {
                if (progressBarCircle != null) {
                    System.out.println("!!@@-- "+System.currentTimeMillis()+"======"+id);
                    progressBarCircle.setProgress(curr);
                }
            }
        });

    }

/**
 * Stops the worker after its current tick; NeedSectionAdapter calls this before removing the view
 * from a row.
 */
public void close() {
        this.isRunning=false;
        }

}
