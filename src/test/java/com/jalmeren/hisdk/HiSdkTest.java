/*
 * Checks HiSdk.init and the services it starts, against the shared stub server. It covers the
 * addresses set in PluginConfig, the installed crash handler, the bound service, lifecycle events,
 * the upload of the previous run's log, argument checks on init, and crash and error reports that
 * fail while the server is down and are sent at the next init or retry. resetSdk() clears the SDK
 * statics before every test here and in HiAdViewTest, and tearDown removes the crash handler that
 * init installs.
 */
package com.jalmeren.hisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Base64;

import app.ad.vast.ErrorReporter;
import app.ad.vast.PluginConfig;

import com.jalmeren.hisdk.crash.CrashHandler;
import com.jalmeren.hisdk.lifecycle.ActivityLifecycleMonitor;
import com.jalmeren.hisdk.util.AppContext;
import com.jalmeren.hisdk.util.SharedPrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.SharedStub;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HiSdkTest {
  /**
   * Sixteen characters; HiAdViewTest shows that the server refuses a key of another length, and
   * NativeTest decrypts replies with this one.
   */
  static final String APP_KEY = "0123456789abcdef";
  private StubServer server;
  private Application app;

  @Before
  public void setUp() {
    server = SharedStub.get();
    app = RuntimeEnvironment.getApplication();
    resetSdk();
  }

  /**
   * Package-visible so HiAdViewTest can start from the same empty state.
   */
  static void resetSdk() {
    // The SDK keeps its state in statics, as in one app process; each test is a new process.
    HiSdk.app = null;
    HiSdk.appId = 0;
    HiSdk.appKey = null;
    HiSdk.logger = null;
    AppContext.application = null;
    CrashHandler.instance = null;
    ActivityLifecycleMonitor.instance = null;
    // Cached helpers would otherwise keep prefs objects from an earlier test.
    SharedPrefsHelper.instances.clear();
  }

  @After
  public void tearDown() {
    // init installs a CrashHandler as the default handler; clearing it keeps it out of the next
    // test.
    Thread.setDefaultUncaughtExceptionHandler(null);
  }

  @Test
  public void initSetsUpAddressesServiceCrashHandlerEventsAndUploadsTheEarlierLog() throws Exception {
    // A log left by an earlier run, which init is expected to upload and replace.
    File earlier = new File(app.getFilesDir(), "hisdk_log/debug.log");
    earlier.getParentFile().mkdirs();
    Files.write(earlier.toPath(), "line of an earlier run\n".getBytes(StandardCharsets.UTF_8));
    int eventsBefore = server.received("/ext/event").size();

    HiSdk.init(app, 7, APP_KEY, true);

    String base = server.baseUrl();
    assertEquals(base + "ad/vast", PluginConfig.getAdUrl());
    assertEquals(Arrays.asList(base + "crash"), PluginConfig.getCrashUrls());
    assertEquals(base + "error", PluginConfig.getErrorUrl());
    assertEquals(base + "ext/event", PluginConfig.getEventUrl());
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    // init binds exactly one service connection.
    assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    SharedStub.await(() -> logged("绑定service成功"));
    awaitEvent(eventsBefore, "SDK_START");

    // setup() runs create, start and resume; pause().stop() adds the last two steps, each sent as
    // an event with the name in the loop.
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    activity.pause().stop();
    for (String step : new String[] {"ACTIVITY_CREATE", "ACTIVITY_STARTE", "ACTIVITY_RESUME", "ACTIVITY_PAUSE", "ACTIVITY_STOP"}) {
      awaitEvent(eventsBefore, step);
    }

    SharedStub.await(() -> !server.received("/ext/log").isEmpty());
    // The first log upload is JSON carrying appid and a base64 zip of the log files.
    JSONObject upload = new JSONObject(server.received("/ext/log").get(0).bodyText());
    assertEquals(7, upload.getInt("appid"));
    String uploaded = "";
    // Joins every entry as "name:content", so the assert can search the archive's text.
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.decode(upload.getString("zip"), Base64.DEFAULT)))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        uploaded += entry.getName() + ":" + new String(zip.readAllBytes(), StandardCharsets.UTF_8);
      }
    }
    assertTrue(uploaded, uploaded.contains("line of an earlier run"));
    // This run's log is written anew, and the uploaded one is gone.
    assertTrue(new String(Files.readAllBytes(earlier.toPath()), StandardCharsets.UTF_8).contains("SDK 版本号：3.0.9"));
    // The staging folder hisdk_log_upload is emptied once the upload is done.
    SharedStub.await(() -> new File(app.getFilesDir(), "hisdk_log_upload").list().length == 0);
  }

  @Test
  public void anEmptyKeyKeepsTheEarlierOneAndANullAppSetsNothingUp() {
    // With a null Application, nothing is stored and an error is logged.
    HiSdk.init(null, 3, APP_KEY);
    assertNull(HiSdk.getApplication());
    assertEquals(0, HiSdk.getAppId());
    assertNull(HiSdk.getAppKey());
    assertTrue(logged("Application 不可以为空"));

    HiSdk.init(app, 3, APP_KEY);
    // An empty key is logged and ignored, while the new app id 4 still replaces 3.
    HiSdk.init(app, 4, "");
    assertTrue(logged("AppKey 不可以为空"));
    assertEquals(APP_KEY, HiSdk.getAppKey());
    assertEquals(4, HiSdk.getAppId());
  }

  @Test
  public void aCrashIsReportedHandedOnAndOneThatFailsToUploadIsCachedAndSentAtTheNextInit() throws Exception {
    // The platform's own handler, which on a device ends the process.
    List<String> handedOn = new java.util.concurrent.CopyOnWriteArrayList<>();
    // The handler is set before init, so CrashHandler finds it and passes each crash on.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e.getMessage()));
    HiSdk.init(app, 7, APP_KEY, true);
    crashInBackground("first crash");
    SharedStub.await(() -> crashReports("first crash").size() == 1);
    assertEquals(Arrays.asList("first crash"), handedOn);
    JSONObject report = crashReports("first crash").get(0);
    assertEquals(7, report.getInt("appid"));
    assertEquals(app.getPackageName(), report.getString("bundle"));
    // The report's app_cert_md5 field carries the app key itself.
    assertEquals(APP_KEY, report.getString("app_cert_md5"));
    assertEquals("Android", report.getString("os"));
    assertEquals(Build.MANUFACTURER, report.getString("make"));
    assertTrue(report.getString("stacktrace").contains("HiSdkTest"));
    assertTrue(report.getInt("screen_width") > 0);

    // Reports that can't be uploaded are kept as files in cacheDir/Hi_Crash.
    File cache = new File(app.getCacheDir(), "Hi_Crash");
    // The crash happens while the server can't be reached, so its report is written to the cache
    // instead.
    SharedStub.restart(() -> {
      crashInBackground("offline crash");
      SharedStub.await(() -> cache.list() != null && cache.list().length == 1);
    });
    server = SharedStub.get();
    // The next init uploads the cached report and empties the cache.
    HiSdk.init(app, 7, APP_KEY, true);
    SharedStub.await(() -> crashReports("offline crash").size() == 1);
    assertEquals(0, cache.list().length);
    // The repeated init still hands a crash on to the platform's handler, once.
    crashInBackground("crash after the next init");
    assertEquals(Arrays.asList("first crash", "offline crash", "crash after the next init"), handedOn);
  }

  @Test
  public void anErrorReportThatCantBeSentIsKeptAndSentByTheNextRetry() {
    HiSdk.init(app, 7, APP_KEY);
    SharedPrefsHelper prefs = SharedPrefsHelper.getInstance("hisdk_config");
    SharedStub.restart(() -> {
      // Sent while the server can't be reached, so the error URL goes into cu_queue.
      ErrorReporter.sendNextPending("断网了");
      SharedStub.await(() -> prefs.getStringSetOrEmpty("cu_queue").size() == 1);
    });
    server = SharedStub.get();
    // The retry sends the queued URL; its msg parameter is compared after URL decoding.
    ErrorReporter.retryFailedUrls();
    SharedStub.await(() -> server.received("/error?").stream()
        .anyMatch(r -> URLDecoder.decode(r.uri, StandardCharsets.UTF_8).contains("msg=断网了")));
    SharedStub.await(() -> prefs.getStringSetOrEmpty("cu_queue").isEmpty());
  }

  /**
   * Skips the events that were there before the test, then looks for a body holding
   * "event":"<name>".
   */
  private void awaitEvent(int skip, String name) {
    SharedStub.await(() -> server.received("/ext/event").stream().skip(skip).anyMatch(r -> r.bodyText().contains("\"event\":\"" + name + "\"")));
  }

  /**
   * Parses every crash upload as JSON and keeps those whose message matches.
   */
  private List<JSONObject> crashReports(String message) {
    return server.received("/crash").stream().map(r -> {
      try {
        return new JSONObject(r.bodyText());
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    }).filter(r -> message.equals(r.optString("message"))).collect(java.util.stream.Collectors.toList());
  }

  /**
   * The exception goes uncaught, so the default handler runs on that thread before join returns.
   */
  private static void crashInBackground(String message) {
    Thread thread = new Thread(() -> {
      throw new IllegalStateException(message);
    });
    thread.start();
    try {
      thread.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Searches the logs that Robolectric has captured.
   */
  private static boolean logged(String text) {
    return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
  }
}
