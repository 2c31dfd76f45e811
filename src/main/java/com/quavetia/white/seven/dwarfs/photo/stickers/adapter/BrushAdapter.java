/*
 * Shows a list of brush image paths as tiles in a RecyclerView and reports taps to an optional
 * listener. The RecyclerView calls onCreateViewHolder, which inflates row_item_brush through
 * createBrushHolder, and then onBindViewHolder, which passes the path at that position to the
 * ImageLoader through bindBrush. The path list belongs to the caller, so the item count follows
 * whatever the caller puts in it. A listener set through setOnItemClickListener receives the
 * tapped view and its adapter position.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavetia.white.seven.dwarfs.photo.stickers.Activity.MagicActivity;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for brush tiles. Each path string is passed with the tile's ImageView to the ImageLoader given
 * to the constructor.
 */
public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.BrushHolder> {

    /**
     * Null until setOnItemClickListener is called, so any tap before then is ignored.
     */
    private OnItemClickListener listener;
    private Context context;
    private ImageLoader imageLoader;
    private List<String> brushes = new ArrayList<>();

    /**
     * Keeps the caller's list and the given ImageLoader as they are, without copying, so the caller's
     * edits show after it notifies the adapter.
     */
    public BrushAdapter(MagicActivity context, ArrayList<String> paths, ImageLoader imageLoader) {
        this.context = context;
        this.brushes = paths;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    @Override
    public BrushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrushHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BrushHolder holder, int i) {
        bindBrush(holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The ImageView is cleared first so a recycled holder does not show the previous brush while
     * the loader fetches the new one. Any exception thrown here is logged and not passed on, so
     * one bad path does not stop the list from binding.
     */
    public void bindBrush(BrushHolder holder, int i) {
        String brush = brushes.get(i);
        System.out.println("emoji_path......................" + brush.toString());
        try {
            holder.image.setImageResource(0);
            holder.image.setImageBitmap(null);
            imageLoader.displayImage(brushes.get(i), holder.image);


        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    public BrushHolder createBrushHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false);
        BrushHolder holder = new BrushHolder(view);
        return holder;
    }

    public class BrushHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public BrushHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_main_gallery);
            view.setTag(view);
            view.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row and its image both call this, so a tap on either reports the same position,
            // and v tells them apart. getAdapterPosition returns RecyclerView.NO_POSITION (-1)
            // when the item has been removed or a layout is pending, and that value is passed on
            // as it is.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
