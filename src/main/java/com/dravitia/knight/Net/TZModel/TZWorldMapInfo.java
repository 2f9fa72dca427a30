/*
 * Holds the world map reply: a list of regions, a list of field areas, and two cooldowns. parse
 * turns the REGION_LIST and FARM_LIST nodes into lists through each type's parses method. It reads
 * INVEST_CD and MIGRATE_CD as longs from the top-level node.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.FarmInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RegionInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZWorldMapInfo {
	private ArrayList<RegionInfo> regionList;//城池信息列表
	private ArrayList<FarmInfo> farmList;//野外信息列表
	private long investCD;//投资CD时间
	private long migrateCD;//迁徙CD时间
	public ArrayList<RegionInfo> getRegionList() {
		return regionList;
	}
	public void setRegionList(ArrayList<RegionInfo> regionList) {
		this.regionList = regionList;
	}
	public ArrayList<FarmInfo> getFarmList() {
		return farmList;
	}
	public void setFarmList(ArrayList<FarmInfo> farmList) {
		this.farmList = farmList;
	}
	public long getInvestCD() {
		return investCD;
	}
	public void setInvestCD(long investCD) {
		this.investCD = investCD;
	}
	public long getMigrateCD() {
		return migrateCD;
	}
	public void setMigrateCD(long migrateCD) {
		this.migrateCD = migrateCD;
	}
	/**
	 * A missing list node leaves that list null, not empty, so callers must null-check
	 * getRegionList and getFarmList. The cooldowns are read whether or not the lists exist. data
	 * itself must be non-null.
	 */
	public static TZWorldMapInfo parse(ElementHelper data){
		TZWorldMapInfo   worldMapInfo = new  TZWorldMapInfo();
		ElementHelper region = data.getChildElementHelper("REGION_LIST");
		if(region != null){
			worldMapInfo.regionList = RegionInfo.parses(region);
		}
		ElementHelper farm = data.getChildElementHelper("FARM_LIST");
		if(farm != null){
			worldMapInfo.farmList  =    FarmInfo.parses(farm);
		}
		worldMapInfo.investCD =  data.getChildLong("INVEST_CD");
		worldMapInfo.migrateCD = data.getChildLong("MIGRATE_CD");
		
		return   worldMapInfo;
	}
	
	

}
