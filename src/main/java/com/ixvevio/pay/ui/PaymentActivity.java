/*
 * Reads the order from the intent and builds a frame with the pay panel full-screen and a button
 * column over its left side. It then records the order number in OrderStore and opens on pay type
 * 1. Each pay-type choice reloads the panel with a freshly signed page address built from
 * PayConfig and the order. The buttons share one click listener and one focus listener, both
 * handed this activity.
 */
package com.ixvevio.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevio.pay.PayConfig;
import com.ixvevio.pay.data.OrderStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The pay screen for one order: the pay panel with the Alipay, WeChat and history buttons beside
 * it. Start it with the extras "orderNo", "title" and "amount" (double) after PayConfig.init.
 */
public class PaymentActivity extends Activity {
    /**
     * Package-private, so other classes in this package can reach them through the activity.
     */
    View alipayButton;
    View wechatButton;
    View historyButton;
    PaymentDialogView dialogView;
    private String orderNo;
    private String title;
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
        title = getIntent().getStringExtra("title");
        // Missing extras give null strings and an amount of 0.
        amount = getIntent().getDoubleExtra("amount", 0);

        FocusHighlightLayout root = new FocusHighlightLayout(this);
        // The panel is added first, so the button column added later draws above it.
        dialogView = new PaymentDialogView(this);
        dialogView.setListener(new PaymentFlowListener(this));
        root.addView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A column of buttons left of the centred panel, in 1920x1080 base units.
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // One listener instance serves all three buttons.
        ClickListener clickListener = new ClickListener(this);
        FocusHighlightProvider focusListener = new FocusHighlightProvider(this);
        alipayButton = addButton(buttons, "支付宝", clickListener, focusListener);
        wechatButton = addButton(buttons, "微信", clickListener, focusListener);
        historyButton = addButton(buttons, "历史订单", clickListener, focusListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 200;
        root.addView(buttons, params);
        // Scaling runs after the column is filled, so it covers every button.
        ScreenScaler.DEFAULT.scaleView(buttons);
        setContentView(root);

        alipayButton.getViewTreeObserver().addOnGlobalLayoutListener(new RefocusOnLayoutListener(this));
        // OrderStore ignores a null orderNo, and launching again for the same order does not add
        // it twice.
        OrderStore.getInstance(this).add(orderNo);
        selectPayType(1);
    }

    private View addButton(LinearLayout column, String text, ClickListener clickListener, FocusHighlightProvider focusListener) {
        Button button = new Button(this);
        button.setText(text);
        // Sizes here are raw pixels in base units, before the column is scaled.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
        // Focusable, so a remote's direction keys can move between the buttons.
        button.setFocusable(true);
        button.setOnClickListener(clickListener);
        button.setOnFocusChangeListener(focusListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(320, 120);
        params.topMargin = 40;
        column.addView(button, params);
        return button;
    }

    /**
     * Shows the hint of pay type 1 (Alipay) or 2 (WeChat) and loads its pay page for the order.
     */
    void selectPayType(int payType) {
        String merchantId = PayConfig.getMerchantId();
        String type = String.valueOf(payType);
        dialogView.setPayType(payType);
        // The signature covers merchantId, orderNo and the type, in that order. The amount uses
        // Java's double text, so 12.5 gives "12.5" and 10 gives "10.0".
        dialogView.loadUrl(PayConfig.getServer() + "pay/page?merchantId=" + encode(merchantId)
                + "&orderNo=" + encode(orderNo) + "&title=" + encode(title) + "&amount=" + amount
                + "&payType=" + type + "&sign=" + PayConfig.sign(PayConfig.getSecret(), merchantId, orderNo, type));
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns null into "null", the same text sign appends for a null value,
            // so the URL and the signature still agree.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
