/*
 * Binds the main screen's navigation bar and role header to the activity's views and routes taps
 * to page changes, menus, toasts or server requests. Server replies come back on cmdHandler: a
 * main-info reply either hides the group-battle button or opens the battle entrance list, a
 * ready-into-battle reply swaps the main layout for the shared ready view, and a purchase reply
 * updates the cached role and redraws. roleInfoUpdate fills the header and keeps a snapshot of
 * what it showed; until it has run once, or after clearData, the shared click listener ignores
 * every tap. roleGuideStep hides the navigation buttons and re-shows only those a guide step
 * allows.
 */
package com.dravitia.knight.ui.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_ReadyGroupBattleView;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel.BattlesInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.BuildingInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.FarmBattleInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.OrderInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RegionBattleInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ServerInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZIsReadyIntoGroup;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.GroupBattleEntranceAdapter;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.Panel;
import com.dravitia.knight.ui.view.customview.Panel.OnPanelListener;
import com.dravitia.knight.ui.view.customview.StrokeText;

import java.util.ArrayList;
import java.util.Vector;

public class NavigationBarView implements IRoleInfoUpdate, ConfirmListener {
	/**
	 * Head portraits, indexed by the role's shape value minus one, so shapes run 1 to 4.
	 */
	private static final int shapeImageIdArr[] = { R.drawable.shape_city1, R.drawable.shape_city2,
		R.drawable.shape_city3, R.drawable.shape_city4 };

	/**
	 * Season icons, names and descriptions share one index: the last digit of the server game time
	 * minus one.
	 */
	private static final int seasonImageIdArr[] = { R.drawable.spring, R.drawable.summer, R.drawable.autumn,
		R.drawable.winter };

	private static final int seasonNameArr[] = { R.string.SPRING, R.string.SUMMER, R.string.AUTUMN, R.string.WINTER };

	private static final int seasonDescArr[] = { R.string.BOTTOM_SPRING_DESC, R.string.BOTTOM_SUMMER_DESC,
		R.string.BOTTOM_AUTUMN_DESC, R.string.BOTTOM_WINTER_DESC };

	protected RelativeLayout layout;
	protected MainActivity mContext;
	/**
	 * Opens the mail, level, army group, strengthen, army and task menus for the shared click
	 * listener.
	 */
	protected IMenuManager mMenuManager = null;

	protected Button mainCityMenu;
	protected Button warMenu;
	protected Button regionMenu;
	protected Button worldMenu;
	protected Button rightBottomMenu;
	protected Button leftTopMenu;

	protected Button czBtn;
	protected Button messageBtn;
	protected Button helpBtn;

	protected Button corpsMenu;
	protected Button taskMenu;
	protected Button strongMenu;
	protected Button armyMenu;

	// ====================控件=========================
	private DialogContainerFromXML dialog = null;
	// 玩家头像
	private ImageView roleinfo_shape = null;
	// 金币、银币、粮草、兵力
	private TextView roleinfo_gold = null;
	private TextView roleinfo_silver = null;
	private TextView roleinfo_pro = null;
	private TextView roleinfo_troop = null;
	// 贡献声望
	private TextView roleinfo_contr = null;
	private TextView roleinfo_prestige = null;
	// 将领数量
	private TextView roleinfo_command = null;
	// 执政官
	private TextView lefttop_palyername = null;
	// 等级
	private TextView lefttop_palyerlevel = null;
	// 年
	private StrokeText pub_yeartext = null;
	// 购买将领数量
	private Button roleinfo_buycommand = null;
	// 免费将领数量
	private Button roleinfo_freecomm_01 = null;
	private Button roleinfo_freecomm_02 = null;
	private Button roleinfo_freecomm_03 = null;
	private Button roleinfo_freecomm_04 = null;
	private Button roleinfo_freecomm_05 = null;
	// 参加据点战
	private Button btn_groupfight = null;

	// 数据显示
	private RoleInfo mRoleInfoDisplay = null;
	/**
	 * Server info from the last roleInfoUpdate; getSeasonString reads its game time. While it or
	 * mRoleInfoDisplay is null, the shared click listener returns without acting.
	 */
	private ServerInfo mServerInfoDisplay = null;

	/**
	 * All views are looked up at once, so the activity's content view must already hold every id
	 * used in initBarView.
	 */
	public NavigationBarView(MainActivity activity, IMenuManager menumanger) {
		mContext = activity;
		this.mMenuManager = menumanger;
		initBarView();
	}

