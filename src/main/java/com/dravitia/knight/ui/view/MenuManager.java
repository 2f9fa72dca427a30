/*
 * Shows one multipage menu at a time inside a tab bar layout and makes that layout the activity's
 * content view. showMenu checks the menu id and raises the shown callback. It then has createMenu
 * release the previous MultipageMenuView, build a new one through MenuCreator and mirror its id on
 * the tab bar. Last, showCurrentPage selects a page and swaps the menu's view in. Tapping a tab
 * re-enters showMenu through the check listener, and the wrapped close listener keeps mIsOnShow in
 * step.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.MultipageMenuView.IcloseListener;

public class MenuManager implements IMenuManager {
	//需要显示的来自独立tab的菜单
	static private int Menu_View_MAINTAIN_TECH = 7;
	static private int Menu_View_OPTION = 2;//seperate
	
	static private int Menu_View_TITLE = 3;//seperate
	static private int Menu_View_BACKPACK = 4;//seperate

	// Root MenuView
	private RelativeLayout mRootRelativeLayout = null;
	private FrameLayout mParentFrameLayout = null;
	private RadioGroup mRadioGroup = null;
	private MainActivity mMainActivity = null;
	
	/**
	 * Ids given to the five tab buttons in initMenuManger, in child order; a menu id found here
	 * gets its tab checked, and any other id clears the tab bar.
	 */
	static private int[] Menu_arr_intab = {7,2,3,4,5};
	
	private IcloseListener listener = null;
	
	/**
	 * current MultipageMenuView
	 **/
	private MultipageMenuView mCurrentMultipage = null;

	/**
	 * Wraps the caller's listener: colse clears the shown flag, forwards the call and closes the
	 * guide window; onshow forwards only when the menu was hidden, so switching tabs while open
	 * does not repeat it.
	 */
	private IcloseListener mListener = new IcloseListener(){

		public void colse() {
			mIsOnShow = false;
			if(listener!=null){
				listener.colse();
			}
			mMainActivity.getGuideManager().closeRangeClickWindowAndNotif();

		}
		public void onshow() {
			if(listener!=null){
				if(!mIsOnShow){
					listener.onshow();
				}
			}
			mIsOnShow = true;
		}
		
	};
	
	private boolean mIsOnShow = false; 
	
	
	/**
	 * Radio group check listener
	 **/
	private OnCheckedChangeListener mCheckChangeListener = new OnCheckedChangeListener() {
		
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int pageId = 0;
			// The backpack tab opens page 43; every other tab passes 0, which setCurrentPage turns
			// into the menu's first page.
			if(group.getCheckedRadioButtonId()==Menu_View_BACKPACK){
				pageId = 43;
			} 
			showMenu(group.getCheckedRadioButtonId(),  pageId );
		}
	};

	@Override
	public void showMenu(int menuid, int pageid) {
		// Only ids 0 to 8 are shown; anything else is ignored before any state changes.
		if(menuid<=-1 || menuid >=9)
			return;
		mListener.onshow();
		createMenu(menuid);
		showCurrentPage(pageid);		
	}

	@Override
	public void showMenu(int menuid, int pageid, Bundle data) {
		if(menuid<=-1 || menuid >=9)
			return;
		mListener.onshow();
		createMenu(menuid);
		// Data is set after the new menu is built and before a page is chosen, so it is already in
		// place when the page is selected.
		if(mCurrentMultipage!=null)
			mCurrentMultipage.setData(data);
		showCurrentPage(pageid);			
	}

	public MenuManager(MainActivity aMainActivity, IcloseListener l) {
		mMainActivity = aMainActivity;
		listener = l;
		initMenuManger();
	}
	
	public void initMenuManger(){
		mRootRelativeLayout = (RelativeLayout) ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.menutab, null);
		mParentFrameLayout = (FrameLayout) mRootRelativeLayout.findViewById(R.id.menutab_viewparentlayout);
		mRadioGroup = (RadioGroup) mRootRelativeLayout.findViewById(R.id.menutab_radiogroup);
		enableCheckListener();
		
		// Ids are replaced so that RadioGroup.check with a menu id selects the matching tab; the
		// layout needs at least five children here.
		mRadioGroup.getChildAt(0).setId(Menu_View_MAINTAIN_TECH);
		mRadioGroup.getChildAt(1).setId(Menu_View_OPTION);
		mRadioGroup.getChildAt(2).setId(Menu_View_TITLE);
		
		mRadioGroup.getChildAt(3).setId(Menu_View_BACKPACK);
		mRadioGroup.getChildAt(4).setId(5);
	}
	
	public void release() {
		if(mParentFrameLayout!=null)
			mParentFrameLayout.removeAllViews();
		if(mCurrentMultipage!=null)
			mCurrentMultipage.release();
		mCurrentMultipage = null;
		mIsOnShow = false;
		System.gc();
	}
	

	public boolean isMenuOnShown(){
		return mIsOnShow;
	}
	
	
	public View getView() {
		return mRootRelativeLayout;
	}
	
	private void disableCheckListener() {
		mRadioGroup.setOnCheckedChangeListener(null);
	}

	private void enableCheckListener() {
		mRadioGroup.setOnCheckedChangeListener(mCheckChangeListener);
	}

	private boolean IsMenuExistInRadioGroup(int menuid){
		int imax = Menu_arr_intab.length;
		for(int i=0;i<imax;i++){
			if(Menu_arr_intab[i]==menuid)
				return true;
		}
		return false;
	}
	
	private void createMenu(int menuid) {
		// release previous MultipageMenuView
		if (mCurrentMultipage != null)
			mCurrentMultipage.closeSubWindowok();
		if (mCurrentMultipage != null)
			mCurrentMultipage.release();
		
		mCurrentMultipage = MenuCreator.CreateMenu(mMainActivity, menuid);
		mCurrentMultipage.setIcloseListener(mListener);
		// check menu without triggering the listener

		disableCheckListener();
		
		if(IsMenuExistInRadioGroup(menuid))
			mRadioGroup.check(menuid);
		else
			mRadioGroup.clearCheck();
		
		enableCheckListener();
	}

	private void showCurrentPage(int pageid){
		mCurrentMultipage.setCurrentPage(pageid);
		mParentFrameLayout.removeAllViews();
		mParentFrameLayout.addView(mCurrentMultipage.getView());

		// The root layout is set as content on every call, replacing whatever the activity showed
		// before.
		mMainActivity.setContentView(mRootRelativeLayout);
		ScreenAdaptation.Adaptation(mMainActivity, mRootRelativeLayout);		
	}
}
