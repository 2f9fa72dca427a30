/*
 * Extends SimpleAdapter so callers can register one click or long-click listener per child view
 * id. The listeners are kept in maps and applied again on every getView, so recycled and newly
 * made rows both get them. A listener registered after rows are on screen reaches only rows bound
 * after that. Every row receives the same listener object, so the listener has to work out its row
 * from the clicked view, for example from the tag StoreAdapter sets.
 */
package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter that keeps its data list, binds a drawable id to a view that is neither text nor
 * image as that view's background, and attaches click and long-click listeners to child views of
 * every row.
 */
public class KSimpleAdapter extends SimpleAdapter {

    /**
     * This is the same list object passed to super. Subclasses read each row's map from it by
     * position.
     */
    private List<? extends Map<String, ?>> mListMapData;
    /**
     * Keyed by view id, so registering a second listener for the same id replaces the first.
     */
    private HashMap<Integer, View.OnClickListener> mClickListeners = new HashMap<Integer, View.OnClickListener>();
    private HashMap<Integer, View.OnLongClickListener> mLongClickListeners = new HashMap<Integer, View.OnLongClickListener>();

    public KSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mListMapData = data;
        setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning false leaves the value to SimpleAdapter's own binding. Only an Integer
                // bound to a plain view, such as a layout, becomes that view's background drawable
                // resource.
                if (view instanceof TextView || view instanceof ImageView
                        || view instanceof Checkable || !(data instanceof Integer)) {
                    return false;
                }
                view.setBackgroundResource((Integer) data);
                return true;
            }
        });
    }

    public List<? extends Map<String, ?>> getListMapData() {
        return mListMapData;
    }

    public void SetViewClickListener(int viewId, View.OnClickListener listener) {
        mClickListeners.put(viewId, listener);
    }

    public void SetViewLongClickListener(int viewId, View.OnLongClickListener listener) {
        mLongClickListeners.put(viewId, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super binds the row's data first, and the listeners are attached afterwards. An id the
        // row layout lacks is skipped.
        View v = super.getView(position, convertView, parent);
        for (Map.Entry<Integer, View.OnClickListener> e : mClickListeners.entrySet()) {
            View child = v.findViewById(e.getKey());
            if (child != null) child.setOnClickListener(e.getValue());
        }
        for (Map.Entry<Integer, View.OnLongClickListener> e : mLongClickListeners.entrySet()) {
            View child = v.findViewById(e.getKey());
            if (child != null) child.setOnLongClickListener(e.getValue());
        }
        return v;
    }
}
