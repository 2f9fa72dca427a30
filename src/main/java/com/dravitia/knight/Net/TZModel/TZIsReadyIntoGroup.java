/*
 * Holds the state of a group battle a player is about to join: the start flag, time left, the
 * player's troops and buffs, and each side's legion, headcount and member list. parse builds a new
 * instance from a response, while parseTo refreshes the instance kept by DataManager in place and
 * skips some fields. Both end by decoding courage_buff into arrayFromCourageBuff and copying
 * contribution and troop numbers into the shared role info in DataManager, so that state changes
 * too.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.BaseModel.GroupPersonInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZIsReadyIntoGroup {

	private boolean isBegin = false;
	
	private long leftTime = 0;
	private String farmId = "";
	private int contribution = 0;		//贡献度
	private int currentTroop = 0;		//当前士兵
	/**
	 * Both parse methods copy this into DataManager's role info as the total troop count.
	 */
	private int troopLimit = 0;			//最大兵力
	
	private int attack_level = 0;						//武力
	private int defence_level = 0;						//耐久
	private int courage_buff = 0;						//兵势度
	/**
	 * Read from the COURAGE_END element.
	 */
	private long courage_cd = 0;							//兵势度结束时间
		
	private String attackLegion = "";			//攻方军团
	private int attackCurrent = 0;						//当前武将数
	private int attackLimit = 0;						//最大武将数
	/**
	 * Null until a parse method runs; both parse methods rebuild it from the ATTACKER_LIST text.
	 */
	private ArrayList<GroupPersonInfo> attackersList = null;//攻方成员列表
	
	private String defendLegion = "";			//守方军团
	private int defendCurrent = 0;						//当前武将数
	private int defendLimit = 0;						//最大武将数
	/**
	 * Built from the DEFENCER element's DEFENCER_LIST text.
	 */
	private ArrayList<GroupPersonInfo> defendersList = null;//守方成员列表
	
	/**
	 * Derived only by parseCourage_buff; setting courage_buff directly does not update it.
	 */
	private int[] arrayFromCourageBuff = null;//兵势度按位拆分的结果
	
	public boolean isBegin() {
		return isBegin;
	}

	public void setBegin(boolean isBegin) {
		this.isBegin = isBegin;
	}

	public long getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public String getFarmId() {
		return farmId;
	}

	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}

	public int getContribution() {
		return contribution;
	}

	public void setContribution(int contribution) {
		this.contribution = contribution;
	}

	public int getCurrentTroop() {
		return currentTroop;
	}

	public void setCurrentTroop(int currentTroop) {
		this.currentTroop = currentTroop;
	}
	
	public int getTroopLimit() {
		return troopLimit;
	}

	public void setTroopLimit(int troopLimit) {
		this.troopLimit = troopLimit;
	}

	public int getAttack_level() {
		return attack_level;
	}

	public void setAttack_level(int attack_level) {
		this.attack_level = attack_level;
	}

	public int getDefence_level() {
		return defence_level;
	}

	public void setDefence_level(int defence_level) {
		this.defence_level = defence_level;
	}

	public int getCourage_buff() {
		return courage_buff;
	}

	public void setCourage_buff(int courage_buff) {
		this.courage_buff = courage_buff;
	}

	public long getCourage_cd() {
		return courage_cd;
	}

	public void setCourage_cd(long courage_cd) {
		this.courage_cd = courage_cd;
	}

	public String getAttackLegion() {
		return attackLegion;
	}

	public void setAttackLegion(String attackLegion) {
		this.attackLegion = attackLegion;
	}

	public int getAttackCurrent() {
		return attackCurrent;
	}

	public void setAttackCurrent(int attackCurrent) {
		this.attackCurrent = attackCurrent;
	}

	public int getAttackLimit() {
		return attackLimit;
	}

	public void setAttackLimit(int attackLimit) {
		this.attackLimit = attackLimit;
	}

	public ArrayList<GroupPersonInfo> getAttackersList() {
		return attackersList;
	}

	public void setAttackersList(ArrayList<GroupPersonInfo> attackersList) {
		this.attackersList = attackersList;
	}

	public String getDefendLegion() {
		return defendLegion;
	}

	public void setDefendLegion(String defendLegion) {
		this.defendLegion = defendLegion;
	}

	public int getDefendCurrent() {
		return defendCurrent;
	}

	public void setDefendCurrent(int defendCurrent) {
		this.defendCurrent = defendCurrent;
	}

	public int getDefendLimit() {
		return defendLimit;
	}

	public void setDefendLimit(int defendLimit) {
		this.defendLimit = defendLimit;
	}

	public ArrayList<GroupPersonInfo> getDefendersList() {
		return defendersList;
	}

	public void setDefendersList(ArrayList<GroupPersonInfo> defendersList) {
		this.defendersList = defendersList;
	}
	
	public int[] getArrayFromCourageBuff() {
		return arrayFromCourageBuff;
	}
	
	public void setArrayFromCourageBuff(int[] arrayFromCourageBuff) {
		this.arrayFromCourageBuff = arrayFromCourageBuff;
	}
	
	/**
	 * Returns null for null data; otherwise a fresh instance has every field filled. ROLE_INFO,
	 * ATTACKER and DEFENCER are dereferenced without checks, so the response must contain all
	 * three.
	 */
	public static TZIsReadyIntoGroup parse(ElementHelper data){
		TZIsReadyIntoGroup info=null;
		if(data == null){
			
		} else {
			info = new TZIsReadyIntoGroup();
			info.isBegin = data.getChildBoolean("IS_BEGIN");
			info.leftTime = data.getChildLong("LEFT_TIME");
			info.farmId= data.getChildText("FARM_ID");
			
			info.contribution = data.getChildElementHelper("ROLE_INFO").getChildInteger("CONTRIBUTION");
			info.currentTroop = data.getChildElementHelper("ROLE_INFO").getChildInteger("CURRENT_TROOP");
			info.troopLimit = data.getChildElementHelper("ROLE_INFO").getChildInteger("TROOP_LIMIT");
			
			info.attack_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("ATTACK_LEVEL");
			info.defence_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("DEFENCE_LEVEL");
			info.courage_buff = data.getChildElementHelper("ROLE_INFO").getChildInteger("COURAGE_BUFF");
			info.courage_cd = data.getChildElementHelper("ROLE_INFO").getChildLong("COURAGE_END");
						
			info.attackLegion = data.getChildElementHelper("ATTACKER").getChildText("LEGION");
			info.attackCurrent = data.getChildElementHelper("ATTACKER").getChildInteger("CURRENT");
			info.attackLimit = data.getChildElementHelper("ATTACKER").getChildInteger("LIMIT");
			info.attackersList = GroupPersonInfo.parses(data.getChildElementHelper("ATTACKER").getChildText("ATTACKER_LIST"));
						
			info.defendLegion = data.getChildElementHelper("DEFENCER").getChildText("LEGION");
			info.defendCurrent = data.getChildElementHelper("DEFENCER").getChildInteger("CURRENT");
			info.defendLimit = data.getChildElementHelper("DEFENCER").getChildInteger("LIMIT");
			info.defendersList = GroupPersonInfo.parses(data.getChildElementHelper("DEFENCER").getChildText("DEFENCER_LIST"));
			
			// Must run after courage_buff is assigned above, since parseCourage_buff reads that
			// field.
			info.arrayFromCourageBuff = info.parseCourage_buff();
			
			// The global role info is updated from this response, so parsing also changes shared
			// state.
			DataManager.getRoleInfo().setContribution(info.contribution);
			DataManager.getRoleInfo().setCurrentTroop(info.currentTroop);
			DataManager.getRoleInfo().setTotalTroop(info.troopLimit);
		}
		return info;
	}
	
	/**
	 * Updates the instance returned by DataManager.getReadyIntoGroupInfo instead of creating one,
	 * so it relies on an earlier result having been stored there. With none stored, or with null
	 * data, it returns null and changes nothing. isBegin, farmId and both legion names keep their
	 * earlier values.
	 */
	public static TZIsReadyIntoGroup parseTo(ElementHelper data){
		TZIsReadyIntoGroup info=null;
		if(data == null){
			
		} else {
			// The returned object is the shared one, so any code holding that reference sees these
			// updates.
			info = DataManager.getReadyIntoGroupInfo();
			
			if(info != null) {
				info.leftTime = data.getChildLong("LEFT_TIME");
				
				info.contribution = data.getChildElementHelper("ROLE_INFO").getChildInteger("CONTRIBUTION");
				info.currentTroop = data.getChildElementHelper("ROLE_INFO").getChildInteger("CURRENT_TROOP");
				info.troopLimit = data.getChildElementHelper("ROLE_INFO").getChildInteger("TROOP_LIMIT");
				
				info.attack_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("ATTACK_LEVEL");
				info.defence_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("DEFENCE_LEVEL");
				info.courage_buff = data.getChildElementHelper("ROLE_INFO").getChildInteger("COURAGE_BUFF");
				info.courage_cd = data.getChildElementHelper("ROLE_INFO").getChildLong("COURAGE_END");
						
				info.attackCurrent = data.getChildElementHelper("ATTACKER").getChildInteger("CURRENT");
				info.attackLimit = data.getChildElementHelper("ATTACKER").getChildInteger("LIMIT");
				info.attackersList = GroupPersonInfo.parses(data.getChildElementHelper("ATTACKER").getChildText("ATTACKER_LIST"));
					
				info.defendCurrent = data.getChildElementHelper("DEFENCER").getChildInteger("CURRENT");
				info.defendLimit = data.getChildElementHelper("DEFENCER").getChildInteger("LIMIT");
				info.defendersList = GroupPersonInfo.parses(data.getChildElementHelper("DEFENCER").getChildText("DEFENCER_LIST"));
				
				info.arrayFromCourageBuff = info.parseCourage_buff();
				
				DataManager.getRoleInfo().setContribution(info.contribution);
				DataManager.getRoleInfo().setCurrentTroop(info.currentTroop);
				DataManager.getRoleInfo().setTotalTroop(info.troopLimit);
			}
		}
		return info;
	}
	
	/**
	 * Splits the low four bits of courage_buff into bArray, most significant bit first, one 0 or 1
	 * per slot. Example: 13 % 16 = 13, then 13/8=1 rest 5, 5/4=1 rest 1, 1/2=0 rest 1, 1/1=1,
	 * giving [1,1,0,1]. For 21, only 5 is kept, giving [0,1,0,1].
	 */
	public int[] parseCourage_buff(){		//将兵势度低4位从高到低拆分到数组中
		int[] bArray = new int[4];
		
		// Zero or negative values leave all four entries at 0.
		if(courage_buff > 0) {
			int temp = courage_buff % 16;
			int base = 8;
								
			// The loop stops once temp reaches 0, and the remaining slots already hold 0 from
			// array creation. Example: 8 gives [1,0,0,0] after one pass.
			for(int i=0; i < 4 && temp!=0; i++){
				bArray[i] = temp / base;
				temp = temp % base;
				base = base / 2;
			}		
		}
				
		return bArray;
	}
}
