/*
 * Holds a trade reply: the list of approvers and the caravan data, which parse reads from
 * APPROVERS_LIST and CARAVAN_INFO.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ApproverInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZTradeInfo {
	/**
	 * Starts as an empty list, so getApproverList returns a non-null list on a hand-built
	 * instance. parse replaces it with whatever ApproverInfo.parses returns.
	 */
	private ArrayList<ApproverInfo> approverList = new ArrayList<ApproverInfo>(); //审批人信息
	private TZCaravanInfo caravanInfo;  //商队信息
	public ArrayList<ApproverInfo> getApproverList() {
		return approverList;
	}
	public void setApproverList(ArrayList<ApproverInfo> approverList) {
		this.approverList = approverList;
	}
	public TZCaravanInfo getCaravanInfo() {
		return caravanInfo;
	}
	public void setCaravanInfo(TZCaravanInfo caravanInfo) {
		this.caravanInfo = caravanInfo;
	}
	
	/**
	 * A null element gives null instead of an empty trade.
	 */
	public static  TZTradeInfo parse(ElementHelper data){
		if(data == null){
			return null;
		}
		TZTradeInfo trader = new  TZTradeInfo();
		trader.setApproverList(ApproverInfo.parses(data.getChildElementHelper("APPROVERS_LIST")));
		trader.setCaravanInfo(TZCaravanInfo.parse(data.getChildElementHelper("CARAVAN_INFO")));
		return trader;
	}
	


}
