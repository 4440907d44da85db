package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;

/**
 * Publishes an article, or, when started with EXTRA_VIDEO_PATH, the video at that local path
 * (the video form has its own post button, so the send button is hidden then).
 */
public class PostMediaActivity extends FragmentActivity {

    /** Local path of the video to publish. */
    public static final String EXTRA_VIDEO_PATH = "video_path";

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_post_media);
        progressBar = findViewById(R.id.progress_bar);
        Button btnSend = findViewById(R.id.btn_send);

        String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (savedInstanceState == null) {
            Fragment fragment = videoPath == null ? new MediaArticleFragment() : MediaVideoFragment.newInstance(videoPath);
            getSupportFragmentManager().beginTransaction().add(R.id.media_container, fragment).commit();
        }
        if (videoPath != null) {
            btnSend.setVisibility(View.GONE);
        }
        btnSend.setOnClickListener(v -> ((MediaArticleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.media_container)).sendMediaMsg());
    }

    public void progressBarShow(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
