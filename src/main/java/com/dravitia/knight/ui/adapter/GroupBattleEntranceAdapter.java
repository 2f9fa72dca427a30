/*
 * Lists group battle entries from BaseModel.BattlesInfo objects in a MainActivity, reusing
 * convertView when one is given and otherwise inflating grouplistitem. Each row gets an icon and
 * label chosen by battle type, plus the two sides and the time as strings from the info object.
 * The caller's list is held by reference, so getCount and getView always reflect its current
 * contents.
 */
package com.dravitia.knight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.ArrayList;

public class GroupBattleEntranceAdapter extends BaseAdapter{
	private MainActivity mContext = null;
	private ArrayList<BaseModel.BattlesInfo> list = null;
	
	public GroupBattleEntranceAdapter(MainActivity context, ArrayList<BaseModel.BattlesInfo> bList) {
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
		BaseModel.BattlesInfo info = list.get(position);
		
		View view = null;
        if (convertView != null) {  
            view = convertView;  
        } else { 
            final LayoutInflater inflater = mContext.getLayoutInflater();
            view = inflater.inflate(R.layout.grouplistitem, null); 
        }
		
		// A null entry returns the row unfilled, so a reused view keeps the previous row's text
		// and icon.
		if (info != null) {
			TextView tv_battleType = (TextView) view.findViewById(R.id.tv_battleType);
			ImageView iv_Photo = (ImageView) view.findViewById(R.id.battleTypePhoto);
			// Type 1 uses the farm icon and farm_battle text, and type 2 uses the area icon and
			// region_battle text. Any other value leaves the icon and label untouched, which on a
			// reused view means the earlier row's values stay.
			if (info.getBattleType() == 1){
			    //城池战
			    iv_Photo.setImageResource(R.drawable.group_farm);
				tv_battleType.setText(mContext.getString(R.string.farm_battle));
			}else if (info.getBattleType() == 2){
			    //区域战
			    iv_Photo.setImageResource(R.drawable.group_area);
				tv_battleType.setText(mContext.getString(R.string.region_battle));
			}
			
			TextView tv_cityVS = (TextView) view.findViewById(R.id.city_vs);
			// The sides and time are shown exactly as the info object returns them, with no
			// formatting here.
			tv_cityVS.setText(info.getBattleBoth());
			
			TextView tv_battleTime = (TextView) view.findViewById(R.id.battle_time);
			tv_battleTime.setText(info.getBattleTime());
		}
		return view;
	}

}
