/*
 * Fills a RelativeLayout the caller supplies with a region info panel built in code. The panel
 * holds a title, a close image, a centred unit picture, an optional tip text, a lord row and a
 * minister row, then a bottom row of action buttons chosen by state. The constructor stores every
 * argument, runs initDialog, then passes the filled parent to ScreenAdaptation.viewAdaption. Each
 * action button gets a KnightConst id, so click handling outside this class can tell them apart.
 * State 1 also reads the region for DataManager's current location from DBManager.
 */
package com.dravitia.knight.ui.view.region;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.ui.view.customview.CountDownView;
import com.dravitia.knight.ui.view.customview.KButton;

public class RegionDialog {
	private RelativeLayout				relativeLayout;
	private String						titleString, content;
	private int							state;													// 根据区域不同的状态传入的参数也不同
	/**
	 * Drawable resource id shown as the centred unit picture.
	 */
	private int							photoImg;
	private Context						context;
	/**
	 * textStrings needs at least four entries: 0 and 2 are the lord and minister labels, 1 and 3
	 * their values. In state 3, entry 3 must be a decimal integer, which is read as the threat
	 * level.
	 */
	private String[]					textStrings;
	/**
	 * isCanAttack and isCanConquer enable or disable their buttons; in state 2, isCaravan decides
	 * whether the caravan button exists at all.
	 */
	private boolean						isCanAttack, isCanConquer, isCaravan;

	private ImageView					enterBtn, setFlagBtn, contentBtn, vassalBtn, messageBtn;
	private KButton						attackBtn, conquerBtn, canvanBtn;
	private long						time;											// 倒计时的时间，认祖保护

	public RegionDialog(Context context, RelativeLayout parent, String titleString, int img,
			String[] textStrings, String content, int state, boolean isCanAttack, boolean isCanConquer,
			boolean isCaravan, long time) {
		this.relativeLayout = parent;
		this.titleString = titleString;
		this.context = context;
		photoImg = img;
		this.textStrings = textStrings;
		this.content = content;
		this.state = state;
		this.isCanAttack = isCanAttack;
		this.isCanConquer = isCanConquer;
		this.isCaravan = isCaravan;
		this.time = time;
		initDialog();
		ScreenAdaptation.viewAdaption(relativeLayout);
	}

