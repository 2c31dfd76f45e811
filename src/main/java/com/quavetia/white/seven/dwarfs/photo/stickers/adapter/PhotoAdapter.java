/*
 * Shows a grid of image paths in photo_item cells, each loaded by Glide with app_image_default as
 * the placeholder until the load ends. setPaths swaps in a new set of paths and redraws
 * everything. The cells have no click handling.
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

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private Context context;
    /**
     * Owned by the adapter and empty at first, so nothing shows until setPaths is called.
     */
    private List<String> paths = new ArrayList<>();

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int i) {
        bindPhoto(holder, i);
    }

    public void bindPhoto(PhotoHolder holder, int i) {
        Glide.with(context)
                .load(paths.get(i))
                .placeholder(R.drawable.app_image_default)
                .into(holder.image);
    }

    /**
     * Copies the entries, so the caller's list can change afterwards without affecting the
     * adapter. A null argument throws from addAll once the old entries are already cleared, and no
     * refresh is sent.
     */
    public void setPaths(ArrayList<String> newPaths) {
        paths.clear();
        paths.addAll(newPaths);
        notifyDataSetChanged();
    }

    public PhotoHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        PhotoHolder holder = new PhotoHolder(view);
        return holder;
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PhotoHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.img);
        }

    }

}
