/*
 * Shows the levy popup, where the player collects silver normally or for gold and can see or clear
 * the levy cooldown. UpDateView only sends an info request, and the reply arrives in
 * HandleMsgFromServer, which binds the views in initView and then fills them in refresh. The
 * collect buttons send a collect request through collected, and that reply goes to collectedOk,
 * which updates DataManager, the main screen and a toast before calling refresh again. mLevyCDInfo
 * holds the latest levy data, and refresh, collectedOk, getQConllectText and the clear-CD callback
 * all read it.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZCollectInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.customview.CountDownView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.maincity.CdClearDialog;

import java.util.Vector;

/**
 * 征收弹窗
 */
public class MenuGovernmentCollect extends BaseMenuView {

	/**
	 * 征收CD信息
	 */
	private BaseModel.LevyCDInfo mLevyCDInfo = null;
	private TextView armygrouptc;// 军团征收等级
	private TextView collectSviler;// 可收白银
	private TextView collectTimes;
	private TextView inhabitantLevel;
	private TextView loyal;// 忠诚
	private TextView mainCityLevel;// 主城等级
	private TextView millLevel;// 作坊等级
	private TextView regionProsperous;
	/**
	 * Used both as the cooldown timer and as a plain status label for the no-CD and
	 * max-collections texts.
	 */
	private CountDownView nextCollectTime;// 下次征收时间
	private TextView svilerlevel;// 银矿等级

	@Override
	public void release() {

		((MainActivity) mContext).removeClearOkListener(mClearCdok);
		mClearCdok = null;

		mBtnCollect = null;
		mBtnqConllect = null;
		mBtnCdclear = null;

		nextCollectTime = null;
		collectTimes = null;
		mainCityLevel = null;
		regionProsperous = null;
		svilerlevel = null;
		millLevel = null;
		inhabitantLevel = null;
		armygrouptc = null;
		loyal = null;
		collectSviler = null;

		super.release();
	}

	public MenuGovernmentCollect(Context aContext) {
		super(aContext, R.layout.menupage_government_collect);
		// Only the CD-clear icon is bound here, so release and the clear-CD callback can hide it;
		// every other view stays null until the first info reply runs initView.
		mBtnCdclear = ((ImageView) mViewGroup.findViewById(R.id.government_collent_btncdclear));
		mBtnCdclear.setVisibility(View.INVISIBLE);

	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		// 征收弹窗协议返回
		case ConnectionTask.TZGetCollectInfoAction:
			// initView must run before refresh, because refresh writes to view fields that are
			// null until they are bound.
			initView();
			refresh((BaseModel.LevyCDInfo) msg.obj);


			break;
		// 点击征收按钮协议
		case ConnectionTask.TZCollectAction:
			// 显示返回数据
			collectedOk((TZCollectInfo) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void UpDateView() {
		// The popup is filled asynchronously, once the server reply comes back through the
		// handler.
		getInitCollectInfo();
	}

	/**
	 * 清除CD
	 */
	private CdClearDialog.ClearCdOkListener mClearCdok = new CdClearDialog.ClearCdOkListener() {

		@Override
		public void clearCdOk(int cdtype) {
			// This zeroes the stored CD as well as the display, so the cached levy data agrees
			// with the stopped timer.
			mLevyCDInfo.setLevyCD(0);
			nextCollectTime.setTime(0);
			mBtnCdclear.setVisibility(View.INVISIBLE);
			nextCollectTime.setEndStr(getContext().getResources().getString(R.string.INFO_LEVY_NO_CD));
			nextCollectTime.setTextColor(0xffb3b3b3);
		}
	};
	private KButton mBtnCollect = null;

	private Button mBtnqConllect = null;

	private ImageView mBtnCdclear = null;

	/**
	 * 征收处理
	 */
	private void collected(boolean isUsegold) {
		// The server gets a single flag, 1 for a gold collect and 0 for a normal one.
		int useGold = isUsegold ? 1 : 0;
		Vector<Object> par = new Vector<Object>();
		par.add(useGold);

		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZCollectAction, par, this.getHandlerObj(), this.getContext());
		connectionTask.excute();

	}

	/**
	 * 获取征收信息
	 */
	private void getInitCollectInfo() {

		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetCollectInfoAction, null, this.getHandlerObj(), this.getContext());
		connectionTask.excute();
	}

