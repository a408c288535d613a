/*
 * Keeps a phone-state broadcast receiver registered for as long as the service exists. When a
 * broadcast reports a ringing call while the call screen preference is on, it starts
 * CallScreenActivity with the incoming number. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it fires only between them. START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.selmetor.call.screen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * Listens for phone state changes and opens the chosen call screen when a call rings, if the
 * call screen is switched on.
 */
public class CallReceiverService extends Service {

    BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both conditions must hold. Idle or offhook states open nothing, and neither does a
            // broadcast without a state extra, since equals on null is false. The preference
            // counts as off when it was never saved.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                    && Tools.getBooleanPreferences(context, MainActivity.EXTRA_CALL_SCREEN_ENABLED, false)) {
                Intent callScreenIntent = new Intent(context, CallScreenActivity.class);
                callScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callScreenIntent.putExtra(MainActivity.EXTRA_PHONE_NUMBER,
                        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                context.startActivity(callScreenIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(callReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
