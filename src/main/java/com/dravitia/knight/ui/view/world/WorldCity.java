/*
 * Draws one region of the world map as a small tile: a highlight background, the region's picture,
 * and optionally a name label and a flag, placed at scaled map coordinates. The first constructor
 * builds a clickable tile. Clicking its picture sends a region-info request through
 * ConnectionTask, and the reply comes back on handler, which refreshes two cooldowns and opens a
 * WorldDialogView in a dialog container that is reused across clicks. The second constructor
 * builds a tile that cannot be clicked and has no name or flag. Both constructors must set
 * category and isCanTouch before calling initWorldCity.
 */
package com.dravitia.knight.ui.view.world;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZGetRegionInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.customview.ArrowsAnimation;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.StrokeText;

import java.util.HashMap;
import java.util.Vector;

public class WorldCity extends RelativeLayout {

	private MainActivity mainActivity;
	private Context context;
	private ImageView countryImg;
	private String countryName;
	private String category;
	private boolean isOpen;// 判断是否开启
	/**
	 * Set in the first constructor when the player's current region has the same scale as this
	 * region; it decides whether the highlight background is added.
	 */
	private boolean isSameLv = false;// true 明亮显示 false 灰暗
	private int regionId;
	private int countryId;
	private boolean isCanTouch = true;// true 可以点 false 不能点
	private TZGetRegionInfo getRegionInfo;
	private DialogContainerFromXML mDialogContainter = null;
	/**
	 * Only the first constructor sets this; setCountryImg reads it only while isCanTouch is true,
	 * so the second constructor never touches it.
	 */
	private BaseModel.RegionInfo regionInfo;
	/**
	 * Handed to the dialog only when the reply says migration is possible.
	 */
	private WorldUpdate update;

	public WorldCity(Context context, BaseModel.RegionInfo regionInfo,
			HashMap<String, HashMap<String, String>> map, int regionID,
			MainActivity mainActivity) {
		super(context);
		this.context = context;
		this.mainActivity = mainActivity;
		this.regionInfo = regionInfo;
		this.regionId = regionInfo.getRegionId();
		// 根据id获取X、Y位置信息、国家名和id
		HashMap<String, String> mHashMap = map.get(String.valueOf(regionInfo
				.getRegionId()));
		// Map coordinates are scaled by 1.4 * 0.75 = 1.05 and truncated, e.g. pos_x 200 gives 210.
		int posX = (int) (Integer.valueOf(mHashMap.get("pos_x")) * 1.4 * 0.75);
		int posY = (int) (Integer.valueOf(mHashMap.get("pos_y")) * 1.4 * 0.75);
		category = mHashMap.get("category");
		DBModels.Region region = DBManager.regionById(regionId);
		countryName = region.name;

		// regionID (the parameter) is the player's current region, unlike the regionId field,
		// which is the region this tile shows.
		DBModels.Region region2 = DBManager.regionById(regionID);// 主角当前角色
		int mark = region2.scale;
		int mark2 = region.scale;

		// Always true here, so closed pictures only appear for tiles built by the second
		// constructor, where isOpen keeps its default false.
		isOpen = true;
		if (mark == mark2) {
			isSameLv = true;
		}

		// FrameLayout parameters with a fixed 75 by 95 size; the margins place the tile on the map
		// when its parent is a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(75, 95);
		params.gravity = Gravity.TOP;
		params.leftMargin = posX;
		params.topMargin = posY;
		this.setLayoutParams(params);

		initWorldCity();

		// An arrow animation marks the tile of the player's own region.
		if (regionID == regionId) {
			new ArrowsAnimation(context, this);
		}
	}

	public WorldCity(Context context, int rId,
			HashMap<String, HashMap<String, String>> map) {
		super(context);
		this.context = context;
		// With rId 0 the view stays empty, with no layout parameters and no children.
		if (rId != 0) {
			// 根据id获取X、Y位置信息
			HashMap<String, String> mHashMap = map.get(rId + "");
			int posX = (int) (Integer.valueOf(mHashMap.get("pos_x")) * 1.4 * 0.75);
			int posY = (int) (Integer.valueOf(mHashMap.get("pos_y")) * 1.4 * 0.75);
			category = mHashMap.get("category");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(75,
					95);
			params.gravity = Gravity.TOP;
			params.leftMargin = posX;
			params.topMargin = posY;
			this.setLayoutParams(params);
			// Cleared before initWorldCity so that no click listener, name label or flag is added.
			isCanTouch = false;
			initWorldCity();
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The request carries only the region id; the reply arrives as msg.obj on handler.
			Vector<Object> params = new Vector<Object>();
			params.add(regionId);
			ConnectionTask task = new ConnectionTask(
					ConnectionTask.TZGetRegionInfoAction, params, handler,
					context);
			task.excute();
		}
	};

	public WorldUpdate getUpdate() {
		return update;
	}

	public void setUpdate(WorldUpdate update) {
		this.update = update;
	}

