/*
 * Posted on page start; when it runs, it forwards a timeout to the payment view's listener, if one
 * is set.
 */
package com.ixvevio.pay.ui;

class TimeoutRunnable implements Runnable {
    final PaymentDialogView owner;

    TimeoutRunnable(PaymentDialogView owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onTimeout();
        }
    }
}
