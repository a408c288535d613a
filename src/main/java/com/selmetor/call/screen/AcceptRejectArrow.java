/*
 * Animates an arrow by cycling through four image frames, using the accept frames or the reject
 * frames depending on the view's layout id. A background thread started in the constructor sends
 * frame indices 0, 1, 2, 3, 0, ... every 400 ms to a handler, which swaps the drawable, and
 * detaching the view interrupts that thread.
 */
package com.selmetor.call.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AcceptRejectArrow extends ImageView {
    int[] imgIdsAccept = {
            R.drawable.call_accept_arrow_01,
            R.drawable.call_accept_arrow_02,
            R.drawable.call_accept_arrow_03,
            R.drawable.call_accept_arrow_04,
    };

    int[] imgIdsReject = {
            R.drawable.call_reject_arrow_01,
            R.drawable.call_reject_arrow_02,
            R.drawable.call_reject_arrow_03,
            R.drawable.call_reject_arrow_04,
    };
    int counter = 0;
    Thread thread;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A view with any other id gets no image change from these messages.
            if (getId() == R.id.answerArrowType7)
                setImageResource(imgIdsAccept[msg.what]);
            else if (getId() == R.id.rejectArrowType7)
                setImageResource(imgIdsReject[msg.what]);

            return false;
        }
    });

    public AcceptRejectArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This thread loops until the view is detached, which interrupts it. It only posts to
        // the handler, so the image itself is changed on the UI thread.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    handler.sendEmptyMessage(counter);
                    counter++;
                    // Keeps the index inside the four-entry frame arrays: after frame 3 the next
                    // index is 0.
                    counter %= 4;
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends run, which stops the thread.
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
        thread.interrupt();
    }
}
