/*
 * Overlay that shades everything outside a circle around a target square, outlines the circle in
 * red and animates a pointer bitmap beside it. setTragetRectXY places the square, shows the view
 * and restarts the animation. isTouchEventInRect reports whether a touch hits the square. On
 * release with dismiss enabled, it hides the overlay and calls the KRangeClickListener. The
 * animation loops because mAnimRefreshRunnable sets mNextFrameReady and invalidates, then onDraw
 * draws the current frame and nextFrame schedules the runnable again.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;

import java.util.LinkedList;

public class KRangeClickableView extends ImageView {

	public interface KRangeClickListener {
		public boolean onClick();
	}

	private boolean isScale = false;

	private KRangeClickListener mKRangeClickListener = null;
	/**
	 * Its side is 52 units converted per axis through ScreenAdaptation, and its width is the
	 * circle's diameter.
	 */
	public Rect mTargetRect = new Rect(0, 0,
			ScreenAdaptation.getloacHorizontalpx(52),
			ScreenAdaptation.getloacVerticalpx(52));

	private boolean mDissmissAfterClick = false;

	private final Paint mOutlinePaint = new Paint();

	// anim part
	private boolean isAnimLoadingOk = false;
	private LinkedList<Bitmap> mAnimFrame = new LinkedList<Bitmap>();
	/**
	 * Maps animation steps to bitmap indexes, so the three frames play 0, 1, 2, 1 and repeat.
	 */
	private static final int[] mArrFrameSeries = { 0, 1, 2, 1 };
	private int mCurrentFrame = 0;
	private boolean isAnimRuning = false;
	private boolean mNextFrameReady = false;
	/**
	 * Size of each pointer frame. anim_height also decides whether the pointer fits above the
	 * target.
	 */
	private static final int anim_width = 57, anim_height = 62;
	private static final int diff_x = 2;
	private boolean mReversal = false;
	public float animX = 0.0f;
	public float animY = 0.0f;

	private Runnable mAnimRefreshRunnable = new Runnable() {
		public void run() {
			mNextFrameReady = true;
			invalidate();
		}
	};

	/**
	 * Starts invisible, so isTouchEventInRect lets every touch through until a target is set.
	 */
	public KRangeClickableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setVisibility(INVISIBLE);

		mOutlinePaint.setStrokeWidth(3);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setAntiAlias(true);
		initTouchSlop();
	}

	public KRangeClickableView(Context context) {
		super(context);

		setVisibility(INVISIBLE);

		mOutlinePaint.setStrokeWidth(3);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setAntiAlias(true);
		initTouchSlop();
	}

	/**
	 * Only ACTION_DOWN and ACTION_UP reach normal handling, and every other action is consumed
	 * here.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_DOWN) {

			return super.dispatchTouchEvent(event);
		} else
			return true;
	}

	public void setRangeClickListener(KRangeClickListener l) {
		mKRangeClickListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Path path = new Path();
		float r_w = mTargetRect.width();
		float r_h = mTargetRect.height();
		path.addCircle(mTargetRect.left + r_w / 2.0f, mTargetRect.top + r_h
				/ 2.0f, r_w / 2.0f, Path.Direction.CW);
		mOutlinePaint.setColor(Color.RED);
		// DIFFERENCE clipping confines the translucent black fill to the area outside the circle.
		// The canvas is restored before the outline is drawn, so the outline is not clipped.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawColor(0x50000000);
		canvas.restore();
		canvas.drawPath(path, mOutlinePaint);
		Bitmap src = getAnimCurrentFrame();
		if (src != null) {
			canvas.drawBitmap(src, animX, animY, null);
			nextFrame();
		}

	}

	public void setTragetRectXY(int x, int y, KRangeClickListener l,
			boolean dissAfterClick) {
		setVisibility(VISIBLE);
		// setReversalFlag reads the new rect width, so it must run after this set. It must also
		// run before startAnim, because LoadAnim reads mReversal.
		mTargetRect.set(x, y,
				x + ScreenAdaptation.getloacHorizontalpx(52),
				y + ScreenAdaptation.getloacVerticalpx(52));
		setReversalFlag(x, y);
		// Stopping first recycles frames built for the old orientation, so startAnim loads them
		// again.
		stopAnim();
		startAnim();
		setRangeClickListener(l);
		mDissmissAfterClick = dissAfterClick;
	}

	public boolean isTouchEventInRect(MotionEvent ev) {
		if (getVisibility() == INVISIBLE)
			return true;
		boolean ret = mTargetRect.contains((int) ev.getX(), (int) ev.getY());
		// A hit only ends the overlay on ACTION_UP, so ACTION_DOWN inside the square just returns
		// true.
		if (ret && mDissmissAfterClick) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				this.setVisibility(INVISIBLE);
				stopAnim();
				if (mKRangeClickListener != null)
					ret = mKRangeClickListener.onClick();
				mKRangeClickListener = null;
			}
		}
		return ret;
	}

	public void setDissmissAfterClick(boolean dissAfterClick) {
		mDissmissAfterClick = dissAfterClick;
	}

	/**
	 * Calls the listener but keeps it and ignores its result. Nothing happens when the view is
	 * already invisible.
	 */
	public void MakeInvisibleAndNoitf() {
		if (this.getVisibility() != INVISIBLE) {
			this.setVisibility(INVISIBLE);
			if (mKRangeClickListener != null)
				mKRangeClickListener.onClick();
			return;
		}
	}

	public void MakeInvisible() {
		this.setVisibility(INVISIBLE);
	}

	/**
	 * Recycles any loaded frame bitmaps when the view is collected.
	 */
	protected void finalize() throws Throwable {
		stopAnim();
		super.finalize();
	};

	private void setReversalFlag(int x, int y) {
		animX = x - diff_x;
		// The pointer goes below the target when fewer than 62 pixels lie above it. With a rect 52
		// wide, y = 40 gives animY 92 with the frames flipped, and y = 100 gives animY 38 upright.
		if (y < anim_height) {
			mReversal = true;
			animY = mTargetRect.width() + y;
		} else {
			mReversal = false;
			animY = y - anim_height;
		}
	}

	private void LoadAnim() {
		Bitmap src01 = BitmapFactory.decodeResource(getResources(),
				R.drawable.zhezhao_01);
		Bitmap src02 = BitmapFactory.decodeResource(getResources(),
				R.drawable.zhezhao_02);
		Bitmap src03 = BitmapFactory.decodeResource(getResources(),
				R.drawable.zhezhao_03);
		// Each rotated copy is cut from the top-left 57 by 62 region of its source, so each source
		// must be at least that large.
		if (mReversal) {
			Matrix mat = new Matrix();
			mat.postRotate(180);
			src01 = Bitmap.createBitmap(src01, 0, 0, anim_width, anim_height,
					mat, true);
			src02 = Bitmap.createBitmap(src02, 0, 0, anim_width, anim_height,
					mat, true);
			src03 = Bitmap.createBitmap(src03, 0, 0, anim_width, anim_height,
					mat, true);
		}
		mAnimFrame.add(src01);
		mAnimFrame.add(src02);
		mAnimFrame.add(src03);
		isAnimLoadingOk = true;
	}

	private void startAnim() {
		if (isAnimLoadingOk == false) {
			LoadAnim();
		}
		isAnimRuning = true;
		mCurrentFrame = 0;
		post(mAnimRefreshRunnable);
	}

	private void stopAnim() {
		isAnimRuning = false;
		mNextFrameReady = false;
		// Recycled bitmaps can't be drawn, so the list is cleared and isAnimLoadingOk is reset.
		// getAnimCurrentFrame then returns null until the frames load again.
		if (mAnimFrame.size() != 0) {
			int imax = mAnimFrame.size();
			for (int i = 0; i < imax; ++i) {
				Bitmap m = mAnimFrame.get(i);
				m.recycle();
			}
			mAnimFrame.clear();
		}
		isAnimLoadingOk = false;
		removeCallbacks(mAnimRefreshRunnable);
		postInvalidate();
	}

	private void nextFrame() {
		if (mNextFrameReady) {
			// Steps run 0 to 3 and wrap, so step 3 is followed by 0. Only one refresh is pending
			// at a time, because the flag is cleared after posting.
			mCurrentFrame = (mCurrentFrame + 1) >= 4 ? 0 : mCurrentFrame + 1;
			postDelayed(mAnimRefreshRunnable, 200);// 动画一帧200毫秒，根据需要调整
			mNextFrameReady = false;
		}
	}

	private Bitmap getAnimCurrentFrame() {
		return (isAnimLoadingOk && isAnimRuning) ? mAnimFrame
				.get(mArrFrameSeries[mCurrentFrame]) : null;
	}

	private int mTouchSlop;

	private void initTouchSlop() {
		ViewConfiguration configuration = ViewConfiguration
				.get(this.getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	private int currentX;
	private int currentY;
	private boolean mIsBeingDragged = false;

	/**
	 * On ACTION_DOWN it records raw screen coordinates. On ACTION_MOVE it scrolls the content by
	 * the finger delta and marks a drag once either axis moves more than mTouchSlop in one step.
	 */
	private boolean isDragged(MotionEvent event) {
		Log.e("kRangeClickableview", event.getAction() + "");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			this.scrollBy(currentX - x, currentY - y);
			int yDiff = Math.abs(y - currentY);
			int xDiff = Math.abs(x - currentX);

			if (yDiff > mTouchSlop || xDiff > mTouchSlop) {
				mIsBeingDragged = true;
			}

			currentX = x;
			currentY = y;

			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}
}
