/*
 * Draws a horizontal bar whose length follows a progress value, by stretching a one-pixel-wide,
 * 12-pixel-tall slice of a drawable across a fixed offset. Until setProgress is first called, the
 * view draws as a plain View; that call loads the bitmap, stores the value and requests a redraw
 * from any thread.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralnevan.g13000145.R;

public class Tube extends View {
	
	/**
	 * 硬编码前景图片
	 */
	private Bitmap foreground = null;
	
	private int progress = 0;
	
	private RectF dstRect = null;
	
	private Rect srcRect = null;
	
	private boolean state = false;
	
	
	public Tube(Context context) {
		super( context );
	}
	
	public Tube(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Tube(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ( !state ) {
			super.onDraw(canvas);
		} else {
			// The source slice is stretched to whatever width getDstRect computes, so the bar
			// grows with progress and not with the view's own size.
			canvas.drawBitmap( foreground, srcRect, this.getDstRect(), null );
		}
		
	}
	
	/**
	 * 设置进度
	 */
	public void setProgress( int p ){
		// The bitmap and source slice are created lazily on the first call and reused afterwards.
		if ( foreground == null ) {
			foreground = BitmapFactory.decodeResource(getResources(), R.drawable.mofazhi);
			srcRect = new Rect( 0, 0, 1, 12 );
		}
		progress = p;
		state = true;
		this.postInvalidate();
	}
	
	private RectF getDstRect(){
		int diff_x = 23;
		float diff_y = 7.5f;
		// Four pixels per progress unit: progress 25 gives right = 100, so the bar spans x 23 to
		// 123 and y 7.5 to 19.5.
		int right = progress * 4;
		dstRect = new RectF( diff_x, diff_y, right + diff_x, 12 + diff_y );
		return dstRect;
	}
	
	/**
	 * 释放图片资源
	 */
	public void release(){
		if ( foreground != null ) {
			foreground.recycle();
			foreground = null;
		}
	}

}
