/*
 * Lists IdeaItem entries as rows with a title and a square thumbnail, sized so four fit across the
 * screen, and reports taps to an optional listener. createAppHolder inflates item_moreapps, and
 * the holder works out the thumbnail size once from the display width. bindApp then sets the title
 * and loads the thumbnail with Glide, falling back to the item's main image. The list belongs to
 * the caller, so changes made to it show after the caller notifies the adapter.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavetia.white.seven.dwarfs.photo.stickers.Idea.IdeaItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {

    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private OnItemClickListener listener;
    private Context context;
    private List<IdeaItem> apps;

    public MoreAppsAdapter(Context context, List<IdeaItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int i) {
        bindApp(holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty thumbnail string means the item's image is loaded instead. A null thumbnail makes
     * equals throw a NullPointerException, which the catch turns into the same image load. The
     * title is always set before any of this, so it shows even when the image load fails.
     */
    public void bindApp(AppHolder holder, int i) {

        final IdeaItem app =  apps.get(i);
        holder.title.setText(app.getTitle());
        final String thumb=app.getThumbnail();
        try {
            if(thumb.equals("")){
                Glide.with(context)
                        .load(app.getImage())
                        .into(holder.thumbnail);
            }
            else{
                Glide.with(context)
                        .load(app.getThumbnail()).into(holder.thumbnail);
            }
        }catch (Exception e){
            // The failure is only printed, and then the item's image is loaded instead.
            System.out.println(""+e.toString());
            Glide.with(context)
                    .load(app.getImage())
                    .into(holder.thumbnail);
        }

    }

    public AppHolder createAppHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapps, parent, false);
        AppHolder holder = new AppHolder(view);
        return holder;
    }

    public class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int thumbSize;
        public TextView title;
        public ImageView thumbnail;

        public AppHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            // Square thumbnail sized so four fit across the screen
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int p = context.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Four paddings are taken off the width, and the rest is split four ways. A 1080 px
            // screen with 16 px padding gives (1080 - 64) / 4 = 254 px per thumbnail; integer
            // division drops any remainder.
            this.thumbSize = (width - (p * 4)) / 4;
            ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
            lp.height = thumbSize;
            lp.width = thumbSize;
            thumbnail.setLayoutParams(lp);
            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row, title and thumbnail share this handler, so any of them reports the same
            // position. The position is RecyclerView.NO_POSITION (-1) when the item is gone or a
            // layout is pending.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
