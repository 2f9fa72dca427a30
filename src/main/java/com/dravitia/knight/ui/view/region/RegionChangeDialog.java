/*
 * Builds a region-switch panel in code inside a RelativeLayout the caller supplies. The panel
 * holds a title, a close image, two label/value text rows, an optional back image and up to four
 * text buttons in a two-by-two grid. The constructor stores its arguments, runs initDialog to add
 * each child at fixed pixel offsets, then passes the filled parent to
 * ScreenAdaptation.viewAdaption. Clickable children get KnightConst ids, so click handling outside
 * this class matches on those ids.
 */
package com.dravitia.knight.ui.view.region;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;

public class RegionChangeDialog {
	private RelativeLayout	relativeLayout;
	private String			titleString;
	private Context			context;
	/**
	 * fourBtnString must hold at least four entries, because indexes 0 to 3 are read with no
	 * length check; a null entry leaves that button out. infoString may be shorter: entry 0 is the
	 * current region value, entry 1 the main city value, and a missing entry just leaves that
	 * value text empty.
	 */
	private String[]		fourBtnString, infoString;
	private boolean			isCanBack;

	public RegionChangeDialog(Context context, RelativeLayout parent, String titleString, String[] info,
			String[] fourBtn, boolean isback) {
		this.relativeLayout = parent;
		this.titleString = titleString;
		this.context = context;
		fourBtnString = fourBtn;
		isCanBack = isback;
		infoString = info;
		initDialog();
		// Runs after initDialog, so the adaptation call sees every child added there.
		ScreenAdaptation.viewAdaption(relativeLayout);
	}

