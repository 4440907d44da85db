/*
 * Tests ShortClassActivity's short-video grid and the ShortListActivity player it leads to, on a
 * 360x640dp xxhdpi screen so that row sizes in pixels are fixed. LIST is one list response used
 * for both screens. Item 11 is in review state 3, has a topic name and a landscape size, item 12
 * is portrait and item 13 has no size. assertPlays builds the player from the intent a tap
 * started, with LIST queued, and checks the query sent, the video URI that is set and started, and
 * the name shown.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.TestSupport.json;
import static com.ixnevex.matrixnum.TestSupport.take;
import static com.ixnevex.matrixnum.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.TestSupport;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.ClassLiveBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShortClassActivityTest {

    /**
     * replace turns every single quote into a double quote, so no value in this text may contain
     * an apostrophe.
     */
    private static final String LIST = ("{'code':200,'data':[{'id':11,'video_width':'1920','video_height':'1080',"
            + "'topic_name':'t','status':3,'note':'blurred'},{'id':12,'name':'tall','video_src':'v12',"
            + "'video_width':'720','video_height':'1280'},{'id':13,'name':'plain','video_src':'v13'}]}").replace('\'', '"');

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Glide.tearDown();
    }

    @Test
    public void topicListsShortsAndOpensThePlayer() throws Exception {
        server.enqueue(json(LIST));
        // The intent starts from a plain host activity. Topic mode with id 5 sets the title and
        // requests class=2, with member_id=0 because no user is stored.
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ShortClassActivity.class)
                .putExtra("class_type", "topic").putExtra("id", 5).putExtra("title", "topic five");
        ShortClassActivity activity = Robolectric.buildActivity(ShortClassActivity.class, intent).setup().visible().get();
        assertEquals("topic five", activity.getTitle().toString());
        assertEquals("/fcmatrix/client/getShortVideoList?class=2&type=1&member_id=0&id=5&page=1", take(server).getPath());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // column (1080px - 24dp) / 2 = 504px: 16:9 cover 283, 9:16 cover 896, no size 283
        int[] heights = {283, 896, 283};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(heights[i], row.findViewById(R.id.frame_image_bg).getHeight());
        }

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Item 11 carries its topic name, yet tapping its title starts nothing. Its status 3 label
        // opens an alert with the note "blurred".
        first.findViewById(R.id.tv_title).performClick();
        assertNull("the topic's own title does not reopen it", shadowOf(activity).getNextStartedActivity());
        TextView state = first.findViewById(R.id.content_state);
        assertEquals("审核退回", state.getText().toString());
        state.performClick();
        assertEquals("blurred", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a row that showed a topic item and now shows one without leaves title taps to the row
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // Binding position 0 and then position 1 into the same holder reuses it. Afterwards
        // tv_title is no longer clickable, and a row tap plays item 12 using this screen's list
        // query.
        list.getAdapter().bindViewHolder(second, 0);
        list.getAdapter().bindViewHolder(second, 1);
        assertFalse(second.itemView.findViewById(R.id.tv_title).isClickable());
        second.itemView.performClick();
        assertPlays(shadowOf(activity).getNextStartedActivity(),
                "class=2&type=1&member_id=0&id=5&page=1", "v12", "tall");
    }

    @Test
    public void liveRowOpensThePlayerOnItsPlate() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Matrixlist row = new Matrixlist();
        row.plate_id = 13;
        MultiTypeAdapter adapter = new MultiTypeAdapter(Collections.singletonList(row));
        // A single live row for plate 13 is bound through ClassLiveBinder in a bare RecyclerView.
        // Its tap asks the player for class=9 with id 13, and the player then shows item 13 from
        // LIST.
        adapter.register(Matrixlist.class, new ClassLiveBinder(null, 0));
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        parent.setAdapter(adapter);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the child sizes itself before the
        // fixed layout.
        parent.measure(0, 0);
        parent.layout(0, 0, 1080, 1920);
        parent.getChildAt(0).performClick();
        assertPlays(shadowOf(host).getNextStartedActivity(),
                "class=9&type=1&member_id=0&id=13&page=1", "v13", "plain");
    }

    private void assertPlays(Intent tap, String query, String src, String name) throws Exception {
        server.enqueue(json(LIST));
        ShortListActivity player = Robolectric.buildActivity(ShortListActivity.class, tap).setup().get();
        assertEquals("/fcmatrix/client/getShortVideoList?" + query, take(server).getPath());
        VideoView video = player.findViewById(R.id.video_view);
        // Waits until the player has set the expected video URI, then requires that the video has
        // been started.
        waitFor(() -> src.equals(shadowOf(video).getVideoURIString()));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(name, player.<TextView>findViewById(R.id.tv_name).getText().toString());
    }
}
