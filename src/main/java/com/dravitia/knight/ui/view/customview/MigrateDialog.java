/*
 * Fills a caller-supplied RelativeLayout with a title, a fixed centered message and two image
 * buttons, while the MigrateDialog view itself gets no children. The buttons carry ids from
 * KnightConst, and no click listeners are set here, so callers reach them through getLayout().
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitia.knight.Common.KnightConst;

import cn.ralnevan.g13000145.R;

public class MigrateDialog extends RelativeLayout {

	ImageView lastImageView;
	private RelativeLayout relativeLayout;
	private String titleString;
	private ImageView posButton;
	private ImageView negButton;
	private Context context;

	/**
	 * Children are added during construction, so building two dialogs on the same layout adds two
	 * sets of views.
	 */
	public MigrateDialog(Context context, RelativeLayout rl, String str) {

		super(context);
		relativeLayout = rl;
		titleString = str;
		this.context = context;
		initDialog();

	}

	private void initDialog() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixel values and are not passed through ScreenAdaptation.
		param.topMargin = 32;
		param.leftMargin = 33;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(param);
		titleName.setText(titleString);
		relativeLayout.addView(titleName);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the message in the supplied layout no matter what its size is.
		param2.addRule(RelativeLayout.CENTER_IN_PARENT); 
		TextView stringInfo = new TextView(context);
		stringInfo.setTextColor(Color.WHITE);
		stringInfo.setText(context.getString(R.string.migrate_fixed));
		stringInfo.setLayoutParams(param2);
		relativeLayout.addView(stringInfo);

		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both buttons share a top margin of 220 and sit side by side, at left margins 63 and 260.
		param1.topMargin = 220;
		param1.leftMargin = 63;
		posButton = new ImageView(context);
		posButton.setImageResource(R.drawable.queding);
		posButton.setLayoutParams(param1);
		// The id lets callers find this button in the supplied layout and attach behavior.
		posButton.setId(KnightConst.MIGRATEDIALOG_POSBTN_ID);
		relativeLayout.addView(posButton);

		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.topMargin = 220;
		param3.leftMargin = 260;
		negButton = new ImageView(context);
		negButton.setImageResource(R.drawable.quxiao);
		negButton.setId(KnightConst.MIGRATEDIALOG_NEGBTN_ID);
		negButton.setLayoutParams(param3);
		relativeLayout.addView(negButton);
	}

	public RelativeLayout getLayout() {
		return relativeLayout;
	}
}
