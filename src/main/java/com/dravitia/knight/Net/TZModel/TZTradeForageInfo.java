/*
 * Holds a forage trade reply: account data and forage trade data, each parsed from its own child
 * node.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ForageTradeInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZTradeForageInfo {
	
	private RoleInfo roleInfo;
	private ForageTradeInfo forageTradeInfo;
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public ForageTradeInfo getForageTradeInfo() {
		return forageTradeInfo;
	}
	public void setForageTradeInfo(ForageTradeInfo forageTradeInfo) {
		this.forageTradeInfo = forageTradeInfo;
	}
	
	/**
	 * Each part is parsed only when its child exists. A missing ROLE_INFO or FORAGE_TRADE_INFO
	 * leaves that field null while the other field is still filled. data must be non-null.
	 */
	public static TZTradeForageInfo parse(ElementHelper data){
		TZTradeForageInfo  tradeForageInfo = new TZTradeForageInfo();
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if(role != null){
			tradeForageInfo.roleInfo = RoleInfo.parse(role);
		}
		ElementHelper forage = data.getChildElementHelper("FORAGE_TRADE_INFO");
		if(forage != null){
			tradeForageInfo.forageTradeInfo  = ForageTradeInfo.parse(forage);
		}
		return  tradeForageInfo;
	}
	

}
