/*
 * Holds a hero training reply: account data, the hero's data and the hero's training data. parse
 * fills each part from ROLE_INFO, HERO and TRAIN_HERO_INFO, but only when that child exists. A
 * missing part is left null while the others are still read.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.HeroInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.TrainHeroInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZTrainingInfo {
	private RoleInfo roleInfo; //帐号信息
	private HeroInfo heroInfo; //英雄信息
	private TrainHeroInfo trainHeroInfo; //英雄训练信息
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	public HeroInfo getHeroInfo() {
		return heroInfo;
	}
	public void setHeroInfo(HeroInfo heroInfo) {
		this.heroInfo = heroInfo;
	}
	public TrainHeroInfo getTrainHeroInfo() {
		return trainHeroInfo;
	}
	public void setTrainHeroInfo(TrainHeroInfo trainHeroInfo) {
		this.trainHeroInfo = trainHeroInfo;
	}
	
	/**
	 * data must be non-null, since nothing here checks it before the first child lookup.
	 */
	public static TZTrainingInfo parse(ElementHelper data){
		TZTrainingInfo trainingInfo = new TZTrainingInfo();
		ElementHelper role = data.getChildElementHelper("ROLE_INFO");
		if(role != null){
			trainingInfo.roleInfo = RoleInfo.parse(role);
		}
		
		ElementHelper hero = data.getChildElementHelper("HERO");
		if(hero != null){
			trainingInfo.heroInfo = HeroInfo.parse(hero);
		}
		ElementHelper train = data.getChildElementHelper("TRAIN_HERO_INFO");
		if(train != null){
			trainingInfo.trainHeroInfo  = TrainHeroInfo.parse(train);
		}
		return  trainingInfo;
	}

}
