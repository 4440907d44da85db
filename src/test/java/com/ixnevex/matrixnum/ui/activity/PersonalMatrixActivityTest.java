/*
 * Tests PersonalMatrixActivity, the page of matrix 5, with responses queued on a MockWebServer in
 * request order: the intro first, then the content list. open stores the viewing member, queues
 * both answers, starts the activity and waits until the adapter holds every given item. row then
 * measures and lays out the list before looking up a position. The tests check the header, each
 * kind of feed row, the taps that start other activities, and the more dialog, whose options
 * depend on whether the viewer owns the matrix. They also check ReplyQuestionActivity, which
 * answers a question item.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.TestSupport.json;
import static com.ixnevex.matrixnum.TestSupport.take;
import static com.ixnevex.matrixnum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.TestSupport;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalMatrixActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Glide.tearDown();
    }

    /**
     * Builds one content-list item. id is used as plate_id, as the title suffix "t"+id, as the url
     * suffix and as comment_num, so each row can be checked by its number. share_num 2 and
     * forward_num 1 stay fixed, while status and note set the review state. For example, item(7,
     * 5, "q", 3) is a question titled t7 with status 3 and note "bad 7".
     */
    private static String item(int id, int type, String thumbnail, int status) {
        return "{\"plate_id\":" + id + ",\"matrix_id\":5,\"type\":" + type + ",\"thumbnail\":\"" + thumbnail
                + "\",\"title\":\"t" + id + "\",\"url\":\"http://localhost/c" + id + "\",\"answer\":\"yes\",\"comment_num\":"
                + id + ",\"share_num\":2,\"forward_num\":1,\"status\":" + status + ",\"note\":\"bad " + id + "\"}";
    }

    /** Matrix 5, owned by member 9, seen by the stored member; the feed holds the given items. */
    private PersonalMatrixActivity open(int memberId, String... items) throws Exception {
        // The stored member id is the viewer. Passing 9 makes the viewer the owner reported by the
        // intro answer.
        TestSupport.storeUser(context, memberId, "h");
        server.enqueue(json("{\"code\":200,\"data\":{\"member_id\":9,\"matrix_name\":\"Town\",\"intro\":\"News\",\"is_follow\":1}}"));
        server.enqueue(json("{\"code\":200,\"data\":[" + String.join(",", items) + "]}"));
        Intent intent = new Intent(context, PersonalMatrixActivity.class).putExtra("matrix_id", 5);
        PersonalMatrixActivity activity = Robolectric.buildActivity(PersonalMatrixActivity.class, intent).setup().visible().get();
        list = activity.findViewById(R.id.recycler_content);
        // Returning only after every item is in the adapter lets callers fetch any row position at
        // once.
        waitFor(() -> list.getAdapter().getItemCount() == items.length);
        return activity;
    }

    private View row(int position) {
        // Each call measures and lays out the list at an exact 1080 by 20000px before looking up
        // the holder, so the lookup sees a fresh layout that reaches well past one screen height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent tap(View view) {
        // The next started activity is read from the application's shadow after the click.
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedShowsEveryKindInItsRowAndItsTapsLead() throws Exception {
        // The items cover type 1 with no thumbnail, one thumbnail and three thumbnails, then types
        // 2, 3 and 4, and a type 5 question in review state 3.
        PersonalMatrixActivity activity = open(7, item(1, 1, "", 0), item(2, 1, "a", 0), item(3, 1, "a,b,c", 0),
                item(4, 2, "v", 0), item(5, 3, "a,b", 0), item(6, 4, "s", 0), item(7, 5, "q", 3));
        // The intro request comes first, then page 1 of the type 0 content list. Both carry the
        // viewer's member_id.
        assertEquals("/fcmatrix/api/getMatrixIntro?matrix_id=5&member_id=7", take(server).getPath());
        assertEquals("/fcmatrix/api/getContentList?type=0&matrix_id=5&page=1&member_id=7", take(server).getPath());
        View header = activity.findViewById(android.R.id.content);
        assertEquals("Town", text(header, R.id.text_name));
        assertEquals("News", text(header, R.id.text_intro));
        // is_follow 1 shows the followed label in the header.
        assertEquals("已关注", text(header, R.id.text_follow));
        for (int i = 0; i < 7; i++) {
            View row = row(i);
            // The question row shows its title in text_question and the other rows use tv_title.
            // text_msg shows comment_num i+1, and text_share shows 3, which matches share_num 2
            // plus forward_num 1.
            assertEquals("t" + (i + 1), text(row, i == 6 ? R.id.text_question : R.id.tv_title));
            assertEquals(String.valueOf(i + 1), text(row, R.id.text_msg));
            assertEquals("3", text(row, R.id.text_share));
        }

        // The avatar reopens this page for matrix 5.
        Intent avatar = tap(row(0).findViewById(R.id.iv_icon));
        assertEquals(PersonalMatrixActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(5, avatar.getIntExtra("matrix_id", 0));
        // Tapping row 1 views its url, c2.
        Intent details = tap(row(1));
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals("http://localhost/c2", details.getDataString());
        // The type 4 row at position 5, plate 6, opens ShortListActivity with id 6.
        Intent shorts = tap(row(5));
        assertEquals(ShortListActivity.class.getName(), shorts.getComponent().getClassName());
        assertEquals(6, shorts.getIntExtra("id", 0));

        // For viewer 7, who is not owner 9, the more dialog shows the unfollow entry and hides
        // delete.
        row(2).findViewById(R.id.image_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("取消关注", ((TextView) more.findViewById(R.id.tv_unsubscribe)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.tv_delete).getVisibility());
        more.dismiss();

        // The status 3 label opens an alert showing the item's note, and the question row in that
        // state hides its answer frame.
        row(6).findViewById(R.id.content_state).performClick();
        assertEquals("bad 7", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, row(6).findViewById(R.id.frame_answer).getVisibility());
    }

    @Test
    public void ownMatrixOffersDeleteAndTheAnswerWhichReachesReplyAnswer() throws Exception {
        // Viewer 9 owns the matrix. The two take calls drain the intro and list requests.
        open(9, item(7, 5, "q", 0));
        take(server);
        take(server);
        row(0).findViewById(R.id.image_more).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).getVisibility());
        View answer = row(0).findViewById(R.id.frame_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());

        // The answer frame's intent is used here to build ReplyQuestionActivity, which shows
        // question t7 and prefills the stored answer "yes".
        Intent intent = tap(answer);
        ReplyQuestionActivity reply = Robolectric.buildActivity(ReplyQuestionActivity.class, intent).setup().get();
        assertEquals("t7", text(reply.findViewById(android.R.id.content), R.id.text_question));
        EditText edit = reply.findViewById(R.id.edit_answer);
        assertEquals("yes", edit.getText().toString());
        edit.setText("Sure");
        server.enqueue(json("{\"code\":200,\"message\":\"已回答\"}"));
        reply.findViewById(R.id.btn_send).performClick();
        // Sending posts qa_id, taken from plate_id 7, with the edited text. The activity then
        // finishes and toasts the server's message.
        assertEquals("qa_id=7&content=Sure", take(server).getBody().readUtf8());
        waitFor(reply::isFinishing);
        assertEquals("已回答", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkerPicksTheRowByTypeAndThumbnail() {
        // binderFor chooses by type and, for type 1, by the thumbnail. Null and empty both give
        // Class0ImageBinder, "a" gives ClassRightBinder and "a,b" gives ClassImgTBinder. Types 2
        // to 5 each give their own binder.
        Object[][] cases = {{1, null, Class0ImageBinder.class}, {1, "", Class0ImageBinder.class},
                {1, "a", ClassRightBinder.class}, {1, "a,b", ClassImgTBinder.class}, {2, "a", ClassVideoBinder.class},
                {3, "a,b", ClassAtlasBinder.class}, {4, "a", ClassLiveBinder.class}, {5, "", QaListBinder.class}};
        for (Object[] c : cases) {
            Matrixlist item = new Matrixlist();
            item.type = (Integer) c[0];
            item.thumbnail = (String) c[1];
            // The assertion message names the failing type and thumbnail.
            assertEquals(c[0] + " " + c[1], c[2], PersonalMatrixActivity.binderFor(item));
        }
    }

    @Test
    public void emptyAnswerSendsNothing() throws Exception {
        // Built straight from qa_id and question extras, with no server answer queued.
        Intent intent = new Intent(context, ReplyQuestionActivity.class).putExtra("qa_id", 7).putExtra("question", "q");
        ReplyQuestionActivity reply = Robolectric.buildActivity(ReplyQuestionActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.edit_answer)).setText("  ");
        reply.findViewById(R.id.btn_send).performClick();
        waitFor(() -> true);
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertFalse(reply.isFinishing());
    }
}
