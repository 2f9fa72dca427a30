/*
 * Combines free troop cooldown info with the updated role, both taken from one response element.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZFreeTroopAndRoleInfo {

	// 免费出征信息
	private BaseModel.FreeTroopCDInfo freeTroopInfo;
	
	// 角色信息
	private BaseModel.RoleInfo roleInfo;

	public BaseModel.FreeTroopCDInfo getFreeTroopInfo() {
		return freeTroopInfo;
	}

	public void setFreeTroopInfo(BaseModel.FreeTroopCDInfo freeTroopInfo) {
		this.freeTroopInfo = freeTroopInfo;
	}

	public BaseModel.RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(BaseModel.RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	
	/**
	 * Null in gives null out. The cooldown parser receives the whole element rather than a child,
	 * so it reads from the top level. The role comes from the ROLE_INFO child.
	 */
	public static TZFreeTroopAndRoleInfo parse(ElementHelper data) {
		if(data == null)
			return null;
		
		TZFreeTroopAndRoleInfo info = new TZFreeTroopAndRoleInfo();
		info.freeTroopInfo = BaseModel.FreeTroopCDInfo.parse(data);
		
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		info.roleInfo = BaseModel.RoleInfo.parse(role);
		
		return info;
	}
}
