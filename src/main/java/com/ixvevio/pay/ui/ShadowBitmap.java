/*
 * Draws a radial gradient from the full colour at the centre to the same colour at zero alpha at
 * the edge.
 */
package com.ixvevio.pay.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

final class ShadowBitmap {
    private ShadowBitmap() {
    }

    /**
     * A soft round glow of the given colour, fading out over width pixels from its centre; a
     * square of side 2 * width + 2.
     */
    static Bitmap create(float width, int color) {
        // Width 10 gives a side of 22, and width 2.5 rounds up to 3, giving 8. The extra 2 leaves
        // a middle pixel row and column for ShadowDrawable to stretch.
        int size = 2 * (int) Math.ceil(width) + 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Masking off the alpha byte keeps the RGB and makes the outer colour fully transparent.
        paint.setShader(new RadialGradient(size / 2f, size / 2f, size / 2f, color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
