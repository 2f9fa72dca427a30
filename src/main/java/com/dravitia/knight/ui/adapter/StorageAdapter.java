/*
 * Adds two markers to KSimpleAdapter storage rows: a selection marker on the row at mSelectionPos,
 * and a destroy icon on items with a positive destroy end. Each row view is tagged with its
 * BaseModel.ItemInfo from the map's "tag" entry. The selection starts at 0, so the first row is
 * marked until setSelectionPosition is called.
 */
package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Net.TZModel.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageAdapter extends KSimpleAdapter {

    private int mSelectionPos = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // The "tag" entry must be a non-null BaseModel.ItemInfo; another type fails the cast, and
        // null fails at getDestroyEnd.
        BaseModel.ItemInfo tagInfo = (BaseModel.ItemInfo) ((HashMap<String, Object>) getListMapData().get(position)).get("tag");

        ImageView iv_sel = (ImageView) v.findViewById(R.id.iv_sel);
        ImageView iv_des = (ImageView) v.findViewById(R.id.iv_destory);
        if (position == mSelectionPos) {
            iv_sel.setVisibility(View.VISIBLE);
        } else {
            iv_sel.setVisibility(View.INVISIBLE);
        }
        // Only a value above 0 shows the destroy icon; 0 or a negative value hides it.
        if (tagInfo.getDestroyEnd() > 0) {
            iv_des.setVisibility(View.VISIBLE);
        } else {
            iv_des.setVisibility(View.INVISIBLE);
        }

        v.setTag(tagInfo);

        return v;
    }

    public StorageAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * Only stores the index; the caller must refresh the list for the marker to move.
     */
    public void setSelectionPosition(int pos) {
        mSelectionPos = pos;
    }
}
