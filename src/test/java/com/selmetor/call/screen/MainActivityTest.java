/*
 * Drives MainActivity under Robolectric. It covers choosing a design with the arrows, switching
 * the call screen on and off depending on three permissions, resizing caller text, the privacy
 * page, the rating dialog on back, and the ad gate. Each test starts its activity through Host and
 * clicks views by id, settling 100ms per click. It then checks stored preferences, the pager, the
 * window, and the intents or toasts Robolectric recorded.
 */
package com.selmetor.call.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public Host host = new Host();

    /**
     * The permissions MainActivity requests when switching the call screen on. Granting or denying
     * them in the shadow app decides whether the switch stays on.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_BOOT_COMPLETED};

    Application app = RuntimeEnvironment.getApplication();

    static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.call_screens_container);
    }

    static int imageOf(MainActivity activity) {
        ImageButton button = (ImageButton) activity.findViewById(R.id.callScreenSelectButton);
        // Reads the select button's state from the drawable resource its image was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Host.settle(100);
    }

    @Test
    public void startsOnTheSavedDesignAndStartsTheService() {
        // Saved design id 3 must become pager page 3 when the activity starts.
        Tools.setIntPreferences(app, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 3);
        MainActivity activity = Host.start(MainActivity.class);

        assertEquals(3, pager(activity).getCurrentItem());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallReceiverService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void arrowsChooseTheDesignAndSwitchTheCallScreenOnOnlyWithPermissions() {
        MainActivity activity = Host.start(MainActivity.class);
        // Pressing left on page 0 stays on page 0, the pager's first page.
        click(activity, R.id.call_screen_translate_left);
        assertEquals(0, pager(activity).getCurrentItem());

        // Without granted permissions, moving to page 1 still saves the design id and recolors the
        // status bar. The call screen stays off, a toast explains why, and the three permissions
        // are requested.
        click(activity, R.id.call_screen_translate_right);
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(1, Tools.getIntPreferences(app, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0));
        assertEquals(0xff0d0d0d, activity.getWindow().getStatusBarColor());
        assertFalse(Tools.getBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, false));
        assertEquals(R.drawable.call_screen__not_selected, imageOf(activity));
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // With the permissions granted, the same move also switches the call screen on.
        click(activity, R.id.call_screen_translate_right);
        assertEquals(2, Tools.getIntPreferences(app, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0));
        assertEquals(0xff9d7bc5, activity.getWindow().getStatusBarColor());
        assertTrue(Tools.getBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, false));
        assertEquals(R.drawable.call_screen_selected, imageOf(activity));

        // A second MainActivity opens on page 2, the id just saved.
        assertEquals(2, pager(Host.start(MainActivity.class)).getCurrentItem());
    }

    @Test
    public void selectButtonSwitchesTheCallScreenOffAndOn() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Host.start(MainActivity.class);
        assertEquals(R.drawable.call_screen__not_selected, imageOf(activity));

        click(activity, R.id.callScreenSelectButton);
        assertTrue(Tools.getBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, false));
        assertEquals(R.drawable.call_screen_selected, imageOf(activity));

        click(activity, R.id.callScreenSelectButton);
        assertFalse(Tools.getBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, true));
        assertEquals(R.drawable.call_screen__not_selected, imageOf(activity));

        // Denying only one of the three permissions keeps the switch off and shows the toast
        // again.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.callScreenSelectButton);
        assertFalse(Tools.getBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, true));
        assertEquals(R.drawable.call_screen__not_selected, imageOf(activity));
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeButtonsRebuildThePagesWithinTheSizeRange() {
        MainActivity activity = Host.start(MainActivity.class);
        // One increase from a fresh start stores 5, so the starting index is 4. Index 5 sizes the
        // mzu name at 30sp and the number at 24sp.
        click(activity, R.id.callScreenIncrFontSize);
        assertEquals(5, Tools.getIntPreferences(app, MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4));
        TextView name = (TextView) activity.findViewById(R.id.mzu_caller_name_text_view);
        TextView number = (TextView) activity.findViewById(R.id.mzu_caller_number);
        assertEquals(sp(activity, 30), name.getTextSize(), 0.01f);
        assertEquals(sp(activity, 24), number.getTextSize(), 0.01f);

        // An increase at 16 stores 16 again, and a decrease at 0 below stores 0, so the index
        // stays within 0 to 16.
        Tools.setIntPreferences(app, MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 16);
        click(activity, R.id.callScreenIncrFontSize);
        assertEquals(16, Tools.getIntPreferences(app, MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4));

        Tools.setIntPreferences(app, MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 0);
        click(activity, R.id.callScreenDecrFontSize);
        assertEquals(0, Tools.getIntPreferences(app, MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4));
    }

    /**
     * Converts sp to pixels with the activity's display metrics, matching the pixel unit
     * getTextSize returns.
     */
    static float sp(MainActivity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                activity.getResources().getDisplayMetrics());
    }

    @Test
    public void privacyShowsThePolicyLinkAndBackBringsTheButtons() {
        MainActivity activity = Host.start(MainActivity.class);
        View buttons = activity.findViewById(R.id.callScreenButtonsLayout);
        View link = activity.findViewById(R.id.call_screen_privacy_policy_text_view);
        // The privacy button hides the buttons and shows the policy link once the views have
        // settled for 600ms.
        click(activity, R.id.callScreenPrivacyButton);
        Host.settle(600);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        assertEquals(View.VISIBLE, link.getVisibility());

        // Clicking the link starts a VIEW intent for the policy page.
        click(activity, R.id.call_screen_privacy_policy_text_view);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy", policy.getDataString());

        // The first back click only returns to the buttons. A second click, with the link hidden,
        // finishes the activity.
        click(activity, R.id.callScreenBackButton);
        Host.settle(600);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.INVISIBLE, link.getVisibility());
        assertFalse(activity.isFinishing());

        click(activity, R.id.callScreenBackButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilTheAppIsRated() {
        MainActivity activity = Host.start(MainActivity.class);
        // While the app is unrated, back shows the rating dialog instead of finishing.
        activity.onBackPressed();
        Host.settle(50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The dialog's view is RateBar's frame, and its first child is the rating bar. The bar's
        // laid-out width must equal its unconstrained measured width, so the frame did not stretch
        // it.
        RatingBar stars = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        int shown = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), shown);
        // Setting a rating marks the app as rated, closes the dialog and opens the store page for
        // this package. From then on, back finishes at once.
        stars.setRating(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.selmetor.call.screen", store.getDataString());
        assertFalse(dialog.isShowing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitInTheRatingDialogClosesTheChooser() {
        MainActivity activity = Host.start(MainActivity.class);
        activity.onBackPressed();
        // The negative button is Exit, which finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdIsShownWhileNoneIsLoaded() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Host.start(MainActivity.class);
        // No interstitial is loaded, so two design changes with permissions granted must start no
        // activity.
        assertFalse(activity.interstitial.isLoaded());
        click(activity, R.id.call_screen_translate_right);
        click(activity, R.id.call_screen_translate_right);
        assertEquals(2, pager(activity).getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
