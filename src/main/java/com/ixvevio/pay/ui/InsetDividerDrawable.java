/*
 * Divider drawable for the order list that fills its colour inside bounds narrowed on both sides
 * by a scaled 63 pixels.
 */
package com.ixvevio.pay.ui;

import android.graphics.drawable.ColorDrawable;

class InsetDividerDrawable extends ColorDrawable {
    private int insetPx;

    final HistoryOrderDialog owner;

    InsetDividerDrawable(HistoryOrderDialog owner, int color) {
        super(color);
        this.owner = owner;
        this.insetPx = ScreenScaler.DEFAULT.scaleWidth(63);
    }

    @Override // android.graphics.drawable.Drawable
    public void setBounds(int left, int top, int right, int bottom) {
        // Every bounds change passes through here, e.g. a 1024-wide row with inset 42 is filled
        // from 42 to 982.
        super.setBounds(this.insetPx + left, top, right - this.insetPx, bottom);
    }
}
