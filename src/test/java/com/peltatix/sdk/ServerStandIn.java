/*
 * Runs an HTTP or HTTPS server on the loopback address that records each request as its URI plus
 * the URL-decoded body and replies with whatever text is in answer. The constructor binds and
 * starts the server at once. Tests set answer before the code under test makes its request, read
 * requests afterwards, and call stop to free the port.
 */
package com.peltatix.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local stand-in for the portal's passport server (http, port 80) and the SwiftPass gateway
 * (https, port 443, with the test certificate src/test/resources/gateway.p12): the test's hosts
 * file points their names here. It records each request and answers what the test sets
 * (HTTP 500 when nothing is set).
 */
public class ServerStandIn implements HttpHandler {
    /** "path?query decoded-body" of each request. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a value the test thread sets is seen by the server's handler thread. When
     * it is null, handle replies 500 with no body.
     */
    public volatile String answer;
    private final HttpServer server;

    public ServerStandIn(boolean https) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", https ? 443 : 80);
        if (https) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("src/test/resources/gateway.p12")) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source select the defaults. The server only
            // needs its own key from the keystore.
            tls.init(kmf.getKeyManagers(), null, null);
            // A backlog of 0 makes the server use the system default.
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        // The "/" context matches every path, so every request reaches handle.
        server.createContext("/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // For example, a body "a=b%20c" on "/pay?x=1" is recorded as "/pay?x=1 a=b c".
        requests.add(exchange.getRequestURI() + " " + URLDecoder.decode(body, "UTF-8"));
        byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        // A length of -1 means no body is sent, while 0 would mean a chunked body. So an empty
        // answer gives 200 with no body, and writing zero bytes afterwards is harmless.
        exchange.sendResponseHeaders(answer == null ? 500 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
