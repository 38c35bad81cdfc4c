/*
 * Robolectric tests that start PaymentActivity with order extras and check it against a shared
 * stub pay server: the page URL and signature for each pay type, the scan hint, the loading bar
 * and the stall timeout, the drawing of the focus highlight, and the order history dialog. Each
 * test goes through start, then reaches into the activity's public views and finds the others by
 * walking the view tree with collect.
 */
package com.ixvevio.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevio.pay.PayConfig;
import com.ixvevio.pay.data.OrderStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.SharedStub;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
  /**
   * Pulls x, y, height and width, in that group order, from one line of Robolectric's bitmap
   * drawing description; x and y may be negative for pieces drawn past the top-left corner.
   */
  private static final Pattern DRAWN_AT = Pattern.compile("at \\((-?\\d+),(-?\\d+)\\) with height=(\\d+) and width=(\\d+)");
  private StubServer server;

  @Before
  public void setUp() {
    server = SharedStub.get();
    // Every test uses the merchant id M100 set here, which the expected URLs repeat.
    PayConfig.init("M100", "s3cret");
  }

  @Test
  public void showsPanelLoadsAlipayThenWechatPageAndHint() {
    PaymentActivity activity = start("A-1001", "金币礼包", 6.0);
    assertNotNull(findText(activity.dialogView, t -> t.equals("付款")));
    assertEquals("支付宝", ((TextView) activity.alipayButton).getText().toString());
    assertEquals("微信", ((TextView) activity.wechatButton).getText().toString());
    assertEquals("历史订单", ((TextView) activity.historyButton).getText().toString());

    String url = shadowOf(webView(activity)).getLastLoadedUrl();
    // Alipay is payType 1 and loads first; the sign is recomputed with PayConfig.sign over secret,
    // merchant, order and pay type, so any change to sign's inputs or their order breaks this
    // match.
    assertTrue(url, url.startsWith(server.baseUrl() + "pay/page?merchantId=M100&orderNo=A-1001&"));
    assertTrue(url, url.contains("&payType=1&sign=" + PayConfig.sign("s3cret", "M100", "A-1001", "1")));
    String page = SharedStub.fetch(url);
    assertTrue(page, page.contains("支付宝") && page.contains("<img src=\"qr.png\""));
    assertHint(activity, "支付宝", 2);
    // What the screen shows, for the README's start command.
    List<View> shown = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), shown);
    for (View view : shown) {
      if (view instanceof TextView) {
        System.out.println("PaymentActivity shows: " + ((TextView) view).getText());
      }
    }
    System.out.println("PaymentActivity loads: " + url);

    // Switching to WeChat reloads the page with payType 2 and rewrites the hint.
    activity.wechatButton.performClick();
    url = shadowOf(webView(activity)).getLastLoadedUrl();
    assertTrue(url, url.contains("&payType=2&"));
    assertTrue(SharedStub.fetch(url).contains("微信"));
    assertHint(activity, "微信", 2);
  }

  @Test
  public void loadingHidesOnFinishOrFullProgressAndAStalledPageCloses() {
    PaymentActivity activity = start("A-1002", "钻石", 12.5);
    WebView web = webView(activity);
    ProgressBar bar = findView(activity.dialogView, ProgressBar.class);
    assertEquals(View.VISIBLE, bar.getVisibility());
    // The WebViewClient callbacks are called directly to simulate the page lifecycle; started then
    // finished must hide the bar.
    shadowOf(web).getWebViewClient().onPageStarted(web, "page", null);
    shadowOf(web).getWebViewClient().onPageFinished(web, "page");
    assertEquals(View.GONE, bar.getVisibility());
    // After the finish, 31 seconds of idle time must not close the activity, so a finished page
    // does not time out.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    assertFalse(activity.isFinishing());

    PaymentActivity second = start("A-1003", "钻石", 12.5);
    WebView secondWeb = webView(second);
    // Full progress alone also hides the bar, without any finished callback.
    shadowOf(secondWeb).getWebChromeClient().onProgressChanged(secondWeb, 100);
    assertEquals(View.GONE, findView(second.dialogView, ProgressBar.class).getVisibility());
    shadowOf(secondWeb).getWebViewClient().onPageStarted(secondWeb, "page", null);
    // A page that started and never finished: the activity is still open at 29 seconds and
    // finishing by 31, so the stall limit lies between them.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
    assertFalse(second.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(second.isFinishing());
  }

  @Test
  public void alipayButtonTakesFocusAndAFocusedButtonsHighlightIsDrawnUnderIt() {
    PaymentActivity activity = start("A-1004", "钻石", 1.0);
    assertTrue(activity.alipayButton.isFocused());

    activity.wechatButton.requestFocus();
    View root = (View) activity.wechatButton.getParent().getParent();
    // createBitmap rejects a zero width or height, so root must already be laid out by setup().
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Robolectric lists what was drawn: the shadow frame's nine pieces come first, before any
    // child, and reach around the focused button on every side.
    String[] drawn = shadowOf(bitmap).getDescription().split("\n");
    // Worked check: if the button spans left 40, top 20, right 200, bottom 80, a first piece at
    // (32,12) and a last piece at (196,76) with width 12 and height 12 pass, since 196+12 > 200
    // and 76+12 > 80.
    Rect button = FocusUtils.getBounds(activity.wechatButton, (FocusHighlightListener) root);
    Matcher first = DRAWN_AT.matcher(drawn[1]);
    Matcher last = DRAWN_AT.matcher(drawn[9]);
    assertTrue(drawn[1] + drawn[9], first.find() && last.find());
    assertTrue(Integer.parseInt(first.group(1)) < button.left && Integer.parseInt(first.group(2)) < button.top);
    assertTrue(Integer.parseInt(last.group(1)) + Integer.parseInt(last.group(4)) > button.right);
    assertTrue(Integer.parseInt(last.group(2)) + Integer.parseInt(last.group(3)) > button.bottom);
  }

  @Test
  public void historyListsStoredOrdersWithTheirDetailsAndAsksForAFailedOneAgainOnlyOnTheNextBind() {
    PaymentActivity activity = start("H-2001", "月卡", 30.0);
    // Loading H-2001's page lets the stub server answer its detail request later.
    SharedStub.fetch(shadowOf(webView(activity)).getLastLoadedUrl());
    // This order's page was never loaded, so the pay server does not know it.
    start("H-2002", "季卡", 88.0);
    List<String> stored = OrderStore.getInstance(RuntimeEnvironment.getApplication()).getOrders();
    // Both orders were saved by start alone, whether or not the server knows them.
    assertTrue(stored.contains("H-2001") && stored.contains("H-2002"));

    activity.historyButton.performClick();
    // The history dialog appears asynchronously, so the test waits for it before searching its
    // views.
    SharedStub.await(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    View content = dialog.findViewById(android.R.id.content);
    // The header count equals stored.size(); two stored orders, for example, give 共计 2 笔订单.
    assertNotNull(findText(content, t -> t.equals("共计 " + stored.size() + " 笔订单")));

    SharedStub.await(() -> findText(content, t -> t.equals("月卡")) != null);
    View row = (View) findText(content, t -> t.equals("月卡")).getParent();
    // Amounts are shown with two decimals, so 30.0 becomes ¥30.00 and 金额：30.00 元; the time follows
    // yyyy-MM-dd HH:mm:ss.
    assertNotNull(findText(row, t -> t.equals("¥30.00")));
    assertNotNull(findText(row, t -> t.equals("金额：30.00 元")));
    assertNotNull(findText(row, t -> t.matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    assertNotNull(findText(row, t -> t.equals("订单号：H-2001")));

    // The failed detail is not asked for again in a loop while the dialog stays open.
    String unknown = "/pay/detail?merchantId=M100&orderNo=H-2002&";
    long openUntil = System.currentTimeMillis() + 3000;
    SharedStub.await(() -> System.currentTimeMillis() > openUntil);
    int asked = server.received(unknown).size();
    // One to three requests in about three seconds allows a retry or two but not a loop.
    assertTrue(asked + " requests", asked >= 1 && asked <= 3);
    View failed = (View) findText(content, t -> t.equals("订单号：H-2002")).getParent();
    // The failed row keeps its loading text instead of details.
    assertNotNull(findText(failed, t -> t.equals("加载中")));
    // The list's next bind of the row asks again.
    ((BaseAdapter) findView(content, ListView.class).getAdapter()).notifyDataSetChanged();
    SharedStub.await(() -> server.received(unknown).size() > asked);
  }

  /**
   * setup() drives the activity through create, start, resume and visible, so its views are laid
   * out and focused when it returns.
   */
  private PaymentActivity start(String orderNo, String title, double amount) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
        .putExtra("orderNo", orderNo).putExtra("title", title).putExtra("amount", amount);
    return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
  }

  /**
   * Checks that the scan hint names the pay app and carries exactly `images` inline pictures, each
   * 24 pixels wide.
   */
  private static void assertHint(PaymentActivity activity, String payApp, int images) {
    TextView hint = findText(activity.dialogView, t -> t.contains("扫一扫"));
    assertTrue(hint.getText().toString(), hint.getText().toString().contains(payApp));
    ImageSpan[] spans = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ImageSpan.class);
    assertEquals(images, spans.length);
    for (ImageSpan span : spans) {
      assertEquals(24, ((BitmapDrawable) span.getDrawable()).getBitmap().getWidth());
    }
  }

  private static WebView webView(PaymentActivity activity) {
    return findView(activity.dialogView, WebView.class);
  }

  /**
   * Returns the first match in the pre-order that collect builds, so an outer view wins over a
   * nested one; null when nothing matches.
   */
  private static <T extends View> T findView(View root, Class<T> type) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    for (View view : all) {
      if (type.isInstance(view)) {
        return type.cast(view);
      }
    }
    return null;
  }

  /**
   * The same search for a TextView whose text satisfies the predicate; callers wrap it in
   * assertNotNull, otherwise a null fails later with a NullPointerException.
   */
  private static TextView findText(View root, Predicate<String> text) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    for (View view : all) {
      if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
        return (TextView) view;
      }
    }
    return null;
  }

  /**
   * Adds the view before its children, depth first, so lists come out in pre-order with the root
   * first.
   */
  private static void collect(View view, List<View> into) {
    into.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), into);
      }
    }
  }
}
