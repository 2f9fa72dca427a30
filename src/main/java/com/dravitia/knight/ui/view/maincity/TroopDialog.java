/*
 * Shows a recruiting dialog with a free tab and a paid tab, and sends each recruit or status
 * request through ConnectionTask, whose replies come back to mHandler. On the paid tab a seek bar
 * picks a percentage of the most troops the role can recruit, capped by both free troop room and
 * what its forage buys; changeTextView and recruitTroopForAmount derive that amount with the same
 * formula. Replies copy forage and troop counts into DataManager's role info, then tell the
 * IRoleInfoUpdate given to setRoleInfoUpdater, which must be set before any recruit reply arrives.
 * The free-recruit count and countdown are refreshed on open and after each free recruit.
 */
package com.dravitia.knight.ui.view.maincity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZFreeTroopAndRoleInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;
import com.dravitia.knight.ui.view.customview.CountDownView;

import java.util.Vector;

public class TroopDialog extends Dialog {

	/**
	 * Invoked only by the close button, which nulls it after the call so a second tap cannot
	 * invoke it again.
	 */
	private OnDialogClose onDialogClose = null;
	private IRoleInfoUpdate mRoleInfoUpdater = null;
	private RadioGroup mRadioGroup = null;
	private RadioButton troop_yibing = null;
	private RadioButton troop_shibing = null;
	private SeekBar mSeekBar = null;
	private TextView troop_zhengbingNum = null;
	private TextView troop_needls = null;
	private Button troop_zmconfrim = null;
	private Button troop_close = null;
	private RelativeLayout troop_pagefree = null;
	private RelativeLayout troop_pageneedls = null;
	private TextView troop_todayFreetimes = null;
	private CountDownView troop_todayFreeCD = null;
	
	/**
	 * Routes each ConnectionTask reply by its action code to the matching ...Ok method, casting
	 * msg.obj to that action's result type; other codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ConnectionTask.TZRecruitTroopsAction:
				recruitTroopForAmountOk((BaseModel.RoleInfo)msg.obj);
				break;
			case ConnectionTask.TZGetFreeRecruitStateAction:
				getFreeTroopCDInfoOk((BaseModel.FreeTroopCDInfo)msg.obj);
				break;
			case ConnectionTask.TZRecruitTroopsForFreeAction:
				recruitTroopForFreeOk((TZFreeTroopAndRoleInfo)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Starts as an empty object so getFreeTroopCDInfoOk can store CD info into it before any free
	 * recruit reply has replaced it.
	 */
	private TZFreeTroopAndRoleInfo mTZFreeTroopAndRoleInfo = new TZFreeTroopAndRoleInfo();

