/*
 * Wraps a drawable with fixed outward insets. setRect must be called with the focused view's rect
 * before draw, since draw paints the drawable at whatever bounds it last had.
 */
package com.ixvevio.pay.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed around a focused view: it reaches past the view's rect by the given insets.
 */
class FocusHighlight {
    private final Drawable drawable;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    FocusHighlight(Drawable drawable, int left, int top, int right, int bottom) {
        this.drawable = drawable;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setRect(Rect rect) {
        // Each inset pushes its edge outward: rect (100,100)-(200,150) with all insets 10 gives
        // (90,90)-(210,160).
        drawable.setBounds(rect.left - left, rect.top - top, rect.right + right, rect.bottom + bottom);
    }

    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
