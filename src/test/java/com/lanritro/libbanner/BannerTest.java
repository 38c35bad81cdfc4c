/*
 * Runs the banner feature under Robolectric against the local StubServer. BannerManager loads the
 * banner list into BannerCache, and showDialog builds a paging dialog from that cache whose images
 * come from the same server. The cache and the manager are singletons shared by every test, so
 * each test first sets the cache state it relies on. SharedStub.await idles the main looper while
 * it polls, which lets both posted UI work and network callbacks finish.
 */
package com.lanritro.libbanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
public class BannerTest {
  /**
   * These are the names the banner folder of the server holds, in the sorted order the server
   * lists them in; the dialog test also relies on there being exactly three.
   */
  private static final List<String> BANNERS = Arrays.asList("banner_spring.png", "banner_summer.png", "banner_winter.png");
  private StubServer server;

  @Before
  public void setUp() {
    // On first use this also sets the banner.baseUrl property to the server, and that happens
    // before the cache is initialised.
    server = SharedStub.get();
    BannerCache.getInstance().init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void loadStoresTheListKeepsItOnFailureAndClearsItOnAnotherCode() throws Exception {
    BannerCache cache = BannerCache.getInstance();
    BannerManager.getInstance().loadBanners();
    SharedStub.await(() -> cache.getBannerList() != null);
    assertEquals(BANNERS, cache.getBannerList());

    // While the server is down the load fails, and half a second later the list loaded earlier is
    // still in the cache.
    SharedStub.restart(() -> {
      BannerManager.getInstance().loadBanners();
      sleep(500);
      assertEquals(BANNERS, cache.getBannerList());
    });

    // restart left a new server behind SharedStub, so the field is refreshed before changing where
    // that server reads banners.
    server = SharedStub.get();
    // An empty folder makes the server answer code 404 with no data, and the cache then drops its
    // list to null.
    server.bannerDir = Files.createTempDirectory("no-banners");
    try {
      BannerManager.getInstance().loadBanners();
      SharedStub.await(() -> cache.getBannerList() == null);
    } finally {
      // This is restored even when an assertion fails, because later tests share the same server
      // instance.
      server.bannerDir = java.nio.file.Paths.get("stubs/server/banner");
    }
  }

  @Test
  public void dialogPagesBannersMovesDotsAndSavesToday() {
    BannerCache cache = BannerCache.getInstance();
    cache.saveBannerList(BANNERS);
    Activity activity = Robolectric.setupActivity(Activity.class);
    BannerManager.getInstance().showDialog(activity.getFragmentManager(), false);
    SharedStub.await(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

    ViewPager pager = dialog.findViewById(ViewIds.viewPager);
    SharedStub.await(() -> pager.getWidth() > 0);
    assertTrue(pager.getWidth() > activity.getResources().getDisplayMetrics().widthPixels / 2);
    // The adapter reports Integer.MAX_VALUE pages and starts on a multiple of the banner count, so
    // page n shows banner n % 3 and the paging never runs out.
    assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
    int first = pager.getCurrentItem();
    assertEquals(0, first % BANNERS.size());
    LinearLayout dots = dialog.findViewById(ViewIds.dotLayout);
    assertEquals(BANNERS.size(), dots.getChildCount());
    assertArrayEquals(new int[] {DrawableIds.icon_dot_selected, DrawableIds.icon_dot, DrawableIds.icon_dot}, dotIds(dots));

    // The current page and both neighbours load their images from the server and show them.
    for (String banner : BANNERS) {
      SharedStub.await(() -> !server.received("/" + banner).isEmpty());
    }
    SharedStub.await(() -> pageImagesShown(pager) == 3);

    // One page back from a multiple of three is banner 2, so the third dot becomes the selected
    // one.
    pager.setCurrentItem(first - 1);
    // This only idles the main looper once, so the queued page change is handled.
    SharedStub.await(() -> true);
    assertArrayEquals(new int[] {DrawableIds.icon_dot, DrawableIds.icon_dot, DrawableIds.icon_dot_selected}, dotIds(dots));

    ((CheckBox) dialog.findViewById(ViewIds.checkbox)).setChecked(true);
    // Checking the box stores the start of today as the banner date.
    assertEquals(cache.getTodayStartMillis(), cache.getBannerDate());
    dialog.dismiss();

    // With true, the date saved for today keeps a new dialog from showing, so the latest dialog is
    // still the dismissed one; with false a dialog shows anyway.
    BannerManager.getInstance().showDialog(activity.getFragmentManager(), true);
    SharedStub.await(() -> true);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    BannerManager.getInstance().showDialog(activity.getFragmentManager(), false);
    SharedStub.await(() -> true);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void noCachedBannersShowNoDialog() {
    BannerCache.getInstance().saveBannerList(null);
    Activity activity = Robolectric.setupActivity(Activity.class);
    BannerManager.getInstance().showDialog(activity.getFragmentManager(), false);
    SharedStub.await(() -> true);
    // Robolectric resets its dialog record for each test, so null here means a null list showed no
    // dialog and added no fragment.
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(activity.getFragmentManager().findFragmentByTag("BannerDialog"));
  }

  private static int[] dotIds(LinearLayout dots) {
    int[] ids = new int[dots.getChildCount()];
    for (int i = 0; i < ids.length; i++) {
      // Robolectric's shadow gives the drawable resource each dot was created from.
      ids[i] = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
    return ids;
  }

  private static int pageImagesShown(ViewPager pager) {
    int shown = 0;
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      // Only the pages the pager has built are its children, which are the current page and its
      // neighbours.
      if (page instanceof ImageView && ((ImageView) page).getDrawable() != null) {
        shown++;
      }
    }
    return shown;
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }
}
