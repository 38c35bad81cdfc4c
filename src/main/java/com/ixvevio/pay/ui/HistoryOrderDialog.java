/*
 * Full-screen dialog listing the order numbers held in the order store, filling each row lazily
 * with details fetched through the detail loader. onCreate reads the list, wraps it in an adapter
 * and builds a layout at 1920x1080 base sizes, then scales it to the screen. The adapter's cache
 * maps an order number to itself while a fetch is pending or to its OrderInfo once loaded; a
 * finished fetch stores the info and asks the list to rebind, which is when a row switches from
 * its loading text to the details.
 */
package com.ixvevio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.pay.PayConfig;
import com.ixvevio.pay.api.DetailLoader;
import com.ixvevio.pay.core.OrderInfo;
import com.ixvevio.pay.data.OrderStore;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Created in onCreate before buildLayout runs.
 */
class HistoryOrderDialog extends Dialog {
    private OrderAdapter adapter;

    /**
     * One list row built in code, with fixed positions for a 1920-wide base, scaled once on
     * creation, and setters that format each field into its label.
     */
    private static class OrderItemHolder {
        private TextView amountView;
        private TextView orderNoView;
        private TextView price;
        private TextView timeView;
        private TextView title;
        private View root;

        public OrderItemHolder(Context context) {
            FrameLayout vwRoot = new FrameLayout(context);
            // The 63-pixel side padding is scaled by scaleView too and lines up with the divider's
            // 63-pixel inset.
            vwRoot.setPadding(63, 0, 63, 0);
            // Only the 224 height gets scaled, e.g. to 149 on a screen 720 pixels high.
            vwRoot.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 224));
            this.title = new TextView(context);
            this.title.setIncludeFontPadding(false);
            this.title.setTextColor(-10066330);
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42.0f);
            this.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = 50;
            vwRoot.addView(this.title, titleParams);
            this.price = new TextView(context);
            this.price.setIncludeFontPadding(false);
            this.price.setTextColor(-7631989);
            this.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
            this.price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            FrameLayout.LayoutParams priceParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the price to the row's right edge.
            priceParams.gravity = Gravity.RIGHT;
            priceParams.topMargin = 54;
            vwRoot.addView(this.price, priceParams);
            this.orderNoView = new TextView(context);
            this.orderNoView.setIncludeFontPadding(false);
            this.orderNoView.setTextColor(-7631989);
            this.orderNoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
            FrameLayout.LayoutParams orderNoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            orderNoParams.topMargin = 158;
            vwRoot.addView(this.orderNoView, orderNoParams);
            this.timeView = new TextView(context);
            this.timeView.setIncludeFontPadding(false);
            this.timeView.setTextColor(-7631989);
            this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
            FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Order number and time share the third line; the time starts 520 base units in, and
            // the amount is pinned to the right edge.
            timeParams.leftMargin = 520;
            timeParams.topMargin = 158;
            vwRoot.addView(this.timeView, timeParams);
            this.amountView = new TextView(context);
            this.amountView.setIncludeFontPadding(false);
            this.amountView.setTextColor(-7631989);
            this.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
            FrameLayout.LayoutParams amountParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            amountParams.gravity = Gravity.RIGHT;
            amountParams.topMargin = 158;
            vwRoot.addView(this.amountView, amountParams);
            this.root = vwRoot;
            // Scaling happens only here, so a row recycled through getView keeps its sizes instead
            // of being scaled a second time.
            ScreenScaler.DEFAULT.scaleView(this.root);
        }

        public View getRoot() {
            return this.root;
        }

        public void setAmount(double amount) {
            // Always two decimals in the default locale, e.g. 12.5 shows as 12.50 where the locale
            // uses a decimal point.
            this.amountView.setText(String.format(Locale.getDefault(), "金额：%.2f 元", amount));
        }

        public void setTitle(CharSequence title) {
            this.title.setText(title);
        }

        public void setOrderNo(String orderNo) {
            this.orderNoView.setText(String.format("订单号：%s", orderNo));
        }

        public void setPrice(CharSequence price) {
            this.price.setText(price);
        }

        public void setTime(String time) {
            this.timeView.setText(String.format("时间：%s", time));
        }
    }

    /**
     * Adapter over the list of order numbers; rows bind from a cache of loaded details, and a row
     * with no entry starts one fetch for its order.
     */
    private static class OrderAdapter extends BaseAdapter {
        /**
         * Values are the order number itself while its fetch is pending, or an OrderInfo once
         * loaded; only the latter binds the full row.
         */
        private Map<String, Object> cache;
        /**
         * Used as given; a null list makes the adapter report zero rows.
         */
        private List<String> items;

        /**
         * Status 0 gives the whole price a colour span; any other status leaves the price as plain
         * text.
         */
        private static void bindItem(OrderItemHolder item, OrderInfo orderInfo) {
            item.setTitle(orderInfo.title);
            CharSequence priceText = orderInfo.price;
            if (orderInfo.status == 0) {
                SpannableString spannableString = new SpannableString(orderInfo.price);
                // The span covers the whole text.
                spannableString.setSpan(new ForegroundColorSpan(-287995), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText = spannableString;
            }
            item.setPrice(priceText);
            item.setAmount(orderInfo.amount);
            item.setTime(orderInfo.time);
            item.setOrderNo(orderInfo.orderNo);
        }

        /**
         * No fetch starts here; details are requested only as rows are first bound.
         */
        public OrderAdapter(List<String> orderNos) {
            this.items = orderNos;
            this.cache = new HashMap<>();
        }

        public String getOrderNo(int position) {
            // Returns null for a null list or any position at or past the end.
            if (this.items == null || position >= this.items.size()) {
                return null;
            }
            return this.items.get(position);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return getOrderNo(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            // Every row reports id 0; BaseAdapter does not declare stable ids, so the list does
            // not rely on them.
            return 0L;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup parent) {
            OrderItemHolder item;
            View vw = view;
            // A recycled view is reused only if its tag holds a row holder; otherwise a new,
            // freshly scaled row is built.
            if (vw == null || !(vw.getTag() instanceof OrderItemHolder)) {
                item = new OrderItemHolder(parent.getContext());
                vw = item.getRoot();
                vw.setTag(item);
            } else {
                item = (OrderItemHolder) vw.getTag();
            }
            String orderNo = getOrderNo(position);
            if (orderNo != null) {
                // A missing key and a null value both come back as null, so both lead to a new
                // request below.
                Object object = this.cache.get(orderNo);
                if (object instanceof OrderInfo) {
                    bindItem(item, (OrderInfo) object);
                } else {
                    // Until details arrive, the row shows the order number with placeholder title
                    // and price.
                    item.setOrderNo(orderNo);
                    item.setTitle("加载中");
                    item.setPrice("加载中");
                    // Only a null entry starts a request; the pending marker means a fetch is
                    // already out for this order.
                    if (object == null) {
                        // mark the order as loading so its detail is requested only once
                        this.cache.put(orderNo, orderNo);
                        // The callback carries the order number so the result lands under the
                        // right key, whichever row shows it by then.
                        DetailLoader.load(orderNo, PayConfig.getMerchantId(), PayConfig.getSecret(), new OrderDetailCallback(orderNo));
                    }
                }
            }
            return vw;
        }

        /**
         * Inner class so it can reach the adapter's cache and notifyDataSetChanged.
         */
        private class OrderDetailCallback implements DetailLoader.DetailCallback {
            private String orderNo;

            public OrderDetailCallback(String orderNo) {
                this.orderNo = orderNo;
            }

            @Override // com.ixvevio.pay.api.DetailLoader.DetailCallback
            public void onResult(Object result) {
                // The result is cast to OrderInfo, so any other type throws ClassCastException
                // here.
                onLoaded((OrderInfo) result);
            }

            public void onLoaded(OrderInfo orderInfo) {
                OrderAdapter.this.cache.put(this.orderNo, orderInfo);
                // Rebinding makes getView find the OrderInfo and show the loaded details.
                OrderAdapter.this.notifyDataSetChanged();
            }

            @Override // com.ixvevio.pay.api.DetailLoader.DetailCallback
            public void onError(int errorCode, String errorMsg, Throwable throwable) {
                // Storing null instead of removing the entry lets the next getView issue a new
                // request. No rebind is asked for here, so the row keeps "加载中" and is asked for
                // again when the list next binds it, not straight away in a loop.
                OrderAdapter.this.cache.put(this.orderNo, null);
            }
        }
    }

    /**
     * Only stores the context; data and layout are set up in onCreate.
     */
    public HistoryOrderDialog(Context context) {
        super(context);
    }

    /**
     * Lays out title, count and list at 1920x1080 base sizes, scales the whole content view, then
     * attaches the adapter.
     */
    private void buildLayout() {
        Context context = getContext();
        FrameLayout vwRoot = new FrameLayout(context);
        // Content is fixed at 1920x1080 base pixels; scaleDialog later resizes it to the real
        // screen.
        setContentView(vwRoot, new FrameLayout.LayoutParams(1920, 1080));
        TextView vwTitle = new TextView(context);
        vwTitle.setIncludeFontPadding(false);
        vwTitle.setText("历史订单详情");
        vwTitle.setTextColor(-10066330);
        vwTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0f);
        vwTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = 60;
        vwRoot.addView(vwTitle, titleParams);
        TextView vwCount = new TextView(context);
        vwCount.setIncludeFontPadding(false);
        // The count is written once at build time, e.g. 3 orders give 共计 3 笔订单, and does not
        // change while the dialog is open.
        vwCount.setText(String.format(Locale.getDefault(), "共计 %d 笔订单", this.adapter.getCount()));
        vwCount.setTextColor(-10066330);
        vwCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.RIGHT;
        countParams.topMargin = 83;
        countParams.rightMargin = 100;
        vwRoot.addView(vwCount, countParams);
        ListView lvOrders = new ListView(context);
        lvOrders.setBackgroundColor(Color.WHITE);
        // The divider colour fills the row width less a scaled 63 pixels on each side.
        lvOrders.setDivider(new InsetDividerDrawable(this, -789517));
        lvOrders.setDividerHeight(1);
        lvOrders.setSelector(new ColorDrawable(-1726959874));
        lvOrders.setVerticalScrollBarEnabled(false);
        // 1535 wide and centred, leaving about 192 base units on each side of the 1920-wide
        // content.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(1535, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.gravity = Gravity.CENTER_HORIZONTAL;
        listParams.topMargin = 210;
        vwRoot.addView(lvOrders, listParams);
        // Runs after every view is added so all are reached, and before the adapter is set; rows
        // made later scale themselves in OrderItemHolder.
        ScreenScaler.DEFAULT.scaleDialog(this);
        lvOrders.setAdapter(this.adapter);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(-526345));
        // Read afresh each time the dialog is created, and the click listener creates a new dialog
        // on every history click.
        List<String> orders = OrderStore.getInstance(getContext()).getOrders();
        this.adapter = new OrderAdapter(orders);
        // Must come after the adapter is created, because buildLayout reads its count.
        buildLayout();
    }
}
