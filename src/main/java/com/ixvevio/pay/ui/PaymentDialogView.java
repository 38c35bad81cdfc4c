/*
 * Payment panel that shows the page at a given URL in a WebView under a title, with a spinner
 * until it loads and an HTML hint naming the pay app. The WebView's two clients and the timeout
 * task all call back into this view: page start schedules a 30-second timeout, page finish or full
 * progress hides the spinner and tells the listener, and the timeout tells the listener to give
 * up. The WebView is torn down when the view leaves the window.
 */
package com.ixvevio.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevio.pay.core.PaymentView;

class PaymentDialogView extends FrameLayout implements PaymentView {
    /**
     * Package-visible so the timeout task can read it; while null, loads and timeouts notify no
     * one.
     */
    PaymentCallback listener;
    private ProgressBar progressBar;
    /**
     * Posted on page start and removed by identity on page finish, so both must see the same
     * instance.
     */
    Runnable timeoutTask;
    private WebView webView;
    private TextView hintText;

    public interface PaymentCallback {
        void onLoaded();

        void onTimeout();
    }

    public PaymentDialogView(Context context) {
        super(context);
        // Layout goes first because bindListeners attaches clients to the WebView that buildLayout
        // creates.
        buildLayout();
        bindListeners();
    }

    private void buildLayout() {
        Context context = getContext();
        // Scaled here because scaleView adjusts layout params, padding and text, not background
        // shapes.
        ShapeDrawable bg = new ShapeDrawable(new RoundedCornerShape(ScreenScaler.DEFAULT.scaleWidth(30)));
        bg.getPaint().setColor(-526345);
        FrameLayout vwRoot = new FrameLayout(context);
        vwRoot.setBackgroundDrawable(bg);
        // A 780x950 base panel, centred; scaleView at the end resizes it, e.g. to 520x633 on a
        // 1280x720 screen.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(780, 950);
        panelParams.gravity = Gravity.CENTER;
        addView(vwRoot, panelParams);
        TextView vwTitle = new TextView(context);
        vwTitle.setIncludeFontPadding(false);
        vwTitle.setText("付款");
        vwTitle.setTextColor(Color.DKGRAY);
        vwTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0f);
        vwTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = 60;
        vwRoot.addView(vwTitle, titleParams);
        this.webView = new WebView(context);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Together these settings zoom the page out to fit the 500x500 base area instead of
        // showing it at full width.
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(500, 500);
        webViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        webViewParams.topMargin = 177;
        vwRoot.addView(this.webView, webViewParams);
        // The large spinner sits over the middle of the WebView's 177 to 677 base span, covering
        // the page until hidden.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(150, 150);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressParams.topMargin = 350;
        vwRoot.addView(this.progressBar, progressParams);
        TextView statusTip = new TextView(context);
        statusTip.setIncludeFontPadding(false);
        statusTip.setGravity(Gravity.CENTER);
        statusTip.setTextColor(-11645362);
        statusTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Placed below the WebView, which ends at 677 base units.
        hintParams.topMargin = 744;
        vwRoot.addView(statusTip, hintParams);
        // Kept so setPayType can fill the hint later; it starts empty.
        this.hintText = statusTip;
        // One pass scales this view and every descendant, including the 45 and 36 pixel text
        // sizes, from the 1920x1080 base.
        ScreenScaler.DEFAULT.scaleView(this);
    }

    /**
     * Removes the WebView from its parent before stopping and destroying it; onDetachedFromWindow
     * wraps the call so anything thrown is only printed.
     */
    private void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Pay types 1 and 2 name their apps; any other value falls back to a generic name, and the
     * image getter then supplies only blank images.
     */
    private CharSequence buildHint(int payType) {
        String logoText;
        if (payType == 1) {
            logoText = "支付宝";
        } else if (payType == 2) {
            logoText = "微信";
        } else {
            logoText = "APP";
        }
        // The img sources icon and scan are the names HtmlImageGetter matches; the two br tags put
        // the second sentence two lines down.
        String hint = String.format("启动手机 <img src=\"icon\"/> %s，选择「<img src=\"scan\" /> 扫一扫」<br><br>对准屏幕上的二维码进行支付", logoText);
        // Html.fromHtml asks the getter for each image while parsing, so the bitmaps are decoded
        // again on every setPayType call.
        return Html.fromHtml(hint, new HtmlImageGetter(this, payType), null);
    }

    /**
     * Package-visible so the flow listener can run it again; each call creates a new timeout task
     * and new WebView clients.
     */
    void bindListeners() {
        this.timeoutTask = new TimeoutRunnable(this);
        this.webView.setWebViewClient(new PaymentWebViewClient(this));
        this.webView.setWebChromeClient(new PaymentChromeClient(this));
    }

    final void hideLoading() {
        // Hiding the bar before notifying makes later calls, including the one the listener makes
        // back, do nothing.
        if (this.progressBar.getVisibility() == VISIBLE) {
            this.progressBar.setVisibility(GONE);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    /**
     * The constructor never calls this, so the hint stays blank until a pay type is set.
     */
    public void setPayType(int payType) {
        this.hintText.setText(buildHint(payType));
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    /**
     * The WebView client's onPageStarted arms the 30-second timeout for this load.
     */
    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // super runs first; errors from the teardown are printed and swallowed so detaching always
        // completes.
        try {
            destroyWebView(this.webView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
