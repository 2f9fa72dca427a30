/*
 * Builds the hero training page: a clickable hero list on the left and, for the selected hero, a
 * detail panel for starting, stopping and speeding up training, rebirth and buying training slots.
 * UpDateView either requests the hero data from the server or, if the MultipageArmy parent already
 * holds it, builds the page at once through getHeroInfoOk. Server replies come back through
 * HandleMsgFromServer, which sends each action to its own handler. Each handler patches the
 * parent's hero list and training info, and often the global DataManager role and CD info as well,
 * then calls selectHero or refresh to redraw. Every method that reads getHeroAndArrayDetailInfo
 * needs the parent's data to be set first.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.BaseModel.BuildingInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.BuyTrainPosInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.HeroInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.StopTrainingInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.TrainTimeInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTrainingInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.CountDownView;
import com.dravitia.knight.ui.view.customview.CountDownView.CDtimeUpListener;
import com.dravitia.knight.ui.view.customview.DialogContainter;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.customview.SelectDialog;
import com.dravitia.knight.ui.view.maincity.CdClearDialog.ClearCdOkListener;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;
import com.dravitia.knight.ui.view.Interface.IMenuManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

/**
 * 军队界面
 */
public class MenuArmyPage extends BaseMenuView {
	private LinearLayout soldierlist_linearLayout;//训练界面左边武将列表
	private ImageView soldier_photo;//训练界面右边头像
	private TextView soldier_name_text;// 武将名字
	private TextView soldier_grade_text;// 武将等级
	private TextView army_grade_text;// 统率
	private TextView soldier_reborn_grade_text;// 转生
	private TextView solider_training_posNum_text;// 训练坑位数
	private KButton soldier_reborn;//转生按钮
	private ImageView soldier_add_training_pos;//购买训练位
	private RelativeLayout soldier_to_training_layout;//训练
	private RelativeLayout soldier_is_training_layout;// 增加经验
	private Button training_timeBtn;
	private Button training_modelBtn;
	private Button training_startBtn;
	private CountDownView solider_training_show_time_text;// 训练剩余时间-时间
	private TextView solider_training_show_model_text;// 训练剩余时间-类型
	private TextView solider_show_experience_text;// 等级/经验值

	private ImageView soldier_end_training;// 终止训练按钮
	private TextView solider_show_medals_leap_text;// 增加xx功勋xx经验
	private TextView solider_wait_leap_text;// 等待时间
	private RelativeLayout solider_wait_leap_lay;
	private CountDownView solider_show_wait_leap_text;// 等待时间
	private ImageView clear_leap_btn;// 清除CD
	private ImageView soldier_leapBtn_training;// 加速训练按钮

