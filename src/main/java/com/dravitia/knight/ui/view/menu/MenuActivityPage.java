/*
 * Shows one activity page of a multi-page menu: target score, countdown, description, a ranking
 * list, the player's score and rank, the reward and a claim button. UpDateView either asks the
 * server for task and activity data or, once the parent MultipageTask holds it, redraws from that
 * cached copy; HandleMsgFromServer stores the reply on the parent and draws it through
 * updateActivity. The claim button sends the activity id remembered by updateActivity, and a
 * positive reply updates the silver, marks the cached activity as accepted and disables the
 * button.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.CountDownView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageTask;

import java.util.ArrayList;
import java.util.Vector;

public class MenuActivityPage extends BaseMenuView implements View.OnClickListener {
	private TextView complianceScore;
	private TextView desc;
	private CountDownView countdown;
	private TextView currentScore;
	private TextView scoreSort;
	private TextView rewardCount;
	private KButton receieveBtn;
	private LinearLayout rankingLayout;
	private ImageView activityImg;
	/**
	 * Set when a data request is sent so repeated UpDateView calls send no second one; cleared by
	 * onMenuHide.
	 */
	private boolean isCreate;
	/**
	 * Field initializers run after the BaseMenuView constructor, so this cast reads mContext as
	 * that constructor left it; the page must be created from a MainActivity.
	 */
	private MainActivity mainActivity = (MainActivity) mContext;
	private MultipageTask parent;
	/**
	 * Set by updateActivity and sent with the claim request; until data is drawn it holds 0.
	 */
	private int activityId;

	/**
	 * Stops the countdown before the base class releases the page.
	 */
	@Override
	public void release() {
		if (countdown != null) {
			countdown.StopTimeCountDownWhileNotShow(true);
		}
		super.release();
	}

	public MenuActivityPage(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.activity_layout);
		// Any MultipageMenuView is accepted but it must be a MultipageTask, which holds the loaded
		// flag and the cached data this page reads.
		this.parent = (MultipageTask) parent;
		initPage();
	}

	private void initPage() {
		complianceScore = (TextView) mViewGroup.findViewById(R.id.dabiaofen_value);
		countdown = (CountDownView) mViewGroup.findViewById(R.id.huodongdjs_value);
		desc = (TextView) mViewGroup.findViewById(R.id.describe_label);
		currentScore = (TextView) mViewGroup.findViewById(R.id.dangqianjf_value);
		scoreSort = (TextView) mViewGroup.findViewById(R.id.jifenpm_value);
		rewardCount = (TextView) mViewGroup.findViewById(R.id.kehuojl_value);
		receieveBtn = (KButton) mViewGroup.findViewById(R.id.lingqujl_btn);
		rankingLayout = (LinearLayout) mViewGroup.findViewById(R.id.paiming_layout);
		activityImg = (ImageView) mViewGroup.findViewById(R.id.activty_img);

		receieveBtn.setOnClickListener(this);
		// The claim button starts disabled; updateActivity enables it only when the data allows a
		// claim.
		receieveBtn.setKButtonEnable(false);
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		case ConnectionTask.TZGetTaskAndActivityAction:
			TZTaskAndActivityInfo info = (TZTaskAndActivityInfo) msg.obj;
			// The loaded flag on the parent makes later UpDateView calls redraw from its cache
			// instead of requesting again.
			parent.setIsloadData(true);
			parent.setTaskAndActivityInfo(info);
			BaseModel.ActivityInfo activityInfo = info.getActivityInfo();
			updateActivity(activityInfo);
			break;
		case ConnectionTask.TZGetActivityAwardAction:
			// A positive result is stored as the new silver amount; zero or less leaves everything
			// unchanged and shows no message.
			int result = (Integer) msg.obj;
			if (result > 0) {
				DataManager.getRoleInfo().setCurrentSilver(result);
				mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
				// Marks the cached info as accepted so a redraw from the cache keeps the button
				// disabled.
				parent.getTaskAndActivityInfo().getActivityInfo().setActivityIsaccept(true);
				receieveBtn.setKButtonEnable(false);
				Toast.makeText(mContext, mContext.getString(R.string.getaward_seccuess), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Null info draws nothing. The base score and description come from DBManager by activity id,
	 * and the image from a drawable named activity_<id>_2x.
	 */
	private void updateActivity(BaseModel.ActivityInfo activityInfo) {
		if (activityInfo != null) {
			activityId = activityInfo.getActivityId();
			DBModels.Activity activity = DBManager.activityById(activityId);
			activityImg.setImageResource(getActivityImgId(activityId));
			complianceScore.setText(String.valueOf(activity.baseScore) + mContext.getString(R.string.point));

			// A negative remaining time is clamped to 0, and the value is divided by 1000 before
			// it reaches the countdown, e.g. 90500 becomes 90.
			long time = activityInfo.getActivityTime();
			if (time <= 0) {
				time = 0;
			}
			countdown.setTime(time / 1000);
			countdown.StopTimeCountDownWhileNotShow(false);

			countdown.setEndStr(mContext.getString(R.string.activity_end));
			desc.setText(activity.description);

			// Old rows are removed first so each redraw shows the ranking once instead of
			// appending to it.
			if (rankingLayout.getChildCount() > 0) {
				rankingLayout.removeAllViews();
			}
			ArrayList<BaseModel.ActivitySortInfo> sortInfos = activityInfo.getSortList();
			for (BaseModel.ActivitySortInfo activitySortInfo : sortInfos) {
				// Each row holds rank, name and score at fixed left margins of 0, 120 and 240 px
				// with 15 px text.
				RelativeLayout relativeLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(relativeLayoutParams);

				TextView rankText = new TextView(mContext);
				RelativeLayout.LayoutParams rankTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rankText.setText(String.valueOf(activitySortInfo.getSortNumber()) + mContext.getString(R.string.ranking));
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f);
				relativeLayout.addView(rankText, rankTextParams);

				TextView nameText = new TextView(mContext);
				RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				nameTextParams.leftMargin = 120;
				nameText.setText(activitySortInfo.getRoleName());
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f);
				relativeLayout.addView(nameText, nameTextParams);

				TextView scoreText = new TextView(mContext);
				RelativeLayout.LayoutParams scoreTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				scoreTextParams.leftMargin = 240;
				scoreText.setText(String.valueOf(activitySortInfo.getScore()) + mContext.getString(R.string.point));
				scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f);
				relativeLayout.addView(scoreText, scoreTextParams);

				rankingLayout.addView(relativeLayout);
			}

			int myScore = (int) activityInfo.getMyScore();
			currentScore.setText(myScore + mContext.getString(R.string.point));

			int myIndex = activityInfo.getMyIndex();
			// A negative index means the player is not ranked.
			if (myIndex < 0) {
				scoreSort.setText(mContext.getString(R.string.out_ranking));
			} else {
				scoreSort.setText(String.valueOf(myIndex) + mContext.getString(R.string.ranking));
			}

			rewardCount.setText(mContext.getString(R.string.silvercoin) + "+" + activityInfo.getAcitvityAward());

			// The claim is enabled only when the target is reached and the award is not yet
			// accepted.
			if (activityInfo.isActivityIscompliance() && !activityInfo.isActivityIsaccept()) {
				receieveBtn.setKButtonEnable(true);
			} else {
				receieveBtn.setKButtonEnable(false);
			}
		}
	}

	@Override
	public void onMenuHide() {
		// The waiting dialog keeps the page shown until its request ends, so a page left
		// without the reply asks again when it is shown next.
		isCreate = false;
	}

	@Override
	public void UpDateView() {
		// Before the parent has data, isCreate lets only one request out; once loaded, each call
		// redraws from the parent's cached activity info.
		if (!parent.isIsloadData()) {
			if (!isCreate) {
				isCreate = true;
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetTaskAndActivityAction, null, getHandlerObj(), getContext());
				connectionTask.excute();
			}
		} else {
			BaseModel.ActivityInfo activityInfo = parent.getTaskAndActivityInfo().getActivityInfo();
			updateActivity(activityInfo);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == receieveBtn) {
			Vector<Object> params = new Vector<Object>();
			params.add(activityId);
			ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetActivityAwardAction, params, getHandlerObj(), getContext());
			connectionTask.excute();
		}
	}
	
	/**
	 * getIdentifier returns 0 when no drawable of that name exists in the package.
	 */
	private int getActivityImgId(int activityId) {
		return mContext.getResources().getIdentifier("activity_" + activityId + "_2x", "drawable", mContext.getPackageName());
	}
}
