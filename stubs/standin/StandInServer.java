/*
 * Stand-in server (not part of the app): a small local replacement for the game's servers,
 * sign-in and billing, which can't be had here. It listens on 127.0.0.1 at PORT, answers every
 * endpoint the app's jobs call from what it is sent, and serves the H5 bundle, the pay page and the
 * game page as plain placeholders. Tests start it in-process; so does the start command.
 * Each area registers its endpoints in its own Routes class.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The stand-in's port; the app's URL settings (manifest meta-data, YQFM developer config) name it too. */
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static StandInServer running;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Starts the server once per process; a second class loader finds the port taken and reuses it. */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        StandInServer server = new StandInServer();
        YQRoutes.register(server);
        YQFMRoutes.register(server);
        WrapperRoutes.register(server);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.out.println("stand-in server on " + BASE);
        } catch (BindException inUse) {
            // already serving in this process from another class loader
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running = server;
    }

    /** Adds an endpoint; a path ending with "/" serves everything below it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
            }
            reply = handler == null ? Reply.status(404, "no such endpoint " + request.path) : handler.handle(request);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                body = buf.toByteArray();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            List<String> values = exchange.getRequestHeaders().get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** This server's own address, ending with "/". */
        public String base() {
            return BASE;
        }
    }

    public static final class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Reply json(String json) {
            Reply r = new Reply();
            r.body = json.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply html(String html) {
            Reply r = json(html);
            r.contentType = "text/html; charset=utf-8";
            return r;
        }

        public static Reply bytes(byte[] body, String contentType) {
            Reply r = new Reply();
            r.body = body;
            r.contentType = contentType;
            return r;
        }

        public static Reply status(int status, String text) {
            Reply r = json(text);
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            return r;
        }
    }
}
