package com.selmetor.call.screen;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Starts activities as Android does and moves the clock in bounded steps: the mzu and xia
 * designs restart their animations for ever, so an unbounded idle() would never return.
 */
public class Host {

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle(500);
        return activity;
    }

    /** Moves the clock one frame at a time, so each frame runs when it is due. */
    public static void settle(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (long step = 0; step < millis; step += frame.toMillis())
            ShadowLooper.idleMainLooper(frame.toMillis(), TimeUnit.MILLISECONDS);
    }
}
