/*
 * Builds and caches a shadow highlight for each focused view of the payment activity, sized by
 * which button it is. The parent class calls createHighlight on each focus gain; a cached result
 * is returned from then on, and the two pay buttons are made to share one instance.
 */
package com.ixvevio.pay.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class FocusHighlightProvider extends FocusChangeListener {
    /**
     * Keyed by view identity; once either pay button's highlight exists, both keys map to it.
     */
    Map<View, FocusHighlight> highlightCache;
    final PaymentActivity owner;

    FocusHighlightProvider(PaymentActivity owner) {
        this.owner = owner;
        this.highlightCache = new HashMap<>(4);
    }

    @Override // com.ixvevio.pay.ui.FocusChangeListener
    public FocusHighlight createHighlight(View view) {
        FocusHighlight highlight = this.highlightCache.get(view);
        if (highlight == null) {
            // Sizes are in 1920-wide base units, e.g. on a 1280-wide landscape screen radius 25
            // becomes 16 and width 18 becomes 12.
            float radius = ScreenScaler.DEFAULT.scaleWidth(25);
            // Any view other than the three buttons keeps width 0.
            float width = 0.0f;
            if (view == this.owner.wechatButton || view == this.owner.alipayButton) {
                width = ScreenScaler.DEFAULT.scaleWidth(18);
            } else if (view == this.owner.historyButton) {
                width = ScreenScaler.DEFAULT.scaleWidth(42);
            }
            ShadowDrawable d = new ShadowDrawable(view.getResources(), ShadowBitmap.create(width, Color.WHITE), width, radius, 2.0f * radius);
            Rect bounds = new Rect();
            d.getPadding(bounds);
            // With width 12 this gives -12/4 = -3, and offset subtracts 3 from each of the four
            // padding values.
            int offset = (int) (-width) / 4;
            bounds.offset(offset, offset);
            highlight = new FocusHighlight(d, bounds.left, bounds.top, bounds.right, bounds.bottom);
            this.highlightCache.put(view, highlight);
            // both pay buttons share one highlight
            if (view == this.owner.wechatButton) {
                this.highlightCache.put(this.owner.alipayButton, highlight);
            } else if (view == this.owner.alipayButton) {
                this.highlightCache.put(this.owner.wechatButton, highlight);
            }
        }
        return highlight;
    }
}
