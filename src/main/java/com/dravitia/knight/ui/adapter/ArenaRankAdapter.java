/*
 * Shows arena ranking rows through KSimpleAdapter and hides the fight button on the row whose
 * "name" entry equals the current role's name, so the player's own row offers no fight. Each fight
 * button carries that row's name as its tag. The arena page passed to the constructor is kept for
 * callers through the getter and setter.
 */
package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.ui.view.menu.MenuArenaPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaRankAdapter extends KSimpleAdapter {

    private MenuArenaPage arenaPage;
    public MenuArenaPage getArenaPage() {
        return arenaPage;
    }
    public void setArenaPage(MenuArenaPage arenaPage) {
        this.arenaPage = arenaPage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // The row map must hold a non-null "name" entry, since toString is called on it; the
        // string is both compared with the role name and used as the button tag.
        final String name = ((HashMap<String, Object>) getListMapData().get(position)).get("name").toString();
        ImageView iv_fight = (ImageView) v.findViewById(R.id.btn_fight);
        // Both branches set visibility explicitly, because a view handed back as convertView may
        // still carry an earlier row's state.
        if (name.equals(DataManager.getGameMainInfo().getRoleInfo().getName())) {
            iv_fight.setVisibility(View.INVISIBLE);
        } else {
            iv_fight.setVisibility(View.VISIBLE);
        }

        // The tag is set even when the button is hidden.
        iv_fight.setTag(name);

        return v;
    }

    public ArenaRankAdapter(Context context,
                            List<? extends Map<String, ?>> data, int resource,
                            String[] from, int[] to, MenuArenaPage parent) {
        super(context, data, resource, from, to);
        arenaPage = parent;
    }

}
