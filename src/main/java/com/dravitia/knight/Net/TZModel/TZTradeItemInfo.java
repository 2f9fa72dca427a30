/*
 * Holds an item trade reply: account data and the traded item, each parsed only if its child node
 * exists.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZTradeItemInfo {

	
	private RoleInfo roleInfo;
	private ItemInfo itemInfo;
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public ItemInfo getItemInfo() {
		return itemInfo;
	}
	public void setItemInfo(ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}
	
	public static TZTradeItemInfo parse(ElementHelper data){
		TZTradeItemInfo  tradeItemInfo = new TZTradeItemInfo();
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if(role != null){
			tradeItemInfo.roleInfo = RoleInfo.parse(role);
		}
		// 服务器也可能返回拼错的节点名 ITME
		ElementHelper item = data.getChildElementHelper("ITEM");
		// ITEM takes precedence, and ITME is tried only when ITEM is absent. With neither node
		// present, itemInfo stays null while roleInfo may still be filled.
		if(item == null){
			item = data.getChildElementHelper("ITME");
		}
		if(item != null){
			tradeItemInfo.itemInfo  = ItemInfo.parse(item);
		}
		return  tradeItemInfo;
	}
}