	private void initDialog() {
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = 22;
		titleParams.leftMargin = 33;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(titleParams);
		titleName.setText(titleString);
		relativeLayout.addView(titleName);

		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(47, 47);
		ImageView closeImg = new ImageView(context);
		closeImg.setImageResource(R.drawable.dialogclose_button);
		closeImg.setId(KnightConst.REGIONDIALOG_CLOSE_IMG);
		closeBtnParams.leftMargin = 471;
		closeBtnParams.topMargin = 21;
		closeImg.setLayoutParams(closeBtnParams);
		relativeLayout.addView(closeImg);

		// 中间的图片
		RelativeLayout imgLayout = new RelativeLayout(context);
		// The picture sits in its own 134x119 box at (40, 68), so CENTER_IN_PARENT centres it
		// within that box rather than within the whole panel; a leftMargin of 10 is added on top
		// of that rule.
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(134, 119);
		imgLayoutParams.topMargin = 68;
		imgLayoutParams.leftMargin = 40;
		imgLayout.setLayoutParams(imgLayoutParams);

		ImageView regionUnitImg = new ImageView(context);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgParams.leftMargin = 10;
		regionUnitImg.setImageResource(photoImg);
		regionUnitImg.setLayoutParams(imgParams);
		imgLayout.addView(regionUnitImg);
		relativeLayout.addView(imgLayout);

		// 提示信息
		if (content != null) {
			TextView wordTextView = new TextView(context);
			wordTextView.setText(content);
			wordTextView.setTextSize(0, 18);
			RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(300,
					LayoutParams.WRAP_CONTENT);
			wordParams.leftMargin = 200;
			wordParams.topMargin = 70;
			wordTextView.setLayoutParams(wordParams);
			relativeLayout.addView(wordTextView);
		}

		// 领主信息
		RelativeLayout lordTextLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lordTextLayoutDParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lordTextLayoutDParams.leftMargin = 200;
		lordTextLayoutDParams.topMargin = 135;
		TextView lordDTextView = new TextView(context);
		lordDTextView.setText(textStrings[0]);
		lordDTextView.setTextColor(Color.rgb(143, 105, 71));
		lordDTextView.setTextSize(0, 18);
		lordDTextView.setLayoutParams(lordTextLayoutDParams);
		lordTextLayout.addView(lordDTextView);

		RelativeLayout.LayoutParams lordTextLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lordTextLayoutParams.leftMargin = 250;
		lordTextLayoutParams.topMargin = 135;
		// A non-null lord value is shown as plain text. When it is null and time is positive, the
		// slot shows a CountDownView built from time, with no_protect as its end string. When it
		// is null and time <= 0, the slot stays empty.
		if (textStrings[1] != null) {
			TextView lordTextView = new TextView(context);
			lordTextView.setText(textStrings[1]);
			lordTextView.setTextSize(0, 18);
			lordTextView.setLayoutParams(lordTextLayoutParams);
			lordTextLayout.addView(lordTextView);
		} else {
			if (time > 0) {
				CountDownView countDownView = new CountDownView(context, time);
				countDownView.setTextSize(0, 18);
				countDownView.setEndStr(context.getString(R.string.no_protect));
				countDownView.setLayoutParams(lordTextLayoutParams);
				lordTextLayout.addView(countDownView);
			}
		}

		relativeLayout.addView(lordTextLayout);

		// 大臣
		RelativeLayout ministerTextLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams ministerTextLayoutDParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ministerTextLayoutDParams.leftMargin = 200;
		ministerTextLayoutDParams.topMargin = 165;
		TextView ministerDTextView = new TextView(context);
		ministerDTextView.setText(textStrings[2]);
		ministerDTextView.setTextColor(Color.rgb(143, 105, 71));
		ministerDTextView.setTextSize(0, 18);
		ministerDTextView.setLayoutParams(ministerTextLayoutDParams);
		ministerTextLayout.addView(ministerDTextView);

		// Unlike the lord value, the minister value view is always created, here with a width of
		// 250, because state 3 below overwrites its text and colour with the threat level. It must
		// therefore exist before the switch.
		RelativeLayout.LayoutParams ministerTextLayoutParams = new RelativeLayout.LayoutParams(250,
				LayoutParams.WRAP_CONTENT);
		ministerTextLayoutParams.leftMargin = 250;
		ministerTextLayoutParams.topMargin = 165;
		TextView ministerTextView = new TextView(context);
		if (textStrings[3] != null) {
			ministerTextView.setText(textStrings[3]);
		}
		ministerTextView.setLayoutParams(ministerTextLayoutParams);
		ministerTextView.setTextSize(0, 18);
		ministerTextLayout.addView(ministerTextView);

		relativeLayout.addView(ministerTextLayout);

		// state chooses the bottom row. Every button sits at y=230, and the slots step by 108 px
		// from x=66 (66, 174, 282, 390). State 1 adds enter, flag name, content, and vassal if
		// allowed. State 2 adds message, conquer, and caravan when isCaravan is true. State 4 adds
		// message only, and state 3 adds attack. Any other value adds no action button.
		switch (state) {
		case 1:
			enterBtn();
			setFlagNameBtn();
			setContentBtn();
			showVassalBtn();
			break;
		case 2:
			messageBtn();
			conquerBtn();
			if (isCaravan == true) {
				caravanBtn();
			}
			break;
		case 4:
			messageBtn();
			break;
		case 3:
			// Example: textStrings[3] = "3" gives level 3, the text REGION_THREAT_3 and the colour
			// getThreatStrColor(3). Level 1 keeps the default text colour, because the colour is
			// only set above 1.
			Integer threatLevel = Integer.valueOf(textStrings[3]);
			ministerTextView.setText(this.getThreatLevelStr(threatLevel));
			if (threatLevel > 1) {
				ministerTextView.setTextColor(this.getThreatStrColor(threatLevel));
			}
			attackBtn();
			break;
		default:
			break;
		}
	}

	private void enterBtn() {
		enterBtn = new ImageView(context);
		RelativeLayout.LayoutParams enterBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		enterBtnParams.leftMargin = 66;
		enterBtnParams.topMargin = 230;
		enterBtn.setLayoutParams(enterBtnParams);
		enterBtn.setImageResource(R.drawable.enter_button);
		enterBtn.setId(KnightConst.REGIONENTERBTN_ID);
		relativeLayout.addView(enterBtn);
	}

	private void setFlagNameBtn() {
		setFlagBtn = new ImageView(context);
		RelativeLayout.LayoutParams setFlagBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setFlagBtnParams.leftMargin = 174;
		setFlagBtnParams.topMargin = 230;
		setFlagBtn.setLayoutParams(setFlagBtnParams);
		setFlagBtn.setImageResource(R.drawable.btn_qihao);
		setFlagBtn.setId(KnightConst.REGIONSETFLAGBTN_ID);
		relativeLayout.addView(setFlagBtn);
	}

	private void setContentBtn() {
		contentBtn = new ImageView(context);
		RelativeLayout.LayoutParams contentBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentBtnParams.leftMargin = 282;
		contentBtnParams.topMargin = 230;
		contentBtn.setLayoutParams(contentBtnParams);
		contentBtn.setImageResource(R.drawable.btn_gonggao);
		contentBtn.setId(KnightConst.REGIONCONTENTBTN_ID);
		relativeLayout.addView(contentBtn);
	}