	private void initDialog() {
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = 27;
		titleParams.leftMargin = 38;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(titleParams);
		titleName.setText(titleString);
		relativeLayout.addView(titleName);

		// The close image is a fixed 47x47 square placed at (407, 23).
		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(47, 47);
		ImageView closeImg = new ImageView(context);
		closeImg.setImageResource(R.drawable.dialogclose_button);
		closeImg.setClickable(true);
		closeImg.setId(KnightConst.REGIONCHANGEDIALOG_CLOSE_IMG_ID);
		closeBtnParams.leftMargin = 407;
		closeBtnParams.topMargin = 23;
		closeImg.setLayoutParams(closeBtnParams);
		relativeLayout.addView(closeImg);

		// 文字,包含两层
		RelativeLayout.LayoutParams currentRegionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView currentRegionTextView = new TextView(context);
		currentRegionTextView.setText(context.getString(R.string.current_region));
		currentRegionTextView.setTextColor(Color.WHITE);
		currentRegionParams.leftMargin = 53;
		currentRegionParams.topMargin = 83;
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 18 is raw pixels, not scaled sp.
		currentRegionTextView.setTextSize(0, 18);
		currentRegionTextView.setLayoutParams(currentRegionParams);
		relativeLayout.addView(currentRegionTextView);

		// Each value view shares its label's topMargin (83 here, 110 for the main city row) and
		// starts at x=140, so it reads as the second column of the same row.
		RelativeLayout.LayoutParams currentRegionInfoTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView currentRegionInfoTextView = new TextView(context);
		// The length check lets callers pass an empty array; the view is still added, only without
		// text.
		if (infoString.length > 0)
			currentRegionInfoTextView.setText(infoString[0]);
		currentRegionInfoTextView.setTextColor(Color.WHITE);
		currentRegionInfoTextParams.leftMargin = 140;
		currentRegionInfoTextParams.topMargin = 83;
		currentRegionInfoTextView.setTextSize(0, 18);
		currentRegionInfoTextView.setLayoutParams(currentRegionInfoTextParams);
		relativeLayout.addView(currentRegionInfoTextView);

		// 文字，包含两层
		RelativeLayout.LayoutParams mainCityTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView mainCityTextView = new TextView(context);
		mainCityTextView.setText(context.getString(R.string.maincity_region));
		mainCityTextView.setTextColor(Color.WHITE);
		mainCityTextParams.leftMargin = 53;
		mainCityTextParams.topMargin = 110;
		mainCityTextView.setTextSize(0, 18);
		mainCityTextView.setLayoutParams(mainCityTextParams);
		relativeLayout.addView(mainCityTextView);

		RelativeLayout.LayoutParams mainCityInfoTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView mainCityInfoTextView = new TextView(context);
		if (infoString.length > 1)
			mainCityInfoTextView.setText(infoString[1]);
		mainCityInfoTextView.setTextColor(Color.WHITE);
		mainCityInfoTextParams.leftMargin = 140;
		mainCityInfoTextParams.topMargin = 110;
		mainCityInfoTextView.setTextSize(0, 18);
		mainCityInfoTextView.setLayoutParams(mainCityInfoTextParams);
		relativeLayout.addView(mainCityInfoTextView);

		// 返回按钮
		RelativeLayout.LayoutParams backImgBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView backImgBtn = new ImageView(context);
		backImgBtnParams.leftMargin = 300;
		backImgBtnParams.topMargin = 85;
		backImgBtn.setLayoutParams(backImgBtnParams);
		if (isCanBack) {
			backImgBtn.setImageResource(R.drawable.region_fanhui_button);
			backImgBtn.setClickable(true);
			backImgBtn.setId(KnightConst.REGIONCHANGEDIALOG_BACK_IMG_ID);
			relativeLayout.addView(backImgBtn);
		}

		// 第一个按钮
		if (fourBtnString[0] != null) {
			RelativeLayout.LayoutParams firBtnParams = new RelativeLayout.LayoutParams(213, 63);
			Button firButton = new Button(context);
			firBtnParams.leftMargin = 33;
			firBtnParams.topMargin = 160;
			firButton.setLayoutParams(firBtnParams);
			firButton.setBackgroundResource(R.drawable.btn_left_go);
			firButton.setText(fourBtnString[0]);
			firButton.setTextSize(0, 18);
			firButton.setTextColor(Color.WHITE);
			firButton.setId(KnightConst.REGIONCHANGEDIALOG_FIRBTN_ID);
			relativeLayout.addView(firButton);
		}
		// 第二个按钮
		if (fourBtnString[1] != null) {
			RelativeLayout.LayoutParams secBtnParams = new RelativeLayout.LayoutParams(213, 63);
			Button secButton = new Button(context);
			secBtnParams.leftMargin = 238;
			secBtnParams.topMargin = 160;
			secButton.setLayoutParams(secBtnParams);
			secButton.setBackgroundResource(R.drawable.btn_right_go);
			secButton.setText(fourBtnString[1]);
			secButton.setTextSize(0, 18);
			secButton.setTextColor(Color.WHITE);
			secButton.setId(KnightConst.REGIONCHANGEDIALOG_SECBTN_ID);
			relativeLayout.addView(secButton);
		}

		// 第三个按钮
		if (fourBtnString[2] != null) {
			RelativeLayout.LayoutParams thirBtnParams = new RelativeLayout.LayoutParams(213, 63);
			Button thirButton = new Button(context);
			thirBtnParams.leftMargin = 33;
			thirBtnParams.topMargin = 218;
			thirButton.setLayoutParams(thirBtnParams);
			thirButton.setBackgroundResource(R.drawable.btn_left_go);
			thirButton.setText(fourBtnString[2]);
			thirButton.setTextSize(0, 18);
			thirButton.setTextColor(Color.WHITE);
			thirButton.setId(KnightConst.REGIONCHANGEDIALOG_THIRBTN_ID);
			relativeLayout.addView(thirButton);
		}

		// 第四个按钮
		if (fourBtnString[3] != null) {
			RelativeLayout.LayoutParams forthBtnParams = new RelativeLayout.LayoutParams(213, 63);
			Button forthButton = new Button(context);
			forthBtnParams.leftMargin = 238;
			forthBtnParams.topMargin = 218;
			forthButton.setLayoutParams(forthBtnParams);
			forthButton.setBackgroundResource(R.drawable.btn_right_go);
			forthButton.setId(KnightConst.REGIONCHANGEDIALOG_FORTHBTN_ID);
			forthButton.setText(fourBtnString[3]);
			forthButton.setTextSize(0, 18);
			forthButton.setTextColor(Color.WHITE);
			relativeLayout.addView(forthButton);
		}

	}

	/**
	 * Returns the same parent passed to the constructor, now holding the added views.
	 */
	public RelativeLayout getLayout() {
		return relativeLayout;
	}

}
