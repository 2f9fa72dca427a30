/*
 * Draws the world map of regions and farms from TZWorldMapInfo, which is fetched with
 * TZGetWorldInfoAction when nothing is cached in DataManager. updateWorld pushes the investment
 * and migration cooldowns to the activity's updater. It then clears the frame and adds a WorldCity
 * for each region the server sent, plus a placeholder city for each entry left in a fixed list of
 * region ids, and a WorldFarm for each farm. Cities call back through the WorldUpdate interface,
 * and update() redraws the map.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;
import com.dravitia.knight.Util.PlistParse;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.world.WorldCity;
import com.dravitia.knight.ui.view.world.WorldFarm;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldView extends BaseView implements WorldCity.WorldUpdate {

	private FrameLayout frameLayout;
	private Context context;
	private MainActivity mainActivity;
	private ArrayList<BaseModel.RegionInfo> regionInfos;
	private ArrayList<BaseModel.FarmInfo> farmInfos;
	private int userRegionId;
	private HashMap<String, HashMap<String, String>> map;
	/**
	 * Filled in initWorldCity; updateWorld sets each entry that matches a region the server
	 * returned to 0.
	 */
	private int[] regionList;
	/**
	 * A static flag shared by all instances. A server reply clears it and refreshCdInfo sets it,
	 * so a redraw from the cache re-sends only cooldowns that changed.
	 */
	private static boolean mSetCdInfoOk = false;

	@Override
	public void release() {
		context = null;
		frameLayout = null;
		regionInfos = null;
		farmInfos = null;
		userRegionId = 0;
		map = null;
		mainActivity = null;
		regionList = null;
		super.release();
	}

	public WorldView(Context context, int layout_resid) {
		super(context, layout_resid);
		mainActivity = (MainActivity) context;
		this.context = context;
		initWorldCity();
	}

	private void initWorldCity() {
		frameLayout = (FrameLayout) mViewGroup
				.findViewById(R.id.worldFrameLayout);
		frameLayout.setTag(R.string.main_war_region_world,
				"main_war_region_world");
		// Holds 35 consecutive ids starting at 100001, so index 34 holds 100035.
		regionList = new int[35];
		for (int i = 0; i < regionList.length; i++) {
			regionList[i] = 100001 + i;
		}
	}

	@Override
	public View getView() {
		return mViewGroup;
	}

	public void onDestroy() {
		mViewGroup = null;
	}
	
	//判断玩家如果是第一次进入世界地图
	private void checkFirstEnterWorld(){
		// The two-page guide opens only for roles at level 10 or below whose region id is 100001.
		if(DataManager.getRoleInfo().getLevel()<=10&&DataManager.getLocationInfo().getRegionID()==100001){
			String[] guide = { "这里是世界地图，场景上的每座城邦代表一个地区，每个地区都有等级上限，打败相应的势力之后就能迁移到下一地区。",
					"主公，若您已经打败特洛伊之战势力，您就可以迁移到雅典，以进一步发展您的势力" };
			GuideDialog gd = new GuideDialog(getContext(), guide);
			gd.show();
		}
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		int type = msg.what;
		switch (type) {
		case ConnectionTask.TZGetWorldInfoAction: {
			TZWorldMapInfo t = (TZWorldMapInfo) msg.obj;
			mSetCdInfoOk = false;// 世界地图刷新重置是否已经设置过cd信息标记位
			updateWorld(t);
			break;
		}
		}
	}

	/**
	 * A cooldown is pushed only when it is positive and either the flag is clear or it differs
	 * from the cached map's value. For example, migrate 300 right after a reply is pushed, and a
	 * later cached redraw with 300 again is skipped.
	 */
	private void refreshCdInfo(long invstment, long migrate) {
		long localinvestcd = 0;
		long localmigragecd = 0;
		if (DataManager.getWorldMapInfo() != null) {
			localinvestcd = DataManager.getWorldMapInfo().getInvestCD();
			localmigragecd = DataManager.getWorldMapInfo().getMigrateCD();
		}
		if (!mSetCdInfoOk && (migrate > 0)
				|| ((migrate > 0) && migrate != localmigragecd)) {
			mainActivity.getCdInfoUpdater().cdInfoUpdate(
					21, migrate);
		}

		if (!mSetCdInfoOk && (invstment > 0)
				|| ((invstment > 0) && invstment != localinvestcd)) {
			mainActivity.getCdInfoUpdater().cdInfoUpdate(
					20, invstment);
		}
		mSetCdInfoOk = true;
	}

	private void updateWorld(TZWorldMapInfo t) {
		// This runs before setWorldMapInfo, so the comparison is made against the previous cached
		// map and not against t itself.
		refreshCdInfo(t.getInvestCD(), t.getMigrateCD());
		DataManager.setWorldMapInfo(t);
		if (frameLayout.getChildCount() > 0) {
			frameLayout.removeAllViews();
		}

		regionInfos = t.getRegionList();
		if (regionInfos != null && regionInfos.size() > 0) {// 加载城邦
			userRegionId = DataManager.getLocationInfo()
					.getRegionID();
			map = PlistParse.parsePlist(context, R.raw.region);
			for (BaseModel.RegionInfo regionInfo : regionInfos) {
				WorldCity cityImg = new WorldCity(context, regionInfo, map,
						userRegionId, mainActivity);
				cityImg.setUpdate(this);
				frameLayout.addView(cityImg);
				for (int i = 0; i < regionList.length; i++) {
					if (regionInfo.getRegionId() == regionList[i]) {
						regionList[i] = 0;
					}
				}
			}
			// Every entry gets a WorldCity built from that id, including entries already set to 0
			// above.
			for (int i = 0; i < regionList.length; i++) {
				WorldCity cityImg = new WorldCity(context, regionList[i], map);
				frameLayout.addView(cityImg);
			}
		}
		farmInfos = t.getFarmList();
		if (farmInfos != null && farmInfos.size() > 0) {// 加载农场
			// The map field is reused for farm data, so it holds the farm plist after this point.
			map = PlistParse.parsePlist(context, R.raw.farm);
			for (BaseModel.FarmInfo farmInfo : farmInfos) {
				WorldFarm farm = new WorldFarm(context, farmInfo, map,
						mainActivity);
				frameLayout.addView(farm);
			}
		}
		mainActivity.getGuideManager().closeRangeClickWindowAndNotif();
		ScreenAdaptation.Adaptation(mainActivity, frameLayout);
	}

	@Override
	public void UpDateView() {
		if (DataManager.getWorldMapInfo() == null) {
			ConnectionTask connectionTask = new ConnectionTask(
					ConnectionTask.TZGetWorldInfoAction, null, getHandlerObj(),
					getContext());
			connectionTask.excute();
		} else {
			updateWorld(DataManager.getWorldMapInfo());
		}
	}

	@Override
	public void update() {
		UpDateView();
	}

}