	/**
	 * Every tappable button gets the same listener, which tells them apart by comparing view
	 * references, so a button added here also needs a branch there. The cached main info is read
	 * at the end, so it must be loaded before this runs.
	 */
	protected void initBarView() {

		mainCityMenu = (Button) mContext.findViewById(R.id.mainCityMenu);
		mainCityMenu.setOnClickListener(mOnClickListener);
		warMenu = (Button) mContext.findViewById(R.id.warMenu);
		warMenu.setOnClickListener(mOnClickListener);
		regionMenu = (Button) mContext.findViewById(R.id.regionMenu);
		regionMenu.setOnClickListener(mOnClickListener);
		worldMenu = (Button) mContext.findViewById(R.id.worldMenu);
		worldMenu.setOnClickListener(mOnClickListener);
		rightBottomMenu = (Button) mContext.findViewById(R.id.rightBottomMenu);
		rightBottomMenu.setOnClickListener(mOnClickListener);
		messageBtn = (Button) mContext.findViewById(R.id.messageBtn);
		messageBtn.setOnClickListener(mOnClickListener);
		leftTopMenu = (Button) mContext.findViewById(R.id.leftTopMenu);
		leftTopMenu.setOnClickListener(mOnClickListener);

		helpBtn = (Button) mContext.findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(mOnClickListener);
		czBtn = (Button) mContext.findViewById(R.id.czBtn);
		czBtn.setOnClickListener(mOnClickListener);

		corpsMenu = (Button) mContext.findViewById(R.id.corpsMenu);
		corpsMenu.setOnClickListener(mOnClickListener);
		taskMenu = (Button) mContext.findViewById(R.id.taskMenu);
		taskMenu.setOnClickListener(mOnClickListener);
		strongMenu = (Button) mContext.findViewById(R.id.strongMenu);
		strongMenu.setOnClickListener(mOnClickListener);
		armyMenu = (Button) mContext.findViewById(R.id.armyMenu);
		armyMenu.setOnClickListener(mOnClickListener);

		roleinfo_shape = (ImageView) mContext.findViewById(R.id.roleinfo_shape);
		roleinfo_gold = (TextView) mContext.findViewById(R.id.roleinfo_gold);
		roleinfo_silver = (TextView) mContext.findViewById(R.id.roleinfo_silver);
		roleinfo_pro = (TextView) mContext.findViewById(R.id.roleinfo_pro);
		roleinfo_troop = (TextView) mContext.findViewById(R.id.roleinfo_troop);

		roleinfo_contr = (TextView) mContext.findViewById(R.id.roleinfo_contr);
		roleinfo_prestige = (TextView) mContext.findViewById(R.id.roleinfo_prestige);
		roleinfo_command = (TextView) mContext.findViewById(R.id.roleinfo_command);
		lefttop_palyername = (TextView) mContext.findViewById(R.id.lefttop_palyername);
		lefttop_palyerlevel = (TextView) mContext.findViewById(R.id.lefttop_palyerlevel);

		pub_yeartext = (StrokeText) mContext.findViewById(R.id.pub_yeartext);
		// Size and packed ARGB colour for the year label, which roleInfoUpdate fills.
		pub_yeartext.setTextSize(20.0f);
		pub_yeartext.setContentColor(0xFFFFCC66);

		roleinfo_buycommand = (Button) mContext.findViewById(R.id.roleinfo_buycommand);
		roleinfo_freecomm_01 = (Button) mContext.findViewById(R.id.roleinfo_freecomm_01);
		roleinfo_freecomm_02 = (Button) mContext.findViewById(R.id.roleinfo_freecomm_02);
		roleinfo_freecomm_03 = (Button) mContext.findViewById(R.id.roleinfo_freecomm_03);
		roleinfo_freecomm_04 = (Button) mContext.findViewById(R.id.roleinfo_freecomm_04);
		roleinfo_freecomm_05 = (Button) mContext.findViewById(R.id.roleinfo_freecomm_05);
		btn_groupfight = (Button) mContext.findViewById(R.id.btn_groupfight);

		roleinfo_freecomm_01.setOnClickListener(mOnClickListener);
		roleinfo_freecomm_02.setOnClickListener(mOnClickListener);
		roleinfo_freecomm_03.setOnClickListener(mOnClickListener);
		roleinfo_freecomm_04.setOnClickListener(mOnClickListener);
		roleinfo_freecomm_05.setOnClickListener(mOnClickListener);
		roleinfo_buycommand.setOnClickListener(mOnClickListener);
		btn_groupfight.setOnClickListener(mOnClickListener);

		initGroupFightButton();
	}

	// 初始化据点战攻击按钮
	private void initGroupFightButton() {

		// Reads the cached main info, so DataManager must already hold it when the bar is built.
		ArrayList<FarmBattleInfo> farmList = DataManager.getGameMainInfo().getFarmList();
		ArrayList<RegionBattleInfo> regionList = DataManager.getGameMainInfo().getRegionList();

		// 有据点战或者攻城战，需要打开接口并设置动画
		if ((farmList != null && farmList.size() > 0) || (regionList != null && regionList.size() > 0)) {
			// 0 is View.VISIBLE; the button's background must be an AnimationDrawable for the cast
			// to hold. With both lists empty the button keeps its layout visibility.
			btn_groupfight.setVisibility(0);
			AnimationDrawable animationDrawable = (AnimationDrawable) btn_groupfight.getBackground();
			animationDrawable.start();
		}
	}

