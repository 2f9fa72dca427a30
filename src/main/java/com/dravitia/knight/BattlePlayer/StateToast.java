/*
 * Fills an inflated status panel for one army unit and animates its visibility. setState looks up
 * the hero or NPC records through DBManager, fills in the avatar, level, name, type and two
 * cropped bar images, and fades the panel in over 500 ms. hide routes through a Handler so the 500
 * ms fade-out starts on that Handler's thread; when the fade ends, the panel is set to GONE. The
 * bars can be updated alone through the *Forthwith setters, and getLayout exposes the panel for
 * placement.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;

public class StateToast {
	/** 上下文 */
	private Context mContext = null;
	private RelativeLayout mRelativeLayout;
	private Bitmap bitmap;
	private BaseModel.ArmyInfo armyInfo;
	private DBModels.ForceNPC forceNPC;
	private DBModels.Hero hero;
	private DBModels.NPC npc;
	private DBModels.Army army;
	private ImageView heroImg,currentHpImg,currentMoraleImg;//头像,兵力,士气
	private TextView heroLevel,heroName,heroType,hpText,moraleText;//等级,名字,类型,兵力描述,士气描述
	private int morale;//士气
	private int currentHp;//兵力
	
	private AlphaAnimation alphaAnimationIn;
	private AlphaAnimation alphaAnimationOut;
	
	/**
	 * A Handler built without a Looper is bound to the thread that constructs this object, so hide
	 * runs the fade-out there whatever thread calls it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mRelativeLayout != null && alphaAnimationOut != null){
				mRelativeLayout.startAnimation(alphaAnimationOut);
				super.handleMessage(msg);
			}
		};
	};
	
	public StateToast(Context mContext){
		this.mContext = mContext;
		init();
	}
	
	protected void release(){
		mRelativeLayout.removeAllViews();
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		mRelativeLayout	=	null;
		mContext		=	null;
		forceNPC		=	null;
		hero			=	null;
		npc				=	null;
		army			=	null;
		heroImg			=	null;
		currentHpImg	=	null;
		currentMoraleImg=	null;
		heroLevel		=	null;
		heroName		=	null;
		heroType		=	null;
		hpText			=	null;
		moraleText		=	null;
		armyInfo		=	null;
		alphaAnimationIn=	null;
		alphaAnimationOut=	null;
	}
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationEnd(Animation animation) {
			if(mRelativeLayout != null){
				mRelativeLayout.setVisibility(View.GONE);
			}
		}
	};
	
	private void init(){
		alphaAnimationIn = new AlphaAnimation(0,1);
		alphaAnimationIn.setDuration(500);
		alphaAnimationOut = new AlphaAnimation(1,0);
		alphaAnimationOut.setDuration(500);
		alphaAnimationOut.setAnimationListener(animationListener);
		
		mRelativeLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.statetoast, null);
		
		heroImg = (ImageView) mRelativeLayout.findViewById(R.id.heroImg);
		currentHpImg = (ImageView) mRelativeLayout.findViewById(R.id.currentHpImg);
		currentMoraleImg = (ImageView) mRelativeLayout.findViewById(R.id.currentMoraleImg);
		heroLevel = (TextView) mRelativeLayout.findViewById(R.id.heroLevel);
		heroName = (TextView) mRelativeLayout.findViewById(R.id.heroName);
		heroType = (TextView) mRelativeLayout.findViewById(R.id.heroType);
		hpText = (TextView) mRelativeLayout.findViewById(R.id.hpText);
		moraleText = (TextView) mRelativeLayout.findViewById(R.id.moraleText);
	}
	
	protected void setState(BaseModel.ArmyInfo mArmyInfo ,int morale,int currentHp){
		this.armyInfo = mArmyInfo;
		this.morale = morale;
		this.currentHp = currentHp;
		
		// A force-NPC row keyed by the hero id decides the lookup: when the row exists, the NPC
		// record is loaded; otherwise the hero record is. Only one of npc or hero is set per call.
		this.forceNPC = DBManager.forceNPCById(armyInfo.getHeroId());
		if(forceNPC == null){
			this.hero = DBManager.heroByID(armyInfo.getHeroId());
		}else{
			this.npc = DBManager.npcById(armyInfo.getHeroId());
		}
		this.army = DBManager.ArmyById(armyInfo.getArmyId());
		showHead();
		showLevel();
		showNameAndType();
		showHp();
		showMorale();
		
		// The fade-in starts after all views are filled, so the new data is what appears.
		mRelativeLayout.postInvalidate();
		mRelativeLayout.setVisibility(View.VISIBLE);
		if(mRelativeLayout!=null && alphaAnimationIn!=null){
			mRelativeLayout.startAnimation(alphaAnimationIn);
		}
	}
	
	/**武将头像*/
	private void showHead(){
		int addr = 0;
			if(forceNPC!= null){
				int category = forceNPC.category;
				// A force NPC picks its avatar by category: 1 with no hero gives the default
				// image, 2 uses "wujiang_" + npcId, and 3 with a hero uses "wujiang" + heroId.
				// Other combinations leave addr at 0.
				if(forceNPC.heroId==0&&category==1)	{//默认武将
					addr = R.drawable.wujiang_putong;
				}else if(forceNPC.heroId==0&&category==2){//NPC
					addr = mContext.getResources().getIdentifier("wujiang_"+forceNPC.npcId, "drawable", mContext.getPackageName());
				}else if(forceNPC.heroId!=0&&category==3){//Hero
					addr = mContext.getResources().getIdentifier("wujiang"+forceNPC.heroId, "drawable", mContext.getPackageName());
				}
			}else{
				addr = mContext.getResources().getIdentifier("wujiang"+armyInfo.getHeroId(), "drawable", mContext.getPackageName());
			}
			// When there is neither a force NPC nor a hero record, the avatar falls back to the
			// default image, overriding the id-based lookup above.
			if(forceNPC==null&&hero==null){
				addr = R.drawable.wujiang_putong;
			}
		
		heroImg.setImageResource(addr);
	}
	
	/**等级*/
	private void showLevel(){
		heroLevel.setText("Lv."+armyInfo.getLevel());
	}
	
	/**武将名字和类型*/
	private void showNameAndType(){
		// With no hero or NPC record, the name is built from the army name plus the officer
		// string.
		if(npc==null&&hero==null){//默认武将
			heroName.setText(army.name+mContext.getString(R.string.officer));
		}
		
		if(npc!=null){
			heroName.setText(npc.name);
			// npc and hero are cleared after use, so a later setState that loads only one of them
			// does not show a stale name from the other.
			npc = null;
		}
		if(hero!=null){
			heroName.setText(hero.name);
			hero = null;
		}
		
		
		heroType.setText(mContext.getString(R.string.soldier_category)+army.name);
	}
	
	/**显示兵力(和兵力值)*/
	private void showHp(){
		hpText.setText(currentHp+"/"+armyInfo.getTroopLimit());
		
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.shiqi_bg2);
		// The bar is cropped to the current/limit share of the image width. For example, a 200 px
		// image with 300 of 1200 troops gives 50 px. Bitmap.createBitmap rejects a width of 0,
		// which is why the minimum is 1.
		int cutX = bitmap.getWidth()*currentHp/armyInfo.getTroopLimit();
		if(cutX==0)cutX = 1;
		int cutH = bitmap.getHeight();
		bitmap.setDensity(160); //图片密度
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, cutX,cutH);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		currentHpImg.setImageDrawable(bd);
	}
	
	/**显示士气(和士气值)*/
	private void showMorale(){
		moraleText.setText(String.valueOf(morale));
		
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.shiqi_bg3);
		// Morale is read on a 0..100 scale: a 200 px image at morale 75 gives 150 px. Values over
		// 100 are capped at full width.
		int cutX = bitmap.getWidth()*morale/100;
		if(cutX==0)cutX = 1;
		if(cutX>bitmap.getWidth()){
			cutX = bitmap.getWidth();
		}
		int cutH = bitmap.getHeight();
		bitmap.setDensity(160);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, cutX,cutH);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		currentMoraleImg.setImageDrawable(bd);
	}

	protected void changeDirection(){//改变方向显示
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.shiqi_bg);
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		//封装matrix，用setScale()将bitmap左右翻转
		Matrix m = new Matrix();
		m.setScale(-1, 1);
		bitmap.setDensity(160);//设置图片密度
		bitmap=Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		//将bitmap放在一个bitmapdrawable里面
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		mRelativeLayout.setBackgroundDrawable(bd);
		mRelativeLayout.setPadding(-18, 0, 0, 0);
	}
	
	protected void hide(){
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * This updates only the troop bar and text without a fade, and it reuses the armyInfo from the
	 * last setState.
	 */
	protected void setHpForthwith(int cHp){
		this.currentHp = cHp;
		showHp();
	}
	
	protected void setMoraleForthwith(int morale){
		this.morale = morale;
		showMorale();
	}
	
	protected RelativeLayout getLayout(){
		return mRelativeLayout;
	}
}
