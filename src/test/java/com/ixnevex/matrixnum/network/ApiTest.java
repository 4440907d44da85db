/*
 * Checks against a MockWebServer that Api's service methods build the expected requests and parse
 * the answers. Each test queues a JSON body and blocks on the call with blockingFirst. It then
 * reads the recorded request to compare the method, path and form body.
 */
package com.ixnevex.matrixnum.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevex.matrixnum.TestSupport;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.MatrixContentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private MockWebServer server;

    /**
     * Points ServerConfig.baseUrl at a fresh server, so each test's requests reach only this
     * server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void callsReachTheirPathsWithTheirParameters() throws Exception {
        server.enqueue(TestSupport.json("{\"code\":200,\"data\":[{\"plate_id\":7,\"title\":\"t\"}]}"));
        MatrixContentBean content = Api.getInstance().service.getContentList(0, 3, 1, 42).blockingFirst();
        assertEquals(7, content.data.get(0).plate_id);
        RecordedRequest request = TestSupport.take(server);
        assertEquals("GET", request.getMethod());
        // The query parameters appear in the method's parameter order: type 0, matrix_id 3, page
        // 1, member_id 42.
        assertEquals("/fcmatrix/api/getContentList?type=0&matrix_id=3&page=1&member_id=42", request.getPath());

        server.enqueue(TestSupport.json("{\"code\":200,\"message\":\"ok\"}"));
        BaseResult result = Api.getInstance().service.addArticle(42, "标题", "正文", "", 1, 0, 1, 5).blockingFirst();
        assertEquals("ok", result.message);
        request = TestSupport.take(server);
        assertEquals("POST", request.getMethod());
        assertEquals("/fcmatrix/client/addArticle", request.getPath());
        // The form body is URL-encoded as UTF-8, so each Chinese character becomes three
        // percent-escaped bytes; the empty image string is still sent as a bare information_img=.
        assertEquals("member_id=42&title=%E6%A0%87%E9%A2%98&content=%E6%AD%A3%E6%96%87&information_img="
                + "&is_check_comment=1&is_comment=0&is_original=1&plate_id=5", request.getBody().readUtf8());
    }

    @Test
    public void nullFieldIsLeftOutOfTheForm() throws Exception {
        server.enqueue(TestSupport.json("{\"code\":200,\"message\":\"ok\"}"));
        Api.getInstance().service.addIdentity(1, 2, "name", "pw", "logo", 3, "138", "card", "no",
                null, "back", "notes", "intro").blockingFirst();
        String body = TestSupport.take(server).getBody().readUtf8();
        // A null argument drops its whole field, unlike the empty string above, which is kept.
        assertFalse(body.contains("identity_card_front"));
        assertTrue(body.contains("identity_card_back=back"));
    }
}
