/*
 * Legion applicant review page: it loads pending applications, shows them as a grid of shape
 * icons, and lets the leader accept or refuse the selected one. The list request is sent once, on
 * the first UpDateView. Its reply rebuilds the grid and either selects the first applicant or
 * hides the detail panel when none remain. Accept and refuse send the selected role id with a
 * flag. A successful reply removes the selected member from the cached list and rebuilds the grid,
 * and an accept also tells the parent multipage view to refresh its member info.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.ui.adapter.LegionAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MenuArmyGroupApply extends BaseMenuView
{

	/**
	 * One icon per applicant shape; shape values start at 1, so shape n uses index n - 1.
	 */
	private static final int[] shapeImageIdArr = {
		R.drawable.shape_city1,
		R.drawable.shape_city2,
		R.drawable.shape_city3,
		R.drawable.shape_city4
	};
	
	
	private RelativeLayout apply_relativelayout02;
	private GridView apply_gridview = null;
	private ImageView apply_selected_item = null;
	private TextView apply_selected_name = null;
	private TextView apply_selected_rank = null;
	private TextView apply_selected_location = null;
	private TextView apply_selected_level = null;
	private TextView apply_message = null;
	private ImageView apply_allow = null;
	private ImageView apply_deny = null;
	/**
	 * Remembers which action was last sent, because the pass reply only carries a success flag.
	 */
	private boolean mLastHandleisPass = false;
	private TZLegionMainMemberInfo mLegionMainMemberInfo = null;
	/**
	 * The applicant shown in the detail panel; the pass reply removes whichever member is selected
	 * when it arrives.
	 */
	private BaseModel.LegionMemberInfo mNowSelectMember = null;
	private LegionAdapter mAdapter = null;
	private ArrayList<HashMap<String, Object>> mAdpterData = new ArrayList<HashMap<String,Object>>();

	public MenuArmyGroupApply(Context aContext, MultipageMenuView parent)
	{
		super(aContext, R.layout.menupage_armygroup_apply);
		// passOk casts this parent to MultipageArmyGroup, so the page must be created under one.
		setParent(parent);
		initPage();
	}

	private void initPage()
	{
		apply_gridview = (GridView) findViewById(R.id.apply_gridview);
		apply_relativelayout02 = (RelativeLayout) findViewById(R.id.apply_relativelayout02);
		apply_selected_item = (ImageView) findViewById(R.id.apply_selected_item);
		apply_selected_name = (TextView) findViewById(R.id.apply_selected_name);
		apply_selected_rank = (TextView) findViewById(R.id.apply_selected_rank);
		apply_selected_location = (TextView) findViewById(R.id.apply_selected_location);
		apply_selected_level = (TextView) findViewById(R.id.apply_selected_level);
		apply_message = (TextView) findViewById(R.id.apply_message);
		apply_allow = (ImageView) findViewById(R.id.apply_allow);
		apply_deny = (ImageView) findViewById(R.id.apply_deny);

		apply_allow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks made before any applicant is selected are ignored.
				if(mNowSelectMember != null)
				{
					pass(mNowSelectMember.getRoleId(), true);
				}
			}
		});
		
		apply_deny.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mNowSelectMember != null)
				{
					pass(mNowSelectMember.getRoleId(), false);
				}
			}
		});
	}
	
	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch(msg.what)
		{
		case ConnectionTask.TZGetApplyMemberList:
			getApplysOk((TZLegionMainMemberInfo)msg.obj);
			break;
	
		case ConnectionTask.TZPassOrDenyApply:
			passOk((Boolean)msg.obj);
			break;
		}
	}

	@Override
	public void UpDateView()
	{
		if(this.mLegionMainMemberInfo == null)
		{
			this.getApplys();
		}
	}
	
	private void getApplys()
	{
		Vector<Object> params = new Vector<Object>();
		params.add(1);
		
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetApplyMemberList,params,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	private void pass(int roleid, boolean pass)
	{
		this.mLastHandleisPass = pass;
		Vector<Object> params = new Vector<Object>();
		params.add(roleid);
		params.add(pass);
		
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZPassOrDenyApply,params,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	private void getApplysOk(TZLegionMainMemberInfo info)
	{
		// A null reply leaves the previous list and grid as they are.
		if(info != null)
		{
			this.mLegionMainMemberInfo = info;
			this.refreshGridView();
		}
	}
	
	private void passOk(boolean success)
	{
		if(success)
		{
			if(this.mLastHandleisPass)
			{
				((MultipageArmyGroup)this.getParent()).setMemberInfoRefreash(true);
			}
			
			// Removal matches the selected object itself; the rebuild that follows then selects
			// the new first applicant.
			this.mLegionMainMemberInfo.getMemberList().remove(this.mNowSelectMember);
			this.refreshGridView();
		}
	}
	
	private void selectMember(BaseModel.LegionMemberInfo info)
	{
		mNowSelectMember = info;
		// Null hides the detail panel; visibility is only changed when it differs from the wanted
		// state.
		if(this.mNowSelectMember == null)
		{
			if(this.apply_relativelayout02.getVisibility() == View.VISIBLE)
			{
				this.apply_relativelayout02.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if(this.apply_relativelayout02.getVisibility() == View.INVISIBLE)
			{
				this.apply_relativelayout02.setVisibility(View.VISIBLE);
			}
			
			this.apply_selected_item.setImageResource(shapeImageIdArr[(info.getShape()-1)]);
			this.apply_selected_name.setText(info.getRoleName());
			DBModels.Office modelOffice = DBManager.officeByLevel(info.getOfficeLv());
			// An unknown office level shows an empty rank.
			this.apply_selected_rank.setText(modelOffice==null?"":modelOffice.name);
			DBModels.Region region = DBManager.regionById(info.getRegionId());
			this.apply_selected_location.setText(this.getContext().getString(R.string.RESOURCE_VASSAL_REGION,region.name,info.getSectionId()));
			this.apply_selected_level.setText(info.getRoleLv() + getContext().getString(R.string.units_level));
			this.apply_message.setText(info.getContent());
		}
	}
	
	private void initAdapter()
	{
		mAdpterData.clear();
		// One cell per applicant in list order, so a grid position indexes getMemberList directly.
		int imax = this.mLegionMainMemberInfo.getMemberList().size();
		for(int i=0; i<imax; i++)
		{
			BaseModel.LegionMemberInfo info = this.mLegionMainMemberInfo.getMemberList().get(i);
			
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", shapeImageIdArr[(info.getShape()-1)]);
			mAdpterData.add(item);
		}
		mAdapter = new LegionAdapter(getContext(),mAdpterData,R.layout.legiontech_item,new String[] {"image"},new int[] {R.id.legiontech_image});
	}
	
	private void refreshGridView()
	{
		// The adapter and the click listener are created anew on every refresh.
		initAdapter();
		this.apply_gridview.setAdapter(mAdapter);
		this.apply_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				
				// Highlights the tapped cell, then shows that applicant's details.
				mAdapter.setSelectedPos(position);
				mAdapter.notifyDataSetChanged();
				selectMember(mLegionMainMemberInfo.getMemberList().get(position));
			}
		});
		
		if(this.mLegionMainMemberInfo.getMemberList().size() != 0)
		{
			this.selectMember(this.mLegionMainMemberInfo.getMemberList().get(0));
		}
		else
		{
			this.selectMember(null);
		}
	}
}