	/**
	 * Rebuilds the entry list on each call, creates the dialog only on first use and reuses it
	 * after that, then reattaches the close, item and adapter bindings every time it is shown.
	 */
	private void showGroupBattleEntranceDialog() {

		final ArrayList<BattlesInfo> battlesList = BattlesInfo.parse();

		if (dialog == null) {
			dialog = new DialogContainerFromXML(mContext, R.layout.grouplist, R.id.group_battle_entrance_dialog);
		}

		dialog.show();
		ImageView btn_close = (ImageView) dialog.findViewById(R.id.dialog_close);
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ListView lv_group = (ListView) dialog.findViewById(R.id.lv_group);
		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View convertview, int position, long id) {
				// position indexes battlesList, and the entry's pos indexes the matching cached
				// list. A farm entry (type 1) sends its farm battle id. A region entry (type 2)
				// sends a request only for pos 0; other positions just show a tip.
				BattlesInfo info = battlesList.get(position);
				if (info.getBattleType() == 1) {
					FarmBattleInfo farmInfo = DataManager.getGameMainInfo().getFarmList().get(info.getPos());

					Vector<Object> params = new Vector<Object>();
					String farmId = farmInfo.getFarmBattleID();
					params.add(farmId);
					ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetReadyIntoFarmBattleUI,
							params, cmdHandler, mContext);
					connectionTask.excute();
				} else if (info.getBattleType() == 2) {
					// 如果不是第一个点击则弹出提示框
					if (info.getPos() != 0) {
						ToastManager.showToast(mContext.getString(R.string.region_entrance_next_tip));
					} else {

						ConnectionTask connectionTask = new ConnectionTask(
								ConnectionTask.TZGetReadyIntoRegionBattleUI, null, cmdHandler, mContext);
						connectionTask.excute();
					}

				}

			}
		});

		GroupBattleEntranceAdapter adapter = new GroupBattleEntranceAdapter(mContext, battlesList);
		lv_group.setAdapter(adapter);
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both snapshots are set together in roleInfoUpdate and cleared together in clearData,
			// so this holds taps until the header has been filled.
			if (mRoleInfoDisplay == null || mServerInfoDisplay == null) {
				return;
			}
			// Page numbers 1 to 4 are passed to MainActivity.changePage for the city, war, region
			// and world buttons.
			if (v == mainCityMenu) {
				mContext.changePage(1);
			} else if (v == warMenu) {
				mContext.changePage(2);
			} else if (v == regionMenu) {
				mContext.changePage(3);
			} else if (v == rightBottomMenu) {
				ToastManager.showToastNow(getSeasonString());
			} else if (v == worldMenu) {
				mContext.changePage(4);
			} else if (v == messageBtn) {
				mMenuManager.showMenu(IMenuManager.MENUID_MAIL, IMenuManager.PAGEID_MAIL_SYSTEM);
			} else if (v == leftTopMenu || v == czBtn) {
				mMenuManager.showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
			} else if (v == helpBtn) {
				mMenuManager.showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_HELP);
			} else if (v == corpsMenu) {
				mMenuManager.showMenu(IMenuManager.MENUID_ARMYGROUP, IMenuManager.PAGEID_ARMYGROUP);
			} else if (v == strongMenu) {
				mMenuManager.showMenu(IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_STRENGTHEN);
			} else if (v == armyMenu) {
				mMenuManager.showMenu(IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TRAIN);
			} else if (v == taskMenu) {
				mMenuManager.showMenu(IMenuManager.MENUID_TASK, IMenuManager.PAGEID_TASK_TARGET);
			} else if (v == roleinfo_freecomm_01) {
				ToastManager.showToastNow(mContext.getString(R.string.HEAD_COMMAND_ZHAN));
			} else if (v == roleinfo_freecomm_02) {
				ToastManager.showToastNow(mContext.getString(R.string.HEAD_COMMAND_TIAN));
			} else if (v == roleinfo_freecomm_03) {
				ToastManager.showToastNow(mContext.getString(R.string.HEAD_COMMAND_GONG));
			} else if (v == roleinfo_freecomm_04) {
				ToastManager.showToastNow(mContext.getString(R.string.HEAD_COMMAND_KUANG));
			} else if (v == roleinfo_freecomm_05) {
				ToastManager.showToastNow(mContext.getString(R.string.HEAD_COMMAND_FU));
			} else if (v == roleinfo_buycommand) {
				if (mRoleInfoDisplay != null) {
					buyCommandClick();
				}
			} else if (v == btn_groupfight) {
				// Fetches fresh main info instead of opening the list at once; the reply case
				// decides between hiding the button and showing the entrance dialog from the new
				// lists.
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetGameMainInfoAction, null,
						cmdHandler, mContext);
				connectionTask.excute();
			}
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view.
	 * ConnectionTask replies arrive here with what set to the action code the request was made
	 * with.
	 */
	private Handler cmdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case ConnectionTask.TZGetGameMainInfoAction: {
					
					// With a cache present, only role, server, farm and region parts are replaced,
					// so other cached fields survive; otherwise the reply becomes the cache.
					TZGetGameMainInfo info = (TZGetGameMainInfo) msg.obj;

					if (DataManager.getGameMainInfo() != null) {
						DataManager.getGameMainInfo().setRoleInfo(info.getRoleInfo());
						DataManager.getGameMainInfo().setServerInfo(info.getServerInfo());
						DataManager.getGameMainInfo().setFarmList(info.getFarmList());
						DataManager.getGameMainInfo().setRegionList(info.getRegionList());
						
					} else {
						DataManager.setGameMainInfo(info);
					}
					
					// 展示领地战、攻城站入口
					if (info.getFarmList().size() == 0 && info.getRegionList().size() == 0) {
						btn_groupfight.setVisibility(View.INVISIBLE);
					} else {
						showGroupBattleEntranceDialog();
					}

				}
					break;

				// 准备进入领地战成功
				case ConnectionTask.TZGetReadyIntoFarmBattleUI: {
					// A closed entrance (null or no time left) or a battle not yet begun only
					// shows a toast and leaves the entrance dialog open. dialog is non-null here
					// because this request is sent only from that dialog's list.
					TZIsReadyIntoGroup info = (TZIsReadyIntoGroup) msg.obj;
					if (info == null || info.getLeftTime() <= 0) {
						ToastManager.showToast(mContext.getString(R.string.farm_entrance_close_tip));
						return;
					}
					// 判断领地战是否开始
					if (!info.isBegin()) {
						ToastManager.showToast(mContext.getString(R.string.farm_battle_not_start));
						return;
					}

					dialog.dismiss();

					DataManager.setReadyIntoGroupInfo(info);

					// groupReadyView holds at most one ready view. The first entry builds it with
					// mode 0 and later entries reset the same view to mode 0. The main and menu
					// layouts are then hidden, the ready view is shown and screen adaptation is
					// applied to it.
					RelativeLayout groupReadyView = (RelativeLayout) mContext.findViewById(R.id.groupReadyView);
					if (groupReadyView.getChildCount() == 0) {
						Knight_ReadyGroupBattleView view = new Knight_ReadyGroupBattleView(mContext,
								0);
						android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.FILL_PARENT);
						groupReadyView.addView(view, params);
					} else if (groupReadyView.getChildCount() == 1) {
						Knight_ReadyGroupBattleView readyView = (Knight_ReadyGroupBattleView) groupReadyView
								.getChildAt(0);
						readyView.reset(0);
					}

					((FrameLayout) mContext.findViewById(R.id.main_viewparentlayout)).setVisibility(View.GONE);
					((RelativeLayout) mContext.findViewById(R.id.menu)).setVisibility(View.GONE);
					groupReadyView.setVisibility(View.VISIBLE);
					ScreenAdaptation.Adaptation(mContext, groupReadyView);
				}
					break;

				// Same flow as the farm case but with mode 1, and with no start check.
				case ConnectionTask.TZGetReadyIntoRegionBattleUI: {
					TZIsReadyIntoGroup info = (TZIsReadyIntoGroup) msg.obj;
					if (info == null || info.getLeftTime() <= 0) {
						ToastManager.showToast(mContext.getString(R.string.region_entrance_close_tip));
						return;
					}
					dialog.dismiss();

					DataManager.setReadyIntoGroupInfo(info);

					RelativeLayout groupReadyView = (RelativeLayout) mContext.findViewById(R.id.groupReadyView);
					if (groupReadyView.getChildCount() == 0) {
						Knight_ReadyGroupBattleView view = new Knight_ReadyGroupBattleView(mContext,
								1);
						android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.FILL_PARENT);
						groupReadyView.addView(view, params);
					} else if (groupReadyView.getChildCount() == 1) {
						Knight_ReadyGroupBattleView readyView = (Knight_ReadyGroupBattleView) groupReadyView
								.getChildAt(0);
						readyView.reset(1);
					}

					((FrameLayout) mContext.findViewById(R.id.main_viewparentlayout)).setVisibility(View.GONE);
					((RelativeLayout) mContext.findViewById(R.id.menu)).setVisibility(View.GONE);
					groupReadyView.setVisibility(View.VISIBLE);
					ScreenAdaptation.Adaptation(mContext, groupReadyView);
				}
					break;

				// Reply to the purchase request that ConfirmClicked sends with this same code.
				case 100005:
					didAfterBuyCommand((OrderInfo) msg.obj);
					break;
			}
		}
	};

	/**
	 * After this, taps are ignored until the next roleInfoUpdate, and that update writes all six
	 * labels without animating them.
	 */
	public void clearData() {
		mRoleInfoDisplay = null;
		mServerInfoDisplay = null;
	}

	@Override
	public void roleInfoUpdate(RoleInfo rinfo, ServerInfo sinfo) {
		lefttop_palyername.setText(rinfo.getName());
		lefttop_palyerlevel.setText("LV." + rinfo.getLevel());
		roleinfo_shape.setImageResource(shapeImageIdArr[rinfo.getShape() - 1]);
		String time = "" + sinfo.getGameTime();
		int season = Integer.valueOf(time.substring(time.length() - 1, time.length()));
		pub_yeartext.setText(time.substring(0, time.length() - 1) + mContext.getString(R.string.units_year));
		rightBottomMenu.setBackgroundResource(seasonImageIdArr[season - 1]);

		// Bit i of the free command mask sets one free-command button through setButtonState. For
		// example, a mask of 5 (binary 00101) sets bits 0 and 2, so buttons 05 and 03 are shown
		// and 04, 02 and 01 are hidden.
		for (int i = 0; i < 5; i++) {
			int flag = (rinfo.getFreeCommand() >> i) & 1;
			switch (flag) {
				case 0:
					setButtonState(i, Button.INVISIBLE);
					break;
				case 1:
					setButtonState(i, Button.VISIBLE);
					break;
			}
		}

		// The checks below can only hide buttons the mask showed. Button 02 needs a building with
		// id 100003, buttons 03 and 04 need a country above 0, and button 05 needs a region id of
		// at least 100006.
		boolean isshow = false;
		for (BuildingInfo info : DataManager.getBuildingInfos()) {
			if (info.getBid() == 100003) {
				isshow = true;
				break;
			}
		}

		if (!isshow) {
			roleinfo_freecomm_02.setVisibility(Button.INVISIBLE);
		}

		isshow = false;
		if (DataManager.getRoleInfo().getCountry() > 0) {
			isshow = true;
		}
		if (!isshow) {
			roleinfo_freecomm_03.setVisibility(Button.INVISIBLE);
			roleinfo_freecomm_04.setVisibility(Button.INVISIBLE);
		}

		isshow = false;
		if (DataManager.getLocationInfo().getRegionID() >= 100006) {
			isshow = true;
		}
		if (!isshow) {
			roleinfo_freecomm_05.setVisibility(Button.INVISIBLE);
		}

		// Below API 14 (Ice Cream Sandwich), a changed value makes its label blink, and the new
		// text is written when the blink ends. From API 14 on, the changed text is set directly.
		// In both branches, a null snapshot means every label is written at once and an empty
		// snapshot is created.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (mRoleInfoDisplay != null) {

				if (mRoleInfoDisplay.getGold() != rinfo.getGold()) {
					showTextViewAnimation(roleinfo_gold, rinfo);
				}

				if (mRoleInfoDisplay.getCurrentSilver() != rinfo.getCurrentSilver()
						|| mRoleInfoDisplay.getTotalSilver() != rinfo.getTotalSilver()) {
					showTextViewAnimation(roleinfo_silver, rinfo);
				}

				if (mRoleInfoDisplay.getCurrentForage() != rinfo.getCurrentForage()
						|| mRoleInfoDisplay.getTotalForage() != rinfo.getTotalForage()) {
					showTextViewAnimation(roleinfo_pro, rinfo);
				}

				if (mRoleInfoDisplay.getCurrentTroop() != rinfo.getCurrentTroop()
						|| mRoleInfoDisplay.getTotalTroop() != rinfo.getTotalTroop()) {
					showTextViewAnimation(roleinfo_troop, rinfo);
				}

				if (mRoleInfoDisplay.getContribution() != rinfo.getContribution()) {
					showTextViewAnimation(roleinfo_contr, rinfo);
				}

				if (mRoleInfoDisplay.getPrestige() != rinfo.getPrestige()) {
					showTextViewAnimation(roleinfo_prestige, rinfo);
				}

			} else {
				mRoleInfoDisplay = new RoleInfo();
				roleinfo_gold.setText("" + rinfo.getGold());
				roleinfo_silver.setText(rinfo.getCurrentSilver() + "/" + rinfo.getTotalSilver());
				roleinfo_pro.setText(rinfo.getCurrentForage() + "/" + rinfo.getTotalForage());
				roleinfo_troop.setText(rinfo.getCurrentTroop() + "/" + rinfo.getTotalTroop());
				roleinfo_contr.setText("" + rinfo.getContribution());
				roleinfo_prestige.setText("" + rinfo.getPrestige());
			}
		} else {

			if (mRoleInfoDisplay != null) {

				if (mRoleInfoDisplay.getGold() != rinfo.getGold()) {
					roleinfo_gold.setText("" + rinfo.getGold());
				}

				if (mRoleInfoDisplay.getCurrentSilver() != rinfo.getCurrentSilver()
						|| mRoleInfoDisplay.getTotalSilver() != rinfo.getTotalSilver()) {
					roleinfo_silver.setText(rinfo.getCurrentSilver() + "/" + rinfo.getTotalSilver());
				}

				if (mRoleInfoDisplay.getCurrentForage() != rinfo.getCurrentForage()
						|| mRoleInfoDisplay.getTotalForage() != rinfo.getTotalForage()) {
					roleinfo_pro.setText(rinfo.getCurrentForage() + "/" + rinfo.getTotalForage());
				}

				if (mRoleInfoDisplay.getCurrentTroop() != rinfo.getCurrentTroop()
						|| mRoleInfoDisplay.getTotalTroop() != rinfo.getTotalTroop()) {
					roleinfo_troop.setText(rinfo.getCurrentTroop() + "/" + rinfo.getTotalTroop());
				}

				if (mRoleInfoDisplay.getContribution() != rinfo.getContribution()) {
					roleinfo_contr.setText("" + rinfo.getContribution());
				}

				if (mRoleInfoDisplay.getPrestige() != rinfo.getPrestige()) {
					roleinfo_prestige.setText("" + rinfo.getPrestige());
				}

			} else {
				mRoleInfoDisplay = new RoleInfo();
				roleinfo_gold.setText("" + rinfo.getGold());
				roleinfo_silver.setText(rinfo.getCurrentSilver() + "/" + rinfo.getTotalSilver());
				roleinfo_pro.setText(rinfo.getCurrentForage() + "/" + rinfo.getTotalForage());
				roleinfo_troop.setText(rinfo.getCurrentTroop() + "/" + rinfo.getTotalTroop());
				roleinfo_contr.setText("" + rinfo.getContribution());
				roleinfo_prestige.setText("" + rinfo.getPrestige());
			}
		}

		// The snapshot is updated only after the comparisons, so the next call diffs against what
		// is now shown. Only the resource counts are copied, not name or level.
		mRoleInfoDisplay.setGold(rinfo.getGold());
		mRoleInfoDisplay.setCurrentSilver(rinfo.getCurrentSilver());
		mRoleInfoDisplay.setCurrentForage(rinfo.getCurrentForage());
		mRoleInfoDisplay.setCurrentTroop(rinfo.getCurrentTroop());
		mRoleInfoDisplay.setTotalSilver(rinfo.getTotalSilver());
		mRoleInfoDisplay.setTotalForage(rinfo.getTotalForage());
		mRoleInfoDisplay.setTotalTroop(rinfo.getTotalTroop());
		mRoleInfoDisplay.setContribution(rinfo.getContribution());
		mRoleInfoDisplay.setPrestige(rinfo.getPrestige());

		// The reference is stored as passed; getSeasonString and the click guard use it.
		mServerInfoDisplay = sinfo;

		// The buy button and command count depend on the cached role, not on rinfo.
		refreshBtnCommand();
		roleInfoTopRefresh();

	}

	/**
	 * Fades from opaque to transparent over 300 ms and runs five times in all (one plus four
	 * repeats), about 1.5 s. When it ends it writes all six labels from rinfo, not only tx, so
	 * every label gets its final text whichever label blinked.
	 */
	private void showTextViewAnimation(TextView tx, final RoleInfo rinfo) {

		AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
		animation.setRepeatCount(4);
		animation.setDuration(300);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {

				roleinfo_gold.setText("" + rinfo.getGold());
				roleinfo_silver.setText(rinfo.getCurrentSilver() + "/" + rinfo.getTotalSilver());
				roleinfo_pro.setText(rinfo.getCurrentForage() + "/" + rinfo.getTotalForage());
				roleinfo_troop.setText(rinfo.getCurrentTroop() + "/" + rinfo.getTotalTroop());

				roleinfo_contr.setText("" + rinfo.getContribution());
				roleinfo_prestige.setText("" + rinfo.getPrestige());
			}
		});
		tx.startAnimation(animation);
	}

	/**
	 * Maps bit positions to buttons in reverse: bit 0 drives button 05 and bit 4 drives button 01.
	 * An index outside 0 to 4 changes nothing.
	 */
	private void setButtonState(int index, int s) {
		switch (index) {
			case 0:
				roleinfo_freecomm_05.setVisibility(s);
				break;
			case 1:
				roleinfo_freecomm_04.setVisibility(s);
				break;
			case 2:
				roleinfo_freecomm_03.setVisibility(s);
				break;
			case 3:
				roleinfo_freecomm_02.setVisibility(s);
				break;
			case 4:
				roleinfo_freecomm_01.setVisibility(s);
				break;
		}
	}

	/**
	 * Parses game time as roleInfoUpdate does. For example, 123 yields the season-description
	 * prefix plus "12" and the year unit, then the third season's name, a newline and the third
	 * season's description. mServerInfoDisplay is non-null here because the click guard runs
	 * first.
	 */
	private String getSeasonString() {

		String time = "" + mServerInfoDisplay.getGameTime();
		String year = time.substring(0, time.length() - 1);
		int season = Integer.valueOf(time.substring(time.length() - 1, time.length()));

		String str = mContext.getString(R.string.BOTTOM_SEASON_DESC) + year + mContext.getString(R.string.units_year);
		str += mContext.getString(seasonNameArr[season - 1]);
		str += "\n";
		str += mContext.getString(seasonDescArr[season - 1]);
		return str;
	}

	/**
	 * Purchase cap by VIP level: 8 and above has no cap (-1), 6 to 7 allows 20, 4 to 5 allows 15,
	 * 2 to 3 allows 10 and lower allows 5. For example, VIP 3 with 10 purchases hides the buy
	 * button. The command label shows the total against a fixed 40.
	 */
	private void refreshBtnCommand() {
		int vipLv = DataManager.getRoleInfo().getVipLevel();
		int max;

		if (vipLv >= 8) {
			max = -1;
		} else if (vipLv >= 6) {
			max = 20;
		} else if (vipLv >= 4) {
			max = 15;
		} else if (vipLv >= 2) {
			max = 10;
		} else {
			max = 5;
		}

		if (DataManager.getRoleInfo().getBuyCommand() >= max && max != -1) {
			roleinfo_buycommand.setVisibility(Button.INVISIBLE);
		} else {
			roleinfo_buycommand.setVisibility(Button.VISIBLE);
		}
		roleinfo_command.setText(mContext.getString(R.string.units_command) + DataManager.getRoleInfo()
				.getTotalCommand() + "/" + 40);
	}

	/**
	 * Quotes the price of the next purchase (count plus one). Tag 0 tells ConfirmClicked that this
	 * dialog is the purchase confirm.
	 */
	private void buyCommandClick() {
		String title = mContext.getString(R.string.castle_command_buy_title);
		String content = mContext.getString(R.string.castle_command_buy_content,
				performGoldByCounts(DataManager.getRoleInfo().getBuyCommand() + 1));
		ConfirmDialog dialog = new ConfirmDialog(mContext, title, content);
		dialog.setTag(0);
		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * Price tiers by purchase number: 1 to 5 cost 5, 6 to 10 cost 10, 11 to 15 cost 20, 16 to 20
	 * cost 40, and above 20 costs 200. For example, the 16th purchase costs 40 gold.
	 */
	private int performGoldByCounts(int counts) {
		int gold;
		if (counts > 20) {
			gold = 200;
		} else if (counts > 15) {
			gold = 20 * 2;
		} else if (counts > 10) {
			gold = 20 * 1;
		} else if (counts > 5) {
			gold = 10;
		} else {
			gold = 5;
		}

		return gold;
	}

	/**
	 * Applies the server's counts and gold to the cached role, then redraws. The snapshot is a
	 * separate object, so roleInfoUpdate still sees the gold change against what was shown.
	 */
	private void didAfterBuyCommand(OrderInfo info) {
		DataManager.getRoleInfo().setBuyCommand(info.getBuyCommand());
		DataManager.getRoleInfo().setTotalCommand(info.getCommand());
		DataManager.getRoleInfo().setGold(info.getGold());
		roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
		refreshBtnCommand();
	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm) {
		switch (confirm.getTag()) {
			case 0: {
				if (DataManager.getRoleInfo().getGold() < performGoldByCounts(DataManager.getRoleInfo()
						.getBuyCommand() + 1)) {
					String title = mContext.getString(R.string.castle_storage_gold_title);
					String content = mContext.getString(R.string.castle_storage_gold_content,
							mContext.getString(R.string.castle_storage_gold_tip_1),
							performGoldByCounts(DataManager.getRoleInfo().getBuyCommand() + 1));
					ConfirmDialog checkDialog = new ConfirmDialog(mContext, title, content);
					checkDialog.setListener(this);
					checkDialog.setTag(20);
					checkDialog.show();
				} else {
					ConnectionTask task = new ConnectionTask(100005, null, cmdHandler,
							mContext);
					task.excute();
				}
			}
			break;
			default: {
				mContext.getMenumanager().showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
			}
			break;
		}
	}

	/**
	 * 根据引导步骤只显示并启用下方导航栏中允许点击的按钮
	 */
	@Override
	public void roleGuideStep(int step) {
		// Each step first hides everything, then re-shows a cumulative set: war; war and
		// strengthen; those plus army; those plus world. Steps 5 to 7 show all eight buttons and
		// the left panel. Any other step leaves them hidden. Listeners are reattached to the
		// shared click listener each time.
		clearNavGuideView();
		switch (step) {
			case 1: {
				warMenu.setVisibility(Button.VISIBLE);
				warMenu.setOnClickListener(mOnClickListener);
			}
				break;
			case 2: {
				warMenu.setVisibility(Button.VISIBLE);
				warMenu.setOnClickListener(mOnClickListener);
				strongMenu.setVisibility(Button.VISIBLE);
				strongMenu.setOnClickListener(mOnClickListener);
			}
				break;
			case 3: {
				strongMenu.setVisibility(Button.VISIBLE);
				armyMenu.setVisibility(Button.VISIBLE);
				strongMenu.setOnClickListener(mOnClickListener);
				armyMenu.setOnClickListener(mOnClickListener);
				warMenu.setVisibility(Button.VISIBLE);
				warMenu.setOnClickListener(mOnClickListener);
			}
				break;
			case 4: {
				strongMenu.setVisibility(Button.VISIBLE);
				armyMenu.setVisibility(Button.VISIBLE);
				warMenu.setVisibility(Button.VISIBLE);
				worldMenu.setVisibility(Button.VISIBLE);
				strongMenu.setOnClickListener(mOnClickListener);
				armyMenu.setOnClickListener(mOnClickListener);
				worldMenu.setOnClickListener(mOnClickListener);
				warMenu.setOnClickListener(mOnClickListener);
			}
			break;
			case 5:
			case 6:
			case 7: {
				final Panel mp = (Panel) mContext.findViewById(R.id.leftPanel);
				mp.setVisibility(Button.VISIBLE);
				// Only step 6 hooks the panel, so opening or closing it closes the guide's click
				// window. Other steps leave any hook set earlier in place.
				if (step == 6) {
					mp.setOnPanelListener(new OnPanelListener() {
						@Override
						public void onPanelOpened(Panel panel) {
							mContext.getGuideManager().closeRangeClickWindowAndNotif();
						}
						@Override
						public void onPanelClosed(Panel panel) {
							mContext.getGuideManager().closeRangeClickWindowAndNotif();
						}
					});
				}
				
				mainCityMenu.setVisibility(Button.VISIBLE);
				warMenu.setVisibility(Button.VISIBLE);
				regionMenu.setVisibility(Button.VISIBLE);
				worldMenu.setVisibility(Button.VISIBLE);
				corpsMenu.setVisibility(Button.VISIBLE);
				taskMenu.setVisibility(Button.VISIBLE);
				strongMenu.setVisibility(Button.VISIBLE);
				armyMenu.setVisibility(Button.VISIBLE);

				strongMenu.setOnClickListener(mOnClickListener);
				armyMenu.setOnClickListener(mOnClickListener);
				worldMenu.setOnClickListener(mOnClickListener);
				warMenu.setOnClickListener(mOnClickListener);
				taskMenu.setOnClickListener(mOnClickListener);
				corpsMenu.setOnClickListener(mOnClickListener);
				regionMenu.setOnClickListener(mOnClickListener);
				mainCityMenu.setOnClickListener(mOnClickListener);
				((RelativeLayout) mContext.findViewById(R.id.bottommenu_layout)).setBackgroundResource(R.drawable.btn_shuangxian);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Hides the left panel and the eight navigation buttons. The season, message, help, recharge
	 * and top-left buttons are left as they are.
	 */
	private void clearNavGuideView() {
		mContext.findViewById(R.id.leftPanel).setVisibility(Button.INVISIBLE);
		mainCityMenu.setVisibility(Button.INVISIBLE);
		warMenu.setVisibility(Button.INVISIBLE);
		regionMenu.setVisibility(Button.INVISIBLE);
		worldMenu.setVisibility(Button.INVISIBLE);
		corpsMenu.setVisibility(Button.INVISIBLE);
		taskMenu.setVisibility(Button.INVISIBLE);
		strongMenu.setVisibility(Button.INVISIBLE);
		armyMenu.setVisibility(Button.INVISIBLE);
	}

	@Override
	public void roleInfoTopRefresh() {
		if (DataManager.getLocationInfo() == null || DataManager.getBuildingInfos() == null) {
			return;
		}
		if (DataManager.getLocationInfo().getRegionID() <= 100002) {
			roleinfo_prestige.setVisibility(View.INVISIBLE);
		} else {
			roleinfo_prestige.setVisibility(View.VISIBLE);
		}
		roleinfo_pro.setVisibility(View.INVISIBLE);
		roleinfo_troop.setVisibility(View.INVISIBLE);
		ArrayList<BuildingInfo> list = DataManager.getBuildingInfos();
		int imax = list.size();
		for (int i = 0; i < imax; i++) {
			if (list.get(i).getBid() == 100003) {
				roleinfo_pro.setVisibility(View.VISIBLE);
			}
			if (list.get(i).getBid() == 100012) {
				roleinfo_troop.setVisibility(View.VISIBLE);
			}
		}
	}
}
