/*
 * Lists group member names from BaseModel.GroupPersonInfo objects, one TextView per row. It reuses
 * convertView when given and otherwise inflates group_namelistitem. The caller's list is stored,
 * not copied, so changes to it appear after notifyDataSetChanged.
 */
package com.dravitia.knight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.ArrayList;

public class GroupBattleReadyNamesAdapter extends BaseAdapter{

	private MainActivity mContext = null;
	private ArrayList<BaseModel.GroupPersonInfo> list = null;

	public GroupBattleReadyNamesAdapter(MainActivity context, ArrayList<BaseModel.GroupPersonInfo> bList) {
		mContext = context;
		list = bList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry is allowed; the row then keeps whatever name it last showed, or the
		// layout's default when freshly inflated.
		BaseModel.GroupPersonInfo info = list.get(position);
		View view = null;
        if (convertView != null) {  
            view = convertView;  
        } else { 
            final LayoutInflater inflater = mContext.getLayoutInflater();
            view = inflater.inflate(R.layout.group_namelistitem, null);
        }
		if (info != null) {
			TextView tv_name = (TextView) view.findViewById(R.id.name);
			tv_name.setText(info.getName());
		}
		return view;
	}
}
