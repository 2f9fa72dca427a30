package com.dravitia.knight.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** Rows bound and marked as in {@link StoreAdapter}. */
public class TechAdapter extends StoreAdapter {

    public TechAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }
}
