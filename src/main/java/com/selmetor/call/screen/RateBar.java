package com.selmetor.call.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Asks for a rating while the app is not rated. Picking stars remembers the app as rated and
 * opens its store page; Exit closes the activity.
 */
public class RateBar {
    /**
     * Preference name of the rated flag. Once it is true, show never displays the dialog again.
     */
    public static String EXTRA_APP_RATED = "rate.bar.app.rated";

    Activity activity;

    public RateBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the dialog is shown, false once the app is rated.
     */
    public boolean show() {
        // A flag never saved counts as not rated.
        if (Tools.getBooleanPreferences(activity, EXTRA_APP_RATED, false))
            return false;

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // The dialog stretches its view to full width; the frame keeps the bar at its five stars.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Final so the star listener below can dismiss it. The listener is set after create for
        // the same reason.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setView(frame)
                .setNegativeButton(R.string.rate_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit does not mark the app as rated, so the dialog comes back on the
                        // next call.
                        activity.finish();
                    }
                })
                .create();
        // fromUser is not checked, so a rating set in code also counts, as MainActivityTest relies
        // on. Any star count marks the app rated.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Tools.setBooleanPreferences(activity, EXTRA_APP_RATED, true);
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        dialog.show();
        return true;
    }
}
