/*
 * Drives PostMediaActivity end to end against a MockWebServer. The tests cover posting an article
 * into a plate picked from AdvisoryPlatActivity, posting a video with and without a cover, and the
 * input checks and departures that must send nothing. One dispatcher answers every request by its
 * path, and a user with member id 42 is stored before each test. Requests are drained in arrival
 * order to check both what was sent and how many calls were made. Helpers fill fields, tick the
 * two checkboxes and wait for the screen to close.
 */
package com.ixnevex.matrixnum.ui;

import static com.ixnevex.matrixnum.TestSupport.json;
import static com.ixnevex.matrixnum.TestSupport.take;
import static com.ixnevex.matrixnum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.TestSupport;
import com.ixnevex.matrixnum.ui.activity.AdvisoryPlatActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PostMediaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Read by the dispatcher on each request, so a test can change it before opening a screen to
     * change the upload settings that screen receives.
     */
    private String config;
    /**
     * An empty file; it only needs to exist at a path the screen is given.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // Api calls run where they are subscribed, so the upload settings are in before posting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = TestSupport.startServer();
        config = "{\"code\":200,\"data\":{\"upload_url\":\"" + server.url("/up") + "\"}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Paths containing getConf get the upload settings and paths ending in plateList
                // get two plates (ids 3 and 7). Anything else, uploads included, gets the message
                // "posted" that closed expects.
                return json(r.getPath().contains("getConf") ? config : r.getPath().endsWith("plateList")
                        ? "{\"code\":200,\"data\":[{\"id\":3,\"name\":\"News\"},{\"id\":7,\"name\":\"Sport\"}]}"
                        : "{\"code\":200,\"message\":\"posted\"}");
            }
        });
        TestSupport.storeUser(app, 42, "");
        video = new File(app.getFilesDir(), "clip.mp4");
        new FileOutputStream(video).close();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resets Glide's singleton so no request or cache carries into the next test.
        Glide.tearDown();
        // Restores the real io scheduler replaced in setUp.
        RxJavaPlugins.reset();
    }

    private PostMediaActivity open(String videoPath) {
        Intent intent = new Intent(app, PostMediaActivity.class);
        // Without a path the screen shows the article form; with one, it shows the video form.
        if (videoPath != null) intent.putExtra(PostMediaActivity.EXTRA_VIDEO_PATH, videoPath);
        return Robolectric.buildActivity(PostMediaActivity.class, intent).setup().get();
    }

    private static Activity write(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.media_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edit_comtent)).setText(content);
        return activity;
    }

    private static void enter(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        // The field's click opens an input dialog, where the text is set and confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText(text);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    private static void tickTwo(Activity activity) {
        activity.findViewById(R.id.allow_comm).performClick();
        // After these two clicks the posted forms carry is_comment=1, is_check_comment=0 and
        // is_original=1.
        activity.findViewById(R.id.original).performClick();
    }

    /** Waits for the screen to close with the server's message; the requests made, in order. */
    private List<RecordedRequest> closed(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
        Thread.sleep(200); // time for a second post, were one made
        // The condition already holds, so this only idles the main looper once to deliver any
        // pending answers.
        waitFor(() -> true);
        assertEquals("posted", ShadowToast.getTextOfLatestToast());
        // Takes exactly as many requests as the server counted, in arrival order.
        List<RecordedRequest> requests = new ArrayList<>();
        while (requests.size() < server.getRequestCount()) requests.add(take(server));
        return requests;
    }

    @Test
    public void postsArticleInPickedPlate() throws Exception {
        PostMediaActivity activity = open(null);
        write(activity, "  Hello  ", "Body");
        tickTwo(activity);
        activity.findViewById(R.id.tv_advisory).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity plats = Robolectric.buildActivity(AdvisoryPlatActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) plats.findViewById(android.R.id.content)).getChildAt(0);
        // The plate list loads from the server; the second row (index 1) is Sport, with id 7.
        waitFor(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        assertTrue(plats.isFinishing());
        // Hands the picker's result back as if the picker had closed normally.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(plats).getResultCode(), shadowOf(plats).getResultIntent());
        assertEquals("Sport", ((TextView) activity.findViewById(R.id.tv_advisory)).getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        View progress = activity.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Index 1 is the post. The article form makes no request when opened, as the next test
        // asserts, so index 0 is the plate list.
        RecordedRequest post = closed(activity).get(1);
        assertEquals("/fcmatrix/client/addArticle", post.getPath());
        // The title "  Hello  " arrives trimmed, and plate_id is 7, the picked plate's id.
        assertEquals("member_id=42&title=Hello&content=Body&information_img=&is_check_comment=0&is_comment=1"
                + "&is_original=1&plate_id=7", post.getBody().readUtf8());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void shortTitleOrEmptyContentSendsNothing() {
        write(open(null), "Four", "Body").findViewById(R.id.btn_send).performClick();
        // "Four" has 4 characters, below the 5-to-20 range; the second screen passes that check
        // with 11 characters, but its content is blank.
        assertEquals("标题长度为5-20个字", ShadowToast.getTextOfLatestToast());
        write(open(null), "Hello there", " ").findViewById(R.id.btn_send).performClick();
        assertEquals("文章内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    /** Posts the video with a title and synopsis; checks the uploads and the one addVideo after them. */
    private void postVideo(Activity activity, int uploads) throws Exception {
        enter(activity, R.id.tv_video_title, "Clip");
        enter(activity, R.id.tv_video_synopsis, "Intro");
        tickTwo(activity);
        activity.findViewById(R.id.btn_post).performClick();
        List<RecordedRequest> requests = closed(activity);
        // One earlier request, then the uploads, then addVideo.
        assertEquals(uploads + 2, requests.size());
        Map<String, String> uploaded = new HashMap<>();
        for (RecordedRequest put : requests.subList(1, uploads + 1)) {
            String path = put.getPath();
            // Keyed by method and file extension, for example "PUT.mp4", so the check holds
            // whatever order the uploads arrive in.
            uploaded.put(put.getMethod() + path.substring(path.lastIndexOf('.')), server.url(path).toString());
        }
        RecordedRequest post = requests.get(uploads + 1);
        assertEquals("/fcmatrix/client/addVideo", post.getPath());
        // Parsed as a query string so the form values are decoded before comparison.
        HttpUrl form = HttpUrl.get("http://form/?" + post.getBody().readUtf8());
        String sent = "";
        for (String name : new String[] {"member_id", "title", "video_intro", "is_comment", "is_check_comment",
                "is_original", "video_src", "video_img"}) {
            sent += form.queryParameter(name) + " ";
        }
        // Without a cover, both the map lookup and queryParameter give null, so the string also
        // checks that video_img was left out of the form.
        assertEquals("42 Clip Intro 1 0 1 " + uploaded.get("PUT.mp4") + " " + uploaded.get("PUT.jpg") + " ", sent);
    }

    @Test // Instrumented, the fragment reads Robolectric's still clock: both uploads start in one millisecond.
    @Config(instrumentedPackages = "com.ixnevex.matrixnum.ui")
    public void postsVideoAndCoverOnce() throws Exception {
        // Registers a frame at time -1, the time getVideoThumbnail asks for, so the screen can
        // make and save a cover when it opens.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Activity activity = open(video.getPath());
        File covers = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertEquals(1, covers.list().length);
        postVideo(activity, 2);
        // The cover saved on opening is gone once the post is made.
        assertEquals(0, covers.list().length);
    }

    @Test
    public void withoutCoverOnlyTheVideoIsPosted() throws Exception {
        // No frame is registered, so no cover is made and only the video is uploaded.
        postVideo(open(video.getPath()), 1);
    }

    @Test
    public void leavingDuringTheUploadPostsNothing() throws Exception {
        Intent intent = new Intent(app, PostMediaActivity.class).putExtra(PostMediaActivity.EXTRA_VIDEO_PATH, video.getPath());
        ActivityController<PostMediaActivity> screen = Robolectric.buildActivity(PostMediaActivity.class, intent).setup();
        enter(screen.get(), R.id.tv_video_title, "Clip");
        screen.get().findViewById(R.id.btn_post).performClick();
        // The screen is destroyed while the upload is in flight.
        screen.pause().stop().destroy();
        // The first request comes before the upload; the second must be the upload itself.
        take(server);
        assertEquals("PUT", take(server).getMethod());
        Thread.sleep(200); // time for the upload's answer to reach the main thread
        waitFor(() -> true);
        // Only those two requests reached the server, so no addVideo followed the upload's answer.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noTitleVideoUploaderOrUserPostsNothing() throws Exception {
        open(video.getPath()).findViewById(R.id.btn_post).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        Activity activity = open("");
        enter(activity, R.id.tv_video_title, "Clip");
        activity.findViewById(R.id.btn_post).performClick();
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());
        // Settings without upload_url, so the next screen opened has no uploader.
        config = "{\"code\":200}";
        enter(activity = open(video.getPath()), R.id.tv_video_title, "Clip");
        activity.findViewById(R.id.btn_post).performClick();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        app.getSharedPreferences("tm_shared", 0).edit().clear().commit();
        // With the stored user cleared, this tap adds nothing: the counts below stay at three
        // toasts and three requests.
        activity.findViewById(R.id.btn_post).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(3, server.getRequestCount());
    }
}
