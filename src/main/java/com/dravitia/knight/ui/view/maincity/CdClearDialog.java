/*
 * Shows a confirmation dialog that spends gold either to clear a cooldown or to buy an extra
 * building slot. showClearCd works out the cost and wires the confirm button. If the role's gold
 * is short, confirm opens a menu page instead; otherwise it sends a ConnectionTask request whose
 * reply arrives on mHandler. The reply handlers write the new gold and cooldown values into
 * DataManager, refresh the UI through the three interfaces given at construction, and call any
 * listener registered for that cooldown type. showCostCheck reuses the same dialog for a generic
 * cost prompt.
 */
package com.dravitia.knight.ui.view.maincity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.view.Interface.ICdinfoUpdate;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;

import java.util.ArrayList;
import java.util.Vector;

public class CdClearDialog extends Dialog {
	
	private Button clear_confirm = null;
	private Button clear_cancel  = null;
	private TextView clear_title= null;
	private TextView clear_text=null;
	
	private ICdinfoUpdate mIcdCdinfoUpdate = null;
	private IRoleInfoUpdate mIRoleInfoUpdate = null;
	private IMenuManager mIMenuManager=null;
	
	/**
	 * Cooldown type of the clear dialog shown last. mClearListener reads it on confirm, so it is
	 * set before the dialog can be clicked.
	 */
	private int mNowClearCdType = 0;
	
	/**
	 * Holds at most one entry per cooldown type, because registering again for a type replaces
	 * that entry's listener.
	 */
	private ArrayList<CdTypeAndListener> mClearCdOkLlist = new ArrayList<CdTypeAndListener>();
	// gold cost of the next building slot, indexed by current build limit - 2
	private int[] addBuildingpos_costArr = {50,100,200,500,1000,3000,7000};
	
	
	public CdClearDialog(Context context,ICdinfoUpdate acdup,IRoleInfoUpdate arup,IMenuManager menu) {
		super(context,R.style.dialog);
		mIcdCdinfoUpdate = acdup;
		mIRoleInfoUpdate = arup;
		mIMenuManager = menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdclear_dialog);
		ScreenAdaptation.Adaptation(CdClearDialog.this,R.id.cdclear_dialog_parent);
		
		clear_confirm = (Button)this.findViewById(R.id.clear_confirm);
		clear_cancel  = (Button)this.findViewById(R.id.clear_cancel);
		clear_title = (TextView)this.findViewById(R.id.clear_title);
		clear_text  = (TextView)this.findViewById(R.id.clear_text);
		
		clear_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	public interface ClearCdOkListener{
		abstract void clearCdOk(int cdtype);
	}
	
	
	private void addCdtypeClearLisener(int type,ClearCdOkListener l){
		int imax = mClearCdOkLlist.size();
		for (int i=0;i<imax;++i){
			if(mClearCdOkLlist.get(i).cdtype==type){
				mClearCdOkLlist.get(i).listener = l;
				return;
			}
		}
		
		CdTypeAndListener entry = new CdTypeAndListener();
		entry.cdtype = type;
		entry.listener = l;
		mClearCdOkLlist.add(entry);
	}
	
	/**
	 * Removes only the first entry holding this listener, matched by identity.
	 */
	public void removeCdTypeAndListener(ClearCdOkListener l){
		if(l==null||mClearCdOkLlist==null||mClearCdOkLlist.size()==0) return;
		int imax = mClearCdOkLlist.size();
		for (int i=0;i<imax;++i){
			if(mClearCdOkLlist.get(i).listener==l){
				mClearCdOkLlist.remove(i);
				return;
			}
		}
	}
	
	
	/**
	 * Calls the listener of each entry with this type. Since addCdtypeClearLisener keeps one entry
	 * per type, this makes at most one call.
	 */
	private void cdClearOkNoif(int type){
		int imax = mClearCdOkLlist.size();
		for (int i=0;i<imax;++i){
			if(mClearCdOkLlist.get(i).cdtype==type){
				mClearCdOkLlist.get(i).listener.clearCdOk(type);
			}
		}
	}
	
