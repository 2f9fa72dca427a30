/*
 * Places one enemy marker on a war map and runs the flow from tapping it to fighting it. The
 * constructor looks up the NPC and force-NPC rows for the enemy id and positions the marker by
 * margins scaled from the map cell table. startInitImg must run after setWarScroll, because open,
 * undefeated enemies scroll the map to themselves. A tap fills a reused dialog whose attack or
 * forced-attack button sends a TZFightAction request; mHandler takes the reply, updates role data,
 * switches to the battle view and registers this object, so didBattleEnd can read the stored
 * result.
 */
package com.dravitia.knight.ui.view.war;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZEnemyBattleInfo;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.DidBattleEndListener;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.customview.ArrowsAnimation;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KButton;

import java.util.HashMap;
import java.util.Vector;

/**
 * 打敌人的类，单个敌人的行为由这个类控制；
 */
public class Warunit extends RelativeLayout implements DidBattleEndListener {
	private Context context;
	/**
	 * Copied from forceNPC.category; the click handler treats 1 as normal, 2 as elite and 3 as
	 * hero.
	 */
	private int category;
	private int x, y;        //敌方相对背景图片的位置
	private int enemyId;     //敌方id;
	private WarScroll warScroll;
	private BaseModel.EnemyInfo enemyInfo;
	private DBModels.NPC npc;
	private DBModels.ForceNPC forceNPC;
	private MainActivity mainActivity;
	private TZEnemyBattleInfo tzenemyBattleInfo;
	/**
	 * Cleared for defeated-but-not-open enemies, or when the remaining-attempts text is "0";
	 * nothing here sets it back to true, so the attack button stays disabled for this marker after
	 * that.
	 */
	private boolean canBeat = true;
	/**
	 * Created on the first tap and reused for later taps.
	 */
	private DialogContainerFromXML mDialogContainter = null;

