/*
 * Shows the main city map and a two-line chat preview. UpDateView renders the main info cached in
 * DataManager, or requests it with a ConnectionTask whose reply arrives in HandleMsgFromServer.
 * Rendering rebuilds one BuildingView per entry in DataManager's building list, placed by scaled
 * plist coordinates, and then adds a fixed arena image. A building click opens a shared
 * BuildingDialog. Its update callback writes the server result back into DataManager, then
 * refreshes that building's label, or rebuilds the whole map when the building count has grown.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZBuildingAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Util.PlistParse;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.ICdinfoUpdate;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;
import com.dravitia.knight.ui.view.maincity.BuildingDialog;
import com.dravitia.knight.ui.view.maincity.BuildingView;
import com.dravitia.knight.ui.view.maincity.BuildingViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 主城界面
 */
public class MainCityView extends BaseView{
	
	
	/**
	 * Multiplier applied to the plist building coordinates and to the arena image's top margin;
	 * for example pos_x 200 becomes (int)(200*1.3125)=262, the cast truncating 262.5.
	 */
	private static final float ImageSacle=1.3125f;
	/**
	 * Most recent chat line, shown in the lower text view; newChatContent moves it to the upper
	 * line on the next call, and UpDateView seeds the chat area from the chat room only while this
	 * is still null.
	 */
	private SpannableStringBuilder mLastChatContent = null;
	private IMenuManager mMenuManager = null;
	private IRoleInfoUpdate mRoleInfoUpdate = null;
	private ICdinfoUpdate mCdinfoUpdater = null;
	private FrameLayout mMapLayout = null;
	
	private LinearLayout maincity_chat = null;
	private TextView maincity_chat_line01 = null;
	private TextView maincity_chat_line02 = null;

	private int bImgId;
	private BuildingViewManager mBuildingViewManager= new BuildingViewManager();
	/**
	 * Building count at the last initBuilding; the dialog's update callback rebuilds the whole map
	 * only when the server's list grows past it.
	 */
	private int mBuildingNum=0;
	/**
	 * Created on the first building click and reused for later clicks, so its update listener is
	 * registered once.
	 */
	private BuildingDialog mBuildingDilaog = null;
	public MainCityView(Context aContext, IMenuManager menumanager) {
		super(aContext, R.layout.maincity_layout);
		mMenuManager = menumanager;
		mRoleInfoUpdate = ((MainActivity)aContext).getRoleInforUpdater();
		
		mCdinfoUpdater = ((MainActivity)aContext).getCdInfoUpdater();
		initView();
	}

