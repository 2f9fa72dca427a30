/*
 * Shows the player's current office, the next office with its prestige requirement and salary, and
 * the hero granted at the next level, and lets the player claim a salary. UpDateView requests
 * promotion info. Its reply binds the views and the claim button's listener in initView, then
 * fills them from the local office and hero tables in refreshOfficeInfo. A claim sends
 * TZGetSalaryAction, and that reply copies silver into the shared role info, marks the salary
 * received, shows a toast and refreshes from the same office info, so the button turns disabled.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZGetSalaryInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.customview.KButton;

/**
 * 文件名：MenuGovernmentShengGua.java<br>
 * 功能描述：官职晋升界面<br>
 */

public class MenuGovernmentShengGua extends BaseMenuView
{
	/** 当前官职 */
	private TextView	shenggua_currentgz	= null;

	/** 当前威望 */
	private TextView	shenggua_currnetww	= null;

	/** 当前俸禄 */
	private TextView	shenggua_currnetfl	= null;

	/** 下一个官职 */
	private TextView	shenggua_nextgz			= null;

	/** 威望要求 */
	private TextView	shenggua_needww			= null;

	/** 官职俸禄 */
	private TextView	shenggua_gzfl			= null;

	/** 官职将领赐予 */
	private TextView	shenggua_getwj			= null;

	/** 句柄：当前晋升信息 */
	private BaseModel.OfficeInfo mOfficeInfo = null;
	
	/**申领俸禄*/
	private KButton shengguan_getsalary = null;
	
	/**
	 * 释放引用<br>
	 */
	@Override
	public void release()
	{
		// Only view references are dropped; mOfficeInfo is kept.
		shenggua_currentgz = null;
		shenggua_currnetww = null;
		shenggua_currnetfl = null;
		shenggua_nextgz = null;
		shenggua_needww = null;
		shenggua_gzfl = null;
		shenggua_getwj = null;
		shengguan_getsalary = null;

		super.release();
	}

	/**
	 * 创建视图实例<br>
	 * @param context
	 *            从哪里创建<br>
	 */
	public MenuGovernmentShengGua(Context context)
	{
		super(context, R.layout.menupage_government_shenggua);
	}

	/**
	 * 来至服务器的消息<br>
	 * @param msg
	 *            消息相关信息<br>
	 */
	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch (msg.what)
		{
		case ConnectionTask.TZGetPromotionUIInfoAction:
			// Views must be bound before refreshOfficeInfo writes to them; the salary reply relies
			// on an earlier promotion reply for both the views and mOfficeInfo.
			initView();
			refreshOfficeInfo((BaseModel.OfficeInfo) msg.obj);
			break;
			
		case ConnectionTask.TZGetSalaryAction:
			getSalayOk((TZGetSalaryInfo) msg.obj);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 完成了，更新界面 <br>
	 */
	@Override
	public void UpDateView()
	{
		getOfficeInfo();
	}

	
	/**
	 * 获得晋升信息<br>
	 */
	private void getOfficeInfo()
	{
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetPromotionUIInfoAction,
				null,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}
	
	/**
	 * 申领俸禄<br>
	 */
	private void getSalary()
	{
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetSalaryAction,
				null,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}
	
	/**
	 * 刷新官职信息<br>
	 * @param info 官职信息<br>
	 */
	private void refreshOfficeInfo(BaseModel.OfficeInfo info)
	{
		mOfficeInfo = info;
		if(mOfficeInfo != null)
		{
			// Office rows are looked up by level, and the hero is the one granted at the next
			// level for the role's country.
			DBModels.Office current = DBManager.officeByLevel(mOfficeInfo.getOfficeLevel());
			DBModels.Office next = DBManager.officeByLevel(mOfficeInfo.getOfficeLevel() + 1);
			DBModels.Hero hero = DBManager.heroByOfficeLevel(mOfficeInfo.getOfficeLevel()+1,DataManager.getRoleInfo().getCountry());
			// Visibility is reset on every refresh, then hidden again if the current level has no
			// office row.
			shengguan_getsalary.setVisibility(View.VISIBLE);
			
			if(current != null)
			{
				shenggua_currentgz.setText(current.name);
				shenggua_currnetww.setText(info.getPresitge() + "");
				shenggua_currnetfl.setText(current.salary + "");
			}
			else
			{
				shengguan_getsalary.setVisibility(View.INVISIBLE);
			}
			
			// When there is no next office row, the next-office fields keep the text they already
			// had.
			if(next != null)
			{
				shenggua_nextgz.setText(next.name);
				shenggua_needww.setText(next.requirePrestige + "");
				shenggua_gzfl.setText(next.salary + "");
			}

			if(hero != null)
			{
				shenggua_getwj.setText(hero.name);
			}
			else
			{
				shenggua_getwj.setText(
						getContext().getString(R.string.RESOURCE_OFFICE_HERO_NONE));
			}
			
			// The claim button is enabled only while isReceived is false.
			if(mOfficeInfo.isReceived())
			{
				shengguan_getsalary.setKButtonEnable(false);
			}
			else
			{
				shengguan_getsalary.setKButtonEnable(true);
			}
		}
	}
	
	/**
	 * 领取俸禄成功<br>
	 * @param info 成功信息<br>
	 */
	private void getSalayOk(TZGetSalaryInfo info)
	{
		if(info != null)
		{
			DataManager.getRoleInfo().setCurrentSilver(
					info.getRoleInfo().getCurrentSilver());
			DataManager.getRoleInfo().setTotalSilver(
					info.getRoleInfo().getTotalSilver());
			// mOfficeInfo must already be set by a promotion reply; updating its flag lets the
			// refresh below disable the button.
			mOfficeInfo.setReceived(info.isReceived());
			
			String message = 
					getContext().getString(R.string.RESOURCE_COLLECT_OBTAIN_SILVER);					
			// The toast shows the silver amount from the reply's display data, followed by the
			// silver unit.
			message = message + info.getDisplay().getSilver();
			ToastManager.showToast(message + 
					getContext().getString(R.string.units_silver_icon));
			
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
					DataManager.getRoleInfo(), DataManager.getServerInfo());
			
			refreshOfficeInfo(mOfficeInfo);
		}
	}
	
	/**
	 * 初始化视图<br>
	 */
	private void initView()
	{
		shenggua_currentgz = (TextView) mViewGroup
				.findViewById(R.id.shenggua_currentgz);
		shenggua_currnetww = (TextView) mViewGroup
				.findViewById(R.id.shenggua_currnetww);
		shenggua_currnetfl = (TextView) mViewGroup
				.findViewById(R.id.shenggua_currnetfl);
		shenggua_nextgz = (TextView) mViewGroup
				.findViewById(R.id.shenggua_nextgz);
		shenggua_needww = (TextView) mViewGroup
				.findViewById(R.id.shenggua_needww);
		shenggua_gzfl = (TextView) mViewGroup
				.findViewById(R.id.shenggua_gzfl);
		shenggua_getwj = (TextView) mViewGroup
				.findViewById(R.id.shenggua_getwj);
		shengguan_getsalary = (KButton) mViewGroup
				.findViewById(R.id.shengguan_getsalary);
		
		
		// The click listener is set here on each promotion reply, not in the constructor.
		shengguan_getsalary.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getSalary();
			}
		});
	}
}
