/*
 * Shows a post's comments as rows of author name and text, and turns a tap on a row into an
 * onReply call with that comment's id and author name. The list comes in through addList, which
 * redraws every row. The reply listener is fixed when the adapter is built and is shared by every
 * row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a post; tapping one hands its id and author to the reply listener.
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter<CommunityCommentAdapter.CommentViewHolder> {

    public interface OnReplyListener {
        void onReply(int commentId, String name);
    }

    private List<MicInfos.Comment> comments = new ArrayList<>();
    private final OnReplyListener onReplyListener;

    public CommunityCommentAdapter(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    /**
     * Keeps the given list itself, not a copy. A null list would make getItemCount throw, so pass
     * an empty list when there are no comments.
     */
    public void addList(List<MicInfos.Comment> list) {
        comments = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_community_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        MicInfos.Comment comment = comments.get(position);
        holder.tvName.setText(comment.memberName + "：");
        holder.tvContent.setText(comment.content);
        // The listener captures the comment bound here, so once a row is rebound to another
        // position, a tap reports the new comment.
        holder.itemView.setOnClickListener(v -> onReplyListener.onReply(comment.id, comment.memberName));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvContent;

        CommentViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
