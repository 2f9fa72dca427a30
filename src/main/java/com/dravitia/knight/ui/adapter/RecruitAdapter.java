/*
 * Adds two markers to KSimpleAdapter rows: a selection marker on the row at mSelectionPos, and a
 * plus icon on rows whose "isRecruit" entry is true. Each row view is tagged with its map's "tag"
 * entry. The selection starts at 0, so the first row is marked until setSelectionPosition is
 * called.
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

public class RecruitAdapter extends KSimpleAdapter {

    private int mSelectionPos = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        ImageView iv_sel = (ImageView) v.findViewById(R.id.iv_sel);
        if (position == mSelectionPos) {
            iv_sel.setVisibility(View.VISIBLE);
        } else {
            iv_sel.setVisibility(View.INVISIBLE);
        }

        ImageView iv_plus = (ImageView) v.findViewById(R.id.iv_plus);
        // parseBoolean is true only for "true" in any case, so values like "1" or "yes" hide the
        // icon. The entry must be non-null because toString is called on it.
        if (Boolean.parseBoolean(((HashMap<String, Object>) getListMapData()
                .get(position)).get("isRecruit").toString())) {
            iv_plus.setVisibility(View.VISIBLE);
        } else {
            iv_plus.setVisibility(View.INVISIBLE);
        }

        // The map's "tag" value becomes the view tag, for code that reads the clicked row's
        // getTag.
        v.setTag(((HashMap<String, Object>) getListMapData().get(position))
                .get("tag"));

        return v;
    }

    public RecruitAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * Only stores the index; the list changes only after the caller refreshes it, for example with
     * notifyDataSetChanged.
     */
    public void setSelectionPosition(int pos) {
        mSelectionPos = pos;
    }
}
