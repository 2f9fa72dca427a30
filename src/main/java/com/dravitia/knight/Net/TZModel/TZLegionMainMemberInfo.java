/*
 * Parses the current player's legion job and the list of main legion members from one response
 * element. Null input yields null.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.LegionMemberInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

/**
 * 主要盟员简介管理
 */
public class TZLegionMainMemberInfo {
	/**
	 * 职位
	 */
	private int job;
	/**
	 * 主要盟员列表
	 */
	private ArrayList<LegionMemberInfo> memberList;
	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public ArrayList<LegionMemberInfo> getMemberList() {
		return memberList;
	}
	public void setMemberList(ArrayList<LegionMemberInfo> memberList) {
		this.memberList = memberList;
	}
	
	public static TZLegionMainMemberInfo parse(ElementHelper data){
		TZLegionMainMemberInfo info =null;
		if(data ==null){
			
		}else{
			info = new TZLegionMainMemberInfo();
			//取得当前角色的职位
			info.job = data.getChildElementHelper("ROLE").getChildInteger("JOB");
			// MEMBER_LIST is passed straight to LegionMemberInfo.parses, which builds the list.
			info.memberList = LegionMemberInfo.parses(data.getChildElementHelper("MEMBER_LIST"));
		}
		return info;
	}
}
