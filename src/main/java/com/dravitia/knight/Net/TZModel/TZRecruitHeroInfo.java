/*
 * Reads a hero recruit reply: account data from the ROLE_INFO child and the hero number from
 * HERO_ID under the HERO child.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class  TZRecruitHeroInfo{
	public int heroId;//英雄编号
	public RoleInfo roleInfo;
	public static TZRecruitHeroInfo parse(ElementHelper data) {
		TZRecruitHeroInfo result = new TZRecruitHeroInfo();
		result.roleInfo= RoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
		ElementHelper tmpHero = data.getChildElementHelper("HERO");
		// With no HERO child, heroId keeps its default of 0. The data argument itself must be
		// non-null.
		if(tmpHero != null){
			result.heroId = tmpHero.getChildInteger("HERO_ID");
		}
		return result;
	}
}
