/*
 * Shows the main-task targets: it fetches the task list from the server, builds one clickable row
 * per task with a state icon, and fills a detail panel for the selected task from the local task
 * database. Server replies arrive in HandleMsgFromServer, which caches the task info on the parent
 * MultipageTask so that later UpDateView calls redraw from that cache. The reward button sends
 * CurrentTaskId, which is set by each list rebuild (first task) and by each row click. isCreate
 * stops UpDateView from starting a second fetch while data is not yet loaded.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAwardInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MenuTargetPage extends BaseMenuView implements OnClickListener {
	private MultipageTask parent;
	private TextView itemName;
	private LinearLayout difficultLinearLayout;
	private ImageView difficultImg;
	private TextView desc;
	private TextView explain;
	private TextView reward;
	private KButton rewardBtn;
	private List<ItemInfo> targetList;
	private LinearLayout listItemLayout;
	
	/**
	 * Id of the task whose detail is on show; the award request sends this id.
	 */
	private int CurrentTaskId;
	
	/**
	 * Field initializers run after the BaseMenuView constructor returns, so this reads the
	 * mContext left by that constructor, and the cast requires the page to sit in a MainActivity.
	 */
	private MainActivity mainActivity=(MainActivity)mContext;

	/**
	 * Set when a fetch starts and cleared by onMenuHide, so repeated UpDateView calls before the
	 * reply send only one request.
	 */
	private boolean isCreate;

	public MenuTargetPage(Context aContext,MultipageMenuView parent){
		super(aContext,R.layout.target_layout);
		// The cast throws ClassCastException if the parent is any other MultipageMenuView type.
		this.parent=(MultipageTask)parent;
		initPage();
	}
	
	private void initPage(){
		
		itemName=(TextView)mViewGroup.findViewById(R.id.name_value);
		difficultLinearLayout=(LinearLayout)mViewGroup.findViewById(R.id.difficult_value);
		desc=(TextView)mViewGroup.findViewById(R.id.describe_value);
		explain=(TextView)mViewGroup.findViewById(R.id.explain_value);
		reward=(TextView)mViewGroup.findViewById(R.id.reward_value);
		rewardBtn=(KButton)mViewGroup.findViewById(R.id.receive_btn);
		listItemLayout=(LinearLayout)mViewGroup.findViewById(R.id.target_linearLayout);
		rewardBtn.setOnClickListener(this);
	}
	
	/**
	 * Callers reach this only with a non-empty targetList, because the first row is selected at
	 * the end.
	 */
	private void initTargetList(){
		
		if(listItemLayout.getChildCount()>0)
			listItemLayout.removeAllViews();
		for(ItemInfo item:targetList){
			RelativeLayout.LayoutParams itemParam=new RelativeLayout.LayoutParams(165,LayoutParams.WRAP_CONTENT);
			RelativeLayout itemLayout=new RelativeLayout(mContext);
			itemLayout.setBackgroundResource(R.drawable.mail_listitem);
			itemLayout.setClickable(true);
			
			TextView itemText=new TextView(mContext);
			RelativeLayout.LayoutParams textParam=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			textParam.leftMargin=5;
			textParam.topMargin=10;
			
			itemText.setText(item.targetName);
			// tag holds "id;state", read back in onClick
			itemLayout.setTag(item.id+";"+item.state);
			// Every row gets the same id, so onClick tells rows apart by their tag rather than by
			// id.
			itemLayout.setId(100014);
			
			itemText.setTextColor(Color.WHITE);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,18);
			itemText.setSingleLine(true);
			itemLayout.addView(itemText,textParam);
			
			ImageView stateImage=new ImageView(mContext);
			
			// States 0, 1 and 2 each get their own icon; any other value leaves the image empty.
			if(item.state==0)
				stateImage.setImageResource(R.drawable.renwu_weijieshou);
			else if(item.state==1)
				stateImage.setImageResource(R.drawable.renwu_weiwancheng);
			else if(item.state==2)
				stateImage.setImageResource(R.drawable.renwu_wancheng);
			
			RelativeLayout.LayoutParams imageParam=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageParam.leftMargin=120;
			imageParam.topMargin=10;
			textParam.addRule(RelativeLayout.RIGHT_OF,itemText.getId());
			itemLayout.addView(stateImage,imageParam);
			itemLayout.setOnClickListener(this);
			listItemLayout.addView(itemLayout,itemParam);	
		}
		// Marks the first row as selected, to match the detail that updateTaskList has already
		// filled from the first task.
		listItemLayout.getChildAt(0).setSelected(true);
		ScreenAdaptation.viewAdaption(listItemLayout);
		
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		
		switch(msg.what){
		
		case ConnectionTask.TZGetTaskAndActivityAction:
			TZTaskAndActivityInfo taskAndActivityInfo=(TZTaskAndActivityInfo)msg.obj;
			// Marking the parent as loaded makes later UpDateView calls draw from the cached info
			// instead of asking the server again.
			parent.setIsloadData(true);
			parent.setTaskAndActivityInfo(taskAndActivityInfo);
			
			BaseModel.MainTaskInfo mainInfo=taskAndActivityInfo.getMainTaskInfo();
			ArrayList<BaseModel.TaskItem> taskItem=mainInfo.getTaskItems();
			if(taskItem.size()>0){

			updateTaskList(taskItem);
			}else{
				noTask();
				// With no tasks there is nothing to claim, so the button is turned off.
				rewardBtn.setKButtonEnable(false);
			}
				
			break;
			
		case ConnectionTask.TZGetMainTaskAwardAction:
			TZTaskAwardInfo taskAwardInfo=(TZTaskAwardInfo)msg.obj;
			
			BaseModel.TaskInfo taskInfo=taskAwardInfo.getTaskInfo();
			// The reply carries the new silver total, which replaces the local value before the
			// role display is refreshed.
			DataManager.getRoleInfo().setCurrentSilver(taskInfo.getSilver());			
			mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());

			ArrayList<BaseModel.TaskItem> taskItems=taskAwardInfo.getTaskItems();
			// Replaces the cached list so that later UpDateView redraws show the list as it stands
			// after the award.
			parent.getTaskAndActivityInfo().getMainTaskInfo().setTaskItems(taskItems);
			if(taskItems.size()>0){
				updateTaskList(taskItems);
			}else{
				noTask();
				rewardBtn.setKButtonEnable(false);
			}
			Toast.makeText(mContext, mContext.getString(R.string.getaward_seccuess), Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

	@Override
	public void onMenuHide() {
		// The waiting dialog keeps the page shown until its request ends, so a page left
		// without the reply asks again when it is shown next.
		isCreate=false;
	}

	@Override
	public void UpDateView() {
		// Until the first reply is cached, this only starts a fetch; after that it rebuilds from
		// the cache on each call and sends no request.
		if(!parent.isIsloadData()){
			if(!isCreate){
				isCreate=true;
				ConnectionTask connectionTask=new ConnectionTask(ConnectionTask.TZGetTaskAndActivityAction,null, getHandlerObj(), getContext());
				connectionTask.excute();
			}
			
		}else{
			BaseModel.MainTaskInfo mainTaskInfo=parent.getTaskAndActivityInfo().getMainTaskInfo();
			ArrayList<BaseModel.TaskItem> taskItems=mainTaskInfo.getTaskItems();
			if(taskItems.size()>0){
				updateTaskList(taskItems);				
			}else{
				noTask();
			}
		}
	}

	/**
	 * For a row the tag is split on ';', e.g. "7;2" gives CurrentTaskId 7 and state 2, which
	 * enables the reward button; every row is then deselected and only the clicked one is
	 * reselected.
	 */
	public void onClick(View v) {
		if ( v instanceof RelativeLayout){
			String idAndState=String.valueOf(v.getTag());
			int state=Integer.valueOf(idAndState.split(";")[1]);
			
			String id=idAndState.split(";")[0];
			CurrentTaskId=Integer.valueOf(id);
			updateTargetDetail(id, state);		
			
			for(int i=0;i<listItemLayout.getChildCount();i++){
				listItemLayout.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
		}
		// Sends CurrentTaskId, which is the first task after a rebuild or the last row clicked.
		if(v==rewardBtn){
			Vector<Object> param=new Vector<Object>();
			param.add(CurrentTaskId);
			ConnectionTask connectionTask=new ConnectionTask(ConnectionTask.TZGetMainTaskAwardAction, param, getHandlerObj(), getContext());
			connectionTask.excute();
		}
	}
	
	private class ItemInfo{
		public String targetName;
		public int id;
		public int state;
	}
	
	/**
	 * Only state 2 enables claiming; states 0 and 1 disable it, and any other value leaves the
	 * button as it was.
	 */
	private void updateTargetDetail(String id,int state){
		if(state==0)
			rewardBtn.setKButtonEnable(false);
		else if(state==1)
			rewardBtn.setKButtonEnable(false);
		else if(state==2)
			rewardBtn.setKButtonEnable(true);
		
		// Name, texts, silver award and difficulty come from the local task database, not from the
		// server reply.
		DBModels.Task task=DBManager.taskById(Integer.valueOf(id));
		itemName.setText(task.name);
		desc.setText(task.description);
		explain.setText(task.content);
		reward.setText(mContext.getString(R.string.silvercoin)+"+"+task.silverAward);
		
		
		// Old icons are cleared first, or they would add up across selections.
		if(difficultLinearLayout.getChildCount()>0)
			difficultLinearLayout.removeAllViews();
		// One icon per difficulty level, e.g. hard 3 gives three icons.
		for(int i=0;i<task.hard;i++){
			difficultImg=new ImageView(mContext);
			difficultImg.setImageResource(R.drawable.renwu_nandu);
			difficultLinearLayout.addView(difficultImg);
		}	
	}
	
	/**
	 * The first task's detail and id are set before the rows are built; targetList is replaced on
	 * every call, so rows reflect only the given list.
	 */
	private void updateTaskList(ArrayList<BaseModel.TaskItem> taskItem){
		targetList=new ArrayList<ItemInfo>();
	
		updateTargetDetail(String.valueOf(taskItem.get(0).getTaskId()), taskItem.get(0).getTaskStatus());
		CurrentTaskId=taskItem.get(0).getTaskId();
		
		for(BaseModel.TaskItem item:taskItem){
			DBModels.Task task=DBManager.taskById(item.getTaskId());
			ItemInfo itemInfo=new ItemInfo();
			itemInfo.targetName=task.name;
			itemInfo.id=item.getTaskId();
			itemInfo.state=item.getTaskStatus();
			targetList.add(itemInfo);
		}
		initTargetList();
	}
	
	/**
	 * Only the row area is replaced by a message; the detail panel and CurrentTaskId keep their
	 * previous values.
	 */
	private void noTask(){
		if(listItemLayout.getChildCount()>0)
			listItemLayout.removeAllViews();
		TextView taskText=new TextView(mContext);
		taskText.setText(R.string.no_task);
		taskText.setTextColor(Color.WHITE);
		LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		taskText.setLayoutParams(layoutParams);
		listItemLayout.addView(taskText);
	}
}
