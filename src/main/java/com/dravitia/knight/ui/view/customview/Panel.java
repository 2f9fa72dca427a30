/*
 * Builds a panel whose content shows and hides on handle clicks. The constructor reads the
 * attributes, with defaults of 500 ms, LEFT and a decelerating slide, and lays children vertically
 * for TOP or BOTTOM and horizontally otherwise. onFinishInflate finds both children, hides the
 * content, shows the closed handle drawable and makes the handle call toggle. toggle flips the
 * content's visibility and swaps the handle drawable. Opening slides the content in; closing hides
 * it at once with no animation. The listener is called last.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.ralnevan.g13000145.R;

/**
 * Sliding panel: a LinearLayout holding a handle (R.id.panelHandle) and a content view
 * (R.id.panelContent). It starts closed; each click on the handle opens or closes the content,
 * which slides in from the side given by the "position" attribute (0 top, 1 bottom, 2 left,
 * 3 right), and tells the listener.
 */
public class Panel extends LinearLayout {

	/**
	 * Called synchronously from toggle, after the content's visibility and handle drawable have
	 * already changed.
	 */
	public interface OnPanelListener {
		public void onPanelOpened(Panel panel);

		public void onPanelClosed(Panel panel);
	}

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private int mDuration;
	private int mPosition;
	private boolean mLinearFlying;
	private Drawable mOpenedHandle;
	private Drawable mClosedHandle;
	private View mHandle;
	private View mContent;
	private OnPanelListener mListener = null;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// Milliseconds, passed to the slide animation in toggle.
		mDuration = a.getInteger(R.styleable.Panel_animationDuration, 500);
		mPosition = a.getInteger(R.styleable.Panel_position, LEFT);
		mLinearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		mOpenedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		mClosedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		// The layout axis follows the slide axis: TOP and BOTTOM stack handle and content
		// vertically, while LEFT and RIGHT place them side by side.
		setOrientation(mPosition == TOP || mPosition == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.panelHandle);
		mContent = findViewById(R.id.panelContent);
		if (mHandle == null || mContent == null) {
			// A layout without both child ids fails at inflation instead of at the first click.
			throw new IllegalStateException("Panel needs children panelHandle and panelContent");
		}
		mContent.setVisibility(GONE);
		// The panel starts closed, so the closed handle drawable is applied first.
		setHandle(false);
		mHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnPanelListener(OnPanelListener listener) {
		mListener = listener;
	}

	private void toggle() {
		// The open state is read from the content's visibility, with no separate flag. Any
		// visibility other than VISIBLE counts as closed.
		boolean open = mContent.getVisibility() != VISIBLE;
		mContent.setVisibility(open ? VISIBLE : GONE);
		setHandle(open);
		if (open) {
			// Offsets are fractions of the content's own size. For LEFT the slide starts at x =
			// -1, one full width to the left; for BOTTOM it starts at y = 1, one full height
			// below.
			float x = mPosition == LEFT ? -1 : mPosition == RIGHT ? 1 : 0;
			float y = mPosition == TOP ? -1 : mPosition == BOTTOM ? 1 : 0;
			TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y,
					Animation.RELATIVE_TO_SELF, 0);
			slide.setDuration(mDuration);
			slide.setInterpolator(mLinearFlying ? new LinearInterpolator() : new DecelerateInterpolator());
			// The animation starts after the content has been made VISIBLE, so it is drawn while
			// it moves.
			mContent.startAnimation(slide);
		}
		if (mListener != null) {
			if (open) mListener.onPanelOpened(this);
			else mListener.onPanelClosed(this);
		}
	}

	private void setHandle(boolean open) {
		Drawable d = open ? mOpenedHandle : mClosedHandle;
		// A handle drawable that is missing from the attributes leaves the current background in
		// place.
		if (d != null) mHandle.setBackground(d);
	}
}
