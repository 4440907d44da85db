/*
 * Loads one post and shows it through one of three row binders, picked by how many images the post
 * has. Each comment or reply tap opens an input dialog and sends the text; on a 200 answer the
 * post is loaded again. items is the list the adapter was built on, so loadPost fills it in place
 * and then notifies the adapter.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.Community1Binder;
import com.ixnevex.matrixnum.binder.Community2Binder;
import com.ixnevex.matrixnum.binder.CommunityMoreBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.tenma.ventures.bean.TMUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One community post ("mic_id" extra) with its likes and comments; comments and replies are
 * written in a dialog and the post is loaded again once the server took them.
 */
public class MicroDetailsActivity extends Activity implements OnCommentListener {

    private int micId;
    /**
     * Holds at most the one loaded post.
     */
    private final List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_micro_details);
        micId = getIntent().getIntExtra("mic_id", 0);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        // The linker returns an index into the three binders in the order they are given to to(),
        // so binderIndex's 0, 1 and 2 must stay in that order.
        adapter.register(MicInfos.class)
                .to(new Community1Binder(this), new Community2Binder(this), new CommunityMoreBinder(this))
                .withLinker((position, micInfos) -> binderIndex(micInfos.img));
        recyclerView.setAdapter(adapter);
        loadPost();
    }

    /**
     * The binder for a post's comma-separated images: 0 for none or one, 1 for two or three, 2
     * for four or more.
     */
    static int binderIndex(String img) {
        // split drops trailing empty parts, so "a,b," counts 2 and gives 1. "a" gives 0, "a,b,c"
        // gives 1 and "a,b,c,d" gives 2. An empty or null string counts 0 and gives 0.
        int count = TextUtils.isEmpty(img) ? 0 : img.split(",").length;
        return count <= 1 ? 0 : count <= 3 ? 1 : 2;
    }

    private void loadPost() {
        disposables.add(Api.getInstance().service.micDetails(ServerConfig.getUserId(this), micId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200 && result.data != null) {
                        // Cleared before the add, so a reload after a comment replaces the post
                        // instead of showing a second copy.
                        items.clear();
                        items.add(result.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Taken when the code is not 200 or the post is missing; the shown post,
                        // if any, stays as it was.
                        UITools.toastShowLong(this, result.message);
                    }
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    public void onComments(int position) {
        // pid 0 marks a top-level comment rather than a reply.
        showInput("评论", 0);
    }

    @Override
    public void onReplys(int position, int commentId, String name) {
        // The tapped comment's id becomes the parent id, and the hint names that comment's author.
        showInput("回复 " + name, commentId);
    }

    /**
     * Asks for the text of a comment (pid 0) or of a reply to comment pid.
     */
    private void showInput(String hint, int pid) {
        TMUser user = UITools.toLogin(this);
        // When UITools.toLogin gives null, no dialog opens.
        if (user == null) return;
        EditText edit = new EditText(this);
        edit.setHint(hint);
        new AlertDialog.Builder(this)
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (dialog, which) -> {
                    String text = edit.getText().toString().trim();
                    // Blank or whitespace-only text sends nothing, though the dialog still closes.
                    if (!TextUtils.isEmpty(text)) {
                        sendComment(user, text, pid);
                    }
                })
                .show();
    }

    private void sendComment(TMUser user, String text, int pid) {
        // The member id comes from the user captured when the dialog opened.
        disposables.add(Api.getInstance().service.commentMic(micId, user.getMember_id(), text, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(this, result.message);
                    // The server's message is shown either way, but only a 200 answer reloads the
                    // post so that the new comment appears.
                    if (result.code == 200) {
                        loadPost();
                    }
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
