/*
 * Holds a hero roster with training timers for one menu page, counts those timers down on a shared
 * timer, and shows a popup card with one hero's stats. Setting the detail info registers the page
 * as a timer observer, and release unregisters it before the superclass cleanup. On each
 * notification, the shared training countdown and every hero's countdown lose 1000. showHeroInfo
 * merges the static hero, army and skill records from DBManager with the player's entry for that
 * hero in the roster. It fills a layout inflated on first use and shows it in one reused
 * PopupWindow.
 */
package com.dravitia.knight.ui.view.multipagemenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.view.MultipageMenuView;

import java.util.ArrayList;

public class MultipageArmy extends MultipageMenuView implements TimerObserverSubject.Observer{
	
	/**
	 * Holds the roster and training timers, which the timer tick and getHeroInfo both read, so it
	 * must be set before showHeroInfo is called.
	 */
	private TZHeroAndArrayDetailInfo mHeroAndArrayDetailInfo = null;
	/**
	 * Set only by loadingDataOk and never cleared in this class.
	 */
	private boolean mDataOk = false;
	/**
	 * Created on the first showHeroInfo call and reused for every later hero; relativeLayout below
	 * follows the same rule.
	 */
	private PopupWindow mPopupWindow = null;
	private RelativeLayout relativeLayout;
	@Override
	public void release(){
		// Unregistering before super.release stops later ticks from changing this page's data once
		// it is torn down.
		TimerObserverSubject.removeObserver(this);
		super.release();
	}
	public MultipageArmy(Context aContext,int menuid) {
		super(aContext, menuid);
	}
	
	public boolean isDataOk(){
		return mDataOk;
	}
	public void loadingDataOk(){
		mDataOk = true;
	}
	
	public TZHeroAndArrayDetailInfo getHeroAndArrayDetailInfo(){
		return mHeroAndArrayDetailInfo;
	}
	public void setHeroAndArrayDetailInfo( TZHeroAndArrayDetailInfo info){
		mHeroAndArrayDetailInfo = info;
		// Registration happens here rather than in the constructor, so ticks begin only once data
		// has been supplied; oneSecondPastNotif still returns early on a null info.
		TimerObserverSubject.addObserver(this);
	}
	
