package com.app.sxy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** HttpClient sends to the sxy.server host and sorts the answers into onSuccess and onFail. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String lastRequest;
    private String reply;

    private final String[] result = new String[4]; // onSuccess body, onFail error, code, msg

    private final HttpResponseHandler handler = new HttpResponseHandler() {
        @Override
        protected void onSuccess(JSONObject response) {
            result[0] = response.toString();
        }

        @Override
        protected void onFail(Throwable error, String code, String msg) {
            result[1] = String.valueOf(error);
            result[2] = code;
            result[3] = msg;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler record = exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        };
        for (String path : new String[]{"/user/register", "/a/b", "/x"}) {
            server.createContext(path, record);
        }
        server.start();
        System.setProperty("sxy.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("sxy.server");
        server.stop(0);
    }

    private void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && result[2] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postGoesToTheServerSettingAndSuccessGetsTheWholeBody() throws Exception {
        reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"7\"}}";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "7");
        HttpClient.postAsync("http://api.example/user/register?v=2", HttpClient.getRequestParams(map), handler);
        await();
        assertEquals("POST /user/register?v=2 uid=7", lastRequest);
        assertEquals("7", new JSONObject(result[0]).getJSONObject("data").getString("uid"));
        assertNull(result[2]);
    }

    @Test
    public void otherCodesAndBadBodiesGoToOnFail() throws Exception {
        reply = "{\"code\":1001,\"msg\":\"密码错误\"}";
        HttpClient.getAsync("http://www.app.example/a/b", HttpClient.getRequestParams(new HashMap<String, String>()), handler);
        await();
        assertEquals("GET /a/b ", lastRequest);
        assertNull(result[0]);
        assertEquals("null", result[1]);
        assertEquals("1001", result[2]);
        assertEquals("密码错误", result[3]);

        result[2] = null;
        reply = "<html>";
        HttpClient.postAsync("http://api.example/x", null, handler);
        await();
        assertEquals("200", result[2]);
        assertNull(result[0]);
    }
}
