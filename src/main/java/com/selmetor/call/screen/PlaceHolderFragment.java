/*
 * Builds one of seven incoming-call screens and wires up its touch handling, idle animations and
 * caller-number text. The screen is chosen by the int stored under EXTRA_POSITION in the fragment
 * arguments. onCreateView inflates the layout, keeps it in holderView and starts the screen's
 * animations; the first screen waits until a worker thread sees its call layout measured and posts
 * to handler. The touch listeners find sibling views through holderView and share the drag-origin
 * fields x0 and y0, which each gesture overwrites on ACTION_DOWN. Several screens get a background
 * made by shrinking a drawable to a quarter of the display width, graying and darkening it with
 * makeDarkGray and blurring it with blurRenderScript. Idle loops chain through AnimationListener
 * callbacks and gate flags; a drag pauses or clears them, and a release puts the dragged view back
 * and, for the mzu and xia screens, restarts the loop.
 */
package com.selmetor.call.screen;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlaceHolderFragment extends Fragment {
    /**
     * Argument key read in onCreateView. Its int value selects the screen: 1 mzu, 2 jtc, 3 xia, 4
     * sense, 5 slide, 6 laxy, 7 slide with buttons. For any other value, or a missing key,
     * onCreateView inflates nothing and returns null.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    /**
     * Root of the inflated layout. It is assigned at the end of onCreateView, and earlier for
     * screen 5. The touch and shimmer listeners use it to look up sibling views, so they rely on
     * onCreateView having finished.
     */
    View holderView;
    /**
     * Display size in pixels, captured in onCreateView. It is used only to size the quarter-width
     * background bitmaps.
     */
    int displayWidth, displayHeight;

    /**
     * Taken from the activity's system service. It gives short pulses: 40 or 60 ms when a drag
     * first enters an action zone, and 100 or 150 ms on a release there.
     */
    Vibrator vibrator;


    //-----------xia
    View xiaRejectLayout,xiaAnswerLayout;
    /**
     * The intro animations bob a layout up by 50 dp and back. The translate animations jiggle a
     * layout by a tenth of that. The listeners below hand control between them, so the answer and
     * reject buttons take turns.
     */
    TranslateAnimation xiaRejectIntroAnimation,xiaAnswerIntroAnimation,xiaRejectTranslateAnimation,xiaAnswerTranslateAnimation;
    /**
     * One fade shared by both xia arrows: full opacity to transparent in 500 ms, held at the end
     * value by fillAfter.
     */
    AlphaAnimation xiaArrowAlphaAnimation;
    View xiaRejectArrow,xiaAnswerArrow;
    /**
     * True once a drag above the start point has given its 40 ms pulse. It is cleared when the
     * drag returns to dy at or above zero, so the next crossing pulses again.
     */
    boolean isXiaCallVibrated=false;
    //-----------mzu
    RotateAnimation mzuRotateAnimation;
    /**
     * Dot rows that slide outward from the call image in opposite directions during the idle loop.
     * They are hidden while the image is dragged.
     */
    LinearLayout mzuOrangeDotsLayout, mzuGreenDotsLayout;
    TranslateAnimation mzuOrangeTranslateAnimation, mzuGreenTranslateAnimation;
    /**
     * View that replays mzuAnimationSet, a scale from R.anim.mzu_scale combined with a fade-in,
     * during the idle loop. It is hidden during a drag.
     */
    ImageView mzuCallImageStrokeImageView;
    /**
     * Markers at the reject and answer snap positions. They are visible only while the call image
     * is being dragged.
     */
    View mzuRejectDot,mzuAnswerDot;
    View mzuCallLayout;
    View mzuCallImage,mzuCallImageBack;
    /**
     * Left and top of the call image at rest, captured on the first touch. The value -1 means they
     * have not been captured yet.
     */
    float callDefaultX0 = -1, callDefaultY0 = -1;
    /**
     * Call layout size, used for the drag bounds and for how far the dots travel. It starts at -1,
     * is set to 0 from the unmeasured view in onCreateView, and is polled by a worker thread until
     * it is non-zero. The first touch reads it again.
     */
    float mzuCallLayoutDefaultWidth = -1;
    float mzuCallLayoutDefaultHeight = -1;
    /**
     * Scale-and-fade set for the stroke view. Its own listener starts it again when it ends, and
     * the orange dot slide also restarts it when that slide begins.
     */
    AnimationSet mzuAnimationSet;
    /**
     * Gate checked by every mzu animation listener before it starts the next step. ACTION_DOWN
     * clears it so the loop stops after the current step. It is set again when the image is
     * released between the dots.
     */
    boolean isMzuAnimationAllowed=true;

    //-----------jtc
    boolean isjtcCallVibrated=false;

    //-----------sense
    boolean isSenseVibrated;
    /**
     * Draggable ring of screen 4. The tap shake, the idle pulse and the answer/reject animation
     * all run on this view.
     */
    View senseRingView;

    /**
     * Message code posted by the measuring thread in onCreateView. handler answers it by calling
     * initMzuAnimations on its own thread.
     */
    public static final int HANDLER_MZU_START_ANIMATIONS = 1;
    /**
     * Returns a mutable ARGB_8888 copy of src with every pixel turned gray and darkened; src keeps
     * its pixels. Each of red, green and blue becomes the same weighted sum of the three input
     * channels minus 30, alpha passes through, and results are clamped to 0..255. A white pixel
     * gives 255 times about 0.992 minus 30, so about 223 on each channel. Any pixel whose weighted
     * sum is under 30 becomes black.
     */
    public Bitmap makeDarkGray(Bitmap src) {
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        final Bitmap b=src.copy(Bitmap.Config.ARGB_8888,true) ;
        Canvas c=new Canvas(b);
        // create a color matrix with the correct scales to get the result
        final float[] cmData = new float[]{
                0.488743f,0.306127f,0.196893f,0,-30.0f
                ,0.488743f,0.306127f,0.196893f,0,-30.0f
                ,0.488743f,0.306127f,0.196893f,0,-30.0f
                ,0,0,0,1.0f,0
                ,0,0,0,0,1};
        ColorMatrix cm=new ColorMatrix(cmData);
        final ColorMatrixColorFilter filter;
        filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);
        // The filter is applied during this draw; b is both the source and the target, so its
        // pixels are replaced by their filtered values.
        c.drawBitmap (b,0,0,paint);

        return b;
    }

    /**
     * Blurs a bitmap with the RenderScript Gaussian blur intrinsic and returns a new ARGB_8888
     * bitmap of the same size. The pixels are first copied into ARGB_8888, because the U8_4
     * element used by the intrinsic means four 8-bit channels per pixel. If that copy throws, the
     * original bitmap is used as it is. Callers pass a radius of 20 or 25.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Output bitmap of the same size. blurOutput wraps it, and the copyTo below fills it with
        // the blurred pixels.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // A new context is created on every call and destroyed before returning, so the
        // allocations and script are not shared between calls.
        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        // Blurs every pixel of blurInput into blurOutput.
        blur.forEach(blurOutput);

        // Writes the allocation's contents back into the bitmap that is returned.
        blurOutput.copyTo(bitmap);

        for (int i = 0; i < 0; i++) {

            blurInput = Allocation.createFromBitmap(renderScript, bitmap);
            blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

            blur = ScriptIntrinsicBlur.create(renderScript,
                    Element.U8_4(renderScript));
            blur.setInput(blurInput);
            blur.setRadius(radius); // radius must be 0 < r <= 25
            blur.forEach(blurOutput);

            blurOutput.copyTo(bitmap);

        }
        // Frees the context after the result has been copied into bitmap.
        renderScript.destroy();
        return bitmap;

    }


    /**
     * Convert RGB565 to ARGB8888
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        // Reads every pixel as a packed ARGB int and writes them into a new ARGB_8888 bitmap of
        // the same size. This converts from any source config, not only RGB565. The array holds
        // one int per pixel, so a 270 by 480 image needs 129600 ints.
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    //---------------------Start of xia & mzu callScreen

    public void initMzuAnimations() {
        // Skipped when the fragment has no activity, because the body needs its resources and
        // application context.
        if(getActivity()!=null) {
            int dotFromLeftPadding = (int) getResources().getDimension(R.dimen.call_dot_padding);
            // Distance each dot row travels: half the call layout width minus the dot padding.
            // With a 1000 px layout and 100 px padding, the orange row moves 400 px left and the
            // green row 400 px right. This needs the measured width, which is why the first call
            // waits for the worker thread to see a non-zero width.
            float deltaX = (mzuCallLayoutDefaultWidth / 2) - dotFromLeftPadding;
            mzuOrangeTranslateAnimation = new TranslateAnimation(0, -deltaX, 0, 0);
            mzuOrangeTranslateAnimation.setDuration(800);

            mzuGreenTranslateAnimation = new TranslateAnimation(0, deltaX, 0, 0);
            mzuGreenTranslateAnimation.setDuration(800);

            // Wobble around the image centre: 0 to 15 degrees in 50 ms, repeated 4 more times with
            // reverse, so 250 ms in all. The pivot uses the measured image size, another reason to
            // wait for layout.
            mzuRotateAnimation = new RotateAnimation(0, 15, mzuCallImage.getWidth() / 2, mzuCallImage.getHeight() / 2);
            mzuRotateAnimation.setDuration(50);
            mzuRotateAnimation.setRepeatCount(4);
            mzuRotateAnimation.setRepeatMode(Animation.REVERSE);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(800);

            // AnimationSet(false) lets each child keep its own interpolator. The set scales
            // through R.anim.mzu_scale while fading in over 800 ms.
            Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.mzu_scale);
            mzuAnimationSet = new AnimationSet(false);
            mzuAnimationSet.addAnimation(anim);
            mzuAnimationSet.addAnimation(alphaAnimation);
            mzuAnimationSet.setAnimationListener(mzuAnimationSetListener);


            // Starts the loop. When the rotation ends, both dot slides start. The orange slide's
            // start replays the stroke set, and its end restarts the rotation, so the cycle
            // repeats until isMzuAnimationAllowed is cleared. The rotation listener is attached
            // after the start call, but it only acts in onAnimationEnd, which comes later.
            mzuCallImage.startAnimation(mzuRotateAnimation);
            mzuRotateAnimation.setAnimationListener(mzuRotateAnimationListener);
            mzuOrangeTranslateAnimation.setAnimationListener(mzuOrangeTranslateAnimationListener);
        }
    }

    /**
     * Keeps the stroke set playing back to back while the gate is open.
     */
    Animation.AnimationListener mzuAnimationSetListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(isMzuAnimationAllowed) {
                mzuCallImageStrokeImageView.startAnimation(mzuAnimationSet);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Second step of the cycle: once the 250 ms wobble ends, both dot rows slide outward together
     * for 800 ms.
     */
    Animation.AnimationListener mzuRotateAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(isMzuAnimationAllowed) {
                mzuOrangeDotsLayout.startAnimation(mzuOrangeTranslateAnimation);
                mzuGreenDotsLayout.startAnimation(mzuGreenTranslateAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Only the orange slide has a listener. Both slides last 800 ms, so its callbacks pace the
     * pair. Its start replays the stroke set and its end restarts the wobble.
     */
    Animation.AnimationListener mzuOrangeTranslateAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if(isMzuAnimationAllowed) {
                mzuCallImageStrokeImageView.startAnimation(mzuAnimationSet);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(isMzuAnimationAllowed) {
                mzuCallImage.startAnimation(mzuRotateAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Drags the call image inside its layout. On ACTION_DOWN the listener stores the grab offset;
     * after that, dx and dy are the raw pointer position minus that offset, which makes them the
     * image's new left and top margins. Releasing on either snap point only logs. Releasing
     * anywhere else puts the image back and restarts the idle loop.
     */
    View.OnTouchListener mzuOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int dotFromLeftPadding = (int) getResources().getDimension(R.dimen.call_dot_padding);
            // Runs on the first touch only: it captures the rest position and the layout size.
            // Later touches reuse them, so a release returns the image to where it first was.
            if (callDefaultX0 == -1) {
                callDefaultX0 = v.getLeft();
                callDefaultY0 = v.getTop();
                mzuCallLayoutDefaultWidth = mzuCallLayout.getWidth();
                mzuCallLayoutDefaultHeight = mzuCallLayout.getHeight();
            }
            // On ACTION_DOWN these are computed from the previous gesture's offset and are not
            // used; that case then stores the new offset.
            float dx= motionEvent.getRawX() - x0;
            float dy= motionEvent.getRawY() - y0;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Grab offset: pointer position minus the view's current left and top, so the
                    // image does not jump under the finger.
                    x0 = motionEvent.getRawX() - v.getLeft();
                    y0 = motionEvent.getRawY() - v.getTop();
                    // Stops the idle loop. The listeners check this flag before chaining, and
                    // clearAnimation ends what is running now.
                    isMzuAnimationAllowed=false;
                    mzuOrangeDotsLayout.clearAnimation();
                    mzuGreenDotsLayout.clearAnimation();
                    mzuCallImageStrokeImageView.clearAnimation();
                    mzuCallImageStrokeImageView.setVisibility(View.INVISIBLE);
                    mzuOrangeDotsLayout.setVisibility(View.INVISIBLE);
                    mzuGreenDotsLayout.setVisibility(View.INVISIBLE);
                    mzuRejectDot.setVisibility(View.VISIBLE);
                    mzuAnswerDot.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Image size, 80 dp converted to pixels (160 at density 2). layoutParams keeps
                    // the image at that size while it moves.
                    int size80px = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80,
                            getResources().getDisplayMetrics()
                    );
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size80px, size80px);
                    // Keeps the image inside the layout vertically: its top stays between 0 and
                    // the layout height minus the image size.
                    if (dy<0)
                        dy=0;
                    if (size80px + dy> mzuCallLayoutDefaultHeight) {
                            dy= mzuCallLayoutDefaultHeight - size80px;
                    }
                    // close to the default row: snap horizontally between the two dots
                    if (Math.abs(dy - callDefaultY0) < size80px / 1.6f && Math.abs(dx- callDefaultX0) > size80px / 1.6f) {
                        // The snap threshold is the image size divided by 1.6. With 160 px, a top
                        // within 100 px of the rest row and a left more than 100 px from rest
                        // counts as being on the row. There, dx is clamped so the image centre can
                        // reach a dot, which sits one padding in from each edge, and dy snaps to
                        // the rest row.
                        if (dx< dotFromLeftPadding - size80px / 2)
                            dx= dotFromLeftPadding - size80px / 2;
                        if (dx> mzuCallLayoutDefaultWidth - dotFromLeftPadding - size80px / 2)
                            dx= mzuCallLayoutDefaultWidth - dotFromLeftPadding - size80px / 2;
                        dy= callDefaultY0;

                    } else {
                        // Off the row, the left bound moves in by one more padding. The centre
                        // then stays at least two paddings from either edge, so the snap lefts
                        // checked on release cannot be reached from here.
                        if (dx<dotFromLeftPadding*2 - size80px / 2)
                            dx = dotFromLeftPadding*2 - size80px / 2;
                        if (dx> mzuCallLayoutDefaultWidth - dotFromLeftPadding*2 - size80px / 2)
                            dx = mzuCallLayoutDefaultWidth - dotFromLeftPadding*2 - size80px / 2;
                    }

                    // Moves the image by giving it new RelativeLayout params with these margins.
                    // The rotation and background colour below follow the horizontal offset.
                    layoutParams.setMargins((int) dx, (int) dy, 0, 0);

                    v.setLayoutParams(layoutParams);
                    CircleImageView callImageBack = (CircleImageView) mzuCallImageBack;

                    // Dragging left toward reject: the rotation grows with the distance travelled.
                    // The denominator is the distance from rest to the reject snap, so arriving
                    // there gives 180 degrees, capped at 133. With a rest left of 400, padding 100
                    // and size 160, the denominator is 20 minus 400, or -380, and dx 210 gives 180
                    // times -190 over -380, which is 90 degrees.
                    if (dx< callDefaultX0) {
                        float relativeRotation = 180;
                        relativeRotation = (relativeRotation * (dx- callDefaultX0)) / (dotFromLeftPadding - size80px / 2 - callDefaultX0);
                        if (relativeRotation > 133)
                            relativeRotation = 133;
                        v.setRotation(relativeRotation);

                        int initialColor = 0x101010;
                        int finalColor = 0xCC3C08;
                        // The background blends from 0x101010 toward 0xCC3C08 in proportion to
                        // rotation over 133. At 90 degrees the proportion is about 0.68.
                        int a = interpolateColor(initialColor, finalColor, relativeRotation / 133);
                        Drawable colorDrawable = new ColorDrawable(a);
                        callImageBack.setImageDrawable(colorDrawable);
                    } else {
                        // Branch for the answer side: the colour uses the same formula with the
                        // difference reversed and 0x06AD65 as the end colour. This branch does not
                        // rotate the image.
                        float relativeRotation = 180;
                        relativeRotation = (relativeRotation * ( callDefaultX0 -dx)) / (dotFromLeftPadding - size80px / 2 - callDefaultX0);
                        Log.i("tags", "" + relativeRotation);
                        if (relativeRotation > 133)
                            relativeRotation = 133;
                        int initialColor = 0x101010;
                        int finalColor = 0x06AD65;
                        int a = interpolateColor(initialColor, finalColor, relativeRotation / 133);
                        Drawable colorDrawable = new ColorDrawable(a);
                        callImageBack.setImageDrawable(colorDrawable);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the image's current left is compared exactly with the two snap
                    // lefts. A match needs the on-row clamp to have produced that value. The right
                    // snap logs ANSWER and the left logs REJECT; in both cases the image stays
                    // where it is and the idle loop stays stopped.
                    int callImageSizePx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80,
                            getResources().getDisplayMetrics()
                    );
                    int callImageLeft = v.getLeft();
                    if(callImageLeft == mzuCallLayoutDefaultWidth - dotFromLeftPadding - callImageSizePx / 2)
                        Log.i("tags", "ANSWER");
                    else if(callImageLeft == dotFromLeftPadding - callImageSizePx / 2)
                        Log.i("tags", "REJECT");
                    else {
                        // released between the dots: put the image back and restart the idle animations
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(callImageSizePx, callImageSizePx);
                            // Back to the rest position captured on the first touch, at the 80 dp
                            // size.
                            layoutParams2.setMargins((int) callDefaultX0, (int) callDefaultY0, 0, 0);

                        v.setLayoutParams(layoutParams2);
                        v.setRotation(0);
                        CircleImageView callImageBack2 = (CircleImageView) mzuCallImageBack;
                        // Opaque form of the rest colour, which undoes the tint set during the
                        // drag.
                        Drawable colorDrawable = new ColorDrawable(0xFF101010);
                        callImageBack2.setImageDrawable(colorDrawable);
                        // The flag must be set before initMzuAnimations, because its listeners
                        // check it; otherwise the chain would stop after the first wobble.
                        isMzuAnimationAllowed=true;
                        initMzuAnimations();
                        mzuCallImageStrokeImageView.setVisibility(View.VISIBLE);
                        mzuOrangeDotsLayout.setVisibility(View.VISIBLE);
                        mzuGreenDotsLayout.setVisibility(View.VISIBLE);
                        mzuRejectDot.setVisibility(View.INVISIBLE);
                        mzuAnswerDot.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Consumes every event so the view keeps getting ACTION_MOVE and ACTION_UP for this
            // gesture.
            return true;
        }
    };

    /**
     * After the answer button's 2 s bob, the answer button jiggles with no end. The reject side
     * then shows its arrow, fades it, and starts its own bob.
     */
    Animation.AnimationListener xiaAnswerIntroListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            xiaAnswerLayout.startAnimation(xiaAnswerTranslateAnimation);

            xiaAnswerArrow.setVisibility(View.INVISIBLE);
            xiaRejectArrow.setVisibility(View.VISIBLE);
            xiaRejectLayout.startAnimation(xiaRejectIntroAnimation);
            xiaRejectArrow.startAnimation(xiaArrowAlphaAnimation);


        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * After the reject bob, the reject button jiggles for 11 passes (2.2 s) and its arrow is
     * hidden.
     */
    Animation.AnimationListener xiaRejectIntroListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            xiaRejectLayout.startAnimation(xiaRejectTranslateAnimation);
            xiaRejectArrow.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Closes the cycle. When the reject jiggle ends, the answer arrow is shown and faded, the
     * answer bob restarts and the reject jiggle runs again. Starting the answer bob replaces the
     * endless answer jiggle on that layout.
     */
    Animation.AnimationListener xiaRejectTranslateListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            xiaAnswerArrow.setVisibility(View.VISIBLE);
            xiaAnswerLayout.startAnimation(xiaAnswerIntroAnimation);
            xiaRejectLayout.startAnimation(xiaRejectTranslateAnimation);
            xiaAnswerArrow.startAnimation(xiaArrowAlphaAnimation);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Params of the touched xia button at ACTION_DOWN. They are put back on ACTION_UP to return
     * the button to its place.
     */
    RelativeLayout.LayoutParams xiaDownParams;
    /**
     * Grab offset shared by the xia, jtc, sense and mzu touch listeners: the raw pointer position
     * minus the view's left and top at ACTION_DOWN. Each gesture overwrites it on DOWN.
     */
    float x0, y0;
    /**
     * Drags either xia button, 70 dp square, sideways within the reject layout's width and
     * vertically without a bound. Moving above the start gives one 40 ms pulse, and the button
     * fades as it rises. Releasing above the start gives a 150 ms pulse. Every release puts the
     * button back and restarts the bob and jiggle.
     */
    View.OnTouchListener xiaButtonsOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {

            int size70px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    70,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(size70px, size70px);
            float dx= motionEvent.getRawX() - x0;
            float dy= motionEvent.getRawY() - y0;
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Detaches both buttons' idle animations so neither moves while one is being
                    // dragged.
                    xiaAnswerLayout.setAnimation(null);
                    xiaRejectLayout.setAnimation(null);
                    x0 = motionEvent.getRawX() - v.getLeft();
                    y0 = motionEvent.getRawY() - v.getTop();
                    xiaDownParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Both buttons use the reject layout's width as the bound. The left stays
                    // between 0 and that width minus 70 dp.
                    View view = holderView.findViewById(R.id.xia_reject_layout);
                    if (buttonParams.width + dx > view.getWidth())
                        dx = view.getWidth() - (buttonParams.width);
                    else if (dx < 0)
                        dx = 0;

                    if (dy < 0) {
                        if(! isXiaCallVibrated) {
                            vibrator.vibrate(40);
                            isXiaCallVibrated =true;
                        }
                    }
                    else
                        isXiaCallVibrated =false;
                    // Opacity is 0.4 at the start row plus dy over half the reference layout's
                    // height, capped at 1. With a 400 px height, dy 100 gives 0.9 and dy -40 gives
                    // 0.2.
                    float alpha = 0.40f + (dy / (view.getHeight() / 2));
                    if (alpha > 1)
                        alpha = 1;
                    v.setAlpha(alpha);
                    Log.i("tags", dy + "y ");
                    buttonParams.setMargins((int) dx, (int) dy, 0, 0);

                    v.setLayoutParams(buttonParams);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dy < 0) {
                        vibrator.vibrate(150);
                        if (v.getId() == R.id.xia_answer_image) {
                        }
                    }


                    buttonParams.setMargins((int) x0, (int) y0, 0, 0);
                    // Restores the params saved on ACTION_DOWN, so the button goes back to its
                    // layout position however far it was dragged.
                    v.setLayoutParams(xiaDownParams);
                    v.setAlpha(1);
                    // Restarts the answer bob with its arrow fade, and the reject jiggle, which is
                    // the same starting state as in onCreateView.
                    xiaAnswerLayout.startAnimation(xiaAnswerIntroAnimation);
                    xiaAnswerArrow.startAnimation(xiaArrowAlphaAnimation);
                    xiaRejectLayout.startAnimation(xiaRejectTranslateAnimation);

                    break;
            }
            return true;
        }
    };



    /**
     * Linear blend: proportion 0 gives a, 1 gives b and 0.5 the midpoint. Values outside 0..1
     * extrapolate.
     */
    private float interpolate(float a, float b, float proportion) {
        return (a + ((b - a) * proportion));
    }

    /**
     * Returns an interpoloated color, between <code>a</code> and <code>b</code>
     */
    private int interpolateColor(int a, int b, float proportion) {
        // Blends hue, saturation and value separately into hsvb. Hue is treated as a plain number
        // with no wrap at 360. A gray start such as 0x101010 has hue and saturation 0, so the
        // blend raises them toward the target's.
        float[] hsva = new float[3];
        float[] hsvb = new float[3];
        Color.colorToHSV(a, hsva);
        Color.colorToHSV(b, hsvb);
        for (int i = 0; i < 3; i++) {
            hsvb[i] = interpolate(hsva[i], hsvb[i], proportion);
        }
        // HSVToColor without an alpha argument returns a fully opaque colour, even for inputs such
        // as 0x101010 that have no alpha byte.
        return Color.HSVToColor(hsvb);
    }

    //----------------------------------------------End of xia & mzu

    //-----------------------------------------------Start of jtc call screen buttons
    RelativeLayout.LayoutParams jtcDownParams;
    /**
     * Drags either jtc button, 70 by 50 dp, within jtc_call_button_layout. On touch, both arrows
     * appear and fade from half opacity to none over 700 ms, then are hidden. Moving works as for
     * the xia buttons: one 40 ms pulse when the button first goes above the start, and opacity
     * follows the same formula. A release above the start gives a 100 ms pulse, and every release
     * restores the saved params.
     */
    View.OnTouchListener jtcTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int size70px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    70,
                    getResources().getDisplayMetrics()
            );
            int size50px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(size70px, size50px);
            float dx= motionEvent.getRawX() - x0;
            float dy= motionEvent.getRawY() - y0;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    final View answerArrow = holderView.findViewById(R.id.jtc_answer_arrow);

                    final View rejectArrow = holderView.findViewById(R.id.jtc_reject_arrow);
                    // fillAfter holds both arrows at zero opacity until the end callback hides
                    // them.
                    AlphaAnimation animAlpha = new AlphaAnimation(0.5f, 0.0f);
                    animAlpha.setDuration(700);
                    animAlpha.setFillAfter(true);
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            answerArrow.setVisibility(View.VISIBLE);
                            rejectArrow.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            answerArrow.setVisibility(View.INVISIBLE);
                            rejectArrow.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    answerArrow.startAnimation(animAlpha);
                    rejectArrow.startAnimation(animAlpha);
                    x0 = motionEvent.getRawX() - v.getLeft();
                    y0 = motionEvent.getRawY() - v.getTop();
                    jtcDownParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The horizontal bound here is the width of jtc_call_button_layout.
                    View view = holderView.findViewById(R.id.jtc_call_button_layout);
                    if (buttonParams.width + dx > view.getWidth())
                        dx = view.getWidth() - (buttonParams.width);
                    else if (dx < 0)
                        dx = 0;

                        if (dy < 0) {
                            if(! isjtcCallVibrated) {
                                vibrator.vibrate(40);
                                isjtcCallVibrated =true;
                            }
                        }
                        else
                            isjtcCallVibrated =false;
                         float alpha = 0.40f + (dy / (view.getHeight() / 2));
                   if (alpha > 1)
                        alpha = 1;
                    v.setAlpha(alpha);
                    Log.i("tags", dy + "y ");
                    buttonParams.setMargins((int) dx, (int) dy, 0, 0);

                    v.setLayoutParams(buttonParams);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dy < 0) {
                        vibrator.vibrate(100);
                        if (v.getId() == R.id.jtc_answer_image_view) {
                        }
                    }


                    buttonParams.setMargins((int) x0, (int) y0, 0, 0);
                    v.setLayoutParams(jtcDownParams);
                    v.setAlpha(1);
                    break;
            }
            return true;
        }
    };

    //-------------------------------------------------------End of jtc button

    //-----------------------------------------------Start of sense buttons
    RelativeLayout.LayoutParams senseDownParams;
    /**
     * Tapping either sense icon shakes the ring as a hint, but only while the ring is not
     * INVISIBLE. The shake moves ±5 dp sideways, 50 ms per pass, for 6 passes (300 ms). When it
     * ends, the ring's sense_scale pulse starts again.
     */
    View.OnClickListener senseButtonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
                if(senseRingView.getVisibility()!= View.INVISIBLE) {
            final float Extent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

            TranslateAnimation senseShakeAnimation = new TranslateAnimation(-Extent, Extent, 0, 0);
            senseShakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation senseRingAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.sense_scale);
                    senseRingView.startAnimation(senseRingAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            senseShakeAnimation.setDuration(50);
            senseShakeAnimation.setRepeatCount(5);
            senseRingView.startAnimation(senseShakeAnimation);
        }
    }};


    /**
     * Drags the 150 dp ring within sense_ring_layout's width and gives a 60 ms pulse when it first
     * enters either action zone. Both zones require the ring's top to sit between the reject
     * icon's top minus the ring height and that top. The reject zone also needs the left to be
     * before the reject icon's left. The answer zone needs the ring's right edge to pass the
     * reject layout's width plus the answer icon's right. A release in a zone plays
     * sense_ring_answer_reject; a release elsewhere puts the ring back at once.
     */
    View.OnTouchListener senseRingOnTouchListener= new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            final View rejectView = holderView.findViewById(R.id.sense_reject_image_view);
            final View answerView = holderView.findViewById(R.id.sense_answer_image_view);
            View view = holderView.findViewById(R.id.sense_ring_layout);

            View rejectLayout= holderView.findViewById(R.id.sense_reject_layout);
            int size150px=(int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    150,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(size150px,size150px);
            float dx= motionEvent.getRawX() - x0;
            float dy= motionEvent.getRawY() - y0;
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x0 = motionEvent.getRawX() - v.getLeft();
                    y0 = motionEvent.getRawY() - v.getTop();
                    // Params at touch-down. They are restored on a plain release, or by the end
                    // callback of the zone animation.
                    senseDownParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (buttonParams.width + dx > view.getWidth())
                        dx = view.getWidth() - (buttonParams.width);
                    else if (dx < 0)
                        dx = 0;
                    // Inside the reject zone the flag stays set. Only the branches below clear it,
                    // so leaving and re-entering gives another pulse.
                    if (dx < rejectView.getLeft() && dy < rejectView.getTop() && dy > rejectView.getTop() -(v.getHeight())) {
                        if(!isSenseVibrated) {
                            vibrator.vibrate(60);
                            isSenseVibrated=true;
                        }
                    }
                    else {

                        // Answer-zone test; outside both zones the flag is cleared.
                        if (v.getWidth()+dx > rejectLayout.getWidth() + answerView.getLeft()+answerView.getWidth()) {
                            if (dy <rejectView.getTop() && dy > rejectView.getTop() - (v.getHeight())) {
                                if(!isSenseVibrated) {
                                    vibrator.vibrate(60);
                                    isSenseVibrated=true;
                                }
                            }
                            else{
                                isSenseVibrated=false;
                            }
                        }
                        else{
                            isSenseVibrated=false;
                        }
                    }


                    buttonParams.setMargins((int) dx, (int) dy, 0, 0);
                    v.setLayoutParams(buttonParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // Loaded on every release. Its end callback puts the ring back at
                    // senseDownParams, makes it visible and restarts sense_scale.
                    final AnimationSet senseRingAnim = (AnimationSet) AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.sense_ring_answer_reject);
                    senseRingAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            senseRingView.setLayoutParams(senseDownParams);
                            senseRingView.setVisibility(View.VISIBLE);
                            Animation senseRingAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.sense_scale);
                            senseRingView.startAnimation(senseRingAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Release in the reject zone gives a 150 ms pulse and plays the animation. The
                    // ring stays where it was dropped until that animation ends.
                    if (dx < rejectView.getLeft() && dy <rejectView.getTop() && dy > rejectView.getTop() - (v.getHeight())) {
                        vibrator.vibrate(150);
                        senseRingView.startAnimation(senseRingAnim);
                        // Returning here skips the restore below; the animation's end callback
                        // restores the ring instead.
                        return false;
                    }
                    else if (v.getWidth()+dx > rejectLayout.getWidth() + answerView.getLeft()+answerView.getWidth()){
                        if(dy <  rejectView.getTop() && dy > rejectView.getTop() - (v.getHeight())) {
                            vibrator.vibrate(150);
                            isSenseVibrated=true;
                            senseRingView.startAnimation(senseRingAnim);
                            return false;
                        }
                        else {
                            isSenseVibrated = false;
                        }
                    }
                    else{
                          isSenseVibrated = false;
                    }


                    buttonParams.setMargins((int)x0, (int)y0, 0, 0);
                    // Plain release: the ring goes straight back to its touch-down params.
                    v.setLayoutParams(senseDownParams);
                    v.setAlpha(1);
                    break;
            }
            return true;
        }

    };
 //--------------------------------------------End of sense callScreen

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is bound to the Looper of the thread that built the fragment, so
            // initMzuAnimations runs there and not on onCreateView's worker thread. Other message
            // codes are ignored.
            switch (msg.what) {
                case HANDLER_MZU_START_ANIMATIONS:
                    initMzuAnimations();
                    break;
            }
            return true;
        }
    });

    /**
     * Inflates the screen for EXTRA_POSITION, 1 to 7; getArguments must be non-null. Each branch
     * finds the caller name and number TextViews and sets their sizes from MainActivity's arrays.
     * Screens 1 to 5 also set up listeners, animations or blurred backgrounds. After the branches,
     * holderView is set and a passed phone number replaces the number text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Display size in pixels, used for the quarter-width backgrounds.
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        Bundle args = getArguments();
        int position = args.getInt(EXTRA_POSITION);
        vibrator= (Vibrator) this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        TextView callerNumberTextView = null;

        Log.d("onBottom", position + "       position");
        if (position == 1) {
            v = inflater.inflate(R.layout.mzu_call_screen, null);
            TextView callerNameTextView = (TextView) v.findViewById(R.id.mzu_caller_name_text_view);
            callerNumberTextView = (TextView) v.findViewById(R.id.mzu_caller_number);
            // The stored font-size index, 4 by default, picks the name and number sizes in sp from
            // MainActivity's arrays. Every screen repeats this step.
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            mzuCallLayout = v.findViewById(R.id.mzu_call_layout);
            mzuRejectDot=v.findViewById(R.id.mzu_reject_dot);
            mzuAnswerDot=v.findViewById(R.id.mzu_answer_dot);
            mzuCallImageBack = v.findViewById(R.id.mzu_call_image_back);
            mzuCallImage = v.findViewById(R.id.mzu_call_image);
            // Only the call image is draggable. Its listener also stops and restarts the idle
            // loop.
            mzuCallImage.setOnTouchListener(mzuOnTouchListener);
            mzuOrangeDotsLayout = (LinearLayout) v.findViewById(R.id.mzu_orange_dots_layout);
            mzuGreenDotsLayout = (LinearLayout) v.findViewById(R.id.mzu_green_dots_layout);
            mzuCallImageStrokeImageView = (ImageView) v.findViewById(R.id.mzu_call_image_store);



            Bitmap realImageSizeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.call_screen_back);
            // Scales to a quarter of the display width, with the height keeping the display's
            // aspect ratio: 1080 by 1920 gives 270 by 480. The blur then works on a sixteenth of
            // the pixels of a full-size image.
            Bitmap scaled = Bitmap.createScaledBitmap(realImageSizeBitmap, displayWidth/4, (displayWidth/4)*displayHeight/displayWidth, false);

            // Grayed and darkened first, then blurred at radius 25, the largest the intrinsic
            // allows.
            Bitmap bluredColoredBitmap = blurRenderScript(getActivity().getApplicationContext(), makeDarkGray(scaled), 25);
            ImageView imageView = (ImageView) v.findViewById(R.id.mzu_background_image_view);
            imageView.setImageBitmap(bluredColoredBitmap);

            // Before the first layout pass these read 0, the value the worker thread below waits
            // on.
            mzuCallLayoutDefaultWidth = v.findViewById(R.id.mzu_call_layout).getWidth();
            mzuCallLayoutDefaultHeight = v.findViewById(R.id.mzu_call_layout).getHeight();


            // Wait until the call layout has been measured, then start the animations
            final View finalV = v;
            // Polls every 50 ms until the call layout has a width, then asks handler to start the
            // animations on its thread. initMzuAnimations needs the measured width and the image
            // size, which is why it waits.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mzuCallLayoutDefaultWidth == 0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mzuCallLayoutDefaultWidth = finalV.findViewById(R.id.mzu_call_layout).getWidth();
                        mzuCallLayoutDefaultHeight = finalV.findViewById(R.id.mzu_call_layout).getHeight();
                    }
                        handler.sendEmptyMessage(HANDLER_MZU_START_ANIMATIONS);
                }
            }).start();


        }
        if (position==2){
            // Both jtc buttons share one listener, which works on whichever view it receives.
            v = inflater.inflate(R.layout.jtc_call_screen, null);
            v.findViewById(R.id.jtc_answer_image_view).setOnTouchListener(jtcTouchListener);
            v.findViewById(R.id.jtc_reject_image_view).setOnTouchListener(jtcTouchListener);
            ImageView backImageView=(ImageView)v.findViewById(R.id.jtc_back_image_view);
            ImageView callerImageView=(ImageView) v.findViewById(R.id.jtc_caller_photo_image_view);
            ImageView circleImageView = (ImageView) v.findViewById(R.id.jtc_caller_repeat_rect_circle_image_view);


            Bitmap realImageSizeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.call_screen_back);
            Bitmap scaled = Bitmap.createScaledBitmap(realImageSizeBitmap, displayWidth/4, (displayWidth/4)*displayHeight/displayWidth, false);

            // Same quarter-size gray background as screen 1, blurred at radius 20.
            Bitmap bluredColoredBitmap = blurRenderScript(getActivity().getApplicationContext(), makeDarkGray(scaled), 20);
            backImageView.setImageBitmap(bluredColoredBitmap);

            Bitmap DarkImageSizeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.man_in_dark_2);
            // The caller photo is blurred at its full decoded size, without scaling or graying,
            // with the activity as context.
            Bitmap bluredImageSizeBitmap= blurRenderScript(getActivity(), DarkImageSizeBitmap, 25);
            callerImageView.setImageBitmap(bluredImageSizeBitmap);


            int size10px=(int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    getResources().getDisplayMetrics()
            );
            Bitmap rectCircleImageSizeBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.rect_circle2);
            // The pattern tile is scaled to 10 dp wide with its height kept in ratio: 30 px at
            // density 3, so a 60 by 40 source becomes 30 by 20. It is then repeated in both
            // directions as the view's background.
            Bitmap scaledRectCircle=Bitmap.createScaledBitmap(rectCircleImageSizeBitmap,size10px,size10px*rectCircleImageSizeBitmap.getHeight()/rectCircleImageSizeBitmap.getWidth(),false);
                BitmapDrawable bitmapDrawable=new BitmapDrawable(scaledRectCircle);
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                circleImageView.setBackgroundDrawable(bitmapDrawable);

            TextView callerNameTextView = (TextView) v.findViewById(R.id.jtc_caller_name);
            callerNumberTextView = (TextView) v.findViewById(R.id.jtc_caller_number);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);


        }
        if (position==3){
            // Both xia buttons share xiaButtonsOnTouchListener.
            v=inflater.inflate(R.layout.xia_call_screen,null);
            v.findViewById(R.id.xia_reject_image).setOnTouchListener(xiaButtonsOnTouchListener);
            v.findViewById(R.id.xia_answer_image).setOnTouchListener(xiaButtonsOnTouchListener);

            xiaAnswerLayout = v.findViewById(R.id.xia_answer_layout);
            xiaRejectLayout = v.findViewById(R.id.xia_reject_layout);
            xiaAnswerArrow = v.findViewById(R.id.xia_answer_arrow);
            xiaRejectArrow = v.findViewById(R.id.xia_reject_arrow);



            // Arrow fade reused by both arrows: 500 ms to transparent, held there by fillAfter
            // until a listener shows the arrow and starts it again.
            xiaArrowAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            xiaArrowAlphaAnimation.setDuration(500);
            xiaArrowAlphaAnimation.setFillAfter(true);
            // Swing is 50 dp in pixels. A bob rises by Swing and comes back, since one reverse
            // repeat makes it 2 s; a jiggle moves a tenth of Swing in 200 ms passes.
            final float Swing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            xiaAnswerIntroAnimation = new TranslateAnimation(0, 0, 0, -Swing);
            xiaAnswerIntroAnimation.setDuration(1000);
            xiaAnswerIntroAnimation.setRepeatMode(Animation.REVERSE);
            xiaAnswerIntroAnimation.setRepeatCount(1);
            xiaAnswerIntroAnimation.setAnimationListener(xiaAnswerIntroListener);

            // Starts the answer bob now; its end callback begins the listener chain above.
            xiaAnswerLayout.startAnimation(xiaAnswerIntroAnimation);
            xiaAnswerArrow.startAnimation(xiaArrowAlphaAnimation);


            xiaRejectIntroAnimation = new TranslateAnimation(0, 0, 0, -Swing);
            xiaRejectIntroAnimation.setDuration(1000);
            xiaRejectIntroAnimation.setRepeatMode(Animation.REVERSE);
            xiaRejectIntroAnimation.setRepeatCount(1);
            xiaRejectIntroAnimation.setAnimationListener(xiaRejectIntroListener);
            xiaAnswerTranslateAnimation = new TranslateAnimation(0, 0, 0, Swing / 10);
            xiaAnswerTranslateAnimation.setDuration(200);
            xiaAnswerTranslateAnimation.setRepeatMode(Animation.REVERSE);
            // -1 is Animation.INFINITE, so the answer jiggle runs until another animation replaces
            // it on that layout.
            xiaAnswerTranslateAnimation.setRepeatCount(-1);


            xiaRejectTranslateAnimation = new TranslateAnimation(0, 0, Swing / 10, 0);
            xiaRejectTranslateAnimation.setDuration(200);
            xiaRejectTranslateAnimation.setRepeatMode(Animation.REVERSE);
            xiaRejectTranslateAnimation.setAnimationListener(xiaRejectTranslateListener);
            // 10 repeats give 11 passes, 2.2 s in all, after which xiaRejectTranslateListener
            // runs.
            xiaRejectTranslateAnimation.setRepeatCount(10);
            // The reject jiggle starts together with the answer bob. When the bob ends, the reject
            // intro replaces this jiggle on the reject layout.
            xiaRejectLayout.startAnimation(xiaRejectTranslateAnimation);


            TextView callerNameTextView = (TextView) v.findViewById(R.id.xia_caller_name);
            callerNumberTextView = (TextView) v.findViewById(R.id.xia_caller_number);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);

        }
        if (position==4){
            v=inflater.inflate(R.layout.sense_call_screen,null);



            // The icons are only tapped, and a tap shakes the ring; the ring is the part that is
            // dragged.
            v.findViewById(R.id.sense_reject_image_view).setOnClickListener(senseButtonsClickListener);
            v.findViewById(R.id.sense_answer_image_view).setOnClickListener(senseButtonsClickListener);

            ImageView backImageView=(ImageView) v.findViewById(R.id.sense_back_image_view);
            senseRingView=v.findViewById(R.id.sense_ring);

            senseRingView.setOnTouchListener(senseRingOnTouchListener);
            WallpaperManager.getInstance(getActivity().getApplicationContext());


            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.call_screen_back);
            Bitmap scaled = Bitmap.createScaledBitmap(background, displayWidth/4, (displayWidth/4)*displayHeight/displayWidth, false);

            // Unlike screens 1 and 2, this background is blurred without the gray darkening step.
            Bitmap bluredBitmap=blurRenderScript(getActivity().getApplicationContext(),scaled,20);

            backImageView.setImageBitmap(bluredBitmap);

            // Starts the ring's idle pulse. The tap shake and the zone release each restart it
            // after their own animation.
            Animation senseRingAnimation = AnimationUtils.loadAnimation(getActivity().getApplication(),R.anim.sense_scale);
            senseRingView.startAnimation(senseRingAnimation);


            TextView callerNameTextView = (TextView) v.findViewById(R.id.sense_caller_name_text_view);
            callerNumberTextView = (TextView) v.findViewById(R.id.sense_caller_number_text_view);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);


        }
        if (position==5){
            v=inflater.inflate(R.layout.slide_call_screen,null);
            // Set before the shimmer starts, since the shimmer's repeat callback finds the answer
            // image through holderView. It is assigned the same view again below.
            holderView=v;




            TextView callerNameTextView = (TextView) v.findViewById(R.id.slide_caller_name);
            callerNumberTextView = (TextView) v.findViewById(R.id.slide_caller_number);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);


            final ShimmerTextView answerShimmerTextView= (ShimmerTextView) v.findViewById(R.id.shimmer_tv);

            // Sweeps the text every 2000 ms. On each repeat, while the fragment is attached,
            // slide_answer_animation plays on the answer image. Once the fragment is no longer
            // attached the shimmer is cancelled, so the loop ends after detach.
            final Shimmer shimmer = new Shimmer();
            shimmer.setDuration(2000);
            shimmer.setAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(getActivity()!=null) {
                    final View answerView = holderView.findViewById(R.id.slide_answer_image_view);
                    final AnimationSet slideAnswerAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_answer_animation);

                    answerView.startAnimation(slideAnswerAnimationSet);
                    }
                    else {
                        shimmer.cancel();
                    }
                }
            });


            shimmer.start(answerShimmerTextView);

		}
        if (position==6){
            // Screens 6 and 7 only inflate the layout and size the caller texts; they add no
            // listeners or animations.
            v=inflater.inflate(R.layout.laxy_five_call_screen,null);
            TextView callerNameTextView = (TextView) v.findViewById(R.id.laxy_caller_name);
            callerNumberTextView = (TextView) v.findViewById(R.id.laxy_caller_number);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);

        }
        if(position==7){
            v=inflater.inflate(R.layout.slide_call_screen_buttons,null);
            TextView callerNameTextView = (TextView) v.findViewById(R.id.slide_caller_name);
            callerNumberTextView = (TextView) v.findViewById(R.id.slide_caller_number);
            callerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
            callerNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),MainActivity.EXTRA_CHOSEN_FONT_SIZE_NUMBER,4)]);
        }
        // Set after the branches so every screen shares it. With an unknown position it stores
        // null.
        holderView = v;
        // A ringing call passes the caller's number; the chooser's previews keep the sample text.
        if (args.getString(MainActivity.EXTRA_PHONE_NUMBER) != null)
            callerNumberTextView.setText(args.getString(MainActivity.EXTRA_PHONE_NUMBER));
        
        return v;
    } // end method onCreateView
} // end class PlaceHolderFragment
