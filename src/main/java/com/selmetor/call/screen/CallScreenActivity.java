package com.selmetor.call.screen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the chosen call screen design for a ringing call, with the caller's number.
 */
public class CallScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no design saved, the id is 0, so the fragment gets position 1.
        Bundle bundle = new Bundle();
        // Fragments receive a 1-based position, as in MainActivity's PageAdapter.
        bundle.putInt(PlaceHolderFragment.EXTRA_POSITION,
                Tools.getIntPreferences(this, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0) + 1);
        bundle.putString(MainActivity.EXTRA_PHONE_NUMBER, getIntent().getStringExtra(MainActivity.EXTRA_PHONE_NUMBER));
        PlaceHolderFragment fragment = new PlaceHolderFragment();
        fragment.setArguments(bundle);
        // Arguments are set before the transaction. The fragment fills the window's content view,
        // so this activity needs no layout of its own.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
