/*
 * Checks the shared network manager's GET against a local HTTP server that echoes the raw query
 * string back in its body, with a fixed Last-Modified header. Each test gets a fresh server,
 * started before it and stopped after it, and builds its URLs from the base address saved in
 * startServer.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, so parallel or repeated runs do not
        // collide; backlog 0 takes the server default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The raw query is echoed undecoded, so the body shows exactly how the manager encoded
            // the parameters.
            byte[] body = ("query=" + exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            // The test expects getLastModifiedTimestamp to return this fixed header date in
            // seconds since the epoch.
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 05 Mar 2024 13:07:09 GMT");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base URL is built from the port actually bound, which is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, so the next test can bind its own.
        server.stop(0);
    }

    @Test
    public void getSendsItsParamsAndReturnsBodyAndLastModified() throws Exception {
        HttpResult result = GBNetworkManager.instance().get(base + "/echo", Collections.singletonMap("keyword", "a b"));
        assertTrue(result.is2XX());
        // The space in "a b" arrives as "+", which is form encoding rather than percent encoding.
        assertEquals("query=keyword=a+b", Utils.getTextFromStream(result.getDownloadStream()));
        assertEquals(1709644029L, result.getLastModifiedTimestamp());
    }

    @Test
    public void getOfAMissingPageReportsItsCode() {
        // No context is registered for /missing, so the server's default handler answers 404; null
        // stands for no parameters.
        assertTrue(GBNetworkManager.instance().get(base + "/missing", null).is404());
    }
}
