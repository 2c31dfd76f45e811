package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerOption;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    private OnItemClickListener listener;
    private Context context;
    private List<StickerOption> emojis = new ArrayList<>();

    public EmojiAdapter(Activity context, ArrayList<StickerOption> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmojiHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, int i) {
        bindEmoji(holder, i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindEmoji(EmojiHolder holder, int i) {
        StickerOption emoji = emojis.get(i);
        System.out.println("emoji_path......................" + emoji.label);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + emoji.label))
                .into(holder.image);
    }

    public EmojiHolder createEmojiHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emojie, parent, false);
        EmojiHolder holder = new EmojiHolder(view);
        return holder;
    }

    public class EmojiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        private final int size;

        public EmojiHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imageview);
            // Square cell sized so two fit across the screen
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int p = context.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Three paddings cover the left edge, the middle gap and the right edge. With a 1080
            // px screen and 16 px padding this gives (1080 - 48) / 2 = 516 px, and integer
            // division drops any odd leftover pixel.
            this.size = (width - (p * 3)) / 2;
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = size;
            lp.width = size;
            image.setLayoutParams(lp);
            view.setTag(view);
            view.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
