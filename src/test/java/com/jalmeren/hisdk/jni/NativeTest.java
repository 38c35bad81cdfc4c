/*
 * Checks JavaToNative's HTTP helpers, AES decryption, version and CPU checks, using the stub
 * server and local sockets. post() returns "code=data", where 0 is success; requestAsync reports
 * the same outcomes through NativeCallback, which request() turns into one string it waits up to
 * 20 s for. A socket that never answers and a closed port show the timeout and failure paths.
 */
package com.jalmeren.hisdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalmeren.hisdk.HiSdk;
import com.jalmeren.hisdk.util.AppContext;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SharedStub;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {
  private StubServer server;

  @Before
  public void setUp() {
    server = SharedStub.get();
  }

  @Test
  public void postRepliesCodeEqualsDataAndRequestTaskSortsTheCodes() throws Exception {
    // Non-ASCII text and an emoji check that the form body keeps UTF-8.
    String device = "{\"model\":\"电视 📺\"}";
    assertEquals("0=ok", JavaToNative.post(new JavaToNative(), server.baseUrl() + "ext/event", device, "{}", true));
    String form = server.received("/ext/event").get(server.received("/ext/event").size() - 1).bodyText();
    // The body is form-encoded as device=...&app=..., in that order.
    assertTrue(form, URLDecoder.decode(form, StandardCharsets.UTF_8).contains("device=" + device + "&app={}"));

    assertEquals("success:ok", request(server.baseUrl() + "ext/event"));
    // Port 0 lets the system pick a free port.
    try (ServerSocket silent = new ServerSocket(0)) {
      // Takes the connection and never answers.
      assertTrue(JavaToNative.post(new JavaToNative(), "http://127.0.0.1:" + silent.getLocalPort() + "/", "", "", true).startsWith("28="));
      assertEquals("expired", request("http://127.0.0.1:" + silent.getLocalPort() + "/"));
    }
    // Opening and closing a socket gives a port with nothing listening, so connecting fails.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    String refused = JavaToNative.post(new JavaToNative(), "http://127.0.0.1:" + closed.getLocalPort() + "/", "", "", true);
    assertNotEquals("0", refused.split("=")[0]);
    assertTrue(request("http://127.0.0.1:" + closed.getLocalPort() + "/").startsWith("failure:"));
  }

  @Test
  public void aesDecryptOpensWhatTheServerEncryptedWithTheAppKey() throws Exception {
    // Cleared so init sets the application context again for this test.
    AppContext.application = null;
    HiSdk.init(RuntimeEnvironment.getApplication(), 9, "0123456789abcdef", false, false);
    // The reply to a VAST request is "0=" followed by JSON holding the encrypted ed and its iv.
    String reply = JavaToNative.post(new JavaToNative(), server.baseUrl() + "ad/vast", "{}", com.jalmeren.hisdk.util.DeviceInfo.getAppData(), true);
    assertTrue(reply, reply.startsWith("0="));
    JSONObject sealed = new JSONObject(reply.substring(2));
    // The app key used at init opens the reply into XML that names the server's media file.
    String vast = JavaToNative.AESDecrypt(sealed.getString("ed"), sealed.getString("iv"), "0123456789abcdef", true);
    assertTrue(vast, vast.startsWith("<?xml") && vast.contains(server.baseUrl() + "ad/media.mp4"));
    // A different key or data that isn't base64 gives null instead of an exception.
    assertNull(JavaToNative.AESDecrypt(sealed.getString("ed"), sealed.getString("iv"), "fedcba9876543210", true));
    assertNull(JavaToNative.AESDecrypt("not base64!", sealed.getString("iv"), "0123456789abcdef", true));
  }

  @Test
  public void versionAndCpuAnswerForThisMachine() {
    assertFalse(JavaToNative.GetVersion().isEmpty());
    // The CPU checks should be true only on an aarch64 host.
    boolean arm64 = System.getProperty("os.arch").equals("aarch64");
    assertEquals(arm64, CPUFrameworkHelper.isArm64Cpu());
    assertEquals(arm64, CPUFrameworkHelper.isArm7Compatible());
  }

  /**
   * Whichever callback fires completes the future; get throws after 20 s if none does.
   */
  private static String request(String url) throws Exception {
    CompletableFuture<String> outcome = new CompletableFuture<>();
    new JavaToNative().requestAsync(url, "{}", new JavaToNative.NativeCallback() {
      @Override
      public void onSuccess(String result) {
        outcome.complete("success:" + result);
      }

      @Override
      public void onEmpty() {
        outcome.complete("empty");
      }

      @Override
      public void onExpired() {
        outcome.complete("expired");
      }

      @Override
      public void onFailure(String msg) {
        outcome.complete("failure:" + msg);
      }
    });
    return outcome.get(20, TimeUnit.SECONDS);
  }
}
