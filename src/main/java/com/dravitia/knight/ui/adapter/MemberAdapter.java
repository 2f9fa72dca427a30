package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The selected row marked as in {@link MailAdapter}; each name in its job's colour. */
public class MemberAdapter extends MailAdapter {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // The role name is drawn in the colour of the member's legion job.
        Object color = ((HashMap<String, Object>) getListMapData().get(position)).get("textcolor");
        if (color != null) {
            ((TextView) v.findViewById(R.id.legionmem_name)).setTextColor((Integer) color);
        }

        return v;
    }

    public MemberAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }
}
