/*
 * Hosts the whole game screen after login: a single activity whose content is swapped between the
 * main layout, the menu and the chat room. Page numbers 1 to 4 select the main city, war, region
 * and world views, which are built inside the main layout. For each page, getPageInfo reuses data
 * cached in DataManager. If the data is missing, it starts a ConnectionTask whose reply reaches
 * mhander, is stored by getPageInfoOk and is then shown by showPageView. mNowOnShowPage records
 * the page on screen and stops changePage from rebuilding it. Setting mNowOnShowPage to 0 forces
 * the next changePage call to rebuild.
 */
package com.dravitia.knight.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.Resolution;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZGetSectionInfo;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;
import com.dravitia.knight.ui.view.BaseView;
import com.dravitia.knight.ui.view.CdInfoManager;
import com.dravitia.knight.ui.view.GuideManger;
import com.dravitia.knight.ui.view.Interface.IActivityResultListener;
import com.dravitia.knight.ui.view.Interface.ICdinfoUpdate;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.Interface.INPCSelect;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;
import com.dravitia.knight.ui.view.MainCityView;
import com.dravitia.knight.ui.view.MenuManager;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.NavigationBarView;
import com.dravitia.knight.ui.view.RegionView;
import com.dravitia.knight.ui.view.WarView;
import com.dravitia.knight.ui.view.WorldView;
import com.dravitia.knight.ui.view.chat.ChatRoomView;
import com.dravitia.knight.ui.view.customview.NoticeDialog;
import com.dravitia.knight.ui.view.maincity.CdClearDialog;
import com.ralnevan.android.Ralnevan;
import com.ralnevan.android.notification.AbstractRalnevanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MainActivity extends AbstractRalnevanActivity {
	/**
	 * Ids passed to showDialog and onCreateDialog; both dialogs reuse the exit_app_check layout.
	 */
	private final static int DIALOG_EXIT_CHECK = 0;
	private final static int DIALOG_RESOLUTION = 1;
	public static final String KNIGHT_KEY_RELOGIN = "relogin";

	/**
	 * Handler message code for chat text; it sits in the same switch as the ConnectionTask action
	 * codes.
	 */
	private final static int MSG_NEW_CHATCONTENT = 0;

	/**
	 * Results with this request code go to mIActivityResultListener instead of to the superclass.
	 */
	public final static int PAY_REQUEST_CODE = 0x2;

	private FrameLayout mActivity_container = null;
	private RelativeLayout mMainView = null;
	private MainCityView mainCityView = null;
	private WarView warView = null;
	private RegionView regionView = null;
	private WorldView worldView = null;

	private ChatRoomView chatRoomView;
	/**
	 * Always the same object as one of the four page fields above; releasing a page also nulls all
	 * four of those fields.
	 */
	private BaseView currentView = null;
	private FrameLayout mViewParentLayout = null;
	private NavigationBarView mNavigationBar = null;;
	private CdInfoManager mCdInfoManager = null;
	private MenuManager mMenuManager = null;
	private CdClearDialog mCdClearDialog = null;
	private IActivityResultListener mIActivityResultListener = null;
	/**
	 * Page on screen: 1 is main city, 2 is war, 3 is region, 4 is world, and 0 is none.
	 */
	private int mNowOnShowPage = 0;
	private GuideManger mGuideManger = null;
	private RalnevanLogin ralnevanLogin = new RalnevanLogin();

	@Override
	public void setContentView(View view) {
		// Swaps only the children of the container inflated in onCreate, so the activity_container
		// layout stays as the window content. For that reason onCreate sets that layout with
		// super.setContentView.
		mActivity_container.removeAllViews();
		mActivity_container.addView(view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	 @Override
	    protected void onNewIntent(Intent intent) {

	        // A relogin intent resets the session in place instead of starting a new activity.
	        boolean isrelogin = intent.getBooleanExtra(KNIGHT_KEY_RELOGIN, false);
	        if (!isrelogin) {
	            super.onNewIntent(intent);
	        } else {

				/*游戏第一次见面数据清空*/
				DataManager.setLevyCdInfo(null);
				// Nulling the cached page data makes getPageInfo fetch each page again from the
				// server.
				DataManager.setWorldMapInfo(null);
				DataManager.setSectionInfo(null);
				DataManager.setForceDetailInfos(new HashMap<>(new HashMap<>()));
				DataManager.setForceDetailInfo(null);

				if(mMenuManager!=null&&mMenuManager.isMenuOnShown()){
					// Setting this to 0 first keeps changePage(1) from returning early when page 1
					// is already recorded.
					mNowOnShowPage =0 ;
					changePage(1);
					mMenuManager.release();
				}
				ReturnToMainView();
				if(chatRoomView!=null){
					chatRoomView.release();
					chatRoomView=null;
				}
				mNavigationBar.clearData();
				if(currentView!=null){


					currentView.release();


					worldView = null;
					warView = null;
					mainCityView = null;
					regionView = null;
				}
				// Reset again so that changePage inside processUserLogin rebuilds the page even if
				// it equals the old one.
				mNowOnShowPage = 0;
				processUserLogin();
	        }
	    }
	/**
	 * Built while the activity is constructed on the main thread, so every message here, including
	 * chat text posted from other threads, is handled on the UI thread.
	 */
	private Handler mhander = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// For server replies, msg.what is the ConnectionTask action code and msg.obj is the
			// parsed model, which getPageInfoOk casts to the type for that page.
			int type = msg.what;
			switch (type) {
			case ConnectionTask.TZGetGameMainInfoAction:
				//侧城界面
				getPageInfoOk(1,msg.obj);

				break;
			case ConnectionTask.TZGetForceDetailInfoAction:
				//战斗界面
				getPageInfoOk(2,msg.obj);

				break;
			case ConnectionTask.TZGetSectionInfoAction:
				//region界面
				getPageInfoOk(3,msg.obj);
				break;
			case ConnectionTask.TZGetWorldInfoAction:
				//world界面
				getPageInfoOk(4,msg.obj);
				break;
			case MSG_NEW_CHATCONTENT:
				if (mainCityView != null) mainCityView.newChatContent((SpannableStringBuilder)msg.obj);
				break;
			default:
				break;
			}

		};
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT_CHECK:
			LayoutInflater factory01 = LayoutInflater.from(this);
			final View textEntryView01 = factory01.inflate(R.layout.exit_app_check, null);

			dialog = new AlertDialog.Builder(MainActivity.this)
				.setIcon(R.drawable.knight_icon)
				.setTitle(R.string.exit_notic)
				.setView(textEntryView01)
				.setPositiveButton(R.string.text_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Confirming exit kills the process at once, so finish() only matters
							// if the kill has not yet taken effect.
							android.os.Process
									.killProcess(android.os.Process.myPid());
							finish();
						}
					}).setNegativeButton(R.string.text_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dismissDialog(DIALOG_EXIT_CHECK);
						}
					}).create();
			break;

		case DIALOG_RESOLUTION:
			factory01 = LayoutInflater.from(this);
			final View textEntryView02 = factory01.inflate(R.layout.exit_app_check, null);

			dialog = new AlertDialog.Builder(MainActivity.this)
				.setIcon(R.drawable.knight_icon)
				.setTitle(R.string.screen_resolution_notice)
				.setView(textEntryView02)
				.setPositiveButton(R.string.text_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The warning shown on a small screen: confirming quits the game, and
							// cancelling lets it continue at that size.
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					}).setNegativeButton(R.string.text_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dismissDialog(DIALOG_RESOLUTION);
						}
					}).create();
			break;
		}

		return dialog;
	}
	 @Override
	    protected void onRestart() {
	        super.onRestart();
	        ralnevanLogin.onRestart();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        ralnevanLogin.onResume(this);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        ralnevanLogin.onPause();
	    }

	@Override
	public void onBackPressed() {
		showDialog(DIALOG_EXIT_CHECK);
	}

	@Override
	public void onDestroy() {
		mainCityView=null;
		warView=null;
		regionView =null;
		worldView=null;
		currentView=null;
		mViewParentLayout=null;
		mNavigationBar=null;
		chatRoomView=null;




		super.onDestroy();
		ralnevanLogin.onDestroy();
		// The process is killed after Ralnevan cleanup, so no static state such as DataManager
		// survives to the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only one listener is kept; a later SetActivityResultListener call replaces the earlier
		// one.
		if(requestCode==PAY_REQUEST_CODE){
			if(mIActivityResultListener!=null) mIActivityResultListener.onActivityResult(requestCode, resultCode, data);
		}
		else
			super.onActivityResult(requestCode, resultCode, data);

	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the resource class by its fully qualified name string.
		Ralnevan.registerRalnevanResource(this, "cn.ralnevan.g13000145.R");
		// Must run before the lookup below, because the overridden setContentView depends on
		// mActivity_container.
		super.setContentView(R.layout.activity_container);
		mActivity_container = (FrameLayout) findViewById(R.id.activity_container);
		// Publishes this activity and context through static fields that other classes read.
		KnightConst.mainActivity = this;

		ToastManager.context = this;
		// When the login has already succeeded, the game screen is built right away. Otherwise
		// Ralnevan login runs first.
		if (ralnevanLogin.isRalnevanLoginOk) {
			initMainView();
			processUserLogin();
		} else {
			ralnevanLogin.onCreate(this);
		}
	}

	private void processUserLogin() {
		// Resolution must be measured first, because the check below reads the static screen sizes
		// it stores.
		getResolution();
		checkScreenResolutionForGame();

		// Set again because a relogin through onNewIntent reaches this method without passing
		// through onCreate.
		KnightConst.mainActivity = this;
		ToastManager.context = this;

		/*加载新手引导*/
		if(isFirstEnterGame()){
			// New players still in the early guide steps open on the war page (2) instead of the
			// main city (1).
			changePage(2);
		}else {
			changePage(1);
		}

		// Requires the main game info to be cached already; the method dereferences it without a
		// null check.
		updateCdInfoToNav(DataManager.getGameMainInfo());
		// 更新NavigationBarView的用户角色信息
		getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());

		// 连接聊天室
		initChatModel();
		// The notice dialog is shown only when at least one notice is cached.
		if(DataManager.getNotices()!=null&&DataManager.getNotices().size()>0){
			NoticeDialog nd = new NoticeDialog(this);
			nd.show();
		}
		refreshUI();
	}

	private void getResolution(){
		Resolution resolution = new Resolution(this);
		resolution.setResolution();
	}

	private void checkScreenResolutionForGame(){
		// In landscape terms, 800x480 passes, and 640x480 or 854x400 brings up the warning dialog.
		if(Resolution.getScreenHeight() < 480  || Resolution.getScreenWidth() < 800 ){
			showDialog(DIALOG_RESOLUTION);
		}

	}

	private void initMainView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMainView = (RelativeLayout) inflater.inflate(R.layout.main, null);
		setContentView(mMainView);
		mViewParentLayout = (FrameLayout) findViewById(R.id.main_viewparentlayout);
		mMenuManager = new MenuManager(this, new MultipageMenuView.IcloseListener() {

			// Opening the menu releases the current page view, so the page must be rebuilt when
			// the menu closes.
			@Override
			public void onshow() {
				if(currentView!=null){
					currentView.release();
					currentView=null;
					worldView = null;
					warView = null;
					mainCityView = null;
					regionView = null;
				}

			}
			@Override
			public void colse() {
				// The page is remembered, and then 0 is recorded so that changePage does not
				// return early and rebuilds that same page.
				int old = mNowOnShowPage;
				mNowOnShowPage = 0;
				changePage(old);
				// Posted to the handler so the menu is released and the main layout restored after
				// this close callback has returned.
				mhander.post(new Runnable() {

					@Override
					public void run() {
						mMenuManager.release();
						setContentView(mMainView);
						refreshUI();
					}
				});
			}
		});

		mNavigationBar = new NavigationBarView(this, mMenuManager);
		mCdInfoManager = new CdInfoManager(this);
		// Constructed with whatever force detail data is cached at this point, which may be null.
		mGuideManger = new GuideManger(this,DataManager.getForceDetailInfo());
	}

	/**
	 * Does nothing if toPage is already on screen. Otherwise the page may appear at once from
	 * cached data, or later after a server reply.
	 */
	public void changePage(int toPage) {
		if (mNowOnShowPage == toPage) {
			return;
		}
		getPageInfo(toPage);
	}

	/**
	 * Unlike showPageView, builds the region view straight from the given region and section ids,
	 * without fetching or caching section data. It does nothing while the region page is already
	 * shown.
	 */
	public void changeToRegionPage(int toPage, int regionId,int sectionId) {
		if (mNowOnShowPage == 3) {
			return;
		}else{
			if(currentView!=null){
				currentView.release();
				worldView = null;
				warView = null;
				mainCityView = null;
				regionView = null;
			}
			regionView = new RegionView(this, R.layout.region_layout,regionId,sectionId,mMenuManager);
			currentView = regionView;
			// The CdInfoManager index is the page id minus one, so index 2 is the region page.
			mCdInfoManager.ChangePage(2);
			currentView.UpDateView();

			mViewParentLayout.removeAllViews();
			mViewParentLayout.addView(currentView.getView());
			mNowOnShowPage = 3;
			refreshUI();
		}

	}

	public int getToPage() {
		return mNowOnShowPage;
	}

	/**
	 * Puts back whatever was on screen under chat or another full-screen view: the menu if it is
	 * open, otherwise the main layout with the current page refreshed.
	 */
	public void ReturnToMainView(){

		if(mMenuManager.isMenuOnShown()){
			setContentView(mMenuManager.getView());
			ScreenAdaptation.Adaptation(this, mMenuManager.getView());
		}else{
			// Tags the war view's frame layout with the war_unit_update key before its UpDateView
			// call.
			if(currentView instanceof WarView)((WarView)currentView).getFrameLayout().setTag(R.string.war_unit_update, "war_unit_update");
			setContentView(mMainView);
			// Requires a page to have been shown before, because currentView is dereferenced
			// without a check.
			currentView.UpDateView();
			refreshUI();
		}




	}



	public IRoleInfoUpdate getRoleInforUpdater(){
		return mNavigationBar;
	}

	public ICdinfoUpdate getCdInfoUpdater(){
		return mCdInfoManager;
	}

	public IMenuManager getMenumanager(){
		return mMenuManager;
	}
	public void showChatView(){
		// Created lazily here, but initChatModel always replaces the instance with a new one.
		if(chatRoomView==null){
			chatRoomView =new ChatRoomView(this);
		}

		chatRoomView.UpDateView();
		setContentView(chatRoomView.getView());
		ScreenAdaptation.Adaptation(this, chatRoomView.getView());
	}

	public void initChatModel(){
		chatRoomView =new ChatRoomView(this);

	}

	public void chatNotice(SpannableStringBuilder text){
		Message msg = mhander.obtainMessage(MSG_NEW_CHATCONTENT);
		msg.obj = text;
		mhander.sendMessage(msg);


	}

	public ChatRoomView getChatRoom(){
		return chatRoomView;

	}

	/**
	 * The three dialog helpers share a single CdClearDialog, created the first time any of them is
	 * called.
	 */
	public void ShowClearCdDialog(int cdtype,long time){
		if(mCdClearDialog==null)mCdClearDialog = new CdClearDialog(this,getCdInfoUpdater(),getRoleInforUpdater(),mMenuManager);
		mCdClearDialog.showClearCd(cdtype,time);
	}

	public void ShowClearCdDialog(int cdtype,long time,CdClearDialog.ClearCdOkListener l){
		if(mCdClearDialog==null)mCdClearDialog = new CdClearDialog(this,getCdInfoUpdater(),getRoleInforUpdater(),mMenuManager);
		mCdClearDialog.showClearCd(cdtype,time,l);
	}

	public void removeClearOkListener(CdClearDialog.ClearCdOkListener l){
		//移除监听
		if(mCdClearDialog!=null)mCdClearDialog.removeCdTypeAndListener(l);
	}

	public void showCostCheck(String title,String text,View.OnClickListener confirml){
		if(mCdClearDialog==null)mCdClearDialog = new CdClearDialog(this,getCdInfoUpdater(),getRoleInforUpdater(),mMenuManager);
		mCdClearDialog.showCostCheck(title,text,confirml);
	}


	public void SetActivityResultListener(IActivityResultListener l){
		mIActivityResultListener = l;
	}

	private void getPageInfo(int pageid) {
		ConnectionTask connectionTask = null;
		switch (pageid) {
		case 1:
			if (DataManager.getGameMainInfo() == null) {
				connectionTask = new ConnectionTask(
						ConnectionTask.TZGetGameMainInfoAction, null, mhander,
						this);
				connectionTask.excute();
				return;
			}
			break;
		case 2:
			if (DataManager.getForceDetailInfo() == null) {
				ArrayList<String> forces = TZGetGameMainInfo.getInstance()
						.getForceList();
				int temp = 0;
				for (int i = 0; i < forces.size(); i++) {
					int fId = Integer.valueOf(forces.get(i));
					if (fId > temp)
						temp = fId;
				}
				Vector<Object> params = new Vector<Object>();
				params.add(temp);
				connectionTask = new ConnectionTask(
						ConnectionTask.TZGetForceDetailInfoAction, params,
						mhander, this);
				connectionTask.excute();
				return;
			}
			break;
		case 3:
			if (DataManager.getSectionInfo() == null){
				int regionId = DataManager.getLocationInfo().getRegionID();
				int sectionId = DataManager.getLocationInfo().getSectionID();
				Vector<Object> emptyParam = new Vector<Object>();
				Vector<Object> params = new Vector<Object>();
				// Section id is added before region id; the request expects its parameters in that
				// order.
				params.add(sectionId);
				params.add(regionId);
				connectionTask = new ConnectionTask(ConnectionTask.TZGetSectionInfoAction,
        params,mhander,this);
				connectionTask.excute();
				// The return skips showPageView; the page is shown later, when the handler passes
				// the reply to getPageInfoOk.
				return;
			}
			break;
		case 4:
			if (DataManager.getWorldMapInfo() == null){
				connectionTask = new ConnectionTask(
						ConnectionTask.TZGetWorldInfoAction, null,
						mhander, this);
				connectionTask.excute();
				return;
			}
			break;
		}
		showPageView(pageid);
	}

	private void getPageInfoOk(int pageid, Object data) {
		switch (pageid) {
		case 1:
			// Caches the reply so later visits to this page skip the network call.
			DataManager.setGameMainInfo((TZGetGameMainInfo)data);
			break;
		case 2:
			DataManager.setForceDetailInfo((TZForceDetailInfo)data);
			break;
		case 3:
			DataManager.setSectionInfo((TZGetSectionInfo)data);
			break;
		case 4:
			DataManager.setWorldMapInfo((TZWorldMapInfo)data);
			break;
		}
		showPageView(pageid);
	}

	/**
	 * pageid must be 1 to 4. The previous page view is released before the new one is created, and
	 * the new view is updated before being attached in place of the old one.
	 */
	public void showPageView(int pageid) {
		if(currentView!=null){

			currentView.release();


			worldView = null;
			warView = null;
			mainCityView = null;
			regionView = null;
			System.gc();
		}

		switch (pageid) {
		case 1:
			mainCityView = new MainCityView(this, mMenuManager);
			currentView = mainCityView;
			// The CdInfoManager index is the page id minus one.
			mCdInfoManager.ChangePage(0);
			break;
		case 2:
			warView = new WarView(this, R.layout.war_layout);

			currentView = warView;

			mCdInfoManager.ChangePage(1);

			break;
		case 3:
			regionView = new RegionView(this, R.layout.region_layout,DataManager.getLocationInfo().getRegionID(),DataManager.getLocationInfo().getSectionID(),mMenuManager);
			currentView = regionView;
			mCdInfoManager.ChangePage(2);
			break;
		case 4:
			worldView = new WorldView(this, R.layout.world_layout);
			currentView = worldView;
			mCdInfoManager.ChangePage(3);
			break;
		}
		currentView.UpDateView();

		mViewParentLayout.removeAllViews();
		mViewParentLayout.addView(currentView.getView());
		// Recorded only once the view is attached, so changePage compares against the page really
		// shown.
		mNowOnShowPage = pageid;
		refreshUI();
	}

	private void updateCdInfoToNav(TZGetGameMainInfo info){
		// The arrays hold the three fixed cooldowns followed by one slot per build queue. For
		// example, a build limit of 2 gives 5 slots with types {1,2,4,11,12}.
		BaseModel.BuildCDInfo bcd = info.getBuildCDInfo();

		int cnt = bcd.getBuildLimit();
		cnt += 3;
		int[] cdtype = new int [cnt];
		long[] time = new long[cnt];

		cdtype[0]=1;
		cdtype[1]=2;
		cdtype[2]=4;

		time[0]=info.getRoleInfo().getCommandCD();
		time[1]=info.getCdInfo().getLevyCD();
		time[2]=info.getCdInfo().getTechCD();

		int imax =bcd.getBuildLimit();
		// Build queue i gets type i+11; the builds list must have at least buildLimit entries.
		for(int i =0;i<imax;i++){
			cdtype[i+3]=i+11;
			time[i+3]=bcd.getBuilds().get(i);
		}

		// Training cooldown is sent separately with type 3, together with its count and limit.
		mCdInfoManager.updateTrainCdinfo(3, info.getCdInfo().getTrainCD(),info.getCdInfo().getTrainCount(),info.getCdInfo().getTrainLimit());
		mCdInfoManager.cdInfoUpdate(cdtype, time);
		mCdInfoManager.checkVipInfo(info.getRoleInfo().getVipLevel(), info.getBuildCDInfo().getBuildLimit());


	}



	public IGuideManger getGuideManager(){return mGuideManger;}
	public INPCSelect getNpcSelector(){
		// Null unless the war page is the current page.
		return warView;}
	/*对新手引导的处理*/
	private boolean isFirstEnterGame(){
		// Only players at level 9 or below are checked. If guide step 5 is not done, step 4 is
		// restarted if it is current, and the result is true. If step 5 is done but step 6 is not,
		// step 6 starts and the result is false.
		if(DataManager.getRoleInfo().getLevel()<=9){
		getRoleInforUpdater().roleGuideStep(mGuideManger.getNowStep());
		if(!mGuideManger.isStepDone(5)){
			if(mGuideManger.getNowStep()==4){
				getGuideManager().guidestartStep(mGuideManger.getNowStep());
			}
			return true;
		}else if(mGuideManger.isStepDone(5)){
			if(!mGuideManger.isStepDone(6)){
				getGuideManager().guidestartStep(6);
			}
		}

		}
		return false;
	}

	public MainCityView getMainCityView(){
        // Null unless the main city page is the current page.
        return mainCityView;
    }

	public void refreshUI() {
		// Adapts the layout only when a view with id main_parent is in the current content.
		if (findViewById(R.id.main_parent) != null){
			ScreenAdaptation.Adaptation(this, R.id.main_parent);}
	}


}
