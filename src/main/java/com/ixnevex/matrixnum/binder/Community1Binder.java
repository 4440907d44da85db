/*
 * Binds one community post (MicInfos) into a list row. onCreateViewHolder inflates the row layout.
 * The holder's constructor then looks up its views, sets up the nested like and comment lists and
 * attaches every click handler once, and onBindViewHolder fills the views for each post and stores
 * that post in the holder. The click handlers read the holder's micInfos field, so they act on
 * whatever post was bound last. Like toggling, sharing and the large-image view go through a
 * CommunityUtils built on first use after each bind, while comment and reply taps go to the
 * OnCommentListener passed to the constructor, together with the row's adapter position.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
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

public class Community1Binder extends ItemViewBinder<MicInfos, Community1Binder.Community1ViewHolder> {

    /**
     * Receives comment-button taps and reply taps from the nested comment list; when null, both
     * kinds of tap are ignored.
     */
    private OnCommentListener onCommentListener;

    public Community1Binder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected Community1ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = inflater.inflate(R.layout.item_matrix_community1_layout, parent, false);
        return new Community1ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Community1ViewHolder holder, final @NonNull MicInfos micInfos) {
        // Stored first so the click handlers created in the holder constructor act on this post
        // rather than the one previously shown in this recycled row; the helper built for that
        // post is dropped with it.
        holder.micInfos = micInfos;
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),micInfos.headPic,holder.image_user_head);
        holder.tv_user_name.setText(micInfos.memberName);
        holder.tv_time.setText(micInfos.createTime);
        // With a topic name the text comes from UITools.getSpannableString over content and topic;
        // without one the plain content is shown.
        if(!TextUtils.isEmpty(micInfos.topicName)){
            holder.tv_content.setText(UITools.getSpannableString(holder.itemView.getContext(),micInfos.content,micInfos.topicName));
        }else{
            holder.tv_content.setText(micInfos.content);
        }
        // Tapping the text opens the topic screen with type, id and title extras when the post has
        // a topic, otherwise the post's detail screen by id.
        holder.tv_content.setOnClickListener(v -> {
            Intent intent;
            if (!TextUtils.isEmpty(micInfos.topicName)) {
                intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", micInfos.topicId);
                intent.putExtra("title", micInfos.topicName);
            } else {
                intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
            }
            holder.itemView.getContext().startActivity(intent);
        });
        // GONE rather than INVISIBLE so an empty address takes no space in the row.
        if(!TextUtils.isEmpty(micInfos.address)){
            holder.tv_addr.setText(micInfos.address);
            holder.tv_addr.setVisibility(View.VISIBLE);
        }else{
            holder.tv_addr.setVisibility(View.GONE);
        }

        // Both the count and the avatar list must be non-empty, so a post with likeNum 3 but no
        // avatar entries hides the whole like row.
        if(micInfos.likeNum > 0 && micInfos.likeUsers.size() > 0){
            holder.like_num.setText(micInfos.likeNum+"赞");
            holder.linear_like.setVisibility(View.VISIBLE);
        }else{
            holder.linear_like.setVisibility(View.GONE);
        }


        // Only the first entry of the comma-separated list becomes the cover: "a.jpg,b.jpg" shows
        // a.jpg, while an empty img splits into one empty string, which fails the isEmpty check
        // and hides the cover.
        String[] imgs = micInfos.img.split(",");
        if(imgs.length > 0 && !TextUtils.isEmpty(imgs[0])){
            Glide.with(holder.itemView.getContext()).load(imgs[0]).into(holder.image_cover);
            holder.image_cover.setVisibility(View.VISIBLE);
        }else {
            holder.image_cover.setVisibility(View.GONE);
        }

        if (micInfos.likeUsers != null && micInfos.likeUsers.size() > 0) {
            holder.likeAdapter.addList(micInfos.likeUsers);
        }

        // The comment list is hidden when there are no comments, so an earlier post's comments are
        // not left showing in a recycled row.
        if (micInfos.commentsList != null && micInfos.commentsList.size() > 0){
            holder.commentAdapter.addList(micInfos.commentsList);
            holder.recycler_comment.setVisibility(View.VISIBLE);
        }else{
            holder.recycler_comment.setVisibility(View.GONE);
        }

        // isLike equal to 1 shows the filled heart; any other value shows the outline heart.
        holder.image_like.setImageResource(micInfos.isLike == 1 ? R.mipmap.ic_matrix_iv_heart_like :R.mipmap.matrix_media_iv_heart);

        // Every branch sets the visibility of both content_state and image_caveat, because rows
        // are recycled and the state of an earlier post would otherwise stay on screen.
        if (micInfos.status == 1) { // 待审核
            holder.content_state.setText("待审核");
            holder.content_state.setTextColor(Color.parseColor("#FFB24F"));
            holder.content_state.setVisibility(View.VISIBLE);
            holder.image_caveat.setVisibility(View.GONE);
        }else if (micInfos.status == 3){ // 审核未通过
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
     * Inner (non-static) class so its listeners can reach the binder's onCommentListener.
     */
    class Community1ViewHolder extends RecyclerView.ViewHolder{

        private ImageView image_user_head,image_like,image_share,image_cover,image_caveat;
        private TextView tv_user_name,tv_time,tv_content,tv_addr,like_num,tv_comment,content_state;
        private RecyclerView recycler_like,recycler_comment;
        private LinearLayout linear_like;

        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;

        private MicInfos micInfos;
        /**
         * Created on the first like, share or cover tap with the post and context current at that
         * moment, then reused for later taps until the row is bound to another post.
         */
        private CommunityUtils communityUtils;

        public Community1ViewHolder(View itemView) {
            super(itemView);

            image_user_head = itemView.findViewById(R.id.image_user_head);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            like_num = itemView.findViewById(R.id.like_num);
            recycler_like = itemView.findViewById(R.id.recycler_like);
            recycler_comment = itemView.findViewById(R.id.recycler_comment);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            image_share = itemView.findViewById(R.id.image_share);
            image_like = itemView.findViewById(R.id.image_like);
            image_cover = itemView.findViewById(R.id.image_cover);
            linear_like = itemView.findViewById(R.id.linear_like);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            // Liker avatars scroll in a horizontal strip, while comments use the default vertical
            // layout.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_like.setLayoutManager(linearLayoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recycler_like.setAdapter(likeAdapter);
            recycler_comment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // getAdapterPosition is read at tap time, so the listener gets the row's current
            // position even if items moved after binding.
            commentAdapter = new CommunityCommentAdapter((commentId, name) -> {
                if (onCommentListener != null){
                    onCommentListener.onReplys(getAdapterPosition(),commentId,name);
                }
            });
            recycler_comment.setAdapter(commentAdapter);

            image_like.setOnClickListener(v -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                }
                // The current user id becomes the id of the added Like and is the key used to find
                // the entry to remove on unlike.
                int id = ServerConfig.getUserId(itemView.getContext());
                // micPraise receives image_like and reports the result through onLike or
                // onDisLike, passing the user's avatar.
                communityUtils.micPraise(image_like, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = id;
                        like.headPic = headPic;
                        // a post without likes may come with no list at all
                        if (micInfos.likeUsers == null){
                            micInfos.likeUsers = new ArrayList<>();
                        }
                        // keep at most 10 avatars, dropping the oldest
                        if (micInfos.likeUsers.size()<10){
                            micInfos.likeUsers.add(like);
                        }else {
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // The count grows independently of the avatar cap: with 25 likes and 10
                        // avatars, one more like shows "26赞" and still 10 avatars.
                        ++micInfos.likeNum;
                        like_num.setText(micInfos.likeNum+"赞");
                        linear_like.setVisibility(View.VISIBLE);
                        // The adapter is given the whole updated list rather than just the new
                        // entry.
                        likeAdapter.addList(micInfos.likeUsers);
                    }
                    @Override
                    public void onDisLike(String headPic) {
                        // Only the first entry with this user id is removed, and breaking right
                        // after the removal ends the for-each before its iterator touches the
                        // changed list. If no entry matches, the list is unchanged, but likeNum is
                        // still decremented.
                        for (MicInfos.Like item:micInfos.likeUsers) {
                            if (item.id == id){
                                micInfos.likeUsers.remove(item);
                                break;
                            }
                        }
                        --micInfos.likeNum;
                        like_num.setText(micInfos.likeNum+"赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        // The row is hidden only when no avatars remain, even if likeNum is still
                        // above zero.
                        if (micInfos.likeUsers.size()<1){
                            linear_like.setVisibility(View.GONE);
                        }
                    }
                });
            });
            image_share.setOnClickListener(v -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                }
                communityUtils.shareMic();
            });
            image_cover.setOnClickListener(v -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                }
                communityUtils.showImageBigView(image_cover,null,0);
            });
            tv_comment.setOnClickListener(v -> {
                if (onCommentListener != null){
                    // The position is read at tap time, as with replies.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });
            // Tapping anywhere else on the row opens the same detail screen that the text opens
            // for posts without a topic.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id",micInfos.id);
                itemView.getContext().startActivity(intent);
            });
            content_state.setOnClickListener(v -> {
                // Only the returned state (3) opens ContentStateDialog with the post's note, so
                // taps on the pending label do nothing.
                if (micInfos.status == 3){
                    new ContentStateDialog().showDialog(micInfos.note,itemView.getContext());
                }
            });

        }
    }
}
