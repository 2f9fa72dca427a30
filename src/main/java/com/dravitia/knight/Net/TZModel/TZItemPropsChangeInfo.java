/*
 * Collects the result of an equipment strengthen or stat change. parse hands the ROLE_INFO, ITEM
 * and DISPLAY children to the role, item and display parsers and reads the strengthen cooldown
 * from STRENGTH_CD at the top level. The holder does no work of its own beyond carrying these four
 * values to the caller.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.DisplayInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

/**
 * 裝備強化、攻击、防御增加时 处理
 */
public class TZItemPropsChangeInfo {
	/** 角色信息*/
	private RoleInfo roleInfo;
	/** 装备信息*/
	private ItemInfo itemInfo;
	/** 显示信息*/
	private DisplayInfo display;
	/** 裝備強化 CD*/
	private long cdStrength;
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
	public DisplayInfo getDisplay() {
		return display;
	}
	public void setDisplay(DisplayInfo display) {
		this.display = display;
	}
	public long getCdStrength() {
		return cdStrength;
	}
	public void setCdStrength(long cdStrength) {
		this.cdStrength = cdStrength;
	}
	
	public static TZItemPropsChangeInfo parse(ElementHelper data){
		// data is dereferenced without a null check, so callers must pass a non-null element.
		TZItemPropsChangeInfo info = new TZItemPropsChangeInfo();
		//角色信息
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		info.roleInfo = RoleInfo.parse(role);
		
		//装备信息
		ElementHelper itemInfo = data.getChildElementHelper("ITEM");
		info.itemInfo = ItemInfo.parse(itemInfo);
		
		//显示field
		ElementHelper display = data.getChildElementHelper("DISPLAY");
		info.display = DisplayInfo.parse(display);
		//装备强化CD
		info.cdStrength = data.getChildLong("STRENGTH_CD");
		
		return info;
	}
}
