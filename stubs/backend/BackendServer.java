/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on 127.0.0.1
 * (the JDK's HttpServer): it answers each request path with the whole reply stored for that path in
 * a data folder (the file <folder><path>.json, e.g. /api/user/info -> <folder>/api/user/info.json),
 * answers 404 where it has none, and records every request (method, path, query, headers, form
 * fields, body) so that a test or a run can see what the app sent. It holds no answers of its own.
 *
 * Run by itself: java -cp target/classes backend.BackendServer <port> <data folder>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests build it on a port (port 0 gives a free one, read back through getPort) and call start.
 * Each request then goes through handle, which gathers the query fields and then the form-encoded
 * or multipart body fields into one map, so a body field overwrites a query field of the same
 * name. It adds a Request to a list shared with the test thread and replies from the file that
 * fileFor maps the path to, the same file seed writes. Readers copy or scan that list under its
 * own lock, since server threads may add to it meanwhile.
 */
public class BackendServer {

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final Map<String, String> form;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers,
                Map<String, String> form, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.form = form;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + form + " " + body;
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public File getDataDir() {
        return dataDir;
    }

    /** Stores the whole reply for a path in the data folder. */
    public void seed(String path, String reply) throws IOException {
        File file = fileFor(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Every request received so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request made to a path, or null. */
    public Request lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void clearRequests() {
        requests.clear();
    }

    private File fileFor(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return new File(dataDir, p + ".json");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), String.join(",", e.getValue()));
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(query, form);
        String type = headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, form);
        }
        requests.add(new Request(exchange.getRequestMethod(), path, query, headers, form, body));

        File file = fileFor(path);
        byte[] reply;
        int status;
        if (file.isFile()) {
            reply = Files.readAllBytes(file.toPath());
            status = 200;
        } else {
            reply = ("{\"code\":404,\"message\":\"no reply stored for " + path + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseForm(String text, Map<String, String> form)
            throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts of a multipart body, by their name; file parts give their file name. */
    private static void parseMultipart(String body, String type, Map<String, String> form) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = fileName.find() ? fileName.group(1) : part.substring(split + 4).replaceAll("\r\n$", "");
            form.put(name.group(1), value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "backend-data");
        BackendServer server = new BackendServer(port, dir).start();
        System.out.println("backend stand-in on " + server.getBaseUrl() + " serving " + dir.getAbsolutePath());
    }
}
