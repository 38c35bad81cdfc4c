/*
 * STAND-IN SERVER, not the real services. It plays, on 127.0.0.1 only, the three outside services
 * that the app's code talks to, so that runs and tests work on this machine:
 *  - banner service (stand-in): GET carousel/api/game/carousel?appId= answers
 *    {"code":200,"data":[image names]} from the images in its banner folder (code 404 when it
 *    holds none), and serves those images.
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
  /** The images the banner service holds. */
  public volatile Path bannerDir;

  public static void main(String[] args) throws IOException {
    StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/server"));
    System.out.println("stand-in server on " + stub.baseUrl());
  }

  public StubServer(int port, Path root) throws IOException {
    bannerDir = root.resolve("banner");
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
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

  static byte[] readAll(InputStream in) throws IOException {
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
