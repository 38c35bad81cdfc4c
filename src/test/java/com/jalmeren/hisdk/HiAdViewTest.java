/*
 * Drives HiAdView end to end under Robolectric against the shared stub server. place() initialises
 * HiSdk with a key, attaches the view to a fresh activity and records every listener callback in
 * heard. startPlaying() starts the ad, waits for the AdController child and fires its video's
 * prepared callback, and advanceTo() then moves the main looper clock relative to that moment. The
 * tests check countdown and button labels, the tracking requests the server received, download and
 * capture files, switching between ad addresses, and the error texts of bad replies. resetSdk()
 * runs before each test, so SDK statics left by other tests don't carry over.
 */
package com.jalmeren.hisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.ad.vast.PluginConfig;

import com.jalmeren.hisdk.util.SharedPrefsHelper;
import com.jalmeren.hisdk.vast.VastParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import server.SharedStub;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HiAdViewTest {
  /**
   * Shared stub server. It is fetched again after SharedStub.restart, because the tests read from
   * the server that get() gives after the restart.
   */
  private StubServer server;
  private Activity activity;
  private FrameLayout container;
  private HiAdView ad;
  /**
   * Elapsed-realtime at which onPrepared was fired; advanceTo measures from it, so test times read
   * as milliseconds into the ad.
   */
  private long preparedAt;
  /**
   * Listener callbacks as "start", "complete" or "error:<message>", in order; the tests compare
   * the whole list.
   */
  private final List<String> heard = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() {
    // The server is shared by all tests, so its request counts keep growing; tests compare against
    // counts taken before they act.
    server = SharedStub.get();
    HiSdkTest.resetSdk();
  }

  private void place(String appKey) {
    HiSdk.init(RuntimeEnvironment.getApplication(), 7, appKey, true);
    activity = Robolectric.setupActivity(Activity.class);
    container = new FrameLayout(activity);
    activity.setContentView(container);
    // The view places its AdController into container, which startPlaying expects to be the only
    // child.
    ad = new HiAdView(activity, container);
    ad.setListener(new HiAdView.AdListener() {
      @Override
      public void onStart(HiAdView view) {
        heard.add("start");
      }

      @Override
      public void onComplete(HiAdView view) {
        heard.add("complete");
      }

      @Override
      public void onError(HiAdView view, String message) {
        heard.add("error:" + message);
      }
    });
  }

  /** Starts the ad and lets its media report prepared; gives the controller that plays it. */
  private AdController startPlaying() {
    ad.start();
    // start() loads the ad asynchronously, so this waits until the controller has been added.
    SharedStub.await(() -> container.getChildCount() == 1);
    AdController controller = (AdController) container.getChildAt(0);
    VideoView video = findVideo(controller);
    // Before it is prepared, the video has been given the server's media URL and is in the START
    // state.
    assertEquals(server.baseUrl() + "ad/media.mp4", shadowOf(video).getVideoURIString());
    assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    // Recorded just before onPrepared, because the countdown and quartile timers run from
    // preparation.
    preparedAt = SystemClock.elapsedRealtime();
    shadowOf(video).getOnPreparedListener().onPrepared(null);
    // onStart is reported on preparation, not on start().
    assertEquals(Arrays.asList("start"), heard);
    return controller;
  }

  @Test
  public void playsCountsDownDownloadsTracksAndSkipsFromTheOffset() throws Exception {
    place(HiSdkTest.APP_KEY);
    // Taken before playing, so the await below sees this test's own start report even though
    // earlier tests also sent one.
    int startsBefore = server.received("/track/start").size();
    AdController controller = startPlaying();
    SharedStub.await(() -> server.received("/track/start").size() > startsBefore && !server.received("/track/impression").isEmpty());
    TextView countdown = AdController.getCountdownView(controller);
    TextView button = AdController.getButtonView(controller);
    // The countdown begins at the ad's duration of 20 s, the 00:00:20 that the two-ad test edits.
    assertEquals("广告 20", countdown.getText().toString());
    assertEquals(View.VISIBLE, button.getVisibility());
    assertEquals("按 OK 键下载", button.getText().toString());

    // The latch holds the server's download replies so the in-progress label can be seen; finally
    // releases it even when an assert fails, so the held request can finish.
    server.holdDownloads = new CountDownLatch(1);
    try {
      button.performClick();
      advanceTo(1000);
      // One second in, the countdown has dropped from 20 to 19.
      assertEquals("广告 19", countdown.getText().toString());
      assertEquals("下载中……", button.getText().toString());
    } finally {
      server.holdDownloads.countDown();
      server.holdDownloads = null;
    }
    File apk = new File(activity.getFilesDir(), "hisdk_download/app.apk");
    // The download is saved under filesDir/hisdk_download/app.apk; wait until the file exists and
    // the controller no longer reports a download in progress.
    SharedStub.await(() -> apk.isFile() && !AdController.isDownloading(controller));
    advanceTo(2000);
    assertEquals("按 OK 键下载", button.getText().toString());

    int quartersBefore = server.received("/track/firstQuartile").size();
    // At 4.9 s the countdown shows 16 (20 minus the 4 whole seconds passed), and skipping is not
    // offered yet.
    advanceTo(4900);
    assertEquals("广告 16", countdown.getText().toString());
    assertEquals("按 OK 键下载", button.getText().toString());
    // The quartile timer ticks every 100 ms and reports the tick nearest each point.
    advanceTo(5100);
    SharedStub.await(() -> server.received("/track/firstQuartile").size() > quartersBefore);
    // Passing the first quartile also leaves exactly one file in filesDir/hisdk_capture.
    assertEquals(1, new File(activity.getFilesDir(), "hisdk_capture").list().length);
    // From 5 s on, the button offers skipping instead of downloading.
    assertEquals("按 OK 键跳过", button.getText().toString());

    // Skipping counts as completion: the listener hears complete and the controller is removed.
    button.performClick();
    assertEquals(Arrays.asList("start", "complete"), heard);
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void playsToTheEndTrackingEachQuartileAndCompletes() {
    place(HiSdkTest.APP_KEY);
    // Indexes of counts(): 0 first quartile, 1 midpoint, 2 third quartile, 3 complete.
    int[] before = counts();
    startPlaying();
    // 10.1 s passes the 10 s midpoint of a 20 s ad; the third quartile must not have been reported
    // yet.
    advanceTo(10_100);
    SharedStub.await(() -> counts()[1] > before[1] && counts()[2] == before[2]);
    advanceTo(15_100);
    SharedStub.await(() -> counts()[2] > before[2]);
    // Past the third quartile at 15 s, the ad is still on screen.
    assertEquals(1, container.getChildCount());
    advanceTo(20_100);
    // Past 20 s, complete is tracked and the controller removes itself.
    SharedStub.await(() -> counts()[3] > before[3] && counts()[0] > before[0]);
    assertEquals(Arrays.asList("start", "complete"), heard);
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void anAdWithoutCompleteTrackingEndsWhenItsTimeIsUpAndTheNextPlays() throws Exception {
    // Two ads: the first 7 s long and without "complete" Tracking, then the stand-in's own.
    String vast = new String(Files.readAllBytes(server.vastFile), StandardCharsets.UTF_8);
    // Everything from the first Ad element up to the closing VAST tag, which is all of the file's
    // ads.
    String second = vast.substring(vast.indexOf("<Ad "), vast.indexOf("</VAST>"));
    // The copy has no complete Tracking line and lasts 7 s instead of 20 s.
    String first = second.replaceAll("<Tracking event=\"complete\">.*</Tracking>\\s*", "").replace("00:00:20", "00:00:07");
    Path twoAds = Files.createTempFile("two-ads", ".xml");
    // The copy is placed in front, so the file now holds two ads with the shorter one first.
    Files.write(twoAds, vast.replace(second, first + second).getBytes(StandardCharsets.UTF_8));
    Path standIn = server.vastFile;
    // The server serves the two-ad file; finally restores its own file so later tests get the
    // usual reply.
    server.vastFile = twoAds;
    try {
      place(HiSdkTest.APP_KEY);
      AdController playing = startPlaying();
      // At 7.1 s the first ad's time is up and a new controller has taken its place.
      advanceTo(7_100);
      AdController next = (AdController) container.getChildAt(0);
      assertTrue(next != playing);
      preparedAt = SystemClock.elapsedRealtime();
      // The second ad is prepared by hand, like the first, and its times count from here.
      shadowOf(findVideo(next)).getOnPreparedListener().onPrepared(null);
      advanceTo(20_100);
      // The first ad ended by time alone, with no complete callback; only the second reports
      // complete.
      assertEquals(Arrays.asList("start", "start", "complete"), heard);
      assertEquals(0, container.getChildCount());
    } finally {
      server.vastFile = standIn;
    }
  }

  @Test
  public void aVastAfterACommentWithAnEmptyTitleAndACompanionAfterTheLinearStillPlays() throws Exception {
    // The file gets a comment and a DOCTYPE before the root, an empty AdTitle, and a second
    // Creative holding only CompanionAds after the linear one.
    String vast = new String(Files.readAllBytes(server.vastFile), StandardCharsets.UTF_8)
        .replace("<VAST ", "<!-- stand-in --><!DOCTYPE VAST><VAST ")
        .replace("<AdTitle>Stand-in video ad</AdTitle>", "<AdTitle/>")
        .replace("</Creative>", "</Creative><Creative id=\"c2\"><CompanionAds/></Creative>");
    Path edited = Files.createTempFile("edited", ".xml");
    Files.write(edited, vast.getBytes(StandardCharsets.UTF_8));
    Path standIn = server.vastFile;
    server.vastFile = edited;
    try {
      place(HiSdkTest.APP_KEY);
      // The assertions inside startPlaying are the check that this VAST still plays.
      startPlaying();
    } finally {
      server.vastFile = standIn;
    }
    // A title made of a space, a comment and a CDATA section is read as the CDATA text alone.
    String titled = "<VAST><Ad><InLine><AdTitle> <!-- name --><![CDATA[Stand-in video ad]]></AdTitle></InLine></Ad></VAST>";
    assertTrue(new VastParser(titled).getAds().get(0).getValue().toString().contains("adTitle='Stand-in video ad'"));
  }

  @Test
  public void aTrackingReportThatFailsIsKeptAndSentByTheNextInit() {
    place(HiSdkTest.APP_KEY);
    ad.start();
    SharedStub.await(() -> container.getChildCount() == 1);
    VideoView video = findVideo((AdController) container.getChildAt(0));
    // The "cu_queue" set in the "hisdk_config" prefs holds report URLs that could not be sent.
    SharedPrefsHelper prefs = SharedPrefsHelper.getInstance("hisdk_config");
    // The block runs while the server can't be reached, and waits until the failed start report
    // has been queued.
    SharedStub.restart(() -> {
      shadowOf(video).getOnPreparedListener().onPrepared(null);
      SharedStub.await(() -> prefs.getStringSetOrEmpty("cu_queue").stream().anyMatch(url -> url.contains("/track/start?")));
    });
    server = SharedStub.get();
    // The next init sends the queued start and impression reports, then empties the queue.
    HiSdk.init(RuntimeEnvironment.getApplication(), 7, HiSdkTest.APP_KEY, true);
    SharedStub.await(() -> !server.received("/track/start?").isEmpty() && !server.received("/track/impression?").isEmpty());
    SharedStub.await(() -> prefs.getStringSetOrEmpty("cu_queue").isEmpty());
  }

  @Test
  public void failedEmptyLongOrSealedRepliesEndInErrorsAndFailuresMoveToTheNextAddress() {
    // The server can't encrypt with a key of this length and refuses the request.
    place("short-key");
    ad.start();
    SharedStub.await(() -> !heard.isEmpty());
    // "error:" is 6 characters, so the length check means a non-empty message follows it.
    assertTrue(heard.get(0), heard.get(0).startsWith("error:") && heard.get(0).length() > 6);
    // A failed request moves the ad address to the second one, ad/vast2.
    assertEquals(server.baseUrl() + "ad/vast2", PluginConfig.getAdUrl());
    int secondBefore = server.received("/ad/vast2").size();
    ad.start();
    SharedStub.await(() -> heard.size() == 2);
    // The second start asked ad/vast2 once, failed too and moved the address back to ad/vast.
    assertEquals(secondBefore + 1, server.received("/ad/vast2").size());
    assertEquals(server.baseUrl() + "ad/vast", PluginConfig.getAdUrl());

    // Calls the reply listener directly to check each outcome's message and its effect on the
    // address.
    VastRequestListener reply = new VastRequestListener(ad);
    heard.clear();
    // An empty reply is reported as onNetworkError and moves to the other address; an expired one
    // is reported as onNetTimeOut and moves back.
    reply.onEmpty();
    assertEquals(server.baseUrl() + "ad/vast2", PluginConfig.getAdUrl());
    reply.onExpired();
    assertEquals(server.baseUrl() + "ad/vast", PluginConfig.getAdUrl());
    // Encrypted data longer than the length given by PluginConfig.getAbiVersion(false) is refused
    // with a message that carries the length.
    char[] tooLong = new char[PluginConfig.getAbiVersion(false)];
    Arrays.fill(tooLong, 'A');
    reply.onSuccess("{\"ed\":\"" + new String(tooLong) + "\",\"iv\":\"AAAAAAAAAAAAAAAAAAAAAA==\"}");
    // All-zero data with an all-zero IV fails to decrypt.
    reply.onSuccess("{\"ed\":\"AAAAAAAAAAAAAAAAAAAAAA==\",\"iv\":\"AAAAAAAAAAAAAAAAAAAAAA==\"}");
    // Neither refused success reply moved the address.
    assertEquals(server.baseUrl() + "ad/vast", PluginConfig.getAdUrl());
    assertEquals(Arrays.asList("error:onNetworkError", "error:onNetTimeOut",
        "error:服务端返回数据有误：length:" + tooLong.length, "error:VAST 解密失败"), heard.subList(0, 4));
  }

  /**
   * Track counts in the order used by the quartile test: first quartile, midpoint, third quartile,
   * complete.
   */
  private int[] counts() {
    return new int[] {server.received("/track/firstQuartile").size(), server.received("/track/midpoint").size(),
        server.received("/track/thirdQuartile").size(), server.received("/track/complete").size()};
  }

  /** Runs the main looper's clock on to the given time after the media was prepared. */
  private void advanceTo(long millis) {
    // Idles for the time still missing: with preparedAt 1000, the clock at 2000 and millis 4900,
    // it idles 3900 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(preparedAt + millis - SystemClock.elapsedRealtime()));
  }

  /**
   * Gives the controller's first VideoView child, or fails the test when there is none.
   */
  private static VideoView findVideo(AdController controller) {
    for (int i = 0; i < controller.getChildCount(); i++) {
      if (controller.getChildAt(i) instanceof VideoView) {
        return (VideoView) controller.getChildAt(i);
      }
    }
    throw new AssertionError("no video view");
  }
}
