/*
 * Shows one section of a region and lets the player move between sections. Section data comes from
 * a TZGetSectionInfoAction request through ConnectionTask, or from the copy cached in DataManager.
 * The reply arrives in HandleMsgFromServer, and updateSection caches it, picks a background and
 * fills the frame layout with RegionUnit children. Each section number is judged against the
 * region's initCount from DBManager: 0 is the farm, 1 to initCount are silver ore, and anything
 * above is the combat area. The change button opens a dialog whose buttons set sectionId or
 * regionId and send a new request, so the listener and the reply share those fields.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZGetSectionInfo;
import com.dravitia.knight.Util.PlistParse;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.region.RegionChangeDialog;
import com.dravitia.knight.ui.view.region.RegionUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RegionView extends BaseView {

	private ImageView closeImg;
	private ImageView backImg;
	private RelativeLayout regionChangeImgBtn;
	private FrameLayout frameLayout;
	private TextView regionChangeText;
	private Button previousButton;
	private Button nextButton;
	private Button silverButton;
	private Button farmButton;
	private Context context;
	private MainActivity mainActivity;
	private BaseModel.SectionInfo sectionInfo;
	private BaseModel.RegionInfo regionInfo;
	private DialogContainerFromXML mDialogContainter = null;
	public int regionId;
	public int sectionId;
	private boolean isCanBack;
	private Vector<Object> params;
	private IMenuManager menuManager;
	/**
	 * aContext is cast to MainActivity, so the view can only be built from that activity;
	 * initRegionCity reads the inherited mViewGroup, so it runs after the super constructor.
	 */
	public RegionView(Context aContext, int layout_resid, int rid, int sid,
			IMenuManager amenu) {
		super(aContext, layout_resid);
		menuManager = amenu;
		sectionId = sid;
		regionId = rid;
		mainActivity = (MainActivity) aContext;
		context = aContext;
		initRegionCity();
	}

	@Override
	public void release() {
		context = null;
		frameLayout = null;
		params = null;
		mainActivity = null;
		regionChangeImgBtn = null;
		regionChangeText = null;
		sectionInfo = null;
		regionInfo = null;
		mDialogContainter = null;
		previousButton = null;
		nextButton = null;
		farmButton = null;
		silverButton = null;
		closeImg = null;
		backImg = null;
		menuManager = null;
		super.release();
	}
	public void initRegionCity() {
		frameLayout = (FrameLayout) mViewGroup
				.findViewById(R.id.regionFrameLayout);
		frameLayout.setTag(R.string.main_war_region_world,
				"main_war_region_world");

		regionChangeImgBtn = (RelativeLayout) mViewGroup
				.findViewById(R.id.regionChangeImgBtn);
		regionChangeImgBtn.setOnClickListener(clickListener);
		regionChangeText = (TextView) mViewGroup
				.findViewById(R.id.regionChangeText);
	}

	/**
	 * A single listener serves the change button, the dialog's close and back images and the four
	 * navigation buttons. It tells them apart by comparing v with the stored fields, so those
	 * fields are reassigned whenever a dialog is built, and every click ends with
	 * mainActivity.refreshUI().
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// sectionInfo and regionInfo are only set once updateSection has run, so the dialog
			// cannot open before the first section reply.
			if (v == regionChangeImgBtn && sectionInfo != null) {
				String titleString = context.getString(R.string.region_change);
				String[] infoStrings = new String[2];// 0表示假设地区，1表示真实地区
				int sid = sectionInfo.getSectionId();
				DBModels.Region region = DBManager.regionById(
						(regionInfo.getRegionId()));
				DBModels.Region userRegion = DBManager.regionById(
						(DataManager.getLocationInfo().getRegionID()));
				// The same three-way split as updateSection. With initCount 3: sid 5 gives the
				// region name plus region_now formatted with 5, sid 2 gives the silver ore text,
				// and sid 0 gives the farm text.
				if (sid > region.initCount) {
					infoStrings[0] = region.name
							+ String.format( mContext
									.getString(R.string.region_now), sectionInfo
									.getSectionId());
				}
				if (sid <= region.initCount && sid > 0) {
					infoStrings[0] = region.name
							+ 
							mContext
									.getString(R.string.silver_ore_region);
				}
				if (sid == 0) {
					infoStrings[0] = region.name
							+ 
							mContext
									.getString(R.string.farm_region);
				}
				// Slot 1 always describes the player's own location in the combat-area format,
				// taken from DataManager's location info.
				infoStrings[1] = userRegion.name
						+ String.format( mContext
								.getString(R.string.region_now), DataManager
								.getLocationInfo().getSectionID());
				// Back is offered only when the two texts differ, that is, when the viewed section
				// does not read the same as the player's own location.
				if (infoStrings[0].equals(infoStrings[1])) {
					isCanBack = false;
				} else {
					isCanBack = true;
				}
				// Slot 0 holds previous, slot 1 next, slot 2 silver ore and slot 3 farm; a null
				// slot means that button is neither shown nor wired below.
				String[] fourStrings = new String[4];
				// In the player's own region with mines, previous appears for any non-zero
				// section. In another region it appears only above initCount + 1, so with
				// initCount 3, section 4 has no previous while section 5 does.
				if (region.initCount != 0) {
					if (region.rid == userRegion.rid) {
						if (sid != 0) {
							fourStrings[0] = context
									.getString(R.string.previous_region);
						}
					} else {
						if (sid > (region.initCount + 1)) {
							fourStrings[0] = context
									.getString(R.string.previous_region);
						}
					}

				} else {
					// For regions without mines, section 1 is the first section that has no
					// previous.
					if (region.initCount == 0 && sid > 1) {
						fourStrings[0] = context
								.getString(R.string.previous_region);
					}
				}
				// Next is hidden only when sid equals the region's section count.
				if (sid != regionInfo.getSectionCount()) {
					fourStrings[1] = context.getString(R.string.next_region);
				}
				if (region.initCount != 0 && region.rid == userRegion.rid) {
					fourStrings[2] = context.getString(R.string.goto_silver_ore);
				}
				if (sid != 0 && region.initCount != 0
						&& region.rid == userRegion.rid) {
					fourStrings[3] = context.getString(R.string.goto_farm);
				}
				// The player owns a market when any building in DataManager's list has bid 100006.
				boolean isHaveMarket = false;
				ArrayList<BaseModel.BuildingInfo> buildingList = DataManager.getBuildingInfos();
				for (BaseModel.BuildingInfo buildingInfo : buildingList) {
					if (buildingInfo.getBid() == 100006) {
						isHaveMarket = true;
					}
				}
				// This can fill slot 3 even when initCount is 0, as long as the region scale is 2,
				// it is the player's own region and the market check passed.
				if (sid != 0 && region.scale == 2 && region.rid == userRegion.rid&&isHaveMarket) {
					fourStrings[3] = context.getString(R.string.goto_farm);
				}
				// The dialog is shown first, and the parent layout is then looked up inside it for
				// RegionChangeDialog to populate.
				mDialogContainter = new DialogContainerFromXML(mainActivity,
						R.layout.campdialog, R.id.camp_dialog_parent);
				mDialogContainter.show();
				RelativeLayout parent = (RelativeLayout) mDialogContainter
						.findViewById(R.id.camp_dialog_parent);
				RegionChangeDialog regionChangeDialog = new RegionChangeDialog(
						context, parent, titleString, infoStrings, fourStrings,
						isCanBack);
				// Close is always wired. Back and each button are looked up by their KnightConst
				// ids only when they were requested, matching isCanBack and the non-null slots.
				closeImg = (ImageView) regionChangeDialog.getLayout()
						.findViewById(KnightConst.REGIONCHANGEDIALOG_CLOSE_IMG_ID);
				closeImg.setOnClickListener(clickListener);
				if (isCanBack) {
					backImg = (ImageView) regionChangeDialog
							.getLayout()
							.findViewById(KnightConst.REGIONCHANGEDIALOG_BACK_IMG_ID);
					backImg.setOnClickListener(clickListener);
				}
				if (fourStrings[0] != null) {
					previousButton = (Button) regionChangeDialog.getLayout()
							.findViewById(KnightConst.REGIONCHANGEDIALOG_FIRBTN_ID);
					previousButton.setOnClickListener(clickListener);
				}
				if (fourStrings[1] != null) {
					nextButton = (Button) regionChangeDialog.getLayout()
							.findViewById(KnightConst.REGIONCHANGEDIALOG_SECBTN_ID);
					nextButton.setOnClickListener(clickListener);
				}
				if (fourStrings[2] != null) {
					silverButton = (Button) regionChangeDialog
							.getLayout()
							.findViewById(KnightConst.REGIONCHANGEDIALOG_THIRBTN_ID);
					silverButton.setOnClickListener(clickListener);
				}
				if (fourStrings[3] != null) {
					farmButton = (Button) regionChangeDialog.getLayout()
							.findViewById(KnightConst.REGIONCHANGEDIALOG_FORTHBTN_ID);
					farmButton.setOnClickListener(clickListener);
				}
			}
			if (v == closeImg) {
				mDialogContainter.dismiss();
			}
			if (v == backImg) {

				// Back returns to the player's own section and region as stored in DataManager.
				sectionId = DataManager.getLocationInfo()
						.getSectionID();
				regionId = DataManager.getLocationInfo().getRegionID();
				params = new Vector<Object>();
				params.add(sectionId);
				params.add(regionId);
				ConnectionTask connectionTask = new ConnectionTask(
						ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
						getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			// Each navigation branch changes sectionId and sends it before regionId. updateSection
			// later overwrites both with the ids in the server reply.
			if (v == previousButton) {
				sectionId--;
				params = new Vector<Object>();
				params.add(sectionId);
				params.add(regionId);
				ConnectionTask connectionTask = new ConnectionTask(
						ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
						getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			if (v == nextButton) {
				sectionId++;
				params = new Vector<Object>();
				params.add(sectionId);
				params.add(regionId);
				ConnectionTask connectionTask = new ConnectionTask(
						ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
						getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			// Silver ore always opens section 1 of the current region, and farm opens section 0.
			if (v == silverButton) {
				sectionId = 1;
				params = new Vector<Object>();
				params.add(sectionId);
				params.add(regionId);
				ConnectionTask connectionTask = new ConnectionTask(
						ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
						getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			if (v == farmButton) {
				sectionId = 0;
				params = new Vector<Object>();
				params.add(sectionId);
				params.add(regionId);
				ConnectionTask connectionTask = new ConnectionTask(
						ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
						getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			mainActivity.refreshUI();
		}
	};

	@Override
	public View getView() {
		return mViewGroup;
	}

	public void onDestroy() {
		mViewGroup = null;
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		int type = msg.what;
		switch (type) {
		case ConnectionTask.TZGetSectionInfoAction: {
			TZGetSectionInfo t = (TZGetSectionInfo) msg.obj;
			updateSection(t);
			break;
		}
		}
	}

	/**
	 * Caches the reply in DataManager so UpDateView can redraw without a request, then clears the
	 * old units before adding new ones.
	 */
	private void updateSection(TZGetSectionInfo t) {
		DataManager.setSectionInfo(t);
		if (frameLayout.getChildCount() > 0) {
			frameLayout.removeAllViews();
		}
		sectionInfo = t.getSectionInfo();
		regionInfo = t.getRegionInfo();
		regionId = regionInfo.getRegionId();
		sectionId = sectionInfo.getSectionId();
		DBModels.Region region = DBManager.regionById(
				(regionId));
		// The plist is parsed again on every update, and the same map is handed to every unit
		// created below.
		HashMap<String, HashMap<String, String>> map = PlistParse
				.parsePlist(context, R.raw.diqu);
		// Exactly one of the three blocks runs for any section number. The combat area builds one
		// unit per player role; the silver ore and farm areas build one unit per resource, passing
		// null for the role.
		if (sectionId > region.initCount) {// 打怪区域
			regionChangeText.setText(String.format( mContext
					.getString(R.string.region_now), sectionInfo
					.getSectionId()));
			frameLayout.setBackgroundResource(R.drawable.region_bg);
			ArrayList<BaseModel.PlayerRoleInfo> playerRoleInfos = sectionInfo.getRoles();
			if (playerRoleInfos != null && playerRoleInfos.size() > 0) {
				for (BaseModel.PlayerRoleInfo playerRoleInfo : playerRoleInfos) {
					RegionUnit regionCity = new RegionUnit(context, menuManager,
							playerRoleInfo, null, map,
							(RelativeLayout) mViewGroup, regionInfo
									.getRegionId(), sectionInfo.getSectionId(), mainActivity);
					frameLayout.addView(regionCity);
				}
			}
		}
		if (sectionId <= region.initCount && sectionId > 0) {// 银矿
			regionChangeText.setText(context
					.getString(R.string.silver_ore_region));
			frameLayout.setBackgroundResource(R.drawable.kuang_bg);
			ArrayList<BaseModel.ResourceInfo> resourceInfos = sectionInfo.getResources();
			if (resourceInfos != null && resourceInfos.size() > 0) {
				for (BaseModel.ResourceInfo resourceInfo : resourceInfos) {
					RegionUnit regionFarm = new RegionUnit(context, menuManager, null,
							resourceInfo, map, (RelativeLayout) mViewGroup,
							regionInfo.getRegionId(), sectionInfo.getSectionId(),mainActivity);
					frameLayout.addView(regionFarm);
				}
			}
		}
		if (sectionId == 0) {// 农场
			regionChangeText.setText(context.getString(R.string.farm_region));
			frameLayout.setBackgroundResource(R.drawable.farm_bg);
			ArrayList<BaseModel.ResourceInfo> resourceInfos = sectionInfo.getResources();
			if (resourceInfos != null && resourceInfos.size() > 0) {
				for (BaseModel.ResourceInfo resourceInfo : resourceInfos) {
					RegionUnit regionSliver = new RegionUnit(context, menuManager, null,
							resourceInfo, map, (RelativeLayout) mViewGroup,
							regionInfo.getRegionId(), sectionInfo.getSectionId(),mainActivity);
					frameLayout.addView(regionSliver);
				}
			}
		}
		// When the tag holds the ok marker, it is reset to "no" on each redraw.
		if (frameLayout.getTag(R.string.main_war_region_world_ok) == "main_war_region_world_ok") {
			frameLayout.setTag(R.string.main_war_region_world_ok, "no");
		}
		// Screen adaptation runs last, so the units just added are included.
		ScreenAdaptation.Adaptation(mainActivity, frameLayout);
	}

	@Override
	public void UpDateView() {
		if (DataManager.getSectionInfo() == null) {
			params = new Vector<Object>();
			params.add(sectionId);
			params.add(regionId);
			ConnectionTask connectionTask = new ConnectionTask(
					ConnectionTask.TZGetSectionInfoAction, params, getHandlerObj(),
					getContext());
			connectionTask.excute();
		} else {
			updateSection(DataManager.getSectionInfo());
		}
	}

}
