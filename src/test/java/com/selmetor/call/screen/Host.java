package com.selmetor.call.screen;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts activities as Android does and moves the clock in bounded steps: the mzu and xia
 * designs restart their animations for ever, so an unbounded idle() would never return.
 * As a rule, it destroys the started activities after each test, so that a late message from
 * a design's own thread finds its fragment detached and starts no animation in the next test.
 */
public class Host extends ExternalResource {
    /**
     * Static, so it is shared by every test in the JVM. after() empties it.
     */
    static final List<ActivityController<?>> started = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // While paused, frames wait for the clock to move instead of running at once.
        ShadowChoreographer.setPaused(true);
        // setup drives the activity through create, start, resume and visible, as Android does.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        // Gives first layout and start-up animations half a second.
        settle(500);
        return controller.get();
    }

    /** Moves the clock one frame at a time, so each frame runs when it is due. */
    public static void settle(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        // The frame delay must be above zero or this never ends. The last step may overshoot: with
        // a 16 ms frame, settle(50) runs 4 steps, or 64 ms.
        for (long step = 0; step < millis; step += frame.toMillis())
            ShadowLooper.idleMainLooper(frame.toMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    protected void after() {
        // Runs pause, stop and destroy in lifecycle order.
        for (ActivityController<?> controller : started)
            controller.pause().stop().destroy();
        started.clear();
    }
}
