/*
 * Binds question-and-answer entries from Matrixlist items into rows of a RecyclerView list built
 * on the MultiType ItemViewBinder. The binder holds a callback plus two settings (userSelf and
 * matrixId) that decide per row whether the answer button is shown and what the "more" dialog
 * receives. onBindViewHolder fills text, images and visibility from the item and stores the item
 * on the holder. The holder's click listeners, wired once in its constructor, read that stored
 * item when tapped. They open detail pages, the matrix profile, the reply screen, the "more"
 * dialog or the review-note dialog.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tenma.ventures.bean.utils.TMSharedPUtil;

import me.drakeet.multitype.ItemViewBinder;

public class QaListBinder extends ItemViewBinder<Matrixlist, QaListBinder.QaViewHolder>{

    /**
     * Called from the "more" dialog flow: getState is read with the row's matrix_id, and
     * onRefreshView receives the toggled value when the dialog reports a refresh.
     */
    private BinderViewCallBack viewCallBack;
    /**
     * Compared with 1 to show the answer button, and also passed into the "more" dialog.
     */
    private int userSelf;
    /**
     * Matched against each item's matrix_id; only rows with an equal id can show the answer
     * button.
     */
    private int matrixId;

    public QaListBinder(BinderViewCallBack viewCallBack,int userSelf,int matrixId){
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
        this.matrixId = matrixId;
    }

    @NonNull
    @Override
    protected QaViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent
        // while the parent's layout params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_qa_list, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull QaViewHolder holder, @NonNull Matrixlist matrixlist) {

        // Runs on every bind, so a row scrolled back into view calls Track.showItem again with the
        // same plate_id.
        Track.showItem(matrixlist.plate_id);

        // Must be set on each bind, because the listeners created in the holder's constructor read
        // this field at click time and so act on whichever item was bound last.
        holder.matrixlist = matrixlist;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),matrixlist.matrix_logo,holder.matrix_logo);
        GlideUtils.loadCornerImage(holder.itemView.getContext(),matrixlist.thumbnail,holder.image_thumbnail);
        // The identity badge needs both identify equal to 1 and a non-empty icon; either failing
        // hides it, which also clears a badge left from a recycled row.
        if(matrixlist.identify==1 && !TextUtils.isEmpty(matrixlist.typeIcon)){
            GlideUtils.loadCircleImage(holder.itemView.getContext(),matrixlist.typeIcon,holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        }else {
            holder.image_identify.setVisibility(View.GONE);
        }
        holder.text_from.setText(matrixlist.matrix_name);
        holder.text_question.setText(matrixlist.title);
        holder.tv_time.setText(matrixlist.create_time);
        // Shown count is the sum of two fields, e.g. share_num 4 and forward_num 2 display as "6".
        holder.text_share.setText(String.valueOf(matrixlist.share_num + matrixlist.forward_num));
        holder.text_msg.setText(String.valueOf(matrixlist.comment_num));
        holder.text_like.setText(String.valueOf(matrixlist.like_num));
        //回答详情
        if(!TextUtils.isEmpty(matrixlist.answer)){
            // The three-character marker is prepended to the answer text so it can be colored
            // separately from the answer itself.
            SpannableString spannableString = new SpannableString("【答】"+matrixlist.answer);
            // The span covers indexes 0 to 3, exactly the marker's three characters. Exclusive
            // bounds keep text inserted at either edge from taking the color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_answer.setText(spannableString);


            holder.tv_answer.setVisibility(View.VISIBLE);
        }else{
            holder.tv_answer.setVisibility(View.GONE);
        }
        //回答按钮显示
        if(userSelf==1 && matrixId==matrixlist.matrix_id){
                // Visible only when userSelf is 1 and this row's matrix_id equals the binder's
                // matrixId; for example userSelf 1, matrixId 7 and an item with matrix_id 9 keeps
                // the button hidden.
                holder.frame_answer.setVisibility(View.VISIBLE);
        }else{
            holder.frame_answer.setVisibility(View.GONE);
        }
        //统计栏显示
        if(ServerConfig.showStatistics==1){
            // Read from the static ServerConfig.showStatistics on every bind, so a change to that
            // value applies to rows as they are rebound.
            holder.linearStatistics.setVisibility(View.VISIBLE);
        }else{
            holder.linearStatistics.setVisibility(View.GONE);
        }
        //1待审核、3审核退回
        if(matrixlist.status == 1){
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        }else if(matrixlist.status == 3){
            holder.content_state.setText("审核退回");
            holder.content_state.setTextColor(Color.parseColor("#FF4F4F"));
            holder.content_state.setVisibility(View.VISIBLE);
            // The warning icon appears only for status 3, the same case in which tapping the
            // status label opens the note dialog.
            holder.image_caveat.setVisibility(View.VISIBLE);
        }else{
            // Any status other than 1 or 3 hides both views, so recycled rows don't keep a stale
            // label.
            holder.content_state.setVisibility(View.GONE);
            holder.image_caveat.setVisibility(View.GONE);
        }

    }

    /**
     * Inner (non-static) class so its listeners can reach the binder's userSelf and viewCallBack.
     */
    class QaViewHolder extends RecyclerView.ViewHolder {


        private ImageView matrix_logo;
        private ImageView image_identify;
        private ImageView image_thumbnail;
        private ImageView image_more;     //更多
        private TextView text_from;     //来源
        private TextView text_question;  //问题
        private TextView tv_time;
        private TextView text_share;      //分享次数
        private TextView text_msg;  //评论次数
        private TextView text_like;   //点赞次数
        private TextView tv_answer;  //回答详情
        private LinearLayout linearStatistics;   //统计

        private FrameLayout frame_answer;   //回答
        private TextView text_answer;
        //是否审核通过
        private TextView content_state;
        private ImageView image_caveat;
        /**
         * Null until the first bind; the listeners depend on it having been set by
         * onBindViewHolder.
         */
        private Matrixlist matrixlist;

        public QaViewHolder(View itemView) {
            super(itemView);

            matrix_logo = itemView.findViewById(R.id.iv_icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            image_thumbnail = itemView.findViewById(R.id.image_thumbnail);
            image_more = itemView.findViewById(R.id.image_more);
            text_from = itemView.findViewById(R.id.text_from);
            text_question = itemView.findViewById(R.id.text_question);
            tv_time = itemView.findViewById(R.id.start_time);
            text_share = itemView.findViewById(R.id.text_share);
            text_msg = itemView.findViewById(R.id.text_msg);
            text_like = itemView.findViewById(R.id.text_collection);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            linearStatistics = itemView.findViewById(R.id.linear_statistics);

            frame_answer = itemView.findViewById(R.id.frame_answer);
            text_answer = itemView.findViewById(R.id.text_answer);

            // Theme color is applied once when the holder is created, not per bind, so all rows
            // made from this holder keep the color read at that time.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            itemView.setOnClickListener(v -> {
                // Rows whose item has an empty url do nothing when tapped.
                if(!TextUtils.isEmpty(matrixlist.url)){
                    JumpUtils.Jump2Details(itemView.getContext(),matrixlist);
                }
            });


            image_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The current state for this matrix_id is read from the callback when the
                    // dialog opens, along with the item's type, plate_id and userSelf.
                    DialogUtils.getInstance().showDialog(itemView.getContext(), matrixlist.matrix_id, ServerConfig.getUserId(itemView.getContext())
                            , matrixlist.type, matrixlist.plate_id, userSelf,viewCallBack.getState(matrixlist.matrix_id),
                            new ViewMsgCallBack() {
                                @Override
                                public void onRefresh() {
                                    // Sends the opposite of the state read now: a state of 0 sends
                                    // 1, and any other state, e.g. 2, sends 0.
                                    viewCallBack.onRefreshView(viewCallBack.getState(matrixlist.matrix_id)==0?1:0);

                                }
                            });
                }
            });

            //进入矩阵号
            matrix_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AutoTrackerAgent.onViewClick(v);

                    Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                    // The profile screen receives only the matrix_id of the row's item.
                    intent.putExtra("matrix_id", matrixlist.matrix_id);
                    itemView.getContext().startActivity(intent);
                }
            });


            //回答
            frame_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Intent intent = new Intent(itemView.getContext(), ReplyQuestionActivity.class);
                    // The item's plate_id is sent under the "qa_id" key, together with the
                    // existing question, answer and thumbnail so the reply screen can show them.
                    intent.putExtra("qa_id", matrixlist.plate_id);
                    intent.putExtra("question",matrixlist.title);
                    intent.putExtra("answer",matrixlist.answer);
                    intent.putExtra("thumbnail",matrixlist.thumbnail);
                    itemView.getContext().startActivity(intent);
                }
            });

            //审核退回时查看原因
            content_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The label is also visible for status 1, but taps there do nothing; only
                    // returned items show the note.
                    if(matrixlist.status ==3){
                        new ContentStateDialog().showDialog(matrixlist.note,itemView.getContext());
                    }

                }
            });

        }
    }
}
