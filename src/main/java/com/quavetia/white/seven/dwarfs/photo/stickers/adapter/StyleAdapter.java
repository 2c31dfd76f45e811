/*
 * Backs a ListView font picker. Each row shows the sample text "Aa" in the typeface loaded from
 * the asset path held in a StickerGroup's text, with a selection mark shown when the group's
 * visible flag is set. setFonts copies entries into the adapter's own list and refreshes it.
 * getView reuses rows through a StyleHolder stored in the row tag.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerGroup;

import java.util.ArrayList;

public final class StyleAdapter extends BaseAdapter {
    private String tag = getClass().getSimpleName();
    private ArrayList<StickerGroup> fonts = new ArrayList<StickerGroup>();
    private Activity activity;
    private LayoutInflater inflater;

    public StyleAdapter(final Activity activity) {
        this.activity = activity;
        this.inflater = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public StickerGroup itemAt(final int position) {
        return fonts.get(position);
    }

    /**
     * A null argument throws after clear has run; the exception is logged, the list is left empty,
     * and notifyDataSetChanged still runs.
     */
    public void setFonts(ArrayList<StickerGroup> fonts) {
        try {
            this.fonts.clear();
            this.fonts.addAll(fonts);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(final int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(final int position) {
        // Positions double as ids, so they are not stable across calls to setFonts.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        StyleHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_item_text, null);

            holder = new StyleHolder();

            holder.label = (TextView) convertView.findViewById(R.id.txt_font_style);
            holder.selectedBadge = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (StyleHolder) convertView.getTag();
        }

        try {
            holder.label.setText("Aa");
            // A new Typeface is built from the asset on every bind. createFromAsset throws when
            // the file is missing or unreadable; the catch logs it, so the row keeps "Aa" in
            // whatever typeface the recycled view had, and its selection mark is not updated.
            holder.label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), this.fonts.get(position).text));

            if (this.fonts.get(position).visible)
                holder.selectedBadge.setVisibility(View.VISIBLE);
            else
                holder.selectedBadge.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return convertView;
    }

    public class StyleHolder {
        TextView label;
        ImageView selectedBadge;
    }
}
