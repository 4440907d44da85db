/*
 * Shows short videos as a two-column waterfall grid, one card per VideoItem, sizing each cover
 * from the video's own width and height. The constructor fixes the column width and the
 * rounded-corner Glide options, and onBindViewHolder uses both to work out a cover height, which
 * it stores back on the item for later binds. Each bind also fills the author icon, play count,
 * location, title and review badge, and attaches click handlers. The handlers open a topic screen
 * or the short-video list; the list jump carries the page number last passed to setmPage.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.RoundedCornersTransform;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * description:瀑布流
 */
public class ShortWaterAdapter extends RecyclerView.Adapter<ShortWaterAdapter.WaterViewHolder> {

    /**
     * Kept and used for inflation, Glide loads, starting activities and the display width lookup.
     */
    private Context mContext;
    private List<VideoItem> videoItems = new ArrayList<>();
    private RoundedCornersTransform transform;
    private RequestOptions requestOptions;
    private int itemWidth;
    private int mediaCls, type, matrixId;
    private int mPage = 1;

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * The list is held as passed rather than copied, so the caller's later changes show up only
     * after a notify call; a null list makes getItemCount throw.
     */
    public ShortWaterAdapter(Context context, List<VideoItem> data, int mediaCls, int type, int matrixId) {

        mContext = context;
        videoItems = data;
        this.mediaCls = mediaCls;
        this.type = type;
        this.matrixId = matrixId;
        // Rounds only the top corners, so the image meets the text below the cover without a gap.
        transform = new RoundedCornersTransform(mContext, UITools.dip2px(mContext, 16), RoundedCornersTransform.CornerType.TOP);
        requestOptions = new RequestOptions().transform(transform);
        // Half of the display width, less the dip2px(24) margin; e.g. 1080 px wide with dip2px
        // returning 72 gives (1080 - 72) / 2 = 504.
        itemWidth = (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - UITools.dip2px(mContext, 24)) / 2;
    }

    @NonNull
    @Override
    public WaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        return new WaterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_matrix_short_water, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WaterViewHolder holder, int position) {

        final VideoItem item = videoItems.get(position);

        // A null entry returns before any view is set, so none of the steps below run for it.
        if (item == null) return;

        // Runs on every bind, so a card that scrolls off and back is reported again.
        Track.showItem(item.getId());

        int coverHeight;
        if (!TextUtils.isEmpty(item.getVideo_width()) && !TextUtils.isEmpty(item.getVideo_height())) {
            // Runs only for non-empty strings, but text that is not a number, blanks included,
            // throws NumberFormatException here.
            double width = Double.parseDouble(item.getVideo_width());
            double videoHeight = Double.parseDouble(item.getVideo_height());
            // The height is worked out once and kept on the item; setting coverHeight back to 0
            // makes the next bind work it out again.
            if (item.coverHeight == 0) {
                // landscape videos get a 16:9 cover, everything else 9:16
                double ratio = (width > videoHeight) ? 16.0 / 9.0 : 9.0 / 16.0;
                // With itemWidth 504, a landscape video gives 504 / 1.777… = 283 and any other,
                // square included, gives 504 / 0.5625 = 896.
                coverHeight = (int) (itemWidth / ratio);
                item.coverHeight = coverHeight;
            } else {
                coverHeight = item.coverHeight;
            }
        } else {
            if (item.coverHeight == 0) {
                // With no dimensions the cover falls back to landscape, e.g. 283 for a 504 px
                // column.
                coverHeight = (int) (itemWidth / (16.0 / 9.0));
                item.coverHeight = coverHeight;
            } else {
                coverHeight = item.coverHeight;
            }
        }
        ViewGroup.LayoutParams layoutParams = holder.frameLayout.getLayoutParams();
        layoutParams.height = coverHeight;
        holder.frameLayout.setLayoutParams(layoutParams);
        // Only the taller covers get the rounded-corner options; a landscape cover (width above
        // height) loads without them.
        if (itemWidth > coverHeight) {
            Glide.with(mContext).load(item.getVideo_img()).into(holder.ivCover);
        } else {
            Glide.with(mContext).load(item.getVideo_img()).apply(requestOptions).into(holder.ivCover);
        }
        GlideUtils.loadCircleImage(mContext, item.getMatrix_img(), holder.ivUserIcon);
        // The count is joined straight to a fixed suffix, so a null count shows as the text
        // "null".
        holder.tvPlayNum.setText(item.getScan_num() + "次播放");

        if (!TextUtils.isEmpty(item.getPosition())) {
            holder.tvAddress.setText(item.getPosition());
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTopic_name())) {
            holder.tvTitle.setText(UITools.getSpannableString(mContext, item.getName(), item.getTopic_name()));
            // Setting a listener makes the title clickable, so a tap here is taken by the title
            // and does not open the row.
            holder.tvTitle.setOnClickListener(v -> {
                AutoTrackerAgent.onViewClick(v);
                // When mediaCls is 2 the title tap is only tracked and opens nothing.
                if (mediaCls != 2) {
                    Intent intent = new Intent(mContext, ShortClassActivity.class);
                    intent.putExtra("class_type", "topic");
                    intent.putExtra("id", item.getTopic_id());
                    intent.putExtra("title", item.getTopic_name());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tvTitle.setText(item.getName());
            // A recycled row drops the topic link, so a tap on the title reaches the row again.
            holder.tvTitle.setOnClickListener(null);
            holder.tvTitle.setClickable(false);
        }

        // Set on every bind so the captured item always matches the current position.
        holder.itemView.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            openShortList(item, v);
        });

        // Only rejected content (status 3) opens the dialog with the review note; other taps are
        // just tracked.
        holder.content_state.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            if(item.getStatus() == 3){
                new ContentStateDialog().showDialog(item.getNote(), holder.itemView.getContext());
            }
        });
        // Status 1 shows a pending label in orange and status 3 a returned label in red plus the
        // warning icon; every other status hides both.
        if (item.getStatus() == 1) {
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        } else if (item.getStatus() == 3) {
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
     * The view is not used; the jump sends the item id, the three constructor values and whatever
     * page setmPage last set.
     */
    final void openShortList(VideoItem item, View v) {
        JumpUtils.Jump2ShortList(mContext, item.getId(), mediaCls, type, matrixId, mPage);
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; the outer class
     * reads its private views directly.
     */
    class WaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvPlayNum;
        private ImageView ivUserIcon, image_caveat;
        private TextView tvAddress;
        private TextView tvTitle, content_state;
        private FrameLayout frameLayout;

        public WaterViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.image_cover);
            tvPlayNum = itemView.findViewById(R.id.play_num);
            ivUserIcon = itemView.findViewById(R.id.image_user_icon);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frameLayout = itemView.findViewById(R.id.frame_image_bg);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);
        }
    }
}
