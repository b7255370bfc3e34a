/*
 * Replacement for the OBS object storage service, which cannot be had here: a small HTTP server on
 * 127.0.0.1. PUT /bucket/object stores the body; GET serves it whole (200 with Content-Length) or
 * by "Range: bytes=from-[to]" (206 with Content-Range). Objects live in memory.
 * Run: java -cp target/classes com.minetor.stubs.obs.ObsServer [port]  (0 or none: a free port).
 */
package com.minetor.stubs.obs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObsServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ObsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    /** The object stored under /bucket/object, or null. */
    public byte[] get(String bucket, String object) {
        return objects.get("/" + bucket + "/" + object);
    }

    public void put(String bucket, String object, byte[] data) {
        objects.put("/" + bucket + "/" + object, data);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("PUT")) {
                objects.put(key, readAll(exchange.getRequestBody()));
                // The ETag here is the object's length in hex, whereas OBS gives the MD5 digest of
                // the body for a plain upload.
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(objects.get(key).length) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if (method.equals("GET")) {
                serve(exchange, objects.get(key));
            } else {
                // Only PUT and GET are answered here; HEAD and DELETE, which OBS supports, get
                // 405.
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void serve(HttpExchange exchange, byte[] data) throws IOException {
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // A suffix range such as bytes=-100, which HTTP defines as the last 100 bytes, fails
            // the pattern and gets 416 here, as does a list of several ranges.
            if (!m.matches() || Integer.parseInt(m.group(1)) >= data.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, length);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ObsServer server = new ObsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OBS replacement server: " + server.endpoint());
    }
}
