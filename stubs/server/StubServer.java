/*
 * STAND-IN SERVER, not the real services. It plays, on 127.0.0.1 only, the three outside services
 * that the app's code talks to, so that runs and tests work on this machine:
 *  - banner service (stand-in): GET carousel/api/game/carousel?appId= answers
 *    {"code":200,"data":[image names]} from the images in its banner folder (code 404 when it
 *    holds none), and serves those images.
 *  - pay service (billing stand-in: every order stays unpaid): GET pay/page?merchantId=&orderNo=
 *    &title=&amount=&payType=&sign= keeps the order and answers a plain pay page with a
 *    placeholder QR image (pay/qr.png); GET pay/detail?merchantId=&orderNo=&sign= answers
 *    {"code":0,"data":{title, price, status 0, amount, time, orderNo}} for an order it keeps, and
 *    {"code":404,"msg":...} for any other.
 *  - ad service (stand-in): POST ad/vast and ad/vast2 (form fields device and app, the app JSON
 *    carrying the app key as app_cert_md5) answer the VAST in ad/vast.xml, AES-CBC encrypted with
 *    that key, as {"ed":base64,"iv":base64}; GET ad/media.mp4 and ad/app.apk serve the ad's media
 *    and download; crash reports (POST crash), events (POST ext/event), debug logs (POST ext/log),
 *    error reports (GET error?...) and tracking (GET track/...) are kept and answered "ok".
 * It keeps every request it was sent (GET /stub/received lists them) and answers from what it
 * holds. Start: java stubs/server/StubServer.java [port] (default 8080).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
  /** One request as it arrived: method, path with query, and body. */
  public static final class Received {
    public final String method;
    public final String uri;
    public final byte[] body;

    Received(String method, String uri, byte[] body) {
      this.method = method;
      this.uri = uri;
      this.body = body;
    }

    public String bodyText() {
      return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
      return method + " " + uri + (body.length > 0 ? " " + bodyText() : "");
    }
  }

  private final HttpServer server;
  private final List<Received> received = new CopyOnWriteArrayList<>();
  /** While set, downloads of the ad's files wait for it, so a run can watch one in progress. */
  public volatile java.util.concurrent.CountDownLatch holdDownloads;
  /** The images the banner service holds. */
  public volatile Path bannerDir;
  /** The VAST the ad service answers. */
  public volatile Path vastFile;
  private final Path root;
  /** The orders the pay service was asked to pay, by order number: title, amount and time. */
  private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

  public static void main(String[] args) throws IOException {
    StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/server"));
    System.out.println("stand-in server on " + stub.baseUrl());
  }

  public StubServer(int port, Path root) throws IOException {
    this.root = root;
    bannerDir = root.resolve("banner");
    vastFile = root.resolve("ad/vast.xml");
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
      Thread thread = new Thread(task);
      thread.setDaemon(true);
      return thread;
    }));
    server.start();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public List<Received> received() {
    return new ArrayList<>(received);
  }

  /** The requests whose path and query start with the given text. */
  public List<Received> received(String uriPrefix) {
    return received.stream().filter(r -> r.uri.startsWith(uriPrefix)).collect(Collectors.toList());
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    byte[] body = readAll(exchange.getRequestBody());
    if (!path.startsWith("/stub/")) {
      received.add(new Received(exchange.getRequestMethod(), path + (query == null ? "" : "?" + query), body));
    }
    try {
      if (path.equals("/stub/received")) {
        send(exchange, 200, "text/plain", received.stream().map(Received::toString).collect(Collectors.joining("\n")));
      } else if (path.equals("/carousel/api/game/carousel")) {
        List<String> names = bannerNames();
        String data = names.stream().map(n -> "\"" + n + "\"").collect(Collectors.joining(","));
        send(exchange, 200, "application/json", "{\"code\":" + (names.isEmpty() ? 404 : 200) + ",\"data\":[" + data + "]}");
      } else if (path.equals("/pay/page")) {
        Map<String, String> q = query(query);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("title", q.getOrDefault("title", ""));
        order.put("amount", q.getOrDefault("amount", "0"));
        order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        orders.putIfAbsent(q.getOrDefault("orderNo", ""), order);
        String payWith = "2".equals(q.get("payType")) ? "微信" : "支付宝";
        send(exchange, 200, "text/html; charset=utf-8", "<html><body style=\"text-align:center\">"
            + "<img src=\"qr.png\" width=\"400\" height=\"400\"/><p>" + payWith + " " + escape(order.get("title"))
            + " " + escape(order.get("amount")) + "</p></body></html>");
      } else if (path.equals("/pay/qr.png")) {
        send(exchange, 200, "image/png", Files.readAllBytes(root.resolve("pay/qr.png")));
      } else if (path.equals("/pay/detail")) {
        String orderNo = query(query).getOrDefault("orderNo", "");
        Map<String, String> order = orders.get(orderNo);
        if (order == null) {
          send(exchange, 200, "application/json", "{\"code\":404,\"msg\":\"no such order\"}");
        } else {
          double amount = Double.parseDouble(order.get("amount"));
          send(exchange, 200, "application/json", "{\"code\":0,\"data\":{\"title\":\"" + json(order.get("title"))
              + "\",\"price\":\"" + String.format(Locale.ROOT, "¥%.2f", amount) + "\",\"status\":0,\"amount\":" + amount
              + ",\"time\":\"" + order.get("time") + "\",\"orderNo\":\"" + json(orderNo) + "\"}}");
        }
      } else if (path.equals("/ad/vast") || path.equals("/ad/vast2")) {
        Matcher key = APP_KEY.matcher(query(new String(body, StandardCharsets.UTF_8)).getOrDefault("app", ""));
        String vast = new String(Files.readAllBytes(vastFile), StandardCharsets.UTF_8).replace("{base}", baseUrl());
        if (!key.find() || !List.of(16, 24, 32).contains(key.group(1).getBytes(StandardCharsets.UTF_8).length)) {
          send(exchange, 400, "text/plain", "no usable app key");
        } else {
          send(exchange, 200, "application/json", encrypt(vast, key.group(1)));
        }
      } else if (path.equals("/ad/media.mp4") || path.equals("/ad/app.apk")) {
        java.util.concurrent.CountDownLatch hold = holdDownloads;
        if (hold != null) {
          try {
            hold.await(30, java.util.concurrent.TimeUnit.SECONDS);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(root.resolve(path.substring(1))));
      } else if (path.equals("/crash") || path.startsWith("/ext/") || path.equals("/error") || path.startsWith("/track/")) {
        send(exchange, 200, "text/plain", "ok");
      } else if (bannerNames().contains(path.substring(1))) {
        send(exchange, 200, "image/png", Files.readAllBytes(bannerDir.resolve(path.substring(1))));
      } else {
        send(exchange, 404, "text/plain", "not found");
      }
    } catch (RuntimeException e) {
      send(exchange, 500, "text/plain", String.valueOf(e));
    }
  }

  private List<String> bannerNames() throws IOException {
    if (!Files.isDirectory(bannerDir)) {
      return new ArrayList<>();
    }
    try (Stream<Path> files = Files.list(bannerDir)) {
      return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".png")).sorted().collect(Collectors.toList());
    }
  }

  private static final Pattern APP_KEY = Pattern.compile("\"app_cert_md5\"\\s*:\\s*\"([^\"]*)\"");

  /** {"ed","iv"}: the text AES-CBC encrypted with the key's bytes and a fresh IV, both base64. */
  static String encrypt(String text, String key) throws IOException {
    try {
      byte[] iv = new byte[16];
      new java.security.SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
      java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
      return "{\"ed\":\"" + base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
          + "\",\"iv\":\"" + base64.encodeToString(iv) + "\"}";
    } catch (java.security.GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  static Map<String, String> query(String raw) {
    Map<String, String> values = new LinkedHashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        String name = eq < 0 ? pair : pair.substring(0, eq);
        values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  static String json(String text) {
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  public static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
    send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