	public void showClearCd(int cdtype,long time){
		// type 100 buys an extra building slot instead of clearing a cooldown
		if(cdtype==100){
			showAddaBuildingpos();
		}else if(cdtype<=18){
			mNowClearCdType = cdtype;
			show();
			// For type 12 with time 30, getCost passes 300 to BuildGoldByCd. Types 5 to 10 reach
			// the default branch and cost 0.
			int gold = getCost(cdtype, time);
			String message = null;
			clear_title.setText(getContext().getString(R.string.INFO_CD_CLEAR_TITLE));
			if(gold>DataManager.getRoleInfo().getGold()){
				message = getContext().getString(R.string.INFO_CD_CLEAR_MESSAGE_EXCHANGE)+gold+getContext().getString(R.string.units_gold_icon)+getContext().getString(R.string.INFO_CD_CLEAR_MESSAGE_EXCHANGE01);
				clear_text.setText(message);
				clear_confirm.setOnClickListener(mExchangeGoldListener);
 			}else{
 				message = getContext().getString(R.string.INFO_CD_CLEAR_MESSAGE)+gold+getContext().getString(R.string.units_gold_icon)+getContext().getString(R.string.INFO_CD_CLEAR_MESSAGE01);
 				clear_text.setText(message);
 				clear_confirm.setOnClickListener(mClearListener);
 			}
		}
	}
	
	/**
	 * The dialog is shown first and the listener registered after. cdClearOkNoif calls the
	 * listener once the server confirms the clear for this type.
	 */
	public void showClearCd(int cdtype,long time,ClearCdOkListener l){
		showClearCd(cdtype,time);
		if(l!=null){
		     addCdtypeClearLisener(cdtype,l);
		}
	}
	
