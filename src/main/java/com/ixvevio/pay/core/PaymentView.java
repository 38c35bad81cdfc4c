/*
 * The pay screen calls setPayType first, then loadUrl with that type's page address.
 */
package com.ixvevio.pay.core;

/**
 * The pay panel: shows a pay type's hint and loads its pay page.
 */
public interface PaymentView {
    void setPayType(int payType);

    void loadUrl(String url);
}
