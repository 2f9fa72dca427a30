/*
 * Builds a region-section snapshot from a parsed response element. parse reads the protection
 * cooldown, then the REGION child, then the SECTION child nested inside REGION, and hands each to
 * the matching model parser. The result is a plain holder with getters and setters and no logic of
 * its own.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.RegionInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.SectionInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZGetSectionInfo {
	/** 区域保护cd*/
	private long protectCD; 
	/** 区域信息*/
	private RegionInfo regionInfo;
	/** 取得区域单元信息*/
	private SectionInfo sectionInfo;
	public long getProtectCD() {
		return protectCD;
	}
	public void setProtectCD(long protectCD) {
		this.protectCD = protectCD;
	}
	public RegionInfo getRegionInfo() {
		return regionInfo;
	}
	public void setRegionInfo(RegionInfo regionInfo) {
		this.regionInfo = regionInfo;
	}
	public SectionInfo getSectionInfo() {
		return sectionInfo;
	}
	public void setSectionInfo(SectionInfo sectionInfo) {
		this.sectionInfo = sectionInfo;
	}
	
	public static TZGetSectionInfo parse(ElementHelper data){
		TZGetSectionInfo getSectionInfo = new TZGetSectionInfo();
		//区域保护cd
		getSectionInfo.protectCD = data.getChildLong("PROTECT_CD");
		//区域信息
		ElementHelper regionNode = data.getChildElementHelper("REGION");
		getSectionInfo.regionInfo = RegionInfo.parse(regionNode);
		//取得区域单元信息
		ElementHelper sectionNode = regionNode.getChildElementHelper("SECTION");
		getSectionInfo.sectionInfo = SectionInfo.parse(sectionNode);
		return getSectionInfo;
	}
}
