/*
 * Shows one round avatar for each member in the like list handed to addList, which swaps in that
 * list and redraws every row. The rows take no taps.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the members who liked a post.
 */
public class CommunityLikeAdapter extends RecyclerView.Adapter<CommunityLikeAdapter.LikeViewHolder> {

    /**
     * Starts empty, so nothing shows before addList. addList keeps the caller's list rather than a
     * copy.
     */
    private List<MicInfos.Like> likes = new ArrayList<>();

    public void addList(List<MicInfos.Like> list) {
        likes = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_community_like, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LikeViewHolder holder, int position) {
        // Each row draws only headPic, cropped to a circle.
        GlideUtils.loadCircleImage(holder.itemView.getContext(), likes.get(position).headPic, holder.imageHead);
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageHead;

        LikeViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head);
        }
    }
}
