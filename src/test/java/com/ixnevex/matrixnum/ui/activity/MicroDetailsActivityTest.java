/*
 * Drives MicroDetailsActivity under Robolectric and checks the detail screen of post 11 against a
 * MockWebServer that answers requests in the order the responses were queued. open builds the
 * activity from an intent, the way a list row's tap would, and consumes the read request that
 * setup sends. It then returns the first RecyclerView row. The tests tap views on that row and
 * check the requests recorded, the activities started, and the dialogs and toasts shown. Each
 * response a tap triggers has to be queued before the tap, and every open call replaces the
 * activity and list fields.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.TestSupport.json;
import static com.ixnevex.matrixnum.TestSupport.take;
import static com.ixnevex.matrixnum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.TestSupport;
import com.ixnevex.matrixnum.bean.MicInfos;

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

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MicroDetailsActivityTest {

    /**
     * A new server comes from setUp for each test. tearDown shuts it down and also calls
     * Glide.tearDown, which releases Glide's singleton between tests.
     */
    private MockWebServer server;
    private MicroDetailsActivity activity;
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
     * Builds a read response for post 11, which belongs to topic 5. img is the comma-separated
     * image list. likes and comments are raw JSON object texts spliced into the arrays, so an
     * empty string gives an empty array. For example, post("/p/a.jpg", 1, "", "") gives likeNum 1
     * with no like users and no comments.
     */
    private static String post(String img, int likeNum, String likes, String comments) {
        return "{\"code\":200,\"data\":{\"id\":11,\"memberName\":\"bob\",\"content\":\"hi\",\"topicName\":\"t\","
                + "\"topicId\":5,\"img\":\"" + img + "\",\"likeNum\":" + likeNum + ",\"likeUsers\":[" + likes
                + "],\"commentsList\":[" + comments + "]}}";
    }

    /** Opens the post as a row's tap does and returns its row once shown. */
    private RecyclerView.ViewHolder open(String body) throws Exception {
        // The read response is queued before the activity is built because setup sends the read
        // request at once.
        server.enqueue(json(body));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MicroDetailsActivity.class).putExtra("mic_id", 11);
        activity = Robolectric.buildActivity(MicroDetailsActivity.class, intent).setup().visible().get();
        // Only the path prefix is checked, so any query string passes.
        assertTrue(take(server).getPath().startsWith("/fcmatrix/appmicinfo/read?"));
        list = activity.findViewById(R.id.recycler_view);
        return row();
    }

    private RecyclerView.ViewHolder row() throws Exception {
        // The condition measures and lays out the list on every check, so position 0 gets a holder
        // once the adapter has the post bound.
        waitFor(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        return list.findViewHolderForAdapterPosition(0);
    }

    private static void tap(RecyclerView.ViewHolder row, int id) {
        row.itemView.findViewById(id).performClick();
    }

    /**
     * Returns the resource id the like icon's drawable was created from, which tells the liked
     * heart from the unliked one.
     */
    private static int heart(RecyclerView.ViewHolder row) {
        ImageView heart = row.itemView.findViewById(R.id.image_like);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /**
     * Queues a like answer whose isLike is 1 for liked or 0 for unliked, then taps the heart. It
     * checks that the like call names post 11 and member 7, and waits until the counter reads
     * count. This needs member 7 to be stored before the call.
     */
    private void like(RecyclerView.ViewHolder row, int isLike, String count) throws Exception {
        server.enqueue(json("{\"code\":200,\"isLike\":" + isLike + "}"));
        tap(row, R.id.image_like);
        assertEquals("/fcmatrix/appmicinfo/like?id=11&member_id=7", take(server).getPath());
        TextView num = row.itemView.findViewById(R.id.like_num);
        waitFor(() -> num.getText().toString().equals(count));
    }

    @Test
    public void memberLikesViewsSharesAndFollowsTopicOfPost() throws Exception {
        // Member 7 is stored before open so that the like calls carry member_id=7.
        TestSupport.storeUser(RuntimeEnvironment.getApplication(), 7, "me.jpg");
        RecyclerView.ViewHolder row = open(post("/p/a.jpg", 1, "{\"id\":3,\"headPic\":\"x.jpg\"}", ""));
        RecyclerView likers = row.itemView.findViewById(R.id.recycler_like);
        // The post starts with likeNum 1 and one liker (id 3), shown with the unliked heart.
        assertEquals(R.mipmap.matrix_media_iv_heart, heart(row));

        // An answer with isLike 1 raises the count from 1 to 2, grows the likers list from 1 to 2
        // and switches to the liked heart. The isLike 0 answer that follows undoes each of these
        // changes.
        like(row, 1, "2赞");
        assertEquals(2, likers.getAdapter().getItemCount());
        assertEquals(R.mipmap.ic_matrix_iv_heart_like, heart(row));
        like(row, 0, "1赞");
        assertEquals(1, likers.getAdapter().getItemCount());
        assertEquals(R.mipmap.matrix_media_iv_heart, heart(row));

        // Tapping the cover opens a dialog whose content root holds an ImageView.
        tap(row, R.id.image_cover);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertTrue(((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        // Share starts a chooser that wraps a send intent whose text is the post content "hi".
        tap(row, R.id.image_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the content text opens ShortClassActivity in topic mode for the post's topicId
        // 5.
        tap(row, R.id.tv_content);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortClassActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("topic", topic.getStringExtra("class_type"));
        assertEquals(5, topic.getIntExtra("id", 0));
    }

    @Test
    public void imageCountPicksTheRowAndFillsItsCoversOrGrid() throws Exception {
        // An empty image string maps to binder index 0.
        assertEquals(0, MicroDetailsActivity.binderIndex(""));
        // Image counts of 1, 3 and 5 each map to their own row class. open reopens the activity
        // with a fresh read response for each case.
        String[][] cases = {{"/p/a.jpg", "Community1ViewHolder"},
                {"/p/a.jpg,/p/b.jpg,/p/c.jpg", "Community2ViewHolder"},
                {"/p/a.jpg,/p/b.jpg,/p/c.jpg,/p/d.jpg,/p/e.jpg", "CommunityMoreViewHolder"}};
        for (String[] c : cases) {
            RecyclerView.ViewHolder row = open(post(c[0], 0, "", ""));
            assertEquals(c[1], row.getClass().getSimpleName());
            View v = row.itemView;
            // The cover rows are checked through a non-null tag on each of their ImageViews. The
            // grid row is checked through its adapter holding all 5 images.
            if (c[1].equals("Community1ViewHolder")) {
                assertTrue(v.findViewById(R.id.image_cover).getTag() != null);
            } else if (c[1].equals("Community2ViewHolder")) {
                assertTrue(v.findViewById(R.id.image_cover1).getTag() != null);
                assertTrue(v.findViewById(R.id.image_cover2).getTag() != null);
            } else {
                RecyclerView grid = v.findViewById(R.id.recycler_image9);
                assertEquals(5, grid.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void reboundRowSharesAndLikesItsNewPostWithoutLikers() throws Exception {
        TestSupport.storeUser(RuntimeEnvironment.getApplication(), 7, "me.jpg");
        // For each of three image counts, a row first bound to post 11 is rebound through the same
        // adapter to post 12. assertSame proves the holder is reused, so its share and like
        // handlers have to act on the post that is bound now, not on the one from the first bind.
        for (String img : new String[] {"/p/a.jpg", "/p/a.jpg,/p/b.jpg", "/p/a.jpg,/p/b.jpg,/p/c.jpg,/p/d.jpg"}) {
            RecyclerView.ViewHolder row = open(post(img, 0, "", ""));
            tap(row, R.id.image_share);
            // Drains the first share's chooser, so the next getNextStartedActivity returns the
            // share from the rebound row.
            shadowOf(activity).getNextStartedActivity();
            MicInfos other = new MicInfos();
            other.id = 12;
            other.content = "bye";
            other.img = img;
            // With likeUsers null and likeNum 0, a successful like still ends with the count at 1
            // and a one-entry likers list, as the assertions below require.
            other.likeUsers = null;
            MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
            adapter.setItems(Collections.singletonList(other));
            adapter.notifyDataSetChanged();
            assertSame(row, row());

            tap(row, R.id.image_share);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("bye", send.getStringExtra(Intent.EXTRA_TEXT));
            server.enqueue(json("{\"code\":200,\"isLike\":1}"));
            tap(row, R.id.image_like);
            assertEquals("/fcmatrix/appmicinfo/like?id=12&member_id=7", take(server).getPath());
            TextView num = row.itemView.findViewById(R.id.like_num);
            waitFor(() -> num.getText().toString().equals("1赞"));
            assertEquals(1, other.likeUsers.size());
        }
    }

    @Test
    public void likeAndCommentNeedSignedInUser() throws Exception {
        // No user is stored, so both like and comment stop at the sign-in toast.
        RecyclerView.ViewHolder row = open(post("", 0, "", ""));
        tap(row, R.id.image_like);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(row, R.id.tv_comment);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No comment dialog opens. The single request counted is the read sent by open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Fills in the open comment dialog and submits it. The hint tells a comment from a reply. The
     * main looper is idled after the positive button so the click's work runs. After that come the
     * comment POST, the success toast and a new read request. The caller must queue both the
     * comment answer and the reload answer before the tap that opens the dialog.
     */
    private RecordedRequest send(String hint, String text) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertEquals(hint, edit.getHint().toString());
        edit.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest request = take(server);
        assertEquals("/fcmatrix/appmicinfo/comment", request.getPath());
        waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(take(server).getPath().startsWith("/fcmatrix/appmicinfo/read?"));
        return request;
    }

    @Test
    public void commentSendsPidZeroAndReplySendsCommentId() throws Exception {
        TestSupport.storeUser(RuntimeEnvironment.getApplication(), 7, "me.jpg");
        RecyclerView.ViewHolder row = open(post("", 0, "", ""));
        // Queues two answers: the comment result with message "ok", then a reload whose comments
        // list holds comment 21 by amy.
        server.enqueue(json("{\"code\":200,\"message\":\"ok\"}"));
        server.enqueue(json(post("", 0, "", "{\"id\":21,\"memberName\":\"amy\",\"content\":\"nice\"}")));
        tap(row, R.id.tv_comment);
        // A plain comment on the post sends pid=0.
        assertEquals("id=11&member_id=7&content=great&pid=0", send("评论", "great").getBody().readUtf8());

        // row() is called again because the reload rebinds the list. The comments list inside it
        // then shows one child.
        RecyclerView comments = row().itemView.findViewById(R.id.recycler_comment);
        waitFor(() -> comments.getChildCount() == 1);
        ShadowToast.reset();
        server.enqueue(json("{\"code\":200,\"message\":\"ok\"}"));
        server.enqueue(json(post("", 0, "", "")));
        // Tapping comment 21 opens the reply dialog, hinted with its author's name, and the reply
        // sends pid=21.
        comments.getChildAt(0).performClick();
        assertEquals("id=11&member_id=7&content=thanks&pid=21", send("回复 amy", "thanks").getBody().readUtf8());
    }
}
