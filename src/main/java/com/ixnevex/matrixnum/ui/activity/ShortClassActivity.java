/*
 * Shows one page of shorts for a topic or group in a two-column staggered grid, titled from the
 * intent. onCreate picks the media class from the "class_type" extra and builds the adapter over
 * the videoItems list. It then requests the page using the same class, type and id it gave the
 * adapter. Results are appended on the main thread and the grid is redrawn; a failure is toasted.
 * The running request is held in disposables and dropped in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The shorts of a topic (extra "class_type" "topic") in two staggered columns, under the extra
 * "title". The list is asked for with the same class, type, id and page that the adapter hands
 * to the player screen.
 */
public class ShortClassActivity extends Activity {

    private static final int TYPE = 1;
    private static final int PAGE = 1;

    /**
     * Filled by the response after the adapter is built around it; the code then calls
     * notifyDataSetChanged rather than handing the adapter new data.
     */
    private final List<VideoItem> videoItems = new ArrayList<>();
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_short_class);
        setTitle(getIntent().getStringExtra("title"));
        // Is 0 when the extra is missing, and that 0 is then sent as the id to both the adapter
        // and the request.
        int id = getIntent().getIntExtra("id", 0);
        // class 2 is a topic's list, 1 a group's
        int mediaCls = "topic".equals(getIntent().getStringExtra("class_type")) ? 2 : 1;

        ShortWaterAdapter adapter = new ShortWaterAdapter(this, videoItems, mediaCls, TYPE, id);
        // Kept equal to the PAGE used in the request below, so the page the adapter is given is
        // the page whose items it shows.
        adapter.setmPage(PAGE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        disposables.add(Api.getInstance().service.getShotVideoList(mediaCls, TYPE, ServerConfig.getUserId(this), id, PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A response without data leaves the grid empty and shows no message.
                    if (result.data != null) {
                        videoItems.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    protected void onDestroy() {
        // Disposes the request so a late answer does not reach this destroyed screen's adapter.
        disposables.clear();
        super.onDestroy();
    }
}
