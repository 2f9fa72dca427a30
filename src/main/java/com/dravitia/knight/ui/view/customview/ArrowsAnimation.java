/*
 * Builds a looping four-frame arrow animation in an ImageView and adds it to a given
 * RelativeLayout or FrameLayout. It also registers with TimerObserverSubject, so each
 * oneSecondPastNotif tick can restart the animation and make it visible. It unregisters as soon as
 * a tick finds the animation running and visible, and on the sixth tick at the latest.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravitia.knight.Common.TimerObserverSubject;

public class ArrowsAnimation implements TimerObserverSubject.Observer {
	
	private RelativeLayout.LayoutParams arrowImgRelativeParams;
	private FrameLayout.LayoutParams arrowImgFrameParams;
	private AnimationDrawable frameAnim;							//帧动画
	private Context context;
	private ViewGroup viewGroup;
	
	/**
	 * True while registered with TimerObserverSubject; it is cleared on removal, so removeObserver
	 * is called only once.
	 */
	private boolean mFlag_inSubject = true;
	/**
	 * Checked before the decrement, so ticks one to five see 5, 4, 3, 2 and 1, and the sixth tick
	 * sees 0 and forces removal.
	 */
	private int start_animTimeOut = 5;
		
	public ArrowsAnimation(Context context, ViewGroup viewGroup) {
		this.context = context;
		this.viewGroup = viewGroup;
		arrowsAnimation();
		TimerObserverSubject.addObserver(this);			//创建对象时将当前对象加入到观察者队列
	}
	
	/*流程：
	 *     将当前产生的动画加入到一个viewgroup中(relativelayout或framLayout中)
	 */
	
	private void arrowsAnimation() {
		ImageView arrowImg = new ImageView(context);
		
		// Layout params are set only for these two parent types; any other ViewGroup receives the
		// ImageView with no params set here.
		if (viewGroup instanceof RelativeLayout) {			//判断是否为相对布局器
		    arrowImgRelativeParams = new RelativeLayout.LayoutParams(23, 30);
			arrowImgRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			arrowImg.setLayoutParams(arrowImgRelativeParams);
		} else if (viewGroup instanceof FrameLayout) {		//判断是否为帧布局器
			arrowImgFrameParams = new FrameLayout.LayoutParams(23, 30);
			arrowImgFrameParams.gravity = Gravity.TOP;
			arrowImgFrameParams.leftMargin = 25;			//动画距离左边的距离
			arrowImg.setLayoutParams(arrowImgFrameParams);
		}
		
		frameAnim = new AnimationDrawable();
		// Frames are region_current_1, _2 and _3, then _2 again below, at 250 ms each, so one loop
		// lasts 1000 ms and moves forward and then back.
		for(int i = 1; i <= 3; i++){
			// Drawables are looked up by name at run time; getIdentifier returns 0 for a missing
			// name.
			int img = context.getResources().getIdentifier("region_current_"+i, "drawable", context.getPackageName());
			Drawable drawable = context.getResources().getDrawable(img);
			frameAnim.addFrame(drawable, 250);
		}
		int img = context.getResources().getIdentifier("region_current_2", "drawable", context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(img);
		frameAnim .addFrame(drawable, 250);      //每帧所占用的时间
		frameAnim.setOneShot(false);             //帧动画无限循环(false:循环 true:不循环)
		
		arrowImg.setBackgroundDrawable(frameAnim);
		// The animation starts hidden; oneSecondPastNotif makes it visible later.
		frameAnim.setVisible(false, true);			//动画默认不可见并重新启动
		frameAnim.start();
		
		viewGroup.addView(arrowImg);
	}
	
	@Override
	public void oneSecondPastNotif() {
		// Restarts and shows the animation if it has stopped or is still hidden, as it is after
		// construction.
		if(!frameAnim.isRunning() || !frameAnim.isVisible()){
			frameAnim.stop();
			frameAnim.start();
			frameAnim.setVisible(true, true);
			
		}
	    if(mFlag_inSubject && frameAnim.isRunning() && frameAnim.isVisible()){
	    	TimerObserverSubject.removeObserver(this);
	    	mFlag_inSubject = false;
	    }
	    
	    if(mFlag_inSubject && start_animTimeOut <= 0){
	    	TimerObserverSubject.removeObserver(this);
	    	mFlag_inSubject = false;
	    }
	    start_animTimeOut--;
	}
}