	/**
	 * Reads the enemy id from enemyInfo and uses it to look up both the NPC row and the force-NPC
	 * row.
	 */
	public Warunit(Context context, BaseModel.EnemyInfo enemyInfo,
			HashMap<String, HashMap<String, String>> hashMap, int forceId,
			MainActivity mainActivity) {// 构造方法
		super(context);
		this.context = context;
		this.enemyInfo = enemyInfo;
		this.mainActivity = mainActivity;
		this.enemyId = enemyInfo.getEnemyId();
		npc = DBManager.npcById(enemyId);
		forceNPC = DBManager.forceNPCById(enemyId);
		category = forceNPC.category;
		// The cell table is keyed by npcId as a string; if no cell exists, no layout params are
		// set and x, y stay 0.
		HashMap<String, String> cell = hashMap.get(String.valueOf(forceNPC.npcId));
		if (cell != null) {
			// 按势力编号换算地图坐标的缩放比例
			if(forceId <= 25){
			// For forces up to 25 the factor is 1.4 × 0.75 = 1.05, truncated by the int cast.
			x = (int) (Integer.valueOf(cell.get("pos_x")) * 1.4 * 0.75);
			y = (int) (Integer.valueOf(cell.get("pos_y")) * 1.4 * 0.75);
			}
			else if(forceId > 25){
				// Example: pos_x 120 with forceId 26 gives x = 180.
				x = (int) (Integer.valueOf(cell.get("pos_x")) * 1.5);
				y = (int) (Integer.valueOf(cell.get("pos_y")) * 1.5);
				}
			// Fixed 73×56 size; the FrameLayout params imply a FrameLayout parent, with the
			// position given by the margins.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					73,
					56);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			this.setLayoutParams(layoutParams);
		}
	}

	private WarUpdate warUpdate;

	/**
	 * 或取战报更新接口
	 * 
	 * @return
	 */
	public WarUpdate getWarUpdate() {
		return warUpdate;
	}

	/**
	 * 设置战报更新接口
	 * 
	 * @param warUpdate
	 */
	public void setWarUpdate(WarUpdate warUpdate) {
		this.warUpdate = warUpdate;
	}

	/**
	 * 设置场景跟着动
	 * 
	 * @param warScroll
	 */
	public void setWarScroll(WarScroll warScroll) {
		this.warScroll = warScroll;
	}

	public WarScroll getWarScroll() {
		return warScroll;
	}

	/**
	 * 初始化图片；
	 */

	public void startInitImg() {
		// Call only after setWarScroll: the open, undefeated case calls
		// getWarScroll().scrollWarView.
		initUnitImg();
	}

	/**
	 * 获取位置；
	 * 
	 * @return
	 */
	public Point getPoint() {
		// Returns a new Point each call, holding the already scaled map position.
		return new Point(x, y);
	}

	/**
	 * The two flags give four cases, and each one picks a drawable named "item_<category>_yes" or
	 * "_no". Only the locked case (not defeated, not open) gets no click listener, so tapping it
	 * does nothing.
	 */
	private void initUnitImg() {
		ImageView armyImg = new ImageView(context);
		this.addView(armyImg);
		int drawId = 0;
		boolean isDefeated = enemyInfo.isDefeated();
		boolean isOpen = enemyInfo.isOpen();
		if (isDefeated && isOpen) {// 打过后的图片；如果已经打过，让图片渲染；
			drawId = context.getResources().getIdentifier(
					"item_" + category + "_yes", "drawable",
					context.getPackageName());
			armyImg.setOnClickListener(clickListener);
		} else if (!isDefeated && isOpen) {// 未打怪的图片；
			drawId = context.getResources().getIdentifier(
					"item_" + category + "_no", "drawable",
					context.getPackageName());
			// Marks the current target with an arrow animation on this marker and scrolls the map
			// to its position.
			new ArrowsAnimation(context, Warunit.this);
			getWarScroll().scrollWarView(x, y);
			armyImg.setOnClickListener(clickListener);
		} else if (!isDefeated && !isOpen) {// 未打怪，未打通的图片；
			drawId = context.getResources().getIdentifier("item_0_no",
					"drawable", context.getPackageName());
		} else if (isDefeated && !isOpen) {// 虚假的打过图片；
			drawId = context.getResources().getIdentifier(
					"item_" + category + "_yes", "drawable",
					context.getPackageName());
			canBeat = false;
			armyImg.setOnClickListener(clickListener);
		}
		// getIdentifier returns 0 when no drawable has the built name.
		armyImg.setImageResource(drawId);
	}

	/**
	 * 添加点怪的点击监听
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String enemyType = null;// 敌军种类。
			String enemyAmount = null;// 剩余容错次数
			String dropItems = null;
			int pics = 0;
			int colorNum = 0;
			switch (category) {
			case 1:
				enemyType = context.getString(R.string.category_normal);
				enemyAmount = context.getString(R.string.attack_limit_no);
				break;
			case 2:
				enemyType = context.getString(R.string.category_elite);
				// Elites with a positive initAmount show the remaining count as a number; a count
				// of "0" later disables attack.
				if (forceNPC.initAmount > 0) {
					enemyAmount = String.valueOf(enemyInfo.getAmount());
				} else {
					enemyAmount = context.getString(R.string.attack_limit_no);
				}

				break;
			case 3:
				enemyType = context.getString(R.string.category_hero);
				enemyAmount = context.getString(R.string.attack_limit_once);
				break;
			}
			String prob = null;
			// Threshold at 150: dropRate 150 shows the large-probability text, 149 the small one.
			if (forceNPC.dropRate >= 150) {
				prob = context.getString(R.string.large_probability);
			} else if (forceNPC.dropRate < 150) {
				prob = context.getString(R.string.small_probability);
			}
			// dropId 0 means no drop; otherwise the item name is joined with the probability text
			// and colored by item quality.
			if (forceNPC.dropId == 0) {
				dropItems = context.getString(R.string.item_drop_no);// 掉落装备。
			} else {
				DBModels.Item item = DBManager.itemByID(forceNPC.dropId);
				String dropName = item.name;
				colorNum = ItemColor.getItemColor(item.quality);
				dropItems = dropName + prob;
			}
			// Normal enemies use a generic portrait, elites "wujiang_<npcId>" and heroes
			// "wujiang<heroId>"; any other combination leaves pics at 0.
			if (forceNPC.heroId == 0 && category == 1) {
				pics = R.drawable.wujiang_putong;
			} else if (forceNPC.heroId == 0 && category == 2) {
				pics = context.getResources().getIdentifier(
						"wujiang_" + forceNPC.npcId, "drawable",
						context.getPackageName());
			} else if (forceNPC.heroId != 0 && category == 3) {
				pics = context.getResources().getIdentifier(
						"wujiang" + forceNPC.heroId, "drawable",
						context.getPackageName());
			}
			if (enemyAmount.equals("0")) {// 剩余攻击次数为0时，不能打；
				canBeat = false;
			}
			String title = npc.name + "(" + enemyType + ")" + " Lv."
					+ npc.level;// 敌军名字
			// Fixed order read below: contribution with its label, remaining attempts, drop text,
			// unlock words.
			String[] words = { String.valueOf(enemyInfo.getContribution())
					+ context.getString(R.string.military_exploit),// 军功
					enemyAmount,// 剩余容错次数
					dropItems,// 掉落装备
					forceNPC.word };// 解锁语
			// Views are looked up again and listeners set again on every tap, because the same
			// dialog instance is reused.
			if (mDialogContainter == null) {
				mDialogContainter = new DialogContainerFromXML(mainActivity,
						R.layout.war_dialog, R.id.war_dialog_parent);
			}
			mDialogContainter.show();

			TextView tv = (TextView) mDialogContainter
					.findViewById(R.id.war_dialog_title);
			tv.setText(title);

			ImageView imgLayout = (ImageView) mDialogContainter
					.findViewById(R.id.war_dialog_photo);
			imgLayout.setImageResource(pics);

			closeImg = (Button) mDialogContainter
					.findViewById(R.id.war_dialog_close);
			closeImg.setOnClickListener(unitDialogListener);
			// 攻击；
			attackImg = (KButton) mDialogContainter
					.findViewById(R.id.war_dialog_gongji);
			attackImg.setKButtonEnable(canBeat);
			attackImg.setEnabled(canBeat);
			attackImg.setOnClickListener(unitDialogListener);

			// 强攻
			if (!canBeat && category == 2) {
				breakImg = (ImageView) mDialogContainter
						.findViewById(R.id.war_dialog_qianggong);
				breakImg.setOnClickListener(unitDialogListener);
			}
			
			TextView beatText = (TextView) mDialogContainter.findViewById(R.id.war_dialog_beattext);
			LayoutParams beatTextLayoutParams;
			// The beat text is 320 wide when attack is allowed and 230 when it is not.
			if (canBeat) {
				beatTextLayoutParams = new LayoutParams(
						320,
						LayoutParams.WRAP_CONTENT);
			} else {
				beatTextLayoutParams = new LayoutParams(
						230,
						LayoutParams.WRAP_CONTENT);
			}
			// Margins are converted from design units (250 vertical, 55 horizontal) to device
			// pixels.
			beatTextLayoutParams.topMargin = ScreenAdaptation
					.getloacVerticalpx(250);
			beatTextLayoutParams.leftMargin = ScreenAdaptation
					.getloacHorizontalpx(55);
			beatText.setLayoutParams(beatTextLayoutParams);
			if (words.length > 3) {
				beatText.setText(words[3]);
			}
			TextView beatGetTextView = (TextView) mDialogContainter
					.findViewById(R.id.war_dialog_text1);
			beatGetTextView.setText(words[0]);
			TextView beatGetTextView1 = (TextView) mDialogContainter
					.findViewById(R.id.war_dialog_text2);
			beatGetTextView1.setText(words[1]);
			TextView beatGetTextView2 = (TextView) mDialogContainter
					.findViewById(R.id.war_dialog_text3);
			beatGetTextView2.setText(words[2]);
			// colorNum stays 0 when there is no drop item, so the default text color is kept.
			if (colorNum != 0) {
				beatGetTextView2.setTextColor(colorNum);}
			// During guide steps up to 4, a guide window is placed over the attack button.
			if(mainActivity.getGuideManager().getNowStep() <= 4){
				showGuide();
			}
		}
	};
	private Button closeImg;
	private KButton attackImg;
	private ImageView breakImg;
	/**
	 * Tells buttons apart by comparing the clicked view with the cached button fields.
	 */
	private OnClickListener unitDialogListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == closeImg) {
				mDialogContainter.dismiss();
			}
			if (v == attackImg) {
				// The request vector holds the enemy id, then the fight type (0 = normal); the
				// reply arrives on mHandler with what = TZFightAction.
				Vector v1 = new Vector();
				v1.add(Integer.valueOf(enemyId));// 打怪id;打怪类型(0为正常打怪)
				v1.add(Integer.valueOf(0));
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZFightAction, v1, mHandler,context);
				connectionTask.excute();
			}
			// 强攻；
			if (v == breakImg) {
				((MainActivity) getContext())
						.showCostCheck(
								getContext().getString(R.string.beatNpc),
								getContext().getString(R.string.isBeat, 10),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										Vector v1 = new Vector();
										v1.add(Integer.valueOf(enemyId));// 打怪id;强攻类型
										v1.add(Integer.valueOf(10));
										ConnectionTask connectionTask = new ConnectionTask(
												ConnectionTask.TZFightAction,
												v1, mHandler, context);
										connectionTask.excute();
									}
								});
			}
		};
	};
	/**
	 * Refers to the outer instance so the handler can pass it to the battle view.
	 */
	private DidBattleEndListener endListener = this;

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates this view, so
	 * replies are handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* ============= 打怪接口 ============== */
			case ConnectionTask.TZFightAction: {
				if (mDialogContainter.isShowing()) {
					mDialogContainter.dismiss();
				}
				TZEnemyBattleInfo enemyBattleInfo = (TZEnemyBattleInfo) msg.obj;

				// 更新功勋，兵力，金币，最新指挥信息及冷却时间
				DataManager.getRoleInfo().setContribution(
						enemyBattleInfo.getRole().getContribution());
				DataManager.getRoleInfo().setCurrentTroop(
						enemyBattleInfo.getRole().getCurrentTroop());
				DataManager.getRoleInfo().setGold(
						enemyBattleInfo.getRole().getGold());
				DataManager.getRoleInfo().setTotalCommand(
						enemyBattleInfo.getRole().getTotalCommand());
				DataManager.getRoleInfo().setFreeCommand(
						enemyBattleInfo.getRole().getFreeCommand());
				mainActivity.getRoleInforUpdater().roleInfoUpdate(
						DataManager.getRoleInfo(), DataManager.getServerInfo());
				// The cooldown display in slot 1 is updated only when the command cooldown is
				// positive.
				if (enemyBattleInfo.getRole().getCommandCD() > 0) {
					mainActivity
							.getCdInfoUpdater()
							.cdInfoUpdate(
									1,
									enemyBattleInfo.getRole().getCommandCD());
				}

				// 更新剩余容错，返回详细的战报信息
				BaseModel.BattleResultInfo battleResultInfo = enemyBattleInfo.getResult();// result
				// On a win the remaining attempts drop by one, never below zero: 3 becomes 2, and
				// 0 stays 0.
				if (battleResultInfo.getBattleReport().getWinSide() == 1) {// 玩家赢了
					if (enemyInfo.getAmount() <= 0) {
						enemyInfo.setAmount(0);// 不需要更新容错
					} else {
						enemyInfo.setAmount(enemyInfo.getAmount() - 1);
					}

				}

				// Replaces the whole activity content with the battle view.
				Knight_BattleView battleView = new Knight_BattleView(context,battleResultInfo, mainActivity);
				mainActivity.setContentView(battleView.getParentLayout());
				// Needs setWarUpdate to have been called first whenever the reply carries force
				// data.
				if (enemyBattleInfo.getForce() != null) {
					getWarUpdate().updateForce(enemyBattleInfo.getForce());
				}
				// Stored before the listener is registered, because didBattleEnd reads this
				// result.
				tzenemyBattleInfo = enemyBattleInfo;
				battleView.setListener(endListener);
				mainActivity.getGuideManager().closeRangeClickWindow();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Implemented by the map container, which scrolls the war area to a marker's position.
	 */
	public interface WarScroll {
		/**
		 * 自动滚动战区
		 * 
		 * @param x
		 * @param y
		 */
		public void scrollWarView(int x, int y);
	}

	/**
	 * 战意更新接口
	 */
	public interface WarUpdate {

		/**
		 * 当战斗开始时或开始后，第一时间通知owner更新force请求
		 * 
		 * @param force
		 */
		public void updateForce(TZForceDetailInfo force);
	}
	/**
	 * The guide window sits at the fixed attack coordinates. A touch-up while the dialog is open
	 * acts as a press of the attack button, and returning false lets the touch pass on. Key events
	 * go to the activity.
	 */
	private void showGuide() {
		int pos_x = IGuideManger.XY_attack[0];
		int pos_y = IGuideManger.XY_attack[1];
		mainActivity
				.getGuideManager()
				.showRangeClickWindow(pos_x, pos_y,
						null, false,
						new IGuideManger.TouchAndKeyDownListener() {

							@Override
							public boolean dispatchTouchEvent(MotionEvent ev) {
								if (mDialogContainter.isShowing()
										&& ev.getAction() == MotionEvent.ACTION_UP){
									unitDialogListener.onClick(attackImg);
								}
								return false;
							}

							@Override
							public boolean dispatchKeyEvent(KeyEvent event) {
								return mainActivity.dispatchKeyEvent(event);
							}
						});
	}

	@Override
	public void didBattleEnd() {
		// isDefeated still reflects the state from before this fight, so the guide hears only
		// about an enemy's first win.
		if (tzenemyBattleInfo.getResult().getBattleReport().getWinSide() == 1) {
			// 第一次打赢后弹出教程
			if (!enemyInfo.isDefeated()) {
				mainActivity.getGuideManager().didBattleEnd(enemyId);
			}
		} else {
			// After a loss on the highest force id 10 or 11, a hint dialog with fixed text is
			// shown.
			if(getCurrentForceId()==10||getCurrentForceId()==11 ){
				String[] content={"敌人过于强大，请主公继续强化装备、训练武将或者去主城商店购买更多装备。"};
				GuideDialog dialog = new GuideDialog(getContext(),content);
				dialog.show();
			}
		}
		// Runs after every battle, won or lost.
		mainActivity.refreshUI();
	}
	/**
	 * Parses each entry of the force list and returns the largest, for example "3", "11", "7"
	 * gives 11.
	 */
	private int getCurrentForceId() {
		TZGetGameMainInfo tzGetGameMainInfo = TZGetGameMainInfo.getInstance();
		int x = Integer.parseInt(tzGetGameMainInfo.getForceList().get(0));
		for(int i=1;i<tzGetGameMainInfo.getForceList().size();i++)	{
			int u = Integer.parseInt(tzGetGameMainInfo.getForceList().get(i));
			if(x < u){
				x = u;
			}
		}
		return x;
	}

}
