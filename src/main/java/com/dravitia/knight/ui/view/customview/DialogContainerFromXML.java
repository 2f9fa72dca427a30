/*
 * Dialog in the dialog style that inflates a layout resource in onCreate and, when parentViewId is
 * nonzero, runs ScreenAdaptation on that view. Back presses are ignored unless
 * EnableBackPressed(true) was called.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;

public class DialogContainerFromXML extends Dialog {

	private int mLayout = 0;
	public int parentViewId = 0;
	private boolean mBackEnable = false;

	public DialogContainerFromXML(Context context, int layout) {
		super(context, R.style.dialog);
		mLayout = layout;
	}
	
	public DialogContainerFromXML(Context context, int layout, int parentId) {
		super(context, R.style.dialog);
		mLayout = layout;
		parentViewId = parentId;
	}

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
		// onCreate reads parentViewId only once, so it must be set before the first show.
		// setDialogView never reruns adaptation.
		if (parentViewId != 0)
		{
			ScreenAdaptation.Adaptation(this, parentViewId);
		}
	}

	public void setDialogView(int layout) {
		mLayout= layout;
		setContentView(mLayout);
	}
	
	public void EnableBackPressed( boolean flag )
	{
		mBackEnable = flag;
	}
	
}
