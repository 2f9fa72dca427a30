/*
 * Shows the player's legion details: emblem, creator, founding date, country, legion level and
 * emblem level. It also lets the player spend gold to raise the emblem level. Both actions are
 * server requests made through ConnectionTask, whose replies arrive in HandleMsgFromServer and are
 * passed to getDetailsOk or upgradeEmblemOk. Both of those end in refreshInfo, which redraws every
 * field from the cached LegionInfo. An emblem upgrade also updates the role's gold and the first
 * legion entry held by the parent MultipageArmyGroup.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZMainLegionsInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.customview.StrokeText;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;
import com.dravitia.knight.ui.view.Interface.IMenuManager;

public class MenuArmyGroupInfo extends BaseMenuView {

	/**
	 * Indexed by season minus one, so a season value outside 1 to 4 would throw in refreshInfo.
	 */
	private static final int[] seasonNameArr = new int[] {
			R.string.SPRING, R.string.SUMMER, R.string.AUTUMN, R.string.WINTER };
	private StrokeText info_legionimage = null;
	private TextView info_creatorname = null;
	private TextView info_creatordate = null;
	private TextView info_country = null;
	private TextView info_legionlevel = null;
	private TextView info_emblemLevel = null;
	private TextView info_nextleveldes = null;
	private KButton info_upgradelevel = null;

	/**
	 * Stays null until the first non-null TZGetLegionInfo reply. refreshInfo, UpgradeEmblemCheck
	 * and upgradeEmblemOk read it without a null check.
	 */
	private BaseModel.LegionInfo mLegionInfo = null;

	public MenuArmyGroupInfo(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.menupage_armygroup_info);
		setParent(parent);
		initPage();
	}

	private void initPage() {
		info_legionimage = (StrokeText) findViewById(R.id.info_legionimage);
		info_creatorname = (TextView) findViewById(R.id.info_creatorname);
		info_creatordate = (TextView) findViewById(R.id.info_creatordate);
		info_country = (TextView) findViewById(R.id.info_country);
		info_legionlevel = (TextView) findViewById(R.id.info_legionlevel);
		info_emblemLevel = (TextView) findViewById(R.id.info_emblemLevel);
		info_nextleveldes = (TextView) findViewById(R.id.info_nextleveldes);
		info_upgradelevel = (KButton) findViewById(R.id.info_upgradelevel);
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		// Message codes other than these two are ignored.
		switch (msg.what) {
		case ConnectionTask.TZGetLegionInfo:
			getDetailsOk((BaseModel.LegionInfo) msg.obj);
			break;
		case ConnectionTask.TZUpgradeLegionEmblem:
			upgradeEmblemOk((BaseModel.UpgradeEmblemInfo) msg.obj);
			break;
		}
	}

	@Override
	public void UpDateView() {
		// Details are fetched only once. Later calls reuse the cached info until an upgrade reply
		// changes its emblem level.
		if (null == mLegionInfo) {
			getDetails();
		}
	}

	private void getDetails() {
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetLegionInfo, null,
				getHandlerObj(), getContext());
		connectionTask.excute();
	}

	private void upgradeEmblem() {
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZUpgradeLegionEmblem, null,
				getHandlerObj(), getContext());
		connectionTask.excute();
	}

	private void upgradeEmblemOk(BaseModel.UpgradeEmblemInfo info) {
		if (null != info) {
			DataManager.getRoleInfo().setGold(info.getCurrentGold());

			// mLegionInfo is set here because the upgrade button only gets its listener from
			// refreshInfo, which runs after details have loaded.
			mLegionInfo.setEmblemLv(info.getEmblemLv());
			refreshInfo();

			TZMainLegionsInfo maininfo = ((MultipageArmyGroup) getParent())
					.getTZMainLegionsInfo();
			if (null != maininfo) {
				// The old level must be compared before the assignment below; swapping the two
				// steps would make the levels always equal, and the parent would never be told.
				if (maininfo.getLegionlist().get(0).getEmblemLv() != info
						.getEmblemLv()) {
					// 变化了，刷新主界面
					((MultipageArmyGroup) getParent()).upgradeEmblemOk(true);
				}
				maininfo.getLegionlist().get(0)
						.setEmblemLv(info.getEmblemLv());
			}
		}
	}

	private void getDetailsOk(BaseModel.LegionInfo info) {
		if (null != info) {
			mLegionInfo = info;
			refreshInfo();
		}
	}

	private void refreshInfo() {
		// Emblem level 1 maps to image index 0, so a level of 0 or below would give a negative
		// index and throw.
		info_legionimage
				.setBackgroundResource(MenuArmyGroupLegion.Arr_EmblemImage[mLegionInfo
						.getEmblemLv() - 1]);
		// The first character of the legion name is drawn over the emblem; an empty name would
		// throw here.
		info_legionimage.setText(mLegionInfo.getLegionName().substring(0, 1));
		info_creatorname.setText(mLegionInfo.getCreator());

		long time = mLegionInfo.getFoundTime();
		int season = GameUtil.getLast(time);
		// The found time keeps the year above its last digit, e.g. 1233 gives year 123. The season
		// comes from GameUtil.getLast and selects from seasonNameArr.
		int year = (int) (time / 10);
		String str_seasion = getContext().getString(
				seasonNameArr[season - 1]);
		info_creatordate.setText(""
				+ year
				+ " "
				+ getContext().getString(R.string.units_year)
				+ str_seasion);

		info_country.setText(GameUtil.countryNameById(getContext(),
				mLegionInfo.getCountry()));
		info_legionlevel.setText(""
				+ mLegionInfo.getLegionLv()
				+ getContext().getString(R.string.units_level));
		info_emblemLevel.setText(""
				+ mLegionInfo.getEmblemLv()
				+ getContext().getString(R.string.units_level));
		info_nextleveldes.setText(UpgradeEmblemDesc(mLegionInfo.getEmblemLv()));

		// Level 10 is the top level, so the button is disabled. Below it, each refresh installs a
		// new listener that replaces the previous one.
		if (mLegionInfo.getEmblemLv() == 10) {
			info_upgradelevel.setKButtonEnable(false);
		} else {
			info_upgradelevel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UpgradeEmblemCheck();
				}
			});
		}
	}

	private void UpgradeEmblemCheck() {
		// A confirmation dialog is shown in both branches, and gold is not deducted here. When the
		// cost exceeds the player's gold, confirming opens the MENUID_LEVEL page PAGEID_LEVEL_CZ;
		// otherwise confirming sends the upgrade request. The new gold total is set only from the
		// server's reply.
		int left = DataManager.getRoleInfo().getGold();
		int cost = goldCost(mLegionInfo.getEmblemLv());
		if (cost > left) {
			((MainActivity) getContext()).showCostCheck(
					getContext().getString(
							R.string.LEGION_EMBLEM_UPGRADE_CONFIRM_TITLE),
					getContext().getString(
							R.string.LEGION_EMBLEM_UPGRADE_ALERT_CONTENT,
							cost), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((MainActivity) getContext()).getMenumanager()
									.showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
						}
					});
		} else {
			((MainActivity) getContext()).showCostCheck(
					getContext().getString(
							R.string.LEGION_EMBLEM_UPGRADE_CONFIRM_TITLE),
					getContext().getString(
							R.string.LEGION_EMBLEM_UPGRADE_CONFIRM_CONTENT,
							cost), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							upgradeEmblem();
						}
					});
		}
	}

	/**
	 * 根据当前等级，拿到下一等级金币花费
	 */
	private int goldCost(int emblemlv) {
		int cost = 0;
		// Gives the cost of moving up from the given level: level 1 costs 100, up to level 9
		// costing 50000. Any other level, including 10, returns 0. These costs must stay equal to
		// the ones in UpgradeEmblemDesc.
		switch (emblemlv) {
		case 1:
			cost = 100;
			break;
		case 2:
			cost = 200;
			break;
		case 3:
			cost = 500;
			break;
		case 4:
			cost = 1000;
			break;
		case 5:
			cost = 2000;
			break;
		case 6:
			cost = 5000;
			break;
		case 7:
			cost = 10000;
			break;
		case 8:
			cost = 20000;
			break;
		case 9:
			cost = 50000;
			break;
		}
		return cost;
	}

	private String UpgradeEmblemDesc(int emblemlv) {
		int upNum = 0;
		int cost = 0;
		// Levels 1 to 9 format the next level, its cost and upNum; for example, level 3 gives
		// arguments 4, 500 and 10. Level 10 returns the max-level text instead. A level outside 1
		// to 10 falls through with cost and upNum both 0.
		switch (emblemlv) {
		case 1:
			upNum = 5;
			cost = 100;
			break;
		case 2:
			upNum = 5;
			cost = 200;
			break;
		case 3:
			upNum = 10;
			cost = 500;
			break;
		case 4:
			upNum = 10;
			cost = 1000;
			break;
		case 5:
			upNum = 20;
			cost = 2000;
			break;
		case 6:
			upNum = 30;
			cost = 5000;
			break;
		case 7:
			upNum = 50;
			cost = 10000;
			break;
		case 8:
			upNum = 50;
			cost = 20000;
			break;
		case 9:
			upNum = 50;
			cost = 50000;
			break;
		case 10:
			return getContext().getString(R.string.LEGION_EMBLEM_MAX);
		}
		return getContext().getString(R.string.LEGION_EMBLEM_UPGRADE_DESC,
				emblemlv + 1, cost, upNum);
	}
}
