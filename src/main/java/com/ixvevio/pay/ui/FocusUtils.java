/*
 * Finds the ancestor that draws focus highlights and maps a view's rect into that ancestor's
 * coordinates, so a highlight can be placed around the view inside it.
 */
package com.ixvevio.pay.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class FocusUtils {
    private FocusUtils() {
    }

    /**
     * The nearest parent that listens for highlights, or null.
     */
    static FocusHighlightListener findListener(View view) {
        // Walks from the direct parent up to the root. The first match wins, so an inner listener
        // hides any outer one.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof FocusHighlightListener) {
                return (FocusHighlightListener) parent;
            }
        }
        return null;
    }

    /**
     * The view's rect in the coordinates of the listener, which is one of its parents.
     */
    static Rect getBounds(View view, FocusHighlightListener listener) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        ((ViewGroup) listener).offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
