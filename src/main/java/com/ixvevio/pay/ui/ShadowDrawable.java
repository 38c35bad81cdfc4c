/*
 * Cuts the glow bitmap into a 3x3 grid and draws each cell into the matching cell of the bounds.
 * The corners keep the glow's curve while the edges and centre stretch. The constructor fixes the
 * corner size, and draw clamps it to the bounds on each call.
 */
package com.ixvevio.pay.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A soft shadow frame drawn from a glow bitmap like a nine-patch: the bitmap's quarters fill the
 * corners and its middle lines are stretched along the edges and over the centre. The frame
 * reaches width pixels past the content, which is what getPadding reports.
 */
class ShadowDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float width;
    private final int corner;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Each corner spans the shadow width plus the content's corner radius, at most maxCorner.
     */
    ShadowDrawable(Resources resources, Bitmap bitmap, float width, float radius, float maxCorner) {
        this.bitmap = bitmap;
        this.width = width;
        // For example, width 10, radius 8 and maxCorner 16 give a corner of 16.
        this.corner = (int) Math.min(width + radius, maxCorner);
        bitmap.setDensity(resources.getDisplayMetrics().densityDpi);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int w = (int) width;
        padding.set(w, w, w, w);
        // Returns false for a width under one pixel, which tells the view there is no padding.
        return w > 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Clamped to half the smaller side so that the corner cells never overlap: with corner 30
        // and bounds of 100 by 40, c is 20.
        int c = Math.min(corner, Math.min(b.width(), b.height()) / 2);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int[] xs = {b.left, b.left + c, b.right - c, b.right};
        int[] ys = {b.top, b.top + c, b.bottom - c, b.bottom};
        // The source splits at the bitmap's middle. A 22-pixel bitmap gives 0, 11, 12, 22, so the
        // edges stretch its one-pixel middle column or row.
        int[] sx = {0, bw / 2, bw / 2 + 1, bw};
        int[] sy = {0, bh / 2, bh / 2 + 1, bh};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                canvas.drawBitmap(bitmap, new Rect(sx[col], sy[row], sx[col + 1], sy[row + 1]),
                        new Rect(xs[col], ys[row], xs[col + 1], ys[row + 1]), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the glow fades to zero alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
