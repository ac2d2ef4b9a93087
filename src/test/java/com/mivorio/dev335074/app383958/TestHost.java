/*
 * Static helpers that play the system's part in Robolectric tests. FeedServer serves pages over
 * loopback HTTP from in-memory maps. runStartedServices turns the startService intents Robolectric
 * has recorded into real RssService runs. idleUntil pumps the main looper until a condition holds,
 * and feedsProcessed counts the broadcasts that mark a processed feed.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for the tests: a local feed site, the services the app starts (Robolectric
 * only records startService) and the main looper.
 */
final class TestHost {

    /** A local HTTP server answering each path with the body put there, gzipped when asked. */
    static final class FeedServer implements AutoCloseable {
        /**
         * These are concurrent collections because the server answers on its own thread while the
         * test thread fills them.
         */
        final Map<String, byte[]> pages = new ConcurrentHashMap<>();
        final Set<String> gzipped = ConcurrentHashMap.newKeySet();
        final HttpServer server;

        FeedServer(int port) throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = pages.get(path);
                if (body == null) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    if (gzipped.contains(path)) {
                        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                        // Closing the GZIP stream writes its trailer, which must happen before
                        // toByteArray or the body would be cut short.
                        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                            out.write(body);
                        }
                        body = zipped.toByteArray();
                        exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                    }
                    // The length is that of the bytes actually sent, so it is the compressed size
                    // when the body is gzipped.
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing the exchange ends the 404 case too, which never opens the response body.
                exchange.close();
            });
            server.start();
        }

        FeedServer put(String path, String body) {
            pages.put(path, body.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        /** Serves the sample feed stubs/feeds/NAME at /NAME. */
        FeedServer putSample(String name) throws IOException {
            // The path is relative, so it resolves against the working directory the tests run in.
            pages.put("/" + name, Files.readAllBytes(Paths.get("stubs", "feeds", name)));
            return this;
        }

        String url(String path) {
            // The port is read from the bound address, so the URL is right even when the server
            // was created with port 0.
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            // A delay of 0 stops at once, without waiting for exchanges still running.
            server.stop(0);
        }
    }

    /** Runs each RssService intent the app has started, as the system would. */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each call removes one recorded intent. The loop polls again until none remain, so
        // services started by earlier runs are run as well.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each intent gets a fresh service that is created and then started with start id 1.
            Robolectric.buildService(RssService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    static void idleUntil(BooleanSupplier done) {
        // The wall-clock deadline is checked only between rounds, so a slow condition can overrun
        // it by one round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main looper, and the sleep below gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, but the loop carries on until the condition
                // holds or time runs out.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Counts the FEED_PROCESSED broadcasts sent so far. */
    static long feedsProcessed() {
        // Every matching broadcast since the application started is counted, so callers compare
        // the value before and after.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.mivorio.dev335074.app383958.intent.action.FEED_PROCESSED".equals(i.getAction()))
                .count();
    }

    private TestHost() {
    }
}
