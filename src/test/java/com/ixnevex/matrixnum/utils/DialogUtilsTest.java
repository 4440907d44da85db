/*
 * Tests DialogUtils' more dialog, opened through its singleton as content rows do, with a
 * MockWebServer answering the follow, unfollow, report and delete calls. show passes matrix 3,
 * member 7 and content 9 of type 1, plus the delete and subscription flags, and a callback that
 * counts refreshes. The tests tap dialog entries and check the request sent, whether the dialog is
 * still showing, the toast and the refresh count.
 */
package com.ixnevex.matrixnum.utils;

import static com.ixnevex.matrixnum.TestSupport.json;
import static com.ixnevex.matrixnum.TestSupport.take;
import static com.ixnevex.matrixnum.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private MockWebServer server;
    private Activity activity;
    /**
     * Counts calls of the refresh callback passed by show.
     */
    private int refreshed;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.instance = null; // the singleton keeps its checked reasons between tests
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // as the binders call it: matrix 3, member 7, content 9 of type 1
    private Dialog show(int isDel, int isSubscription) {
        // isSubscription 0 makes tv_unsubscribe follow and 1 makes it unfollow. isDel 1 is the
        // case that offers delete.
        DialogUtils.getInstance().showDialog(activity, 3, 7, 1, 9, isDel, isSubscription, () -> refreshed++);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void followRefreshesAndUnfollowReportsAFailure() throws Exception {
        TestSupport.storeUser(activity, 7, "");
        server.enqueue(json("{\"code\":200,\"message\":\"followed\"}"));
        // A successful follow runs the callback once and closes the dialog. The later unfollow
        // gets code 500, toasts the server's message and leaves the count at 1.
        Dialog dialog = show(0, 0);
        dialog.findViewById(R.id.tv_unsubscribe).performClick();
        assertEquals("/fcmatrix/api/followMatrix?matrix_id=3&member_id=7", take(server).getPath());
        waitFor(() -> refreshed == 1);
        assertFalse(dialog.isShowing());

        server.enqueue(json("{\"code\":500,\"message\":\"not now\"}"));
        show(0, 1).findViewById(R.id.tv_unsubscribe).performClick();
        assertEquals("/fcmatrix/api/cancelFollowMatrix?matrix_id=3&member_id=7", take(server).getPath());
        waitFor(() -> "not now".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, refreshed);
    }

    @Test
    public void reportSendsCheckedReasonsOrWrittenText() throws Exception {
        TestSupport.storeUser(activity, 7, "");
        server.enqueue(json("{\"code\":200}"));
        Dialog dialog = show(0, 0);
        // Report switches the dialog to a reason list. Tapping positions 0 and 1 checks two
        // reasons, and tv_finish posts them after the ids, each followed by a comma.
        dialog.findViewById(R.id.tv_report).performClick();
        ListView listView = dialog.findViewById(R.id.listView);
        listView.performItemClick(null, 0, 0);
        listView.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.tv_finish).performClick();
        String body = URLDecoder.decode(take(server).getBody().readUtf8(), "UTF-8");
        assertEquals("matrix_id=3&member_id=7&content_type=1&content_id=9&content=淫秽色情,违法信息,", body);
        assertFalse(dialog.isShowing());

        // A dialog reopened through the same singleton has no reason still checked from the
        // earlier report.
        dialog = show(0, 0);
        listView = dialog.findViewById(R.id.listView);
        for (int i = 0; i < listView.getCount(); i++) {
            assertFalse(((DialogUtils.CheckBean) listView.getItemAtPosition(i)).isChecked());
        }
        dialog.findViewById(R.id.tv_report).performClick();
        // The last list position opens a free-text field. Text made only of spaces sends nothing
        // within 300 ms and keeps the dialog open, while " spam " is sent trimmed as spam and
        // closes it.
        listView.performItemClick(null, listView.getCount() - 1, 0);
        EditText edit = dialog.findViewById(R.id.edit_msg);
        edit.setText("   ");
        dialog.findViewById(R.id.text_finish).performClick();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertTrue(dialog.isShowing());

        server.enqueue(json("{\"code\":200}"));
        edit.setText(" spam ");
        dialog.findViewById(R.id.text_finish).performClick();
        assertTrue(URLDecoder.decode(take(server).getBody().readUtf8(), "UTF-8").endsWith("&content=spam"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteSendsDeleteContent() throws Exception {
        server.enqueue(json("{\"code\":200,\"message\":\"deleted\"}"));
        // With isDel 1, delete calls deleteContent with the matrix, type and content id and no
        // member id, then toasts the server's message.
        show(1, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("/fcmatrix/appinfo/deleteContent?matrix_id=3&type=1&content_id=9", take(server).getPath());
        waitFor(() -> "deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutUserFollowAndReportOnlyClose() throws Exception {
        // With no stored user, follow and report each just close the dialog, and follow also shows
        // the sign-in toast. No request reaches the server within 300 ms.
        Dialog dialog = show(0, 0);
        dialog.findViewById(R.id.tv_unsubscribe).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        dialog = show(0, 0);
        dialog.findViewById(R.id.tv_report).performClick();
        assertFalse(dialog.isShowing());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
