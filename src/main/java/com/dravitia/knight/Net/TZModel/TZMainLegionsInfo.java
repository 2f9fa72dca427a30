/*
 * Summarizes the player's legion membership and a list of legions from one response element. parse
 * returns null for null input. The LEGION child supplies the membership fields and LEGION_LIST
 * supplies the list, and either may be absent.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.LegionInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

/**
 * 取得同盟简介信息
 */
public class TZMainLegionsInfo {
	/**
	 * 所属联盟
	 */
	private int legionId;
	/**
	 * 职位
	 */
	private int legionJob;
	/**
	 * 加盟审批状态
	 */
	private boolean legionApprove;
	/**
	 * 是否有加入联盟
	 */
	private boolean isJoinLegion;
	/**
	 * 联盟列表
	 */
	private ArrayList<LegionInfo> legionlist;
	public int getLegionId() {
		return legionId;
	}
	public void setLegionId(int legionId) {
		this.legionId = legionId;
	}
	public int getLegionJob() {
		return legionJob;
	}
	public void setLegionJob(int legionJob) {
		this.legionJob = legionJob;
	}
	public boolean isLegionApprove() {
		return legionApprove;
	}
	public void setLegionApprove(boolean legionApprove) {
		this.legionApprove = legionApprove;
	}
	public boolean isJoinLegion() {
		return isJoinLegion;
	}
	public void setJoinLegion(boolean isJoinLegion) {
		this.isJoinLegion = isJoinLegion;
	}
	public ArrayList<LegionInfo> getLegionlist() {
		return legionlist;
	}
	public void setLegionlist(ArrayList<LegionInfo> legionlist) {
		this.legionlist = legionlist;
	}

	
	public static TZMainLegionsInfo parse(ElementHelper data){
		TZMainLegionsInfo info = null;
		if(data == null){
			
		} else {
			info = new TZMainLegionsInfo();
			ElementHelper legionNode = data.getChildElementHelper("LEGION");
			ElementHelper listNode = data.getChildElementHelper("LEGION_LIST");
			if(legionNode!=null){
				// Membership is judged by whether LEGION_ID has text at all. This is read before
				// the same value is parsed as an integer below.
				info.isJoinLegion = legionNode.getChildText("LEGION_ID") != null;
				info.legionApprove = legionNode.getChildBoolean("APPROVE");
				info.legionId = legionNode.getChildInteger("LEGION_ID");
				info.legionJob = legionNode.getChildInteger("LEGION_JOB");
			}else{
				// Without a LEGION element, isJoinLegion is false and legionId, legionJob and
				// legionApprove keep their defaults of 0 and false.
				info.isJoinLegion = false;
				}
			// legionlist stays null when LEGION_LIST is absent, so callers must check it.
			if(listNode!=null) info.legionlist = LegionInfo.parses(listNode);
		}
		return info;
	}
}
