/*
 * Holds the reply to one trade operation: an operation number, a trade number, caravan data and
 * account data. The static parse fills all four fields from named child nodes of an ElementHelper.
 * It hands the CARAVAN_INFO node to TZCaravanInfo.parse and the ROLE_INFO node to RoleInfo.parse.
 * The setters let callers build or change an instance by hand.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZOperateTradeInfo {
	private  int opId;//  操作编号
	private  int traderId;// 交易编号
	private  TZCaravanInfo caravanInfo;//   商队信息
	private  RoleInfo roleInfo;//帐号信息
	public int getOpId() {
		return opId;
	}
	public void setOpId(int opId) {
		this.opId = opId;
	}
	public int getTraderId() {
		return traderId;
	}
	public void setTraderId(int traderId) {
		this.traderId = traderId;
	}
	public TZCaravanInfo getCaravanInfo() {
		return caravanInfo;
	}
	public void setCaravanInfo(TZCaravanInfo caravanInfo) {
		this.caravanInfo = caravanInfo;
	}
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	/**
	 * A null element gives null rather than an empty object, so callers must check the result
	 * before they read from it.
	 */
	public static TZOperateTradeInfo parse(ElementHelper data){
		if(data == null){
			return null;
		}
		TZOperateTradeInfo operateTradeInfo = new  TZOperateTradeInfo();
		operateTradeInfo.opId = data.getChildInteger("OP_ID");
		operateTradeInfo.traderId = data.getChildInteger("TRADER_ID");
		operateTradeInfo.caravanInfo = TZCaravanInfo.parse(data.getChildElementHelper("CARAVAN_INFO"));
		operateTradeInfo.roleInfo = RoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
		return operateTradeInfo;
	}
	
}
