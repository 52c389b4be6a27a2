/*
 * Exercises SimpleRestClient over an HttpConnectionClient against an embedded Jetty server on a
 * loopback port, which echoes back the method, content type and body. The tests pin the return
 * conventions: the body text when content is asked for, otherwise the status code as a string,
 * null, "-1" or an empty string on a refused connection, and full RestResponse objects with
 * headers.
 */
package com.quanorio.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.mortbay.jetty.Request;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.AbstractHandler;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SimpleRestClientTest {
    private static Server server;
    private static String base;
    private final SimpleRestClient client = new SimpleRestClient();

    /** Answers every request with status 201 and "METHOD type body" as text. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        // Bound to loopback only; the connector picks the port.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        server.setHandler(new AbstractHandler() {
            public void handle(String target, HttpServletRequest request, HttpServletResponse response, int dispatch)
                    throws IOException {
                String body = IOUtils.toString(request.getInputStream(), "UTF-8");
                response.setStatus(201);
                response.setContentType("text/plain; charset=UTF-8");
                // The query string is echoed back in a header, so header handling can be checked.
                response.setHeader("X-Echo", request.getQueryString());
                response.getWriter().print(request.getMethod() + " " + request.getContentType() + " " + body);
                ((Request) request).setHandled(true);
            }
        });
        server.start();
        // Read after start, once the chosen port is known; every URL below ends in "?q=" plus a
        // suffix.
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/r?q=";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    {
        // Instance initializer: each test instance gets its own connection client.
        client.setHttpConnectionClient(new HttpConnectionClient());
    }

    @Test
    public void everyVerbSendsItsBodyAndReturnsBodyOrStatus() {
        // A GET sends no body, so the echoed content type is null and the echoed body empty.
        assertEquals("GET null ", client.doGet(base + "1"));
        // true asks for the body. The non-ASCII character survives the round trip in UTF-8, and
        // the client sends application/json.
        assertEquals("POST application/json; charset=UTF-8 {\"a\":\"\u4e2d\"}", client.doPost(base, "{\"a\":\"\u4e2d\"}", true));
        assertEquals("PUT application/json; charset=UTF-8 p", client.doPut(base, "p", true));
        assertEquals("DELETE application/json; charset=UTF-8 d", client.doDelete(base, "d", true));
        // false gives the status code as a string, and a null body is still accepted for POST.
        assertEquals("201", client.doPost(base, null, false));
        assertEquals("201", client.doPut(base, "p", false));
        assertEquals("201", client.doDelete(base, "d", false));
        // A null URL returns null instead of throwing.
        assertNull(client.doGet(null));
    }

    @Test
    public void responseCarriesStatusMediaTypeAndHeaders() {
        RestResponse r = client.doPostForResponse(base + "x", "<a/>", "text/xml");
        assertEquals(201, r.getStatusCode());
        assertEquals("POST text/xml; charset=UTF-8 <a/>", r.getBody());
        // The media type is reported as Jetty sent it, with the charset in lowercase.
        assertEquals("text/plain; charset=utf-8", r.getMediaType());
        String echo = null;
        for (KeyValue h : r.getHeaders()) {
            if ("X-Echo".equals(h.getKey())) {
                echo = h.getValue();
            }
        }
        assertEquals("q=x", echo);
        // A DELETE with no body sends no content type.
        assertEquals("DELETE null ", client.doDeleteForResponse(base).getBody());
        assertEquals("DELETE text/plain; charset=UTF-8 d", client.doDeleteForResponse(base, "d", "text/plain").getBody());
        // HEAD still reports the 201 status.
        assertEquals(201, client.doHeadForResponse(base, "h", "text/plain").getStatusCode());
    }

    @Test
    public void refusedConnectionGivesTheDocumentedFallbacks() throws Exception {
        // Takes a free loopback port and closes it again, so connections to it are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        // On a refused connection doGet gives null, doPost asking for status gives "-1", and doPut
        // asking for the body gives an empty string.
        assertNull(client.doGet(url));
        assertEquals("-1", client.doPost(url, "x", false));
        assertEquals("", client.doPut(url, "x", true));
    }
}
