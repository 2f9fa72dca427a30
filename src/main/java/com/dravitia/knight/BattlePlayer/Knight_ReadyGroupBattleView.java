/*
 * Shows the screen a player waits on before a group battle. It fills in inspire levels, troop
 * counts, buff icons and up to five attacker and defender names from DataManager's
 * ready-into-group info, then counts down to the battle. Every network request goes through
 * ConnectionTask and reports back to the single mHandler. The same switch in mHandler also takes
 * ticks from two Timer tasks: one per second for the countdown and one per minute for the name
 * refresh. The type field, 0 or 1, picks the farm or region variant of each request.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZAddInspireBack;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;
import com.dravitia.knight.Net.TZModel.TZIsReadyIntoGroup;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.GroupBattleReadyNamesAdapter;
import com.dravitia.knight.ui.view.maincity.TroopDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 团体战准备界面
 */
public class Knight_ReadyGroupBattleView extends RelativeLayout implements
		View.OnClickListener, TroopDialog.OnDialogClose {

	// 开始组队的类型
	// 0，攻打剧情
	// 1，攻打掠夺
	private int type = 0;
	// 父View
	private RelativeLayout parentView = null;
	// 进攻团员头像
	private ImageButton ib_attack = null;
	// 防守团员头像
	private ImageButton ib_defend = null;
	// 进入团体战
	private ImageButton ib_enter = null;
	// 离开准备界面
	private ImageButton ib_exit = null;
	// 剩余时间显示
	private Button btn_timer = null;
	// 人员列表中间界面
	private RelativeLayout rl_listCenter = null;
	// 标题（进攻人员，还是防守人员）
	private ImageButton ib_title = null;
	// 关闭人员列表中间界面
	private ImageButton ib_close = null;
	// 人员列表
	private ListView lv_names = null;
	// 中间界面
	private RelativeLayout rl_center = null;
	// 进攻战友的鼓舞点数
	private TextView tv_attackInspireCount = null;
	// 防守战友的鼓舞点数
	private TextView tv_defendInspireCount = null;
	// 金币鼓舞
	private ImageButton ib_gold = null;
	// 奉献鼓舞
	private ImageButton ib_contribution = null;
	// 额外buffer界面
	private RelativeLayout rl_extra = null;
	// 是否領取了BUFF eg:1/0,1/0,1/0,1/0
	private ImageButton ib_buff0 = null;
	/**
	 * Buff icons 1 to 3; initExtraBuffs sets each one from the buff array element with the same
	 * index, as ib_buff0 uses element 0.
	 */
	private ImageButton ib_buff1 = null;
	private ImageButton ib_buff2 = null;
	private ImageButton ib_buff3 = null;
	// 当前兵力
	private TextView tv_currentSoldierNum = null;
	// 兵力上限
	private TextView tv_soldierLimitNum = null;
	// 补充兵力
	private ImageButton ib_waitSoldier = null;
	// MainActivity
	private MainActivity activity = null;

	// 定时器
	private Timer timer = null;
	/**
	 * Posts REFRESH_UI once at start and then every 60 seconds. Like timer, it is cancelled and
	 * set to null on exit or when the countdown reaches zero, so the null checks prevent a second
	 * cancel.
	 */
	private Timer refreshTimer = null;
	/**
	 * Seconds left in the countdown; set in initValues and lowered by one on each TIME_LEFT
	 * message until it reaches zero.
	 */
	private long timeLeft = 0;
	// 进攻人员List
	private ArrayList<BaseModel.GroupPersonInfo> attackersList = null;
	// 防守人员List
	private ArrayList<BaseModel.GroupPersonInfo> defendersList = null;

	/**
	 * Local codes for the two timer tasks. They share mHandler's switch with the ConnectionTask
	 * request codes, so they must not equal any of those codes.
	 */
	private static final int TIME_LEFT = 1;
	private static final int REFRESH_UI = 2;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            (MainActivity)
	 */
	public Knight_ReadyGroupBattleView(Context context, int type) {
		super(context);
		// The cast requires the context to be a MainActivity, whose views, strings and role info
		// updater are used throughout.
		this.activity = (MainActivity) context;
		this.type = type;
		LayoutInflater factory = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root and then added as the only child. init must run after addView,
		// because its findViewById calls search this view's children.
		View rl = factory.inflate(R.layout.readyforgroupbattle, null);
		this.addView(rl);
		init();
	}

	/**
	 * Dispatches on the clicked view's id; only the buttons registered in init reach here.
	 * Requests started here return their results later to mHandler, not to this method.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.attackPhoto:
			// 显示进攻人员信息
			rl_center.setVisibility(View.INVISIBLE);
			rl_listCenter.setVisibility(View.VISIBLE);
			ib_title.setImageResource(R.drawable.legion_battle_attacker_tip);
			// Reads the full attacker list from DataManager each time, so the panel shows
			// everyone, not only the five slots. A null list becomes an empty one so the adapter
			// still gets a list.
			ArrayList<BaseModel.GroupPersonInfo> attPersonList = DataManager
					.getReadyIntoGroupInfo().getAttackersList();
			if (attPersonList == null) {
				attPersonList = new ArrayList<BaseModel.GroupPersonInfo>();
			}
			GroupBattleReadyNamesAdapter adapter1 = new GroupBattleReadyNamesAdapter(
					activity, attPersonList);
			lv_names.setAdapter(adapter1);
			break;
		case R.id.defendPhoto:
			// 显示防守人员信息
			rl_center.setVisibility(View.INVISIBLE);
			rl_listCenter.setVisibility(View.VISIBLE);
			ib_title.setImageResource(R.drawable.legion_battle_defencer_tip);
			// Same as the attacker case, but with the defender list and the defender title image.
			ArrayList<BaseModel.GroupPersonInfo> defPersonList = DataManager
					.getReadyIntoGroupInfo().getDefendersList();
			if (defPersonList == null) {
				defPersonList = new ArrayList<BaseModel.GroupPersonInfo>();
			}
			GroupBattleReadyNamesAdapter adapter2 = new GroupBattleReadyNamesAdapter(
					activity, defPersonList);
			lv_names.setAdapter(adapter2);
			break;
		case R.id.ib_enter:
			// 点击“进入团体战”
			if (this.type == 0) {
				// 攻打剧情
				BaseModel.FarmBattleInfo farmBattle = DataManager
						.getGameMainInfo().getFarmList().get(0);
				// Farm mode sends the battle ID of the first farm entry; region mode sends no
				// parameters, and any other type does nothing. The reply reaches mHandler as
				// TZGetFarmGroupBattlesInfo or TZGetRegionGroupBattlesInfo.
				Vector<Object> createParams = new Vector<Object>();
				createParams.add(farmBattle.getFarmBattleID());
				ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZGetFarmGroupBattlesInfo,
						createParams, mHandler, activity);
				createTask.excute();
			} else if (this.type == 1) {
				// 攻打掠夺
				ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZGetRegionGroupBattlesInfo, null,
						mHandler, activity);
				createTask.excute();
			}

			break;
		case R.id.ib_exit:
			// 点击“离开准备界面”
			// 停止定时器，返回主界面
			if (timer != null) {
				// Both timers must stop before the view hides. Otherwise their tasks keep posting
				// to mHandler, and a countdown reaching zero would still request battle info and
				// leave this screen. purge drops the cancelled tasks from the queue.
				timer.cancel();
				timer.purge();
				timer = null;
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer.purge();
				refreshTimer = null;
			}
			((RelativeLayout) activity.findViewById(R.id.groupReadyView))
					.setVisibility(View.INVISIBLE);
			((FrameLayout) activity.findViewById(R.id.main_viewparentlayout))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) activity.findViewById(R.id.menu))
					.setVisibility(View.VISIBLE);
			// 更新角色信息
			activity.getRoleInforUpdater().roleInfoUpdate(
					DataManager.getRoleInfo(), DataManager.getServerInfo());
			break;
		case R.id.ib_close:
			// 点击“关闭人员列表中间界面”
			rl_listCenter.setVisibility(View.INVISIBLE);
			rl_center.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_gold:
			// 点击“金币鼓舞”
			if (this.type == 0) {
				// 攻打剧情
				Vector<Object> createParams = new Vector<Object>();
				// The single string parameter differs by case: farm gold sends "20", region gold
				// sends "1", and both contribution cases send "0". mHandler receives each reply as
				// a TZAddInspireBack.
				createParams.add("20");
				ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZFarmGoldOrContribution,
						createParams, mHandler, activity);
				createTask.excute();
			} else if (this.type == 1) {
				// 攻打掠夺
				Vector<Object> createParams = new Vector<Object>();
				createParams.add("1");
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZRegionGoldOrContribution, createParams,
						mHandler, activity);
				task.excute();
			}

			break;
		case R.id.ib_contribution:
			// 点击“贡献度鼓舞”
			if (this.type == 0) {
				// 攻打剧情
				Vector<Object> createParams = new Vector<Object>();
				createParams.add("0");
				ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZFarmGoldOrContribution,
						createParams, mHandler, activity);
				createTask.excute();
			} else if (this.type == 1) {
				// 攻打掠夺
				Vector<Object> createParams = new Vector<Object>();
				createParams.add("0");
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZRegionGoldOrContribution, createParams,
						mHandler, activity);
				task.excute();
			}

			break;
		case R.id.ib_waitSoldier:
			// 打开兵力对话框
			TroopDialog td = new TroopDialog(activity, this);
			td.setRoleInfoUpdater(activity.getRoleInforUpdater());
			td.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads current and total troop from DataManager's role info, whereas initValues took them
	 * from the ready-into-group info; both use the same string prefixes.
	 */
	@Override
	public void OnClickDialogClose() {
		// 更新兵力情况
		BaseModel.RoleInfo roleInfo = DataManager.getRoleInfo();
		tv_currentSoldierNum.setText(activity
				.getString(R.string.current_soldier_num)
				+ roleInfo.getCurrentTroop());
		tv_soldierLimitNum.setText(activity
				.getString(R.string.soldier_limit_num)
				+ roleInfo.getTotalTroop());
	}

	/**
	 * Looks up each child view in the inflated layout, then registers this view as the click
	 * listener on the eight interactive buttons, then loads the data. The buff icons, title and
	 * timer button are not registered, so taps on them are not handled here.
	 */
	private void init() {
		// 获取所有组件
		parentView = (RelativeLayout) findViewById(R.id.parentView);
		ib_attack = (ImageButton) findViewById(R.id.attackPhoto);
		ib_defend = (ImageButton) findViewById(R.id.defendPhoto);
		ib_enter = (ImageButton) findViewById(R.id.ib_enter);
		ib_exit = (ImageButton) findViewById(R.id.ib_exit);
		btn_timer = (Button) findViewById(R.id.btn_timer);
		rl_listCenter = (RelativeLayout) findViewById(R.id.listcenter);
		ib_title = (ImageButton) findViewById(R.id.ib_title);
		ib_close = (ImageButton) findViewById(R.id.ib_close);
		lv_names = (ListView) findViewById(R.id.lv_names);
		rl_center = (RelativeLayout) findViewById(R.id.center);
		tv_attackInspireCount = (TextView) findViewById(R.id.attackInspireCount);
		tv_defendInspireCount = (TextView) findViewById(R.id.defendInspireCount);
		ib_gold = (ImageButton) findViewById(R.id.ib_gold);
		ib_contribution = (ImageButton) findViewById(R.id.ib_contribution);
		rl_extra = (RelativeLayout) findViewById(R.id.extra);
		ib_buff0 = (ImageButton) findViewById(R.id.ib_buff0);
		ib_buff1 = (ImageButton) findViewById(R.id.ib_buff1);
		ib_buff2 = (ImageButton) findViewById(R.id.ib_buff2);
		ib_buff3 = (ImageButton) findViewById(R.id.ib_buff3);
		tv_currentSoldierNum = (TextView) findViewById(R.id.currentSoldierNum);
		tv_soldierLimitNum = (TextView) findViewById(R.id.soldierLimitNum);
		ib_waitSoldier = (ImageButton) findViewById(R.id.ib_waitSoldier);
		// 添加响应函数
		ib_attack.setOnClickListener(this);
		ib_defend.setOnClickListener(this);
		ib_enter.setOnClickListener(this);
		ib_exit.setOnClickListener(this);
		ib_close.setOnClickListener(this);
		ib_gold.setOnClickListener(this);
		ib_contribution.setOnClickListener(this);
		ib_waitSoldier.setOnClickListener(this);
		// 初始化需要用到的值
		initValues();
	}

	/**
	 * Fills every label from one snapshot of DataManager.getReadyIntoGroupInfo() and starts both
	 * timers; both construction and reset go through here.
	 */
	private void initValues() {
		// 获取进入团体战的信息
		TZIsReadyIntoGroup readyInfo = DataManager.getReadyIntoGroupInfo();
		// 设置进攻战友的鼓舞点数
		tv_attackInspireCount.setText(activity
				.getString(R.string.attack_plus)
				+ readyInfo.getAttack_level());
		// 设置防守战友的鼓舞点数
		tv_defendInspireCount.setText(activity
				.getString(R.string.defend_plus)
				+ readyInfo.getDefence_level());
		// 设置当前兵力
		tv_currentSoldierNum.setText(activity
				.getString(R.string.current_soldier_num)
				+ readyInfo.getCurrentTroop());
		// 设置兵力上限
		tv_soldierLimitNum.setText(activity
				.getString(R.string.soldier_limit_num)
				+ readyInfo.getTroopLimit());
		// 初始化额外buffer
		int[] buffers = readyInfo.getArrayFromCourageBuff();
		// getArrayFromCourageBuff must return at least four entries, one per buff icon.
		initExtraBuffs(buffers);
		// 初始化进攻和防守人员的名字
		initDownGroups();
		// 进入团体战倒计时
		timeLeft = readyInfo.getLeftTime() / 1000 + 5;
		// 定时器
		timer = new Timer();
		// The first tick runs with no delay, so the starting value appears at once. With a left
		// time of 90000, the division gives 90 and adding 5 makes timeLeft 95. Ticks then show 95
		// down to 1, and the 96th tick, at zero, ends the countdown. Integer division drops any
		// part below one unit.
		timer.schedule(new CountdownTask(), 0, 1000);
		refreshTimer = new Timer();
		// Also fires at once, so a refresh request for the name slots goes out as soon as the
		// screen starts, then every 60 * 1000 ms.
		refreshTimer.schedule(new RefreshTask(), 0, 60 * 1000);
	}

	/**
	 * 恢复初始状态
	 */
	public void reset(int type) {
		// Brings the screen back to its starting state for a new type. The enter button and list
		// panel hide, the name slots clear, and initValues reloads the data and assigns new timers
		// to timer and refreshTimer.
		this.type = type;
		ib_enter.setVisibility(View.INVISIBLE);
		rl_listCenter.setVisibility(View.INVISIBLE);
		rl_center.setVisibility(View.VISIBLE);
		clearDownGroups();
		initValues();
	}

	/**
	 * 显示前5名进攻和防守人员
	 */
	private void initDownGroups() {
		// 进攻团
		attackersList = DataManager.getReadyIntoGroupInfo().getAttackersList();
		// parentView's child 0 must hold the attacker slots and child 1 the defender slots. Each
		// side needs at least five slot layouts, each with the name TextView as child 1. With
		// three attackers, slots 0 to 2 show names and slots 3 and 4 hide. A null list leaves that
		// side's slots as they were.
		if (attackersList != null) {
			RelativeLayout attActivity = (RelativeLayout) parentView
					.getChildAt(0);
			for (int i = 0; i < 5; i++) {
				RelativeLayout attRia = (RelativeLayout) attActivity
						.getChildAt(i);
				if (i < attackersList.size()) {
					TextView attName = (TextView) attRia.getChildAt(1);
					attName.setText(attackersList.get(i).getName());
					attRia.setVisibility(View.VISIBLE);
				} else {
					attRia.setVisibility(View.INVISIBLE);
				}
			}
		}
		// 防守团
		defendersList = DataManager.getReadyIntoGroupInfo().getDefendersList();
		if (defendersList != null) {
			RelativeLayout defActivity = (RelativeLayout) parentView
					.getChildAt(1);
			for (int i = 0; i < 5; i++) {
				RelativeLayout defRia = (RelativeLayout) defActivity
						.getChildAt(i);
				if (i < defendersList.size()) {
					TextView defName = (TextView) defRia.getChildAt(1);
					defName.setText(defendersList.get(i).getName());
					defRia.setVisibility(View.VISIBLE);
				} else {
					defRia.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Hides all five slots on both sides without changing their text. reset calls this before
	 * initValues, so sides with a null list stay blank instead of showing old names.
	 */
	private void clearDownGroups() {
		// 进攻团
		RelativeLayout attActivity = (RelativeLayout) parentView.getChildAt(0);
		for (int i = 0; i < 5; i++) {
			RelativeLayout attRia = (RelativeLayout) attActivity.getChildAt(i);
			attRia.setVisibility(View.INVISIBLE);
		}
		// 防守团
		RelativeLayout defActivity = (RelativeLayout) parentView.getChildAt(1);
		for (int i = 0; i < 5; i++) {
			RelativeLayout defRia = (RelativeLayout) defActivity.getChildAt(i);
			defRia.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param buffers
	 *            每个buff是否已领取（1/0）
	 */
	private void initExtraBuffs(int[] buffers) {
		// Each icon shows the "none" image for 0 and the granted image for 1; any other value
		// leaves the icon's current image unchanged.
		if (buffers[0] == 0) {
			ib_buff0.setImageResource(R.drawable.btn_buff_none_0);
		} else if (buffers[0] == 1) {
			ib_buff0.setImageResource(R.drawable.btn_buff_0);
		}
		if (buffers[1] == 0) {
			ib_buff1.setImageResource(R.drawable.btn_buff_none_1);
		} else if (buffers[1] == 1) {
			ib_buff1.setImageResource(R.drawable.btn_buff_1);
		}
		if (buffers[2] == 0) {
			ib_buff2.setImageResource(R.drawable.btn_buff_none_2);
		} else if (buffers[2] == 1) {
			ib_buff2.setImageResource(R.drawable.btn_buff_2);
		}
		if (buffers[3] == 0) {
			ib_buff3.setImageResource(R.drawable.btn_buff_none_3);
		} else if (buffers[3] == 1) {
			ib_buff3.setImageResource(R.drawable.btn_buff_3);
		}
	}

	/**
	 * 时间转换 <li>
	 * <p>
	 * Description：时间转换
	 * <p>
	 * 
	 * @param lTime
	 * @return
	 */
	private String timeLongToString(long lTime) {
		// Splits a count of seconds into hours, minutes and seconds, padding each part to two
		// digits. For 3725, hour is 1; the remainder 125 gives minute 2 and seconds 5, so the
		// result is "01:02:05". Hours of 100 or more are written with all their digits.
		StringBuilder strTime = new StringBuilder();
		long hour = lTime / 3600, minute = 0, seconds = 0;
		lTime = lTime % 3600;
		minute = lTime / 60;
		lTime = lTime % 60;
		seconds = lTime;
		if (hour < 10) {
			strTime.append("0" + hour + ":");
		} else {
			strTime.append(hour + ":");
		}
		if (minute < 10) {
			strTime.append("0" + minute + ":");
		} else {
			strTime.append(minute + ":");
		}
		if (seconds < 10) {
			strTime.append("0" + seconds);
		} else {
			strTime.append(seconds);
		}
		return strTime.toString();
	}

	/**
	 * Created while the view is constructed, so it is bound to that thread's looper and its view
	 * updates run there. Timer threads never touch views directly; they only post messages here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME_LEFT:
				// At zero the countdown shows 00:00:00, stops both timers, reveals the enter
				// button and sends the same battle-info request as tapping enter, so the screen
				// moves on even without a tap.
				if (timeLeft == 0) {
					btn_timer.setText("00:00:00");
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					if (refreshTimer != null) {
						refreshTimer.cancel();
						refreshTimer.purge();
						refreshTimer = null;
					}
					// 刷出“进入战场”按钮
					ib_enter.setVisibility(View.VISIBLE);
					if (type == 0) {
						BaseModel.FarmBattleInfo farmBattle = DataManager
								.getGameMainInfo().getFarmList().get(0);
						Vector<Object> createParams = new Vector<Object>();
						createParams.add(farmBattle.getFarmBattleID());
						ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZGetFarmGroupBattlesInfo,
								createParams, mHandler, activity);
						createTask.excute();
					} else if (type == 1) {
						ConnectionTask createTask = new ConnectionTask(ConnectionTask.TZGetRegionGroupBattlesInfo,
								null, mHandler, activity);
						createTask.excute();
					}

				} else {
					// Shows the current value and then decrements it, so the zero branch runs on
					// the tick after 1 is shown.
					btn_timer.setText(timeLongToString(timeLeft--));
				}
				break;
			case REFRESH_UI:
				// Each minute asks the server for fresh ready data, with the same farm or region
				// split as the other requests.
				if (type == 0) {
					BaseModel.FarmBattleInfo farmBattle = DataManager
							.getGameMainInfo().getFarmList().get(0);

					Vector<Object> params = new Vector<Object>();
					params.add(farmBattle.getFarmBattleID());
					ConnectionTask task = new ConnectionTask(ConnectionTask.TZRefreshGroupBattleReadyUI_Farm, params,
							mHandler, activity);
					task.excute();
				} else if (type == 1) {
					ConnectionTask task = new ConnectionTask(ConnectionTask.TZRefreshGroupBattleReadyUI_Region, null,
							mHandler, activity);
					task.excute();
				}

				break;
			case ConnectionTask.TZRefreshGroupBattleReadyUI_Farm:
				// Refresh replies are not read from msg.obj; initDownGroups re-reads both lists
				// from DataManager.
				initDownGroups();
				break;
			case ConnectionTask.TZRefreshGroupBattleReadyUI_Region:
				initDownGroups();
				break;
			case ConnectionTask.TZFarmGoldOrContribution:
				// The new attack and defence levels and buff flags are shown whether or not the
				// request succeeded; only the toast depends on isSuccess. The region case below
				// does the same.
				TZAddInspireBack info = (TZAddInspireBack) msg.obj;
				// 设置进攻战友的鼓舞点数
				tv_attackInspireCount.setText(activity
						.getString(R.string.attack_plus)
						+ info.getAttack_level());
				// 设置防守战友的鼓舞点数
				tv_defendInspireCount.setText(activity
						.getString(R.string.defend_plus)
						+ info.getDefence_level());
				// 初始化额外buffer
				int[] buffers = info.getArrayFromCourageBuff();
				initExtraBuffs(buffers);
				if (info.isSuccess()) {
					ToastManager.showToast(activity
							.getString(R.string.inspire_success));
				} else {
					ToastManager.showToast(activity
							.getString(R.string.inspire_fail));
				}
				activity.getRoleInforUpdater().roleInfoUpdate(
						DataManager.getRoleInfo(), DataManager.getServerInfo());
				break;
			case ConnectionTask.TZRegionGoldOrContribution:
				TZAddInspireBack info1 = (TZAddInspireBack) msg.obj;
				// 设置进攻战友的鼓舞点数
				tv_attackInspireCount.setText(activity
						.getString(R.string.attack_plus)
						+ info1.getAttack_level());
				// 设置防守战友的鼓舞点数
				tv_defendInspireCount.setText(activity
						.getString(R.string.defend_plus)
						+ info1.getDefence_level());
				// 初始化额外buffer
				int[] buffers1 = info1.getArrayFromCourageBuff();
				initExtraBuffs(buffers1);
				if (info1.isSuccess()) {
					ToastManager.showToast(activity
							.getString(R.string.inspire_success));
				} else {
					ToastManager.showToast(activity
							.getString(R.string.inspire_fail));
				}
				activity.getRoleInforUpdater().roleInfoUpdate(
						DataManager.getRoleInfo(), DataManager.getServerInfo());
				break;
			case ConnectionTask.TZGetFarmGroupBattlesInfo:
				// 点击“进入团体战”
				TZEnemyGroupBattleInfo gtBattleInfo = (TZEnemyGroupBattleInfo) msg.obj;
				// 获取服务器数据成功，跳转到团体战界面
				if (gtBattleInfo != null) {
					// A null reply leaves the screen open. A non-null reply is stored as the group
					// battle info; the view then hides, the main layout and menu show as on exit,
					// and Knight_GroupPlayerActivity starts. The region case below is identical.
					DataManager.setGroupBattleInfo(gtBattleInfo);
					activity.getRoleInforUpdater().roleInfoUpdate(
							DataManager.getRoleInfo(),
							DataManager.getServerInfo());
					((RelativeLayout) activity
							.findViewById(R.id.groupReadyView))
							.setVisibility(View.INVISIBLE);
					((FrameLayout) activity.findViewById(R.id.main_viewparentlayout))
							.setVisibility(android.view.View.VISIBLE);
					((RelativeLayout) activity.findViewById(R.id.menu))
							.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(activity, Knight_GroupPlayerActivity.class);
					activity.startActivity(intent);
				}
				break;
			case ConnectionTask.TZGetRegionGroupBattlesInfo:
				// 点击“进入团体战”
				TZEnemyGroupBattleInfo ltBattleInfo = (TZEnemyGroupBattleInfo) msg.obj;
				// 获取服务器数据成功，跳转到团体战界面
				if (ltBattleInfo != null) {
					DataManager.setGroupBattleInfo(ltBattleInfo);
					activity.getRoleInforUpdater().roleInfoUpdate(
							DataManager.getRoleInfo(),
							DataManager.getServerInfo());
					((RelativeLayout) activity
							.findViewById(R.id.groupReadyView))
							.setVisibility(View.INVISIBLE);
					((FrameLayout) activity.findViewById(R.id.main_viewparentlayout))
							.setVisibility(android.view.View.VISIBLE);
					((RelativeLayout) activity.findViewById(R.id.menu))
							.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(activity, Knight_GroupPlayerActivity.class);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 进入团体战倒计时
	 */
	private class CountdownTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts TIME_LEFT and leaves all view work to
			// mHandler.
			mHandler.sendEmptyMessage(TIME_LEFT);
		}
	}

	/**
	 * 
	 * Description：定时刷新UI
	 */
	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// Runs on refreshTimer's thread and only posts REFRESH_UI, leaving the network request
			// to mHandler.
			mHandler.sendEmptyMessage(REFRESH_UI);
		}
	}

}
