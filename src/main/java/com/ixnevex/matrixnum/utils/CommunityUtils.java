package com.ixnevex.matrixnum.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.network.Api;
import com.tenma.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Like, share and the large image view of one community post.
 */
public class CommunityUtils {

    public interface MicPraiseCallBack {
        void onLike(String headPic);

        void onDisLike(String headPic);
    }

    private final MicInfos micInfos;
    private final Context context;

    public CommunityUtils(MicInfos micInfos, Context context) {
        this.micInfos = micInfos;
        this.context = context;
    }

    /**
     * Likes the post, or takes the like back, as the server decides; needs a signed-in user. The
     * heart shows the new state and the callback gets the user's head picture.
     */
    public void micPraise(ImageView imageLike, MicPraiseCallBack callBack) {
        TMUser user = UITools.toLogin(context);
        if (user == null) return;
        Api.getInstance().service.likeMic(micInfos.id, user.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    micInfos.isLike = result.isLike;
                    imageLike.setImageResource(result.isLike == 1 ? R.mipmap.ic_matrix_iv_heart_like : R.mipmap.matrix_media_iv_heart);
                    if (result.isLike == 1) {
                        callBack.onLike(user.getHead_pic());
                    } else {
                        callBack.onDisLike(user.getHead_pic());
                    }
                }, throwable -> UITools.toastShowLong(context, throwable.getMessage()));
    }

    /**
     * Offers the post's text to the apps the system share sheet lists.
     */
    public void shareMic() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, micInfos.content);
        context.startActivity(Intent.createChooser(send, "分享到"));
    }

    /**
     * Shows image index of urls (null: the post's own images) full screen; a tap closes it.
     */
    public void showImageBigView(View view, String[] urls, int index) {
        String[] images = urls != null ? urls : micInfos.img.split(",");
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Glide.with(context).load(images[index]).into(image);
        dialog.show();
    }
}
