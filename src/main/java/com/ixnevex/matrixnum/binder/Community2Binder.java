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

/**
 * Binds one MicInfos post into a list row: author, content, address, two cover images, a like
 * strip and a comment list, plus status label; the holder wires all click actions once and reads
 * the currently bound item through its micInfos field.
 */
public class Community2Binder  extends ItemViewBinder<MicInfos, Community2Binder.Community2ViewHolder> {

    /**
     * Receives reply and comment requests from rows; every use is null-checked, so passing null
     * just disables those taps.
     */
    private OnCommentListener onCommentListener;

    public Community2Binder(OnCommentListener onCommentListener){
        super();
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected Community2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated without attaching to parent because the RecyclerView attaches it
        // itself.
        return new Community2ViewHolder(inflater.inflate(R.layout.item_matrix_community2_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Community2ViewHolder holder, @NonNull MicInfos item) {
        // Stored first so the click handlers wired in the holder constructor act on the item bound
        // now, not on whatever the recycled row showed before; the helper built for that item is
        // dropped with it.
        holder.micInfos = item;
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),item.headPic,holder.imageUserHead);
        holder.tvUserName.setText(item.memberName);
        holder.tvTime.setText(item.createTime);

        // With a topic name the content is built through UITools.getSpannableString with the
        // topic; otherwise the raw content text is shown.
        if(!TextUtils.isEmpty(item.topicName))
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(),item.content,item.topicName));
        else
            holder.tvContent.setText(item.content);

        // Content taps choose the target by the same topic test: a topic opens ShortClassActivity
        // with type, topic id and title, otherwise MicroDetailsActivity with the post id.
        holder.tvContent.setOnClickListener(v->{
            Intent intent;
            if(!TextUtils.isEmpty(item.topicName)){
                intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type","topic");
                intent.putExtra("id",item.topicId);
                intent.putExtra("title",item.topicName);
            }else {
                intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", item.id);
            }
            holder.itemView.getContext().startActivity(intent);
        });

        // Both branches set visibility so a recycled row never keeps the previous item's address
        // line.
        if(!TextUtils.isEmpty(item.address)){
            holder.tvAddr.setText(item.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        }else
            holder.tvAddr.setVisibility(View.GONE);

        // The like row needs both a positive count and at least one avatar; a count of 5 with an
        // empty avatar list still hides it.
        if(item.likeNum > 0 && item.likeUsers != null && item.likeUsers.size() > 0){
            holder.likeNum.setText(item.likeNum+"赞");
            holder.linearLike.setVisibility(View.VISIBLE);
        }else
            holder.linearLike.setVisibility(View.GONE);

        // img holds comma-separated URLs; "a,b,c" gives three entries, of which only the first two
        // are used.
        String[] imgURL = item.img.split(",");
        // Covers are loaded only when there are at least two URLs; a single URL such as "a" gives
        // length 1 and loads nothing.
        if(imgURL.length > 1){
            Glide.with(holder.itemView.getContext()).load(imgURL[0]).into(holder.imageCover1);
            Glide.with(holder.itemView.getContext()).load(imgURL[1]).into(holder.imageCover2);
        }

        // Avatars are handed to the like adapter only when present; the visibility of their row
        // was decided above.
        if(item.likeUsers != null && item.likeUsers.size() > 0)
            holder.likeAdapter.addList(item.likeUsers);
        // Comments follow the same rule as the address line: shown only when the list is
        // non-empty, hidden otherwise.
        if(item.commentsList != null && item.commentsList.size() > 0){
            holder.commentAdapter.addList(item.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        }else
            holder.recyclerComment.setVisibility(View.GONE);

        // isLike equal to 1 picks the liked heart; any other value shows the plain heart.
        if(item.isLike == 1)
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        else
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);

        // Status 1 shows a label in one colour with no warning icon.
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
        }else {
            holder.content_state.setVisibility(View.GONE);
            holder.image_caveat.setVisibility(View.GONE);
        }
    }


    class Community2ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageUserHead;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvAddr;
        private TextView likeNum;
        private TextView tvComment;
        private RecyclerView recyclerLike;
        private RecyclerView recyclerComment;
        private ImageView imageLike;
        private ImageView imageShare;
        private ImageView imageCover1;
        private ImageView imageCover2;
        private LinearLayout linearLike;
        private TextView content_state;
        private ImageView image_caveat;
        /**
         * One adapter per holder, reused across binds; each bind passes the current lists to
         * addList.
         */
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;

        /**
         * Set on every bind and read by all click handlers below.
         */
        private MicInfos micInfos;
        /**
         * Created lazily by the first like, share or cover tap, using the micInfos bound at that
         * moment, then shared by those handlers until the next bind.
         */
        private CommunityUtils communityUtils;

        public Community2ViewHolder(View itemView) {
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
            imageCover1 = itemView.findViewById(R.id.image_cover1);
            imageCover2 = itemView.findViewById(R.id.image_cover2);
            linearLike = itemView.findViewById(R.id.linear_like);
            content_state = itemView.findViewById(R.id.content_state);
            image_caveat = itemView.findViewById(R.id.image_caveat);

            // The like avatars scroll horizontally, while the comment list below uses the default
            // vertical layout.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerLike.setLayoutManager(layoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);

            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // getAdapterPosition is read at tap time, so the listener gets the row's current
            // position even after items shift.
            commentAdapter = new CommunityCommentAdapter((commentId,name)->{
                if(onCommentListener != null)
                    onCommentListener.onReplys(getAdapterPosition(),commentId,name);
            });
            recyclerComment.setAdapter(commentAdapter);

            imageLike.setOnClickListener(v->{
                if(communityUtils == null)
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                // The current user's id is captured per tap and used to add or find this user's
                // avatar in the like list.
                final int memberId = ServerConfig.getUserId(itemView.getContext());
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        // A new avatar entry is built from the current user id and the head
                        // picture returned by micPraise.
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // a post without likes may come with no list at all
                        if(micInfos.likeUsers == null)
                            micInfos.likeUsers = new ArrayList<>();
                        // keep at most 10 avatars, dropping the oldest
                        if(micInfos.likeUsers.size() < 10)
                            micInfos.likeUsers.add(like);
                        else {
                            // At ten avatars the oldest one at index 0 is dropped before adding,
                            // so the list stays at ten.
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // The count grows on every like even when the avatar list is capped; 25
                        // likes can show with only 10 avatars.
                        micInfos.likeNum++;
                        likeNum.setText(micInfos.likeNum+"赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        linearLike.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDisLike(String headPic) {
                        // break is needed: removing from the list inside a for-each and then
                        // continuing would throw ConcurrentModificationException.
                        for(MicInfos.Like like : micInfos.likeUsers){
                            if(like.id == memberId){
                                micInfos.likeUsers.remove(like);
                                break;
                            }
                        }
                        // The count drops by one whether or not an avatar with this user id was
                        // found.
                        micInfos.likeNum--;
                        likeNum.setText(micInfos.likeNum+"赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        // The like row is hidden only when no avatars remain, regardless of the
                        // count value.
                        if(micInfos.likeUsers.size() < 1)
                            linearLike.setVisibility(View.GONE);
                    }
                });
            });

            // Sharing goes through the same lazily created CommunityUtils as likes and covers.
            imageShare.setOnClickListener(v->{
                if(communityUtils == null)
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                communityUtils.shareMic();
            });

            // Each cover tap opens the large-image viewer with the index of that cover, 0 for the
            // first and 1 for the second.
            imageCover1.setOnClickListener(v->{
                if(communityUtils == null)
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                communityUtils.showImageBigView(imageCover1,null,0);
            });

            imageCover2.setOnClickListener(v->{
                if(communityUtils == null)
                    communityUtils = new CommunityUtils(micInfos,itemView.getContext());
                communityUtils.showImageBigView(imageCover2,null,1);
            });

            // Comment taps only report the adapter position; the listener decides what to open.
            tvComment.setOnClickListener(v->{
                if(onCommentListener != null)
                    onCommentListener.onComments(getAdapterPosition());
            });


            // Taps elsewhere on the row always open the post details by id, whether or not a topic
            // is set.
            itemView.setOnClickListener(v->{
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id",micInfos.id);
                itemView.getContext().startActivity(intent);
            });

            // The note dialog opens only for status 3; for status 1 the label is visible but
            // tapping it does nothing.
            content_state.setOnClickListener(v->{
                if (micInfos.status ==3) {
                    new ContentStateDialog().showDialog(micInfos.note, itemView.getContext());
                }
            });

        }
    }
    
}