	/**
	 * 征收信息返回
	 */
	private void collectedOk(TZCollectInfo info) {
		if (info != null) {
			// The legion levy level is copied from the previous data onto the new data, so refresh
			// keeps showing it; this needs an earlier info reply to have set mLevyCDInfo.
			info.getLevyInfo().setLegionLevyLevel(mLevyCDInfo.getLegionLevyLevel());
			DataManager.getRoleInfo().setGold(info.getCurrentGold());
			DataManager.getRoleInfo().setCurrentSilver(info.getCurrentSilver());
			DataManager.setLevyCdInfo(info.getLevyInfo());

			mLevyCDInfo = info.getLevyInfo();

			// 更新主界面信息
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());

			((MainActivity) getContext()).getCdInfoUpdater().cdInfoUpdate(2, mLevyCDInfo.getLevyCD());
			// For example, 500 silver and 0 gold give a one-line toast, and any gold above zero
			// adds a second line with the gold icon text.
			String tips = getContext().getString(R.string.RESOURCE_COLLECT_OBTAIN_SILVER) + info.getDisplayInfo().getSilver() + getContext().getString(R.string.units_silver_icon);
			if (info.getDisplayInfo().getGold() > 0) {
				tips += "\n" + info.getDisplayInfo().getGold();
				tips += getContext().getString(R.string.units_gold_icon);
			}
			ToastManager.showToast(tips);

			refresh(mLevyCDInfo);
		}
	}

	/**
	 * 征收信息初始化
	 */
	private void refresh(BaseModel.LevyCDInfo info) {
		mLevyCDInfo = info;

		if (mLevyCDInfo != null) {
			final String gameTime = DataManager.getServerInfo().getGameTime() + "";
			// The season is the last decimal digit of the game time, so a game time of 20153 gives
			// season 3 and a limit of 12, while season 2 allows 15.
			int season = Integer.valueOf(gameTime.substring(gameTime.length() - 1, gameTime.length()));
			int levytimelast = 0;
			if (season == 2) {// 季节2时15次
				levytimelast = 15 - mLevyCDInfo.getLevyTimes();
				collectTimes.setText(levytimelast + "/" + 15);
			} else {
				levytimelast = 12 - mLevyCDInfo.getLevyTimes();
				collectTimes.setText((levytimelast) + "/" + 12);
			}

			// The CD icon is hidden and the button enabled first, so each branch below only has to
			// change what differs.
			mBtnCdclear.setVisibility(View.INVISIBLE);
			mBtnCollect.setKButtonEnable(true);
			// With no collections left, the text is set directly if the countdown is already at
			// zero; otherwise the timer is stopped and the max text is made its end string. In
			// both cases the button is disabled.
			if (levytimelast == 0) {
				if (nextCollectTime.GetRemainingTimesc() == 0) {
					nextCollectTime.setText(getContext().getString(R.string.INFO_LEVY_MAX));
				} else {
					nextCollectTime.setTime(0);
					nextCollectTime.setEndStr(getContext().getString(R.string.INFO_LEVY_MAX));
				}

				mBtnCollect.setKButtonEnable(false);
			} else if (info.getLevyCD() != 0) {

				// The CD value is split by GameUtil: getAllExceptlast, converted from milliseconds
				// to seconds, drives the countdown, and a getLast of 1 turns the text red.
				nextCollectTime.setTime(GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(info.getLevyCD())));
				if (GameUtil.getLast(info.getLevyCD()) == 1) {
					nextCollectTime.setTextColor(0xffff0000);
				} else {
					nextCollectTime.setTextColor(0xffb3b3b3);
				}
				// 如果cd时间大于0，可清除cd
				mBtnCdclear.setVisibility(View.VISIBLE);
				mBtnCdclear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainActivity) mContext).ShowClearCdDialog(2, nextCollectTime.GetRemainingTimesc() * 1000L, mClearCdok);
					}
				});
				nextCollectTime.setCDtimeUpListener(new CountDownView.CDtimeUpListener() {

					@Override
					public void timeUp(View v) {
						// Only the icon is hidden when the countdown ends; the collect button was
						// already enabled above.
						mBtnCdclear.setVisibility(View.INVISIBLE);
					}
				});
			} else if (info.getLevyCD() == 0) {
				nextCollectTime.setText(R.string.INFO_LEVY_NO_CD);
				nextCollectTime.setTextColor(0xffb3b3b3);
			}

			// For example, a prosperity of 80 and a per value of 10 display as "80(10)".
			regionProsperous.setText(mLevyCDInfo.getRegionProsperity() + "" + "(" + mLevyCDInfo.getProsperityPer() + ")");

			armygrouptc.setText(mLevyCDInfo.getLegionLevyLevel() + "");
			inhabitantLevel.setText(mLevyCDInfo.getHouseSum() + "");
			loyal.setText(mLevyCDInfo.getRoyal() + "");
			millLevel.setText(mLevyCDInfo.getAccountantLevel() + "");
			svilerlevel.setText(mLevyCDInfo.getMintLevel() + "");
			mainCityLevel.setText(mLevyCDInfo.getCityLevel() + "");
			collectSviler.setText(mLevyCDInfo.getLevySilver() + "");
		}

	}

	private void initView() {
		mBtnCollect = (KButton) mViewGroup.findViewById(R.id.government_collent_btn01);
		mBtnqConllect = (Button) mViewGroup.findViewById(R.id.government_collent_btn02);
		collectTimes = (TextView) mViewGroup.findViewById(R.id.government_collect_tv01);
		nextCollectTime = (CountDownView) mViewGroup.findViewById(R.id.government_collect_tv02);
		mainCityLevel = (TextView) mViewGroup.findViewById(R.id.government_city_level);
		regionProsperous = (TextView) mViewGroup.findViewById(R.id.government_prosperous);
		svilerlevel = (TextView) mViewGroup.findViewById(R.id.government_svilerlevel);
		millLevel = (TextView) mViewGroup.findViewById(R.id.government_milllevel);
		inhabitantLevel = (TextView) mViewGroup.findViewById(R.id.government_inhabitantLevel);
		armygrouptc = (TextView) mViewGroup.findViewById(R.id.government_armygrouptc);
		loyal = (TextView) mViewGroup.findViewById(R.id.government_loyal);
		collectSviler = (TextView) mViewGroup.findViewById(R.id.government_collectsilver);

		// A normal collect is sent at once, with no confirmation.
		mBtnCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				collected(false);
			}
		});

		// 黄金征收
		mBtnqConllect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.collect_qiangz_title), getQConllectText(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						collected(true);
					}
				});

			}
		});
	}

	/**
	 * 黄金征收提示文字
	 */
	private String getQConllectText() {

		// The number shown is the gold collect count plus 2, so a count of 0 shows 2; this needs
		// mLevyCDInfo to be set.
		int i = mLevyCDInfo.getLevyTimesGold() + 2;

		return getContext().getString(R.string.collect_qiangz_noitetext, i);
	}
}
