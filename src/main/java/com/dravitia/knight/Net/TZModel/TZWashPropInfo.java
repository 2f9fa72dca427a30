/*
 * Holds a wash reply: the hero's data and the account's data, parsed from the HERO and ROLE_INFO
 * children.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.HeroInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZWashPropInfo {
	
	private HeroInfo heroInfo; //英雄信息
	private RoleInfo roleInfo;  //玩家信息
	public HeroInfo getHeroInfo() {
		return heroInfo;
	}
	public void setHeroInfo(HeroInfo heroInfo) {
		this.heroInfo = heroInfo;
	}
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	
	/**
	 * A missing child leaves its field null. The account part is read before the hero part, though
	 * neither depends on the other. data must be non-null.
	 */
	public static TZWashPropInfo parse(ElementHelper data){
		TZWashPropInfo  washPropInfo = new TZWashPropInfo();
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if(role != null){
			washPropInfo.roleInfo = RoleInfo.parse(role);
		}
		
		ElementHelper hero = data.getChildElementHelper("HERO");
		if(hero != null){
			washPropInfo.heroInfo = HeroInfo.parse(hero);
		}
		
		return  washPropInfo;
	}
	
	

}
