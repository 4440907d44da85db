/*
 * Binds one Matrixlist item to an atlas card: a circular logo, an optional identity badge, time,
 * source name, title, counts, a review-status label and up to three corner-rounded thumbnails. The
 * thumbnails are taken from a comma-separated thumbnail string. onBindViewHolder fills the views
 * and stores the item in the holder. The listeners created once in the holder's constructor read
 * that stored item when tapped. The callback and userSelf flag given to the constructor feed only
 * the more-menu dialog, which gets the state from the callback and reports a flipped state on
 * refresh.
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
 * 图集的数据适配器
 */
public class ClassAtlasBinder extends ItemViewBinder<Matrixlist, ClassAtlasBinder.AtlasViewHolder> {
    /**
     * Passed unchanged into the more-menu dialog.
     */
    private int userSelf;
    private BinderViewCallBack viewCallBack;
    /**
     * Both arguments are kept for the holders' more-menu listener and are not used during binding.
     */
    public ClassAtlasBinder(BinderViewCallBack viewCallBack,int userSelf){
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected AtlasViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is not attached to the parent here (false), because RecyclerView attaches it
        // itself.
        return new AtlasViewHolder(inflater.inflate(R.layout.item_matrix_atlas_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AtlasViewHolder holder, @NonNull Matrixlist item) {
        // This runs on every bind, so rebinding the same row reports its plate_id again.
        Track.showItem(item.plate_id);
        // Listeners read this field when tapped, so it has to be reassigned on every bind for
        // recycled holders to act on the right item.
        holder.matrixlist = item;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), item.matrix_logo, holder.iv_icon);
        // The badge shows only for identify 1 with a non-empty typeIcon. Both branches set
        // visibility because recycled holders keep their previous state.
        if (item.identify == 1 && !TextUtils.isEmpty(item.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), item.typeIcon, holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        } else {
            holder.image_identify.setVisibility(View.GONE);
        }
        holder.start_time.setText(item.create_time);
        holder.text_from.setText(item.matrix_name);
        holder.tv_title.setText(item.title);
        holder.start_time.setText(item.create_time);
        holder.text_msg.setText(String.valueOf(item.comment_num));
        // Shares and forwards are combined: share_num 4 and forward_num 1 display "5".
        holder.text_share.setText(String.valueOf(item.share_num+item.forward_num));
        holder.text_collection.setText(String.valueOf(item.like_num));
        // A static flag read at each bind, so rows already on screen change only when they are
        // rebound.
        if (ServerConfig.showStatistics == 1) {
            holder.linearStatistics.setVisibility(View.VISIBLE);
        } else {
            holder.linearStatistics.setVisibility(View.GONE);
        }

        // A null thumbnail hides the whole image row. Otherwise the row is shown and filled from
        // the split string.
        if (item.thumbnail == null) {
            holder.linear_image.setVisibility(View.GONE);
        } else {
            holder.linear_image.setVisibility(View.VISIBLE);
            // Splits on commas, so "a.jpg,b.jpg" gives two entries and takes the two-image branch.
            String[] images = item.thumbnail.split(",");
            // With one image, image2 and image3 become INVISIBLE rather than GONE, so they keep
            // their space in the row.
            if (images.length == 1) {
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[0], holder.image1);
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            } else if (images.length == 2) {
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[0], holder.image1);
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[1], holder.image2);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);

            } else if (images.length == 3) {
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[0], holder.image1);
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[1], holder.image2);
                GlideUtils.loadCornerImage(holder.itemView.getContext(), images[2], holder.image3);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            }

        }
        // Status 1 shows the pending-review label without the warning icon. Status 3 shows the
        // returned label with the icon. Any other value hides both.
        if (item.status == 1) {
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        }else if (item.status == 3) {
            holder.content_state.setText("审核退回");
            holder.content_state.setTextColor(Color.parseColor("#FF4F4F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.VISIBLE);
        }else {
            holder.content_state.setVisibility(View.GONE);
            holder.image_caveat.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the card's views and the currently bound item. Its listeners are attached once and
     * reused across binds.
     */
    class AtlasViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView image_identify;
        /**
         * Assigned by onBindViewHolder and null until the first bind.
         */
        private Matrixlist matrixlist;
        private TextView text_from;
        private TextView start_time;
        private ImageView image_more;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout linear_image;
        private TextView tv_title;
        private TextView text_collection;
        private TextView text_msg;
        private TextView text_share;
        private LinearLayout linearStatistics;
        private TextView content_state;
        private ImageView image_caveat;

        public AtlasViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            image_identify = view.findViewById(R.id.image_identify);
            text_from = view.findViewById(R.id.text_from);
            start_time = view.findViewById(R.id.start_time);
            image_more = view.findViewById(R.id.image_more);
            tv_title= view.findViewById(R.id.tv_title);
            text_collection= view.findViewById(R.id.text_collection);
            text_msg= view.findViewById(R.id.text_msg);
            text_share= view.findViewById(R.id.text_share);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            linear_image = view.findViewById(R.id.linear_image);

            linearStatistics = view.findViewById(R.id.linear_statistics);
            // The theme color is read once per holder, so existing holders keep the color from
            // when they were created.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(view.getContext())));
            content_state = view.findViewById(R.id.content_state);
            image_caveat = view.findViewById(R.id.image_caveat);
            // Tapping anywhere else on the card opens the item's details using the bound item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    JumpUtils.Jump2Details(view.getContext(), matrixlist);

                }
            });
            image_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The dialog receives the state the callback holds at tap time, not a value
                    // stored on the item.
                    DialogUtils.getInstance().showDialog(view.getContext(), matrixlist.matrix_id,
                            ServerConfig.getUserId(view.getContext()), matrixlist.type,
                            matrixlist.plate_id, userSelf,viewCallBack.getState(matrixlist.matrix_id),
                            new ViewMsgCallBack() {
                                @Override
                                public void onRefresh() {
                                    // Sends back the opposite of the current state: 0 becomes 1,
                                    // and any other value becomes 0.
                                    viewCallBack.onRefreshView(viewCallBack.getState(matrixlist.matrix_id)==0?1:0);
                                }
                            });
                }
            });

            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Opens the personal page for this item's matrix_id under the "matrix_id"
                    // extra.
                    Intent intent = new Intent(view.getContext(), PersonalMatrixActivity.class);
                    intent.putExtra("matrix_id", matrixlist.matrix_id);
                    view.getContext().startActivity(intent);
                }
            });
            content_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Only a returned item (status 3) opens the dialog showing its note. Other
                    // statuses just record the click.
                    if (matrixlist.status == 3) {
                        new ContentStateDialog().showDialog(matrixlist.note, view.getContext());
                    }
                }
            });
        }
    }
}
