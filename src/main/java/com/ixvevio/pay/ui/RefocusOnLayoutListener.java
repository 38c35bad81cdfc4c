/*
 * Gives alipayButton focus after the next global layout of the activity, then unregisters itself.
 */
package com.ixvevio.pay.ui;

import android.view.ViewTreeObserver;

class RefocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaymentActivity owner;

    RefocusOnLayoutListener(PaymentActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Removed first so any layout the focus request causes does not run this again.
        this.owner.alipayButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.owner.alipayButton.requestFocus();
    }
}
