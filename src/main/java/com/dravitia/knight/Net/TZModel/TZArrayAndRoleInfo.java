/*
 * Decodes the formation screen reply into the current formation, the player's contribution, the
 * tech timer values and the formation list. parse reads the optional ARRAY and ROLE_INFO children
 * first. It then reads the top-level TECH_CD and UPGRADE_TECH_TIME and passes the whole element to
 * TechAndArrayInfo.parse.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.TechAndArrayInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZArrayAndRoleInfo {

	private int currentArrayId;				//当前玩家阵法ID
	private int currentArrayLevel;			//当前玩家阵法等级
	private int currentArrayValidPos;       //当前玩家阵法开启的位置
	private int roleContribution;           //帝国贡献度
	private TechAndArrayInfo techAndArrayInfo;         //阵法信息列表
	private long techCD;                    //升级科技时间戳
	private int upgradeTechTime;            //升级科技CD时间
	
	public int getRoleContribution() {
		return roleContribution;
	}
	public void setRoleContribution(int roleContribution) {
		this.roleContribution = roleContribution;
	}
	public int getCurrentArrayId() {
		return currentArrayId;
	}
	public void setCurrentArrayId(int currentArrayId) {
		this.currentArrayId = currentArrayId;
	}
	public int getCurrentArrayLevel() {
		return currentArrayLevel;
	}
	public void setCurrentArrayLevel(int currentArrayLevel) {
		this.currentArrayLevel = currentArrayLevel;
	}
	public int getCurrentArrayValidPos() {
		return currentArrayValidPos;
	}
	public void setCurrentArrayValidPos(int currentArrayValidPos) {
		this.currentArrayValidPos = currentArrayValidPos;
	}
	public TechAndArrayInfo getTechAndArrayInfo() {
		return techAndArrayInfo;
	}
	public void setTechAndArrayInfo(TechAndArrayInfo techAndArrayInfo) {
		this.techAndArrayInfo = techAndArrayInfo;
	}
	public long getTechCD() {
		return techCD;
	}
	public void setTechCD(long techCD) {
		this.techCD = techCD;
	}
	public int getUpgradeTechTime() {
		return upgradeTechTime;
	}
	public void setUpgradeTechTime(int upgradeTechTime) {
		this.upgradeTechTime = upgradeTechTime;
	}
	
	
	/**
	 * Has no null guard, so data must be non-null. A missing ARRAY leaves id, level and valid
	 * positions at 0, and a missing ROLE_INFO leaves contribution at 0. Callers cannot tell these
	 * defaults from real zeros.
	 */
	public static TZArrayAndRoleInfo parse(ElementHelper data){

		TZArrayAndRoleInfo info = new TZArrayAndRoleInfo();
		ElementHelper array = data.getChildElementHelper("ARRAY"); 
		if (array!=null) {
			info.currentArrayId=array.getChildInteger("ARRAY_ID");
			info.currentArrayLevel=array.getChildInteger("ARRAY_LEVEL");
			info.currentArrayValidPos=array.getChildInteger("VALID_POS");
		}
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if (role!=null) {
			info.roleContribution=role.getChildInteger("CONTRIBUTION");
		}
		info.techCD=data.getChildLong("TECH_CD");
		info.upgradeTechTime=data.getChildInteger("UPGRADE_TECH_TIME");
		// Receives the whole element rather than a child, so the formation list is read at the
		// same level as TECH_CD.
		info.techAndArrayInfo=TechAndArrayInfo.parse(data);
		
		return info;
	}
}
