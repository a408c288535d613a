package com.selmetor.call.screen;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in: RenderScript does not run under Robolectric, so forEach would leave the output
 * empty. This hands the input's pixels to the output unblurred; the blur is the renderer's work
 * and is not rebuilt.
 */
@Implements(ScriptIntrinsicBlur.class)
public class PassThroughBlurShadow {
    /**
     * Kept from setInput for forEach, so setInput must come first.
     */
    private Allocation input;

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        // Relies on the Allocation field named mBitmap holding its bitmap.
        Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap to = ReflectionHelpers.getField(output, "mBitmap");
        // Input and output must be the same size. The array is sized from the input and written
        // with the output's width and height.
        int[] pixels = new int[from.getWidth() * from.getHeight()];
        from.getPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
        to.setPixels(pixels, 0, to.getWidth(), 0, 0, to.getWidth(), to.getHeight());
    }
}
