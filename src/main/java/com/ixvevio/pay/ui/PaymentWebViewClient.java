/*
 * Arms a 30-second timeout when a page starts loading, and cancels it and hides the spinner when
 * the page finishes.
 */
package com.ixvevio.pay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient extends WebViewClient {
    final PaymentDialogView owner;

    PaymentWebViewClient(PaymentDialogView owner) {
        this.owner = owner;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start posts the same task again; removeCallbacks later clears every pending
        // post of it.
        view.postDelayed(this.owner.timeoutTask, 30000L);
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        // If no page finishes within 30000 ms the task runs first and the listener's onTimeout
        // fires.
        view.removeCallbacks(this.owner.timeoutTask);
        this.owner.hideLoading();
    }
}
