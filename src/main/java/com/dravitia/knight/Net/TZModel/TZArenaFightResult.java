/*
 * Decodes an arena fight reply into the battle result plus the current silver and its limit.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.BattleResultInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZArenaFightResult {

	private BattleResultInfo fightResult;		//战斗结果
	private int silverLimit;
	private int currentSilver;
	
	public BattleResultInfo getFightResult() {
		return fightResult;
	}
	public void setFightResult(BattleResultInfo fightResult) {
		this.fightResult = fightResult;
	}
	public int getSilverLimit() {
		return silverLimit;
	}
	public void setSilverLimit(int silverLimit) {
		this.silverLimit = silverLimit;
	}
	public int getCurrentSilver() {
		return currentSilver;
	}
	public void setCurrentSilver(int currentSilver) {
		this.currentSilver = currentSilver;
	}
	
	
	public static TZArenaFightResult parse(ElementHelper data){
		if(data==null){
			return null;
		}
		TZArenaFightResult info = new TZArenaFightResult();
		
		info.fightResult=BattleResultInfo.parse(data.getChildElementHelper("RESULT"));
		// Both silver values come from the same SILVER child, which is looked up twice. RESULT is
		// handed whole to BattleResultInfo.parse.
		info.currentSilver=data.getChildElementHelper("SILVER").getChildInteger("CURRENT_SILVER");
		info.silverLimit=data.getChildElementHelper("SILVER").getChildInteger("SILVER_LIMIT");
		
		return info;
	}
}
