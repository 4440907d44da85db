/*
 * Binds a Matrixlist entry into a feed row with one center-cropped cover image, for a multitype
 * RecyclerView adapter. The LiveViewHolder constructor looks up views and attaches click listeners
 * once, and onBindViewHolder fills them for each item and stores the item on the holder so the
 * listeners act on the currently bound entry. A tap on the row opens a short-content list keyed by
 * plate_id instead of a detail page. The more-options, avatar and review-status taps work as in
 * the three-image row, using the viewCallBack and userSelf shared by all holders of this binder.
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

public class ClassLiveBinder extends ItemViewBinder<Matrixlist, ClassLiveBinder.LiveViewHolder> {

    private BinderViewCallBack viewCallBack;
    /**
     * Only forwarded to DialogUtils.showDialog; nothing else in this class reads it.
     */
    private int userSelf;

    public ClassLiveBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected LiveViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.matrix_item_class_live, parent, false);

        return new LiveViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull LiveViewHolder holder, @NonNull Matrixlist item) {
        // Runs on every bind, including when a recycled row is bound again.
        Track.showItem(item.plate_id);
        // Must be set on every bind, since the listeners created once in the constructor read this
        // field when tapped.
        holder.matrixlist = item;

        GlideUtils.loadCircleImage(holder.itemView.getContext(), item.matrix_logo, holder.iv_icon);
        // The whole thumbnail string is loaded as a single image, with no comma split and no empty
        // check.
        GlideUtils.loadCenCrop(holder.itemView.getContext(), item.thumbnail, holder.image_short);
        // The badge shows only when identify is 1 and typeIcon is non-empty; otherwise it is
        // hidden so a recycled row drops an old badge.
        if (item.identify == 1 && !TextUtils.isEmpty(item.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(),  item.typeIcon, holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        } else {
            holder.image_identify.setVisibility(View.GONE);
        }

        holder.start_time.setText(item.create_time);
        holder.text_from.setText(item.matrix_name);
        holder.tv_title.setText(item.title);
        // String.valueOf is needed because TextView.setText(int) would treat the count as a string
        // resource id.
        holder.text_msg.setText(String.valueOf(item.comment_num));
        // The share figure adds share_num and forward_num, e.g. 3 and 5 display 8.
        holder.text_share.setText(String.valueOf(item.share_num + item.forward_num));
        holder.text_collection.setText(String.valueOf(item.like_num));

        // The static ServerConfig flag is read at bind time, so only rows bound after a change
        // reflect it.
        if (ServerConfig.showStatistics == 1) {
            holder.linearStatistics.setVisibility(View.VISIBLE);
        } else {
            holder.linearStatistics.setVisibility(View.GONE);
        }

        // Status 1 shows the pending label without the warning icon, status 3 shows the returned
        // label with it, and any other status hides both; each branch sets both views because rows
        // are recycled.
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
    class LiveViewHolder extends RecyclerView.ViewHolder {
        private Matrixlist matrixlist;

        private ImageView iv_icon;
        private ImageView image_identify;
        private TextView text_from;
        private TextView start_time;
        private ImageView image_more;
        private TextView tv_title;
        private ImageView image_short;
        private TextView text_msg;
        private TextView text_share;
        private TextView text_collection;
        private LinearLayout linearStatistics;
        private TextView content_state;
        private ImageView image_caveat;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_icon = itemView.findViewById(R.id.iv_icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            text_from = itemView.findViewById(R.id.text_from);
            start_time = itemView.findViewById(R.id.start_time);
            image_more = itemView.findViewById(R.id.image_more);
            tv_title = itemView.findViewById(R.id.tv_title);
            image_short = itemView.findViewById(R.id.image_short);
            text_msg = itemView.findViewById(R.id.text_msg);
            text_share = itemView.findViewById(R.id.text_share);
            text_collection = itemView.findViewById(R.id.text_collection);
            linearStatistics = itemView.findViewById(R.id.linear_statistics);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            // Set once per holder after the lookups, using the theme color string from
            // TMSharedPUtil.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));

            image_more.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    // Opens the more-options dialog with the bound item's ids and type, the
                    // current user id, userSelf and the current state viewCallBack gives for
                    // matrix_id.
                    DialogUtils.getInstance().showDialog(itemView.getContext(), matrixlist.matrix_id, ServerConfig.getUserId(itemView.getContext()), matrixlist.type, matrixlist.plate_id, userSelf, viewCallBack.getState(matrixlist.matrix_id), new ViewMsgCallBack() {
                        @Override
                        public void onRefresh() {
                            // The state is read again at refresh time and its opposite is sent: a
                            // state of 0 becomes 1, anything else becomes 0.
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
                    // Passes plate_id in two argument positions along with the fixed values 9, 1
                    // and 1; the item itself is not handed over.
                    JumpUtils.Jump2ShortList(itemView.getContext(), matrixlist.plate_id, 9, 1, matrixlist.plate_id, 1);
                }
            });

            content_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    AutoTrackerAgent.onViewClick(v);
                    // The listener is attached on every row but acts only for status 3, when the
                    // note dialog opens; a status 1 label ignores taps.
                    if (matrixlist.status == 3) {
                        new ContentStateDialog().showDialog(matrixlist.note, itemView.getContext());
                    }
                }
            });
        }
    }
}
