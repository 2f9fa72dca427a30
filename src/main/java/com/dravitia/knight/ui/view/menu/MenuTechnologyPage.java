/*
 * Shows the army menu's technology page: a five-column grid of techs followed by formations, a
 * detail panel for the selected cell, and a countdown for the shared tech cooldown. Data comes
 * from the parent MultipageArmy's cached hero-and-array detail, and is fetched through a
 * ConnectionTask when the parent says it is not loaded. Server replies arrive in
 * HandleMsgFromServer, which updates the parent's cache and DataManager and then redraws. The grid
 * index crt_pos spans both lists, with techs first, so every handler splits it the same way
 * resetMap built it.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZArrayAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTechAndRoleInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.TechAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MenuTechnologyPage extends BaseMenuView implements
		TimerObserverSubject.Observer, ConfirmListener {
	
	/**
	 * Runs once per second, on the Looper of the thread that built the page. The stored CD is
	 * treated as remaining milliseconds followed by one extra trailing digit, which is kept as it
	 * is and turns the text red when it is 1. Example: 650001 gives 65000 - 1000 = 64000, which is
	 * stored back as 640001.
	 */
	private Handler cdHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing detail object or a CD of zero or less hides the countdown. It also stops
			// the decrement, so the value never goes further below zero.
			if(parent.getHeroAndArrayDetailInfo() == null || parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechCD() <= 0){
				wait_tec_lay.setVisibility(View.INVISIBLE);
				return;
			}
			wait_tec_lay.setVisibility(View.VISIBLE);
			long cdTime = parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechCD();
			long time = GameUtil.getAllExceptlast(cdTime);
			int last = GameUtil.getLast(cdTime);
			if(last == 1){
				show_wait_tec_text.setTextColor(Color.RED);
			}else if(getContext() != null){
				show_wait_tec_text.setTextColor(getContext().getResources().getColor(R.color.label_content));
			}
			show_wait_tec_text.setText(GameUtil.SConverToString(time/1000));
			// The new value is written into the parent's shared model, so the next tick and
			// clearCd both read the decremented value.
			parent.getHeroAndArrayDetailInfo().getTechAndArray().setTechCD(((cdTime/10) - 1000) * 10 + last);
		}
	};

	/**
	 * parent must be a MultipageArmy, or the cast throws. Registering with the timer here means
	 * the page receives ticks until release() removes it.
	 */
	public MenuTechnologyPage(Context aContext , MultipageMenuView aParent) {
		super(aContext , R.layout.technology_layout);
		initPage();
		TimerObserverSubject.addObserver(this);
		this.setParent(aParent);
		parent = (MultipageArmy)aParent;
	}
	
	/**
	 * Index into the combined grid: values below techList.size() are techs, and the rest are
	 * arrays at crt_pos - techList.size(). It starts at 0, so the first cell is shown by default.
	 */
	private int crt_pos;
	
	private GridView gridView;
	private ArrayList<BaseModel.ArrayInfo> arrayList;
	private ArrayList<BaseModel.TechInfo> techList;
	
	/**
	 * The adapter holds this same list instance, so resetMap clears and refills it in place rather
	 * than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> dataMap = new ArrayList<HashMap<String, Object>>();
	
	private TechAdapter techAdapter;
	
	
	private MultipageArmy parent;
	
	private RelativeLayout wait_tec_lay;
	
	private TextView show_wait_tec_text;
	private ImageView clear_tec_btn;
	private ImageView technology_photo;
	private TextView technology_name_text;
	private TextView show_technology_grade_text;
	private TextView show_ordnance_grade_text;
	private TextView show_medals_need_text;
	private TextView show_time_cost_text;
	private TextView technology_description_text;
	private ImageView grade_up_btn;
	
	private void initPage(){
		wait_tec_lay = (RelativeLayout) mViewGroup.findViewById(R.id.wait_tec_lay);
		show_wait_tec_text = (TextView) mViewGroup.findViewById(R.id.show_wait_tec_text);
		clear_tec_btn = (ImageView) mViewGroup.findViewById(R.id.clear_tec_btn);
		technology_photo = (ImageView) mViewGroup.findViewById(R.id.technology_photo);
		technology_name_text = (TextView) mViewGroup.findViewById(R.id.technology_name_text);
		show_technology_grade_text = (TextView) mViewGroup.findViewById(R.id.show_technology_grade_text);
		show_ordnance_grade_text = (TextView) mViewGroup.findViewById(R.id.show_ordnance_grade_text);
		show_medals_need_text = (TextView) mViewGroup.findViewById(R.id.show_medals_need_text);
		show_time_cost_text = (TextView) mViewGroup.findViewById(R.id.show_time_cost_text);		
		technology_description_text = (TextView) mViewGroup.findViewById(R.id.technology_description_text);
		grade_up_btn = (ImageView) mViewGroup.findViewById(R.id.grade_up_btn);
		grade_up_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				upgradeClick();
			}
		});
		
		clear_tec_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearCd();
			}
		});
		
	    RelativeLayout gridLayout = (RelativeLayout) mViewGroup.findViewById(R.id.technology_grid_layout);
	    gridView = new GridView(mContext);
	    techAdapter = new TechAdapter(getContext(), dataMap, R.layout.storage_item,
		        new String[] { "img" },
		        new int[] { R.id.iv_item });
	    gridView.setAdapter(techAdapter);
	    gridView.setNumColumns(5);
	    gridView.setHorizontalSpacing(6);
	    gridView.setVerticalSpacing(10);
	    // A fully transparent drawable removes the default highlight;
	    // TechAdapter.setSelectionPosition marks the selection instead.
	    gridView.setSelector(new ColorDrawable(0));
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
	    	  itemClick(paramInt);
	      }
	    });
	    
	    // Fixed size of 512x346 pixels with small margins inside technology_grid_layout.
	    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
	        512, 346);
	    rllp.topMargin = 14;
	    rllp.leftMargin = 14;
	    rllp.rightMargin = 10;
	    gridLayout.addView(gridView, rllp);
	}

	/**
	 * Needs techList and arrayList from a previous resetMap. The request code and the id sent
	 * depend on which half of the grid crt_pos falls in.
	 */
	private void upgradeClick() {
		Vector<Object> arg = new Vector<Object>();
		int what;
		if (crt_pos < techList.size()) {
			BaseModel.TechInfo tec = techList.get(crt_pos);
			what = 12017;
			arg.add(tec.getTechId());
		} else {
			BaseModel.ArrayInfo arr = arrayList.get(crt_pos - techList.size());
			what = 12016;
			arg.add(arr.getArrayId());
		}
		
		ConnectionTask ct = new ConnectionTask(what, arg, getHandlerObj(), getContext());
		ct.excute();
	}
	
	private void clearCd(){
		// The gold cost shown in the dialog is derived from the current remaining CD. The request
		// itself is sent only from ConfirmClicked.
		int gold = GameUtil.TechGoldByCd(parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechCD());
		String title = getContext().getString(R.string.INFO_CD_CLEAR_TITLE);
		String string = getContext().getString(R.string.strengthen_cd_clear, gold);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, string);
		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * Builds one map per cell: "img" is a drawable id found by name ("keji" or "zhenfa" plus the
	 * id, and 0 if there is no such drawable), "tag" is the model, and "isArray" marks formations.
	 * Techs are added before arrays to match the crt_pos split.
	 */
	private void resetMap() {
		dataMap.clear();
		arrayList = parent.getHeroAndArrayDetailInfo().getTechAndArray().getArrayInfos();
		techList = parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechInfos();
	    HashMap<String, Object> localHashMap;
	    for (BaseModel.TechInfo tech : techList) {
	    	localHashMap = new HashMap<String, Object>();
	    	localHashMap.put("img",
	    			getContext().getResources().getIdentifier("keji" + tech.getTechId(), "drawable", getContext().getPackageName()));
	    	localHashMap.put("tag", tech);
	    	localHashMap.put("isArray", false);
	    	dataMap.add(localHashMap);
	    }
	    for (BaseModel.ArrayInfo array : arrayList) {
	    	localHashMap = new HashMap<String, Object>();
	    	localHashMap.put("img",
	    			getContext().getResources().getIdentifier("zhenfa" + array.getArrayId(), "drawable", getContext().getPackageName()));
	    	localHashMap.put("tag", array);
	    	localHashMap.put("isArray", true);
	    	dataMap.add(localHashMap);
	    }
	}
	
	/**
	 * Moves the selection highlight and fills the detail panel from the live model (level, cost,
	 * cd) and from DBManager (name, description, and the facility level needed for level+1).
	 */
	private void itemClick(int paramInt) {
		crt_pos = paramInt;
		// This local variable hides the field; it reads whatever adapter the grid currently holds.
		TechAdapter techAdapter = (TechAdapter)gridView.getAdapter();
		techAdapter.setSelectionPosition(crt_pos);
		techAdapter.notifyDataSetChanged();
      
		int ResourceId;
		String str_name, desc;
		int lv, gold, need_lv;
		long cd;
        if (crt_pos < techList.size()) {
          int i = paramInt;
          BaseModel.TechInfo info = techList.get(i);
          ResourceId = getContext().getResources().getIdentifier("keji" + info.getTechId(), "drawable", getContext().getPackageName());
          DBModels.Tech info2 = DBManager.techById(info.getTechId());
          // Looks up the next level; a null result leads to need_lv being shown as 0.
          DBModels.TechUpgrade upGrade = DBManager.techUpgradeById(info.getTechId(), info.getTechLevel() + 1);
  		  lv = info.getTechLevel();//等级
          str_name = info2.name;//名字
          desc = info2.description;//描述
          gold = info.getExpense();//军法
          cd = info.getCd();//cd
          need_lv = upGrade == null ? 0 : upGrade.requireFacilityLevel;//需要研究院等级
        } else {
          int i = paramInt - techList.size();
          BaseModel.ArrayInfo info = arrayList.get(i);
          ResourceId = getContext().getResources().getIdentifier("zhenfa" + info.getArrayId(), "drawable", getContext().getPackageName());
          DBModels.Array info2 = DBManager.ArrayById(info.getArrayId());
          DBModels.ArrayUpgrade upgrade = DBManager.arrayUpgradeById(info.getArrayId(), info.getArrayLevel() + 1);
          lv = info.getArrayLevel();
          str_name = info2.name;
          desc = info2.description;
          gold = info.getExpense();
          cd = info.getCd();
          need_lv = upgrade == null ? 0 : upgrade.requireFacilityLevel;
        }
        
        technology_photo.setImageResource(ResourceId);
        technology_name_text.setText(str_name);
        technology_description_text.setText(desc);
        show_technology_grade_text.setText(getContext().getString(R.string.army_tech_lv, lv));
        show_ordnance_grade_text.setText(getContext().getString(R.string.army_tech_lv, need_lv));
        show_medals_need_text.setText(new StringBuilder(String.valueOf(gold)).toString());
        // Integer division, so 150000 gives 2 and anything under 60000 shows 0.
        show_time_cost_text.setText(getContext().getString(R.string.army_tech_time_cost, cd / 60000));
	}
	
	
	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
			// 科技信息.
			case ConnectionTask.TZGetHeroAndArrayDetailInfoAction:
				parent.loadingDataOk();
				parent.setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo) msg.obj);
				getTechInfoOk();
				break;
			case ConnectionTask.TZUpgradeArrayAction:
			{
				TZArrayAndRoleInfo roleInfo = (TZArrayAndRoleInfo) msg.obj;
				didAfterArrayTech(roleInfo);
			}
			break;
			case ConnectionTask.TZUpgradeTechAction:
			{
				TZTechAndRoleInfo roleInfo = (TZTechAndRoleInfo) msg.obj;
				didAfterUpgradeTech(roleInfo);
			}
			break;
			case ConnectionTask.TZClearCDAction: {
				BaseModel.ClearCDInfo cc = (BaseModel.ClearCDInfo) msg.obj;
				didAfterClear(cc);
			}
			break;
			default:
			break;
		}
	}

	
	/**
	 * Puts the gold from the reply into the role, and zeroes the CD in both the parent model and
	 * DataManager. The countdown is hidden right away instead of waiting for the next tick.
	 */
	private void didAfterClear(BaseModel.ClearCDInfo cc) {
		DataManager.getRoleInfo().setGold(cc.getGold());
		parent.getHeroAndArrayDetailInfo().getTechAndArray().setTechCD(0);
		DataManager.getCdInfo().setTechCD(0);
		wait_tec_lay.setVisibility(View.INVISIBLE);
		updateCdInfoView(DataManager.getCdInfo().getTechCD());
		updateUserInfo();
	}
	
	private void updateCdInfoView(long time){
		((MainActivity) this.getContext()).getCdInfoUpdater()
		.cdInfoUpdate(4, time);
	}
	
	/**
	 * Applies the reply to the tech at crt_pos, so crt_pos must not have changed since the
	 * request. Cost and cd come from the reply entry with the same id, but the level is raised
	 * locally by one. UpDateView then rebuilds the grid and the panel.
	 */
	private void didAfterUpgradeTech(TZTechAndRoleInfo roleInfo) {
		DataManager.getRoleInfo().setContribution(roleInfo.getRoleContribution());
		DataManager.getCdInfo().setTechCD(roleInfo.getTechCD());
		parent.getHeroAndArrayDetailInfo().getTechAndArray().setTechCD(roleInfo.getTechCD());
		BaseModel.TechInfo localItem = parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechInfos().get(crt_pos);
		for(BaseModel.TechInfo info : roleInfo.getTechAndArrayInfo().getTechInfos()){
			if(info.getTechId() == localItem.getTechId()){
				localItem.setExpense(info.getExpense());
				localItem.setCd(info.getCd());
				localItem.setTechLevel(localItem.getTechLevel() + 1);
			}
		}
		updateCdInfoView(DataManager.getCdInfo().getTechCD());
		UpDateView();
		updateUserInfo();
	}
	
	
	private void updateUserInfo(){
		((MainActivity)this.getContext()).getRoleInforUpdater()
		.roleInfoUpdate(DataManager.getRoleInfo(),DataManager.getServerInfo());
	}
	
	/**
	 * Like didAfterUpgradeTech for the array half of the grid, and it also keeps the parent's
	 * formation list in step with the upgrade.
	 */
	private void didAfterArrayTech(TZArrayAndRoleInfo roleInfo) {
		DataManager.getRoleInfo().setContribution(roleInfo.getRoleContribution());
		DataManager.getCdInfo().setTechCD(roleInfo.getTechCD());
		parent.getHeroAndArrayDetailInfo().getTechAndArray().setTechCD(roleInfo.getTechCD());
		int techSize = parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechInfos().size();
		BaseModel.ArrayInfo localItem = parent.getHeroAndArrayDetailInfo().getTechAndArray().getArrayInfos().get(crt_pos - techSize);
		for(BaseModel.ArrayInfo info : roleInfo.getTechAndArrayInfo().getArrayInfos()){
			if(info.getArrayId() == localItem.getArrayId()){
				localItem.setExpense(info.getExpense());
				localItem.setCd(info.getCd());
				localItem.setArrayLevel(localItem.getArrayLevel() + 1);
			}
		}
		// Copies the new valid positions into the matching formation entry; only the first match
		// is changed.
		for(BaseModel.ArrayInfo tempArrayInfo : parent.getHeroAndArrayDetailInfo().getArrayList()){
			if(tempArrayInfo.getArrayId() == localItem.getArrayId()){
				tempArrayInfo.setValidPos(roleInfo.getCurrentArrayValidPos());
				break;
			}
		}
		if(roleInfo.getCurrentArrayLevel() == 1){//新学会的阵法，补上空的布阵位置
			BaseModel.ArrayInfo newArray = new BaseModel.ArrayInfo();
			newArray.setArrayId(roleInfo.getCurrentArrayId());
			newArray.setArrayLevel(roleInfo.getCurrentArrayLevel());
			newArray.setValidPos(roleInfo.getCurrentArrayValidPos());
			ArrayList<String> units = new ArrayList<String>();
			// Nine "0" entries give the new formation its empty unit slots.
			for(int i = 0; i < 9; i ++){
				units.add("0");
			}
			newArray.setUnits(units);
			parent.getHeroAndArrayDetailInfo().getArrayList().add(newArray);
		}
		updateCdInfoView(DataManager.getCdInfo().getTechCD());
		UpDateView();
		updateUserInfo();
	}

	@Override
	public void UpDateView() {
		// Fetches from the server until the parent has loaded its data; after that it redraws from
		// the cache.
		if (!((MultipageArmy)getParent()).isDataOk()) {
			getTechInfo();
		} else
			getTechInfoOk();
	}
	
	@Override
	public void onMenuHide() {
		super.onMenuHide();
		// Detaches and drops the adapter, so getTechInfoOk builds a new one the next time data is
		// shown.
		gridView.setAdapter(null);
		techAdapter = null;
	}

	private void getTechInfo() {
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetHeroAndArrayDetailInfoAction, null, getHandlerObj(), getContext());
		connectionTask.excute();
	}

	/**
	 * Rebuilds the cell maps, copies the model's CD into DataManager, and re-runs
	 * itemClick(crt_pos), so the previous selection and detail panel come back after every reload
	 * or upgrade.
	 */
	private void getTechInfoOk() {
		resetMap();
		DataManager.getCdInfo().setTechCD(parent.getHeroAndArrayDetailInfo().getTechAndArray().getTechCD());
		if(techAdapter == null){
			techAdapter = new TechAdapter(getContext(), dataMap, R.layout.storage_item,
					new String[] { "img" },
					new int[] { R.id.iv_item });
			gridView.setAdapter(techAdapter);
			techAdapter.notifyDataSetChanged();
		}
		itemClick(crt_pos);
	}
	
	@Override
	public void oneSecondPastNotif() {
		// Only posts a message, so all view changes happen inside cdHandler rather than on the
		// timer's caller.
		cdHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void release() {
		// Unregisters first so no tick reaches the page after the base class releases it.
		TimerObserverSubject.removeObserver(this);
		super.release();
	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm) {
		Vector<Object> arg = new Vector<Object>();
		// The same value 4 is passed to cdInfoUpdate in updateCdInfoView.
		arg.add("4");
		ConnectionTask task = new ConnectionTask(ConnectionTask.TZClearCDAction, arg, getHandlerObj(), getContext());
		task.excute();
	}
	
}
