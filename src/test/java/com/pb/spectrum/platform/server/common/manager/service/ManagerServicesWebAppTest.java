/*
 * End-to-end tests of the web app under Jetty on the loopback address, with a JDK HttpServer
 * standing in for the remote server and recording each request it gets. Requests whose
 * spectrum.remoteserver.id names the remote server are expected to be forwarded to the stub, and
 * all others handled locally. The stub's address reaches the web app through system properties set
 * before Jetty starts.
 */
package com.pb.spectrum.platform.server.common.manager.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManagerServicesWebAppTest {
    private static final String REMOTE = "?spectrum.remoteserver.id=remote";
    /**
     * The stub's handler thread writes this and the test thread reads it, hence volatile; null
     * means the stub was not called.
     */
    private static volatile String remoteReceived;
    private static volatile int remoteStatus;
    private static HttpServer remote;
    private static Server jetty;
    private static String base;

    @BeforeAll
    static void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, which is read back below for the system
        // property.
        remote = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        remote.createContext("/", exchange -> {
            remoteReceived = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes());
            exchange.getResponseHeaders().add("Content-Type", "application/x-remote");
            // The fixed length 6 matches the bytes of "remote" written next; remoteStatus lets a
            // test make the stub report an error.
            exchange.sendResponseHeaders(remoteStatus, 6);
            exchange.getResponseBody().write("remote".getBytes());
            exchange.close();
        });
        remote.start();
        System.setProperty("remote.host", loopback.getHostAddress());
        System.setProperty("remote.port", String.valueOf(remote.getAddress().getPort()));

        jetty = new Server(new InetSocketAddress(loopback, 0));
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        // The web app loads classes through the test class path before its own, so it sees the
        // same example classes.
        webApp.setParentLoaderPriority(true);
        jetty.setHandler(webApp);
        jetty.start();
        base = "http://" + loopback.getHostAddress() + ":" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        jetty.stop();
        remote.stop(0);
    }

    @BeforeEach
    void reset() {
        remoteReceived = null;
        remoteStatus = 200;
    }

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every request carries Content-Type text/xml, which the forwarding test expects the stub
        // to receive unchanged.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "text/xml").method(method, HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void managersAreServedHere() throws Exception {
        assertEquals("echo hello", send("GET", "/ManagerServices/echo/hello", "").body());
        assertTrue(send("POST", "/EchoService", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<e:echo xmlns:e=\"http://example/\"><arg0>hi</arg0></e:echo></s:Body></s:Envelope>").body()
                .contains("<return>echo hi</return>"));
        // Naming the local server still serves the request in place, and the stub records nothing.
        assertEquals("echo x", send("GET", "/ManagerServices/echo/x?spectrum.remoteserver.id=local", "").body());
        assertNull(remoteReceived);
    }

    @Test
    void requestNamingTheRemoteServerIsForwardedToIt() throws Exception {
        HttpResponse<String> response = send("POST", "/EchoService" + REMOTE, "<body/>");
        assertEquals("remote", response.body());
        assertEquals("application/x-remote", response.headers().firstValue("Content-Type").get());
        // The stub must see the same method, the path with its query, a Basic header from the
        // configured credentials, the content type and the body.
        assertEquals("POST /EchoService" + REMOTE + " Basic YWRtaW46YWRtaW4= text/xml <body/>", remoteReceived);
    }

    @Test
    void failedOrUnforwardableRequestsEndInAnError() throws Exception {
        // A PATCH meant for the remote server is expected to fail with 500 before anything reaches
        // the stub.
        assertEquals(500, send("PATCH", "/ManagerServices/echo/x" + REMOTE, "").statusCode());
        assertNull(remoteReceived);
        remoteStatus = 503;
        // A 503 from the remote server is expected to come back as the response status.
        assertEquals(503, send("GET", "/ManagerServices/echo/x" + REMOTE, "").statusCode());
    }

}
