/*
 * Holds a set of BaseMenuView pages behind a row of radio buttons, one button per page. Pages are
 * registered with addPage or insertPage. commit then builds the buttons, using page ids as button
 * ids, and installs a check listener. setCurrentPage checks a button, so that listener calls
 * showPageView to swap the page into the frame, which means commit must run first. Closing goes
 * through the current page's closeSubWindowok before the IcloseListener hears colse.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.ArrayList;

public class MultipageMenuView {
	static public interface IcloseListener{
		public void colse();
		public void onshow();
	}
	
	
	/**
	 * One registered page: its view, its label, the id used as its radio button id, and the button
	 * drawable.
	 */
	protected class PageView{
		BaseMenuView mView = null;
		String mPageName = "";
		int mPageid = 0;
		int mDrawable_resid = 0;
	}

	protected RelativeLayout mRootRelativeLayout = null;
	protected RadioGroup mRadioGroup = null;
	protected FrameLayout mPageViewLayout = null;
	
	protected Context mContext = null;
	protected LayoutInflater mInflater = null;
	private int mMenuid = 0;
	
	
	protected BaseMenuView mCurrentMenuView = null;

	protected ArrayList<PageView> mPageViewList = null;
	protected int mNowPage = 0;
	private Bundle mData = null;
	protected IcloseListener mIcloseListener = null;

	  
	public MultipageMenuView(Context aContext,int menuid) {
		mContext = aContext;
		mMenuid = menuid;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mRootRelativeLayout = (RelativeLayout) mInflater.inflate(
				R.layout.multipage_menubase, null);
		mRadioGroup = (RadioGroup) mRootRelativeLayout
				.findViewById(R.id.multipage_menubase_radiogroup);
		mPageViewLayout = (FrameLayout) mRootRelativeLayout
				.findViewById(R.id.multipage_menubase_viewparentlayout);

		Button aCloseButton = (Button) mRootRelativeLayout
				.findViewById(R.id.multipage_menubase_close);
		aCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing is refused while the current page reports it cannot close, and with no
				// page shown nothing happens. The check listener is removed before clearCheck so
				// that clearing does not try to show a page.
				if (mCurrentMenuView != null
						&& mCurrentMenuView.closeSubWindowok()) {
					if(mIcloseListener!=null)
						mIcloseListener.colse();
					mRadioGroup.setOnCheckedChangeListener(null);
					mRadioGroup.clearCheck();
				}
			}
		});

		mPageViewList = new ArrayList<PageView>();
	}
	
	public View getView(){
		return mRootRelativeLayout;
	}

	public void release(){
		// Each page view is released and the list dropped; after this insertPage and removePage
		// return early, while commit, refreshMultipage and setCurrentPage expect a non-null list.
		while(mPageViewList.size()!=0){
			mPageViewList.get(0).mView.release();
			mPageViewList.get(0).mView = null;
			mPageViewList.remove(0);
		}
		mContext = null;
		mInflater = null;
		mCurrentMenuView = null;
		mPageViewList = null;
		setIcloseListener(null);
		System.gc();
	}
	
	public boolean closeSubWindowok(){
		if(mCurrentMenuView!=null)
			return mCurrentMenuView.closeSubWindowok();
		return true;
	}
	/**
	 * 将某页加入进入，pagename主要用于标示
	 * @param radiobtn_drawable_resid radio button drawable resource id
	 **/
	public void addPage(String pagename, int radiobtn_drawable_resid,
			BaseMenuView aView, int pageid){
		PageView page = new PageView();
		page.mView = aView;
		page.mPageid = pageid;
		page.mPageName = pagename;
		page.mDrawable_resid = radiobtn_drawable_resid;
		mPageViewList.add(page);
	}
	
	/**
	 * 指定位置插入一页
	 * @param index index from 1
	 * @param refresh if refresh current view
	 **/
	public void insertPage(String pagename, int radiobtn_drawable_resid,
			BaseMenuView aView, int pageid, int index, boolean refresh){
		if(mPageViewList==null)
			return;
		PageView page = new PageView();
		page.mView = aView;
		page.mPageid = pageid;
		page.mPageName = pagename;
		page.mDrawable_resid = radiobtn_drawable_resid;
		// With three pages: index 2 inserts at position 2, index 3 or more appends, and 0 or a
		// negative index also appends.
		if(index>mPageViewList.size()){
			mPageViewList.add(page);
		}
		else if(index>0&&index<mPageViewList.size()){
			mPageViewList.add(index, page);
		}
		else
			mPageViewList.add(page);
		
		if(refresh){
			// Buttons are cleared first because commit adds a button for every page without
			// removing old ones.
			mRadioGroup.removeAllViews();
			commit();
			setCurrentPage(pageid);
		}
	}
	
	public void removePage(BaseMenuView subpage, int pageid, boolean refresh){
		if(mPageViewList==null||mPageViewList.size()==0)
			return;
		boolean removeok = false;
		for(int i=0,imax=mPageViewList.size();i<imax;i++){
			// The first page matching by view reference or by page id is removed; the loop stops
			// there because removal shifts later indexes.
			if(mPageViewList.get(i).mView==subpage||mPageViewList.get(i).mPageid==pageid){
				mPageViewList.remove(i);
				removeok = true;
				break;
			}
		}	
		
		if(refresh&&removeok&&mPageViewList.size()!=0){
			mRadioGroup.removeAllViews();
			commit();
			setCurrentPage(0);
		}
	}

	public void refreshMultipage(){
		if(mPageViewList.size()!=0){
			// Unhooked before clearCheck so clearing does not reach showPageView; commit installs
			// the listener again.
			mRadioGroup.setOnCheckedChangeListener(null);
			mRadioGroup.clearCheck();
			mRadioGroup.removeAllViews();
			commit();
			setCurrentPage(0);
		}
	}
	
	/**
	 * initlial pageview
	 **/
	public void commit(){
		// All buttons share one size, 102 by 38 in adapted pixels, with a 2 pixel gap on the
		// right.
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				ScreenAdaptation
						.getloacHorizontalpx(102), ScreenAdaptation
						.getloacVerticalpx(38));
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 2;
		layoutParams.topMargin = 0;
		layoutParams.bottomMargin = 0;
		
		for(int i=0,imax=mPageViewList.size();i<imax;i++){
			PageView page = mPageViewList.get(i);
			RadioButton aRadioButton = new RadioButton(mContext);
			aRadioButton.setButtonDrawable(page.mDrawable_resid);
			aRadioButton.setId(page.mPageid);
			aRadioButton.setTag(R.string.shepei_no,"no");
			mRadioGroup.addView(aRadioButton, layoutParams);
		}
		

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPageView(group.getCheckedRadioButtonId());
			}
		});
		ScreenAdaptation.Adaptation((MainActivity) mContext, mRadioGroup);		
	}
	

	protected boolean showPageView(int pageid){
		
		// Reselecting the shown page does nothing, except id 0, which is also mNowPage's starting
		// value. An id with no page, such as -1 after clearCheck, returns false and leaves the
		// view as it was.
		if(pageid==getCurrentPageId()&&pageid!=0)
			return true;
		for(int i=0,imax=mPageViewList.size();i<imax;i++){
			if(pageid==mPageViewList.get(i).mPageid){//hit the page
				//switch pageview
				mPageViewLayout.removeAllViews();
				// The old page gets onMenuHide before it is replaced, and the new one is refreshed
				// with UpDateView each time it is shown.
				hideCurrentMenuView();
				mCurrentMenuView = mPageViewList.get(i).mView;
				mPageViewLayout.addView(mCurrentMenuView.getView());
				mCurrentMenuView.UpDateView();
				mNowPage = pageid;
				ScreenAdaptation.Adaptation((MainActivity) mContext,
						mPageViewLayout);
				return true;
			}
		}
		return false;
	}
	
	private void hideCurrentMenuView(){
		if(mCurrentMenuView!=null)
			mCurrentMenuView.onMenuHide();
	}
	
	public int getMenuId() {
		return mMenuid;
	}

	public void setCurrentPage(int pageid) {
		// 0 stands for the first page: with pages 11 and 12, setCurrentPage(0) checks button 11,
		// and the radio listener then shows that page.
		if(pageid==0&&mPageViewList.size()!=0)
			pageid=mPageViewList.get(0).mPageid;
		mRadioGroup.check(pageid);
	}
	
	public int getCurrentPageId() {
		return mNowPage;
	}

	public void setIcloseListener(IcloseListener mIcloseListener) {
		this.mIcloseListener = mIcloseListener;
	}

	public Bundle getData() {
		return mData;
	}

	public void setData(Bundle mData) {
		this.mData = mData;
	}
	
}
