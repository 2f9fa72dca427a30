/*
 * Decodes the reply to assigning a merchant into the appointment info, the player's info and an
 * item.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.AppointInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZAssignMerchantInfo {

	private AppointInfo appointInfo;                  //指定商人信息
	private RoleInfo roleInfo;				          //玩家信息
	private ItemInfo item;                            //物品信息
	
	public AppointInfo getAppointInfo() {
		return appointInfo;
	}
	public void setAppointInfo(AppointInfo appointInfo) {
		this.appointInfo = appointInfo;
	}
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public ItemInfo getItem() {
		return item;
	}
	public void setItem(ItemInfo item) {
		this.item = item;
	}

	/**
	 * data must be non-null. APPOINT_INFO, ROLE_INFO and ITEM are each optional, and an absent
	 * child leaves its field null. Callers need to check each getter's result before using it.
	 */
	public static TZAssignMerchantInfo parse(ElementHelper data){
		
		TZAssignMerchantInfo info = new TZAssignMerchantInfo();
		ElementHelper appoint = data.getChildElementHelper("APPOINT_INFO");
		if (appoint!=null) {
			info.appointInfo = AppointInfo.parse(appoint);
		}
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if (role!=null) {
			info.roleInfo=RoleInfo.parse(role);
		}
		ElementHelper item = data.getChildElementHelper("ITEM");
		if(item!=null){
			info.item=ItemInfo.parse(item);
		}
		return info;
	}
	
}
