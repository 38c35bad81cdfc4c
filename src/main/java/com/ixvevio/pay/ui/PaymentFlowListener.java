/*
 * Connects the payment view's callbacks to the activity: a timeout rebinds the view's listeners
 * and closes the activity, and a load hides the spinner.
 */
package com.ixvevio.pay.ui;

class PaymentFlowListener implements PaymentDialogView.PaymentCallback {
    final PaymentActivity owner;

    PaymentFlowListener(PaymentActivity owner) {
        this.owner = owner;
    }

    @Override // com.ixvevio.pay.ui.PaymentDialogView.PaymentCallback
    public void onTimeout() {
        // Rebinding gives the view a fresh timeout task and clients before the activity finishes.
        this.owner.dialogView.bindListeners();
        this.owner.finish();
    }

    @Override // com.ixvevio.pay.ui.PaymentDialogView.PaymentCallback
    public void onLoaded() {
        this.owner.dialogView.hideLoading();
    }
}
