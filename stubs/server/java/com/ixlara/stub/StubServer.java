/*
 * Backend stand-in (not the real merchant backend): answers the app's JSON POSTs at
 * /Service/{BasicService|CouponService|TradeService}.svc/{api} from its own state.
 * Run on its own:  see README.md (port from the first argument, 18080 by default).
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** The classes that register the endpoints of each part of the app. */
    private static final String[] AREAS = {"AccountApis", "HomeApis", "CouponApis", "PublishApis",
            "StatisticsApis", "MineApis", "MessageApis"};

    public interface Api {
        Reply handle(Call call);
    }

    public interface Route {
        void handle(HttpExchange exchange) throws IOException;
    }

    public final StubState state;
    /** The last SMS code sent to each phone. */
    public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        state = new StubState(new File(System.getProperty("stub.seed", "stubs/server/seed")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/Service/", this::service);
        http.createContext("/stub/state", exchange -> send(exchange, 200, state.data.toString(), "application/json"));
        http.createContext("/stub/reset", exchange -> {
            state.reset();
            sms.clear();
            send(exchange, 200, "ok", "text/plain");
        });
        http.createContext("/stub/sms", exchange -> {
            String phone = query(exchange).get("phone");
            send(exchange, 200, sms.getOrDefault(phone, ""), "text/plain");
        });
        http.createContext("/site/", StubServer::site);
        for (String area : AREAS) {
            try {
                Class.forName("com.ixlara.stub." + area).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    public void on(String api, Api handler) {
        apis.put(api.toLowerCase(), handler);
    }

    /** Serves other paths (files, downloads). */
    public void route(String path, Route route) {
        http.createContext(path, route::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void service(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1);
        Api handler = apis.get(api.toLowerCase());
        if (handler == null) {
            send(exchange, 404, "no api " + api, "text/plain");
            return;
        }
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            JsonNode req = body.length == 0 ? Reply.JSON.createObjectNode() : Reply.JSON.readTree(body);
            synchronized (state) {
                reply = handler.handle(new Call(api, req, state));
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail("服务器错误: " + e);
        }
        send(exchange, 200, reply.toJson(), "application/json");
    }

    /**
     * The merchant site's other pages that links point to (certification, store creation, introduction,
     * articles, a merchant's coupons): a plain page naming its path; a .png is a plain picture (banners).
     */
    private static void site(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (!path.endsWith(".png")) {
            send(exchange, 200, "<html><head><meta charset=\"utf-8\"></head><body>" + path + "</body></html>", "text/html");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    public static void send(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        System.setProperty("stub.port", String.valueOf(port));
        new StubServer(port).start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }
}
