/*
 * Gathers region data from one response element: migration info, investment info and the region
 * itself. Each is produced by passing the MIGRATE_INFO, INVEST_INFO or REGION child to its own
 * parser.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZGetRegionInfo {

	// 迁邑信息
	private BaseModel.MigrateInfo migrateInfo;
	
	// 投资信息
	private BaseModel.InvestInfo investInfo;
	
	// 区域信息
	private BaseModel.RegionInfo regionInfo;

	public BaseModel.MigrateInfo getMigrateInfo() {
		return migrateInfo;
	}

	public void setMigrateInfo(BaseModel.MigrateInfo migrateInfo) {
		this.migrateInfo = migrateInfo;
	}

	public BaseModel.InvestInfo getInvestInfo() {
		return investInfo;
	}

	public void setInvestInfo(BaseModel.InvestInfo investInfo) {
		this.investInfo = investInfo;
	}

	public BaseModel.RegionInfo getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(BaseModel.RegionInfo regionInfo) {
		this.regionInfo = regionInfo;
	}
	
	/**
	 * data must be non-null, since it is read directly. Each child goes to its parser as returned,
	 * so those parsers decide what a missing child becomes.
	 */
	public static TZGetRegionInfo parse(ElementHelper data) {
		
		TZGetRegionInfo info = new TZGetRegionInfo();
		info.migrateInfo = BaseModel.MigrateInfo.parse(data.getChildElementHelper("MIGRATE_INFO"));
		info.investInfo = BaseModel.InvestInfo.parse(data.getChildElementHelper("INVEST_INFO"));
		info.regionInfo = BaseModel.RegionInfo.parse(data.getChildElementHelper("REGION"));
		return info;
	}
}
