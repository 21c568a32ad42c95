// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. NoaServer: starts the in-memory server on 127.0.0.1 for tests and the start command.
package com.norvodex.noa.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend: serves the routes of the app's API interface (data/network/API.kt) and every
 * URL it hands out, from the seed in stubs/server/seed.json plus in-memory state.
 * <pre>
 *   NoaServer server = NoaServer.start();            // free port on 127.0.0.1
 *   System.setProperty("noa.api.base", server.baseUrl());
 *   ...
 *   server.stop();
 * </pre>
 */
public final class NoaServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String baseUrl;

    private NoaServer(Path seed, int port) throws IOException {
        store = new Store(seed);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Http.Router router = new Http.Router(store, gson);
        AccountRoutes.register(router);
        ContentRoutes.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        router.base = baseUrl;
        http.createContext("/", router);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "noa-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on a free port, reading stubs/server/seed.json relative to the working directory. */
    public static NoaServer start() { return start(Paths.get(DEFAULT_SEED), 0); }

    /** Starts with the given seed file on the given port (0 picks a free one). */
    public static NoaServer start(Path seed, int port) {
        try {
            return new NoaServer(seed, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:38211", without a trailing slash. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The newest password-reset token kept for the e-mail (what the reset e-mail would carry), or null. */
    public String resetTokenFor(String email) {
        synchronized (store) {
            Store.Account a = store.byEmail.get(Store.normalEmail(email));
            String token = null;
            if (a != null) for (Map.Entry<String, Integer> e : store.resetTokens.entrySet()) if (e.getValue() == a.id) token = e.getKey();
            return token;
        }
    }

    /** Start command: {@code NoaServer [port] [seed.json]}; runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        NoaServer server = start(Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED), port);
        System.out.println("Noa stand-in server listening on " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // region rating
    /** The ratings the e-mail's account posted, oldest first, each as "TYPE id {valueId=score, ...} feedback" (for tests). */
    public List<String> ratingsOf(String email) {
        synchronized (store) {
            Store.Account a = store.byEmail.get(Store.normalEmail(email));
            List<String> list = new ArrayList<>();
            if (a != null) for (Store.RatingRecord r : a.ratings) list.add(r.type + " " + r.id + " " + r.values + " " + r.feedback);
            return list;
        }
    }
    // endregion
}
