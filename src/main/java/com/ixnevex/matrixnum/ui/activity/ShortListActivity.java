/*
 * Plays one short chosen by id. onCreate reads the list query from the intent extras and fetches
 * that list. On the main thread it walks the list for the first item whose id equals the "id"
 * extra, shows its name and starts the VideoView on its video_src. If no item matches, nothing is
 * shown or played; a failed request is toasted. onDestroy drops the request before stopping
 * playback.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the short with the extra "id", found in the list getShotVideoList gives for the extras
 * "class", "type", "matrix_id" and "page" (as JumpUtils.Jump2ShortList puts them).
 */
public class ShortListActivity extends Activity {

    private VideoView videoView;
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_short_list);
        videoView = findViewById(R.id.video_view);
        TextView tvName = findViewById(R.id.tv_name);
        int id = getIntent().getIntExtra("id", 0);

        // Missing extras fall back to class 0, type 0, matrix id 0 and page 1.
        disposables.add(Api.getInstance().service.getShotVideoList(getIntent().getIntExtra("class", 0),
                getIntent().getIntExtra("type", 0), ServerConfig.getUserId(this),
                getIntent().getIntExtra("matrix_id", 0), getIntent().getIntExtra("page", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data == null) return;
                    for (VideoItem item : result.data) {
                        // Null entries are skipped, and the return stops at the first match, so a
                        // duplicated id plays its first copy.
                        if (item != null && item.getId() == id) {
                            tvName.setText(item.getName());
                            videoView.setVideoURI(Uri.parse(item.getVideo_src()));
                            videoView.start();
                            return;
                        }
                    }
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a late answer cannot start playback after stopPlayback.
        disposables.clear();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
