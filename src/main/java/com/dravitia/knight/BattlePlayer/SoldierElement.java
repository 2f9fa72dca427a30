/*
 * Renders one battle unit as a full-size layout whose first child view shows sprite-frame
 * animations chosen from the army id. Hit points are stored as doubles and changed through
 * setCurrentHealth, which clamps them to 0..maxHealth and fades the unit out when they reach zero.
 * A floating red or green number shows damage or healing. That number lives in a lazily built
 * hpLayout and reuses one shared AnimationSet, so removeHpLayout must run before a fresh label is
 * built. release drops the held views and unit.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.view.customview.StrokeText;

public class SoldierElement extends RelativeLayout {
	/**
	 * Army id copied from the ArmyInfo; its value divided by 100000 picks the sprite family in
	 * attack and getAttacked.
	 */
	private int ArmyImgId;	
	private ImageView eventImg;
	private BattleUnit battleUnit;
	private Context context;
	private double currentHealth;//兵力
	private double maxHealth;//最大兵力
	/**
	 * Timing constants in milliseconds: frame length for attacks, frame length for being hit, the
	 * death fade, and the rise-and-fade of the number label.
	 */
	private final int attackTime=100;//攻击的每帧时长
	private final int getAttackTime=150;//被攻击的每帧时长
	private final int deadTime=1000;//死去的渐隐时长
	private final int hpShowTime=1000;//兵力提示消失的时长
	
	public SoldierElement(Context context,BattleUnit Unit,BaseModel.ArmyInfo travelUnit) {
		super(context);
		this.context=context;
		ArmyImgId=travelUnit.getArmyId();
		this.battleUnit=Unit;
		
		LayoutParams lParams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		setLayoutParams(lParams);
	}
	
	protected void release(){
		eventImg = null;
		battleUnit = null;
		hpLayout = null;
		this.removeAllViews();
	}
	
	public int getArmyId(){
		return ArmyImgId;
	}

	/**当前兵力*/
	public double getCurrentHealth() {
		return currentHealth;
	}

	/**
	 * 
	 * 设置兵力
	 * @param caster 是何种操作："D":伤害；"H":回复；"NULL"：设值
	 * @param nCurrentHealth:若是设值，则为直接兵力；若是伤害，则表示要减少的兵力；若是回复，则表示要回复的兵力
	 */
	public void setCurrentHealth(String caster,int nCurrentHealth) {
		// The stored value is clamped before the operation is applied, so a value left out of
		// range by an earlier "NULL" set cannot carry over into a damage or heal.
		if(currentHealth<0){
			currentHealth=0;
		}else if(currentHealth>this.maxHealth){
			currentHealth=maxHealth; //如果已经超越最高兵力，先将兵力改为最大兵力
		}
		
		if(caster.equals("D")){//造成伤害
			currentHealth-=nCurrentHealth;
			if(currentHealth<0){
				currentHealth=0; //如果已经跌破兵力0，则兵力一定是0
			}
		}else if(caster.equals("H")){//回复兵力
			currentHealth+=nCurrentHealth;
			if(currentHealth>maxHealth){
				currentHealth=maxHealth;
			}
		}else if(caster.equals("NULL")){//兵力设直
			// A direct set is not clamped here, so values above maxHealth stay until the next
			// call. A negative value still triggers the death fade below.
			currentHealth=nCurrentHealth;
		}
		
		// Example: with 50 of 100 left, ("D", 80) gives -30, which is clamped to 0. The unit then
		// fades from opaque to clear over 1000 ms and stays clear because of fillAfter.
		if(currentHealth<=0){//兵力为0
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(deadTime);
			aa.setFillBefore(false);
			aa.setFillAfter(true);
			aa.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					// The unit is set to GONE only if it is still shown when the fade ends, so a
					// unit already hidden is left untouched.
					if(SoldierElement.this.isShown()){
						SoldierElement.this.setVisibility(View.GONE); //隐藏此单元
					}
				}
			});
			this.startAnimation(aa);
		}
	}

	/**总兵力*/
	public double getMaxHealth() {
		return maxHealth;
	}

	/**
	 * 设置最大兵力
	 * @param nMaxHealth 最大兵力
	 */
	public void setMaxHealth(int nMaxHealth) {
		this.maxHealth = nMaxHealth;
	}
	

	/**
	 * 攻击动画
	 * @param side 为1时使用"a"开头的图片，否则使用"d"开头的图片
	 */
	protected void attack(int side){
		// Sprite names are built as prefix + type + animation kind + "000" + frame. For army id
		// 305000 the type is 3, so the frames are "a320001" to "a320005". This requires a child
		// view at index 0 to hold the background.
		int i,j;
		int armyId=ArmyImgId;//部队ID
		int nType=armyId/100000;		//部队的类型
		int direction=2;//攻击动画的类型
		j=direction;
		AnimationDrawable ad=new AnimationDrawable();
		if(side==1){
				for(i=1;i<=5;i++){
					int drawableId=getResources().getIdentifier("a"+nType+j+"000"+i, "drawable", context.getPackageName());
					Drawable mDrawable=context.getResources().getDrawable(drawableId);
					ad.addFrame(mDrawable, attackTime);
				}
				// The second pass adds the same five frames again, so the sequence holds 11 frames
				// in all (5 + 5 + the closing frame 1) at 100 ms each, about 1.1 s.
				for(i=1;i<=5;i++){
					int drawableId=getResources().getIdentifier("a"+nType+j+"000"+i, "drawable", context.getPackageName());
					Drawable mDrawable=context.getResources().getDrawable(drawableId);
					ad.addFrame(mDrawable, attackTime);
				}

			
			int drawableId=getResources().getIdentifier("a"+nType+j+"0001","drawable",context.getPackageName());
			Drawable mDrawable=context.getResources().getDrawable(drawableId);
			ad.addFrame(mDrawable,attackTime);
			// A one-shot run stops on the last frame added, which is frame 1, so the sprite
			// returns to its rest pose.
			ad.setOneShot(true);//归位
			this.getChildAt(0).setBackgroundDrawable(ad);

		}else{
			for(i=1;i<=5;i++){
				int drawableId=getResources().getIdentifier("d"+nType+j+"000"+i, "drawable", context.getPackageName());
				Drawable mDrawable=context.getResources().getDrawable(drawableId);
				ad.addFrame(mDrawable, attackTime);
			}
			for(i=1;i<=5;i++){
				int drawableId=getResources().getIdentifier("d"+nType+j+"000"+i, "drawable", context.getPackageName());
				Drawable mDrawable=context.getResources().getDrawable(drawableId);
				ad.addFrame(mDrawable, attackTime);
			}
			
			int drawableId=getResources().getIdentifier("d"+nType+j+"0001","drawable",context.getPackageName());
			Drawable mDrawable=context.getResources().getDrawable(drawableId);
			ad.addFrame(mDrawable,attackTime);
			ad.setOneShot(true);//归位
			this.getChildAt(0).setBackgroundDrawable(ad);
		}
		
		ad.start();
	}

	/**
	 * 被攻打
	 * @param side 为1时使用"a"开头的图片，否则使用"d"开头的图片
	 */
	protected void getAttacked(int side){
		// This uses the same naming as attack with animation kind 3: frames 1 and 2 and then frame
		// 1 again, at 150 ms each, 450 ms in all.
		int i,j;
		int armyId=ArmyImgId;//部队ID
		int nType=armyId/100000;		//部队的类型
		int direction=3;//被攻击动画的类型
		j=direction;
		AnimationDrawable ad=new AnimationDrawable();
		if(side==1){
			for(i=1;i<=2;i++){
				int drawableId=getResources().getIdentifier("a"+nType+j+"000"+i, "drawable", context.getPackageName());
				Drawable mDrawable=context.getResources().getDrawable(drawableId);
				ad.addFrame(mDrawable, getAttackTime);
			}
			int drawableId=getResources().getIdentifier("a"+nType+j+"0001","drawable",context.getPackageName());
			Drawable mDrawable=context.getResources().getDrawable(drawableId);
			ad.addFrame(mDrawable, getAttackTime);
			ad.setOneShot(true);//归位
			this.getChildAt(0).setBackgroundDrawable(ad);
		}else{
			for(i=1;i<=2;i++){
				int drawableId=getResources().getIdentifier("d"+nType+j+"000"+i, "drawable", context.getPackageName());
				Drawable mDrawable=context.getResources().getDrawable(drawableId);
				ad.addFrame(mDrawable, getAttackTime);
			}
			int drawableId=getResources().getIdentifier("d"+nType+j+"0001","drawable",context.getPackageName());
			Drawable mDrawable=context.getResources().getDrawable(drawableId);
			ad.addFrame(mDrawable, getAttackTime);
			ad.setOneShot(true);//归位
			this.getChildAt(0).setBackgroundDrawable(ad);
		}
		ad.start(); //被攻击动画播放
	}

	private RelativeLayout hpLayout=null;

	/**
	 * @param damageOrCure D:damage扣兵力，显示红色
	 * @param damageOrCure H:cure加兵力，显示绿色
	 */
	protected void damageAndCureNO(String damageOrCure,String number) { //显示伤害或回复数值的动画
		// When the label already exists, only its text and colour change and the shared animation
		// is restarted. No second label is added until removeHpLayout has cleared hpLayout.
		if(hpLayout!=null){
			if(hpLayout.getChildCount()==1){
				StrokeText tv=(StrokeText) hpLayout.getChildAt(0);
				if(damageOrCure.equals("D")){ //damage环节
					tv.setText("-"+number);tv.setContentColor(Color.RED);
				}else if(damageOrCure.equals("H")){// cure环节
					tv.setText("+"+number);tv.setContentColor(Color.GREEN);
				}
				
				getDamageOrHealAnim().start(); //扣兵力动画
			}
			return;
		}
		
		hpLayout = new RelativeLayout(context);
		LayoutParams lParams= new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hpLayout.setLayoutParams(lParams);
		
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The number is placed at a fixed offset of 20 px left and 90 px top inside its wrapper.
		lp.leftMargin = 20;
		lp.topMargin = 90;
		
		StrokeText tv = new StrokeText(context);;
		tv.setLayoutParams(lp);
		tv.setTextSize(24);
		if(damageOrCure.equals("D")){
			tv.setText("-"+number);tv.setContentColor(Color.RED);
		}else if(damageOrCure.equals("H")){
			tv.setText("+"+number);tv.setContentColor(Color.GREEN);
		}
		
		tv.setAnimation(getDamageOrHealAnim());
		
		hpLayout.addView(tv);
		
		addView(hpLayout);
		
		getDamageOrHealAnim().start();
	}
	
	private AnimationSet animationSet=null;
	
	/**伤害或者减少的效果*/
	private AnimationSet getDamageOrHealAnim(){
		if(animationSet==null){
			animationSet = new AnimationSet(false);
			Animation mAlphaAnimation=new AlphaAnimation(1, 0);
			Animation mTranslateAnimation=new TranslateAnimation(0,0,0,-30);
			animationSet.addAnimation(mAlphaAnimation);
			animationSet.addAnimation(mTranslateAnimation);
			animationSet.setDuration(hpShowTime);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
		}
		
		return animationSet;
	}
	
	protected void removeHpLayout(){
		// Removal waits one hpShowTime, so the running rise-and-fade can finish before the label
		// is detached. Clearing hpLayout makes the next damageAndCureNO build a new label.
		postDelayed(new Runnable(){
			public void run() {
				SoldierElement.this.removeView(hpLayout);
				hpLayout = null;
			}
		},hpShowTime);
	}
	
	protected void removeEventImg(){
		removeView(eventImg);
	}

}
