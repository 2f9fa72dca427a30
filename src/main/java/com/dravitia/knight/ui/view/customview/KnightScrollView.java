package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout whose child may be larger than itself in both directions. scrollTo and scrollBy
 * keep the view inside the child, and dragging scrolls it.
 */
public class KnightScrollView extends FrameLayout {

	private final int mTouchSlop;
	private float mLastX, mLastY;
	private boolean mDragging = false;

	public KnightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		child.measure(childSpec(lp.width), childSpec(lp.height));
	}

	/** A fixed size is kept; anything else takes the size the child wants. */
	private static int childSpec(int size) {
		return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	public void scrollTo(int x, int y) {
		int maxX = 0, maxY = 0;
		if (getChildCount() > 0) {
			maxX = Math.max(0, getChildAt(0).getRight() - getWidth());
			maxY = Math.max(0, getChildAt(0).getBottom() - getHeight());
		}
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastX - ev.getX());
			int dy = (int) (mLastY - ev.getY());
			scrollBy(dx, dy);
			// Only whole pixels are used up, so slow drags still add up.
			mLastX -= dx;
			mLastY -= dy;
			break;
		}
		return true;
	}
}