	public TroopDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.troop_dialog);
		ScreenAdaptation.Adaptation(this, R.id.troop_dialog_parent);
	}

	public TroopDialog(Context context, OnDialogClose onDialogClose) {
		super(context, R.style.dialog);
		setContentView(R.layout.troop_dialog);
		ScreenAdaptation.Adaptation(this, R.id.troop_dialog_parent);
		this.onDialogClose = onDialogClose;
	}
	
	/**
	 * Passes true to the countdown when the dialog stops; getFreeTroopCDInfoOk passes false when
	 * it starts a new countdown.
	 */
	@Override
	protected void onStop() {
		if(troop_todayFreeCD != null){
			troop_todayFreeCD.StopTimeCountDownWhileNotShow(true);
		}
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRadioGroup = (RadioGroup) findViewById(R.id.troop_radiogroup);
		troop_yibing = (RadioButton) findViewById(R.id.troop_yibing);
		troop_shibing = (RadioButton) findViewById(R.id.troop_shibing);
		troop_pagefree = (RelativeLayout) findViewById(R.id.troop_pagefree);
		troop_pageneedls = (RelativeLayout) findViewById(R.id.troop_pageneedls);
		// The tab listeners are attached before troop_yibing is checked below, so that check runs
		// this listener and shows the free page on open.
		troop_yibing
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							troop_pagefree.setVisibility(View.VISIBLE);
							troop_pageneedls.setVisibility(View.INVISIBLE);
						}
					}
				});
		troop_shibing
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							troop_pagefree.setVisibility(View.INVISIBLE);
							troop_pageneedls.setVisibility(View.VISIBLE);
							// Switching to the paid tab selects the maximum and fills in the
							// amount and cost, even when the progress is already at the maximum.
							mSeekBar.setProgress(100);
							changeTextView(mSeekBar.getProgress());
						}
					}
				});
		// mSeekBar is still null at this point and the paid-tab listener reads it, so
		// troop_shibing must not be checked before the seek bar is looked up.
		troop_yibing.setChecked(true);
		mSeekBar = (SeekBar) findViewById(R.id.troop_seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every progress change, including the reset to 0 after a paid recruit, recomputes
				// the amount and cost text.
				changeTextView(mSeekBar.getProgress());
			}
		});
		troop_zhengbingNum = (TextView) findViewById(R.id.troop_zhengbingNum);
		troop_needls = (TextView) findViewById(R.id.troop_needls);
		troop_todayFreetimes = (TextView) findViewById(R.id.troop_todayFreetimes);
		troop_todayFreeCD = (CountDownView) findViewById(R.id.troop_todayFreeCD);
		troop_zmconfrim = (Button) findViewById(R.id.troop_zmconfrim);
		troop_close = (Button) findViewById(R.id.troop_close);
		troop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogClose != null) {
					onDialogClose.OnClickDialogClose();
					onDialogClose = null;
				}
				dismiss();
			}
		});
		troop_zmconfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The free tab sends no parameters; the paid tab sends the seek bar percentage,
				// which recruitTroopForAmount turns into a troop count.
				if (troop_yibing.isChecked()) {// 选择义兵//
					recruitTroopForFree();
				} else if (troop_shibing.isChecked()) {// 选择实兵//
					recruitTroopForAmount(mSeekBar.getProgress());
				}
			}
		});
		// With the free tab selected this writes nothing, because changeTextView acts only on the
		// paid tab; the CD request then fills in the free page.
		changeTextView(0);
		getFreeTroopCDInfo();
	};

	/**
	 * Room is total minus current troops, forage buys forage / level / 0.003 troops, the smaller
	 * is the maximum, and the amount is maximum * progress / 100 with integer truncation; the cost
	 * is level * 0.003 per troop, truncated to int. For example with room 500 and forage for more,
	 * progress 40 gives 500 * 40 / 100 = 200, shown as 200/500.
	 */
	private void changeTextView(int progress) {
		if (troop_shibing.isChecked()) {
			int leftTroop = (DataManager.getRoleInfo().getTotalTroop() - DataManager
					.getRoleInfo().getCurrentTroop());
			int exchaneTroop = (int) (DataManager.getRoleInfo()
					.getCurrentForage()
					/ DataManager.getRoleInfo().getLevel() / 0.003);
			exchaneTroop = leftTroop > exchaneTroop ? exchaneTroop : leftTroop;
			int amount = exchaneTroop * progress / 100;// 将要招募的士兵数量//
			String amountText = amount + "/" + exchaneTroop;
			troop_zhengbingNum.setText(amountText);
			int cost = (int) (DataManager.getRoleInfo().getLevel()
					* 0.003 * amount);
			String costText = "" + cost;
			troop_needls.setText(costText);
		}
	}

	private void recruitTroopForFree() {
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZRecruitTroopsForFreeAction, null, mHandler, getContext());
		connectionTask.excute();
	}

	/**
	 * Repeats changeTextView's formula on the current DataManager values instead of reading the
	 * shown text, so the two must be changed together or the sent amount will differ from the
	 * displayed one.
	 */
	private void recruitTroopForAmount(int progress) {
		// 剩余兵力//
		int leftTroop = (DataManager.getRoleInfo().getTotalTroop() - DataManager
				.getRoleInfo().getCurrentTroop());
		// 粮草转兵力//
		int exchangeTroop = (int) (DataManager.getRoleInfo()
				.getCurrentForage()
				/ DataManager.getRoleInfo().getLevel() / 0.003);
		int amount = (leftTroop > exchangeTroop ? exchangeTroop : leftTroop)
				* progress / 100;
		// The server receives the troop count as the single parameter.
		Vector<Object> par = new Vector<Object>();
		par.add(amount);
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZRecruitTroopsAction, par, mHandler, getContext());
		connectionTask.excute();
	}

	private void getFreeTroopCDInfo() {
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetFreeRecruitStateAction, null, mHandler,
				getContext());
		connectionTask.excute();
	}

	/**
	 * Copies only the troop counts from the reply, notifies the updater, then reuses
	 * getFreeTroopCDInfoOk to refresh the remaining free times and countdown.
	 */
	private void recruitTroopForFreeOk(TZFreeTroopAndRoleInfo info) {
		if (info != null) {
			mTZFreeTroopAndRoleInfo = info;
			DataManager.getRoleInfo().setCurrentTroop(
					info.getRoleInfo().getCurrentTroop());
			DataManager.getRoleInfo().setTotalTroop(
					info.getRoleInfo().getTotalTroop());
			getRoleInfoUpdater().roleInfoUpdate(DataManager.getRoleInfo(),
					DataManager.getServerInfo());
			getFreeTroopCDInfoOk(info.getFreeTroopInfo());
		}
	}

	/**
	 * Copies forage and troop counts, then resets the seek bar to 0, which through
	 * onProgressChanged redraws the paid text from the new values.
	 */
	private void recruitTroopForAmountOk(BaseModel.RoleInfo info) {
		if (info != null) {
			DataManager.getRoleInfo()
					.setCurrentForage(info.getCurrentForage());
			DataManager.getRoleInfo().setTotalForage(info.getTotalForage());
			DataManager.getRoleInfo().setCurrentTroop(info.getCurrentTroop());
			DataManager.getRoleInfo().setTotalTroop(info.getTotalTroop());
			getRoleInfoUpdater().roleInfoUpdate(DataManager.getRoleInfo(),
					DataManager.getServerInfo());
			mSeekBar.setProgress(0);
		}
	}

	/**
	 * Shows the remaining free times; a positive CD starts a red countdown that turns white and
	 * shows the free label when it ends, otherwise the free label is shown at once. The CD goes
	 * through GameUtil.MSConverToSecond before setTime.
	 */
	private void getFreeTroopCDInfoOk(BaseModel.FreeTroopCDInfo info) {
		if (info != null) {
			mTZFreeTroopAndRoleInfo.setFreeTroopInfo(info);
			troop_todayFreetimes.setText(getContext().getString(R.string.TROOP_FREE_TIME) + info.getRecruitTime() + getContext().getString(R.string.units_times));
			if (info.getCd() > 0) {
				troop_todayFreeCD.setHeadStr(getContext().getString(R.string.TROOP_FREE_CD) + " ");
				troop_todayFreeCD.setTime(GameUtil.MSConverToSecond(info.getCd()));
				troop_todayFreeCD.StopTimeCountDownWhileNotShow(false);
				troop_todayFreeCD.setCDtimeUpListener(new CountDownView.CDtimeUpListener() {
					@Override
					public void timeUp(View v) {
						troop_todayFreeCD.setText(getContext().getString(R.string.TROOP_FREE));
						troop_todayFreeCD.setTextColor(Color.WHITE);
					}
				});
				troop_todayFreeCD.setTextColor(Color.RED);
			} else {
				troop_todayFreeCD.setText(getContext().getString(R.string.TROOP_FREE));
			}
		}
	}

	public IRoleInfoUpdate getRoleInfoUpdater() {
		return mRoleInfoUpdater;
	}

	public void setRoleInfoUpdater(IRoleInfoUpdate mRoleInfoUpdater) {
		this.mRoleInfoUpdater = mRoleInfoUpdater;
	}

	public static interface OnDialogClose {
		void OnClickDialogClose();
	}
}
