/*
 * Logs the WebView's load progress and tells the payment view to hide its spinner once progress
 * reaches 100.
 */
package com.ixvevio.pay.ui;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentChromeClient extends WebChromeClient {
    final PaymentDialogView owner;

    PaymentChromeClient(PaymentDialogView owner) {
        this.owner = owner;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d("payment-sdk", "loading: " + newProgress + "%");
        // This and onPageFinished may both call hideLoading; its visibility check makes the second
        // call do nothing.
        if (newProgress >= 100) {
            this.owner.hideLoading();
        }
    }
}
