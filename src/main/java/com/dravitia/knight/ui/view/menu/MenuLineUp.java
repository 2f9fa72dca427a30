/*
 * Drives a formation screen with eight formation slots, nine hero positions and a popup list of
 * heroes. UpDateView reuses hero-and-formation data cached on the parent MultipageArmy or requests
 * it through ConnectionTask. Server replies come back through HandleMsgFromServer, which edits
 * that shared data and redraws. Shared state is the selected formation id (mNowSelectArray) and
 * the open position (mArrayNowOnShowpos). refreshArr must tag the formation slots before
 * selectArray reads those tags.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels.Array;
import com.dravitia.knight.DBManager.DBModels.Hero;
import com.dravitia.knight.DBManager.DBModels.Skill;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel.ArrayInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.HeroInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class MenuLineUp extends  BaseMenuView{
	private ImageView fir_matrix;	
	private ImageView sec_matrix;	
	private ImageView thir_matrix;	
	private ImageView forth_matrix;	
	private ImageView fifth_matrix;	
	private ImageView sixth_matrix;	
	private ImageView seventh_matrix;	
	private ImageView eighth_matrix;	
	private TextView matrix_name_text;	
	private TextView matrix_description_text;
	
	/**
	 * The eight formation slot views in slot order. refreshArr tags each with its formation id, or
	 * 0 for an empty slot; the click listener and selectArray both read these tags.
	 */
	private LinkedList<ImageView> mArrayList = new LinkedList<ImageView>();
	/**
	 * Index i here matches bit i of a formation's valid mask and entry i of its unit list.
	 * refreshPos tags each view with i + 1.
	 */
	private LinkedList<ImageView> mPosList = new LinkedList<ImageView>();
	
	/**
	 * The popup is closed before switching, so it never lists heroes for the previous formation.
	 * Empty slots pass tag 0, and selectArray does nothing when DBManager has no Array for that
	 * id.
	 */
	private View.OnClickListener mArrayCilckedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mArrayPopWindow != null && mArrayPopWindow.isShowing())
			{
				mArrayPopWindow.dismiss();
			}
			selectArray((Integer)v.getTag()); 	
		}
    };
	/**
	 * The tag is the 1-based position set by refreshPos. A position that becomes invalid keeps any
	 * earlier listener but is made non-clickable.
	 */
	private View.OnClickListener mPosClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectPos((Integer)v.getTag()); 	
		}
    };	
	
    @Override
	public void onMenuHide()
	{
		// The popup is dismissed but kept, so showArrayWindow can show it again.
		if (mArrayPopWindow !=  null && mArrayPopWindow.isShowing()) 
    	{
			mArrayPopWindow.dismiss();		
		}
		super.onMenuHide();
	}
    
    @Override
    public boolean closeSubWindowok()
    {
    	// Returning false when this menu closed its own popup reports that the close was handled
    	// here. Clearing the field makes showArrayWindow build a new PopupWindow; the inflated
    	// layout is kept. With no popup showing, the base class decides.
    	boolean flag = true;
    	if (mArrayPopWindow !=  null && mArrayPopWindow.isShowing()) 
    	{
    		flag = false; 
    		mArrayPopWindow.dismiss();
    		mArrayPopWindow = null;
    	}
    	else
    	{
    		flag = super.closeSubWindowok();
    	}
    	
    	return flag;
    }
    
    public MenuLineUp(Context aContext,MultipageMenuView parent) {
		// initPage looks views up in mViewGroup, which the super constructor fills from
		// lineup_layout, so it must run after super. No click listeners are set until data arrives
		// in getHeroInfoOk.
		super(aContext, R.layout.lineup_layout);
		initPage();
		setParent(parent);
	}

	private ImageView fir_soldier_pos;	
	private ImageView sec_soldier_pos;	
	private ImageView thir_soldier_pos;	
	private ImageView forth_soldier_pos;	
	private ImageView fifth_soldier_pos;	
	private ImageView sixth_soldier_pos;	
	private ImageView seventh_soldier_pos;	
	private ImageView eighth_soldier_pos;	
	private ImageView nineth_soldier_pos;	
	private ImageView soldier_add_training_pos;	
	private void initPage() {	
		fir_matrix = (ImageView)mViewGroup.findViewById(R.id.fir_matrix);
		sec_matrix = (ImageView)mViewGroup.findViewById(R.id.sec_matrix);
		thir_matrix = (ImageView)mViewGroup.findViewById(R.id.thir_matrix);
		forth_matrix = (ImageView)mViewGroup.findViewById(R.id.forth_matrix);
		fifth_matrix = (ImageView)mViewGroup.findViewById(R.id.fifth_matrix);
		sixth_matrix = (ImageView)mViewGroup.findViewById(R.id.sixth_matrix);
		seventh_matrix = (ImageView)mViewGroup.findViewById(R.id.seventh_matrix);
		eighth_matrix = (ImageView)mViewGroup.findViewById(R.id.eighth_matrix);
		matrix_name_text = (TextView)mViewGroup.findViewById(R.id.matrix_name_text);
		matrix_description_text = (TextView)mViewGroup.findViewById(R.id.matrix_description_text);
		fir_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.fir_soldier_pos);
		sec_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.sec_soldier_pos);
		thir_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.thir_soldier_pos);
		forth_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.forth_soldier_pos);
		fifth_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.fifth_soldier_pos);
		sixth_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.sixth_soldier_pos);
		seventh_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.seventh_soldier_pos);
		eighth_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.eighth_soldier_pos);
		nineth_soldier_pos = (ImageView)mViewGroup.findViewById(R.id.nineth_soldier_pos);
		soldier_add_training_pos = (ImageView)mViewGroup.findViewById(R.id.soldier_add_training_pos);
		
		mArrayList.add(fir_matrix);
		mArrayList.add(sec_matrix);
		mArrayList.add(thir_matrix);
		mArrayList.add(forth_matrix);
		mArrayList.add(fifth_matrix);
		mArrayList.add(sixth_matrix);
		mArrayList.add(seventh_matrix);
		mArrayList.add(eighth_matrix);
		
		// The positions are listed in the order third, sixth, ninth, second, fifth, eighth, first,
		// fourth, seventh. Bit 0 of the mask and unit 0 therefore map to thir_soldier_pos.
		mPosList.add(thir_soldier_pos);
		mPosList.add(sixth_soldier_pos);
		mPosList.add(nineth_soldier_pos);
		mPosList.add(sec_soldier_pos);
		mPosList.add(fifth_soldier_pos);
		mPosList.add(eighth_soldier_pos);
		mPosList.add(fir_soldier_pos);
		mPosList.add(forth_soldier_pos);
		mPosList.add(seventh_soldier_pos);
	}
	
	/**
	 * Runs on every getHeroInfoOk. Setting the same listener again just replaces it.
	 */
	private void initArrayListener()
	{

		int imax = mArrayList.size();
		for (int i = 0; i < imax; i++)
		{
			mArrayList.get(i).setOnClickListener(mArrayCilckedListener);
		}
	}
	/**
	 * Reads the name and description from the DB Array and the rest from the server ArrayInfo. The
	 * id must also exist in the parent's list, because info is used directly. A default formation
	 * hides the set-default button.
	 */
	private void selectArray(int arrid)
	{
		Array arr = DBManager.ArrayById(arrid);
		if (arr != null)
		{
			mNowSelectArray = arrid;
			ArrayInfo info = getArrayInfo(arrid);
			
			matrix_name_text.setText(arr.name);
			matrix_description_text.setText(arr.description);
			
			if(info.isDefault())
			{
				soldier_add_training_pos.setVisibility(View.INVISIBLE);
			}else
			{
				soldier_add_training_pos.setVisibility(View.VISIBLE);
			}
			
			
			int imax = mArrayList.size();
			for (int i = 0; i < imax; i++)
			{
				// Unboxing the tag needs refreshArr to have run first. The matching slot gets the
				// highlight image, and every other slot has its foreground image cleared.
				if((Integer)mArrayList.get(i).getTag() == arrid)
				{
					mArrayList.get(i).setImageResource(R.drawable.shucheng_sel);
				}else
				{
					mArrayList.get(i).setImageBitmap(null);
				}
			}
			// The order matters: refreshPos sets the valid or invalid backgrounds, then
			// refreshHeroOnNowArr paints hero portraits over the occupied positions.
			refreshPos(info.getValidPos());
			refreshHeroOnNowArr();
			// mArrayNowOnShowpos is 1-based, so the view index is pos - 1. Resetting it to 0 means
			// no position is open; callers that want to keep it save and restore it.
			if(mArrayNowOnShowpos != 0)
			{
				mPosList.get((mArrayNowOnShowpos - 1)).setImageBitmap(null);
				mArrayNowOnShowpos = 0;
			}
		}
	}	
	
	/**
	 * Highlights position pos (1-based) and clears the others. showArrayWindow runs before
	 * mArrayNowOnShowpos is updated, so it can compare pos with the previously open position.
	 */
	private void selectPos(int pos)
	{
		int index = pos - 1;
		int imax = mPosList.size();
		for (int i = 0; i < imax; i++)
		{
			if(i == index)
			{
				mPosList.get(i).setImageResource(R.drawable.shucheng_sel);
			}else
			{
				mPosList.get(i).setImageBitmap(null);
			}
		}
		showArrayWindow(pos,getArrayInfo(mNowSelectArray));
		mArrayNowOnShowpos = pos;
		// Choosing position 2 also tells the activity's guide manager to close its click window.
		if(pos == 2)
		{
			((MainActivity)getContext()).getGuideManager().closeRangeClickWindowAndNotif();
		}
	}
	
	/**
	 * valid is a bitmask in which bit i enables mPosList index i, for values below 512. For
	 * example, 5 pads to "000000101": i=0 reads substring(8,9) = "1" (enabled), i=1 reads "0"
	 * (disabled), i=2 reads "1" (enabled), and the rest are disabled.
	 */
	private void refreshPos(int valid)
	{
		String str = Integer.toBinaryString(valid);
		while(str.length() < 9)
		{
			str = "0" + str;
		}
		for(int i = 0 ; i < 9 ; i++)
		{
			int value = Integer.valueOf(str.substring(8 - i, 9 - i));
			if(value == 0)
			{
				mPosList.get(i).setClickable(false);
				mPosList.get(i).setBackgroundResource(R.drawable.buzhen_bg03);
			}else
			{
				mPosList.get(i).setClickable(true);
				mPosList.get(i).setBackgroundResource(R.drawable.buzhen_soldier);
				mPosList.get(i).setOnClickListener(mPosClickedListener);
			}
			// Every position is tagged 1 to 9, whether it is valid or not.
			mPosList.get(i).setTag((i+1));
		}
	}
	
	/**
	 * Unit entry i is the hero id at position index i, with 0 meaning empty. Empty positions keep
	 * the background refreshPos gave them. The unit list can hold at most nine entries, one per
	 * position view.
	 */
	private void refreshHeroOnNowArr()
	{
		ArrayInfo arr = getArrayInfo(mNowSelectArray);
		int imax = arr.getUnits().size();
		for(int i = 0 ; i < imax ; i++)
		{
			int heroid = Integer.valueOf(arr.getUnits().get(i));
			if(heroid != 0)
			{
				int img = getHeroImageid(heroid);
				mPosList.get(i).setBackgroundResource(img);
			}
		}
	}
	
	/**
	 * Slot i shows the drawable named "zhenfa" plus the formation id, resolved by name.
	 * getIdentifier gives 0 when there is no such drawable. Formations past the eighth have no
	 * slot, so the list must hold at most eight.
	 */
	private void refreshArr(ArrayList<ArrayInfo> info)
	{
		int imax = info.size();
		for(int i = 0 ; i < imax ; i++)
		{
			ArrayInfo arrinfo = info.get(i);
			int ImgId =  getContext().getResources().getIdentifier("zhenfa"+ arrinfo.getArrayId(), "drawable", getContext().getPackageName());
			mArrayList.get(i).setBackgroundResource(ImgId);
			mArrayList.get(i).setTag(info.get(i).getArrayId());
		}
		
		// Unused slots get tag 0, so clicking them selects nothing.
		for(int i = info.size(); i < mArrayList.size() ; i++)
		{
			mArrayList.get(i).setTag(0);
			mArrayList.get(i).setBackgroundResource(R.drawable.buzhen_bg01);
		}
	}
	
	
	
	private static final  int  POS_FIRST_ID = 1;
	private PopupWindow mArrayPopWindow = null;
	private RelativeLayout mArrayLayout = null;
	private LinearLayout mArrayOnLayout = null;
	private LinearLayout mArrayOffLayout = null;
	/**
	 * The 1-based position whose popup is open, or 0 when none is open.
	 */
	private int mArrayNowOnShowpos = 0;
	/**
	 * The tag is the hero id. The request uses the current formation and the open position.
	 */
	private View.OnClickListener mHeroToArrayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HeroToArray(mNowSelectArray, (Integer)v.getTag(), mArrayNowOnShowpos);
		}
    };
    private View.OnClickListener mHeroRemoveFArrayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RemoveHeroFromArray(mNowSelectArray,(Integer)v.getTag());
		}
		
    };
    
	/**
	 * The first branch runs only when the popup and layout exist, pos is unchanged and
	 * refreshArrayWindowLayout returns true. That call refills the showing popup in place as a
	 * side effect. Otherwise the layout is inflated once, filled, and the popup is created once
	 * and shown.
	 */
	private void showArrayWindow(int pos,ArrayInfo arrinfo) {
		if(mArrayPopWindow != null && mArrayLayout != null && pos == mArrayNowOnShowpos
				&& refreshArrayWindowLayout(pos, arrinfo) == true)
		{
			// do nothing
		}else
		{
			// A popup showing a different position is closed before it is reopened for the new
			// one.
			if (mArrayPopWindow !=  null && mArrayPopWindow.isShowing() && pos != mArrayNowOnShowpos) 
			{
				mArrayPopWindow.dismiss();		
			}
			if(mArrayLayout == null)
			{
				mArrayLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.to_equip, null);
				mArrayOnLayout = (LinearLayout)mArrayLayout.findViewById(R.id.equipped_lis);
				mArrayOffLayout = (LinearLayout)mArrayLayout.findViewById(R.id.unequipped_lis);
				Button temp =  (Button)mArrayLayout.findViewById(R.id.equipped_btn);
				temp.setText(getContext().getString(R.string.hero_on_array));
				temp =  (Button)mArrayLayout.findViewById(R.id.unequipped_btn);
				temp.setText(getContext().getString(R.string.hero_wait_array));
			}
			initArrayWindowLayout(pos,arrinfo);
			if(mArrayPopWindow == null)
			{
				mArrayPopWindow = new PopupWindow(mArrayLayout, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);
				mArrayPopWindow.setAnimationStyle(R.style.animationPreview);
			}
			// 80 and 0 are converted by ScreenAdaptation's horizontal and vertical helpers before
			// the popup is anchored bottom-left on the parent's view.
			int x = 80;
			int y = 0;
			x = ScreenAdaptation.getloacHorizontalpx(x);
			y = ScreenAdaptation.getloacVerticalpx(y);
			mArrayPopWindow.showAtLocation(getParent().getView(), Gravity.LEFT | Gravity.BOTTOM, x, y);
			ScreenAdaptation.viewAdaption(mArrayLayout);
			((ImageView)mArrayLayout.findViewById(R.id.dialog_soldier_closeBtn)).setOnClickListener(
					new View.OnClickListener(){
						public void onClick(View v) {
							// Dismissal is posted 100 ms later on the handler and reads
							// mArrayPopWindow when it runs.
							getHandlerObj().postDelayed(new Runnable() {
									@Override
									public void run() 
									{
										mArrayPopWindow.dismiss();
									}
							},100);
						}
					}
			);
		}
		
	}
	
	/**
	 * Refills the lists only while the popup is showing. Returning false makes showArrayWindow
	 * show it again.
	 */
	private boolean refreshArrayWindowLayout(int pos,ArrayInfo info)
	{
		boolean ret ;
		if(!mArrayPopWindow.isShowing())
		{
			ret = false;
		}else
		{
			initArrayWindowLayout(pos, info);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Splits the heroes into the hero at pos, heroes elsewhere in this formation, and heroes not
	 * in it. For example, units [12,0,7] with pos=1 put hero 12 in the upper list, hero 7 in
	 * onlist, and all others in offlist.
	 */
	private void initArrayWindowLayout(int pos,ArrayInfo info)
	{
		ArrayList<HeroInfo> hlist = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getHeroList();
		ArrayList<HeroInfo> offlist = new ArrayList<HeroInfo> ();
		HeroInfo poshero = null;
		ArrayList<HeroInfo> onlist = new ArrayList<HeroInfo> ();
		int imax = hlist.size();
		for(int i = 0 ; i < imax ; i++)
		{
			HeroInfo hinfo = hlist.get(i);
			boolean found = false;
			boolean curpos = false;
			int jmax = info.getUnits().size();
			for(int j = 0; j < jmax; ++j)
			{
				if(hinfo.getHeroID() == Integer.valueOf(info.getUnits().get(j)))
				{
					found = true;
					if(j == (pos - 1))
					{
						curpos = true;
					}
				}
			}
			if(found && curpos)
			{
				poshero = hinfo;
			}else if(found && !curpos)
			{
				onlist.add(hinfo);
			}else if(!found)
			{
				offlist.add(hinfo);
			}
		}
		// Both lists are emptied first, so repeated calls never duplicate rows.
		mArrayOnLayout.removeAllViews();
		mArrayOffLayout.removeAllViews();
		if(poshero != null)
		{
			View v = CreateArrayWindowItemView(poshero,1);
			mArrayOnLayout.addView(v);
		}
		
		imax = offlist.size();
		for(int i = 0 ; i < imax; i ++)
		{
			View v = CreateArrayWindowItemView(offlist.get(i),3);
			mArrayOffLayout.addView(v);
		}
		// onlist rows go into the same lower layout as offlist, after them.
		imax = onlist.size();
		for(int i = 0 ; i < imax; i ++)
		{
			View v = CreateArrayWindowItemView(onlist.get(i),2);
			mArrayOffLayout.addView(v);
		}
	
	}
	
	
	//state 1: down array, 2:switch array, 3:up array
	private View CreateArrayWindowItemView(HeroInfo info,int btnstate)
	{
		// Builds one row. Stats are the DB Hero base plus the HeroInfo extras; for example,
		// leadship 50 plus an extra of 12 shows "62". The button is tagged with the hero id. Its
		// image and listener follow btnstate, and any other value leaves it without a listener.
		View v;
		v = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.lineup_dialog_enum, null);
		Hero hero = DBManager.heroByID(info.getHeroID());
		((ImageView)v.findViewById(R.id.soldier_img)).setImageResource(getHeroImageid(info.getHeroID()));
		
		((TextView)v.findViewById(R.id.soldier_name)).setText(hero.name);
		((TextView)v.findViewById(R.id.show_equip_grade)).setText(
				info.getHeroLevel() + getContext().getString(R.string.units_level));
		((TextView)v.findViewById(R.id.show_tong)).setText("" + (hero.leadship + info.getExtraLeadship()));
		((TextView)v.findViewById(R.id.show_yong)).setText("" + (hero.courage + info.getExtraCourage()));
		((TextView)v.findViewById(R.id.show_zhi)).setText("" + (hero.magic + info.getExtraMagic()));
		((TextView)v.findViewById(R.id.show_branch_army)).setText(DBManager.ArmyById(hero.armyId).name);
		TextView tactics = (TextView)v.findViewById(R.id.show_army_tactics);
		
		// Falls back to CASTLE_TRAIN_NONE when there is no skill or the skill has no name.
		Skill skill = DBManager.skillByID(hero.skillId);
		if( skill != null && skill.name != null){
		tactics.setText(DBManager.skillByID(hero.skillId).name);	
		}else{
			tactics.setText(getContext().getString(R.string.CASTLE_TRAIN_NONE));
		}
		
		
		ImageView btn= (ImageView)v.findViewById(R.id.is_lineup_btn);
		btn.setTag(info.getHeroID());
		if(btnstate == 1)
		{
			btn.setImageResource(R.drawable.dialog_btn_xiazhen);
			btn.setOnClickListener(mHeroRemoveFArrayClickListener);
		}else if(btnstate == 2)
		{
			btn.setImageResource(R.drawable.dialog_btn_huanzhen);
			btn.setOnClickListener(mHeroToArrayClickListener);
		}else if(btnstate == 3)
		{
			btn.setImageResource(R.drawable.dialog_btn_shangzhen);
			btn.setOnClickListener(mHeroToArrayClickListener);
		}
		return v;
	}
	


	
	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch(msg.what)
		{
		// The reply is stored on the parent before getHeroInfoOk, which reads it from there.
		case ConnectionTask.TZGetHeroAndArrayDetailInfoAction:
			((MultipageArmy) getParent()).loadingDataOk();
			((MultipageArmy) getParent()).setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo)msg.obj);
			getHeroInfoOk();
			break;
		case ConnectionTask.TZSetDefaultArrayAction:
			SetDefaultArrayOk((ArrayInfo)msg.obj);
			break;
		case ConnectionTask.TZAddHeroToArrayAction:
			HeroToArrayOk((ArrayInfo)msg.obj);
			break;
		case ConnectionTask.TZRemoveHeroFromArrayAction:
			RemoveHeroFromArrayOk((ArrayInfo)msg.obj);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void UpDateView()
	{
		// Cached data is drawn at once; otherwise it is fetched and drawn when the reply reaches
		// HandleMsgFromServer.
		if(!((MultipageArmy) getParent()).isDataOk())
		{
			getHeroInfo();
		}else
		{
			getHeroInfoOk();
		}
		((MainActivity)getContext()).getGuideManager().closeRangeClickWindowAndNotif();
	}
	
	
	private void getHeroInfo()
	{
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetHeroAndArrayDetailInfoAction,null,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	/**
	 * Parameters go in the order formation id, hero id, 1-based position. The reply arrives as
	 * TZAddHeroToArrayAction.
	 */
	private void HeroToArray(int arrid,int heroid, int pos)
	{
		Vector<Object> par = new Vector<Object>();
		par.add(arrid);
		par.add(heroid);
		par.add(pos);
        ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZAddHeroToArrayAction,par,getHandlerObj(),getContext());
        connectionTask.excute();
	}
	/**
	 * Parameters are formation id then hero id, with no position.
	 */
	private void RemoveHeroFromArray(int arrid,int heroid)
	{
		Vector<Object> par = new Vector<Object>();
		par.add(arrid);
		par.add(heroid);
        ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZRemoveHeroFromArrayAction,par,getHandlerObj(),getContext());
        connectionTask.excute();
	}
	
	/**
	 * The reply is handled by SetDefaultArrayOk.
	 */
	private void SetDefaultArray(int arrid)
	{
		Vector<Object> params = new Vector<Object>();
		params.add(arrid);
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZSetDefaultArrayAction,params,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	/**
	 * The id of the displayed formation, 0 until the first selectArray.
	 */
	private int mNowSelectArray = 0;
	/**
	 * Moves each default formation to index 0 of the parent's shared list in place, so the order
	 * persists. For example, [A, B*, C] at i=1 becomes [B, A, C], and i=2 then checks C. The list
	 * must not be empty, because element 0 is selected afterwards.
	 */
	private void getHeroInfoOk()
	{
		ArrayList<ArrayInfo> arrinfo = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getArrayList();
		initArrayListener();
		int imax = arrinfo.size();
		for ( int i = 0; i < imax; i++)
		{
			if(arrinfo.get(i).isDefault())
			{
				if( i== 0 )
				{
					break;
				}else
				{
					ArrayInfo info = arrinfo.get(i);
					arrinfo.remove(i);
					arrinfo.add(0, info);
				}
			}
		}
		refreshArr(arrinfo);
		selectArray(arrinfo.get(0).getArrayId());
		
		// The set-default click always acts on whichever formation is selected when clicked.
		soldier_add_training_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetDefaultArray(mNowSelectArray);
			}
		});
	}
	/**
	 * The server's copy replaces the old entry but is appended at the end. Slot tags are not
	 * refreshed, and getArrayInfo finds the entry by id. selectArray resets mArrayNowOnShowpos, so
	 * it is restored first; showArrayWindow then sees the same position and refills the open
	 * popup.
	 */
	private void HeroToArrayOk(ArrayInfo info)
	{
		ArrayList<ArrayInfo> arrinfo = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getArrayList();
		int imax = arrinfo.size();
		for ( int i = 0; i < imax; i++)
		{
			if(arrinfo.get(i).getArrayId() == info.getArrayId())
			{
				arrinfo.remove(i);
				arrinfo.add(info);
				break;
			}
		}
		int old_pos = mArrayNowOnShowpos;
		selectArray(mNowSelectArray);
		mArrayNowOnShowpos = old_pos;
		selectPos(old_pos);
	}
	/**
	 * Replaces the entry the same way as HeroToArrayOk, then restores the open position so the
	 * popup is refilled in place.
	 */
	private void RemoveHeroFromArrayOk(ArrayInfo info)
	{
		ArrayList<ArrayInfo> arrinfo = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getArrayList();
		int imax = arrinfo.size();
		for ( int i = 0; i < imax; i++)
		{
			if(arrinfo.get(i).getArrayId() == info.getArrayId())
			{
				arrinfo.remove(i);
				arrinfo.add(info);
				break;
			}
		}
		int old_pos = mArrayNowOnShowpos;
		selectArray(mNowSelectArray);
		mArrayNowOnShowpos = old_pos;
		selectPos(old_pos);
	}
	
	/**
	 * All default flags are cleared first, then the matched array is flagged. When it is not
	 * already first, it is moved to the front, and all slots are redrawn because the order changed.
	 */
	private void SetDefaultArrayOk(ArrayInfo info)
	{
		ArrayList<ArrayInfo> arrinfo = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getArrayList();
		int imax = arrinfo.size();
		
		for ( int i = 0; i < imax ;i++)
		{
			if(arrinfo.get(i).isDefault())
			{
				arrinfo.get(i).setDefault(false);
			}
		}
		imax = arrinfo.size();
		for (int j = 0; j < imax; j++)
		{
			if(arrinfo.get(j).getArrayId() == info.getArrayId())
			{
				arrinfo.get(j).setDefault(true);
				if(j != 0)
				{
					ArrayInfo def = arrinfo.get(j);
					arrinfo.remove(j);
					arrinfo.add(0, def);
				}
				break;
			}
		}
		refreshArr(arrinfo);
		selectArray(arrinfo.get(0).getArrayId());
		// The toast shows the DB Array name for the id the server returned.
		Array arr = DBManager.ArrayById(info.getArrayId());
		ToastManager.showToast(getContext().getString(R.string.array_setdef_successful, arr.name));
	}
	
	/**
	 * Linear search by id that returns the shared object itself, so edits change the parent's
	 * data. Returns null when the id is not found.
	 */
	private ArrayInfo getArrayInfo(int arrid)
	{
		ArrayList<ArrayInfo> arrinfo = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getArrayList();
		int imax = arrinfo.size();
		for ( int i = 0; i < imax; i++)
		{
			if(arrinfo.get(i).getArrayId() == arrid)
			{
				return arrinfo.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Looks up a hero by id in the parent's list and returns null when none matches. It shares its
	 * name with the no-argument request method above.
	 */
	private HeroInfo getHeroInfo(int heroid)
	{
		ArrayList<HeroInfo> list = ((MultipageArmy) getParent()).getHeroAndArrayDetailInfo().getHeroList();
		int imax = list.size();
		for ( int i = 0; i < imax; i++)
		{
			if(list.get(i).getHeroID() == heroid)
			{
				return list.get(i);
			}
		}
		return null;
	}
	
	private int getHeroImageid(int heroid)
	{
		// Resolves the drawable named "wujiang" plus the id in the app's package; Android returns
		// 0 when none exists.
		return mContext.getResources().getIdentifier("wujiang"+ heroid, "drawable", mContext.getPackageName());
	}
}
