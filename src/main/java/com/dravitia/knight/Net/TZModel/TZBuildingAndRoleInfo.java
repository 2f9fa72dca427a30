/*
 * Decodes the building screen reply into the building list, the player's info and the build-timer
 * collection.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.BuildCDInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.BuildingInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZBuildingAndRoleInfo {

	private ArrayList<BuildingInfo> buildingInfos;    //建筑信息列表
	private RoleInfo roleInfo;                        //玩家信息
	private BuildCDInfo buildCDInfo;                     //玩家建筑物建造时间集合
	
	public ArrayList<BuildingInfo> getBuildingInfos() {
		return buildingInfos;
	}
	public void setBuildingInfos(ArrayList<BuildingInfo> buildingInfos) {
		this.buildingInfos = buildingInfos;
	}
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public BuildCDInfo getBuildCDInfo() {
		return buildCDInfo;
	}
	public void setBuildCDInfo(BuildCDInfo buildCDInfo) {
		this.buildCDInfo = buildCDInfo;
	}
	/**
	 * Returns null for a null element. BUILD_LIST, ROLE_INFO and BUILD_CD_LIST are passed on
	 * without a presence check, unlike the optional children in the merchant and attack parsers,
	 * so each parser gets whatever the lookup returns.
	 */
	public static TZBuildingAndRoleInfo parse(ElementHelper data){
		if(data==null){
			return null;
		}
		TZBuildingAndRoleInfo info = new TZBuildingAndRoleInfo();
		
		info.buildingInfos=BuildingInfo.parses(data.getChildElementHelper("BUILD_LIST"));
		info.roleInfo=RoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
		info.buildCDInfo=BuildCDInfo.parse(data.getChildElementHelper("BUILD_CD_LIST"));
		
		return info;
	}
	
}