	private void showVassalBtn() {
		// Uses the region at DataManager's current location, not a region passed to this dialog,
		// and adds the vassal button only when that region's scale is above 3.
		DBModels.Region region = DBManager.regionById(DataManager.getLocationInfo().getRegionID());
		if (region.scale > 3) {
			vassalBtn = new ImageView(context);
			RelativeLayout.LayoutParams vassalBtnParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vassalBtnParams.leftMargin = 390;
			vassalBtnParams.topMargin = 230;
			vassalBtn.setLayoutParams(vassalBtnParams);
			vassalBtn.setImageResource(R.drawable.btn_shucheng);
			vassalBtn.setId(KnightConst.REGIONVASSALBTN_ID);
			relativeLayout.addView(vassalBtn);
		}
	}

	private void attackBtn() {
		attackBtn = new KButton(context, null);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btnParams.leftMargin = 66;
		btnParams.topMargin = 230;
		attackBtn.setLayoutParams(btnParams);
		// The flag is applied twice: through setKButtonEnable for KButton's own handling, and
		// through View.setEnabled, so a false flag also stops the view from taking clicks.
		attackBtn.setImageResource(R.drawable.gongji);
		attackBtn.setKButtonEnable(isCanAttack);
		attackBtn.setEnabled(isCanAttack);
		attackBtn.setId(KnightConst.REGIONATTACKBTN_ID);
		relativeLayout.addView(attackBtn);
	}

	private void messageBtn() {
		messageBtn = new ImageView(context);
		RelativeLayout.LayoutParams messageBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageBtnParams.leftMargin = 66;
		messageBtnParams.topMargin = 230;
		messageBtn.setLayoutParams(messageBtnParams);
		messageBtn.setImageResource(R.drawable.btn_xinjian);
		messageBtn.setId(KnightConst.REGIONMESSAGEBTN_ID);
		relativeLayout.addView(messageBtn);
	}

	private void conquerBtn() {
		conquerBtn = new KButton(context, null);
		RelativeLayout.LayoutParams conquerBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conquerBtnParams.leftMargin = 174;
		conquerBtnParams.topMargin = 230;
		conquerBtn.setLayoutParams(conquerBtnParams);
		conquerBtn.setImageResource(R.drawable.btn_zhengfu);
		conquerBtn.setKButtonEnable(isCanConquer);
		conquerBtn.setEnabled(isCanConquer);
		conquerBtn.setId(KnightConst.REGIONCONQUERBTN);
		relativeLayout.addView(conquerBtn);
	}

	private void caravanBtn() {
		canvanBtn = new KButton(context, null);
		RelativeLayout.LayoutParams canvanBtnBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		canvanBtnBtnParams.leftMargin = 282;
		canvanBtnBtnParams.topMargin = 230;
		canvanBtn.setLayoutParams(canvanBtnBtnParams);
		canvanBtn.setImageResource(R.drawable.btn_tongshang);
		// Only called when isCaravan is true, so this button is always created enabled.
		canvanBtn.setKButtonEnable(isCaravan);
		canvanBtn.setEnabled(isCaravan);
		canvanBtn.setId(KnightConst.REGIONCARAVANBTN);
		relativeLayout.addView(canvanBtn);
	}

	/**
	 * 查看怪物的威胁等级
	 */
	private String getThreatLevelStr(int threatLevel) {
		// Maps threat levels 1 to 7 to their string resources; any other level returns an empty
		// string.
		String threatLevelStr = "";
		switch (threatLevel) {
		case 1:
			threatLevelStr = context.getString(R.string.REGION_THREAT_1);
			break;
		case 2:
			threatLevelStr = context.getString(R.string.REGION_THREAT_2);
			break;
		case 3:
			threatLevelStr = context.getString(R.string.REGION_THREAT_3);
			break;
		case 4:
			threatLevelStr = context.getString(R.string.REGION_THREAT_4);
			break;
		case 5:
			threatLevelStr = context.getString(R.string.REGION_THREAT_5);
			break;
		case 6:
			threatLevelStr = context.getString(R.string.REGION_THREAT_6);
			break;
		case 7:
			threatLevelStr = context.getString(R.string.REGION_THREAT_7);
			break;
		}
		return threatLevelStr;
	}

	/**
	 * 设置威胁等级文字的颜色
	 */
	private int getThreatStrColor(int threatLevel) {
		// Levels 2 to 7 map to fixed ARGB colour ints. Any other level leaves 0, which as an ARGB
		// value is fully transparent. The only caller asks for levels above 1.
		int color = 0;
		switch (threatLevel) {
		case 2:
			color = -5066062;
			break;
		case 3:
			color = -10788682;
			break;
		case 4:
			color = -14906092;
			break;
		case 5:
			color = -6643662;
			break;
		case 6:
			color = -3584704;
			break;
		case 7:
			color = -6867277;
			break;
		}
		return color;
	}

	/**
	 * Returns the constructor's parent, now holding the views added by initDialog.
	 */
	public RelativeLayout getLayout() {
		return relativeLayout;
	}

}
