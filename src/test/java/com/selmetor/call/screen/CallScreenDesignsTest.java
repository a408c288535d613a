/*
 * Opens each call screen design through MainActivity's page chooser and checks its caller text,
 * its drag gestures with their vibrations, and its running animations. openDesign starts one
 * MainActivity lazily per test and reuses it for every page, moving the ViewPager and then
 * settling the clock. Touches are synthetic MotionEvents dispatched straight to a view, and
 * vibrations are read from Robolectric's vibrator shadow.
 */
package com.selmetor.call.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenDesignsTest {
    @Rule
    public Host host = new Host();

    /**
     * One row per pager page, in page order, holding the ids of that design's caller name view and
     * caller number view.
     */
    static final int[][] CALLER_VIEWS = {
            {R.id.mzu_caller_name_text_view, R.id.mzu_caller_number},
            {R.id.jtc_caller_name, R.id.jtc_caller_number},
            {R.id.xia_caller_name, R.id.xia_caller_number},
            {R.id.sense_caller_name_text_view, R.id.sense_caller_number_text_view},
            {R.id.slide_caller_name, R.id.slide_caller_number},
            {R.id.laxy_caller_name, R.id.laxy_caller_number},
            {R.id.slide_caller_name, R.id.slide_caller_number},
    };

    MainActivity activity;

    /** Shows the design at this page of the chooser, started once per test. */
    View openDesign(int page) {
        // JUnit builds a new instance for each test method, so this field starts null and each
        // test starts its own MainActivity.
        if (activity == null)
            activity = Host.start(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.call_screens_container)).setCurrentItem(page, false);
        Host.settle(200);
        return activity.getWindow().getDecorView();
    }

    static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    static ShadowVibrator vibrator() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void eachDesignOpensWithItsCallerTextSizedFromTheSavedIndex() {
        // Font index 7 is saved for every page, and each design must show the name at 34sp and the
        // number at 27sp. In MainActivityTest, index 5 gives 30sp and 24sp.
        Tools.setIntPreferences(RuntimeEnvironment.getApplication(), MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 7);
        for (int page = 0; page < CALLER_VIEWS.length; page++) {
            View window = openDesign(page);
            TextView name = (TextView) window.findViewById(CALLER_VIEWS[page][0]);
            TextView number = (TextView) window.findViewById(CALLER_VIEWS[page][1]);
            assertEquals("page " + page, MainActivityTest.sp(activity, 34), name.getTextSize(), 0.01f);
            assertEquals("page " + page, MainActivityTest.sp(activity, 27), number.getTextSize(), 0.01f);
        }
        // Page 0 is opened again to check that its background image view received a drawable.
        assertNotNull(((ImageView) openDesign(0).findViewById(R.id.mzu_background_image_view)).getDrawable());
    }

    @Test
    public void xiaButtonVibratesOncePerUpwardCrossingAndReturnsOnRelease() {
        View button = openDesign(2).findViewById(R.id.xia_answer_image);
        ViewGroup.LayoutParams start = button.getLayoutParams();
        int left = button.getLeft(), top = button.getTop();
        touch(button, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        // Page 2 is the xia design. Moving from 10px below the button's top to 10px above it
        // crosses upward and must start one 40ms vibration.
        touch(button, MotionEvent.ACTION_MOVE, left + 10, top - 10);
        assertTrue(vibrator().isVibrating());
        assertEquals(40, vibrator().getMilliseconds());
        // Advances past the 40ms, so isVibrating afterwards reports only a new vibration.
        Host.settle(100);
        // Staying above the top is not a new crossing, so nothing vibrates.
        touch(button, MotionEvent.ACTION_MOVE, left + 10, top - 30);
        assertFalse(vibrator().isVibrating());
        // Dropping below the top and rising above it again is a second upward crossing.
        touch(button, MotionEvent.ACTION_MOVE, left + 10, top + 30);
        touch(button, MotionEvent.ACTION_MOVE, left + 10, top - 10);
        assertTrue(vibrator().isVibrating());

        // Release switches to a 150ms vibration. After settling, the button must hold the very
        // same LayoutParams object and its starting position.
        touch(button, MotionEvent.ACTION_UP, left + 10, top - 10);
        assertEquals(150, vibrator().getMilliseconds());
        Host.settle(100);
        assertSame(start, button.getLayoutParams());
        assertEquals(left, button.getLeft());
        assertEquals(top, button.getTop());
    }

    @Test
    public void senseRingDroppedOnRejectPlaysTheAnswerRejectAnimationThenReturns() {
        // Page 3 is the sense design. Dragging the ring to x=10 gives a 60ms vibration and, after
        // settling, a left edge of 0.
        View window = openDesign(3);
        View ring = window.findViewById(R.id.sense_ring);
        int left = ring.getLeft(), top = ring.getTop();
        touch(ring, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(ring, MotionEvent.ACTION_MOVE, 10, top + 10);
        assertEquals(60, vibrator().getMilliseconds());
        Host.settle(50);
        assertEquals(0, ring.getLeft());

        // Releasing there plays an AnimationSet with a 150ms vibration. 700ms later the ring is
        // back where it began and no set remains.
        touch(ring, MotionEvent.ACTION_UP, 10, top + 10);
        assertEquals(150, vibrator().getMilliseconds());
        assertTrue(ring.getAnimation() instanceof AnimationSet);
        Host.settle(700);
        assertEquals(left, ring.getLeft());
        assertEquals(top, ring.getTop());
        assertFalse(ring.getAnimation() instanceof AnimationSet);
    }

    @Test
    public void mzuImageReleasedBetweenTheDotsGoesBackAndHidesTheDots() {
        // Page 0 is the mzu design. Pressing the image shows the dots, and a move 30px left of the
        // press point moves the image 30px left and tilts it clockwise.
        View window = openDesign(0);
        View image = window.findViewById(R.id.mzu_call_image);
        View rejectDot = window.findViewById(R.id.mzu_reject_dot);
        int left = image.getLeft(), top = image.getTop();
        touch(image, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        assertEquals(View.VISIBLE, rejectDot.getVisibility());
        touch(image, MotionEvent.ACTION_MOVE, left - 20, top + 10);
        Host.settle(50);
        assertEquals(left - 30, image.getLeft());
        assertTrue(image.getRotation() > 0);

        // Released at that spot, between the dots, the image returns unrotated and both dots hide.
        touch(image, MotionEvent.ACTION_UP, left - 20, top + 10);
        Host.settle(50);
        assertEquals(left, image.getLeft());
        assertEquals(0, image.getRotation(), 0);
        assertEquals(View.INVISIBLE, rejectDot.getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.mzu_answer_dot).getVisibility());
    }

    @Test
    public void arrowsAndProgressDotsMoveAsTimePasses() throws InterruptedException {
        ImageView arrow = (ImageView) openDesign(6).findViewById(R.id.answerArrowType7);
        ViewGroup progress = (ViewGroup) findProgress((ViewGroup) openDesign(5));
        Set<Integer> arrowFrames = new HashSet<>();
        Set<Integer> transparentDots = new HashSet<>();
        // Samples at 100ms of wall time, up to 30 times, until the arrow has shown two frames and
        // at least two dots have turned transparent. Real sleeps are needed because the designs
        // animate from their own thread.
        for (int i = 0; i < 30 && (arrowFrames.size() < 2 || transparentDots.size() < 2); i++) {
            Thread.sleep(100);
            Host.settle(20);
            arrowFrames.add(shadowOf(arrow.getDrawable()).getCreatedFromResId());
            for (int dot = 0; dot < 3; dot++) {
                ImageView img = (ImageView) progress.getChildAt(dot);
                if (shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.incoming_call_progress_circle_white_transparent)
                    transparentDots.add(dot);
            }
        }
        assertTrue(arrowFrames.size() >= 2);
        assertTrue(transparentDots.size() >= 2);

        // Calling the rule's after() destroys the activity in the middle of the test. A sample
        // taken then must match one taken 500ms later, so the animations stopped with it.
        host.after();
        Thread.sleep(100);
        Host.settle(20);
        String stopped = frames(arrow, progress);
        Thread.sleep(500);
        Host.settle(20);
        assertEquals(stopped, frames(arrow, progress));
    }

    /** The arrow's image and the three dots' images, one resource id each. */
    static String frames(ImageView arrow, ViewGroup progress) {
        // Starts with the arrow's resource id and appends each dot's, space separated, so two
        // snapshots compare as one string.
        String frames = "" + shadowOf(arrow.getDrawable()).getCreatedFromResId();
        for (int dot = 0; dot < 3; dot++)
            frames += " " + shadowOf(((ImageView) progress.getChildAt(dot)).getDrawable()).getCreatedFromResId();
        return frames;
    }

    /**
     * Depth-first search that returns the first IncomingCallProgress under group, or null when
     * there is none.
     */
    static View findProgress(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof IncomingCallProgress)
                return child;
            View found = child instanceof ViewGroup ? findProgress((ViewGroup) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
