package com.ixnevex.matrixnum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixnevex.matrixnum.config.ServerConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Shared by the screen tests: MockWebServer plays the content server, and a user is stored the way
 * the host platform stores one.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a server and points the app's server-address setting at it. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        ServerConfig.baseUrl = server.url("/").toString();
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public static void storeUser(Context context, int memberId, String headPic) {
        context.getSharedPreferences("tm_shared", Context.MODE_PRIVATE).edit()
                .putString("tm_user", "{\"member_id\":" + memberId + ",\"member_name\":\"u" + memberId
                        + "\",\"head_pic\":\"" + headPic + "\"}")
                .commit();
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static RecordedRequest take(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }
}
