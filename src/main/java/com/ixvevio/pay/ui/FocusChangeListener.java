/*
 * Turns focus changes into highlight updates: on gaining focus it asks the subclass for a
 * highlight and measures the view's bounds against the found listener, and on losing focus it
 * sends nulls so the highlight clears.
 */
package com.ixvevio.pay.ui;

import android.graphics.Rect;
import android.view.View;

abstract class FocusChangeListener implements View.OnFocusChangeListener {
    private FocusHighlightListener highlight;

    public abstract FocusHighlight createHighlight(View view);

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        // The lookup repeats on each event until a listener is found, then that one is kept for
        // every later view.
        if (this.highlight == null) {
            this.highlight = FocusUtils.findListener(v);
        }
        if (this.highlight != null) {
            FocusHighlight focusHighlight = null;
            Rect bounds = null;
            if (hasFocus) {
                focusHighlight = createHighlight(v);
                bounds = FocusUtils.getBounds(v, this.highlight);
            }
            this.highlight.onHighlightChanged(hasFocus, focusHighlight, bounds);
        }
    }
}
