/*
 * Lists IdeaItem entries as rows with a title and a thumbnail in a RecyclerView, and reports taps
 * to an optional listener. bindIdea sets the title and loads the thumbnail with Glide, using the
 * item's main image when no thumbnail is given. The list belongs to the caller and must not be
 * null, because getItemCount reads its size directly.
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

public class IdeaAdapter extends RecyclerView.Adapter<IdeaAdapter.IdeaHolder> {

    private OnItemClickListener listener;
    private Context context;
    private List<IdeaItem> ideas;

    public IdeaAdapter(Context context, List<IdeaItem> ideas) {
        this.context = context;
        this.ideas = ideas;
    }

    @Override
    public int getItemCount() {
        return ideas.size();
    }

    @Override
    public IdeaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIdeaHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(IdeaHolder holder, int i) {
        bindIdea(holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The thumbnail string decides the source: when it is empty, the item's image is loaded
     * instead. If getThumbnail returns null, equals throws a NullPointerException and the catch
     * loads the item's image, so both cases end the same way.
     */
    public void bindIdea(IdeaHolder holder, int i) {

        final IdeaItem app = ideas.get(i);
        holder.title.setText(app.getTitle());
        final String thumb = app.getThumbnail();
        try {
            if (thumb.equals("")) {
                Glide.with(context)
                        .load(app.getImage())
                        .into(holder.thumbnail);
            } else {
                Glide.with(context)
                        .load(app.getThumbnail()).into(holder.thumbnail);
            }
        } catch (Exception e) {
            // The failure is only printed, and then the item's image is loaded instead.
            System.out.println("" + e.toString());
            Glide.with(context)
                    .load(app.getImage())
                    .into(holder.thumbnail);
        }

    }

    public IdeaHolder createIdeaHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmoreapp, parent, false);
        IdeaHolder holder = new IdeaHolder(view);
        return holder;
    }

    public class IdeaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView thumbnail;

        public IdeaHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row, the title and the thumbnail all report here, so the position is the same
            // whichever one is tapped, and v tells them apart. The position can be
            // RecyclerView.NO_POSITION (-1) if the item has been removed.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
