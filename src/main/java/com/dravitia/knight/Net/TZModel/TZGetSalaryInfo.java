/*
 * Reads the outcome of a salary claim from one response element: whether it was received, plus the
 * updated role and display info, each from its own child.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZGetSalaryInfo {

	// 是否领取
	private boolean received;
	
	// 角色信息
	private BaseModel.RoleInfo roleInfo;
	
	// 显示信息
	private BaseModel.DisplayInfo display;

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	public BaseModel.RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(BaseModel.RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public BaseModel.DisplayInfo getDisplay() {
		return display;
	}

	public void setDisplay(BaseModel.DisplayInfo display) {
		this.display = display;
	}
	
	/**
	 * data must be non-null and must contain a RECEIVE_SALARY_INFO child, since methods are called
	 * on both directly. The role and display children go to their parsers as returned.
	 */
	public static TZGetSalaryInfo parse(ElementHelper data){
		
		TZGetSalaryInfo info = new TZGetSalaryInfo();
		
		// 用户信息
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		info.roleInfo = BaseModel.RoleInfo.parse(role);
		
		// 显示信息
		ElementHelper displayInfo = data.getChildElementHelper("DISPLAY");
		info.display = BaseModel.DisplayInfo.parse(displayInfo);
		
		info.received = data.getChildElementHelper("RECEIVE_SALARY_INFO").getChildBoolean("RECEIVED");
		
		return info;
	}
}
