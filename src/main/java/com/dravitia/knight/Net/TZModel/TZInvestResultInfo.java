/*
 * Turns an invest or migrate response into region, role, migrate and invest models. parse reads
 * REGION once and uses it twice: RegionInfo.parse gets the whole node, and the MIGRATE_CD and
 * INVEST_CD values inside it are wrapped in fresh MigrateInfo and InvestInfo objects that carry
 * only those cooldowns.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.InvestInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.MigrateInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RegionInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZInvestResultInfo {
	/** 迁移信息*/
	private MigrateInfo migrate;
	/** 内政信息*/
	private InvestInfo invest;
	/** 區域信息*/
	private RegionInfo region;
	/** 角色信息*/
	private RoleInfo roleInfo;
	
	public MigrateInfo getMigrate() {
		return migrate;
	}
	public void setMigrate(MigrateInfo migrate) {
		this.migrate = migrate;
	}
	public InvestInfo getInvest() {
		return invest;
	}
	public void setInvest(InvestInfo invest) {
		this.invest = invest;
	}
	public RegionInfo getRegion() {
		return region;
	}
	public void setRegion(RegionInfo region) {
		this.region = region;
	}
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public static TZInvestResultInfo parse(ElementHelper data){
		TZInvestResultInfo info = new TZInvestResultInfo();
		ElementHelper regionInfo = data.getChildElementHelper("REGION");
		info.region = RegionInfo.parse(regionInfo);
		info.roleInfo= RoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
		MigrateInfo mig = new MigrateInfo();
		// The cooldowns are children of REGION, not of data, so regionInfo must be present before
		// these reads.
		mig.setMigrateCD(regionInfo.getChildLong("MIGRATE_CD"));
		info.migrate = mig;
		InvestInfo inv = new InvestInfo();
		inv.setInvestCD(regionInfo.getChildLong("INVEST_CD"));
		info.invest = inv;
		return info;
	}
}
