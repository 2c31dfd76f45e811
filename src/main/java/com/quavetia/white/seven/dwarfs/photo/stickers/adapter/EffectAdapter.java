/*
 * Shows effect thumbnails in a RecyclerView. Each image comes from a drawable resource named by a
 * StickerTag's text, and a selection badge is shown when the tag's visible flag is set. The
 * RecyclerView inflates row_item_effect through createEffectHolder and fills it through
 * bindEffect. Taps on the row or its image go to the listener with the adapter position. The list
 * belongs to the caller, so the caller can change visible flags and then notify the adapter to
 * move the badge.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavetia.white.seven.dwarfs.photo.stickers.Activity.MagicActivity;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerTag;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener listener;
    private Context context;
    private List<StickerTag> effects = new ArrayList<>();

    public EffectAdapter(MagicActivity context, ArrayList<StickerTag> effects) {
        this.context = context;
        this.effects = effects;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEffectHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int i) {
        bindEffect(holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * getIdentifier looks the name up as a drawable in the app's own package and returns 0 when no
     * such resource exists. setImageResource(0) leaves the image empty, so an unknown name shows a
     * blank tile and binding goes on.
     */
    public void bindEffect(EffectHolder holder, int i) {
        StickerTag effect = effects.get(i);
        System.out.println("emoji_path......................" + effect.toString());
        try {
            holder.image.setImageResource(0);
            holder.image.setImageBitmap(null);
            holder.image.setImageResource(context.getResources().getIdentifier(effects.get(i).text, "drawable", context.getPackageName()));

            if (this.effects.get(i).visible)
                holder.selectedBadge.setVisibility(View.VISIBLE);
            else
                holder.selectedBadge.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    public EffectHolder createEffectHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_effect, parent, false);
        EffectHolder holder = new EffectHolder(view);
        return holder;
    }

    public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView selectedBadge;

        public EffectHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_main_gallery);
            this.selectedBadge = (ImageView) view.findViewById(R.id.iv_selected);
            view.setTag(view);
            view.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending layout or
            // after the item is removed; the value is forwarded unchanged.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
