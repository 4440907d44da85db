/*
 * Composes and posts a text article. The user enters a title and a body, and three checkboxes keep
 * 0/1 flags in fields. A plate is picked on a separate screen, which returns an id and a name
 * through onActivityResult. sendMediaMsg is not called within this class; it checks the title and
 * body, then sends everything with the stored flags and plate id in one addArticle request. On
 * success it closes the host activity.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.AdvisoryPlatActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tenma.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MediaArticleFragment extends TMFragment {

    private EditText etTitle;
    private EditText etComtent;
    private PostMediaActivity activity;
    private TextView tvAdvisory;
    private CheckBox allowComm;
    private CheckBox commNeedCheck;
    private CheckBox original;

    private Disposables disposables = new Disposables();

    /**
     * These flags start at 0 and change only when a checkbox's checked state changes, so they hold
     * whatever value was last toggled when the article is sent.
     */
    private int isCheckComm = 0; //评论是否需要审核
    private int isComment = 0; //评论是否开启
    private int isOriginal = 0; //是否原创 ,0非原创, 1 原创
    /**
     * Stays 0 until a plate is chosen, and 0 is then what addArticle receives.
     */
    private int plateId;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.matrix_article_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.media_title);
        etComtent = view.findViewById(R.id.edit_comtent);
        // The cast requires the host to be a PostMediaActivity; any other host throws
        // ClassCastException here.
        activity = (PostMediaActivity) getActivity();
        tvAdvisory = view.findViewById(R.id.tv_advisory);
        allowComm = view.findViewById(R.id.allow_comm);
        commNeedCheck = view.findViewById(R.id.comm_need_check);
        original = view.findViewById(R.id.original);
        // Must run after the views are looked up above, because every listener is attached to one
        // of those fields.
        setListener();
    }

    private void setListener() {

        tvAdvisory.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            // The request code 10110 must match the one checked in onActivityResult, or the chosen
            // plate is ignored.
            startActivityForResult(new Intent(getActivity(), AdvisoryPlatActivity.class), 10110);
        });

        allowComm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isComment = 1;
            } else {
                isComment = 0;
            }
        });

        commNeedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isCheckComm = 1;
            } else {
                isCheckComm = 0;
            }
        });

        original.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isOriginal = 1;
            } else {
                isOriginal = 0;
            }
        });
    }

    /**
     * Checks are done in order, title first and then body, so only the first failing rule is shown
     * as a toast.
     */
    public void sendMediaMsg() {
        final String title = etTitle.getText().toString().trim();
        String comtent = etComtent.getText().toString().trim();

        // Length is counted in chars after trimming, so "  abcd " (4) is rejected while a 5 to 20
        // char title passes.
        if (title.length()>=5 && title.length()<=20) {
            if (!TextUtils.isEmpty(comtent)) {
                // The progress bar shown here is hidden again in both the success and the error
                // callback.
                activity.progressBarShow(true);
                // Work runs on the io scheduler and results come back on the main thread, so the
                // callbacks can touch views and toasts.
                Disposable subscribe = Api.getInstance().service.addArticle(ServerConfig.getUserId(getActivity()),
                        title, comtent, "", isCheckComm, isComment, isOriginal, plateId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseResult -> {
                                    activity.progressBarShow(false);
                                    UITools.toastShowLong(getActivity(), baseResult.message);
                                    // Success closes the whole host screen, not just this
                                    // fragment.
                                    getActivity().finish();
                                },
                                throwable -> {
                                    activity.progressBarShow(false);
                                    UITools.toastShowLong(getActivity(), throwable.getMessage());
                                    throwable.printStackTrace();
                                });
                // Stored so onDestroyView can clear it together with any other pending requests.
                disposables.add(subscribe);
            } else {
                UITools.toastShowLong(getActivity(), "文章内容不能为空");
            }
        } else {
            UITools.toastShowLong(getActivity(), "标题长度为5-20个字");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker is closed without a choice, leaves the
        // current plate unchanged.
        if (data == null) return;
        if (requestCode == 10110) {
            //得到新 Activity 关闭后返回的数据
            plateId = data.getIntExtra("plate_id", 0);
            tvAdvisory.setText(data.getStringExtra("plate_name"));
        }
    }

    @Override
    public void onDestroyView() {
        // Requests added in sendMediaMsg are cleared when the view goes away, tying their lifetime
        // to this view.
        disposables.clear();
        super.onDestroyView();
    }
}
