package com.dravitia.knight.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Rows of the notice dialog: each entry's "content" text.
 */
public class NoticeAdapter extends KSimpleAdapter {

    public NoticeAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }
}