	/**
	 * The dialog is dismissed before the caller's listener runs. This also replaces any confirm
	 * listener that an earlier showClearCd set.
	 */
	public void showCostCheck(String title,String text,final View.OnClickListener confirml){
		this.show();
		clear_title.setText(title);
		clear_text.setText(text);
		clear_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				confirml.onClick(v);
			}
		});
	}
	
	private void showAddaBuildingpos(){
		int buildlimit  = DataManager.getBuildCdInfo().getBuildLimit();
		// The cost comes from the current build limit: a limit of 2 costs 50 gold, and a limit of
		// 4 costs 200.
		int gold = addBuildingpos_costArr[buildlimit-2];
		String message = getContext().getString(R.string.INFO_BUILD_ADD_MESSAGE_EXCHANGE);
		message += gold;
		message += getContext().getString(R.string.units_gold_icon);
		show();
		clear_title.setText(getContext().getString(R.string.INFO_BUILD_ADDPOS_TITLE));
		// The short-of-gold suffix is appended only in this branch, and the text is set once at
		// the end, after the branch has run.
		if(gold>DataManager.getRoleInfo().getGold()){
			message += getContext().getString(R.string.INFO_CD_CLEAR_MESSAGE_EXCHANGE01);
		    clear_confirm.setOnClickListener(mExchangeGoldListener);
		}else{
			clear_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					addBuildingpos();
				}
			});
		}
		clear_text.setText(message);
	}
	
	private View.OnClickListener mClearListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cdClear(mNowClearCdType);
				}
	};
		
		
    /**
     * Dismisses the dialog before opening the menu page named by these constants, so the two do
     * not stack.
     */
    private View.OnClickListener mExchangeGoldListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			mIMenuManager.showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
		}
	};		
		
	/**
	 * Each GameUtil helper receives the remaining time multiplied by 10. Types with no case here
	 * and outside 11..18 return 0.
	 */
	private int getCost(int cdtype,long time){
		int gold = 0;
		switch(cdtype){
		case 1:
			gold = GameUtil.commadGoldByCd(time*10L);
			break;
		case 2:
			gold = GameUtil.LevyGoldByCd(time*10L);
			break;
		case 3:
			gold = GameUtil.TrainGoldByCd(time*10L);
			break;
		case 4:
			gold = GameUtil.TechGoldByCd(time*10L);
			break;
		default:
			// types 11..18 are the building queues
		    if(cdtype>=11&&cdtype<=18){
		   	  gold = GameUtil.BuildGoldByCd(time*10L);
		    }
		    break;
		}
		return gold;
	}
	
	private void cdClear(int cdtype){
		Vector<Object> params = new Vector<Object>();
		params.add(cdtype);
		ConnectionTask connectiontask = new ConnectionTask(ConnectionTask.TZClearCDAction, params, mHandler, getContext());
		connectiontask.excute();
	}
		
		
	private void addBuildingpos(){
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZBuyBuildPositionAction,null, mHandler, getContext());
		connectionTask.excute();
	}
	
	/**
	 * A null reply changes nothing and notifies no one. Otherwise the gold value is taken from the
	 * reply, not computed locally.
	 */
	private void cdclearOk(BaseModel.ClearCDInfo info){
		if(info!=null){
			switch(info.getType()){
			   case 1:
				   mIcdCdinfoUpdate.cdInfoUpdate(info.getType(), 0);
			       DataManager.getRoleInfo().setCommandCD(0);
			       break;
			   case 2:
				   mIcdCdinfoUpdate.cdInfoUpdate(info.getType(), 0);
				   DataManager.getCdInfo().setLevyCD(0);
			       break;
			   case 3:
				   mIcdCdinfoUpdate.updateTrainCdinfo(info.getType(), 0, DataManager.getCdInfo().getTrainCount(), DataManager.getCdInfo().getTrainLimit());
				   DataManager.getCdInfo().setTrainCD(0);
			       break;
			   case 4:
				   mIcdCdinfoUpdate.cdInfoUpdate(info.getType(), 0);
				   DataManager.getCdInfo().setTechCD(0);
			       break;
			   default:
				   if(info.getType()>=11&&info.getType()<=18){
		           mIcdCdinfoUpdate.cdInfoUpdate(info.getType(), 0);
		           // Building queue types map to list slots, so type 13 resets slot 2. Removing
		           // and re-inserting at the same index keeps the list length and the order of the
		           // other slots.
		           int idx = info.getType()-11;
		           DataManager.getBuildCdInfo().getBuilds().remove(idx);
		           DataManager.getBuildCdInfo().getBuilds().add(idx, (long) 0);
				}
			       break;
		     }
			 DataManager.getRoleInfo().setGold(info.getGold());
			 mIRoleInfoUpdate.roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
			 cdClearOkNoif(info.getType());
	    }
	 }
		
		
	private void addBuildingposOk(BaseModel.BuyBuildPosInfo info){
		DataManager.getRoleInfo().setGold(info.getGold());
		DataManager.getBuildCdInfo().setBuildLimit(info.getBuildLimit());
		// Appends a zero cooldown so that the newly bought slot starts with no cooldown.
		DataManager.getBuildCdInfo().getBuilds().add((long) 0);
		mIRoleInfoUpdate.roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
		mIcdCdinfoUpdate.checkVipInfo(DataManager.getRoleInfo().getVipLevel(), info.getBuildLimit());
		// The new slot's queue type is the limit plus 10, so a limit of 3 updates type 13. This
		// uses the same type-to-slot mapping as cdclearOk.
		mIcdCdinfoUpdate.cdInfoUpdate(info.getBuildLimit()+11-1, 0);
		dismiss();
	}
		
		
	private class CdTypeAndListener{
		int cdtype;
		ClearCdOkListener listener = null;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
	 * both reply handlers run on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A clear reply dismisses the dialog here, while a slot purchase dismisses it inside
			// addBuildingposOk.
			case ConnectionTask.TZClearCDAction:
				cdclearOk((BaseModel.ClearCDInfo)msg.obj);
				dismiss();
				break;
			case ConnectionTask.TZBuyBuildPositionAction:
				addBuildingposOk((BaseModel.BuyBuildPosInfo)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
