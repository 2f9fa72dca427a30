/*
 * Carries the technology reply: the current tech number and level, the account's accumulated
 * contribution, the upgrade cooldown, the time spent on the upgrade, and the wider tech and array
 * data. parse reads the tech number and level from the TECH child and the contribution from
 * ROLE_INFO, each only when that child exists. The remaining values are read from the top-level
 * node itself.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.TechAndArrayInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZTechAndRoleInfo {
	private int    currentTechId;   // 当前科技编号
	private int    currentTechLevel;   //当前科技等级
	private int    roleContribution;  //角色累计贡献值
	private long techCD;                //科技升级CD时间
	private int upgradeTechTime;//升级科技花费的时间
	
	//科技和工建信息
	private TechAndArrayInfo techAndArrayInfo;

	public int getRoleContribution() {
		return roleContribution;
	}

	public void setRoleContribution(int roleContribution) {
		this.roleContribution = roleContribution;
	}

	public int getCurrentTechId() {
		return currentTechId;
	}

	public void setCurrentTechId(int currentTechId) {
		this.currentTechId = currentTechId;
	}

	public int getCurrentTechLevel() {
		return currentTechLevel;
	}

	public void setCurrentTechLevel(int currentTechLevel) {
		this.currentTechLevel = currentTechLevel;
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
	 * A missing TECH or ROLE_INFO child leaves the matching ints at 0 instead of failing. data
	 * itself must be non-null.
	 */
	public static TZTechAndRoleInfo parse(ElementHelper data){
		TZTechAndRoleInfo technologyInfo = new TZTechAndRoleInfo();
		ElementHelper tmpTech = data.getChildElementHelper("TECH");
		if(tmpTech!=null){
			technologyInfo.currentTechId=tmpTech.getChildInteger("TECH_ID");
			technologyInfo.currentTechLevel=tmpTech.getChildInteger("TECH_LEVEL");
		}
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if(role != null){
			technologyInfo.roleContribution = role.getChildInteger("CONTRIBUTION");
		}
		
		// TECH_CD is read as a long, while UPGRADE_TECH_TIME below is read as an int, to match the
		// types of their fields.
		technologyInfo.techCD=data.getChildLong("TECH_CD");
		technologyInfo.upgradeTechTime=data.getChildInteger("UPGRADE_TECH_TIME");//升级所花费的时间
		// TechAndArrayInfo.parse receives the whole node, not one child, so it finds its own
		// children alongside TECH and ROLE_INFO.
		technologyInfo.techAndArrayInfo=TechAndArrayInfo.parse(data);
		
		return technologyInfo;
	}
	
}
