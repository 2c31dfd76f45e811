/*
 * Shows image paths as a grid of photo_item cells loaded by Glide, with app_image_default shown
 * while each load runs. setPaths replaces the contents and refreshes the whole list. The cells
 * have no click handling.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

    private Context context;
    /**
     * Owned by the adapter and empty until setPaths is called, so the grid starts with no items.
     */
    private List<String> paths = new ArrayList<>();

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGalleryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int i) {
        bindImage(holder, i);
    }

    public void bindImage(GalleryHolder holder, int i) {
        Glide.with(context)
                .load(paths.get(i))
                .placeholder(R.drawable.app_image_default)
                .into(holder.image);
    }

    /**
     * Copies the entries, so the caller may reuse or change its list afterwards. A null argument
     * throws from addAll after the old entries are cleared, and before any refresh.
     */
    public void setPaths(ArrayList<String> newPaths) {
        paths.clear();
        paths.addAll(newPaths);
        notifyDataSetChanged();
    }

    public GalleryHolder createGalleryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        GalleryHolder holder = new GalleryHolder(view);
        return holder;
    }

    public class GalleryHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GalleryHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.img);
        }

    }

}
