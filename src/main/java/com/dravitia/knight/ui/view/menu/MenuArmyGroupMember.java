/*
 * Shows one page of up to 21 legion members from a locally cached member list, with a detail panel
 * for the selected member and action buttons that depend on the viewer's job. Pages come from the
 * server through ConnectionTask with a (begin, 21) request, and results arrive in
 * HandleMsgFromServer. That method routes each reply to a *Ok method, which updates the cache,
 * redraws through refreshMemberGridView and then selectMember, and updates the arrows.
 * mNowOnShowIndex, the cache, mTotalSize and loadingok are shared across these paths. Paging,
 * kicking and the loaded flag all depend on the cache growing from offset 0 by appending whole
 * fetched pages.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.MemberAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

//成员
public class MenuArmyGroupMember extends BaseMenuView{

	private GridView member_gridview;
	private ImageView member_pevpage;
	private ImageView member_nextpage;
	private ImageView member_selected_item;
	private TextView member_selected_grade;
	private TextView member_selected_region;
	private TextView member_selected_gz;
	private TextView member_selected_membercon;
	private TextView member_selected_position;
	private TextView member_selected_ranking;
	private TextView member_selected_slogan;
	private LinearLayout member_oper_linearlayout;
	
	private MemberAdapter mMemberAdapter=null;
	
	/**
	 * Indexed by the member's shape value minus one in selectMember, so shapes 1 to 4 map to the
	 * four drawables.
	 */
	private static final int[] shapeImageIdArr = { R.drawable.shape_city1,
			R.drawable.shape_city2, R.drawable.shape_city3,
			R.drawable.shape_city4 };

	//设置页脚监听（每页21个成员）
	private View.OnClickListener mPevBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Earlier pages always stay cached, because the cache is built upward from offset 0,
			// so stepping back never needs a server request.
			if(mNowOnShowIndex>0){
				refreshMemberGridView(mNowOnShowIndex=mNowOnShowIndex-21);
				isHaveNextPage();
				isHavePevPage();
			}
		}
	};
	private View.OnClickListener mNextBtnListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Fetches only when the next offset is past the cache. For example, at offset 21 with
			// 42 cached, 42>=42 requests from 42; with 50 cached, it shows the cached entries 42
			// to 49.
			if(mNowOnShowIndex+21>=mLegionmainMemberInfos.getMemberList().size()){			
				loadNext();
			}else{
				refreshMemberGridView(mNowOnShowIndex=mNowOnShowIndex+21);
				isHaveNextPage();
				isHavePevPage();
			}		
		}
	};
	
	//共用data
	private int mNowOnShowIndex=0;
	/**
	 * Stays 0 while the member count is unknown; it is set to the cache size once an appended
	 * fetch returns no rows.
	 */
	private int mTotalSize=0;
	/**
	 * Stays false until the first page arrives; while false, getMembersOk replaces the cache
	 * instead of appending to it.
	 */
	private boolean loadingok=false;
	/**
	 * Keeps the text typed in the modify dialog so that modifyBoardOk can write it into the
	 * viewer's cached entry after the server confirms the change.
	 */
	private String mBroadContent="";
	/**
	 * The transfer and kick confirmations read this at confirm time, so they act on whoever is
	 * selected when the dialog is accepted.
	 */
	private BaseModel.LegionMemberInfo mSelectedMemberInfo=null;
	private TZLegionMainMemberInfo mLegionmainMemberInfos=null;
	/**
	 * The same list instance is handed to the adapter, so clearing and refilling it, then calling
	 * notifyDataSetChanged, redraws the grid.
	 */
	private ArrayList<HashMap<String, Object>> mAdpterData;
	
	private static final int Leader_SelectMyself=0;//军团长查看自己
	private static final int Leader_SelectOther=1;//军团长查看他人
	private static final int SelectMySelf_01=2;//其他职位查看自己
	private static final int SelectMySelf_02=3;//职位5查看自己
	private static final int Clear_oper=-1;//清除状态
	
	/**
	 * Indexed directly by a member's role job, so jobs 0 to 6 are the valid range.
	 */
	private static final int[] JobByLv = { R.string.LEGION_OFFICE_NONE,
		R.string.LEGION_OFFICE_WUZHANG, R.string.LEGION_OFFICE_BAIZHANG,
		R.string.LEGION_OFFICE_QIANZHANG, R.string.LEGION_OFFICE_YINZHANG,
		R.string.LEGION_OFFICE_DUJUN, R.string.LEGION_OFFICE_JUNZHANG };
	
	/**
	 * Sets the parent before initPage because later calls cast getParent() to MultipageArmyGroup.
	 */
	public MenuArmyGroupMember(Context aContext,MultipageMenuView parent) {
		super(aContext, R.layout.menupage_armygroup_member);
		setParent(parent);
		mAdpterData=new ArrayList<HashMap<String,Object>>();
		initPage();		
	}
	
	private void initPage(){
		member_gridview=(GridView)findViewById(R.id.member_gridview);
		member_pevpage=(ImageView)findViewById(R.id.member_pevpage);
		member_nextpage=(ImageView)findViewById(R.id.member_nextpage);
		member_selected_item=(ImageView)findViewById(R.id.member_selected_item);
		member_selected_grade=(TextView)findViewById(R.id.member_selected_grade);
		member_selected_region=(TextView)findViewById(R.id.member_selected_region);
		member_selected_gz=(TextView)findViewById(R.id.member_selected_gz);
		member_selected_membercon=(TextView)findViewById(R.id.member_selected_membercon);
		member_selected_position=(TextView)findViewById(R.id.member_selected_position);
		member_selected_ranking=(TextView)findViewById(R.id.member_selected_ranking);
		member_selected_slogan=(TextView)findViewById(R.id.member_selected_slogan);
		member_oper_linearlayout=(LinearLayout)findViewById(R.id.member_oper_linearlayout);
	}
	
	/**
	 * Rebuilds the button row from scratch, adding at most two buttons chosen by state and the two
	 * flags. Clear_oper leaves the row empty.
	 */
	private void OperState(int state,boolean btn01_visiable,boolean btn02_visiable){
		member_oper_linearlayout.removeAllViews();
		switch (state) {
		case Leader_SelectMyself:
			if(btn01_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_juntuanyoujian, 119, 43, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle data=new Bundle();
						// Opens the menu manager's menu (0, 5) with a flag that the receiving menu
						// reads as legion mail.
						data.putBoolean("legionMail", true);
						((MainActivity)getContext()).getMenumanager().showMenu(0, 5,data );
					}
				}));
			if(btn02_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_xiugaizhuangtai, 119, 53, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showModifyState();
					}
				}));
			break;
		case Leader_SelectOther:
			if(btn01_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_zhuanrangjuntuan, 119, 43, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity)getContext()).showCostCheck(getContext()
								.getString(R.string.LEGION_LEADER_CHANGE_TITLE), 
								getContext().getString(R.string.LEGION_LEADER_CHANGE_CONTENT),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Sends the transfer for the member selected at the moment
										// of confirmation.
										changeLegionBoss(mSelectedMemberInfo.getRoleId());
									}
								});			
					}
				}));
			if(btn02_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_qingchujuntuan, 119, 53, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity)getContext()).showCostCheck(getContext()
								.getString(R.string.LEGION_KICK_TITLE), 
								getContext().getString(R.string.LEGION_KICK_CONTENT),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										kickout(mSelectedMemberInfo.getRoleId());
									}
								});	
					}
				}));
			break;
		case SelectMySelf_01:
			if(btn01_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_tishengguanzhi, 119, 43, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						upgradeJob();
					}
				}));
			if(btn02_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_xiugaizhuangtai, 119, 53, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showModifyState();
					}
				}));
			break;
		case SelectMySelf_02:
			if(btn01_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_dingtijuntuanzhang, 119, 43, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						upgradeJob();
					}
				}));
			if(btn02_visiable)
				member_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_xiugaizhuangtai, 119, 53, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showModifyState();
					}
				}));
			break;
		case Clear_oper:
			break;
		}
		// Runs after every rebuild so that newly added buttons are adapted too.
		ScreenAdaptation.viewAdaption(member_oper_linearlayout);
	}
	
	/**
	 * Creates a clickable image with a fixed w by h size and a top margin, used as a button in the
	 * operation row.
	 */
	private View CreateBtnView(int res,int w,int h,int mtop,View.OnClickListener listener){
		ImageView im=new ImageView(getContext());
		im.setImageResource(res);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w, h);
		params.topMargin=mtop;
		im.setLayoutParams(params);
		im.setOnClickListener(listener);
		return im;
	}
	
	@SuppressWarnings("unused")
	private void MakeOperVisiable(int visibility){
		member_oper_linearlayout.setVisibility(visibility);
	}
	
	private void showModifyState(){
		((MultipageArmyGroup)getParent()).showInputDialog(getContext().getString(R.string.LEGION_ALERT_MODIFY_TITLE), 
				getContext().getString(R.string.LEGION_ALERT_MODIFY_CONTENT), 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the input before the dialog is dismissed.
						mBroadContent=((MultipageArmyGroup)getParent()).GetInputString();
						modifyBoard(mBroadContent);
						((MultipageArmyGroup)getParent()).dismissInputDialog();
					}
				});	
	}
	
	@Override
	public void HandleMsgFromServer(Message msg) {
		// Routes each reply by request type; the obj cast must match what ConnectionTask delivers
		// for that type.
		switch (msg.what) {
		case ConnectionTask.TZGetMembersByBeginAndLength:
			getMembersOk((TZLegionMainMemberInfo)msg.obj);
			break;
		case ConnectionTask.TZUpgradeLegionJob:
			upgradeJobOk((TZLegionMainMemberInfo)msg.obj);
			break;
		case ConnectionTask.TZChangeLegionBoss:
			changeLegionBossOk((TZLegionMainMemberInfo)msg.obj);
			break;
		case ConnectionTask.TZKickMember:
			kickoutOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZMotifyPersonalBoard:
			modifyBoardOk((Boolean)msg.obj);
			break;
		}
	}
	
	@Override
	public void UpDateView() {
		// The parent's refresh flag resets paging to offset 0 and marks the page unloaded.
		// getMembersOk will then replace the stale cache, and the flag is cleared so this happens
		// once.
		if(((MultipageArmyGroup)getParent()).isMemberInfoNeedrefresh()){
			loadingok=false;
			mNowOnShowIndex=0;
			mTotalSize=0;
			((MultipageArmyGroup)getParent()).setMemberInfoRefreash(false);
		}
		if(!loadingok){
			getMembers();
		}else{
			// A rank or contribution change only redraws the first page, from the cache without
			// refetching, and the flag is cleared only then.
			if(((MultipageArmyGroup)getParent()).isRankAConChange()&&
					mNowOnShowIndex==0){
				refreshMemberGridView(mNowOnShowIndex);
				((MultipageArmyGroup)getParent()).RankAConChange(false);
			}
		}
	}
	
	private void getMembers(){
		Vector<Object>  params = new Vector<Object>();
		// Requests 21 members starting at the current offset.
		params.add(mNowOnShowIndex);
		params.add(21);
		ConnectionTask 	connectionTask = new ConnectionTask(ConnectionTask.TZGetMembersByBeginAndLength, params, getHandlerObj(), getContext());
		connectionTask.excute();	
	}
	
	private void loadNext(){
		Vector<Object>  params = new Vector<Object>();
		// Requests the page after the current one without moving the offset; getMembersOk advances
		// it only if rows come back.
		params.add(mNowOnShowIndex+21);
		params.add(21);
		ConnectionTask 	connectionTask = new ConnectionTask(ConnectionTask.TZGetMembersByBeginAndLength, params, getHandlerObj(), getContext());
		connectionTask.excute();	
	}

	private void modifyBoard(String content){
		Vector<Object>  params = new Vector<Object>();
		params.add(content);
		ConnectionTask 	connectiontask = new ConnectionTask(ConnectionTask.TZMotifyPersonalBoard,
									params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	private void changeLegionBoss(int roleid){
		Vector<Object>  params = new Vector<Object>();
		params.add(roleid);
		ConnectionTask 	connectiontask = new ConnectionTask(ConnectionTask.TZChangeLegionBoss, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	private void kickout(int roleid){
		Vector<Object>  params = new Vector<Object>();
		params.add(roleid);
		ConnectionTask 	connectiontask = new ConnectionTask(ConnectionTask.TZKickMember, params, getHandlerObj(), getContext());
		connectiontask.excute();	
	}
	
	/**
	 * Called with the server's result for a kick; a false result leaves the cache and view
	 * unchanged.
	 */
	private void kickoutOk(boolean bl){
		if(bl){
			// Steps back one page, then drops the cached entries from the shown page on and
			// refetches the shown page, which getMembersOk appends and steps forward to. Landing
			// on offset 0 drops the whole cache, so getMembersOk replaces it instead of appending.
			mNowOnShowIndex=mNowOnShowIndex>=21?
					(mNowOnShowIndex-21):
						mNowOnShowIndex;
			if(mNowOnShowIndex==0){
				mLegionmainMemberInfos=null;
				getMembers();
			}else{
				// For example, a kick at offset 42 with 50 cached leaves the offset at 21, removes
				// entries 42 to 49, requests from 42, and the append returns the offset to 42.
				removeMember(mNowOnShowIndex+21,mLegionmainMemberInfos.getMemberList().size());
				loadNext();
			}
		}
	}
	
	private void changeLegionBossOk(TZLegionMainMemberInfo info){
		if(info!=null){
			mLegionmainMemberInfos.setJob(info.getJob());
			int length;
			// Overwrites at most the first 21 cached entries with the returned list, so only the
			// first page of the cache is refreshed.
			if(info.getMemberList().size()>21){
				length=21;
			}else{
				length=info.getMemberList().size();
			}
			for (int i = 0; i < length; i++) {			
				BaseModel.LegionMemberInfo temp=info.getMemberList().get(i);
				mLegionmainMemberInfos.getMemberList().set(i, temp);
			}
			// Redraws the current page so that the selection and buttons reflect the new job, and
			// tells the parent its main legion info is stale.
			refreshMemberGridView(mNowOnShowIndex);
			((MultipageArmyGroup)getParent()).setMainLegionInfosNeedRefresh(true);
		}
	}
	
	private void modifyBoardOk(boolean bl){
		if(bl){
			BaseModel.LegionMemberInfo mMemInfo=null;
			// Finds the viewer's own cached entry by role id, stores the new slogan in it, and
			// reselects it to redraw the panel; only the first match is updated.
			int imax=mLegionmainMemberInfos.getMemberList().size();
			for (int i = 0; i < imax; i++) {
				mMemInfo=mLegionmainMemberInfos.getMemberList().get(i);
				if(mMemInfo.getRoleId()==DataManager.getRoleInfo().getRoleID()){
					mMemInfo.setContent(mBroadContent);
					selectMember(mMemInfo);
					break;
				}
			}
		}
	}
	
	private void upgradeJob(){
		ConnectionTask	connectiontask = new ConnectionTask(ConnectionTask.TZUpgradeLegionJob, null, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	private void upgradeJobOk(TZLegionMainMemberInfo info){
		if(info!=null){
			mLegionmainMemberInfos.setJob(info.getJob());
			// Writes the new job onto the first cached entry as well as onto the list's job.
			mLegionmainMemberInfos.getMemberList().get(0).setRoleJob(info.getJob());
			refreshMemberGridView(mNowOnShowIndex);
		}
	}
	
	private void getMembersOk(TZLegionMainMemberInfo info){
		// Replaces the cache on the first load or after a reset. Otherwise the reply is a loadNext
		// page to append.
		if(mLegionmainMemberInfos==null||!loadingok){
			mLegionmainMemberInfos=info;
		}else{
			if(info.getMemberList().size()!=0){
				int imax=info.getMemberList().size();
				for (int i = 0; i < imax; i++) {
					mLegionmainMemberInfos.getMemberList().add(info.getMemberList().get(i));
				}
				// Moves to the appended page. For example, 21 cached plus 5 returned gives 26
				// cached and offset 21.
				mNowOnShowIndex=mNowOnShowIndex+21;
			}else{
				// An empty reply marks the end; the total becomes the cached count and the offset
				// stays on the current page.
				mTotalSize=mLegionmainMemberInfos.getMemberList().size();
			}
		}
		refreshMemberGridView(mNowOnShowIndex);
		loadingok=true;
		isHaveNextPage();
		isHavePevPage();
	}
	
	private void removeMember(int begin,int end){
		// Clamps end to the list size, then removes from the top down so that the remaining
		// indices don't shift during the loop.
		int len=end>mLegionmainMemberInfos.getMemberList().size()?
				mLegionmainMemberInfos.getMemberList().size():end;
		for (int i = len-1; i >= begin; i--) {
			mLegionmainMemberInfos.getMemberList().remove(i);
		}
	}
	
	private void refreshMemberGridView(int beginindex){
		initAdapterDataWithLegioninfos(beginindex);
		// Creates the adapter and click listener once. Later refreshes reuse them and reset the
		// highlight to the page's first item.
		if(mMemberAdapter==null){
			mMemberAdapter=new MemberAdapter(getContext(), mAdpterData, R.layout.legionmem_item,
					new String[] { "text" },
					new int[] { R.id.legionmem_name });
			member_gridview.setAdapter(mMemberAdapter);
			member_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mMemberAdapter.setSelectedPos(position);
					mMemberAdapter.notifyDataSetChanged();
					// Grid positions are relative to the page, so the cache index is offset plus
					// position.
					selectMember(mLegionmainMemberInfos.getMemberList().get(mNowOnShowIndex+position));
				}
			});
		}else{
			mMemberAdapter.setSelectedPos(0);
			mMemberAdapter.notifyDataSetChanged();
		}
		// Selects the page's first member when the page is not empty; an empty page leaves the
		// previous selection in the panel.
		if(mLegionmainMemberInfos.getMemberList().size()>mNowOnShowIndex){
			selectMember(mLegionmainMemberInfos.getMemberList().get(mNowOnShowIndex));
		}
	}
	
	private void initAdapterDataWithLegioninfos(int begin){
		mAdpterData.clear();
		// Ends at whichever is smaller, begin+21 or the cache size. For example, 30 cached from 21
		// gives entries 21 to 29.
		int imax=mLegionmainMemberInfos.getMemberList().size()>(begin+21)?
				begin+21:mLegionmainMemberInfos.getMemberList().size();
		BaseModel.LegionMemberInfo info;
		HashMap<String, Object> item;
		for (int i = begin; i < imax; i++) {
			info=mLegionmainMemberInfos.getMemberList().get(i);
			item=new HashMap<String, Object>();
			item.put("text", info.getRoleName());
			// Only "text" is bound through the from/to arrays; "textcolor" carries a color derived
			// from the member's job for the adapter.
			item.put("textcolor", ItemColor.getItemColor(info.getRoleJob()));
			mAdpterData.add(item);
		}
	}
	
	private void selectMember(BaseModel.LegionMemberInfo info){
		mSelectedMemberInfo=info;
		// Shapes outside 1 to 4 or role jobs outside 0 to 6 would index past the arrays below.
		member_selected_item.setImageResource(shapeImageIdArr[info.getShape() - 1]);
		member_selected_grade.setText(info.getRoleName()+" "+
				info.getRoleLv()+getContext().getString(R.string.units_level));
		
		DBModels.Region region = DBManager.regionById(info.getRegionId());
		member_selected_region.setText(getContext().getString(R.string.RESOURCE_VASSAL_REGION, region.name, info.getSectionId()));
		
		DBModels.Office current = DBManager.officeByLevel(info.getOfficeLv());
		// Office lookup can return null, which shows an empty string.
		member_selected_gz.setText(current == null ? "" : current.name);
		
		member_selected_membercon.setText(""+info.getLegionCon());
		member_selected_position.setText(JobByLv[info.getRoleJob()]);
		member_selected_ranking.setText(""+info.getLegionRank());
		member_selected_slogan.setText(info.getContent());
		// Clears first, so a non-leader viewing another member ends up with no buttons.
		OperState(Clear_oper,false,false);
		//职位6为军团长
		if(mLegionmainMemberInfos.getJob()==6){
			// A leader gets mail and slogan buttons on their own entry, and transfer and kick
			// buttons on anyone else's.
			if(info.getRoleId()==DataManager.getRoleInfo().getRoleID()){
				OperState(Leader_SelectMyself,true,true);
			}else{
				OperState(Leader_SelectOther,true,true);
			}
		}else{
			// Non-leaders get buttons only on their own entry, and job 5 gets the different first
			// button.
			if(info.getRoleId()==DataManager.getRoleInfo().getRoleID()){
				if(mLegionmainMemberInfos.getJob()==5){
					OperState(SelectMySelf_02,true,true);
				}else{
					OperState(SelectMySelf_01,true,true);
				}
			}
		}
	}
	
	private void isHaveNextPage(){
		// Hides the arrow once the total is known and the next offset reaches it.
		if(mTotalSize!=0&&mNowOnShowIndex+21>=mTotalSize){
			member_nextpage.setVisibility(View.INVISIBLE);
		}else if((mLegionmainMemberInfos!=null&&mLegionmainMemberInfos.getMemberList().size()%21==0)||
				(mLegionmainMemberInfos!=null&&mLegionmainMemberInfos.getMemberList().size()>=mNowOnShowIndex+21)){			
			// The arrow shows when the cache is a whole number of pages, which may mean more rows
			// on the server, or when cached rows reach the next offset. For example, 21 cached at
			// offset 0 shows it, and 26 cached at offset 21 hides it.
			member_nextpage.setVisibility(View.VISIBLE);
			member_nextpage.setOnClickListener(mNextBtnListener);
		}else{
			member_nextpage.setVisibility(View.INVISIBLE);
		}
	}
	
	private void isHavePevPage(){
		// Offsets move in steps of 21, so this is true on every page after the first.
		if(mNowOnShowIndex>=21){
			member_pevpage.setVisibility(View.VISIBLE);
			member_pevpage.setOnClickListener(mPevBtnListener);
		}else{
			member_pevpage.setVisibility(View.INVISIBLE);
		}
	}
}
