/*
 * Runs MyRestClient_ against a local HttpServer. The server answers every path with the same JSON
 * goods list and records the request line. One test checks the query the client builds and the
 * reply it parses. The other stops the server first, so the call fails, then expects a null result
 * and the no_net toast from MyErrorHandler.
 */
package com.example.oceanpowerchemical.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.oceanpowerchemical.R;

import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyRestClientTest {

    /**
     * Recreated for every test on a fresh port, and stopped after each.
     */
    private HttpServer server;
    /**
     * The handler runs on a server thread, so the request line is handed to the test through an
     * AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, which is read back below. A backlog of 0
        // leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records method and URI with its query, e.g. "GET
            // /api/learning/getGoodsList?type=2&classid=shipping&page=3".
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"goodid\":\"7\",\"name\":\"Pumps\",\"pics\":[\"a.jpg\"]}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // Sending the exact byte length lets the client read the body without chunking.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getGoodsListSendsQueryAndParsesReply() {
        MyRestClient_ client = new MyRestClient_(RuntimeEnvironment.getApplication());
        // The root URL ends in a slash, and the request path is joined onto it.
        client.setRootUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        BaseModelJson<List<ClassListModel>> reply = client.getGoodsList(2, "shipping", 3);

        // The three arguments appear in the query in the order type, classid, page.
        assertEquals("GET /api/learning/getGoodsList?type=2&classid=shipping&page=3", received.get());
        assertEquals(200, reply.code);
        assertEquals("ok", reply.msg);
        assertEquals("Pumps", reply.data.get(0).name);
        assertEquals("a.jpg", reply.data.get(0).pics.get(0));
    }

    @Test
    public void unreachableServerGoesToErrorHandlerAndReturnsNull() throws InterruptedException {
        MyRestClient_ client = new MyRestClient_(RuntimeEnvironment.getApplication());
        int port = server.getAddress().getPort();
        // Stopping the server before the call frees its port, so the connection to it is refused.
        server.stop(0);
        client.setRootUrl("http://127.0.0.1:" + port + "/");
        client.setRestErrorHandler(MyErrorHandler_.getInstance_(RuntimeEnvironment.getApplication()));

        assertNull(client.getGoodsList(1, "x", 1));
        // MyErrorHandler tells the user: no_net, shown from the main thread.
        String noNet = RuntimeEnvironment.getApplication().getString(R.string.no_net);
        // Polls for up to 100 times 20 ms, about 2 s, idling the main looper each time, since the
        // toast is posted to the main thread.
        for (int i = 0; i < 100 && !noNet.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(noNet, ShadowToast.getTextOfLatestToast());
    }
}
