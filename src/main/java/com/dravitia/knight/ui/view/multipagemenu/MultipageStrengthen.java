/*
 * Backs a storage page. It keeps storage detail data and a loaded flag, formats property text for
 * a numbered part, and prices an extra storage slot from the current stock limit. It checks that
 * price against the role's gold and can open a charge page through the activity's menu manager.
 * The cost and the gold check both read storageDetailInfo, so it must be set before either is
 * called.
 */
package com.dravitia.knight.ui.view.multipagemenu;

import android.content.Context;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.Interface.IMenuManager;

public class MultipageStrengthen extends MultipageMenuView{

	/**
	 * This private field hides the inherited context of the same name and holds the context passed
	 * to the constructor.
	 */
	private Context mContext;
	public MultipageStrengthen(Context aContext, int menuid) {
		super(aContext, menuid);
		mContext = aContext;
	}
	private boolean ifloadData;

	public boolean isloadData() {
		return ifloadData;
	}



	public void setIfloadData(boolean ifloadData) {
		this.ifloadData = ifloadData;
	}

	private TZStorageDetailInfo storageDetailInfo;

	public TZStorageDetailInfo getStorageDetailInfo() {
		return storageDetailInfo;
	}

	public void setStorageDetailInfo(TZStorageDetailInfo storageDetailInfo) {
		this.storageDetailInfo = storageDetailInfo;
	}
	
	/**
	 * The context must be a MainActivity; otherwise the cast throws ClassCastException.
	 */
	public void showChargeView()
	{
		((MainActivity)mContext).getMenumanager().showMenu(IMenuManager.MENUID_LEVEL, IMenuManager.PAGEID_LEVEL_CZ);
	}
	

	/**
	 * Parts 1 to 5 choose the main-property format and format the extra value with storage_bingli.
	 * Part 6 formats the main value with storage_bingli and the extra value with storage_none. Any
	 * other part leaves both strings null, and null is still passed to setText.
	 */
	public void setTextViewByPartAndProp(TextView mainTextView,TextView exTextView,int part,int mainProp,int exProp)
	{
		String mainPropString = null;
		String exPropString = null;
		switch (part) {
			case 1://士兵武力
				mainPropString = mContext.getString(R.string.storage_gongjili,mainProp);
				exPropString = mContext.getString(R.string.storage_bingli,exProp);
				break;
			case 2://武将策略
				mainPropString = mContext.getString(R.string.storage_celuegongji,mainProp);
				exPropString = mContext.getString(R.string.storage_bingli,exProp);
				break;
			case 3://武将战法
				mainPropString = mContext.getString(R.string.storage_zhanfagongji,mainProp);
				exPropString = mContext.getString(R.string.storage_bingli,exProp);
				break;
			case 4://普通防御
				mainPropString = mContext.getString(R.string.storage_putongfangyu,mainProp);
				exPropString = mContext.getString(R.string.storage_bingli,exProp);
				break;
			case 5://战法防御
				mainPropString = mContext.getString(R.string.storage_zhanfafangyu,mainProp);
				exPropString = mContext.getString(R.string.storage_bingli,exProp);
				break;
			case 6://士兵兵力
				mainPropString = mContext.getString(R.string.storage_bingli,mainProp);
				exPropString = mContext.getString(R.string.storage_none,exProp);
				break;
		}
		mainTextView.setText(mainPropString);
		exTextView.setText(exPropString);
	}
	
	public boolean checkGoldEnough()
	{
		// Equal gold counts as enough: with a cost of 15 and 15 gold this returns true.
		int cost = getCostAddPosition();
		if(DataManager.getRoleInfo().getGold()>=cost){
			return true;
		}else{
			return false;
		}
		
	}
	
	public int getCostAddPosition()
	{
		int costGold = 0;
		// For example, a limit of 8 costs 15 gold, limits 5 and 6 both cost 5, and any limit
		// outside 5 to 9 costs 50.
		int stockLimit = storageDetailInfo.getStockInfo().getStockLimit();
		switch (stockLimit) {
		case 5:
			costGold = 5;
			break;
		case 6:
			costGold = 5;
			break;
		case 7:
			costGold = 10;
			break;
		case 8:
			costGold = 15;
			break;
		case 9:
			costGold = 25;
			break;
		default:
			costGold = 50;
			break;
		}
		return costGold;
	}

}
