/*
 * Contract through which focus listeners hand a layout the current highlight and its bounds.
 */
package com.ixvevio.pay.ui;

import android.graphics.Rect;

interface FocusHighlightListener {
    void onHighlightChanged(boolean hasFocus, FocusHighlight focusHighlight, Rect rect);
}
