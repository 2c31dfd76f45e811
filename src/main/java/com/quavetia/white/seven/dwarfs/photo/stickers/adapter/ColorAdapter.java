/*
 * Backs a ListView color picker. Each StickerLabel's text is parsed as a color and painted as a
 * swatch, and its visible flag shows or hides a selection mark. setColors copies the given entries
 * into the adapter's own list and refreshes the view. getView reuses row views through a
 * ColorHolder kept in the row's tag.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerLabel;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {
	private String tag = getClass().getSimpleName();
    private ArrayList<StickerLabel> colors = new ArrayList<StickerLabel>();
    private Activity activity;
    private LayoutInflater inflater;

    public ColorAdapter(final Activity activity) {
        this.activity = activity;
        this.inflater = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public StickerLabel itemAt(final int position) {
        return colors.get(position);
    }

    /**
     * Copies the entries instead of keeping the list, so later changes to the caller's list do not
     * show. A null argument makes addAll throw after clear has run, so the exception is logged and
     * the adapter ends up empty. notifyDataSetChanged runs either way.
     */
    public void setColors(ArrayList<StickerLabel> colors) {
        try {
            this.colors.clear();
            this.colors.addAll(colors);
        } catch (Exception e) {
        	LogUtils.logException(e);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(final int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ColorHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_item_color, null);

            holder = new ColorHolder();

            holder.colorView = (ImageView) convertView.findViewById(R.id.iv_color);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (ColorHolder) convertView.getTag();
        }

        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, for
            // example "blue-ish". The catch logs it, and a recycled row then keeps its previous
            // background and selection-mark state.
            holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position).text));

            if (this.colors.get(position).visible)
                holder.selectedView.setVisibility(View.VISIBLE);
            else
                holder.selectedView.setVisibility(View.GONE);
        } catch (Exception e) {
        	LogUtils.logException(e);
        }

        return convertView;
    }

    public class ColorHolder {
        ImageView colorView;
        ImageView selectedView;
    }
}
