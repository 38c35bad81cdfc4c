/*
 * Holds one StubServer for the whole test JVM. It starts on the first get() on a free port, serves
 * files under stubs/server relative to the working directory, and puts its base URL in the system
 * properties the app reads. Call get() before restart(), and call it again afterwards, because
 * restart replaces the instance.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once for the tests and points the app's settings at it. */
public final class SharedStub {
  private static StubServer server;

  public static synchronized StubServer get() {
    if (server == null) {
      try {
        server = new StubServer(0, Paths.get("stubs/server"));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      System.setProperty("banner.baseUrl", server.baseUrl());
      System.setProperty("pay.baseUrl", server.baseUrl());
      System.setProperty("hisdk.server", server.baseUrl());
    }
    return server;
  }

  /** Stops the server and starts a new one on the same port: a request in between fails. */
  public static synchronized void restart(Runnable whileDown) {
    // Reusing the port keeps the base URL already in the system properties valid for the new
    // server.
    int port = server.port();
    server.stop();
    try {
      whileDown.run();
    } finally {
      try {
        server = new StubServer(port, Paths.get("stubs/server"));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** GETs a URL the way a page loader would, and gives its body. */
  public static String fetch(String url) {
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      return new String(StubServer.readAll(in), java.nio.charset.StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      // Idling before each check lets callbacks posted by background work run first, so await(()
      // -> true) amounts to a single idle.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not reached");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
