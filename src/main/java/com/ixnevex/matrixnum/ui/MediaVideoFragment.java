/*
 * Posts a local video with a title, a synopsis and three 0/1 flags. The video path arrives in the
 * "url_path" argument; a thumbnail is taken from it and saved as a cover file. Title and synopsis
 * are edited in one reused bottom dialog, which hintType points at the right text view. On send,
 * the video and the cover, if present, are uploaded separately. Each finished upload replaces its
 * generated file name in fileMap with the returned URL and calls postVideo, which sends addVideo
 * only once every needed entry holds a URL. The cover file is deleted after a successful post.
 */
package com.ixnevex.matrixnum.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tenma.ventures.base.TMFragment;
import com.tenma.ventures.bean.TMUser;
import com.tenma.ventures.bean.utils.TMSharedPUtil;
import com.tenma.ventures.devkit.oss.OnUploadListener;
import com.tenma.ventures.devkit.oss.Uploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaVideoFragment extends TMFragment {

    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvSynopsis;
    private EditText editInput;
    private Button btnPost;
    private ImageView ivCover;
    /**
     * 1 means the dialog edits the title and 2 the synopsis. The click listeners set it before
     * showDialogs, and the confirm button reads it again when pressed.
     */
    private int hintType = 1;

    private String videoPath = "";
    private String coverPath = "";
    private Disposables disposables = new Disposables();

    private PostMediaActivity activity;
    private GetUploaderConfig uploaderConfig;
    private Uploader mUploader;
    /**
     * Keys are "video" and "img". Each value first holds the generated upload name and is swapped
     * for the server URL when that upload completes.
     */
    private Map<String, String> fileMap = new HashMap<>(); //保存服务器返回文件地址
    private Map<String, String> typeMap = new HashMap<>(); //保存上传文件地址

    private CheckBox allowComm;
    private CheckBox commNeedCheck;
    private CheckBox original;

    private int isCheckComm = 0; //评论是否需要审核
    private int isComment = 0; //评论是否开启
    private int isOriginal = 0; //是否原创 ,0非原创, 1 原创

    /**
     * The given content is stored under "url_path" and read back in onViewCreated as the video
     * path.
     */
    public static MediaVideoFragment newInstance(String content) {
        MediaVideoFragment mediaFragment = new MediaVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_path", content);
        mediaFragment.setArguments(bundle);
        return mediaFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.matrix_video_media,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ivCover = view.findViewById(R.id.image_cover);
        tvTitle = view.findViewById(R.id.tv_video_title);
        tvSynopsis = view.findViewById(R.id.tv_video_synopsis);
        btnPost = view.findViewById(R.id.btn_post);
        allowComm = view.findViewById(R.id.allow_comm);
        commNeedCheck = view.findViewById(R.id.comm_need_check);
        original = view.findViewById(R.id.original);

        Bundle bundle = getArguments();
        if (bundle != null) {
            videoPath = bundle.getString("url_path");
            Glide.with(getActivity()).load(videoPath).into(ivCover);

            // With an empty path no thumbnail is made and coverPath stays "", so only the video is
            // uploaded later.
            if (!TextUtils.isEmpty(videoPath)) {
                //取视频缩略图
                Bitmap bitmap = UITools.getVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                //保存缩略图作为封面
                coverPath = UITools.saveImageToGallery(getActivity(), bitmap, "video");
            }
        }
        uploaderConfig = new GetUploaderConfig(getActivity());
        // The cast requires the host to be a PostMediaActivity.
        activity = (PostMediaActivity) getActivity();

        tvTitle.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            String oldText = tvTitle.getText().toString().trim();
            // hintType must be set before showDialogs, because both building the dialog and
            // confirming it branch on it.
            hintType = 1;
            showDialogs(oldText);
        });

        tvSynopsis.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            String oldText = tvSynopsis.getText().toString().trim();
            hintType = 2;
            showDialogs(oldText);
        });

        btnPost.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            sendMediaMsg();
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

    private void showDialogs(String oldText) {
        // The dialog is built once and reused. On the first opening oldText is not placed in the
        // field; later openings fill it or reset the hint instead.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.matrix_base_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.matrix_media_dialog_input_video, null);
            editInput = view.findViewById(R.id.edit_input);
            TextView tvSure = view.findViewById(R.id.tv_sure);
            if (hintType == 1) {
                editInput.setHint(getString(R.string.matrix_video_dialog_edit_title));
            } else {
                editInput.setHint(getString(R.string.matrix_video_dialog_edit_synopsis));
            }

            tvSure.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                String input = editInput.getText().toString().trim();
                // Only the title drives the post button colour: a non-empty title sets "#E54749"
                // and an empty one "#F4B8B8".
                if (hintType == 1) {
                    tvTitle.setText(input);

                    if (!TextUtils.isEmpty(input)) {
                        setBtnPostBg("#E54749");
                    } else {
                        setBtnPostBg("#F4B8B8");
                    }
                } else {
                    tvSynopsis.setText(input);
                }
                // The field is emptied so the next opening starts blank unless oldText refills it.
                editInput.setText(null);
                dialog.dismiss();
            });

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Pins the dialog to the bottom edge, full width, with a transparent window background
            // so only the inflated layout shows.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // A non-empty oldText fills the field in both cases; an empty one switches the hint to
            // match the current target.
            if (!TextUtils.isEmpty(oldText)) {
                if (hintType == 1) {
                    editInput.setText(oldText);
                } else {
                    editInput.setText(oldText);
                }
            } else {
                if (hintType == 1) {
                    editInput.setHint(getString(R.string.matrix_video_dialog_edit_title));
                } else {
                    editInput.setHint(getString(R.string.matrix_video_dialog_edit_synopsis));
                }
            }
        }
        dialog.show();
    }

    private void setBtnPostBg(String color) {
        // mutate lets this background change without altering other views sharing the drawable's
        // state. The cast requires the button background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable)btnPost.getBackground().mutate();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UITools.dip2px(getContext(), 8.0F));
        drawable.setColor(Color.parseColor(color));
        btnPost.setBackground(drawable);
    }

    /**
     * Returns silently when no user is stored. Otherwise the title, the video path and the
     * uploader are checked in that order, each with its own toast.
     */
    public void sendMediaMsg() {
        TMUser user = TMSharedPUtil.getTMUser(getActivity());
        if (user == null) return;
        final String title = tvTitle.getText().toString().trim();
        final String synopsis = tvSynopsis.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(videoPath)) {
                mUploader = uploaderConfig.getUploader();
                if (mUploader != null) {

                    // The fixed keys are overwritten on every send, so a repeated send uploads the
                    // same two paths again.
                    typeMap.put("video", videoPath);
                    typeMap.put("img", coverPath);
                    activity.progressBarShow(true);

                    // One upload starts per non-empty entry, so an empty cover is skipped. HashMap
                    // order is unspecified, so either upload may start or finish first.
                    for (Map.Entry<String, String> entry : typeMap.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        // The name is the current time in milliseconds followed by the member id
                        // and the entry key, so 1234, 42 and "img" give "123442img".
                        String fileName = "" + System.currentTimeMillis() + user.getMember_id() + entry.getKey();
                        // The generated name is recorded so the completion callback can match the
                        // returned URL against it.
                        fileMap.put(entry.getKey(), fileName);
                        mUploader.upload(fileName, entry.getValue(), new OnUploadListener() {
                            @Override
                            public void uploadComplete(String url) {
                                // The screen was left while uploading: nothing is posted.
                                if (getActivity() == null) return;
                                //上传成功后返回一个服务器地址
                                for (Map.Entry<String, String> fileEntry : fileMap.entrySet()) {
                                    // Matching is by substring: a URL containing "123442img"
                                    // updates the "img" entry.
                                    if (url.contains(fileEntry.getValue())) {
                                        fileEntry.setValue(url);
                                    }
                                }

                                // Called after every completion; postVideo decides whether all
                                // uploads have finished.
                                postVideo(title, synopsis);
                            }
                            @Override
                            public void uploadFail(String message) {
                                Log.e("Create", message);
                                // A failed upload only hides the progress bar and logs the
                                // message, leaving the unfinished entry as a file name.
                                activity.progressBarShow(false);
                            }
                            @Override
                            public void updateProgress(int percent) {

                            }
                        });
                    }

                } else {
                    UITools.toastShowLong(getActivity(), "上传失败");
                }
            } else {
                UITools.toastShowLong(getActivity(), "请先选择视频");
            }
        } else {
            UITools.toastShowLong(getActivity(), "请输入标题");
        }
    }

    private void postVideo(String title, String synopsis) {
        // With a cover, posting waits until both "img" and "video" hold URLs containing "http",
        // which happens on the second completion. Without a cover, the single video completion
        // posts directly.
        if (!TextUtils.isEmpty(coverPath)) {
            if (!TextUtils.isEmpty(fileMap.get("img")) && fileMap.get("img").contains("http") &&
                    fileMap.get("video").contains("http")) {
                post(title, synopsis);
            }
        } else {
            post(title, synopsis);
        }
    }

    private void post(String title, String synopsis) {
        // addVideo takes the flags in the order isComment, isCheckComm, isOriginal, which differs
        // from the field order used in the article screen.
        Disposable subscribe = Api.getInstance().service.addVideo(ServerConfig.getUserId(getActivity()),
                title, fileMap.get("img"), fileMap.get("video"), synopsis, isComment, isCheckComm, isOriginal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                            activity.progressBarShow(false);
                            UITools.toastShowLong(getActivity(), baseResult.message);
                            getActivity().finish();
                            // The saved thumbnail is removed only after a successful post, so a
                            // failed post keeps it available for a retry.
                            File file = new File(coverPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        },
                        throwable -> {
                            activity.progressBarShow(false);
                            UITools.toastShowLong(getActivity(), throwable.getMessage());
                            throwable.printStackTrace();
                        });
        disposables.add(subscribe);
    }

    @Override
    public void onDestroyView() {
        // Clears pending post requests when the view is destroyed, tying them to the view's
        // lifetime.
        disposables.clear();
        super.onDestroyView();
    }

}
