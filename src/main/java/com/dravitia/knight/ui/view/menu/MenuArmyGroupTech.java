/*
 * Shows the legion tech page: a grid of tech icons, a detail panel for the selected tech, and a
 * slider dialog for donating silver to that tech. UpDateView requests the tech list, and
 * HandleMsgFromServer routes each server reply to a matching ...Ok method, which updates techInfos
 * and redraws the page. The grid, the set-default button and the donation dialog all act on the
 * tech last passed to selectTechItem, held in mNowSelectTech. After each list change the default
 * tech is kept at index 0, and the grid is rebuilt in list order.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.LegionAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MenuArmyGroupTech extends BaseMenuView{
	
	private GridView tech_gridview = null;
	
	private ImageView tech_selected_item = null;
	private TextView tech_selected_name = null;
	private TextView tech_selected_techgrade = null;
	private TextView tech_selected_requirement = null;
	private TextView tech_selected_progress = null;
	private TextView tech_selected_des = null;
	private ImageView tech_setdefault;
	
	private ImageView tech_contribution = null;

	
	private DialogContainerFromXML mDialogContainter=null;
	private LegionAdapter mTechAdapter = null;
	
	private View ContributionVeiw = null;
	private TextView mCb_had = null;
	private TextView mCb_can = null;
	private ImageView dialog_contribution_confirm = null;
	private Button contribution_close = null;
	private SeekBar mSeekBar = null;
	
	/**
	 * Null until the first tech list reply arrives; showContributionDialog and UpDateView both
	 * test it to know whether data is loaded.
	 */
	private BaseModel.MainTechInfo techInfos = null;
	/**
	 * Tech shown in the detail panel; the set-default and donation replies update this object in
	 * place.
	 */
	private BaseModel.LegionTech mNowSelectTech = null;
	/**
	 * Icons are indexed by tech id minus 100001, so ids 100001 through 100010 map to slots 0
	 * through 9.
	 */
	private static final int techImageArr[] = new int[] {
		R.drawable.legion_tech_100001,
		R.drawable.legion_tech_100002,
		R.drawable.legion_tech_100003,
		R.drawable.legion_tech_100004,
		R.drawable.legion_tech_100005,
		R.drawable.legion_tech_100006,
		R.drawable.legion_tech_100007,
		R.drawable.legion_tech_100008,
		R.drawable.legion_tech_100009,
		R.drawable.legion_tech_100010,
	};
	
	/**
	 * Silver sent in the latest donation request, kept so the reply handler can add it to the
	 * local donated total.
	 */
	private int mLastContribute = 0;
	
	/**
	 * One map per tech, in list order, so a grid position equals the index into techInfos' tech
	 * list.
	 */
	private ArrayList<HashMap<String , Object>> mAdpterData = new ArrayList<HashMap<String, Object>>();
	
	public MenuArmyGroupTech(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.menupage_armygroup_tech);
		setParent(parent);
		initPage();
	}
	
	/**
	 * Binds the detail-panel views only; the grid and the selection are filled later, when the
	 * tech data arrives.
	 */
	private void initPage(){
		tech_gridview = (GridView)findViewById(R.id.tech_gridview);
		tech_selected_item = (ImageView)findViewById(R.id.tech_selected_item);
		tech_selected_name = (TextView)findViewById(R.id.tech_selected_name);
		tech_selected_techgrade = (TextView)findViewById(R.id.tech_selected_techgrade);
		tech_selected_requirement = (TextView)findViewById(R.id.tech_selected_requirement);
		tech_selected_progress = (TextView)findViewById(R.id.tech_selected_progress);
		tech_selected_des = (TextView)findViewById(R.id.tech_selected_des);
		tech_setdefault = (ImageView)findViewById(R.id.tech_setdefault);
		tech_contribution = (ImageView)findViewById(R.id.tech_contribution);
		tech_contribution.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showContributionDialog();
			}
		});
	}
	
	private void showContributionDialog(){
		
		if(techInfos==null){
			return;
		}
		if(mDialogContainter==null){
			mDialogContainter = new DialogContainerFromXML(getContext(), R.layout.dialog_contribution
					, R.id.dialog_contribution_parent);
		}
		
		mDialogContainter.show();
		
		// The views are looked up and the listeners attached only on the first opening; later
		// openings reuse them.
		if(ContributionVeiw == null){
			ContributionVeiw = mDialogContainter.findViewById(R.id.dialog_contribution_parent);
			
		
		mCb_had = (TextView)ContributionVeiw.findViewById(R.id.dialog_contribution_had);
		mCb_can = (TextView)ContributionVeiw.findViewById(R.id.dialog_contribution_can);
		dialog_contribution_confirm = (ImageView)ContributionVeiw.findViewById(R.id.dialog_contribution_confirm);
		contribution_close = (Button)ContributionVeiw.findViewById(R.id.contribution_close);
		
		contribution_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogContainter.dismiss();	
			}
		});
		
		mSeekBar = (SeekBar)ContributionVeiw.findViewById(R.id.contribution_seekbar);
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				seekChange(progress);
				
			}
		});
		
		dialog_contribution_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The slider position is a percentage of the remaining allowance, which
				// doContribute turns into an amount of silver.
				doContribute(mSeekBar.getProgress());
			}
		});
		}
		
		// Each opening starts at the full remaining amount (shown even when the bar was already full).
		mSeekBar.setProgress(100);
		seekChange(100);
		// Requires techInfos to be loaded already. Before the 80018 reply arrives the dialog is not shown.
		mCb_had.setText(""+techInfos.getDonateSilver());

	}
	
	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		case ConnectionTask.TZGetLegionTechs:
			this.getlegionTechsOk((BaseModel.MainTechInfo)msg.obj);
			break;
		case ConnectionTask.TZApplyTechDefault:
			this.setTechDefaultOk((Boolean)msg.obj);
			break;
		case ConnectionTask.TZContributeToLegionTech:
			this.contributeToLegionTechOk((BaseModel.ContributeSilver)msg.obj);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void UpDateView() {
		// Only the first call fetches; once techInfos is set, later view updates keep the cached
		// list.
		if(techInfos==null){
			getlegionTechs();
		}
	}

	
	// 获取科技信息
	private void getlegionTechs(){
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZGetLegionTechs, null, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	// 设为默认
	private void setTechDefault(int techid){
		Vector<Object> params = new Vector<Object>();
		params.add(techid);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZApplyTechDefault, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	// 捐献
	private void contributeToLegionTech(int techid,int silver){
		Vector<Object> params = new Vector<Object>();
		params.add(techid);
		params.add(silver);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZContributeToLegionTech, params, getHandlerObj(), getContext());
		connectiontask.excute();
	}
	
	/**
	 * A null reply is ignored, which leaves any earlier list and grid in place.
	 */
	private void getlegionTechsOk(BaseModel.MainTechInfo info){
		if(info!=null){
			techInfos = info;
			// 初始值设置为默认
			if(techInfos.getTechList().get(0).isDefault()==false){
				int imax = techInfos.getTechList().size();
				for(int i=0;i<imax;i++){
					BaseModel.LegionTech tinfo = techInfos.getTechList().get(i);
					if(tinfo.isDefault()){
						techInfos.getTechList().remove(i);
						techInfos.getTechList().add(0, tinfo);
					}
				}
			}
			refreshTechGridView();
		}
	}
	
	/**
	 * Relies on the default tech sitting at index 0. It clears that tech's flag, marks the
	 * selected tech as default and moves it to the front. When the selection is already at index
	 * 0, only the grid is redrawn.
	 */
	private void setTechDefaultOk(boolean success){
		if(success){
			int index = techInfos.getTechList().indexOf(mNowSelectTech);
			if(index!=0){
				techInfos.getTechList().get(0).setDefault(false);
				mNowSelectTech.setDefault(true);
				techInfos.getTechList().remove(index);
				techInfos.getTechList().add(0,mNowSelectTech);
			}
			refreshTechGridView();
		}
	}
	
	/**
	 * Applies the donation result locally instead of fetching the list again. It updates the
	 * role's silver and the header, adds mLastContribute to the donated total, and copies level
	 * and experience from the reply into the selected tech. It also sets rank and contribution on
	 * the first entry of the parent page's member list.
	 */
	private void contributeToLegionTechOk(BaseModel.ContributeSilver info){
		
		
		if(info!=null){
			mDialogContainter.dismiss();
			DataManager.getRoleInfo().setCurrentSilver(info.getRoleInfo().getCurrentSilver());
			((MainActivity)getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
			this.techInfos.setDonateSilver(techInfos.getDonateSilver()+mLastContribute);
			mNowSelectTech.setNextEx(info.getTech().getNextEx());
			mNowSelectTech.setExperience(info.getTech().getExperience());
			mNowSelectTech.setTechLv(info.getTech().getTechLv());
			
			TZLegionMainMemberInfo maininfo = ((MultipageArmyGroup)getParent()).getTZLegionMainMemberInfo();
			if(maininfo!=null){
				BaseModel.LegionMemberInfo mem = maininfo.getMemberList().get(0);
				mem.setLegionRank(info.getCurrentRnk());
				mem.setLegionCon(info.getCurrentCon());
				((MultipageArmyGroup)getParent()).RankAConChange(true);
			}
			
			// Redraws the detail panel so the new level and experience show.
			selectTechItem(mNowSelectTech);
		}
	}
	
	/**
	 * The allowance is level times 200 minus the silver already donated, and the slider picks a
	 * percentage of it, truncated by integer division. For example, level 10 with 500 donated
	 * gives 1500, and 40 percent shows "600/1500".
	 */
	private void seekChange(int p){
		
		int total = DataManager.getRoleInfo().getLevel()*200-techInfos.getDonateSilver();
		int contributeSilver = total*p/100;
		mCb_can.setText(contributeSilver+"/"+total);
	}
	
	/**
	 * Uses the same formula as seekChange, so the amount sent matches the figure shown; the amount
	 * is recorded in mLastContribute for the reply.
	 */
	private void doContribute(int p){
		int total = DataManager.getRoleInfo().getLevel()*200-techInfos.getDonateSilver();
		int contributeSilver = total*p/100;
		contributeToLegionTech(mNowSelectTech.getTechId(), contributeSilver);
		mLastContribute = contributeSilver;
	}
	
	
	private void selectTechItem(BaseModel.LegionTech info){
		mNowSelectTech = info;
		// The set-default button is hidden for the tech that is already the default; otherwise its
		// tag carries the tech id, which the click reads back.
		if(info.isDefault()){
			tech_setdefault.setVisibility(View.INVISIBLE);
		}else{
			tech_setdefault.setVisibility(View.VISIBLE);
			tech_setdefault.setTag(info.getTechId());
			tech_setdefault.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int techid = (Integer)v.getTag();
					setTechDefault(techid);
				}
			});
		}
		
		// Name and description come from the local database by tech id, while level and experience
		// come from the server data.
		DBModels.DBLegionTech localtech = DBManager.legionTechById(info.getTechId());
		tech_selected_item.setImageResource(techImageArr[info.getTechId()-100001]);
		tech_selected_name.setText(localtech.name);
		tech_selected_des.setText(localtech.desc);
		tech_selected_techgrade.setText(info.getTechLv()+getContext().getString(R.string.units_level));
		tech_selected_progress.setText(info.getExperience()+"/"+info.getNextEx());
		// Tech 100001 shows no requirement; every other tech shows a requirement built from its
		// next level, which is the current level plus one.
		if(info.getTechId()==100001){
			tech_selected_requirement.setText(getContext().getString(R.string.LEGION_NONE));
		}else{
			tech_selected_requirement.setText(getContext().getString(R.string.LEGION_LV_DESC,info.getTechLv()+1));
		}
	}
	
	/**
	 * Rebuilds the adapter data from scratch in list order and binds the "image" key to each
	 * item's image view.
	 */
	private void initTechAdapter(){
		mAdpterData.clear();
		int imax = techInfos.getTechList().size();
		
		for(int i=0;i<imax;i++){
			BaseModel.LegionTech tech = techInfos.getTechList().get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			int techid = tech.getTechId()-100001;
			item.put("image", techImageArr[techid]);
			mAdpterData.add(item);
		}
		
		mTechAdapter = new LegionAdapter(getContext(), mAdpterData, R.layout.legiontech_item,
				new String[] {"image" },
				new int[] {R.id.legiontech_image });
	}
	
	private void refreshTechGridView(){
		initTechAdapter();
		tech_gridview.setAdapter(mTechAdapter);
		tech_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTechAdapter.setSelectedPos(position);
				mTechAdapter.notifyDataSetChanged();
				
				selectTechItem(techInfos.getTechList().get(position));
			}
		});
		// After each rebuild, the detail panel shows index 0, which is the default tech.
		selectTechItem(techInfos.getTechList().get(0));
	}
	

}
