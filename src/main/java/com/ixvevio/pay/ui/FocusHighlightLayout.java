/*
 * Frame layout that keeps the highlight handed to it by focus listeners and paints it beneath its
 * children whenever the device is not in touch mode.
 */
package com.ixvevio.pay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.FrameLayout;

class FocusHighlightLayout extends FrameLayout implements FocusHighlightListener {
    private FocusHighlight highlight;

    public FocusHighlightLayout(Context context) {
        super(context);
    }

    @Override // com.ixvevio.pay.ui.FocusHighlightListener
    public void onHighlightChanged(boolean hasFocus, FocusHighlight highlight, Rect bounds) {
        // A lost focus, a missing highlight or empty bounds all clear the highlight, so the next
        // draw paints nothing.
        if (!hasFocus || highlight == null || bounds == null || bounds.isEmpty()) {
            this.highlight = null;
        } else {
            this.highlight = highlight;
            this.highlight.setRect(bounds);
        }
        invalidate();
    }

    @Override // android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        FocusHighlight focusHighlight = this.highlight;
        // Read into a local first; in touch mode the stored highlight is kept but not drawn.
        if (focusHighlight != null && !isInTouchMode()) {
            focusHighlight.draw(canvas);
        }
        // Drawing before super.dispatchDraw puts the highlight under the children.
        super.dispatchDraw(canvas);
    }
}
