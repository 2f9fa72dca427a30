/*
 * Draws outlined text the same way: a black fill-and-stroke TextView sits under a white one, and
 * both share text, size and gravity. Unlike the adapted variant, the constructor's setLayoutParams
 * goes straight to FrameLayout with wrap-content params and no screen adaptation.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

/**
 * 自定义TextView 带描边
 *
 */
public class StrokeText extends FrameLayout {
	private TextView textView;
	private TextView textContent;
	private Context mContext;

	public StrokeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutParams parms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textView = new TextView(mContext);

		// Stroke width 3 on this lower layer widens each glyph, so its black edge shows around the
		// white text above it.
		TextPaint paint = textView.getPaint();
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(true);
		textView.setTextColor(Color.BLACK);

		textContent = new TextView(mContext);
		textContent.setTextColor(Color.WHITE);

		TypedArray tArray = context
				.obtainStyledAttributes(attrs, R.styleable.StrokeText);

		// attribute 0: text size, attribute 1: gravity code (4 = center)
		float textSize = tArray.getFloat(0, 18);
		// A missing size defaults to 18, applied below as sp; a missing gravity code defaults to
		// 4, which is CENTER.
		int textgravity = tArray.getInteger(1, 4);
		tArray.recycle();

		textView.setTextSize(textSize);
		textView.setGravity(this.getTextGriavity(textgravity));
		textContent.setTextSize(textSize);
		textContent.setGravity(this.getTextGriavity(textgravity));

		// Add order sets draw order: the stroked layer must be added before the content layer to
		// stay beneath it.
		addView(textView);
		addView(textContent);
		setLayoutParams(parms);
	}
	
	public StrokeText(Context context) {
		this(context, null);
		// With null attrs the styled attributes fall back to their defaults.
		mContext=context;
	}

	/**
	 * Codes 0, 1, 3 and 4 map to TOP, BOTTOM, RIGHT and CENTER; every other code, 2 included,
	 * gives LEFT.
	 */
	private int getTextGriavity(int value) {
		switch (value) {
		case 0:
			return Gravity.TOP;
		case 1:
			return Gravity.BOTTOM;
		case 3:
			return Gravity.RIGHT;
		case 4:
			return Gravity.CENTER;
		}
		return Gravity.LEFT;
	}

	public void setText(String str) {
		textView.setText(str);
		textContent.setText(str);
	}
	public void setStrokeColor(int color) {
		// Only the lower, stroked layer changes color, so this recolors just the outline.
		textView.setTextColor(color);
	}
	public void setContentColor(int color) {
		textContent.setTextColor(color);
	}
	/**
	 * Size here is in pixels, while the constructor's size is sp; both layers must change
	 * together, or the outline and the fill stop lining up.
	 */
	public void setTextSize(float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	public float getTextSize(){
		return textContent.getTextSize();
	}
	
	/**
	 * Only the stroked layer gets these params; the content layer keeps its own, so the two can
	 * drift apart.
	 */
	public void setTextLayoutparams(LayoutParams args) {
		textView.setLayoutParams(args);
	}
}
