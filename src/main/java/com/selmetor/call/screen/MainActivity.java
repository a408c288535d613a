/*
 * Runs the screen for choosing a call screen: a pager of seven preview pages, a button that turns
 * the call screen on or off, buttons that step the caller font size, and a privacy panel. Choices
 * are stored through Tools preferences under the EXTRA_ keys. onCreate starts CallReceiverService,
 * loads an interstitial ad, wires the listeners and restores the saved page. Turning the screen
 * on, or selecting a page other than the saved one, runs checkForPermissions, and the stored
 * enabled flag follows its result. Some clicks show the interstitial when one is loaded.
 */
package com.selmetor.call.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The arrow, back, font-size and privacy views use this activity as their click listener, and
 * onClick routes them by view id.
 */
public class MainActivity extends FragmentActivity
        implements View.OnClickListener {


    private ViewPager mPager;
    private PageAdapter mAdapter;
    /**
     * Keys for values stored through Tools: the font-size index, the selected page position and
     * the enabled flag.
     */
    public static String EXTRA_CHOSEN_FONT_SIZE_NUMBER = "chosen.font.size";
    public static String EXTRA_CHOSEN_CALL_SCREEN_ID = "chosen.call.screen";
    public static String EXTRA_CALL_SCREEN_ENABLED = "call.screen.enabled";
    public static String EXTRA_PHONE_NUMBER = "phone.number";

    /**
     * Caller name font sizes, indexed by the stored font-size number from 0 to 16; the default
     * index 4 gives 28.
     */
    public static int[] callerNameFontSize = {
            20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52
    };


    /**
     * Phone number sizes for the same index, so index 4 gives 22 here; the two arrays must keep
     * the same length, because only callerNameFontSize sets the upper bound on the index.
     */
    public static int[] callerPhoneFontSize = {
            16, 17, 19, 20, 22, 24, 25, 27, 28, 30, 32, 33, 35, 36, 38, 40, 41
    };

    /**
     * Number of pages returned by PageAdapter.getCount; the status bar colors in onPageSelected
     * cover positions 0 to 6.
     */
    public static int CALL_SCREEN_COUNT = 7;

    LinearLayout callScreenButtonsLayout;
    /**
     * Loaded in onCreate and loaded again after each close; onClick shows it only when it is
     * loaded.
     */
    InterstitialAd interstitial;

    /**
     * When RateBar.show returns true, the back press is consumed and the activity stays open;
     * otherwise normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        RateBar dialog = new RateBar(this);
        boolean result = dialog.show();
        if (!result)
            super.onBackPressed();
    }

    /**
     * Starts at 4 to match the default used when the preference has no value.
     */
    int fontSizeId = 4;


    Vibrator vibrator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // One request object serves the first load and every reload after an ad closes.
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(MainActivity.this);

        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                super.onAdClosed();
                interstitial.loadAd(adRequest);
            }

        });



        interstitial.loadAd(adRequest);

        // Fades the side arrows out and in: each run lasts 500 ms, reverse mode flips the
        // direction each time, and 15 repeats give 16 runs, about 8 seconds in all.
        AlphaAnimation arrowAlphaAnimation = new AlphaAnimation(1.0f, 0f);
        arrowAlphaAnimation.setDuration(500);
        arrowAlphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        arrowAlphaAnimation.setRepeatCount(15);

        ImageView imgLeft = (ImageView) findViewById(R.id.call_screen_translate_left);
        ImageView imgRight = (ImageView) findViewById(R.id.call_screen_translate_right);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        // Both arrows share one animation object, so they blink in step.
        imgLeft.startAnimation(arrowAlphaAnimation);
        imgRight.startAnimation(arrowAlphaAnimation);

        // The service is started each time this activity is created.
        Intent serviceBroadCastIntent = new Intent(this, CallReceiverService.class);
        startService(serviceBroadCastIntent);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        fontSizeId = Tools.getIntPreferences(getApplicationContext(),
                MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4);

        // This fade-in is replayed on the select button after each toggle and each page change.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);

        mAdapter = new PageAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.call_screens_container);

        final ImageButton callScreenSelectButton = (ImageButton) findViewById(R.id.callScreenSelectButton);


        // Shows the off image when the enabled flag is false or unset; otherwise the image from
        // the layout stays.
        if (!Tools.getBooleanPreferences(this, EXTRA_CALL_SCREEN_ENABLED, false))
            callScreenSelectButton.setImageResource(R.drawable.call_screen__not_selected);


        callScreenSelectButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Turning the screen off needs no check. Turning it on stores whatever
                // checkForPermissions returns, so a missing permission keeps the flag false and
                // shows a toast.
                boolean isEnabled = Tools.getBooleanPreferences(MainActivity.this, MainActivity.EXTRA_CALL_SCREEN_ENABLED, false);
                if (isEnabled) {
                    ((ImageButton) v).setImageResource(R.drawable.call_screen__not_selected);
                    Tools.setBooleanPreferences(MainActivity.this, EXTRA_CALL_SCREEN_ENABLED, false);
                } else {
                    boolean result = checkForPermissions();
                    Tools.setBooleanPreferences(MainActivity.this, EXTRA_CALL_SCREEN_ENABLED, result);
                    if (result)
                        ((ImageButton) v).setImageResource(R.drawable.call_screen_selected);
                    else
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();

                }
                v.startAnimation(alphaAnimation);


            }
        });

        RippleView backButton = (RippleView) findViewById(R.id.callScreenBackButton);
        backButton.setOnClickListener(this);

        RippleView incrFontButton = (RippleView) findViewById(R.id.callScreenIncrFontSize);
        incrFontButton.setOnClickListener(this);

        RippleView decrFontButton = (RippleView) findViewById(R.id.callScreenDecrFontSize);
        decrFontButton.setOnClickListener(this);

        callScreenButtonsLayout = (LinearLayout) findViewById(R.id.callScreenButtonsLayout);

        findViewById(R.id.callScreenPrivacyButton).setOnClickListener(this);
        findViewById(R.id.call_screen_privacy_policy_text_view).setOnClickListener(this);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // The status bar color is set only on Lollipop and newer, where setStatusBarColor
                // exists, and each of the seven pages has its own color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = MainActivity.this.getWindow();

                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


                    // finally change the color
                    switch (position) {
                        case 0:
                            window.setStatusBarColor(0xff000000);
                            break;
                        case 1:
                            window.setStatusBarColor(0xff0d0d0d);
                            break;
                        case 2:
                            window.setStatusBarColor(0xff9d7bc5);
                            break;
                        case 3:
                            window.setStatusBarColor(0xff22183d);
                            break;
                        case 4:
                            window.setStatusBarColor(Color.rgb(65, 40, 31));
                            break;
                        case 5:
                            window.setStatusBarColor(0xff66a729);
                            break;
                        case 6:
                            window.setStatusBarColor(0xff556270);
                            break;
                    }


                }

                // Moving to a page other than the saved one also turns the call screen on,
                // depending on checkForPermissions; reselecting the saved page leaves the enabled
                // flag as it is.
                if (position != Tools.getIntPreferences(MainActivity.this, EXTRA_CHOSEN_CALL_SCREEN_ID, 0)) {
                    boolean result = checkForPermissions();
                    if (result) {
                        Tools.setBooleanPreferences(MainActivity.this, EXTRA_CALL_SCREEN_ENABLED, true);
                        callScreenSelectButton.setImageResource(R.drawable.call_screen_selected);
                    } else {
                        Tools.setBooleanPreferences(MainActivity.this, EXTRA_CALL_SCREEN_ENABLED, false);
                        callScreenSelectButton.setImageResource(R.drawable.call_screen__not_selected);
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                // The selected page becomes the chosen call screen id, which onCreate and the
                // font-size buttons use to restore the pager position.
                Tools.setIntPreferences(MainActivity.this, EXTRA_CHOSEN_CALL_SCREEN_ID, position);

                Log.i("tags", position + "   position");
                callScreenSelectButton.startAnimation(alphaAnimation);
                Log.i("tags", Tools.getIntPreferences(MainActivity.this, EXTRA_CHOSEN_CALL_SCREEN_ID,0) + "   position");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The page listener is attached first, so when the saved page differs from the current
        // one, restoring it calls onPageSelected with that same position; no permission check runs
        // then, and the id is stored again.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(Tools.getIntPreferences(this, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0));
        mPager.scrollBy(500, 0);



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true below Android M. From M on, it asks in one request for any of the three
     * permissions not yet granted, then returns true only if all three are granted when checked.
     */
    public boolean checkForPermissions() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions is asynchronous. The checks below run right away and reflect only
            // permissions that were already granted, not the user's answer to this request.
            ArrayList<String> missing = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED)
                missing.add(android.Manifest.permission.READ_CONTACTS);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED)
                missing.add(android.Manifest.permission.CALL_PHONE);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                    != PackageManager.PERMISSION_GRANTED)
                missing.add(android.Manifest.permission.RECEIVE_BOOT_COMPLETED);
            // One request asks for all missing permissions: Android drops a request made while
            // another is pending. It uses request code 0, and no result callback is shown here.
            if (!missing.isEmpty())
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
            boolean readContactsPer = false;
            boolean callPhonePer = false;
            boolean receiveBootPer = false;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) readContactsPer = true;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) callPhonePer = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                    == PackageManager.PERMISSION_GRANTED) receiveBootPer = true;

            Log.i("tags", readContactsPer + "   " + callPhonePer);
            // The non-short-circuit & still gives true only when all three flags are true.
            result = readContactsPer & callPhonePer & receiveBootPer;
        }
        return result;
    }

    /**
     * Builds each page as a new PlaceHolderFragment; the state adapter may destroy off-screen
     * pages and build them again through getItem.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Pages receive a 1-based number: pager position 0 becomes 1 and position 6 becomes 7.
            bundle.putInt(PlaceHolderFragment.EXTRA_POSITION, position + 1);
            PlaceHolderFragment fragment = new PlaceHolderFragment();
            fragment.setArguments(bundle);
            return fragment;

        }

        @Override
        public int getCount() {

            return CALL_SCREEN_COUNT;
        }


    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_screen_translate_left:
                // Jumps without smooth scrolling; on the first page the pager clamps the index, so
                // it stays at 0.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1, false);
                break;
            case R.id.call_screen_translate_right:

                mPager.setCurrentItem(mPager.getCurrentItem() + 1, false);
                // The ad check reads the position after the move, so an ad can show on reaching an
                // even page, for example going from 1 to 2; on the last page, 6, the move is
                // clamped and 6 is even.
                if (interstitial.isLoaded() && mPager.getCurrentItem()%2==0)
                    interstitial.show();
                break;
            case R.id.callScreenBackButton:
                // Closes the activity when the buttons are showing. When the privacy text is
                // showing instead, it fades the buttons back in and hides the text.
                if (callScreenButtonsLayout.getVisibility() == View.VISIBLE)
                    finish();
                else {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Visibility is switched at the start so the fade-in can be seen; the
                            // end callback sets the same states again.
                            findViewById(R.id.call_screen_privacy_policy_text_view).setVisibility(View.INVISIBLE);
                            callScreenButtonsLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            callScreenButtonsLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.call_screen_privacy_policy_text_view).setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    callScreenButtonsLayout.startAnimation(alphaAnimation);
                }
                break;
            case R.id.callScreenPrivacyButton:
                // Fades the buttons out, and only when the fade ends hides them and shows the
                // privacy text, so the fade stays visible.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        callScreenButtonsLayout.setVisibility(View.INVISIBLE);
                        findViewById(R.id.call_screen_privacy_policy_text_view).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                callScreenButtonsLayout.startAnimation(alphaAnimation);
                break;
            case R.id.callScreenIncrFontSize:
                // The stored index defaults to 4 and goes up by one until it reaches 16, the last
                // index of the size arrays; at 16 the click does nothing.
                int counter = Tools.getIntPreferences(getApplicationContext(), EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4);

                if (counter < callerNameFontSize.length - 1) {
                    counter++;
                    Tools.setIntPreferences(getApplicationContext(), EXTRA_CHOSEN_FONT_SIZE_NUMBER, counter);
                    // Setting the adapter again makes the pager create its pages anew, and the
                    // saved page is then selected again.
                    mPager.setAdapter(mAdapter);
                    mPager.setCurrentItem(Tools.getIntPreferences(this, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0));
                    // An ad may show when the new index is even, for example going from 5 to 6.
                    if (interstitial.isLoaded() && counter%2==0)
                        interstitial.show();
                }

                break;
            case R.id.callScreenDecrFontSize:
                counter = Tools.getIntPreferences(getApplicationContext(), EXTRA_CHOSEN_FONT_SIZE_NUMBER, 4);

                // Stops at index 0, which holds the smallest sizes, 20 and 16.
                if (counter > 0) {
                    counter--;
                    Tools.setIntPreferences(getApplicationContext(), EXTRA_CHOSEN_FONT_SIZE_NUMBER, counter);
                    mPager.setAdapter(mAdapter);
                    mPager.setCurrentItem(Tools.getIntPreferences(this, MainActivity.EXTRA_CHOSEN_CALL_SCREEN_ID, 0));
                    // Here the ad check uses multiples of 3, for example going from 4 to 3 or from
                    // 1 to 0.
                    if (interstitial.isLoaded() && counter%3==0)
                        interstitial.show();

                }
                break;
            case R.id.call_screen_privacy_policy_text_view:
                // Opens the policy address with ACTION_VIEW and leaves the choice of app to the
                // system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
                break;

        }
    }

}
