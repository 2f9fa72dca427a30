/*
 * Marks the row at mSelectionPos by showing its R.id.iv_sel image and hides that image on every
 * other row. It also puts each row map's "tag" value on the row view, so code holding only the
 * view can find its item. Selection starts at row 0, and every row layout must contain iv_sel.
 */
package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralnevan.g13000145.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreAdapter extends KSimpleAdapter {

    private int mSelectionPos = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        ImageView iv_sel = (ImageView) v.findViewById(R.id.iv_sel);
        // Both branches are needed because a recycled row may still show the mark from its
        // previous position. INVISIBLE keeps the image's space in the layout.
        if (position == mSelectionPos) {
            iv_sel.setVisibility(View.VISIBLE);
        } else {
            iv_sel.setVisibility(View.INVISIBLE);
        }

        v.setTag(((HashMap<String, Object>) getListMapData().get(position))
                .get("tag"));

        return v;
    }

    public StoreAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * The new position takes effect on the next getView. Nothing is redrawn here.
     */
    public void setSelectionPosition(int pos) {
        mSelectionPos = pos;
    }
}