	@Override
	public void oneSecondPastNotif() {
		if ( mHeroAndArrayDetailInfo == null ){
			return;
		}
		// 将训练剩余的时间倒计时。
		BaseModel.TrainTimeInfo info = mHeroAndArrayDetailInfo.getTrainInfo();
		long traincd = info.getTrainCD();
		// Only the part from getAllExceptlast counts down, and the value from getLast is
		// reattached unchanged; for example, with 5000 and 3 the result is (5000 - 1000) * 10 + 3
		// = 40003.
		int bit = GameUtil.getLast(traincd);
		traincd = (GameUtil.getAllExceptlast(traincd)-1000) * 10 + bit;
		mHeroAndArrayDetailInfo.getTrainInfo().setTrainCD(traincd);
		{
			int imax = mHeroAndArrayDetailInfo.getHeroList().size();
			// Each hero's countdown is a plain value lowered by 1000 per tick, with no lower bound
			// applied.
			for( int ii = 0 ; ii < imax ; ++ii){
				traincd = mHeroAndArrayDetailInfo.getHeroList().get(ii).getTrainCD();
				traincd -= 1000;
				mHeroAndArrayDetailInfo.getHeroList().get(ii).setTrainCD(traincd);
			}
		}
	}
	
	
	public void showHeroInfo(int heroid, int x, int y){
		DBModels.Hero hero = DBManager.heroByID(heroid);
		BaseModel.HeroInfo hinfo = this.getHeroInfo(heroid);
		
		if  ( hero != null ){
			if(relativeLayout == null){
				relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.soldier_info_dialog, null);
			}
			
			// A hero missing from the roster falls back to level 1, army level 1, rebirth level 51
			// and its base stats; a hero present in the roster gets base plus extra stats.
			int heroLv = hinfo == null ? 1 :hinfo.getHeroLevel();
			int armyLv = hinfo == null ? 1 :hinfo.getArmyLevel();
			int rebirthLv = hinfo == null ? 51 :hinfo.getRebirthLevel();
			int exTong = hinfo == null ?  hero.leadship : (hero.leadship + hinfo.getExtraLeadship());
			int exYong = hinfo == null ?  hero.courage : (hero.courage + hinfo.getExtraCourage());
			int exZhi = hinfo == null ?  hero.magic : (hero.magic + hinfo.getExtraMagic()) ;
			
			((TextView)relativeLayout.findViewById(R.id.dialog_soldier_name_text)).setText(hero.name);
			((ImageView)relativeLayout.findViewById(R.id.dialog_soldier_photo)).setImageResource(getHeroImageid(heroid));
			((TextView)relativeLayout.findViewById(R.id.dialog_soldier_grade_text)).setText(heroLv + mContext.getString(R.string.units_level));
			((TextView)relativeLayout.findViewById(R.id.dialog_army_grade_text)).setText(GameUtil.getNickBylv(armyLv,mContext));
			((TextView)relativeLayout.findViewById(R.id.dialog_show_tong_text)).setText(exTong + "");
			((TextView)relativeLayout.findViewById(R.id.dialog_show_yong_text)).setText(exYong + "");
			((TextView)relativeLayout.findViewById(R.id.dialog_show_zhi_text)).setText(exZhi + "");
			
			((TextView)relativeLayout.findViewById(R.id.dialog_show_branch_arm_text)).setText(DBManager.ArmyById(hero.armyId).name);
			((TextView)relativeLayout.findViewById(R.id.dialog_soldier_reborn_grade_text)).setText(mContext.getString(R.string.CASTLE_TRAIN_ZHUANSHENGSHUOMING, rebirthLv));
			((TextView)relativeLayout.findViewById(R.id.dialog_show_solider_introductio_text)).setText(hero.description);
			// A null skill and a skill with a null name both show the "none" text in both tactic
			// fields.
			DBModels.Skill skill = DBManager.skillByID(hero.skillId);
			if ( skill != null && skill.name != null ){
				((TextView)relativeLayout.findViewById(R.id.dialog_show_tactics_text)).setText(DBManager.skillByID(hero.skillId).name);
				((TextView)relativeLayout.findViewById(R.id.dialog_show_tactics_introductio_text)).setText(DBManager.skillByID(hero.skillId).description);
			}else{
				((TextView)relativeLayout.findViewById(R.id.dialog_show_tactics_text)).setText(mContext.getString(R.string.CASTLE_TRAIN_NONE));
				((TextView)relativeLayout.findViewById(R.id.dialog_show_tactics_introductio_text)).setText(mContext.getString(R.string.CASTLE_TRAIN_NONE));
			}
			
			((ImageView)relativeLayout.findViewById(R.id.dialog_soldier_closeBtn)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The dismissal is posted 100 ms later on a Handler for the thread running
					// onClick instead of running at once.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPopupWindow.dismiss();							
						}
					}, 100);
				}
			});
			
			if(mPopupWindow == null){
				mPopupWindow = new PopupWindow(relativeLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setAnimationStyle(R.style.animationPreview);
			}
			// The caller's coordinates are converted through ScreenAdaptation and used as offsets
			// from the bottom-left corner.
			final int getloacHorizontalpx = ScreenAdaptation.getloacHorizontalpx(x);
			final int getloacVerticalpx = ScreenAdaptation.getloacVerticalpx(y);
			mPopupWindow.showAtLocation(relativeLayout, Gravity.BOTTOM | Gravity.LEFT, getloacHorizontalpx,getloacVerticalpx);
			// Adaptation runs after showing, on every call, on the reused layout.
			ScreenAdaptation.viewAdaption(relativeLayout);
		}
	}
	
	private BaseModel.HeroInfo getHeroInfo(int heroid){
		BaseModel.HeroInfo hinfo = null;
		// Scans the list and returns the first entry whose hero id matches, or null if none
		// matches; it needs the detail info to be set.
		ArrayList<BaseModel.HeroInfo> list = getHeroAndArrayDetailInfo().getHeroList();
		int imax = list.size();
		for( int ii = 0 ; ii < imax ; ++ii){
			if ( list.get(ii).getHeroID() == heroid){
				hinfo = list.get(ii);
				return hinfo;
			}
		}
		return hinfo;
	}
	
	private int getHeroImageid(int heroid){
		// The drawable is looked up by the name "wujiang" plus the id; getIdentifier returns 0
		// when no such drawable exists.
		int armyImgId = mContext.getResources().getIdentifier("wujiang"+heroid, "drawable", mContext.getPackageName());
		
		return armyImgId;
	}

}
