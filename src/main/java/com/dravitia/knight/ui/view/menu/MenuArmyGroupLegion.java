/*
 * Shows one page of the legion menu: a grid of up to 20 legions at a time, taken from a list that
 * grows as pages are fetched, plus a detail panel for the selected legion and a row of action
 * buttons that depends on the player's membership. Every server request goes out through a
 * ConnectionTask, and its reply comes back through HandleMsgFromServer, which hands it to a
 * matching ...Ok method. getLegionsOk is the hub. On a first or reset load it replaces the shared
 * TZMainLegionsInfo, works out the join state and inserts the member pages into the parent; later
 * loads only append the next page. The loadingok flag, the page start index and the known total
 * size together decide whether a reply replaces or appends, and which paging arrows are shown.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZMainLegionsInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.LegionAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.StrokeText;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MenuArmyGroupLegion extends BaseMenuView {
	
	private GridView armygroup_gridview = null;
	private ImageView armygroup_pevpage = null;
	private ImageView armygroup_nextpage = null;
	private StrokeText armygroup_selected_item = null;
	private TextView armygroup_selected_grade = null;
	private TextView armygroup_selected_countryname = null;
	private TextView armygroup_selected_member = null;
	private TextView armygroup_selected_legionleader = null;
	private TextView armygroup_selected_slogan = null;
	private LinearLayout armygroup_oper_linearlayout = null;
	private LegionAdapter mLegionAdapter = null;
	/**
	 * Moves back 20 places within the already loaded list and redraws; no request is sent for
	 * earlier pages.
	 */
	private View.OnClickListener mPevBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mNowOnShowlegionsIndex > 0){
			mNowOnShowlegionsIndex -= 20;
			refreshLegionGridView(mNowOnShowlegionsIndex);
			isHaveNextPage();
			isHavePevPage();
			}
		}
	};
	/**
	 * When the next page would start at or past the end of the loaded list, it is fetched, and
	 * getLegionsOk moves the index once the data arrives; otherwise only the index moves. Example:
	 * with 40 loaded and the index at 20, 40 >= 40, so legions 40 to 59 are requested.
	 */
	private View.OnClickListener mNextBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mNowOnShowlegionsIndex + 20 >= mainLegionInfos.getLegionlist().size()){
			loadNext();
			}else{
				mNowOnShowlegionsIndex += 20;
				refreshLegionGridView(mNowOnShowlegionsIndex);
				isHaveNextPage();
				isHavePevPage();
			}
		}
	};
	//没有加入军团
	private static final int ArmyGroup_NoJoin = 0;
	//已申请，等待批准
	private static final int ArmyGroup_WaitJoin = 1;
	//军团长
	private static final int ArmyGroup_JoinMyself = 2;
	//普通军团成员
	private static final int ArmyGroup_JoinOther = 3;
	private int  mNowJoinState = ArmyGroup_NoJoin;
	/**
	 * Every legion loaded so far plus the player's own membership flags; null until the first
	 * reply, and handed to the parent so its other pages share it.
	 */
	private TZMainLegionsInfo mainLegionInfos = null;
	/**
	 * While false, the next getLegionsOk replaces the data and recomputes the join state; once
	 * true, replies are appended as further pages.
	 */
	private boolean loadingok = false;
	/**
	 * Absolute index in the loaded list of the first legion on the shown page; it moves in steps
	 * of 20.
	 */
	private int mNowOnShowlegionsIndex = 0;
	/**
	 * Set to the loaded count once an empty page reply shows there are no more legions; 0 means
	 * the end is not yet known.
	 */
	private int mTotalSize = 0;
	/**
	 * Rows bound to the adapter and refilled in place, each holding an emblem drawable under
	 * "image" and the first character of the name under "text".
	 */
	private ArrayList<HashMap<String,Object>> mAdpterData = new ArrayList<HashMap<String,Object>>();
	/**
	 * Legion shown in the detail panel; the join dialog sends its id.
	 */
	private BaseModel.LegionInfo mNowSelectLegion  = null;
	/**
	 * Board text from the last modify request, kept so modifyBoardOk can apply it locally on
	 * success.
	 */
	private String mBroadContent = "";
	
	/**
	 * JoinState runs before any data exists, so mainLegionInfos is null and the row holds only the
	 * create button until the first reply.
	 */
	public MenuArmyGroupLegion(Context context, MultipageMenuView parent) {
		super(context, R.layout.menupage_armygroup_legion);
			setParent(parent);
			initPage();
			JoinState(ArmyGroup_NoJoin);
	}
	
	
	private void initPage(){
		armygroup_gridview = (GridView) findViewById(R.id.armygroup_gridview);
		armygroup_pevpage = (ImageView) findViewById(R.id.armygroup_pevpage);
		armygroup_nextpage = (ImageView) findViewById(R.id.armygroup_nextpage);
		armygroup_selected_item = (StrokeText) findViewById(R.id.armygroup_selected_item);
		armygroup_selected_grade = (TextView) findViewById(R.id.armygroup_selected_grade);
		armygroup_selected_countryname = (TextView) findViewById(R.id.armygroup_selected_countryname);
		armygroup_selected_member = (TextView) findViewById(R.id.armygroup_selected_member);
		armygroup_selected_legionleader = (TextView) findViewById(R.id.armygroup_selected_legionleader);
		armygroup_selected_slogan = (TextView) findViewById(R.id.armygroup_selected_slogan);
		armygroup_oper_linearlayout = (LinearLayout) findViewById(R.id.armygroup_oper_linearlayout);
		
		
		// Both arrows start hidden because mainLegionInfos is still null and the index is 0.
		isHaveNextPage();
		isHavePevPage();
	}
	
	private void showApplyDialog(){
		((MultipageArmyGroup)getParent()).showInputDialog(getContext().getString(R.string.LEGION_ALERT_ADD_TITLE), 
				getContext().getString(R.string.LEGION_ALERT_ADD_CONTENT), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Applies for the legion currently in the detail panel, sending the typed
						// text as the message.
						join(mNowSelectLegion.getLegionId(), ((MultipageArmyGroup)getParent()).GetInputString());
						((MultipageArmyGroup)getParent()).dismissInputDialog();
					}
				});
	}
	
	private void showCreateLegion(){
		((MultipageArmyGroup)getParent()).showInputDialog(getContext().getString(R.string.LEGION_ALERT_CREATE_TITLE),
				getContext().getString(R.string.LEGION_ALERT_CREATE_CONTENT), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The typed name is used both as the legion name and as the argument of
						// the default board message.
						String name = ((MultipageArmyGroup)getParent()).GetInputString();
						create(((MultipageArmyGroup)getParent()).GetInputString(),
								getContext().getString(R.string.LEGION_DEFAULT_MSG, name));
						((MultipageArmyGroup)getParent()).dismissInputDialog();
					}
				});
	}
	
	private void showModifyState(){
		((MultipageArmyGroup)getParent()).showInputDialog(getContext().getString(R.string.LEGION_ALERT_MODIFY_TITLE),
				getContext().getString(R.string.LEGION_ALERT_MODIFY_CONTENT), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // Stored before sending so the success handler can write the same text
						 // into the loaded data.
						 mBroadContent = ((MultipageArmyGroup)getParent()).GetInputString();
						modifyBoard(mBroadContent);
						((MultipageArmyGroup)getParent()).dismissInputDialog();
					}
				});
	}
	
	
	/**
	 * Rebuilds the action row from scratch for the given state, so repeated calls never stack
	 * buttons. With no membership, the join button is only added when legions are loaded, since
	 * the join dialog reads mNowSelectLegion, which is only set once a legion is shown; the create
	 * button is always added.
	 */
	private void JoinState(int jstate){
		mNowJoinState = jstate;
		armygroup_oper_linearlayout.removeAllViews();
		switch (jstate) {
		case ArmyGroup_NoJoin:
		{
			if(mainLegionInfos != null && mainLegionInfos.getLegionlist().size() != 0){
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_jiarujuntuan, 119, 43, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showApplyDialog();
				}
			}));
			}
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_chuangjianjuntuan, 119, 53, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCreateLegion();
				}
			}));
		}
			break;
		case ArmyGroup_WaitJoin:{
			
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_quxiaoshenqing, 119, 43, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					joinCancel();
				}
			}));
		}
			break;
		case ArmyGroup_JoinMyself:{
			
			// A leader gets a dismiss button, which asks MainActivity for confirmation before
			// calling delete(), and a second button that edits the board.
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_jiesanjuntuan, 119, 43, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainActivity)getContext()).showCostCheck(
							getContext().getString(R.string.LEGION_ALERT_DISMISS_TITLE),
							getContext().getString(R.string.LEGION_ALERT_DISMISS_CONTENT), 
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									delete();
								}
							});;
				}
			}));
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_xiugaizhuangtai, 119, 53, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showModifyState();
				}
			}));
			
		}
			break;
		case ArmyGroup_JoinOther:{
			armygroup_oper_linearlayout.addView(CreateBtnView(R.drawable.btn_tuichujuntuan, 119, 43, 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					quit();
				}
			}));
		}
			break;

		default:
			break;
		}
		// The buttons are built with fixed sizes, so the finished row is passed through
		// ScreenAdaptation.viewAdaption.
		ScreenAdaptation.viewAdaption(armygroup_oper_linearlayout);
	}
	
	private View CreateBtnView(int id,int width,int height,int topmargin,View.OnClickListener listener){
		ImageView im = new ImageView(getContext());
		im.setImageResource(id);
		RelativeLayout.LayoutParams param = new 
				RelativeLayout.LayoutParams(width, height);
		param.topMargin = topmargin;
		im.setLayoutParams(param);
		im.setOnClickListener(listener);
		return im;
	}
	
	private void MakeOperVisiable(int visibility){
		armygroup_oper_linearlayout.setVisibility(visibility);
	}
	

	@Override
	public void HandleMsgFromServer(Message msg) {
		switch(msg.what){
		// A successful create returns a full legion list from the start. Clearing loadingok makes
		// getLegionsOk replace the data and recompute the join state instead of appending it.
		case ConnectionTask.TZCreateLegionWithNameAndContent:
			loadingok = false;
			mNowOnShowlegionsIndex = 0;
			getLegionsOk((TZMainLegionsInfo)msg.obj);
			break;
		// These replies carry a Boolean success flag; the page fetch carries a TZMainLegionsInfo.
		case ConnectionTask.TZApplyLegionWithIdAndMsg:
			joinOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZCancelApplyLegion:
			joinCancelOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZGetLegionsByBeginAndLength:
			getLegionsOk((TZMainLegionsInfo)msg.obj);
			break;
		case ConnectionTask.TZQuitLegion:
			quitOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZDeleteLegion:
			deleteOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZMotifyLegionBoard:
			modifyBoardOk((Boolean)msg.obj);
			break;
		}
	}


	@Override
	public void UpDateView() {
		// When the parent marks the shared info as stale, the view goes back to the first page and
		// drops pages 22 to 25, so getLegionsOk can insert them again for the new state.
		if(((MultipageArmyGroup)getParent()).isMainLegionInfosNeedRefresh()){
			loadingok = false;
			mNowOnShowlegionsIndex = 0;
			((MultipageArmyGroup)getParent()).setMainLegionInfosNeedRefresh(false);
			getParent().removePage(null, 22,false);
			getParent().removePage(null, 23,false);
			getParent().removePage(null, 24,false);
			getParent().removePage(null, 25,false);
			getParent().refreshMultipage();
		}
		// Fetches until one reply has been applied. After that, a finished emblem upgrade redraws
		// the grid only while the first page is shown, then clears the parent's flag.
		if(!loadingok){
		getLegions();
		}else if(((MultipageArmyGroup)getParent()).isUpgradeEmblemOk() && mNowOnShowlegionsIndex == 0){
			refreshLegionGridView(mNowOnShowlegionsIndex);
			((MultipageArmyGroup)getParent()).upgradeEmblemOk(false);
		}
	}
	
	/**
	 * Emblem drawables indexed by emblem level minus one, so levels must be 1 to 10; level 1 maps
	 * to index 0.
	 */
	public static final int[] Arr_EmblemImage = {
		R.drawable.junhui01,
		R.drawable.junhui02,
		R.drawable.junhui03,
		R.drawable.junhui04,
		R.drawable.junhui05,
		R.drawable.junhui06,
		R.drawable.junhui07,
		R.drawable.junhui08,
		R.drawable.junhui09,
		R.drawable.junhui10,
	};
	//获取数据
	private void getLegions(){
		Vector<Object> params = new Vector<Object>();
		// Requests 20 legions starting at the current page index; the reply arrives as
		// TZGetLegionsByBeginAndLength.
		params.add(mNowOnShowlegionsIndex);
		params.add(20);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZGetLegionsByBeginAndLength, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//加载下一页
	private void loadNext(){
		Vector<Object> params = new Vector<Object>();
		// Asks for the 20 legions after the current page without moving the index; getLegionsOk
		// adds 20 only if the reply is not empty.
		params.add(mNowOnShowlegionsIndex + 20);
		params.add(20);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZGetLegionsByBeginAndLength, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//加入
	private void join(int legionid,String content){
		Vector<Object> params = new Vector<Object>();
		params.add(legionid);
		params.add(content);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZApplyLegionWithIdAndMsg, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//取消加入
	private void joinCancel(){
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZCancelApplyLegion, null, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//创建
	private void create(String legionname,String broadcontent){
		Vector<Object> params = new Vector<Object>();
		params.add(legionname);
		params.add(broadcontent);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZCreateLegionWithNameAndContent, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//退出
	private void quit(){
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZQuitLegion, null, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//删除
	private void delete(){
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZDeleteLegion, null, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	//修改宣言
	private void modifyBoard(String broadcontent){
		Vector<Object> params = new Vector<Object>();
		params.add(broadcontent);
		 ConnectionTask connectiontask= new ConnectionTask(ConnectionTask.TZMotifyLegionBoard, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	private void joinOk(boolean isok){
		//成功后把选中的军团id设置为我当前军团id
		if(isok){
			// Records the pending application locally: the selected legion's id with both the
			// joined and approve flags set, the same pair that getLegionsOk maps to the waiting
			// state.
			mainLegionInfos.setLegionId(mNowSelectLegion.getLegionId());
			mainLegionInfos.setLegionApprove(true);
			mainLegionInfos.setJoinLegion(true);
			JoinState(ArmyGroup_WaitJoin);
		}
	}
	private void joinCancelOk(boolean isok){
		if(isok){
		// Resets the local membership to none, with legion id 0, and shows the buttons for a
		// player who has not joined.
		mainLegionInfos.setLegionId(0);
		mainLegionInfos.setLegionApprove(true);
		mainLegionInfos.setJoinLegion(false);
		JoinState(ArmyGroup_NoJoin);
		}
	}
	private void quitOk(boolean isok){
		if(isok){
		// Removes the member pages 22 to 24 and reloads; clearing loadingok makes the reply
		// recompute the join state.
		getParent().removePage(null,22,false);
		getParent().removePage(null,23,false);
		getParent().removePage(null,24,false);
		getParent().refreshMultipage();
		loadingok = false;
		getLegions();
		}
	}
	private void deleteOk(boolean isok){
		if(isok){
		getParent().removePage(null,22,false);
		getParent().removePage(null,23,false);
		getParent().removePage(null,24,false);
		// Page 25 is removed here as well, since the application page is only inserted for a
		// leader.
		getParent().removePage(null,25,false);
		loadingok = false;
		getLegions();
		getParent().refreshMultipage();
		}
	}
	private void modifyBoardOk(boolean isok){
		if(isok){
			// Writes the board text into the first loaded legion and reselects it so the panel
			// shows the new text.
			mainLegionInfos.getLegionlist().get(0).setBroadContent(mBroadContent);
			selectLegion(mainLegionInfos.getLegionlist().get(0));
		}
	}
	private void getLegionsOk(TZMainLegionsInfo datainfo){
		
		// A first or reset load replaces the data and clears the known total. A later load appends
		// the page and moves the index by 20; if the page is empty, the current size becomes the
		// total, so the next arrow hides.
		if(mainLegionInfos == null || !loadingok){
		mainLegionInfos = datainfo;
		mTotalSize = 0;
		((MultipageArmyGroup)getParent()).setTZMainLegionsInfo(mainLegionInfos);
		}else{
			if(datainfo.getLegionlist().size() != 0){
			int imax = datainfo.getLegionlist().size();
			for(int i = 0; i < imax; i ++){
				mainLegionInfos.getLegionlist().add(datainfo.getLegionlist().get(i));
			}
			mNowOnShowlegionsIndex += 20;
			}else{
				mTotalSize = mainLegionInfos.getLegionlist().size();
			}
		}
		// The join state is only derived on a replacing load. Joined without the approve flag
		// counts as a member, and a job value of 6 takes the leader branch, which also adds the
		// application page.
		if(!loadingok && mainLegionInfos.isJoinLegion() && !mainLegionInfos.isLegionApprove()){
			if(mainLegionInfos.getLegionJob() == 6){
				//军团长
				isLegionLeader();
				JoinState(ArmyGroup_JoinMyself);
			}else{
				//普通成员
				normalLegionMember();
				JoinState(ArmyGroup_JoinOther);
			}
		} else if(!loadingok && mainLegionInfos.isJoinLegion() && mainLegionInfos.isLegionApprove()){
			JoinState(ArmyGroup_WaitJoin);
		}else if (!loadingok && !mainLegionInfos.isJoinLegion()){
			JoinState(ArmyGroup_NoJoin);
		}
		refreshLegionGridView(mNowOnShowlegionsIndex);
		// Set only after the state checks above have read the old value.
		loadingok = true;
		isHaveNextPage();
		isHavePevPage();
	}
	/**
	 * The adapter and its click listener are created once; later calls refill mAdpterData in place
	 * and move the highlight back to the first cell. Grid positions are relative to the page, so a
	 * click at position 3 on the page starting at 40 selects loaded legion 43.
	 */
	private void refreshLegionGridView(int beginindex){
		initAdapterDataWithLegioninfos(beginindex);
		if( mLegionAdapter == null){
			mLegionAdapter =  new LegionAdapter(getContext(), mAdpterData,
					R.layout.legion_item, new String[]{"image","text"}, new int[]{R.id.legion_item_layout,R.id.legion_item_text});
		armygroup_gridview.setAdapter(mLegionAdapter);
		armygroup_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mLegionAdapter.setSelectedPos(position);
				mLegionAdapter.notifyDataSetChanged();
				selectLegion(mainLegionInfos.getLegionlist().get(mNowOnShowlegionsIndex + position));
			}
		});
		}else{
			mLegionAdapter.setSelectedPos(0);
			mLegionAdapter.notifyDataSetChanged();
		}
		// Selects the first legion of the page when it exists; an empty list blanks the panel
		// instead.
		if(mainLegionInfos.getLegionlist().size() > mNowOnShowlegionsIndex){
			selectLegion(mainLegionInfos.getLegionlist().get(mNowOnShowlegionsIndex));
		}else if(mainLegionInfos != null && mainLegionInfos.getLegionlist().size() == 0){
			clearSelectLegion();
		}
	}
	private void initAdapterDataWithLegioninfos(int begin){
		mAdpterData.clear();
		int imax = 0;
		
		// Fills at most 20 rows from begin: with 45 loaded and begin 40, imax is 45 and 5 rows are
		// built.
		if(mainLegionInfos.getLegionlist().size() > begin + 20){
			imax = begin + 20;
		}else{
			imax = mainLegionInfos.getLegionlist().size();
		}
		for(int i = begin;i < imax; i ++){
			BaseModel.LegionInfo legion = mainLegionInfos.getLegionlist().get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", Arr_EmblemImage[legion.getEmblemLv() - 1]);
			item.put("text", legion.getLegionName().substring(0,1));
			mAdpterData.add(item);
		}
	}
	/**
	 * Blanks the detail panel and shows the upgrade drawable in place of an emblem.
	 */
	private void clearSelectLegion(){
		armygroup_selected_item.setBackgroundResource(R.drawable.upgrade);
		armygroup_selected_item.setText("");
		armygroup_selected_grade.setText("");
		armygroup_selected_countryname.setText("");
		armygroup_selected_member.setText("");
		armygroup_selected_legionleader.setText("");
		armygroup_selected_slogan.setText("");
	}
	private void selectLegion(BaseModel.LegionInfo legion){
		mNowSelectLegion = legion;
				armygroup_selected_item.setBackgroundResource(Arr_EmblemImage[legion.getEmblemLv() - 1]);
				armygroup_selected_item.setText(legion.getLegionName().substring(0,1));
				armygroup_selected_grade.setText(legion.getLegionName() + " " + legion.getLegionLv() + getContext().getString(R.string.units_level));
				armygroup_selected_countryname.setText(GameUtil.countryNameById(getContext(), legion.getCountry()));
				armygroup_selected_member.setText(legion.getMemberAmout() + "/" + legion.getMemberLimit());
				armygroup_selected_legionleader.setText(legion.getLeader());
				armygroup_selected_slogan.setText(legion.getBroadContent());
				// The action row is visible for the player's own legion in either membership
				// state, and for any legion when the player has not joined; it is hidden while a
				// member or applicant views another legion.
				if (mainLegionInfos.isJoinLegion() && !mainLegionInfos.isLegionApprove() && 
						legion.getLegionId() == mainLegionInfos.getLegionId()) {
					MakeOperVisiable(View.VISIBLE);
				} else if (mainLegionInfos.isJoinLegion()
						&& mainLegionInfos.isLegionApprove()
						&& (legion.getLegionId() == mainLegionInfos.getLegionId())) {
					MakeOperVisiable(View.VISIBLE);
				} else if (!mainLegionInfos.isJoinLegion()) {
					MakeOperVisiable(View.VISIBLE);
				} else {
					MakeOperVisiable(View.INVISIBLE);
				}
	}
	private void isHaveNextPage(){
		// Because && binds tighter than ||, the arrow shows when the known end is not yet reached
		// and either the loaded count is a non-zero multiple of 20 or at least 20 legions remain
		// from the index. Example: 40 loaded at index 20 shows it (40 % 20 == 0), while 35 loaded
		// at index 20 hides it.
		if(mTotalSize != 0 && mNowOnShowlegionsIndex + 20 >= mTotalSize){
			armygroup_nextpage.setVisibility(View.INVISIBLE);
		}else if (mainLegionInfos != null && mainLegionInfos.getLegionlist().size() != 0 &&
				mainLegionInfos.getLegionlist().size() % 20 == 0 || 
				(mainLegionInfos != null &&  mainLegionInfos.getLegionlist().size() >= mNowOnShowlegionsIndex + 20)) {
			armygroup_nextpage.setVisibility(View.VISIBLE);
			armygroup_nextpage.setOnClickListener(mNextBtnListener);
		}else {
			armygroup_nextpage.setVisibility(View.INVISIBLE);
		}
	}
	private void isHavePevPage(){
		// Shown from the second page on, that is once the index is at least 20.
		if(mNowOnShowlegionsIndex >= 20){
			armygroup_pevpage.setVisibility(View.VISIBLE);
			armygroup_pevpage.setOnClickListener(mPevBtnListener);
		}else{
			armygroup_pevpage.setVisibility(View.INVISIBLE);
		}
	}
	
	private void isLegionLeader(){
		// Adds the three member pages and then the application page numbered 25, then refreshes
		// the parent.
		createOtherMenuPage();
		MenuArmyGroupApply mga = new MenuArmyGroupApply(getContext(), getParent());
		getParent().insertPage("apply", R.drawable.radio_shenqing, mga,25, 4, false);
		getParent().refreshMultipage();
	}
	private void normalLegionMember(){
		createOtherMenuPage();
		getParent().refreshMultipage();
	}
	private void createOtherMenuPage(){
		MenuArmyGroupMember mgm = new MenuArmyGroupMember(getContext(), getParent());
		// Inserts the member, tech and info pages under the numbers 22, 23 and 24, the same
		// numbers that quitOk, deleteOk and UpDateView remove.
		getParent().insertPage("member", R.drawable.radio_chengyuan, mgm,22, 1, false);
		MenuArmyGroupTech mgt = new MenuArmyGroupTech(getContext(), getParent());
		getParent().insertPage("tech", R.drawable.radio_keji, mgt, 23, 2, false);
		MenuArmyGroupInfo mgi = new MenuArmyGroupInfo(getContext(), getParent());
		getParent().insertPage("info", R.drawable.radio_qingkuang, mgi,24, 3, false);
	}
}
