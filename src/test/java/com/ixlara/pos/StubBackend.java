package com.ixlara.pos;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.stub.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for the tests and talks to its test hooks. */
public final class StubBackend {

    private static final int PORT = Integer.getInteger("stub.port", 18080);
    private static StubServer server;

    /** Starts the stand-in once per JVM and reloads its seed data. */
    public static synchronized void start() {
        if (server == null) {
            try {
                server = new StubServer(PORT);
                server.start();
            } catch (BindException e) {
                // started by another Robolectric sandbox of this JVM
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        get("/stub/reset");
    }

    public static JsonNode state() {
        try {
            return new ObjectMapper().readTree(get("/stub/state"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the stand-in sent to phone. */
    public static String sms(String phone) {
        return get("/stub/sms?phone=" + phone);
    }

    /** Runs the main looper until condition holds (HTTP replies arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through LoginControl as LoginActivity does, and keeps the login info. */
    public static void login(String businessId, String loginId, String password) {
        login(1, businessId, loginId, password);
    }

    public static void loginByPhone(String phone, String password) {
        login(0, null, phone, password);
    }

    private static void login(int type, String businessId, String loginId, String password) {
        final LoginControl control = new LoginControl();
        final Object[] reply = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what;
                if (msg.what == 12346) {
                    control.saveLoginInfo(msg.obj.toString());
                }
            }
        };
        control.login(type, businessId, loginId, password, handler);
        waitFor(() -> reply[0] != null);
        assertTrue("login failed", (Integer) reply[0] == 12346);
    }

    private static String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
