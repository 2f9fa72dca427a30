/*
 * Dialog that takes a ready-made View, sets it as content in onCreate and always passes it to
 * ScreenAdaptation. Back presses are dropped unless EnableBackPressed(true) was called.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;

public class DialogContainter extends Dialog {

	private View mLayout = null;
	private boolean mBackEnable = false;
	
	public void onBackPressed()
	{
		if( mBackEnable )
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(mLayout);

		ScreenAdaptation.Adaptation(this, mLayout);
	}

	public DialogContainter(Context context, View layout) {
		super(context, R.style.dialog);
		mLayout = layout;
	}

	/**
	 * Replaces the content at once, but adaptation only happens in onCreate.
	 */
	public void setDialogView(View v) {
		mLayout = v;
		setContentView(mLayout);
	}

	public void EnableBackPressed( boolean flag )
	{
		mBackEnable = flag;
	}
}
