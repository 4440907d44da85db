/*
 * Shows a post's image addresses as a grid of rounded images. A tap opens the large image view
 * with the whole address array and the tapped index, so the viewer can page between the images.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;

/**
 * The image grid of a post with four or more images; a tap shows that image large.
 */
public class CommunityImage9Adapter extends RecyclerView.Adapter<CommunityImage9Adapter.ImageViewHolder> {

    /**
     * Starts as an empty array, so the grid has no cells before addItems. addItems keeps the
     * caller's array, not a copy.
     */
    private String[] images = new String[0];

    public void addItems(String[] items) {
        images = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_community_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        GlideUtils.loadCornerImage(holder.itemView.getContext(), images[position], holder.image);
        // getAdapterPosition is read when the tap happens, so the index matches the cell's current
        // place even if the data has moved since binding.
        holder.image.setOnClickListener(v ->
                new CommunityUtils(null, v.getContext()).showImageBigView(v, images, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
