/*
 * Sends real phone-state broadcasts to CallReceiverService under Robolectric and checks which
 * activity, if any, it starts. Each test saves preferences first, then sends one broadcast through
 * phoneState and reads the next started activity. The ringing case also opens that activity to
 * find the caller's number on the chosen design.
 */
package com.selmetor.call.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallReceiverServiceTest {
    @Rule
    public Host host = new Host();

    Application app = RuntimeEnvironment.getApplication();

    Intent phoneState(String state) {
        // A new service is created for each broadcast so that its onCreate registers the receiver
        // before the broadcast goes out.
        Robolectric.buildService(CallReceiverService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555 0123"));
        // Lets the main looper deliver the broadcast before the started-activity queue is read. A
        // null result means nothing was started.
        Host.settle(50);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ringingCallOpensTheChosenDesignWithTheCallersNumber() {
        Tools.setBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, true);
        // Saved id 2 becomes fragment position 3 in CallScreenActivity, which is the design whose
        // view ids start with xia.
        Tools.setIntPreferences(app, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 2);
        Intent callScreen = phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(CallScreenActivity.class.getName(), callScreen.getComponent().getClassName());

        CallScreenActivity activity = Host.start(CallScreenActivity.class, callScreen);
        TextView number = (TextView) activity.findViewById(R.id.xia_caller_number);
        assertEquals("555 0123", number.getText().toString());
    }

    @Test
    public void nothingOpensWhenSwitchedOffOrNotRinging() {
        // The preference is still unset here, so a ringing call opens nothing. After switching it
        // on, an idle state still opens nothing.
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        Tools.setBooleanPreferences(app, MainActivity.EXTRA_CALL_SCREEN_ENABLED, true);
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
    }
}
