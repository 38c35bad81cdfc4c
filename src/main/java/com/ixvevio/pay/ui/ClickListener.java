/*
 * Routes clicks on the owning payment activity's buttons, matched by view identity: the two pay
 * buttons select pay type 1 or 2, and the history button opens a new history dialog on every
 * click.
 */
package com.ixvevio.pay.ui;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final PaymentActivity owner;

    ClickListener(PaymentActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.owner.alipayButton) {
            this.owner.selectPayType(1);
        } else if (view == this.owner.wechatButton) {
            this.owner.selectPayType(2);
        } else if (view == this.owner.historyButton) {
            HistoryOrderDialog dialog = new HistoryOrderDialog(this.owner);
            dialog.show();
        }
    }
}
