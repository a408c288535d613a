/*
 * Stand-in for the support library's ActivityCompat. It replaces support-v4 r7's class, so it
 * keeps r7's two methods, which r7's own classes call (always available at the manifest's
 * minSdkVersion 14), and adds requestPermissions, which MainActivity calls and r7 lacks.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ActivityCompat {

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /**
     * Below M, no result callback, unlike the library's.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            activity.requestPermissions(permissions, requestCode);
    }
}
