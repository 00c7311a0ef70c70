// Stand-in for the app's backend (the endpoints of data/Url): the real server can't be had here.
package com.jk.eastlending.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Paths are "/" + the name of the Url field (as the dfjk stand-in gives them). The request is one form field
 * (or query parameter) "plaintext": Base64 of the JSON envelope {token, data, ...}, plain JSON for the
 * endpoints the app sends unencrypted. The answer is the {status, message, data} envelope, Base64 likewise.
 * Pages under /page/ and files under /file/ are served as they are. The web pages the app opens in a WebView
 * (paths "/" + a Url field name + arguments) do their work when fetched and answer a small HTML page.
 */
public class StandInServer {

    /** What an endpoint is handed: the session token and the envelope's data. */
    public static class Call {
        public final String token;
        public final Object data;

        Call(String token, Object data) {
            this.token = token;
            this.data = data;
        }

        public JSONObject json() {
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        }
    }

    /** An answer other than "00", thrown by an endpoint. */
    public static class Refusal extends RuntimeException {
        final String status;
        final Object data;

        public Refusal(String status, String message) {
            this(status, message, null);
        }

        public Refusal(String status, String message, Object data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    public interface Endpoint {
        Object handle(Call call);
    }

    /** A web page: the path's arguments after the field name ("/"-separated) and the query; answers HTML. */
    public interface Page {
        String handle(String[] args, Map<String, String> query);
    }

    public final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Set<String> plain = new HashSet<>(Arrays.asList("UPDATE_URL", "MAINTAINADDR_URL"));
    private HttpServer http;

    public StandInServer(State state) {
        this.state = state;
        endpoints.put("UPDATE_URL", call -> state.versionInfo());
        endpoints.put("MAINTAINADDR_URL", call -> state.maintainInfo());
        endpoints.put("HOMEPAGE_ZHS_URL", call -> state.home(state.optSession(call)));
        endpoints.put("ONSALE_INVESTLIST_URL", call -> state.onSale("HF"));
        endpoints.put("ZHS_LIST", call -> state.onSale("ZHS"));
        Users.register(this);
        Accounts.register(this);
        Products.register(this);
        HealthCoins.register(this);
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    void page(String name, Page page) {
        pages.put(name, page);
    }

    /** A small HTML page; a result code (212 done, 213 failed, 214 done and on to reinvest) is reported to the app. */
    static String html(String title, String text, int result, String investId) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
                + "</p>" + (result == 0 ? "" : "<script>if(window.myObj)myObj.finishWithResult(" + result + ",'" + investId + "');</script>")
                + "</body></html>";
    }

    /** Starts on the port given (0: any free one) on 127.0.0.1; returns the host URL for Url.HOST_URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        state.host = "http://127.0.0.1:" + http.getAddress().getPort();
        return state.host;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String name = path.substring(1);
        if (state.files.containsKey(path)) {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                    : path.startsWith("/page/") || path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            reply(ex, 200, state.files.get(path));
            return;
        }
        if (state.maintaining && !name.equals("MAINTAINADDR_URL")) {
            reply(ex, 503, new byte[0]); // in maintenance only files (the notice page) and the status query answer
            return;
        }
        Endpoint endpoint = endpoints.get(name);
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
        if (endpoint == null) {
            String page = null;
            for (String p : pages.keySet()) {
                page = name.startsWith(p) && (page == null || p.length() > page.length()) ? p : page;
            }
            if (page == null) {
                reply(ex, 404, new byte[0]);
                return;
            }
            String html;
            synchronized (state) {
                try {
                    html = pages.get(page).handle(name.substring(page.length()).split("/", -1), form);
                } catch (RuntimeException e) {
                    html = html("操作失败", e instanceof Refusal ? e.getMessage() : "请求无效", 213, "");
                }
            }
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            reply(ex, 200, html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean encrypted = !plain.contains(name);
        String text = form.get("plaintext");
        if (text != null && encrypted) {
            text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        }
        JSONObject envelope = text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        JSONObject answer = new JSONObject();
        synchronized (state) {
            try {
                answer.put("data", endpoint.handle(new Call(envelope.getString("token"), envelope.get("data"))));
                answer.put("status", "00");
                answer.put("message", "成功");
            } catch (Refusal refusal) {
                answer.put("status", refusal.status);
                answer.put("message", refusal.getMessage());
                answer.put("data", refusal.data);
            }
        }
        String out = answer.toJSONString();
        if (encrypted) {
            out = Base64.getEncoder().encodeToString(out.getBytes(StandardCharsets.UTF_8));
        }
        reply(ex, 200, out.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // '+' of Base64 sent raw in a query must stay '+'
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the port given as first argument (8080 by default) until stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new State());
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
