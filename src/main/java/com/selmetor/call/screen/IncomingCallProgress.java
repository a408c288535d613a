/*
 * Draws a row of three small dot images in which one dot at a time shows its transparent variant,
 * moving left to right and wrapping around. The two-argument constructor builds the dots and
 * starts a background thread that sends step numbers 0, 1, 2, 0, ... every 400 ms to a handler.
 * For each step the handler resets all dots to white and marks the dot for that step. Detaching
 * the view interrupts the thread.
 */
package com.selmetor.call.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IncomingCallProgress extends LinearLayout {
    ImageView img1, img2, img3;
    int counter = 0;
    Thread thread;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // All three are reset first so that only the dot for the current step stays
            // transparent.
            img1.setImageResource(R.drawable.incoming_call_progress_circle_white);
            img2.setImageResource(R.drawable.incoming_call_progress_circle_white);
            img3.setImageResource(R.drawable.incoming_call_progress_circle_white);

            // Step 0 marks the first dot, step 1 the second, and any other value the third.
            if (msg.what == 0)
                img1.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);
            else if (msg.what == 1)
                img2.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);
            else
                img3.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);

            return false;
        }
    });

    /**
     * This constructor adds no dots and starts no thread, so the view stays empty.
     */
    public IncomingCallProgress(Context context) {
        super(context);
    }

    public IncomingCallProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        // Converts dp to pixels for this screen: at a density of 2.0, 80 dp is 160 px and 22 dp is
        // 44 px, and the int casts drop any fraction.
        int widthPxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, context.getResources().getDisplayMetrics());
        int heightPxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                22, context.getResources().getDisplayMetrics());
        this.setLayoutParams(new LinearLayout.LayoutParams(widthPxs, heightPxs));

        img1 = new ImageView(context);
        int paddingPxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, context.getResources().getDisplayMetrics());
        img1.setPadding(paddingPxs, paddingPxs, paddingPxs, paddingPxs);
        img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each dot is a square as tall as the layout, so the three dots take 66 dp of the 80 dp
        // width.
        img1.setLayoutParams(new LinearLayout.LayoutParams(heightPxs, heightPxs));

        img2 = new ImageView(context);
        img2.setPadding(paddingPxs, paddingPxs, paddingPxs, paddingPxs);
        img2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img2.setLayoutParams(new LinearLayout.LayoutParams(heightPxs, heightPxs));

        img3 = new ImageView(context);
        img3.setPadding(paddingPxs, paddingPxs, paddingPxs, paddingPxs);
        img3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img3.setLayoutParams(new LinearLayout.LayoutParams(heightPxs, heightPxs));

        addView(img1);
        addView(img2);
        addView(img3);

        // This thread runs until the view is detached, which interrupts it, and drives a
        // three-step cycle, one step every 400 ms, through the UI-thread handler.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    handler.sendEmptyMessage(counter);
                    counter++;
                    // Wraps the step so it only takes the values 0, 1 and 2 that the handler maps
                    // to dots.
                    counter = counter % 3;
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.start();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Views built with the one-argument constructor have no thread.
        if (thread != null)
            thread.interrupt();
    }
}