	@Override
	public void UpDateView() {
		// Cached info is rendered directly; otherwise the reply comes back through
		// HandleMsgFromServer, and only that reply path also pushes cooldowns to the navigation
		// updater.
		if(DataManager.getGameMainInfo()==null){
			getGameInfo();
		}else{
			getGameInfoOk(DataManager.getGameMainInfo());
		}
		if(((MainActivity)getContext()).getChatRoom()!=null && mLastChatContent==null){
			// The last-but-one line is fed before the last so that, after the two shifts in
			// newChatContent, the older line ends up on top.
			SpannableStringBuilder ssb= ((MainActivity)getContext()).getChatRoom().getLastButOneWord();
			if(ssb!=null){
				newChatContent(ssb);
			}
			ssb= ((MainActivity)getContext()).getChatRoom().getLastWord();
			if(ssb!=null){
				newChatContent(ssb);
			}
			
		}
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		case ConnectionTask.TZGetGameMainInfoAction: {
			// One reply both refreshes the city map and feeds the cooldown slots to the navigation
			// updater.
			getGameInfoOk((TZGetGameMainInfo)msg.obj);
			updateCdInfoToNav((TZGetGameMainInfo)msg.obj);
		}
			break;
		}
	}
	
	/**
	 * 更新聊天内容显示区
	 * 
	 * @param text
	 *            聊天内容
	 */
	public void newChatContent(SpannableStringBuilder text) {
		// Example: text A then B leaves line01=A and line02=B; on the very first call line01 is
		// left as it was.
		if (mLastChatContent != null) {
			maincity_chat_line01.setText(mLastChatContent);
		}
		maincity_chat_line02.setText(text);
		mLastChatContent = text;
	}

	private void getGameInfo() {
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetGameMainInfoAction, null, getHandlerObj(),
				getContext());
		connectionTask.excute();
	}

	/**
	 * 获取游戏信息主数据成功
	 * 
	 * @param mainInfoData
	 */
	private void getGameInfoOk(TZGetGameMainInfo mainInfoData) {

		// initBuilding below takes its building list from DataManager.getBuildingInfos(), not from
		// mainInfoData, and the arena image must be added after it because initBuilding removes
		// every child of the map.
		DataManager.setGameMainInfo(mainInfoData);
		mRoleInfoUpdate.roleInfoUpdate(mainInfoData.getRoleInfo(),
				mainInfoData.getServerInfo());
		
		initBuilding();
		addArenaBuilding();
		
		maincity_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MainActivity)getContext()).showChatView();
			}
		});
	}
	
	/**
	 * Packs parallel arrays of cooldown type codes and remaining times: slots 0 to 2 hold command
	 * (1), levy (2) and tech (4), then each build queue i gets type 11+i. With a build limit of 2
	 * the types are [1,2,4,11,12]. getBuilds() must hold at least getBuildLimit() entries or
	 * get(i) throws.
	 */
	private void updateCdInfoToNav(TZGetGameMainInfo mainInfoData){
		BaseModel.BuildCDInfo bcd = mainInfoData.getBuildCDInfo();
		int cnt = bcd.getBuildLimit();
		cnt += 3;//命令，征收，科技
		int cdtype[] = new int[cnt];
		long time[] = new long[cnt];
		cdtype[0] = 1;cdtype[1] = 2;cdtype[2] = 4;
		time[0] = mainInfoData.getRoleInfo().getCommandCD();
		time[1] = mainInfoData.getCdInfo().getLevyCD();
		time[2] = mainInfoData.getCdInfo().getTechCD();
		
		int imax = bcd.getBuildLimit();
		for(int i = 0 ;i < imax;i++){
			cdtype[i+3] = i+11;
			time[i+3] = bcd.getBuilds().get(i);
		}
		// The training cooldown is sent on its own with its count and limit rather than through
		// the arrays.
		mCdinfoUpdater.updateTrainCdinfo(3, mainInfoData.getCdInfo().getTrainCD(),
				mainInfoData.getCdInfo().getTrainCount(),
				mainInfoData.getCdInfo().getTrainLimit());
		mCdinfoUpdater.cdInfoUpdate(cdtype, time);
		mCdinfoUpdater.checkVipInfo(
				mainInfoData.getRoleInfo().getVipLevel(), 
				mainInfoData.getBuildCDInfo().getBuildLimit());
	}
	
	protected void initView() {
		mMapLayout = (FrameLayout) mViewGroup
				.findViewById(R.id.mainCityFrameLayout);
		mMapLayout.setTag(R.string.main_war_region_world,
				"main_war_region_world");
		maincity_chat = (LinearLayout) mViewGroup
				.findViewById(R.id.maincity_chat);
		maincity_chat_line01 = (TextView) mViewGroup
				.findViewById(R.id.maincity_chat_line01);
		maincity_chat_line02 = (TextView) mViewGroup
				.findViewById(R.id.maincity_chat_line02);
		
	}
	

	
	/**
	 * Maps a building id to its map drawable; several ids share one drawable and an unlisted id
	 * returns 0.
	 */
	private int getBuildingImageResId(int bid){
		int bImgId =0 ;
		switch(bid)
		{
		case 100001:
			bImgId = R.drawable.chengbao;
			break;
		case 100002:
			bImgId = R.drawable.jinku;
			break;
		case 100003:
			bImgId = R.drawable.liangcang;
			break;
		case 100004:
			bImgId = R.drawable.mofang;
			break;
		case 100005:
			bImgId = R.drawable.zhujinchang;
			break;
		case 100006:
			bImgId = R.drawable.shichang;
			break;
		case 100007:
			bImgId = R.drawable.jiaoyisuo;
			break;
		case 100008:
			bImgId = R.drawable.dengta;
			break;
		case 100009:
			bImgId = R.drawable.gangkou;
			break;
		case 100010:
			bImgId = R.drawable.jingjichang;
			break;
		case 100011:
			bImgId = R.drawable.jingjichang;
			break;
		case 100012:
			bImgId = R.drawable.binyin;
			break;
		case 100013:
			bImgId = R.drawable.junxiesuo;
			break;
		case 100014:
			bImgId = R.drawable.lianjinfang;
			break;
		case 100015:
			bImgId = R.drawable.mingju2;
			break;
		case 100016:
			bImgId = R.drawable.mingju1;
			break;
		case 100017:
			bImgId = R.drawable.mingju2;
			break;
		case 100018:
			bImgId = R.drawable.mingju4;
			break;
		case 100019:
			bImgId = R.drawable.mingju1;
			break;
		case 100020:
			bImgId = R.drawable.mingju1;
			break;
		case 100021:
			bImgId = R.drawable.mingju1;
			break;
		case 100022:
			bImgId = R.drawable.mingju1;
			break;
		case 100023:
			bImgId = R.drawable.mingju1;
			break;
		case 100024:
			bImgId = R.drawable.mingju3;
			break;
		}
		return bImgId;
	}
	private void initBuilding(){
		// Clears both the layout and the manager before rebuilding so repeated calls do not
		// duplicate building views; this also removes the arena image.
		mMapLayout = (FrameLayout)mViewGroup.findViewById(R.id.mainCityFrameLayout);
		if(mMapLayout.getChildCount()>0){
			mMapLayout.removeAllViews();
		}
		
		mBuildingViewManager.clear();
		
		ArrayList<BaseModel.BuildingInfo> buildingInfos =  DataManager.getBuildingInfos();
		mBuildingNum=buildingInfos.size();
		HashMap<String, HashMap<String, String>> map = PlistParse.parsePlist(getContext(), R.raw.buildings);
		HashMap<String, String> cell;
		for(BaseModel.BuildingInfo buildingInfo:buildingInfos){
			// Position comes from the buildings plist keyed by the bid as a string; a bid missing
			// from the plist gives a null cell, and pos_x/pos_y must parse as integers.
			cell = map.get(String.valueOf(buildingInfo.getBid()));
			bImgId = getBuildingImageResId(buildingInfo.getBid());
			int x = (int)(Integer.valueOf(cell.get("pos_x"))*ImageSacle);
			int y = (int)(Integer.valueOf(cell.get("pos_y"))*ImageSacle);
			
			BuildingView building = new BuildingView(mContext,buildingInfo.getBid(),bImgId,mContext.getString(R.string.LEVEL)+buildingInfo.getLevel(),mBuildingClickListener);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			
			View buildingView = building.getView();
			buildingView.setLayoutParams(layoutParams);
			mMapLayout.addView(buildingView);
			mBuildingViewManager.addBuildingView(building);
		}
		// Screen adaptation runs once, after all buildings are added, over the whole map layout.
		ScreenAdaptation.Adaptation((MainActivity)getContext(),mMapLayout);		
	}
	
	/**
	 * Adds the clickable arena image that opens the arena menu; it has no plist entry, so its
	 * position is fixed here.
	 */
	private void addArenaBuilding(){
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		// Only the top margin is scaled: 220*1.3125 gives 288, while the left margin stays 827.
		layoutParams.leftMargin = 827;
		layoutParams.topMargin = (int)(220*ImageSacle);
		
		ImageView view = new ImageView(getContext());
		view.setLayoutParams(layoutParams);
		view.setImageResource(R.drawable.juedouchang);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mMenuManager.showMenu(IMenuManager.MENUID_ARENA, 0);
				
			}
		});
		mMapLayout.addView(view);
		ScreenAdaptation.Adaptation((MainActivity)getContext(),mMapLayout);
		
	}
    
	/**
	 * 建筑视图点击监听
	 */
	public BuildingView.BuildingClickListener mBuildingClickListener = new BuildingView.BuildingClickListener() {
		
				@Override
				public void buildingOnClick(int bid,int imageid) {
					if(mBuildingDilaog==null){
						
						mBuildingDilaog = new BuildingDialog(mContext,mMenuManager);
						
						// The listener stores the server's building list in DataManager before
						// refreshing labels, because getBuildInfo reads the new level from there.
						mBuildingDilaog.setmBuildingUpdateListener(new BuildingDialog.BuildingUpdateListener() {
							
							@Override
							public void buildingUpdate(int bid,TZBuildingAndRoleInfo info) {
								DataManager.setBuildingInfos( info.getBuildingInfos());
								
								DataManager.setBuildCdInfo(info.getBuildCDInfo());
								// Copies only these eight fields onto the existing RoleInfo
								// object, keeping its other fields, then stores it again.
								BaseModel.RoleInfo roleinfo = DataManager.getRoleInfo();
								roleinfo.setTotalCommand(info.getRoleInfo().getTotalCommand());
								roleinfo.setLevel(info.getRoleInfo().getLevel());
								roleinfo.setCurrentSilver(info.getRoleInfo().getCurrentSilver());
								roleinfo.setTotalSilver(info.getRoleInfo().getTotalSilver());
								roleinfo.setCurrentForage(info.getRoleInfo().getCurrentForage());
								roleinfo.setTotalForage(info.getRoleInfo().getTotalForage());
								roleinfo.setCurrentTroop(info.getRoleInfo().getCurrentTroop());
								roleinfo.setTotalTroop(info.getRoleInfo().getTotalTroop());
								DataManager.setRoleInfo(roleinfo);
								
								mRoleInfoUpdate.roleInfoUpdate(roleinfo,
										DataManager.getServerInfo());
								
								// Refreshes only the clicked building's label; getBuildInfo must
								// find the bid in the new list, or getLevel is called on null.
								mBuildingViewManager.updateBuilding(bid, mContext.getString(R.string.LEVEL)+getBuildInfo(bid).getLevel(),getContext());
								
								// A larger list means a new building appeared, so the map is
								// rebuilt and the arena image re-added, since initBuilding removes
								// it.
								if(mBuildingNum<info.getBuildingInfos().size()){
									initBuilding();
				        			addArenaBuilding();
								}
							}
						});
					}
					// Shown with the building's current info and image id, anchored to the
					// activity's decor view.
					mBuildingDilaog.showDialog(getBuildInfo(bid),imageid, ((MainActivity)mContext).getWindow().getDecorView());
					
				}};
	/**
	 * Linear search of DataManager's building list by bid; returns null when no entry matches.
	 */
	private BaseModel.BuildingInfo getBuildInfo(int bid){
			
			ArrayList<BaseModel.BuildingInfo> arr = DataManager.getBuildingInfos();
			BaseModel.BuildingInfo buildingInfo = null;
			for(Iterator<BaseModel.BuildingInfo>iter=arr.iterator();iter.hasNext();){
			buildingInfo=iter.next();
			if(buildingInfo.getBid()==bid) 
			{
				return buildingInfo;
			}
			}
			return null;
	}
	
}
