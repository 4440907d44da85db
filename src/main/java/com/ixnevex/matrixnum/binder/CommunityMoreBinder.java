/*
 * Binds one community post (`MicInfos`) into a feed row of a multitype `RecyclerView` list. The
 * row shows the author, time, text with an optional topic link, address, image grid, liker strip,
 * comments, like state and review status. The view holder builds its three nested lists once per
 * inflated row and wires click handlers that read the holder's `micInfos`, which every bind
 * replaces. Like and share go through a `CommunityUtils` created lazily on the first tap after
 * each bind. The like callbacks edit the post's `likeUsers` and `likeNum` in place and refresh the
 * row. Comment and reply taps are forwarded to the `OnCommentListener` with the row's adapter
 * position.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityLikeAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class CommunityMoreBinder extends ItemViewBinder<MicInfos, CommunityMoreBinder.CommunityMoreViewHolder> {

    /**
     * May be null; every use checks for null first, so a null listener makes comment and reply
     * taps do nothing.
     */
    private OnCommentListener onCommentListener;
    public CommunityMoreBinder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull @Override protected CommunityMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommunityMoreViewHolder(inflater.inflate(R.layout.item_matrix_community_more_layout, parent, false));
    }

    @Override protected void onBindViewHolder(@NonNull CommunityMoreViewHolder holder, @NonNull MicInfos item) {
        // Stored on the holder because the click handlers are created once in the holder
        // constructor, and they must act on whichever post is bound now, not the one the holder
        // was first created for. The helper built for the earlier post is dropped with it.
        holder.micInfos = item;
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),item.headPic,holder.imageUserHead);
        holder.tvUserName.setText(item.memberName);
        holder.tvTime.setText(item.createTime);
        // With a topic, `UITools` builds a spannable from the content and topic name; without one,
        // the raw content is shown.
        if (!TextUtils.isEmpty(item.topicName)) {
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(),item.content,item.topicName));
        } else {
            holder.tvContent.setText(item.content);
        }

        // A non-empty `topicName` opens the topic list with class_type "topic", the topic id and
        // its title. Otherwise the post details open with mic_id, just as a tap on the whole row
        // does.
        holder.tvContent.setOnClickListener(v -> {
            Intent intent;
            if(!TextUtils.isEmpty(item.topicName)){
                intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id",item.topicId);
                intent.putExtra("title",item.topicName);
                holder.itemView.getContext().startActivity(intent);
            }else{
                intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", item.id);
                holder.itemView.getContext().startActivity(intent);
            }
        });

        if(!TextUtils.isEmpty(item.address)){
            holder.tvAddr.setText(item.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        }else{
            holder.tvAddr.setVisibility(View.GONE);
        }
        // Both the count and the list must be non-empty for the strip to show; for example,
        // `likeNum` 5 with an empty `likeUsers` hides it.
        if(item.likeNum > 0 && item.likeUsers != null && item.likeUsers.size() > 0){
            holder.likeNum.setText(item.likeNum + "赞");
            holder.linearLike.setVisibility(View.VISIBLE);
        }else {
            holder.linearLike.setVisibility(View.GONE);
        }

        // `img` must be non-null or `split` throws. The grid adapter is only filled when the split
        // yields more than three entries, so "a.jpg,b.jpg,c.jpg" gives length 3 and leaves the
        // adapter untouched.
        String[] images = item.img.split(",");
        if(images.length > 3){
            holder.image9Adapter.addItems(images);
        }
        // The liker list is only pushed when it is non-empty; the strip's visibility was already
        // decided above.
        if(item.likeUsers != null && item.likeUsers.size() > 0){
            holder.likeAdapter.addList(item.likeUsers);
        }
        if(item.commentsList != null && item.commentsList.size() > 0){
            holder.commentAdapter.addList(item.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        }else {
            holder.recyclerComment.setVisibility(View.GONE);
        }

        // Only the value 1 counts as liked by the current user; any other value shows the outline
        // heart.
        if(item.isLike == 1){
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        }else{
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }

        // Status 1 shows the orange pending-review label without the warning icon. Status 3 shows
        // the red returned label plus the icon, and the label then opens the review note (see the
        // click handler at the end). Every other status hides both.
        if (item.status == 1){
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        }else if (item.status == 3){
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
     * Non-static inner class so the reply and comment handlers can reach the binder's
     * `onCommentListener`.
     */
    class CommunityMoreViewHolder extends RecyclerView.ViewHolder{
        private MicInfos micInfos;
        private CommunityUtils communityUtils;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        private CommunityImage9Adapter image9Adapter;

        private ImageView imageUserHead;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvAddr;
        private TextView likeNum;
        private RecyclerView recyclerLike;
        private RecyclerView recyclerComment;
        private TextView tvComment;
        private ImageView imageShare;
        private ImageView imageLike;
        private RecyclerView recyclerImage9;
        private LinearLayout linearLike;
        private TextView content_state;
        private ImageView image_caveat;

        public CommunityMoreViewHolder(View itemView) {
            super(itemView);
            imageUserHead = itemView.findViewById(R.id.image_user_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAddr = itemView.findViewById(R.id.tv_addr);
            likeNum = itemView.findViewById(R.id.like_num);
            recyclerLike = itemView.findViewById(R.id.recycler_like);
            recyclerComment = itemView.findViewById(R.id.recycler_comment);
            tvComment = itemView.findViewById(R.id.tv_comment);
            imageShare = itemView.findViewById(R.id.image_share);
            imageLike = itemView.findViewById(R.id.image_like);
            recyclerImage9 = itemView.findViewById(R.id.recycler_image9);
            linearLike = itemView.findViewById(R.id.linear_like);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);


            // Horizontal row of liker avatars.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerLike.setLayoutManager(layoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);

            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The position is read at tap time via `getAdapterPosition()`, so it reflects moves
            // since binding; it is `RecyclerView.NO_POSITION` (-1) if the row is being removed.
            commentAdapter = new CommunityCommentAdapter((commentId, name) -> {
                if(onCommentListener != null){
                    onCommentListener.onReplys( getAdapterPosition(),commentId, name);
                }
            });
            recyclerComment.setAdapter(commentAdapter);

            // The grid width is the window width minus 178dp. For example, a 1080 px window at
            // density 3 gives 1080 − 534 = 546 px, shared by three columns of about 182 px.
            ViewGroup.LayoutParams layoutParams = recyclerImage9.getLayoutParams();
            layoutParams.width = UITools.getWindowWidth(itemView.getContext()) - UITools.dip2px(itemView.getContext(),178);
            recyclerImage9.setLayoutParams(layoutParams);
            recyclerImage9.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
            image9Adapter = new CommunityImage9Adapter();
            recyclerImage9.setAdapter(image9Adapter);

            // `CommunityUtils` is created on the first like or share tap and reused by both
            // buttons afterwards, until the next bind.
            imageLike.setOnClickListener(v -> {
                if(communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }

                // The member id is read when the tap happens, so the liker entry records whoever
                // is signed in at that moment.
                final int memberId = ServerConfig.getUserId(itemView.getContext());
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String userHead) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = userHead;
                        // Keeps at most 10 likers: below 10 the new entry is appended; at 10 or
                        // more the oldest (index 0) is dropped first. A full list of 10 therefore
                        // stays at 10. A post without likes may come with no list at all.
                        if(micInfos.likeUsers == null){
                            micInfos.likeUsers = new ArrayList<>();
                        }
                        if(micInfos.likeUsers.size() < 10){
                            micInfos.likeUsers.add(like);
                        }else{
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // The count moves independently of the capped list, so `likeNum` can
                        // exceed `likeUsers.size()`, e.g. 11 likes with 10 avatars.
                        micInfos.likeNum = micInfos.likeNum + 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        linearLike.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDisLike(String userHead) {
                        // Removes only the first entry matching the member id. The `break` is
                        // required because continuing a for-each after `remove` would throw
                        // `ConcurrentModificationException`.
                        for(MicInfos.Like like: micInfos.likeUsers){
                            if(like.id == memberId){
                                micInfos.likeUsers.remove(like);
                                break;
                            }
                        }
                        // Decremented whether or not a matching entry was found in the list.
                        micInfos.likeNum = micInfos.likeNum - 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        // The strip is hidden only when no avatars remain, even if `likeNum` is
                        // still positive.
                        if(micInfos.likeUsers.size() < 1) {
                            linearLike.setVisibility(View.GONE);
                        }
                    }
                });
            });

            imageShare.setOnClickListener(v -> {
                if(communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                communityUtils.shareMic();
            });

            // The comment button passes only the current adapter position; what happens next is up
            // to the listener.
            tvComment.setOnClickListener(v -> {
                if(onCommentListener != null){
                    onCommentListener.onComments(getAdapterPosition());
                }
            });
            // A tap anywhere else on the row opens the post details using the currently bound
            // post's id.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
                itemView.getContext().startActivity(intent);
            });
            // The label is clickable for every status but only reacts when the post was returned
            // (status 3), showing its `note` in a dialog.
            content_state.setOnClickListener(view -> {
                if (micInfos.status == 3){
                    new ContentStateDialog().showDialog(micInfos.note,itemView.getContext());
                }
            });
        }
    }
}
