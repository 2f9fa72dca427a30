package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class LegionAdapter extends KSimpleAdapter {

    /** Translucent highlight laid over the selected cell. */
    private static final int SELECTED_COLOR = 0x60FFD700;

    private int mSelectedPos = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        v.setForeground(position == mSelectedPos ? new ColorDrawable(SELECTED_COLOR) : null);

        return v;
    }

    public LegionAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * The new position takes effect on the next getView. Nothing is redrawn here.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }
}