	private Button VipLel10_btn = null;//vip加速
	private LinearLayout training_tufei_layout;//vip加速容器
	private SelectDialog mSelectDialog = null;//dialog
	private DialogContainter mDialogContainter = null;//dialog
	/**
	 * Holds the same TextViews that are added to soldierlist_linearLayout, in hero-list order.
	 * Each view's id is its hero id, so the red/white and highlight loops find a hero's entry by
	 * matching getId against a hero id.
	 */
	private LinkedList<View> mViewList = new LinkedList<View>();	// 武将列表
	/**
	 * Shared click handler for every hero entry; it works because CreateViewWithHeroInfo stores
	 * the hero id as the view id.
	 */
	private OnClickListener mHeroSelectlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectHero(v.getId());
		}
	};
	/**
	 * Stays 0 until selectHero runs. While it does not match any hero in the parent's list,
	 * getHeroInfo returns null and refresh skips the detail panel.
	 */
	private int mNowSelectHeroId = 0;// 当前选择武将的ID
	/**
	 * Index into gettrainStrArrTime; the default 1 is always valid because that array has at least
	 * two entries. trainHero sends this index plus 2, so index 1 goes to the server as 3.
	 */
	private int mNowSelectTime = 1; // 当前选中的时间
	/**
	 * Index into gettrainStrArrType; trainHero sends this index plus 1, and refresh reads
	 * getTrainType() minus 1 back into the same label array.
	 */
	private int mNowSelectType = 0; // 当前选中的类型

	/**
	 * The layout must be inflated by the super constructor before initPage can look up its views.
	 */
	public MenuArmyPage(Context aContext, MultipageMenuView  parent) {
		super(aContext, R.layout.training_layout);
		initPage();
		setParent(parent);
	}
	
	/**
	 * Removes mClearCdok from the activity before the base release runs, so the activity no longer
	 * holds this page's clear-CD callback.
	 */
	@Override
	public void release() {
		((MainActivity) getContext()).removeClearOkListener(mClearCdok);
		super.release();
	}

	/**
	 * 初始化
	 */
	private void initPage() {
		// Only caches view references here. Click listeners are attached later in getHeroInfoOk,
		// once hero data exists.
		soldierlist_linearLayout = (LinearLayout) mViewGroup.findViewById(R.id.soldierlist_linearLayout);
		soldier_photo = (ImageView) mViewGroup.findViewById(R.id.soldier_photo);
		soldier_name_text = (TextView) mViewGroup.findViewById(R.id.soldier_name_text);
		soldier_grade_text = (TextView) mViewGroup.findViewById(R.id.soldier_grade_text);
		army_grade_text = (TextView) mViewGroup.findViewById(R.id.army_grade_text);
		soldier_reborn_grade_text = (TextView) mViewGroup.findViewById(R.id.soldier_reborn_grade_text);
		solider_training_posNum_text = (TextView) mViewGroup.findViewById(R.id.solider_training_posNum_text);
		soldier_reborn = (KButton) mViewGroup.findViewById(R.id.soldier_reborn);
		soldier_add_training_pos = (ImageView)mViewGroup.findViewById(R.id.soldier_add_training_pos);
		soldier_to_training_layout = (RelativeLayout) mViewGroup.findViewById(R.id.soldier_to_training_layout);
		soldier_is_training_layout = (RelativeLayout) mViewGroup.findViewById(R.id.soldier_is_training_layout);
		training_timeBtn = (Button)mViewGroup.findViewById(R.id.training_timeBtn);
		training_modelBtn = (Button)mViewGroup.findViewById(R.id.training_modelBtn);
		training_startBtn = (Button)mViewGroup.findViewById(R.id.training_startBtn);
		solider_training_show_time_text = (CountDownView) mViewGroup.findViewById(R.id.solider_training_show_time_text);
		solider_training_show_model_text = (TextView) mViewGroup.findViewById(R.id.solider_training_show_model_text);
		solider_show_experience_text = (TextView) mViewGroup.findViewById(R.id.solider_show_experience_text);
		soldier_end_training = (ImageView) mViewGroup.findViewById(R.id.soldier_end_training);
		solider_show_medals_leap_text = (TextView) mViewGroup.findViewById(R.id.solider_show_medals_leap_text);
		solider_wait_leap_text = (TextView) mViewGroup.findViewById(R.id.solider_wait_leap_text);
		solider_wait_leap_lay = (RelativeLayout) mViewGroup.findViewById(R.id.solider_wait_leap_lay);
		solider_show_wait_leap_text = (CountDownView) mViewGroup.findViewById(R.id.solider_show_wait_leap_text);
		clear_leap_btn = (ImageView) mViewGroup.findViewById(R.id.clear_leap_btn);
		soldier_leapBtn_training = (ImageView) mViewGroup.findViewById(R.id.soldier_leapBtn_training);
		
		// Container that receives the VIP gold-speedup button created in refresh.
		training_tufei_layout = (LinearLayout)mViewGroup.findViewById(R.id.training_tufei_layout);
	}

	/**
	 * 处理服务器返回信息
	 */
	@Override
	public void HandleMsgFromServer(Message msg) {
		// msg.what selects the action, and msg.obj is cast to that action's reply type. Actions
		// not listed here are ignored.
		switch (msg.what) {
		// Stores the loaded data in the parent and marks it as loaded before rebuilding.
		// getHeroInfoOk reads everything from the parent, so this order is required.
		case ConnectionTask.TZGetHeroAndArrayDetailInfoAction:
			((MultipageArmy)getParent()).loadingDataOk();
			((MultipageArmy)getParent()).setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo) msg.obj);
			getHeroInfoOk();

			break;
		case ConnectionTask.TZTrainHeroAction:
			TrainingHeroOk((TZTrainingInfo) msg.obj);
			break;
		case ConnectionTask.TZRapidAdvanceAction:
			TrainFastOk((TZTrainingInfo) msg.obj);
			break;
		case ConnectionTask.TZRebirthHeroAction:
			reBirthOk((BaseModel.HeroInfo) msg.obj);
			break;
		case ConnectionTask.TZBuyTrainPosAction:
			buyTrainPosOk((BuyTrainPosInfo) msg.obj);
			break;
		case ConnectionTask.TZStopTrainingAction:
			stoptrainHeroOk((StopTrainingInfo)msg.obj);
			break;
		
		}
	}

	@Override
	public void UpDateView() {
		// The parent caches the data across pages. A network request is made only when that cache
		// is not marked as loaded.
		if(!((MultipageArmy)getParent()).isDataOk()){
			getHeroInfo();
		}else{
			getHeroInfoOk();
		}
	}

	
	/**
	 * 左边添加武将
	 * @param v
	 */
	private void addViewToLeftLinearLayout(View v) {
		// Skips a view that is already in the list. getHeroInfoOk clears mViewList first, so fresh
		// views are always added.
		if (mViewList.indexOf(v) == -1) {
			mViewList.add(v);
			soldierlist_linearLayout.addView(v);
		}
	}

	/**
	 * 创建武将
	 * @param heroName 武将名字
	 * @param heroId 武将ID
	 */
	private View CreateViewWithHeroInfo(String heroName, int heroId) {
		// Sizes are fixed pixel values (167x46, 18px text). getHeroInfoOk later passes the whole
		// list through ScreenAdaptation.
		TextView tv = new TextView(getContext());
		TextView tv_user = tv;
		tv_user.setText(heroName);
		tv_user.setTextColor(Color.WHITE);
		tv_user.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(167, 46);
		tv_user.setLayoutParams(params);
		tv_user.setGravity(Gravity.CENTER);
		tv_user.setSingleLine(true);
		tv_user.setBackgroundResource(R.drawable.youjian01);
		tv_user.setOnClickListener(mHeroSelectlistener);
		// The hero id doubles as the view id. selectHero and the color helpers depend on this to
		// find a hero's entry.
		tv_user.setId(heroId);
		return tv_user;
	}

	/**
	 * 刷新武将状态
	 */
	private void refreshHeroText() {
		// Colors each entry by that hero's own training CD: red while it is above 0, white
		// otherwise. Heroes with no matching view are skipped silently.
		ArrayList<BaseModel.HeroInfo> list = ((MultipageArmy) getParent())
				.getHeroAndArrayDetailInfo().getHeroList();
		int imax = list.size();

		for (int i = 0; i < imax; i++) {
			if (list.get(i).getTrainCD() > 0) {
				makeTheHeroTextRed(list.get(i).getHeroID());
			} else {
				makeTheHeroTextWhite(list.get(i).getHeroID());
			}
		}
	}

	/**
	 * 设置武将名字为红色(训练中状态)
	 * 
	 * @param heroid
	 */
	private void makeTheHeroTextRed(int heroid) {
		// Scans every entry instead of stopping at the first match, so all views sharing the id
		// turn red.
		int imax = mViewList.size();
		for (int i = 0; i < imax; i++) {
			if (mViewList.get(i).getId() == heroid) {
				((TextView) mViewList.get(i)).setTextColor(Color.RED);
			}
		}
	}

	/**
	 * 设置武将名字为白色(普通状态)
	 * @param heroid
	 */
	private void makeTheHeroTextWhite(int heroid) {
		// Same full scan as makeTheHeroTextRed, but restores white.
		int imax = mViewList.size();
		for (int i = 0; i < imax; i++) {
			if (mViewList.get(i).getId() == heroid) {
				((TextView) mViewList.get(i)).setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * 选择武将时调用方法
	 * @param heroId 
	 */
	private void selectHero(int heroId) {
		// The id is stored before anything else, because refresh and every click handler read
		// mNowSelectHeroId.
		mNowSelectHeroId = heroId;
		int imax = mViewList.size();
		// Only the matching entry gets the selected background; every other entry is reset to the
		// normal one.
		for (int i = 0; i < imax; i++) {
			if (mViewList.get(i).getId() == heroId) {
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01_sel);
			} else {
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01);
			}
		}

		// The name comes from the local database by hero id; level and other stats come from the
		// server data held by the parent.
		DBModels.Hero hero = DBManager.heroByID(heroId);
		HeroInfo hinfo = getHeroInfo(heroId);
		// If the id is not in the server hero list, only the highlight changes and the detail
		// panel keeps its previous contents.
		if (hinfo != null) {
			soldier_photo.setImageResource(getHeroImageid(heroId));
			soldier_name_text.setText(hero.name);
			soldier_grade_text.setText(hinfo.getHeroLevel() + getContext().getString(R.string.units_level));
			army_grade_text.setText(GameUtil.getNickBylv(hinfo.getArmyLevel(),getContext()));
			soldier_reborn_grade_text.setText(getContext().getString(R.string.train_textwj)+ hinfo.getRebirthLevel()+getContext().getString(R.string.units_level));
			refresh();
		}
	}

	/**
	 * 更新训练位信息
	 * @param cu 当前已用训练位
	 * @param total   训练坑位总数
	 */
	private void updateTarinInfo(int cu, int total) {
		solider_training_posNum_text.setText(cu + "/" + total);
	}

	/**
	 * 返回当前武将信息
	 * @param heroid 武将ID
	 * @return 
	 */
	private HeroInfo getHeroInfo(int heroid) {
		// Linear search of the parent's hero list. It returns the live list element, so callers
		// such as stoptrainHeroOk change the shared data directly, and it returns null when the id
		// is absent.
		ArrayList<BaseModel.HeroInfo> list = ((MultipageArmy) getParent())
				.getHeroAndArrayDetailInfo().getHeroList();
		int imax = list.size();
		for (int i = 0; i < imax; i++) {
			if (list.get(i).getHeroID() == heroid) {
				return list.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取武将图片资源
	 * @param heroid 武将ID
	 * @return 武将图片资源id
	 */
	private int getHeroImageid(int heroid) {
		// Looks up a drawable by name, for example hero 12 resolves "wujiang12". Android's
		// getIdentifier returns 0 when no such resource exists.
		return getContext().getResources().getIdentifier("wujiang" + heroid, "drawable", getContext().getPackageName());
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Updates the list colors and the used/total slot count first, then redraws the detail
		// panel for the selected hero.
		refreshHeroText();
		TrainTimeInfo info = ((MultipageArmy) getParent())
				.getHeroAndArrayDetailInfo().getTrainInfo();
		updateTarinInfo(info.getTrainCount(), info.getTrainLimit());
		HeroInfo hinfo = getHeroInfo(mNowSelectHeroId);
		if (hinfo != null) {
			// Rebirth is enabled only when the hero level is at least the rebirth level; reBirth
			// checks the same condition again before sending.
			if (hinfo.getHeroLevel() < hinfo.getRebirthLevel()) {
				soldier_reborn.setKButtonEnable(false);
			} else {
				soldier_reborn.setKButtonEnable(true);
			}

			// A per-hero training CD above 0 means the hero is training, so the start panel is
			// swapped for the in-training panel.
			if (hinfo.getTrainCD() > 0) {
				soldier_to_training_layout.setVisibility(View.INVISIBLE);
				soldier_is_training_layout.setVisibility(View.VISIBLE);
				// The server CD is converted by GameUtil before being handed to the countdown
				// view, which counts in seconds.
				solider_training_show_time_text.setTime(GameUtil.MSConverToSecond(hinfo.getTrainCD()));
				// The type stored by the server is 1-based, the reverse of the plus 1 in
				// trainHero, so for example type 1 shows the first label.
				solider_training_show_model_text.setText(gettrainStrArrType()[ hinfo.getTrainType() - 1]);
				// Shows experience against the level cap from getExperienceLimitByHeroLv, e.g.
				// 500/3420 at level 14.
				solider_show_experience_text.setText(hinfo.getExperience()+ "/"+ getExperienceLimitByHeroLv(hinfo.getHeroLevel()));
				solider_show_medals_leap_text.setText(getContext().getString(R.string.CASTLE_TRAIN_TITLE,getJungong(),getExperience()));
				// This is the shared speedup wait CD in the parent's train info, separate from the
				// hero's own training CD.
				long time = ((MultipageArmy) getParent())
						.getHeroAndArrayDetailInfo().getTrainInfo().getTrainCD();
				if (time > 0) {
					// GameUtil splits the stored value: getAllExceptlast feeds the countdown, and
					// getLast decides the color, red when it returns 1.
					solider_show_wait_leap_text.setTime(GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time)));
					if (GameUtil.getLast(time) == 1) {
						solider_show_wait_leap_text.setTextColor(Color.RED);
					} else {
						solider_show_wait_leap_text.setTextColor(Color.WHITE);
					}
					clear_leap_btn.setVisibility(View.VISIBLE);
					solider_wait_leap_text.setVisibility(View.VISIBLE);
					// The listener is replaced on every refresh. The dialog receives cd type 3 and
					// the countdown's remaining seconds multiplied by 1000.
					clear_leap_btn.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View arg0) {
							((MainActivity) getContext())
									.ShowClearCdDialog(3,
											solider_show_wait_leap_text
													.GetRemainingTimesc() * 1000L,
											mClearCdok);
						}
					});
	
					// When the countdown reaches zero, the clear button and wait label are hidden
					// without another server call.
					solider_show_wait_leap_text
							.setCDtimeUpListener(new CDtimeUpListener() {
								
								@Override
								public void timeUp(View v) {
									clear_leap_btn.setVisibility(View.INVISIBLE);
									solider_wait_leap_text.setVisibility(View.INVISIBLE);
								}
							});
				}  else {
					// Resets the countdown only when it still shows time, so a finished countdown
					// is not restarted.
					if (solider_show_wait_leap_text.GetRemainingTimesc() != 0) {
						solider_show_wait_leap_text.setTime(0L);
					}
					clear_leap_btn.setVisibility(View.INVISIBLE);
					solider_wait_leap_text.setVisibility(View.INVISIBLE);
				}
				
				
				// Sends a speedup request without gold; trainFast with UseGold true is used only
				// by the VIP button.
				soldier_leapBtn_training.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						trainFast(mNowSelectHeroId, false);
					}
				});
				
				
				// The gold speedup button is offered only at VIP level 10 or above. The null check
				// means it is built and added once, because training_tufei_layout is never
				// cleared.
				if(DataManager.getRoleInfo().getVipLevel() >= 10){
					if(VipLel10_btn == null){
						VipLel10_btn = new Button(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(119,43);
						params.leftMargin = 10;
						VipLel10_btn.setLayoutParams(params);
						VipLel10_btn.setBackgroundResource(R.drawable.btn_jinbitufei);
						// Gold speedup first shows a cost confirmation, and sends the request only
						// when the user confirms.
						VipLel10_btn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.CASTEL_TRAIN_GOLD_ADDEX_TITLE), getContext().getString(R.string.CASTEL_TRAIN_GOLD_ADDEX_CONTENT), 
										new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										trainFast(mNowSelectHeroId, true);
									}
								});
							}
						});
						training_tufei_layout.addView(VipLel10_btn);
						// Re-adapts the container after the button is added, because its layout
						// params are raw pixel values.
						ScreenAdaptation.viewAdaption(training_tufei_layout);
					}
					
				}
			} else {
				soldier_is_training_layout.setVisibility(View.INVISIBLE);
				soldier_to_training_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 连接服务器获得武将信息
	 */
	private void getHeroInfo() {
		// No parameters are sent. The reply arrives as TZGetHeroAndArrayDetailInfoAction in
		// HandleMsgFromServer.
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetHeroAndArrayDetailInfoAction, null, getHandlerObj(), getContext());
		connectionTask.excute();
	}

	/**
	 * 重生
	 * @param heroid
	 */
	private void reBirth(final int heroid) {
		// Does nothing when the hero is not in the loaded list.
		HeroInfo hinfo  = getHeroInfo(heroid);
		if(hinfo != null){
			// Too low a level only shows a toast; otherwise the request goes out after the user
			// confirms the cost.
			if (hinfo.getHeroLevel() < hinfo.getRebirthLevel()) {
				ToastManager.showToastNow(getContext().getString(R.string.train_rebirthlevel_not));
				return;
			}else{
				((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.hero_rebirth_title),getContext().getString(R.string.hero_rebirth_text), new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Vector<Object> params = new Vector<Object>();
						params.add(heroid);
						ConnectionTask connectiontask = new ConnectionTask(
								ConnectionTask.TZRebirthHeroAction, params,
								getHandlerObj(), getContext());
						connectiontask.excute();
					}
				});
			}
		}
	}

	/**
	 * 购买训练位
	 */
	private void buyTrainPos() {
		// Called only after buyposcheck has passed its VIP and gold checks and the user has
		// confirmed; the reply goes to buyTrainPosOk.
		ConnectionTask connectiontask = new ConnectionTask(
				ConnectionTask.TZBuyTrainPosAction, null,
				getHandlerObj(), getContext());
		connectiontask.excute();
	}

	/**
	 * 开始武将训练
	 */
	private void trainHero() {
		// Parameters are sent in order: hero id, time index plus 2, type index plus 1. With the
		// defaults that is (hero, 3, 1).
		Vector<Object> params = new Vector<Object>();
		params.add(mNowSelectHeroId);
		params.add(mNowSelectTime + 2);
		params.add(mNowSelectType + 1);
		ConnectionTask connectiontask = new ConnectionTask(
				ConnectionTask.TZTrainHeroAction, params,
				getHandlerObj(), getContext());
		connectiontask.excute();

	}
	/**
	 * 终止训练
	 * @param heroid 需要终止训练的武将id
	 */
	private void stoptrainHero(int heroid) {
		// The reply is handled by stoptrainHeroOk, which frees the slot locally.
		Vector<Object> params = new Vector<Object>();
		params.add(heroid);
		ConnectionTask connectiontask = new ConnectionTask(
				ConnectionTask.TZStopTrainingAction, params,
				getHandlerObj(), getContext());
		connectiontask.excute();

	}
	
	/**
	 * 加速训练
	 * @param heroid 需要加速训练的武将id
	 * @param UseGold 是否使用金币
	 */
	private void trainFast(int heroid,boolean UseGold) {
		// The gold flag is sent as an integer, 1 for gold and 0 for the plain speedup.
		int i = UseGold?1:0;
		Vector<Object> params = new Vector<Object>();
		params.add(heroid);
		params.add(i);
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZRapidAdvanceAction, params,
				getHandlerObj(), getContext());
		connectionTask.excute();
	}

	/**
	 * 武将信息返回后初始化界面
	 */
	private void getHeroInfoOk() {
		// Clears the cached views and the layout together, so the dedup check in
		// addViewToLeftLinearLayout matches the rebuilt layout.
		mViewList.clear();
		soldierlist_linearLayout.removeAllViews();
		TZHeroAndArrayDetailInfo info = ((MultipageArmy) getParent())
				.getHeroAndArrayDetailInfo();
		int imax = info.getHeroList().size();
		for (int i = 0; i < imax; i++) {
			HeroInfo hi = info.getHeroList().get(i);
			// Each hero's display name comes from the local database by id.
			DBModels.Hero heroInfo = DBManager.heroByID(hi.getHeroID());
			addViewToLeftLinearLayout(CreateViewWithHeroInfo(heroInfo.name,
					hi.getHeroID()));
		}
		// With at least one hero, the panels are shown and the first hero is selected, which also
		// triggers refresh; with none, both panels are hidden.
		if (info.getHeroList().size() != 0) {
			RelativeLayout layout =(RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_training_layout);
			layout.setVisibility(View.VISIBLE);
			soldier_to_training_layout.setVisibility(View.VISIBLE);
			selectHero(info.getHeroList().get(0).getHeroID());
		} else {
			RelativeLayout layout =(RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_training_layout);
			layout.setVisibility(View.INVISIBLE);
			soldier_to_training_layout.setVisibility(View.INVISIBLE);
		}
		
		// Handlers read mNowSelectHeroId when clicked, not when they are attached, so they always
		// act on the hero selected at that moment.
		soldier_reborn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reBirth(mNowSelectHeroId);
			}
		});
		
		soldier_add_training_pos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buyposcheck();
			}

		});
		updateTarinInfo(info.getTrainInfo().getTrainCount(), info.getTrainInfo().getTrainLimit());
		
		soldier_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MultipageArmy) getParent()).showHeroInfo(mNowSelectHeroId, 458, 0);
			}
		});
		
		training_timeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new SelectDialog is built on each click. The single DialogContainter is
				// created once and then only has its content view swapped.
				mSelectDialog = new SelectDialog(getContext(), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The chosen index is stored and the button label updated from the same
						// array, so the label and the value later sent by trainHero agree.
						mNowSelectTime = mSelectDialog.GetNowSelect();
						training_timeBtn.setText(gettrainStrArrTime()[mNowSelectTime]);
						mDialogContainter.dismiss();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialogContainter.dismiss();
					}
				});
				
				mSelectDialog.setSelectItemGroup(getContext().getString(R.string.CASTLE_TRAIN_XUNLIAN_TIME_TITLE), gettrainStrArrTime());
				if(mDialogContainter == null){
					mDialogContainter = new DialogContainter(getContext(),mSelectDialog.getView());
				}else{
					mDialogContainter.setDialogView(mSelectDialog.getView());
				}
				mDialogContainter.show();
				ScreenAdaptation.Adaptation(mDialogContainter,mSelectDialog.getView());
			}
		});
		training_modelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSelectDialog = new SelectDialog(getContext(), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same flow as the time picker; the stored type index is sent plus 1 by
						// trainHero.
						mNowSelectType = mSelectDialog.GetNowSelect();
						training_modelBtn.setText(gettrainStrArrType()[mNowSelectType]);
						mDialogContainter.dismiss();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialogContainter.dismiss();
					}
				});
				
				mSelectDialog.setSelectItemGroup(getContext().getString(R.string.CASTLE_TRAIN_XUNLIAN_TYPE_TITLE), gettrainStrArrType());
				if(mDialogContainter == null){
					mDialogContainter = new DialogContainter(getContext(),mSelectDialog.getView());
				}else{
					mDialogContainter.setDialogView(mSelectDialog.getView());
				}
				mDialogContainter.show();
				ScreenAdaptation.Adaptation(mDialogContainter,mSelectDialog.getView());
			}
		});
		training_startBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				trainHero();
			}
		});
		
		soldier_end_training.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				stoptrainHero(mNowSelectHeroId);
			}
		});
		// Restores the button labels from the stored indexes, so a rebuild keeps the user's
		// earlier picks.
		training_timeBtn.setText(gettrainStrArrTime()[mNowSelectTime]);
		training_modelBtn.setText(gettrainStrArrType()[mNowSelectType]);
		// Runs a second redraw after the listeners are set; this also covers an empty hero list,
		// where selectHero never ran.
		refresh();
		
		ScreenAdaptation.Adaptation((MainActivity) getContext(),soldierlist_linearLayout);
	}

	/**
	 * 重生回复
	 * @param result
	 */
	private void reBirthOk(HeroInfo result) {
		// A null reply changes nothing. Otherwise level, rebirth level, army level and troop
		// values are copied into the matching cached hero, and experience and CD stay as they
		// were.
		if (result != null) {
			ArrayList<HeroInfo> herolist = ((MultipageArmy) getParent())
					.getHeroAndArrayDetailInfo().getHeroList();
			int imax = herolist.size();

			for (int i = 0; i < imax; i++) {
				if (herolist.get(i).getHeroID() == result.getHeroID()) {
					herolist.get(i).setHeroLevel(result.getHeroLevel());
					herolist.get(i).setRebirthLevel(result.getRebirthLevel());
					herolist.get(i).setArmyLevel(result.getArmyLevel());
					herolist.get(i).setMaxTroop(result.getMaxTroop());
					herolist.get(i).setCurrentTroop(result.getCurrentTroop());
				}
			}

			// Reselecting redraws the name, level and rebirth texts, which refresh alone does not
			// update.
			selectHero(mNowSelectHeroId);
		}
	}

	/**
	 * 购买训练位回复(更新金币和训练位上限)
	 * @param info
	 */
	private void buyTrainPosOk(BuyTrainPosInfo info) {
		if (info != null) {
			// The new slot limit goes to both the global CD info and the parent's train info,
			// because buyposcheck reads the former and the count text reads the latter.
			DataManager.getRoleInfo().setGold(info.getGold());
			DataManager.getCdInfo().setTrainLimit(info.getTrainLimit());
 			((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().setTrainLimit(info.getTrainLimit());
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(),
					DataManager.getServerInfo());
			refresh();
		}

	}

	/**
	 * 武将训练回复
	 * @param info
	 */
	private void TrainingHeroOk(TZTrainingInfo info) {
		if (info != null) {
			// Copies the returned hero state, including the new training CD and type, into the
			// cached hero; break stops the scan at the first match.
			ArrayList<HeroInfo> list = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getHeroList();
			
			int imax = list.size();
			for(int i = 0 ;i < imax;i++){
				if(list.get(i).getHeroID() == info.getHeroInfo().getHeroID()){
					HeroInfo hinfo = list.get(i);
					hinfo.setHeroLevel(info.getHeroInfo().getHeroLevel());
					hinfo.setArmyLevel(info.getHeroInfo().getArmyLevel());
					hinfo.setExperience(info.getHeroInfo().getExperience());
					hinfo.setCurrentTroop(info.getHeroInfo().getCurrentTroop());
					hinfo.setMaxTroop(info.getHeroInfo().getMaxTroop());
					hinfo.setTrainCD(info.getHeroInfo().getTrainCD());
					hinfo.setTrainType(info.getHeroInfo().getTrainType());
					break;
				}
			}
			
			// The used-slot count is read once and then written as tcount+1 into both the parent's
			// train info and DataManager's CD info, so the two stay equal. For example, 2 becomes
			// 3 in both.
			int tcount = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().getTrainCount();
			((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().setTrainCount(tcount+1);
				DataManager.getRoleInfo().setGold(info.getRoleInfo().getGold());
				DataManager.getRoleInfo().setCurrentSilver(info.getRoleInfo().getCurrentSilver());
				DataManager.getRoleInfo().setTotalSilver(info.getRoleInfo().getTotalSilver());
				
				
				DataManager.getCdInfo().setTrainCount(tcount+1);
				
				((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(),DataManager.getServerInfo());
				((MainActivity) getContext()).getCdInfoUpdater().updateTrainCdinfo(3, DataManager.getCdInfo().getTrainCD(), DataManager.getCdInfo().getTrainCount(), DataManager.getCdInfo().getTrainLimit());
			// Reselecting redraws the panel, which now shows the in-training layout because the
			// hero's training CD is set.
			selectHero(mNowSelectHeroId);
			
			//引导
			((MainActivity) getContext()).getGuideManager().closeRangeClickWindowAndNotif();
		}
	}

	/**
	 * 加速训练回复(更新贡献、金币和武将信息)
	 * @param info
	 */
	private void TrainFastOk(TZTrainingInfo info) {
		// Contribution and gold are taken from the reply's role info. Silver is not touched by
		// this handler.
		if (info != null) {
			DataManager.getRoleInfo().setContribution(info.getRoleInfo().getContribution());
			DataManager.getRoleInfo().setGold(info.getRoleInfo().getGold());

			ArrayList<HeroInfo> list = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getHeroList();
			int imax = list.size();
			for(int i = 0 ;i < imax;i++){
				if(list.get(i).getHeroID() == info.getHeroInfo().getHeroID()){
					HeroInfo hinfo = list.get(i);
					hinfo.setHeroLevel(info.getHeroInfo().getHeroLevel());
					hinfo.setArmyLevel(info.getHeroInfo().getArmyLevel());
					hinfo.setExperience(info.getHeroInfo().getExperience());
					hinfo.setCurrentTroop(info.getHeroInfo().getCurrentTroop());
					hinfo.setMaxTroop(info.getHeroInfo().getMaxTroop());
					// Removes and reinserts the same object at the same index, so the list order
					// is unchanged. The hero's own training CD is not updated here.
					list.remove(i);
					list.add(i, hinfo);
				}
			}
			
			((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().setTrainCD(info.getTrainHeroInfo().getTrainHeroCD());
			
		
			// The shared wait CD from the reply goes into both the parent's train info and the
			// global CD info before the updaters are notified.
			DataManager.getCdInfo().setTrainCD(info.getTrainHeroInfo().getTrainHeroCD());
			((MainActivity) getContext()).getCdInfoUpdater().updateTrainCdinfo(3, DataManager.getCdInfo().getTrainCD(), DataManager.getCdInfo().getTrainCount(), DataManager.getCdInfo().getTrainLimit());
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(),DataManager.getServerInfo());
			// The toast reports the experience value carried in the reply's train-hero info.
			ToastManager.showToastNow(getContext().getString(R.string.CASTEL_TRAIN_ADD_EX, info.getTrainHeroInfo().getExperience()));
			selectHero(mNowSelectHeroId);
		}
	}
	
	/**
	 * 终止训练回复
	 * @param info
	 */
	private void stoptrainHeroOk(StopTrainingInfo info)
	{
		if(info != null ){
			// The hero is found in the cached list; an unknown id leaves everything unchanged.
			HeroInfo hinfo = getHeroInfo(info.getHeroId());
			if(hinfo != null){
				DataManager.getRoleInfo().setGold(info.getRoleGold());
				// Setting the hero's CD to 0 makes refresh show the start panel again and turns
				// the hero's name white.
				hinfo.setTrainCD(0L);
				
				// Frees one slot in both the parent's and the global count; for example, 3 becomes
				// 2.
				int cnt = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().getTrainCount();
				((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().setTrainCount(cnt -1);				
				
				DataManager.getCdInfo().setTrainCount(cnt -1);
				// The wait CD passed on is clamped so it is never below 0.
				long waitcd = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().getTrainCD();
				((MainActivity) getContext()).getCdInfoUpdater().updateTrainCdinfo(3, waitcd > 0 ? waitcd : 0L, DataManager.getCdInfo().getTrainCount(), DataManager.getCdInfo().getTrainLimit());
				((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(),DataManager.getServerInfo());
				selectHero(mNowSelectHeroId);
			}
		}
	}
	

	/**
	 * Builds the time labels by VIP level: 2 below VIP 1, 3 from VIP 1, and 4 from VIP 3. The
	 * first two are formatted with role level times 2 and times 20, e.g. 60 and 600 at level 30.
	 */
	private String[] gettrainStrArrTime() {
		int rolelv = DataManager.getRoleInfo().getLevel();
		int viplv = DataManager.getRoleInfo().getVipLevel();
		int len = 2;
		if (viplv >= 1) {
			len = 3;
		}
		
		if(viplv >= 3){
			len = 4;
		}
		String[] arr = new String[len];
		
		arr[0] = getContext().getString(R.string.CASTLE_TRAIN_TIME_2, rolelv*2);
 		arr[1] = getContext().getString(R.string.CASTLE_TRAIN_TIME_3, rolelv*20);
		if (len >= 3) {
			arr[2] = getContext().getString(R.string.CASTLE_TRAIN_TIME_4);
		}
		if(len == 4){
			arr[3] = getContext().getString(R.string.CASTLE_TRAIN_TIME_5);
		}

		return arr;
	}
	

	/**
	 * Builds the type labels by VIP level: 2 entries by default, 3 from VIP 2, 4 from VIP 3, 5
	 * from VIP 5 and 6 from VIP 8.
	 */
	private String[] gettrainStrArrType() {
		int viplv = DataManager.getRoleInfo().getVipLevel();
		int len = 2;
		if (viplv >= 2) {
			len = 3;
		}
		if (viplv >= 3) {
			len = 4;
		}
		if(viplv >= 5){
			len = 5;			
		}
		
		if(viplv >= 8){
			len = 6;
		}
		String[] arr = new String[len];
		
		arr[0] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_1);
		arr[1] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_2);
		if (len >= 3) {
			arr[2] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_3);
		}
		if(len >= 4){
			arr[3] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_4);
		}
		if(len >= 5){
			arr[4] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_5);
		}
		if(len >= 6){
			arr[5] = getContext().getString(R.string.CASTLE_TRAIN_TYPE_6);
		}

		return arr;
	}

	/**
	 * 获取武将当前等级的经验上限
	 * @param lv
	 * @return
	 */
	private int getExperienceLimitByHeroLv(int lv) {
		// The cap grows in linear steps. Level 14 gives 180+12*270=3420, level 15 gives
		// 9000+1800=10800, level 58 gives 88200, and level 79 gives 270000+27000=297000.
		int ExperienceLimit;
		if (lv == 1) {
			ExperienceLimit = 45;
		} else if (lv == 2) {
			ExperienceLimit = 180;
		} else if (lv <= 14) {
			ExperienceLimit = 180 + (lv - 2) * 270;
		} else if (lv <= 58) {
			ExperienceLimit = 9000 + (lv - 14) * 1800;
		} else if (lv <= 78) {
			ExperienceLimit = 90000 + (lv - 58) * 9000;
		} else {

			ExperienceLimit = 270000 + (lv - 78) * 27000;
		}
		return ExperienceLimit;
	}
	
	/**
	 * 按第一个建筑的等级计算功勋
	 */
	private int getJungong(){
		
		// Uses only the first entry of DataManager's building list, so that list must not be empty
		// when refresh reaches this point.
		BuildingInfo buildInfo = DataManager.getBuildingInfos().get(0);
		int lv = buildInfo.getLevel();
		int jungong = 0;
		if(lv <= 20){
			// Integer division rounds down: level 3 gives 75/10=7 and level 20 gives 50. Level 41
			// gives 7+150=157 and level 81 gives 457.
			jungong = lv * 25/10;
		}else if(lv <= 40){
			jungong = (lv - 20)*5 + 50;
		}else if(lv <= 80){
			jungong = (lv - 40)* 75/10 + 150;
		}else{
			jungong = (lv - 80)*7 + 450;
		}
		return jungong;
	}
	
	/**
	 * 按建筑100010和100011的等级累计经验
	 */
	private int getExperience(){
		int experience = 0;
		// Adds the per-level experience of every building whose bid is 100010 or 100011; buildings
		// at level 0 add nothing.
		int imax = DataManager.getBuildingInfos().size();
		for(int i = 0;i < imax;i++){
			BuildingInfo binfo = DataManager.getBuildingInfos().get(i);
			if(binfo.getBid() == 100010 || binfo.getBid() == 100011){
				if(binfo.getLevel()>0){
					experience += ExperienceByLv(binfo.getLevel());
				}
			}
		}
		return experience;
	}
	
	/**
	 * The tiers meet at their edges: level 20 gives 1224, level 21 gives 1344, level 40 gives 3624
	 * and level 41 gives 3804.
	 */
	private int ExperienceByLv(int lv){
		int experience = 0;
		if(lv <= 20){
			experience = 24 + lv*60;
		}else if(lv <= 40){
			experience = 24 + 1200 + (lv - 20)*120;
		}else{
			experience = 3624 + (lv - 40) * 180;
		}
		return experience;
	}
	
	/**
	 * Handed to ShowClearCdDialog and removed in release. On success it zeroes the shared wait CD,
	 * and refresh then hides the clear button and resets the countdown.
	 */
	private ClearCdOkListener mClearCdok = new ClearCdOkListener() {

		@Override
		public void clearCdOk(int cdtype) {
			((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getTrainInfo().setTrainCD(0L);
			refresh();
		}

	};
	
	
	/**
	 * 购买训练位的检查
	 */
	private void buyposcheck(){
		// Reads the slot limit from the global CD info. Limits 1 and 2 have no VIP requirement.
		// Limits 3 to 7 need VIP 1, 3, 5, 7 and 9 respectively, and cost 200, 500, 1000, 5000 and
		// 10000 gold.
		int viplv = DataManager.getRoleInfo().getVipLevel();
		int limit = DataManager.getCdInfo().getTrainLimit();
		boolean ifContinue = true;
		int cost = 0;
		switch(limit){
			case 1:
				cost = 50;
				break;
			case 2:
					cost = 100;
					break;
			case 3:
					cost = 200;
					if(viplv >= 1){
						ifContinue = true;
					}else{
						ifContinue = false;
					}
					break;
			case 4:
					cost = 500;
					if(viplv >= 3){
						ifContinue = true;
					}else{
						ifContinue = false;
					}
					break;
			case 5:
					cost = 1000;
					if(viplv >= 5){
						ifContinue = true;
					}else{
						ifContinue = false;
					}
					break;
			case 6:
					cost = 5000;
					if(viplv >= 7){
						ifContinue = true;
					}else{
						ifContinue = false;
					}
					break;
			case 7:
					cost = 10000;
					if(viplv >= 9){
						ifContinue = true;
					}else{
						ifContinue = false;
					}
					break;
			// Any other limit, including 0 or 8 and above, counts as already at maximum and stops
			// with a toast.
			default:
				ToastManager.showToastNow(getContext().getString(R.string.CASTEL_TRAIN_MAX));
				return ;
		}
		
		// For example, limit 4 at VIP 2 costs 500 but is blocked by the VIP check before gold is
		// considered.
		if(!ifContinue){
			ToastManager.showToastNow(getContext().getString(R.string.CASTEL_TRAIN_UNVIP));
		}else{
			// When gold is short, confirming opens the recharge page of the level menu instead of
			// buying. When gold is enough, confirming calls buyTrainPos.
			if(cost > DataManager.getRoleInfo().getGold()){
				((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.train_addtrainpos_title), getContext().getString(R.string.train_addtrainpos_needicon,cost), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((MainActivity)getContext()).getMenumanager().showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
					}
				});
			}else{
				((MainActivity) getContext()).showCostCheck(
						getContext().getString(R.string.CASTEL_TRAIN_ADD_POSITION_TITLE),
										getContext().getString(R.string.CASTEL_TRAIN_ADD_POSITION_CONTENT_EXCHANGE)+cost+
										getContext().getString(R.string.units_gold_icon)+getContext().getString(R.string.CASTEL_TRAIN_ADD_POSITION_CONTENT_EXCHANGE01),
										new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										buyTrainPos();
									}

								});
			}
			
		}
	}
}
