/*
 * Image view used as a button. When it is enabled and uses the default style, a touch dims it to
 * alpha 128 and ACTION_UP restores 255. If no ACTION_UP arrives, a runnable restores 255 after
 * 2000 ms, and each down or move restarts that timer. Touch events always go on to the superclass.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class KButton extends ImageView {

	private boolean mButtonEnable = false;

	private boolean mUseDefaultStyle = false;

	public KButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// restores full opacity if the button stays pressed for a while
	private Runnable mButtonToNormal = new Runnable() {

		public void run() {
			if (mButtonEnable) {
				setAlpha(255);
			}
		}
	};

	private void rsetButtonToNormalRunnable() {
		getHandler().removeCallbacks(mButtonToNormal);
		getHandler().postDelayed(mButtonToNormal, 2000);
	}

	private void cancelButtonToNormalRuunable() {
		getHandler().removeCallbacks(mButtonToNormal);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mButtonEnable && mUseDefaultStyle) {
				this.setAlpha(128);
				rsetButtonToNormalRunnable();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mButtonEnable && mUseDefaultStyle) {
				cancelButtonToNormalRuunable();
				this.setAlpha(255);
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Also sets clickability. A disabled button shows at alpha 128, and its touches and the
	 * delayed runnable leave alpha unchanged.
	 */
	public void setKButtonEnable(boolean b) {
		mButtonEnable = b;
		setClickable(b);
		if (mButtonEnable) {
			setAlpha(255);
		} else {
			setAlpha(128);
		}
	}

	public void useDefaultStyle(boolean b) {
		mUseDefaultStyle = b;
	}
}