	/**
	 * The highlight is added before the picture so it sits underneath it. The yadian and teluoyi
	 * categories always use the open picture, while the other three fall back to a closed picture
	 * when isOpen is false.
	 */
	private void initWorldCity() {
		LayoutParams openParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		openParams.topMargin = 15;
		ImageView openImg = new ImageView(context);
		openImg.setLayoutParams(openParams);
		openImg.setImageResource(R.drawable.region_current_bg);

		// 添加城市图片
		if (category.equals("yadian")) {
			if (isOpen && isSameLv) {
				this.addView(openImg);
			}
			setCountryImg(R.drawable.yadian_open);
		} else if (category.equals("teluoyi")) {
			if (isOpen && isSameLv) {
				this.addView(openImg);
			}
			setCountryImg(R.drawable.teluoyi_open);
		} else if (category.equals("menggu")) {
			if (isOpen) {
				if (isSameLv) {
					this.addView(openImg);
				}
				setCountryImg(R.drawable.menggu_open);
			} else {
				setCountryImg(R.drawable.menggu);
			}
		} else if (category.equals("aiji")) {
			if (isOpen) {
				if (isSameLv) {
					this.addView(openImg);
				}
				setCountryImg(R.drawable.aiji_open);
			} else {
				setCountryImg(R.drawable.aiji);
			}
		} else if (category.equals("luoma")) {
			if (isOpen) {
				if (isSameLv) {
					this.addView(openImg);
				}
				setCountryImg(R.drawable.luoma_open);
			} else {
				setCountryImg(R.drawable.luoma);
			}
		}

		// The listener goes on the picture view only, not on the whole tile.
		if (isCanTouch) {
			countryImg.setOnClickListener(clickListener);
			showCountryName();// 显示国家名字
		}

	}

	/** 返回消息 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConnectionTask.TZGetRegionInfoAction:
				mainActivity.getGuideManager().closeRangeClickWindow();

				getRegionInfo = ((TZGetRegionInfo) msg.obj);

				/***** 迁徙CD时间更新 **/
				if (getRegionInfo.getMigrateInfo().getMigrateCD() > 0) {
					mainActivity.getCdInfoUpdater().cdInfoUpdate(
							21,
							getRegionInfo.getMigrateInfo().getMigrateCD());
				}

				/***** 参拜CD时间更新 **/
				if (getRegionInfo.getInvestInfo().getInvestCD() > 0) {
					mainActivity.getCdInfoUpdater().cdInfoUpdate(
							20,
							getRegionInfo.getInvestInfo().getInvestCD());
				}

				// Created on the first reply and reused on later clicks.
				if (mDialogContainter == null) {
					mDialogContainter = new DialogContainerFromXML(mainActivity, R.layout.worldcitydialog, R.id.world_city_dialog_parent);
				}
				mDialogContainter.show();

				WorldDialogView view = new WorldDialogView(context, countryId,
						countryName, getRegionInfo, mainActivity,
						WorldCity.this, mDialogContainter);
				if (getRegionInfo.getMigrateInfo().isMigrate()) {
					view.setUpdate(update);
				}

				// The guide is shown when the player's location region is 100001 or the guide
				// manager is at step 4.
				if (DataManager.getLocationInfo().getRegionID() == 100001||mainActivity.getGuideManager().getNowStep()== 4) {
					view.showGuide();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showCountryName() {
		StrokeText countryNameTxt = new StrokeText(context);
		countryNameTxt.setTextSize(15);
		countryNameTxt.setText(countryName);

		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A top margin of 50 puts the name below the highlight and picture, which start at the top
		// of the tile.
		nameParams.topMargin = 50;

		countryNameTxt.setLayoutParams(nameParams);
		this.addView(countryNameTxt);

	}

	/**
	 * Each call adds a new ImageView rather than replacing the old one. The drawable id is stored
	 * in countryId, which the handler later passes to WorldDialogView.
	 */
	public void setCountryImg(int id) {
		this.countryId = id;
		this.countryImg = new ImageView(context);
		countryImg.setBackgroundResource(id);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Only the flag uses params2, offsetting it 20 to the left of the picture.
		params2.leftMargin = 20;
		countryImg.setLayoutParams(params);

		this.addView(countryImg);

		if (isCanTouch) {
			// Country numbers 1, 3 and 2 map to flag02, flag01 and flag03; any other value adds no
			// flag.
			if (regionInfo.getCountryNumber() == 1) {
				ImageView vision = new ImageView(context);
				vision.setBackgroundResource(R.drawable.flag02);
				vision.setLayoutParams(params2);
				this.addView(vision);
			} else if (regionInfo.getCountryNumber() == 3) {
				ImageView vision = new ImageView(context);
				vision.setBackgroundResource(R.drawable.flag01);
				vision.setLayoutParams(params2);
				this.addView(vision);
			} else if (regionInfo.getCountryNumber() == 2) {
				ImageView vision = new ImageView(context);
				vision.setBackgroundResource(R.drawable.flag03);
				vision.setLayoutParams(params2);
				this.addView(vision);
			}
		}
	}

	public interface WorldUpdate {
		void update();
	}

}
