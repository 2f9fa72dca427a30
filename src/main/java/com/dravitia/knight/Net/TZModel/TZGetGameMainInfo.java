/*
 * Keeps the main game state from the latest response as one shared instance. parse creates a new
 * instance, stores it in a static field before filling it, and returns it. getInstance then
 * returns that same object until the next parse replaces it. The instance holds buildings, flag
 * ids, server, role, location, legion, siege and region battle lists, and two cooldown groups,
 * each read from its own child of the response element. Before the first parse, getInstance
 * returns null.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZGetGameMainInfo {
	
	/**
	 * Shared instance, set only by parse; the private constructor keeps other code from creating
	 * instances.
	 */
	private static TZGetGameMainInfo info;
	
	private TZGetGameMainInfo() {}
	
	/**
	 * Returns null until parse has run at least once; after that, it returns the instance from the
	 * latest parse.
	 */
	public static TZGetGameMainInfo getInstance() {
		return info;
	}
	
	/**
	 * 建筑队列
	 */
	private ArrayList<BaseModel.BuildingInfo> buildingList;
	
	/**
	 * 旗帜列表
	 */
	private ArrayList<String> forceList;
	
	/**
	 * 服务器信息
	 */
	private BaseModel.ServerInfo serverInfo;
	
	/**
	 * 角色信息
	 */
	private BaseModel.RoleInfo roleInfo;
	
	/**
	 * 位置
	 */
	private BaseModel.LocationInfo locationInfo;
	
	/**
	 * 帮派信息
	 */
	private BaseModel.LegionInformation legionInformation;
	
	/**
	 * 攻城战
	 */
	private ArrayList<BaseModel.FarmBattleInfo> farmList;
	
	/**
	 * 区域战
	 */
	private ArrayList<BaseModel.RegionBattleInfo> regionList;
	
	/**
	 * General cooldown info from CD_LIST; stays null when that child is missing.
	 */
	private BaseModel.CDInfo cdInfo;
	/**
	 * Building cooldowns from BUILD_CD_LIST; stays null when that child is missing.
	 */
	private BaseModel.BuildCDInfo buildCDInfo;

	public ArrayList<BaseModel.BuildingInfo> getBuildingList() {
		return buildingList;
	}

	public void setBuildingList(ArrayList<BaseModel.BuildingInfo> buildingList) {
		this.buildingList = buildingList;
	}

	public ArrayList<String> getForceList() {
		return forceList;
	}

	public void setForceList(ArrayList<String> forceList) {
		this.forceList = forceList;
	}

	public BaseModel.ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(BaseModel.ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public BaseModel.RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(BaseModel.RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public BaseModel.LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(BaseModel.LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public BaseModel.LegionInformation getLegionInformation() {
		return legionInformation;
	}

	public void setLegionInformation(BaseModel.LegionInformation legionInformation) {
		this.legionInformation = legionInformation;
	}

	public ArrayList<BaseModel.FarmBattleInfo> getFarmList() {
		return farmList;
	}

	public void setFarmList(ArrayList<BaseModel.FarmBattleInfo> farmList) {
		this.farmList = farmList;
	}

	public ArrayList<BaseModel.RegionBattleInfo> getRegionList() {
		return regionList;
	}

	public void setRegionList(ArrayList<BaseModel.RegionBattleInfo> regionList) {
		this.regionList = regionList;
	}

	public BaseModel.CDInfo getCdInfo() {
		return cdInfo;
	}

	public void setCdInfo(BaseModel.CDInfo cdInfo) {
		this.cdInfo = cdInfo;
	}

	public BaseModel.BuildCDInfo getBuildCDInfo() {
		return buildCDInfo;
	}

	public void setBuildCDInfo(BaseModel.BuildCDInfo buildCDInfo) {
		this.buildCDInfo = buildCDInfo;
	}

	public static TZGetGameMainInfo parse(ElementHelper element) {
		// The static field is replaced first. While parse runs, getInstance already returns this
		// new, partly filled object, and the previous instance is dropped even if a later step
		// throws.
		info = new TZGetGameMainInfo();
		ElementHelper child = null;
		
		// 建筑列表
		child = element.getChildElementHelper("BUILD_LIST");
		if(child != null) {
			info.setBuildingList(BaseModel.BuildingInfo.parsesWithStr(child));
		}
		
		// 旗帜列表
		ArrayList<String> ids = new ArrayList<String>(); 
		// Unlike buildingList, forceList is never null after parse: a missing FORCE_LIST leaves it
		// empty. Each FORCE_ID child adds its own text, in order.
		child = element.getChildElementHelper("FORCE_LIST");
		if(child != null) {
			ArrayList<ElementHelper> forceIds = child.getChildren("FORCE_ID");
			for (ElementHelper helper : forceIds)
			{
				ids.add(helper.getText());
			}
		}
		info.forceList = ids;
		
		// 服务器信息
		info.setServerInfo(BaseModel.ServerInfo.parseWithStr(element.getChildText("SERVER_INFO")));
		
		// 角色信息
		info.setRoleInfo(BaseModel.RoleInfo.parseWithStr(element.getChildText("ROLE_INFO")));
		
		// 位置
		info.setLocationInfo(BaseModel.LocationInfo.parseWithStr(element.getChildText("LOCATION")));
		
		// 帮派信息
		info.setLegionInformation(BaseModel.LegionInformation.parseWithStr(element.getChildText("LEGION")));
		
		// 攻城战
		info.setFarmList(BaseModel.FarmBattleInfo.parse(element.getChildElementHelper("FARM_BATTLE_LIST")));

		// 区域战
		info.setRegionList(BaseModel.RegionBattleInfo.parse(element.getChildElementHelper("REGIONBATTLELIST")));
		
		// CD信息
		child = element.getChildElementHelper("CD_LIST");
		if(child != null) {
			info.setCdInfo(BaseModel.CDInfo.parse(child));
		}
		
		// 建筑CD信息
		child = element.getChildElementHelper("BUILD_CD_LIST");
		if(child != null) {
			info.setBuildCDInfo(BaseModel.BuildCDInfo.parse(child));
		}
		return info;
	}
}
