/*
 * Keeps the building tiles shown in the main city so that one building can be refreshed by id.
 * updateBuilding gives every tile whose id matches the new title text and plays its upgrade
 * animation.
 */
package com.dravitia.knight.ui.view.maincity;

import android.content.Context;

import java.util.LinkedList;

public class BuildingViewManager {
	private LinkedList<BuildingView> mBuildingViewList;
	
	public BuildingViewManager(){  
		mBuildingViewList = new LinkedList<BuildingView>();
	}
	
	public void addBuildingView(BuildingView bv){
		this.mBuildingViewList.add(bv);
	}
	
	public void clear(){
		this.mBuildingViewList.clear();
	}
	
	public void updateBuilding(int bid,String level,Context context){
		int imax = mBuildingViewList.size();
		for (int i=0;i<imax;++i){
			if(mBuildingViewList.get(i).getBuildingId()==bid){
				mBuildingViewList.get(i).SetTitle(level);
				mBuildingViewList.get(i).showUpgradeAnim(context);
			}
		}
	}
}
