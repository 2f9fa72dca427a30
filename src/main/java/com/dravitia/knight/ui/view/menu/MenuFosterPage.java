/*
 * Drives a menu page that lists the player's heroes on the left, shows the selected hero's stats,
 * and lets the player reroll ("wash") extra stats, then accept or reject the result. UpDateView
 * either requests hero data from the server or reuses the data the parent MultipageArmy already
 * holds. Server replies arrive in HandleMsgFromServer, which routes them by msg.what.
 * getHeroInfoOk rebuilds the list and selects the first hero, and selectHero fills the panel from
 * DBManager records plus the server HeroInfo. The wash, confirm and selection steps share
 * mNowSelectHeroId, mNowSelectWashModel and the parent's cached hero list, and the code casts
 * getParent() to MultipageArmy throughout.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZWashPropInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.DialogContainter;
import com.dravitia.knight.ui.view.customview.SelectDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class MenuFosterPage extends BaseMenuView{
	
	
	private ImageView 		soldier_photo;
	private TextView	  	soldier_name_text;
	private TextView		soldier_grade_text;//武将等级
	private TextView		army_grade_text;//兵种等级
	private TextView		show_branch_arm_text;//兵种名称
	private TextView		soldier_reborn_grade_text;// 转生等级
	private TextView		show_tactics_text;// 战术
	private Button	    	reset_modelBtn;//洗练模式
	private ImageView	    reset_property_btn;// 洗练属性
	private LinearLayout 	soldierlist_linearLayout;
	private TextView 		show_tong_text;
	private TextView 		show_yong_text;
	private TextView 		show_zhi_text;
	private TextView 		show_new_tong_text;
	private TextView 		show_new_yong_text;
	private TextView 		show_new_zhi_text;
	/**
	 * Shown only while the selected hero has a nonzero pending extra; pos_btn calls
	 * changeProp(false) and neg_btn calls changeProp(true).
	 */
	private ImageView 		pos_btn ;
	private ImageView 		neg_btn ;
	

	/**
	 * Both dialog fields are built on the first press of reset_modelBtn and reused on every later
	 * press.
	 */
	private DialogContainter mDialogContainter = null;
	private SelectDialog	 mSelectDialog = null;
	private RelativeLayout 	 new_property_layout = null;
	
	/**
	 * Holds the hero row views in the same order they were added to soldierlist_linearLayout; each
	 * view's id is its hero id, and selectHero walks this list to set highlights.
	 */
	private LinkedList<View> mViewList = new LinkedList<View>();
	/**
	 * One listener is shared by all rows; it works only because CreateViewWithHeroInfo sets each
	 * row's view id to the hero id.
	 */
	private View.OnClickListener mHeroSelectlistener = new View.OnClickListener()
	{

		public void onClick(View v) {
			selectHero(v.getId());
		}
	};
	
	/**
	 * Stays 0 until selectHero first runs; if a refresh finds no heroes, it keeps its previous
	 * value.
	 */
	private int mNowSelectHeroId = 0; //当前选择英雄的ID
	/**
	 * Index into getWashModelStrArr(); washProperty sends it plus one to the server.
	 */
	private int mNowSelectWashModel = 0; //当前的洗练模式
	public MenuFosterPage(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.foster_lyout);
		initPage();
		setParent(parent);
	}
	
	
	
	/**
	 * Binds the layout's child views and wires only the accept and reject buttons; the remaining
	 * listeners are attached in getHeroInfoOk once data exists.
	 */
	private void initPage()
	{
		soldierlist_linearLayout = (LinearLayout)mViewGroup.findViewById(R.id.soldierlist_linearLayout);
		soldier_photo = (ImageView)mViewGroup.findViewById(R.id.soldier_photo);
		soldier_name_text = (TextView)mViewGroup.findViewById(R.id.soldier_name_text);
		soldier_grade_text = (TextView)mViewGroup.findViewById(R.id.soldier_grade_text);//武将等级
		army_grade_text = (TextView)mViewGroup.findViewById(R.id.army_grade_text); //兵种等级
		show_branch_arm_text = (TextView)mViewGroup.findViewById(R.id.show_branch_arm_text);//兵种名称
		show_tactics_text = (TextView)mViewGroup.findViewById(R.id.show_tactics_text);// 战术
		soldier_reborn_grade_text = (TextView)mViewGroup.findViewById(R.id.soldier_reborn_grade_text);//转生等级
		reset_modelBtn  = (Button)mViewGroup.findViewById(R.id.reset_modelBtn);//洗练模式
		reset_property_btn  = (ImageView)mViewGroup.findViewById(R.id.reset_property_btn);//洗练属性
		show_tong_text = (TextView)mViewGroup.findViewById(R.id.show_tong_text);
		show_yong_text = (TextView)mViewGroup.findViewById(R.id.show_yong_text);
		show_zhi_text = (TextView)mViewGroup.findViewById(R.id.show_zhi_text);
		show_new_tong_text = (TextView)mViewGroup.findViewById(R.id.show_new_tong_text);
		show_new_yong_text = (TextView)mViewGroup.findViewById(R.id.show_new_yong_text);
		show_new_zhi_text = (TextView)mViewGroup.findViewById(R.id.show_new_zhi_text);
		pos_btn = (ImageView)mViewGroup.findViewById(R.id.pos_btn);
		neg_btn = (ImageView)mViewGroup.findViewById(R.id.neg_btn);
		new_property_layout =(RelativeLayout)mViewGroup.findViewById(R.id.soldier_new_property);
		pos_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				changeProp(false);
			}
		});
		neg_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				changeProp(true);
			}
		});
	}
	
	/**
	 * indexOf compares by View equality, so a view is skipped only if that same object is already
	 * listed; rows from CreateViewWithHeroInfo are always new, so each one is added.
	 */
	private void addViewToLeftLinearLayout(View v)
	{
		if(mViewList.indexOf(v) == -1)
		{
			mViewList.add(v);
			soldierlist_linearLayout.addView(v);
		}
	}
	
	/**
	 * Size and text size are raw pixels (167x46 box, 18px text), so they are not scaled by screen
	 * density.
	 */
	private View CreateViewWithHeroInfo(String heroname,int heroid )
	{
		TextView tv = new TextView(getContext());
		tv.setText(heroname);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,18);
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(167,46);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setBackgroundResource(R.drawable.youjian01);
		tv.setOnClickListener(mHeroSelectlistener);
		tv.setId(heroid);	
		
		return tv;
	}
	
	/**
	 * Sends TZConfirmWashAction with the hero id and the flag; the reply is handled by
	 * didAfterWashConfirm through HandleMsgFromServer.
	 */
	private void changeProp(boolean change)
	{
		Vector<Object> params = new Vector<Object>();
		params.add(mNowSelectHeroId);
		params.add(change);

		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZConfirmWashAction, params,
				getHandlerObj(), getContext());

		connectionTask.excute();
	}
	
	/**
	 * Refreshes the whole detail panel for heroid; the id must exist in the parent's hero list,
	 * because getHeroInfo returns null otherwise and hinfo is then dereferenced.
	 */
	private void selectHero(int heroid)
	{
		mNowSelectHeroId = heroid;
		int imax = mViewList.size();
		
		// Highlights the row whose id matches and resets every other row to the plain background.
		for(int i=0;i<imax;i++)
		{
			if(mViewList.get(i).getId() == heroid)
			{
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01_sel);
			}
			else
			{
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01);
			}
		}
		
		DBModels.Hero hero = DBManager.heroByID(heroid);
		BaseModel.HeroInfo hinfo = getHeroInfo(heroid);
		
		soldier_photo.setImageResource(getHeroImageid(heroid));
		soldier_name_text.setText(hero.name);
		soldier_grade_text.setText(hinfo.getHeroLevel()+getContext().getString(R.string.units_level));
		army_grade_text.setText(GameUtil.getNickBylv(hinfo.getArmyLevel(),getContext()));//兵种等级
		show_branch_arm_text.setText(DBManager.ArmyById(hero.armyId).name);//兵种名称
		
		String exTong = "";
		String exYong = "";
		String exZhi = "";
		// Once any extra is nonzero, all three get a "+" suffix; for example, leadship 50 with
		// extras 0, 3 and 0 shows "50+0" for leadship and "+3" after courage.
		if(hinfo.getExtraLeadship()!=0||hinfo.getExtraCourage()!=0||hinfo.getExtraMagic()!=0){
			exTong ="+"+ hinfo.getExtraLeadship();
			exYong ="+"+ hinfo.getExtraCourage();
			exZhi ="+"+ hinfo.getExtraMagic();
		}
		show_tong_text.setText(hero.leadship+exTong); //统率
		show_yong_text.setText(hero.courage+exYong);//勇武
		show_zhi_text.setText(hero.magic+exZhi);//智谋
		// The pending values always show a "+", even when zero, for example "50+0".
		show_new_tong_text.setText(hero.leadship+"+"+hinfo.getTempExtraLeadship()); 
		show_new_yong_text.setText(hero.courage+"+"+hinfo.getTempExtraCourage());
		show_new_zhi_text.setText(hero.magic+"+"+hinfo.getTempExtraMagic());
		// When all three pending extras are zero there is no result to accept or reject, so the
		// panel and both buttons are hidden.
		if(hinfo.getTempExtraCourage()==0&&hinfo.getTempExtraLeadship()==0&&hinfo.getTempExtraMagic()==0)
		{
			new_property_layout.setVisibility(View.INVISIBLE);
			neg_btn.setVisibility(View.INVISIBLE);
			pos_btn.setVisibility(View.INVISIBLE);
		}
		else
		{
			new_property_layout.setVisibility(View.VISIBLE);
			neg_btn.setVisibility(View.VISIBLE);
			pos_btn.setVisibility(View.VISIBLE);
		}
		soldier_reborn_grade_text.setText(getContext().getString(R.string.train_textwj)+hinfo.getRebirthLevel()+getContext().getString(R.string.units_level));// 转生等级
		DBModels.Skill skill = DBManager.skillByID(hero.skillId);
		// Falls back to the placeholder string when the skill record is missing or has no name.
		if(skill==null||skill.name==null)
			show_tactics_text.setText(getContext().getString(R.string.CASTLE_TRAIN_NONE));
		else
			show_tactics_text.setText(DBManager.skillByID(hero.skillId).name);// 战术

	}
	
	@Override
	public void HandleMsgFromServer(android.os.Message msg) {

		// Reply codes not listed here are ignored.
		switch (msg.what) {
		// The parent is marked loaded and given the new data before getHeroInfoOk runs, because
		// getHeroInfoOk reads the list back from the parent.
		case ConnectionTask.TZGetHeroAndArrayDetailInfoAction:
			((MultipageArmy) getParent()).loadingDataOk();
			((MultipageArmy) getParent()).setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo) msg.obj);
			
			getHeroInfoOk();
			break;
		case ConnectionTask.TZWashPropertyAction:
			washPropertyOk((TZWashPropInfo)msg.obj);
			break;
		case ConnectionTask.TZConfirmWashAction:
			didAfterWashConfirm((TZWashPropInfo)msg.obj);
			break;
		}
		
	}
	
	@Override
	public void UpDateView() {
		// Cached data is shown at once; otherwise a request is sent and the page is filled later,
		// when the reply reaches HandleMsgFromServer.
		if(!((MultipageArmy) getParent()).isDataOk())
		{
			getHeroInfo();
		}
		else
		{
			getHeroInfoOk();
		}
	}
	
	private void getHeroInfo()
	{
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetHeroAndArrayDetailInfoAction, null,
				getHandlerObj(), getContext());
		connectionTask.excute();
	}
	
	private void washProperty(int heroid, int washtype)
	{
		Vector<Object> params = new Vector<Object>();
		params.add(heroid);
		// The mode index is shifted by one for the request, so mode 0 is sent as 1 and mode 3 as
		// 4.
		params.add(washtype + 1);

		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZWashPropertyAction, params,
				getHandlerObj(), getContext());
		connectionTask.excute();
	}
	
	private void washPropertyOk(TZWashPropInfo info)
	{
		BaseModel.HeroInfo heroInfo = getHeroInfo(mNowSelectHeroId);
		// Contribution is always copied, but gold is copied only when the reply's value is above
		// zero; a reply gold of 0 leaves the local gold unchanged.
		DataManager.getRoleInfo().setContribution(info.getRoleInfo().getContribution());
		if(info.getRoleInfo().getGold()>0)
		DataManager.getRoleInfo().setGold(info.getRoleInfo().getGold());
		
		// Only the pending extras change here; the accepted extras stay as they were until the
		// confirm reply arrives.
		heroInfo.setTempExtraLeadship(info.getHeroInfo().getTempExtraLeadship());
		heroInfo.setTempExtraCourage(info.getHeroInfo().getTempExtraCourage());
		heroInfo.setTempExtraMagic(info.getHeroInfo().getTempExtraMagic());
		// Refreshes the role display first, then redraws the panel so the pending values and
		// buttons appear.
		updateUserInfo();
		selectHero(mNowSelectHeroId);
	}
	/**
	 * Copies both the accepted and the pending extras from the reply, so the pending values the
	 * server returns decide whether selectHero keeps the accept/reject panel visible.
	 */
	private void didAfterWashConfirm(TZWashPropInfo info)
	{
		BaseModel.HeroInfo heroInfo = getHeroInfo(mNowSelectHeroId);
		heroInfo.setExtraLeadship(info.getHeroInfo().getExtraLeadship());
		heroInfo.setExtraCourage(info.getHeroInfo().getExtraCourage());
		heroInfo.setExtraMagic(info.getHeroInfo().getExtraMagic());
		heroInfo.setTempExtraLeadship(info.getHeroInfo().getTempExtraLeadship());
		heroInfo.setTempExtraCourage(info.getHeroInfo().getTempExtraCourage());
		heroInfo.setTempExtraMagic(info.getHeroInfo().getTempExtraMagic());
		selectHero(mNowSelectHeroId);
	}
		
	/**
	 * Casts the context to MainActivity, so this page must be hosted by that activity.
	 */
	private void updateUserInfo()
	{
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());			
	}
	
	
	/**
	 * Rebuilds the hero list from the parent's cached data and rewires the panel buttons; the
	 * listeners are set again on each call and replace the earlier ones.
	 */
	private void getHeroInfoOk()
	{
		// Both the tracking list and the layout are cleared first, so repeated refreshes do not
		// duplicate rows.
		mViewList.clear();
		soldierlist_linearLayout.removeAllViews();
		TZHeroAndArrayDetailInfo info = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo();
		int imax = info.getHeroList().size();
		for(int i = 0;i<imax;i++)
		{
			BaseModel.HeroInfo hi = info.getHeroList().get(i);
			addViewToLeftLinearLayout(
					CreateViewWithHeroInfo(DBManager.heroByID(
							hi.getHeroID()).name, 
							hi.getHeroID()));
					
		}
		
		// With no heroes, both panels are hidden and no hero is selected.
		if(info.getHeroList().size()==0)
		{
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_foster_layout)).setVisibility(View.INVISIBLE);
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_to_foster_layout)).setVisibility(View.INVISIBLE);;
		}
		else
		{
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_foster_layout)).setVisibility(View.VISIBLE);
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_to_foster_layout)).setVisibility(View.VISIBLE);;
			// Each refresh selects the first hero, so any earlier selection is replaced.
			selectHero(info.getHeroList().get(0).getHeroID());		
		}
		
		// 点击武将头像
		soldier_photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				((MultipageArmy) getParent()).showHeroInfo(mNowSelectHeroId, 458, 0);
			}
		});
		
		// 洗练模式
		reset_modelBtn.setText(getWashModelStrArr()[mNowSelectWashModel]);
		reset_modelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mSelectDialog == null) {
					mSelectDialog = new SelectDialog(getContext(), new View.OnClickListener() {
						public void onClick(View v) {
							// Stores the chosen index as the new wash mode and updates the button
							// label before closing.
							mNowSelectWashModel = mSelectDialog.GetNowSelect();
							reset_modelBtn.setText(getWashModelStrArr()[mNowSelectWashModel]);
							mDialogContainter.dismiss();
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							mDialogContainter.dismiss();
						}
					});
					mSelectDialog.setSelectItemGroup(getContext().getString(R.string.CASTEL_WASH_LIST_TITLE), getWashModelStrArr());
				}
				
				if (mDialogContainter == null) {
					mDialogContainter = new DialogContainter(getContext(), mSelectDialog.getView());
				}
				mDialogContainter.show();
				// Adjusts the dialog to the screen only after show() has been called on it.
				ScreenAdaptation.Adaptation(mDialogContainter, mSelectDialog.getView());
			}
		});
		
		// 洗练属性
		reset_property_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses whatever hero and mode are selected at the moment of the click.
				washProperty(mNowSelectHeroId, mNowSelectWashModel);
			}
		});
	}
	
	/**
	 * Linear search over the parent's cached list; returns null when no entry has that id.
	 */
	private BaseModel.HeroInfo getHeroInfo(int heroid)
	{
		ArrayList<BaseModel.HeroInfo> list = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getHeroList();
		int imax = list.size();
		for(int i = 0;i <imax;i++)
		{
			if(list.get(i).getHeroID() == heroid)
				return list.get(i);
		}
		return null;
		
	}
	
	private int getHeroImageid(int heroid)
	{
		// getIdentifier returns 0 when no drawable named "wujiang" plus the id exists, and that 0
		// is passed on to setImageResource.
		int armyImgId = getContext().getResources().getIdentifier("wujiang" + heroid, "drawable",
				getContext().getPackageName());
		 
		return armyImgId;
	}
	
	private String [] getWashModelStrArr()
	{
		int viplv = DataManager.getRoleInfo().getVipLevel();
		int citylv = DataManager.getRoleInfo().getLevel();
		// VIP level sets the number of modes: below 3 gives 2, 3 to 5 gives 3, and 6 or more gives
		// 4; for example, VIP 4 yields 3 entries.
		int len = 2;
		
		if(viplv >= 3)
		{
			len = 3;
		}
		
		if(viplv >= 6)
		{
			len = 4;
		}
		
		String [] arr = new String[len];
		
		// The first entry is formatted with four times the role level; for example, level 10
		// inserts 40.
		arr[0] = getContext().getString(R.string.CASTEL_WASH_TIPS_1,citylv*4);
		arr[1] = getContext().getString(R.string.CASTEL_WASH_TIPS_2);
		
		
		if(len >= 3)
		{
			arr[2] = getContext().getString(R.string.CASTEL_WASH_TIPS_3);
		}
		
		if(len >= 4)
		{
			arr[3] = getContext().getString(R.string.CASTEL_WASH_TIPS_4);
		}
		
		
		return arr;
	}
	
}
