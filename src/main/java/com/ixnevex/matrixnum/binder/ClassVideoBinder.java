/*
 * Binds a Matrixlist item to a video-style feed card whose cover fills the image area, along with
 * author logo, title, source name, time, counters and review status, and sets up the card's tap
 * actions. onBindViewHolder stores the item in the holder, and listeners made once in the holder's
 * constructor read that field when tapped, so a recycled holder always acts on its current item.
 * The more-menu dialog and its refresh go through the BinderViewCallBack passed in. userSelf is
 * forwarded to that dialog untouched.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tenma.ventures.bean.utils.TMSharedPUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shared by all holders it creates, so viewCallBack and userSelf apply to every video card from
 * this instance.
 */
public class ClassVideoBinder extends ItemViewBinder<Matrixlist, ClassVideoBinder.VideoViewHolder> {
    /**
     * Reports the per-matrix state for the dialog and takes the refresh request after it.
     */
    private BinderViewCallBack viewCallBack;
    private int userSelf = 0;//是否是本人

    public ClassVideoBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    /**
     * 必须实现，创建ViewHolder
     */
    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is needed for the layout params, while attachToRoot stays false because
        // RecyclerView attaches the view itself.
        return new VideoViewHolder(inflater.inflate(R.layout.matrix_item_class_video, parent, false));
    }

    /**
     * 必须实现，绑定数据
     */
    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull Matrixlist data) {
        // Fires on every bind, so re-showing a recycled item reports its plate again.
        Track.showItem(data.plate_id);
        // Stored so the constructor's listeners see the item bound now rather than whichever item
        // the holder first showed.
        holder.matrixlist = data;
        // The cover is always loaded, never hidden, unlike the right-image card.
        if (!TextUtils.isEmpty(data.thumbnail)) {
            GlideUtils.loadCenCrop(holder.itemView.getContext(), data.thumbnail, holder.image_video);
        } else {
            // With no thumbnail, data.url itself is given to the image loader as the cover source.
            GlideUtils.loadCenCrop(holder.itemView.getContext(), data.url, holder.image_video);
        }
        GlideUtils.loadCircleImage(holder.itemView.getContext(), data.matrix_logo, holder.iv_icon);
        // Both conditions are required; identify 1 with an empty typeIcon still hides the badge,
        // and the else keeps a recycled badge from lingering.
        if (data.identify == 1 && !TextUtils.isEmpty(data.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), data.typeIcon, holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        } else {
            holder.image_identify.setVisibility(View.GONE);
        }
        holder.start_time.setText(data.create_time);
        holder.text_from.setText(data.matrix_name);
        holder.tv_title.setText(data.title);
        holder.text_msg.setText(String.valueOf(data.comment_num));
        // One combined figure, e.g. share_num 4 plus forward_num 1 shows "5".
        holder.text_share.setText(String.valueOf(data.share_num + data.forward_num));
        holder.text_collection.setText(String.valueOf(data.like_num));
        // A global flag, not a per-item field: only the value 1 shows the statistics row.
        if (ServerConfig.showStatistics == 1) {
            holder.linearStatistics.setVisibility(View.VISIBLE);
        } else {
            holder.linearStatistics.setVisibility(View.GONE);
        }
        // Status 1 gives the amber pending label without the warning icon, 3 gives the red
        // returned label with it, and any other status hides both.
        if (data.status == 1) {
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        } else if (data.status == 3) {
            holder.content_state.setText("审核退回");
            holder.content_state.setTextColor(Color.parseColor("#FF4F4F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.VISIBLE);
        } else {
            holder.content_state.setVisibility(View.GONE);
            holder.image_caveat.setVisibility(View.GONE);
        }

    }

    /**
     * 内容展示类
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_video, image_more, iv_icon, image_identify, image_caveat;
        private TextView start_time, text_from, tv_title, text_msg, text_share, text_collection, content_state;
        /**
         * Null until the first bind; the listeners read it at tap time.
         */
        private Matrixlist matrixlist;
        private LinearLayout linearStatistics;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            image_video = itemView.findViewById(R.id.image_video);
            image_more = itemView.findViewById(R.id.image_more);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            start_time = itemView.findViewById(R.id.start_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            text_msg = itemView.findViewById(R.id.text_msg);
            text_share = itemView.findViewById(R.id.text_share);
            text_collection = itemView.findViewById(R.id.text_collection);
            text_from = itemView.findViewById(R.id.text_from);
            linearStatistics = itemView.findViewById(R.id.linear_statistics);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            // Coloured once per holder from the stored theme string; an invalid colour string
            // makes Color.parseColor throw IllegalArgumentException.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));

            // The state handed to the dialog is taken from the callback at tap time, next to the
            // item's ids, type and userSelf.
            image_more.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                DialogUtils.getInstance().showDialog(itemView.getContext(),
                        matrixlist.matrix_id, ServerConfig.getUserId(itemView.getContext()),
                        matrixlist.type,
                        matrixlist.plate_id,
                        userSelf, viewCallBack.getState(matrixlist.matrix_id),
                        new ViewMsgCallBack() {
                            @Override
                            public void onRefresh() {
                                // The state is fetched again when the dialog refreshes and
                                // inverted: 0 becomes 1, and any non-zero value becomes 0.
                                viewCallBack.onRefreshView(viewCallBack.getState(matrixlist.matrix_id) == 0 ? 1 : 0);
                            }
                        });
            });
            // Opens the personal page with only the matrix id as an extra.
            iv_icon.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixlist.matrix_id);
                itemView.getContext().startActivity(intent);
            });
            // Child views with their own listeners consume their taps, so this covers the rest of
            // the card and passes the whole bound item on.
            itemView.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                JumpUtils.Jump2Details(itemView.getContext(), matrixlist);
            });
            // Every status makes the label clickable, but only status 3 shows the note dialog;
            // other taps are only tracked.
            content_state.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                if (matrixlist.status == 3) {
                    new ContentStateDialog().showDialog(matrixlist.note, itemView.getContext());
                }
            });
        }
    }

}
