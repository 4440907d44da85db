/*
 * Binds a Matrixlist entry into a feed row with up to three images, for a multitype RecyclerView
 * adapter. onCreateViewHolder inflates the row, and the ThreeImgViewHolder constructor looks up
 * its views and attaches click listeners once. onBindViewHolder then fills those views for each
 * item and stores the item on the holder, which is what the listeners read when tapped. The
 * BinderViewCallBack and userSelf given to the constructor are shared by every holder this binder
 * creates and go to the more-options dialog and its refresh callback.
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

public class ClassImgTBinder extends ItemViewBinder<Matrixlist, ClassImgTBinder.ThreeImgViewHolder> {
    private BinderViewCallBack viewCallBack;
    /**
     * Only forwarded to DialogUtils.showDialog; nothing else in this class reads it.
     */
    private int userSelf = 0;


    public ClassImgTBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected ThreeImgViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.matrix_item_three_img, parent, false);
        return new ThreeImgViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThreeImgViewHolder holder, @NonNull Matrixlist item) {

        // Runs on every bind, so a row scrolled off and back into view reports its plate_id again.
        Track.showItem(item.plate_id);
        // Must be set on every bind because holders are recycled and their listeners, built once
        // in the constructor, act on whichever item was bound last.
        holder.matrixlist = item;

        // Recycled rows keep old visibility, so both branches set it explicitly; a null or empty
        // thumbnail hides the whole image strip.
        if (TextUtils.isEmpty(item.thumbnail)) {
            holder.linear_image.setVisibility(View.GONE);
        } else {
            holder.linear_image.setVisibility(View.VISIBLE);
            // thumbnail holds comma-separated URLs, e.g. "a,b" gives two entries.
            String[] imgs = item.thumbnail.split(",");

            GlideUtils.loadCornerImage(holder.itemView.getContext(), imgs[0], holder.image1);
            // image2 gets the second entry when there is one, otherwise an empty string; for "a,b"
            // image1 loads a, image2 loads b and image3 gets "".
            GlideUtils.loadCornerImage(holder.itemView.getContext(),  imgs.length > 1 ? imgs[1] : "", holder.image2);
            // image3 gets the third entry when there are three or more; fewer pass "" to it.
            if (imgs.length >= 3) {
                GlideUtils.loadCornerImage(holder.itemView.getContext(), imgs[2], holder.image3);
            } else {
                GlideUtils.loadCornerImage(holder.itemView.getContext(),  "", holder.image3);
            }
        }
        GlideUtils.loadCircleImage(holder.itemView.getContext(), item.matrix_logo, holder.iv_icon);
        // The badge shows only when identify is 1 and typeIcon is non-empty; any other combination
        // hides it.
        if (item.identify == 1 && !TextUtils.isEmpty(item.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(),  item.typeIcon, holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        } else {
            holder.image_identify.setVisibility(View.GONE);
        }

        holder.start_time.setText(item.create_time);
        holder.text_from.setText(item.matrix_name);
        holder.tv_title.setText(item.title);
        // Counts go through String.valueOf because TextView.setText(int) would treat the number as
        // a string resource id.
        holder.text_msg.setText(String.valueOf(item.comment_num));
        // The share figure is share_num plus forward_num, e.g. 4 shares and 2 forwards display 6.
        holder.text_share.setText(String.valueOf(item.share_num + item.forward_num));
        holder.text_collection.setText(String.valueOf(item.like_num));

        // The static ServerConfig flag is read at bind time, so a change shows only on rows bound
        // afterwards.
        if (ServerConfig.showStatistics == 1) {
            holder.linearStatistics.setVisibility(View.VISIBLE);
        } else {
            holder.linearStatistics.setVisibility(View.GONE);
        }

        // Status 1 shows the pending label without the warning icon; status 3 shows the returned
        // label with the icon; every other status hides both.
        if (item.status == 1) {
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        } else if (item.status == 3) {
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
     * An inner class so its listeners can reach the binder's viewCallBack and userSelf.
     */
    class ThreeImgViewHolder extends RecyclerView.ViewHolder {

        private Matrixlist matrixlist;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image_more;
        private ImageView iv_icon;
        private ImageView image_identify;
        private LinearLayout linear_image;
        private TextView start_time;
        private TextView tv_title;
        private TextView text_msg;
        private TextView text_share;
        private TextView text_collection;
        private TextView text_from;
        private LinearLayout linearStatistics;
        private TextView content_state;
        private ImageView image_caveat;

        public ThreeImgViewHolder(@NonNull View itemView) {
            super(itemView);

            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            image_more = itemView.findViewById(R.id.image_more);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            linear_image = itemView.findViewById(R.id.linear_image);
            start_time = itemView.findViewById(R.id.start_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            text_msg = itemView.findViewById(R.id.text_msg);
            text_share = itemView.findViewById(R.id.text_share);
            text_collection = itemView.findViewById(R.id.text_collection);
            text_from = itemView.findViewById(R.id.text_from);
            // The theme color is applied once per holder here rather than on every bind.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
            linearStatistics = itemView.findViewById(R.id.linear_statistics);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            image_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    // Opens the more-options dialog with the bound item's ids and type, the
                    // current user id, userSelf and the state viewCallBack reports for matrix_id.
                    DialogUtils.getInstance().showDialog(itemView.getContext(), matrixlist.matrix_id, ServerConfig.getUserId(itemView.getContext()), matrixlist.type, matrixlist.plate_id, userSelf, viewCallBack.getState(matrixlist.matrix_id), new ViewMsgCallBack() {
                        @Override
                        public void onRefresh() {
                            // The state is read again when the dialog asks for a refresh, and the
                            // opposite value is sent: 0 becomes 1, any other state becomes 0.
                            viewCallBack.onRefreshView(viewCallBack.getState(matrixlist.matrix_id) == 0 ? 1 : 0);
                        }
                    });
                }
            });

            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                    intent.putExtra("matrix_id", matrixlist.matrix_id);
                    itemView.getContext().startActivity(intent);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    // A tap elsewhere on the row hands the whole bound item to JumpUtils to open
                    // its detail screen.
                    JumpUtils.Jump2Details(itemView.getContext(), matrixlist);
                }
            });

            content_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    // Only status 3 opens the note dialog, the same case in which onBindViewHolder
                    // shows the warning icon; tapping a status 1 label does nothing.
                    if (matrixlist.status == 3) {
                        new ContentStateDialog().showDialog(matrixlist.note, itemView.getContext());
                    }
                }
            });

        }
    }
}
