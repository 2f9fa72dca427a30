package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseModel{
	/*
	 * -------------------------领地描述-------------------------
	 */
	public static class FarmInfo {
		private int farmId = 0;
		private int country = 0;
		private String ownerName = "";
		private String ownerBanner = "";
		private boolean can_own_begin = false;
		private boolean can_own_end = false;
		private boolean can_achieve = false;
		
		private long achivev_time = 0;

		public int getFarmId() {
			return farmId;
		}

		public void setFarmId(int farmId) {
			this.farmId = farmId;
		}

		public int getCountry() {
			return country;
		}

		public void setCountry(int country) {
			this.country = country;
		}

		public String getOwnerName() {
			return ownerName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}
		
		public String getOwnerBanner() {
			return ownerBanner;
		}

		public void setOwnerBanner(String ownerBanner) {
			this.ownerBanner = ownerBanner;
		}

		public boolean isCan_own_begin() {
			return can_own_begin;
		}

		public void setCan_own_begin(boolean can_own_begin) {
			this.can_own_begin = can_own_begin;
		}

		public boolean isCan_own_end() {
			return can_own_end;
		}

		public void setCan_own_end(boolean can_own_end) {
			this.can_own_end = can_own_end;
		}

		public boolean isCan_achieve() {
			return can_achieve;
		}

		public void setCan_achieve(boolean can_achieve) {
			this.can_achieve = can_achieve;
		}

		public long getAchivev_time() {
			return achivev_time;
		}

		public void setAchivev_time(long achivev_time) {
			this.achivev_time = achivev_time;
		}

		/**
		 * Returns null only for a null element. Every field default above is overwritten by
		 * whatever the helper yields for its tag.
		 */
		public static FarmInfo parse(ElementHelper data) {
			if (null == data)
				return null;
			FarmInfo dataInfo = new FarmInfo();
			dataInfo.farmId = data.getChildInteger("FARM_ID");
			dataInfo.country = data.getChildInteger("OWNER_COUNTRY");
			dataInfo.ownerName = data.getChildText("OWNER_NAME");
			dataInfo.ownerBanner = data.getChildText("OWNER_BANNER");
			dataInfo.can_own_begin = data.getChildBoolean("CAN_OWN_BEGIN");
			dataInfo.can_own_end = data.getChildBoolean("CAN_OWN_END");
			dataInfo.can_achieve = data.getChildBoolean("CAN_ACHIEVE");
			dataInfo.achivev_time = data.getChildLong("ACHIVE_TIME");
			return dataInfo;
		}

		/**
		 * Returns null both for a null element and when getChildren gives null. Otherwise it
		 * returns one entry per FARM child, in list order, and no entry is null.
		 */
		public static ArrayList<FarmInfo> parses(ElementHelper elementHelper) {
			if (null == elementHelper)
				return null;
			List<ElementHelper> elements = elementHelper.getChildren("FARM");
			if (null != elements) {
				ArrayList<FarmInfo> dropList = new ArrayList<BaseModel.FarmInfo>();
				Iterator<ElementHelper> iterator = elements.iterator();
				while (iterator.hasNext()) {
					ElementHelper element = iterator.next();
					FarmInfo dropInfo = FarmInfo.parse(element);
					dropList.add(dropInfo);
				}
				return dropList;
			}
			return null;
		}

	}
	
	/*
	 * -------------------------领地作战返回-------------------------
	 */
	public static class FarmInfoBack {
		private String ownerName = "";
		private int owner_id = 0;
		private int farm_Id = 0;
		private int achieveNum = 0;
		private boolean canFight = false;
		private boolean canAbadom = false;
		private boolean canAchieve = false;

		public String getOwnerName() {
			return ownerName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}
		
		public int getOwner_id() {
			return owner_id;
		}

		public void setOwner_id(int owner_id) {
			this.owner_id = owner_id;
		}

		public int getFarm_Id() {
			return farm_Id;
		}

		public void setFarm_Id(int farm_Id) {
			this.farm_Id = farm_Id;
		}

		public int getAchieveNum() {
			return achieveNum;
		}

		public void setAchieveNum(int achieveNum) {
			this.achieveNum = achieveNum;
		}

		public boolean isCanFight() {
			return canFight;
		}

		public void setCanFight(boolean canFight) {
			this.canFight = canFight;
		}

		public boolean isCanAbadom() {
			return canAbadom;
		}

		public void setCanAbadom(boolean canAbadom) {
			this.canAbadom = canAbadom;
		}

		public boolean isCanAchieve() {
			return canAchieve;
		}

		public void setCanAchieve(boolean canAchieve) {
			this.canAchieve = canAchieve;
		}
		
		public static FarmInfoBack parse(ElementHelper data) {
			if (null == data)
				return null;
			// The FARM child is dereferenced without a null check, so the response must contain
			// it. OWNER is optional; when it is absent, ownerName stays "" and owner_id stays 0.
			ElementHelper helper = data.getChildElementHelper("FARM");
			FarmInfoBack InfoBack = new FarmInfoBack();
			ElementHelper helper2 = helper.getChildElementHelper("OWNER");
			if (helper2 != null)
			{
				InfoBack.ownerName = helper2.getChildText("LEGION_NAME");
				InfoBack.owner_id = helper2.getChildInteger("LEGION_ID");
			}
			InfoBack.farm_Id = helper.getChildInteger("FARM_ID");
			// achieveNum is read from ACHIVE_TIME as an int, while FarmInfo reads the same tag as
			// a long.
			InfoBack.achieveNum = helper.getChildInteger("ACHIVE_TIME");
			// The tags map by position: CAN_OWN_BEGIN goes to canFight, CAN_OWN_END to canAbadom
			// and CAN_ACHIEVE to canAchieve.
			InfoBack.canFight = helper.getChildBoolean("CAN_OWN_BEGIN");
			InfoBack.canAbadom = helper.getChildBoolean("CAN_OWN_END");
			InfoBack.canAchieve = helper.getChildBoolean("CAN_ACHIEVE");
			return InfoBack;
		}
		

	}
	
	/*
	 * -------------------------领地当前收获粮草-------------------------
	 */
	public static class FarmAchieveBack {
		private int currentForage = 0;
		private int forageLimit = 0;
		private int achieveForageNum = 0;
		

		public int getCurrentForage() {
			return currentForage;
		}


		public void setCurrentForage(int currentForage) {
			this.currentForage = currentForage;
		}


		public int getForageLimit() {
			return forageLimit;
		}


		public void setForageLimit(int forageLimit) {
			this.forageLimit = forageLimit;
		}


		public int getAchieveForageNum() {
			return achieveForageNum;
		}


		public void setAchieveForageNum(int achieveForageNum) {
			this.achieveForageNum = achieveForageNum;
		}


		public static FarmAchieveBack parse(ElementHelper data) {
			if (null == data)
				return null;
			ElementHelper helper = data;
			FarmAchieveBack InfoBack = new FarmAchieveBack();
			InfoBack.currentForage = helper.getChildInteger("FORAGE");
			InfoBack.forageLimit= helper.getChildInteger("FORAGE_LIMIT");
			// achieveForageNum comes from the DISPLAY tag, not from a tag named after the field.
			InfoBack.achieveForageNum = helper.getChildInteger("DISPLAY");
			return InfoBack;
		}

		

	}
	
	
	/*
	 * -------------------------领地作战报告列表-------------------------
	 */
	public static class FarmBattleInfo {
		private String farmBattleID;
		private String attackLegion;
		private String defenceLegion;
		private String battleTime;
		private String startCD;
		
		public String getFarmBattleID() {
			return farmBattleID;
		}
		public void setFarmBattleID(String farmBattleID) {
			this.farmBattleID = farmBattleID;
		}
		public String getAttackLegion() {
			return attackLegion;
		}
		public void setAttackLegion(String attackLegion) {
			this.attackLegion = attackLegion;
		}
		public String getDefenceLegion() {
			return defenceLegion;
		}
		public void setDefenceLegion(String defenceLegion) {
			this.defenceLegion = defenceLegion;
		}
		public String getBattleTime() {
			return battleTime;
		}
		public void setBattleTime(String battleTime) {
			this.battleTime = battleTime;
		}
		public String getStartCD() {
			return startCD;
		}
		public void setStartCD(String startCD) {
			this.startCD = startCD;
		}

		/**
		 * Turns each FARM_BATTLE child into an entry and reformats BATTLE_TIME on the way. The
		 * child list is used without a null check, and one malformed time throws out of the whole
		 * call, so no partial list is returned.
		 */
		public static ArrayList<FarmBattleInfo> parse( ElementHelper element) {
			if (null == element)
				return null;
			
			ArrayList<FarmBattleInfo> farmList =new ArrayList<BaseModel.FarmBattleInfo>();
			ArrayList<ElementHelper> list = element.getChildren("FARM_BATTLE");
			for(int i =0;i< list.size();i++)
			{
				FarmBattleInfo InfoBack = new FarmBattleInfo();
				InfoBack.setFarmBattleID(list.get(i).getChildText("FARM_BATTLE_ID"));
				InfoBack.setAttackLegion(list.get(i).getChildText("ATTACK_LEGION"));
				InfoBack.setDefenceLegion(list.get(i).getChildText("DEFENCE_LEGION"));
				String battleTime = list.get(i).getChildText("BATTLE_TIME");
				InfoBack.setBattleTime(battleTimeParse(battleTime));
				InfoBack.setStartCD(list.get(i).getChildText("START_CD"));
				farmList.add(InfoBack);
			}
			return farmList;
		}
		
		/*
		 * 时间转换
		 * */
		private static String battleTimeParse( String time){
			// Expects at least two space-separated tokens, the first ending in a season digit. For
			// example, "20133 08:00" becomes "2013年 秋 08:00". A null time, a single token or an
			// empty first token throws instead of returning. Splitting is on single spaces, so a
			// doubled space makes the second token empty.
			StringBuilder timeOut = new StringBuilder();
			String[] timeArray =time.trim().split(" ");
			// Drops the season digit from the first token and keeps the rest as the year.
			timeOut.append(timeArray[0].substring(0,timeArray[0].length()-1) +"年 ");
			// The last character's code is compared with '1' to '4' (0x31 to 0x34). Any other
			// character adds no season, which leaves two spaces before the time.
			int nSeason = timeArray[0].charAt(timeArray[0].length()-1);
			if(nSeason ==0x31){	//春
				timeOut.append("春");
			}else if(nSeason ==0x32){	//夏
				timeOut.append("夏");
			}else if(nSeason ==0x33){	//秋
				timeOut.append("秋");
			}else if(nSeason ==0x34){	//冬
				timeOut.append("冬");
			}
			timeOut.append(" " + timeArray[1]);
			return timeOut.toString();
		}
	}

	
	public static class EquipInfo {
		private int itemId;
		private int heroId;
		private int equipPart;
		private int equipId;

		public int getItemId() {
			return itemId;
		}

		public void setItemId(int itemId) {
			this.itemId = itemId;
		}

		public int getHeroId() {
			return heroId;
		}

		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}

		public int getEquipPart() {
			return equipPart;
		}

		public void setEquipPart(int equipPart) {
			this.equipPart = equipPart;
		}

		public int getEquipId() {
			return equipId;
		}

		public void setEquipId(int equipId) {
			this.equipId = equipId;
		}

		/**
		 * ITEM and HERO are each optional. A missing ITEM leaves itemId, equipId and equipPart at
		 * 0, and a missing HERO leaves heroId at 0.
		 */
		public static EquipInfo parse(ElementHelper data) {
			if (data == null)
				return null;
			EquipInfo model = new EquipInfo();
			ElementHelper tItemInfo = data.getChildElementHelper("ITEM");
			if (tItemInfo != null) {
				model.itemId = tItemInfo.getChildInteger("ITEM_ID");
				model.equipId = tItemInfo.getChildInteger("EQUIP_ID");
				model.equipPart = tItemInfo.getChildInteger("PART");
			}
			ElementHelper tHeroInfo = data.getChildElementHelper("HERO");
			if (tHeroInfo != null) {
				model.heroId = tHeroInfo.getChildInteger("HERO_ID");
			}
			return model;
		}
	}
	
	
	public static class ForageTradeInfo {
		private int price;
		private int trade;
		private int limit;

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getTrade() {
			return trade;
		}

		public void setTrade(int trade) {
			this.trade = trade;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public static ForageTradeInfo parse(ElementHelper data) {
			if (data == null)
				return null;
			ForageTradeInfo info = new ForageTradeInfo();
			info.price = data.getChildInteger("FORAGE_PRICE");
			info.trade = data.getChildInteger("FORAGE_TRADE");
			info.limit = data.getChildInteger("FORAGE_TRADE_LIMIT");
			return info;
		}
	}

	// 拥有军队等阵型的整个军团目标信息
	public static class DefencerInfo {
		private int defencerId;
		private String defencerName;
		private int defencerLevel;
		private int defencerType;
		private ArrayList<ArmyInfo> defencerArmys;

		public int getDefencerId() {
			return defencerId;
		}

		public void setDefencerId(int defencerId) {
			this.defencerId = defencerId;
		}

		public String getDefencerName() {
			return defencerName;
		}

		public void setDefencerName(String defencerName) {
			this.defencerName = defencerName;
		}

		public int getDefencerLevel() {
			return defencerLevel;
		}

		public void setDefencerLevel(int defencerLevel) {
			this.defencerLevel = defencerLevel;
		}

		public int getDefencerType() {
			return defencerType;
		}

		public void setDefencerType(int defencerType) {
			this.defencerType = defencerType;
		}

		public ArrayList<ArmyInfo> getDefencerArmys() {
			return defencerArmys;
		}

		public void setDefencerArmys(ArrayList<ArmyInfo> defencerArmys) {
			this.defencerArmys = defencerArmys;
		}

		public static DefencerInfo parse(ElementHelper data) {
			if (data == null)
				return null;
			DefencerInfo model = new DefencerInfo();
			model.defencerId = data.getChildInteger("DEFENCER_ID");
			model.defencerName = data.getChildText("DEFENCER_NAME");
			model.defencerLevel = data.getChildInteger("DEFENCER_LEVEL");
			model.defencerType = data.getChildInteger("DEFENCER_TYPE");
			
			// The armies arrive as the text of DEFENCER_ARMY and are handed to ArmyInfo.parses as
			// a string, not as child elements.
			String armyArr = data.getChildText("DEFENCER_ARMY");
			model.defencerArmys = ArmyInfo.parses(armyArr);
			return model;
		}
	}

	public static class FGroup {
		/**
		 * Starts non-null so that parses can append directly. A setter call replaces the list
		 * instead of adding to it.
		 */
		private ArrayList<BattleResultInfo> battleInfoList = new ArrayList<BaseModel.BattleResultInfo>();

		public ArrayList<BattleResultInfo> getBattleInfoList() {
			return battleInfoList;
		}

		public void setBattleInfoList(ArrayList<BattleResultInfo> battleInfoList) {
			this.battleInfoList = battleInfoList;
		}

		/**
		 * Returns null only for a null element. getChildren("RESULT") is used without a null
		 * check, and each entry goes through BattleResultInfo.parse in order.
		 */
		public static FGroup parses(ElementHelper data) {
			if (data == null)
				return null;
			FGroup result = new FGroup();
			ArrayList<ElementHelper> list = data.getChildren("RESULT");

			for (int i = 0; i < list.size(); i++) {
				BattleResultInfo battleResultInfo = BattleResultInfo
						.parse(list.get(i));
				result.battleInfoList.add(battleResultInfo);
			}
			return result;
		}
	}	
	
	public static class ForceInfo {
		private int forceId;
		private int finish;
		private boolean isReceiveReward;

		public int getForceId() {
			return forceId;
		}

		public void setForceId(int forceId) {
			this.forceId = forceId;
		}

		public int getFinish() {
			return finish;
		}

		public void setFinish(int finish) {
			this.finish = finish;
		}

		public boolean isReceiveReward() {
			return isReceiveReward;
		}

		public void setReceiveReward(boolean isReceiveReward) {
			this.isReceiveReward = isReceiveReward;
		}

		public static ForceInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ForceInfo model = new ForceInfo();
			model.forceId = data.getChildInteger("FORCE_ID");
			model.finish = data.getChildInteger("FINISH");
			model.isReceiveReward = data.getChildBoolean("IS_RECEIVE_REWARD");
			
			return model;
		}
		
		/**
		 * Reads "forceId|finish|isReceiveReward", so "12|3|true" gives 12, 3 and true. The pipe is
		 * escaped because split takes a regex. With fewer than three fields the model keeps 0, 0
		 * and false. A non-numeric id or finish throws NumberFormatException. Boolean.parseBoolean
		 * gives true only for "true", ignoring case.
		 */
		public static ForceInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			
			ForceInfo model = new ForceInfo();
			
			String[] strs = str.split("\\|");
			if (strs != null && strs.length >= 3) {
				model.forceId = Integer.parseInt(strs[0]);
				model.finish = Integer.parseInt(strs[1]);
				model.isReceiveReward = Boolean.parseBoolean(strs[2]);
			}
			
			return model;
		}

		/**
		 * Returns null, not an empty list, when getChildren gives null. Callers must therefore
		 * check for null even when the element itself was present.
		 */
		public static ArrayList<ForceInfo> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ArrayList<ForceInfo> list = new ArrayList<BaseModel.ForceInfo>();
			
			List<ElementHelper> helpers = data.getChildren("FORCE");
			if (helpers != null) {
				Iterator<ElementHelper> iterator = helpers.iterator();
				while (iterator.hasNext()) {
					ElementHelper helper = iterator.next();
					ForceInfo model = ForceInfo.parse(helper);
					list.add(model);
				}
				return list;
			}
			
			return null;
		}
		
		/**
		 * Works like parses, but each FORCE element carries its fields as pipe-separated text
		 * instead of child tags.
		 */
		public static ArrayList<ForceInfo> parsesWithStr(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ArrayList<ForceInfo> list = new ArrayList<BaseModel.ForceInfo>();
			
			List<ElementHelper> helpers = data.getChildren("FORCE");
			if (helpers != null) {
				Iterator<ElementHelper> iterator = helpers.iterator();
				while (iterator.hasNext()) {
					ElementHelper helper = iterator.next();
					ForceInfo model = ForceInfo.parseWithStr(helper.getText());
					list.add(model);
				}
				return list;
			}
			
			return null;
		}
	}

	public static class EnemyInfo {
		private int enemyId;
		private int contribution;
		private boolean isDefeated;
		private boolean open;
		private int amount;

		public int getEnemyId() {
			return enemyId;
		}

		public void setEnemyId(int enemyId) {
			this.enemyId = enemyId;
		}

		public int getContribution() {
			return contribution;
		}

		public void setContribution(int contribution) {
			this.contribution = contribution;
		}

		public boolean isDefeated() {
			return isDefeated;
		}

		public void setDefeated(boolean isDefeated) {
			this.isDefeated = isDefeated;
		}

		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public static EnemyInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			EnemyInfo model = new EnemyInfo();
			model.enemyId = data.getChildInteger("ENEMY_ID");
			model.contribution = data.getChildInteger("CONTRIBUTION");
			model.isDefeated = data.getChildBoolean("IS_DEFEATED");
			model.open = data.getChildBoolean("OPEN");
			model.amount = data.getChildInteger("AMOUNT");
			
			return model;
		}
		
		/**
		 * The text order is enemyId|contribution|amount|isDefeated|open, which is not the
		 * declaration order. For example, "7|120|3|false|true" gives amount 3, not defeated, and
		 * open. With fewer than five fields every default is kept, and non-numeric numbers throw
		 * NumberFormatException.
		 */
		public static EnemyInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			
			EnemyInfo model = new EnemyInfo();
			
			String[] strs = str.split("\\|");
			if (strs != null) {
				if (strs.length >= 5) {
					model.enemyId = Integer.parseInt(strs[0]);
					model.contribution = Integer.parseInt(strs[1]);
					model.amount = Integer.parseInt(strs[2]);
					model.isDefeated = Boolean.parseBoolean(strs[3]);
					model.open = Boolean.parseBoolean(strs[4]);
				}
			}
			
			return model;
		}

		/**
		 * Unlike ForceInfo.parses, the ENEMY child list is iterated without a null check. When
		 * there are no entries the result is an empty list rather than null.
		 */
		public static ArrayList<EnemyInfo> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ArrayList<EnemyInfo> list = new ArrayList<BaseModel.EnemyInfo>();
			
			List<ElementHelper> helpers = data.getChildren("ENEMY");
			Iterator<ElementHelper> iterator = helpers.iterator();
			while (iterator.hasNext()) {
				ElementHelper helper = iterator.next();
				EnemyInfo model = EnemyInfo.parse(helper);
				list.add(model);
			}
			return list;
		}
		
		/**
		 * Uses the same pipe-separated text format as parseWithStr, with one ENEMY element per
		 * entry and the same unchecked child list.
		 */
		public static ArrayList<EnemyInfo> parsesWithStr(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ArrayList<EnemyInfo> list = new ArrayList<BaseModel.EnemyInfo>();
			
			List<ElementHelper> helpers = data.getChildren("ENEMY");
			Iterator<ElementHelper> iterator = helpers.iterator();
			while (iterator.hasNext()) {
				ElementHelper helper = iterator.next();
				EnemyInfo model = EnemyInfo.parseWithStr(helper.getText());
				list.add(model);
			}
			return list;
		}
	}

	public static class DailyTaskInfo {
		private TaskInfo taskInfo;
		private ArrayList<TaskItem> taskItems;

		public TaskInfo getTaskInfo() {
			return taskInfo;
		}

		public void setTaskInfo(TaskInfo taskInfo) {
			this.taskInfo = taskInfo;
		}

		public ArrayList<TaskItem> getTaskItems() {
			return taskItems;
		}

		public void setTaskItems(ArrayList<TaskItem> taskItems) {
			this.taskItems = taskItems;
		}

		public static DailyTaskInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			DailyTaskInfo model = new DailyTaskInfo();

			// Both parts are read from the same element, not from separate children.
			model.taskInfo = TaskInfo.parse(data);
			model.taskItems = TaskItem.parses(data);

			return model;
		}
	}



	public static class DisplayInfo {
		private int silver;
		private int gold;
		private boolean success;
		private int legionCon;

		public int getSilver() {
			return silver;
		}

		public void setSilver(int silver) {
			this.silver = silver;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public int getLegionCon() {
			return legionCon;
		}

		public void setLegionCon(int legionCon) {
			this.legionCon = legionCon;
		}

		public static DisplayInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			DisplayInfo model = new DisplayInfo();

			model.silver = data.getChildInteger("SILVER");
			model.gold = data.getChildInteger("GOLD");
			model.success = data.getChildBoolean("SUCCESS");
			model.legionCon = data.getChildInteger("LEGION_CON");

			return model;
		}
	}

	public static class ContributeSilver {
		private RoleInfo roleInfo;
		private LegionTech tech;
		private int currentRnk;
		private int currentCon;

		public RoleInfo getRoleInfo() {
			return roleInfo;
		}

		public void setRoleInfo(RoleInfo roleInfo) {
			this.roleInfo = roleInfo;
		}

		public LegionTech getTech() {
			return tech;
		}

		public void setTech(LegionTech tech) {
			this.tech = tech;
		}

		public int getCurrentRnk() {
			return currentRnk;
		}

		public void setCurrentRnk(int currentRnk) {
			this.currentRnk = currentRnk;
		}

		public int getCurrentCon() {
			return currentCon;
		}

		public void setCurrentCon(int currentCon) {
			this.currentCon = currentCon;
		}

		public static ContributeSilver parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ContributeSilver model = new ContributeSilver();

			// The child lookups are passed on unchecked, so a missing ROLE_INFO or LEGION_TECH is
			// left to those parsers to handle.
			model.roleInfo = RoleInfo.parse(data
					.getChildElementHelper("ROLE_INFO"));
			model.tech = LegionTech.parse(data
					.getChildElementHelper("LEGION_TECH"));
			// currentCon comes from LEGION_CON and currentRnk from LEGION_CON_RANK.
			model.currentCon = data.getChildInteger("LEGION_CON");
			model.currentRnk = data.getChildInteger("LEGION_CON_RANK");

			return model;
		}
	}
}
