package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds response models as static nested classes. Each one is built by a static parse from an
 * ElementHelper node, or by parseWithStr from a '|'-separated string, and each parse returns null
 * when given null input.
 */
public class BaseModel {

	/**
	 * 帮派
	 */
	public static class SectionInfo {
		// 部落id
		private int sectionId;
		// 将领
		private ArrayList<PlayerRoleInfo> roles;
		// 藏金
		private ArrayList<ResourceInfo> resources;
		public int getSectionId() {
			return sectionId;
		}
		public void setSectionId(int sectionId) {
			this.sectionId = sectionId;
		}
		/**
		 * Returns the stored list itself, so changes made through it show up in this object.
		 */
		public ArrayList<PlayerRoleInfo> getRoles() {
			return roles;
		}
		public void setRoles(ArrayList<PlayerRoleInfo> roles) {
			this.roles = roles;
		}
		public ArrayList<ResourceInfo> getResources() {
			return resources;
		}
		public void setResources(ArrayList<ResourceInfo> resources) {
			this.resources = resources;
		}
		
		/**
		 * Returns null for a null node. roles and resources stay null when ROLE_LIST or
		 * RESOURCE_LIST is absent, so their getters can return null.
		 */
		public static SectionInfo parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			SectionInfo si = new SectionInfo();
			// 帮派id
			si.sectionId = node.getChildInteger("SECTION_ID");
			// 将领
			ElementHelper roles = node.getChildElementHelper("ROLE_LIST");
			if (roles != null) {
				si.roles = PlayerRoleInfo.parses(roles);
			}
			// 藏金
			ElementHelper resources = node.getChildElementHelper("RESOURCE_LIST");
			if (resources != null) {
				si.resources = ResourceInfo.parses(resources);
			}
			return si;
		}
	}
		
	public static class ServerInfo {
		// 服务器Id
		private int serverId;
		// 游戏时间
		private int gameTime;
		// 服务器时间
		private long serverTime;
		// 白银战是否开始
		private boolean silverBattleBegan;
		// 随机活动类型
		private int activityType;
		public int getServerId() {
			return serverId;
		}
		public void setServerId(int serverId) {
			this.serverId = serverId;
		}
		public int getGameTime() {
			return gameTime;
		}
		public void setGameTime(int gameTime) {
			this.gameTime = gameTime;
		}
		
		public long getServerTime() {
			return serverTime;
		}
		public void setServerTime(long serverTime) {
			this.serverTime = serverTime;
		}
		
		public boolean isSilverBattleBegan() {
			return silverBattleBegan;
		}
		public void setSilverBattleBegan(boolean silverBattleBegan) {
			this.silverBattleBegan = silverBattleBegan;
		}

		public int getActivityType() {
			return activityType;
		}
		
		public void setActivityType(int activityType) {
			this.activityType = activityType;
		}

		/**
		 * Expects five '|'-separated fields:
		 * serverId|gameTime|serverTime|silverBattleBegan|activityType. For example,
		 * "3|120|5000|true|2" gives serverId 3, gameTime 120, serverTime 5000, silverBattleBegan
		 * true and activityType 2. Fewer than five fields throws ArrayIndexOutOfBoundsException,
		 * and a non-numeric field throws NumberFormatException. A null string returns null.
		 */
		public static ServerInfo parseWithStr(String str) {
			if(str == null) {
				return null;
			}
			ServerInfo si = new ServerInfo();
			// String.split takes a regular expression, so the bar must stay escaped; a bare "|"
			// would split between every character. Trailing empty fields are dropped by split, so
			// "3|120|5000||" yields only three elements.
			String []datas = str.split("\\|");
			si.serverId = Integer.parseInt(datas[0]);
			si.gameTime = Integer.parseInt(datas[1]);
			si.serverTime = Long.parseLong(datas[2]);
			// Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes" or an
			// empty field all give false.
			si.silverBattleBegan = Boolean.parseBoolean(datas[3]);
			si.activityType = Integer.parseInt(datas[4]);
			return si;
		}
	}
	
	public static class StartFarmBattleBack {
		private ArrayList<FarmBattleInfo> list = null;

		public ArrayList<FarmBattleInfo> getList() {
			return list;
		}
		public void setList(ArrayList<FarmBattleInfo> list) {
			this.list = list;
		}
		public static StartFarmBattleBack parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			StartFarmBattleBack ri = new StartFarmBattleBack();
			ElementHelper eh = null;
			eh = node.getChildElementHelper("FARM_BATTLE_LIST");
			if (eh != null) {
				// The whole FARM_BATTLE_LIST node is handed to FarmBattleInfo.parse, which returns
				// the list. If the tag is absent, list stays null rather than empty.
				ri.list = FarmBattleInfo.parse(eh);
			}
			return ri;
		}
	}
	public static class StartRegionBattleBack {
		private ArrayList<RegionBattleInfo> list = null;

		public ArrayList<RegionBattleInfo> getList() {
			return list;
		}
		public void setList(ArrayList<RegionBattleInfo> list) {
			this.list = list;
		}
		public static StartRegionBattleBack parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			StartRegionBattleBack ri = new StartRegionBattleBack();
			ElementHelper eh = null;
			// This tag name has no underscores, unlike FARM_BATTLE_LIST.
			eh = node.getChildElementHelper("REGIONBATTLELIST");
			if (eh != null) {
				// If REGIONBATTLELIST is absent, list stays null rather than empty.
				ri.list = RegionBattleInfo.parse(eh);
			}
			return ri;
		}
	}
	
	public static class StockInfo {
		private int stockUse;
		private int stockLimit;
		
		public int getStockUse() {
			return stockUse;
		}

		public void setStockUse(int stockUse) {
			this.stockUse = stockUse;
		}

		public int getStockLimit() {
			return stockLimit;
		}

		public void setStockLimit(int stockLimit) {
			this.stockLimit = stockLimit;
		}

		public static StockInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			StockInfo i = new StockInfo();
			// STOCK_USE takes precedence over USED_STOCK, and the second is read only when the
			// first tag is absent. If neither is present, stockUse stays 0. STOCK_LIMIT is read
			// whether or not either use tag exists.
			if (data.getChildElementHelper("STOCK_USE") != null) {
				i.stockUse = data.getChildInteger("STOCK_USE");
			}else if (data.getChildElementHelper("USED_STOCK") != null){
				i.stockUse = data.getChildInteger("USED_STOCK");
			}
			i.stockLimit = data.getChildInteger("STOCK_LIMIT");			
			return i;
		}
		
		/**
		 * Expects stockUse|stockLimit. With fewer than two fields both values stay 0 and nothing
		 * is thrown; fields after the second are ignored.
		 */
		public static StockInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			StockInfo si = new StockInfo();
			String []data = str.split("\\|");
			if(data.length >= 2) {
				si.stockUse = Integer.parseInt(data[0]);
				si.stockLimit = Integer.parseInt(data[1]);
			}
			return si;
		}
		
	}
	/**
	 * 取消训练武将
	 */
	public static class StopTrainingInfo {
		private int roleGold;
		private int heroId;

		public int getRoleGold() {
			return roleGold;
		}



		public void setRoleGold(int roleGold) {
			this.roleGold = roleGold;
		}



		public int getHeroId() {
			return heroId;
		}



		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}



		public static StopTrainingInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			StopTrainingInfo si = new StopTrainingInfo();
			si.roleGold = data.getChildInteger("ROLE_GOLD");
			si.heroId = data.getChildInteger("HERO_ID");
			return si;
		}
	}
	
	
	public static class StrengthInfo {
		private ArrayList<ItemInfo> items;
		private long strengthCD;
		private int magicValue;
		
		
		public ArrayList<ItemInfo> getItems() {
			return items;
		}


		public void setItems(ArrayList<ItemInfo> ri) {
			this.items = ri;
		}


		public long getStrengthCD() {
			return strengthCD;
		}


		public void setStrengthCD(long strengthCD) {
			this.strengthCD = strengthCD;
		}


		public int getMagicValue() {
			return magicValue;
		}


		public void setMagicValue(int magicValue) {
			this.magicValue = magicValue;
		}


		public static StrengthInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			StrengthInfo si = new StrengthInfo();
			ElementHelper eh = null;
			// items stays null when ITEM_LIST is absent. The CD is read as a long, while
			// MAGIC_VALUE is read as an int.
			eh = data.getChildElementHelper("ITEM_LIST");
			if (eh != null) {
				si.items = ItemInfo.parses(eh);
			}
			si.strengthCD = data.getChildLong("STRENGTH_CD");
			si.magicValue = data.getChildInteger("MAGIC_VALUE");
			return si;
		}
	}
	
	
	public static class TargetInfo {
		private String targetName;
		private int targetid;
		private int caravan;
		public String getTargetName() {
			return targetName;
		}

		public void setTargetName(String targetName) {
			this.targetName = targetName;
		}

		public int getTargetid() {
			return targetid;
		}

		public void setTargetid(int targetid) {
			this.targetid = targetid;
		}

		public int getCaravan() {
			return caravan;
		}

		public void setCaravan(int caravan) {
			this.caravan = caravan;
		}
		
		public static TargetInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TargetInfo ti = new TargetInfo();
			ti.targetName = data.getChildText("TARGET_NAME");
			ti.targetid = data.getChildInteger("TARGET_ID");
			ti.caravan = data.getChildInteger("CARAVAN");
			return ti;
		}
	}
	
	public static class TaskInfo {
		private int silver;
		private int silverLimit;
		private int contribution;
		private int gold;
		private int taskHard;
		private int taskEverydayCount;
		
		
		public int getSilver() {
			return silver;
		}

		public void setSilver(int silver) {
			this.silver = silver;
		}

		public int getSilverLimit() {
			return silverLimit;
		}

		public void setSilverLimit(int silverLimit) {
			this.silverLimit = silverLimit;
		}
		public int getContribution() {
			return contribution;
		}

		public void setContribution(int contribution) {
			this.contribution = contribution;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}
		
		public int getTaskHard() {
			return taskHard;
		}

		public void setTaskHard(int taskHard) {
			this.taskHard = taskHard;
		}

		public int getTaskEverydayCount() {
			return taskEverydayCount;
		}

		public void setTaskEverydayCount(int taskEverydayCount) {
			this.taskEverydayCount = taskEverydayCount;
		}

		public static TaskInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TaskInfo i = new TaskInfo();
			// The two silver fields are read from the SLIVER and SLIVER_LIMIT tags. Changing that
			// spelling changes which tags are looked up.
			i.silver = data.getChildInteger("SLIVER");
			i.silverLimit = data.getChildInteger("SLIVER_LIMIT");
			i.contribution = data.getChildInteger("CONTRIBUTION");
			i.gold = data.getChildInteger("GOLD");
			i.taskHard = data.getChildInteger("TASK_HARD");
			i.taskEverydayCount = data.getChildInteger("TASK_EVERYDAYCOUNT");
			return i;
		}
	}
	public static class TaskItem {
		private int taskId;
		private int taskStatus;
		private int completeCount;
		
		
		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public int getTaskStatus() {
			return taskStatus;
		}

		public void setTaskStatus(int taskStatus) {
			this.taskStatus = taskStatus;
		}

		public int getCompleteCount() {
			return completeCount;
		}

		public void setCompleteCount(int completeCount) {
			this.completeCount = completeCount;
		}

		public static TaskItem parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TaskItem i = new TaskItem();
			i.taskId = data.getChildInteger("TASK_ID");
			i.taskStatus = data.getChildInteger("TASK_STATUS");
			i.completeCount = data.getChildInteger("COMPLETE_COUNT");
			return i;
		}
		
		/**
		 * Builds one TaskItem per TASK_ITEM child, in document order. A null node returns null.
		 */
		public static ArrayList<TaskItem> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ArrayList<TaskItem> ri = new ArrayList<TaskItem>();
			List<ElementHelper> items = data.getChildren("TASK_ITEM");
			Iterator<ElementHelper> itor = items.iterator();
			while (itor.hasNext()) {
				ElementHelper eh = itor.next();
				TaskItem item = TaskItem.parse(eh);
				ri.add(item);
			}
			return ri;
		}
	}
	public static class TechAndArrayInfo {
		private ArrayList<ArrayInfo> arrayInfos;
		private ArrayList<TechInfo> techInfos;
		private long techCD;
		// 升级科技次数
		private int UpgradeTimes;
		public ArrayList<TechInfo> getTechInfos() {
			return techInfos;
		}
		public void setTechInfos(ArrayList<TechInfo> techInfos) {
			this.techInfos = techInfos;
		}
		public ArrayList<ArrayInfo> getArrayInfos() {
			return arrayInfos;
		}
		public void setArrayInfos(ArrayList<ArrayInfo> arrayInfos) {
			this.arrayInfos = arrayInfos;
		}
		public long getTechCD() {
			return techCD;
		}
		public void setTechCD(long techCD) {
			this.techCD = techCD;
		}
		
		
		
		public int getUpgradeTimes() {
			return UpgradeTimes;
		}
		public void setUpgradeTimes(int upgradeTimes) {
			UpgradeTimes = upgradeTimes;
		}
		public static TechAndArrayInfo parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			TechAndArrayInfo ri = new TechAndArrayInfo();
			// One variable is reused for both lookups. Each list stays null when its tag is
			// absent, and is set independently of the other.
			ElementHelper eh = null;
			eh = node.getChildElementHelper("TECH_LIST");
			if (eh != null) {
				ri.techInfos = TechInfo.parses(eh);
			}
			eh = node.getChildElementHelper("ARRAY_LIST");
			if (eh != null) {
				ri.arrayInfos = ArrayInfo.parses(eh);
			}
			ri.techCD = node.getChildLong("TECH_CD");
			// UpgradeTimes is read from the UPGRADE_TECH_TIME tag.
			ri.UpgradeTimes = node.getChildInteger("UPGRADE_TECH_TIME");
			return ri;
		}
	}
	public static class TechInfo {
		private int techId;
		private int techLevel;
		private long cd;
		private int expense;
		public int getTechId() {
			return techId;
		}
		public void setTechId(int techId) {
			this.techId = techId;
		}
		public int getTechLevel() {
			return techLevel;
		}
		public void setTechLevel(int techLevel) {
			this.techLevel = techLevel;
		}
		public long getCd() {
			return cd;
		}
		public void setCd(long cd) {
			this.cd = cd;
		}
		public int getExpense() {
			return expense;
		}
		public void setExpense(int expense) {
			this.expense = expense;
		}
		
		/**
		 * Returns null when the node is null or getChildren gives null. Otherwise the list has one
		 * entry per TECH child, in document order.
		 */
		public static ArrayList<TechInfo> parses(ElementHelper node) {
			if (node == null) {
				return null;
			}
			List<ElementHelper> children = node.getChildren("TECH");
			if (children == null) {
				return null;
			}
			ArrayList<TechInfo> ri = new ArrayList<TechInfo>();
			Iterator<ElementHelper> itor = children.iterator();
			while (itor.hasNext()) {
				ElementHelper eh = itor.next();
				TechInfo item = TechInfo.parse(eh);
				ri.add(item);
			}
			return ri;
		}
		
		public static TechInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TechInfo i = new TechInfo();
			i.techId = data.getChildInteger("TECH_ID");
			i.techLevel = data.getChildInteger("TECH_LEVEL");
			i.cd = data.getChildLong("CD");
			i.expense = data.getChildInteger("EXPENSE");
			return i;
		}
	}
	public static class TrainHeroInfo {
		private int experience;
		private long trainHeroCD;
		public int getExperience() {
			return experience;
		}
		public void setExperience(int experience) {
			this.experience = experience;
		}
		public long getTrainHeroCD() {
			return trainHeroCD;
		}
		public void setTrainHeroCD(long trainHeroCD) {
			this.trainHeroCD = trainHeroCD;
		}
		
		public static TrainHeroInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TrainHeroInfo i = new TrainHeroInfo();
			i.experience = data.getChildInteger("EXPERIENCE");
			i.trainHeroCD = data.getChildLong("TRAIN_HERO_CD");
			return i;
		}
	}
	
	public static class TrainTimeInfo {
		private int trainCount;
		private int trainLimit;
		private long trainCD;
		
		
		public int getTrainCount() {
			return trainCount;
		}

		public void setTrainCount(int trainCount) {
			this.trainCount = trainCount;
		}

		public int getTrainLimit() {
			return trainLimit;
		}

		public void setTrainLimit(int trainLimit) {
			this.trainLimit = trainLimit;
		}

		public long getTrainCD() {
			return trainCD;
		}

		public void setTrainCD(long trainCD) {
			this.trainCD = trainCD;
		}

		public static TrainTimeInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TrainTimeInfo i = new TrainTimeInfo();
			i.trainCount = data.getChildInteger("TRAIN_COUNT");
			i.trainLimit = data.getChildInteger("TRAIN_LIMIT");
			// The CD value is taken from the FAST_TRAIN_CD tag.
			i.trainCD = data.getChildLong("FAST_TRAIN_CD");
			return i;
		}
		
		/**
		 * Fields arrive as trainLimit|trainCount|trainCD, with the limit first. This is the
		 * reverse of the field order and of parse(). There is no length check, so fewer than three
		 * fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
		 * NumberFormatException. For example, "10|3|600" gives trainLimit 10, trainCount 3 and
		 * trainCD 600.
		 */
		public static TrainTimeInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			TrainTimeInfo i = new TrainTimeInfo();
			String []data = str.split("\\|");
			i.trainLimit = Integer.parseInt(data[0]);
			i.trainCount = Integer.parseInt(data[1]);
			i.trainCD = Long.parseLong(data[2]);
			return i;
		}
	}
	
	public static class UnHeroInfo {
		private int heroId;
		private int heroLv;
		
		public int getHeroId() {
			return heroId;
		}
		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}
		
		public int getHeroLv() {
			return heroLv;
		}
		public void setHeroLv(int heroLv) {
			this.heroLv = heroLv;
		}

		public static UnHeroInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			UnHeroInfo u = new UnHeroInfo();
			String []datas = str.split("\\|");
			// With fewer than two fields, heroId and heroLv both stay 0; extra fields are ignored.
			// For example, "15|4" gives heroId 15 and heroLv 4.
			if(datas.length > 1) {
				u.heroId = Integer.parseInt(datas[0]);
				u.heroLv = Integer.parseInt(datas[1]);
			}
			return u;
		}
	}
	public static class UnitInfo {
		private int arrayPos;
		private int heroId;
		public int getArrayPos() {
			return arrayPos;
		}
		public void setArrayPos(int arrayPos) {
			this.arrayPos = arrayPos;
		}
		public int getHeroId() {
			return heroId;
		}
		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}
		
		public static UnitInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			UnitInfo i = new UnitInfo();
			i.arrayPos = data.getChildInteger("ARRAY_POS");
			// HERO_ID is optional. When its text is absent, heroId keeps its default of 0, so 0 is
			// how a unit with no hero shows up.
			if (data.getChildText("HERO_ID") != null) {
				i.heroId = data.getChildInteger("HERO_ID");
			}
			return i;
		}
		
		/**
		 * Returns null for a null node or a null child list. Otherwise the list has one UnitInfo
		 * per UNIT child, in document order.
		 */
		public static ArrayList<UnitInfo> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			List<ElementHelper> heroIDs = data.getChildren("UNIT");
			if (heroIDs == null) {
				return null;
			}
			ArrayList<UnitInfo> ri = new ArrayList<BaseModel.UnitInfo>();
			Iterator<ElementHelper> itor = heroIDs.iterator();
			while (itor.hasNext()) {
				ElementHelper eh = itor.next();
				UnitInfo item = UnitInfo.parse(eh);
				ri.add(item);
			}
			return ri;
		}
	}
	public static class UpgradeEmblemInfo {
		private int currentGold;
		private int emblemLv;
		
		
		public int getCurrentGold() {
			return currentGold;
		}

		public void setCurrentGold(int currentGold) {
			this.currentGold = currentGold;
		}

		public int getEmblemLv() {
			return emblemLv;
		}

		public void setEmblemLv(int emblemLv) {
			this.emblemLv = emblemLv;
		}

		public static UpgradeEmblemInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			UpgradeEmblemInfo i = new UpgradeEmblemInfo();
			// Tag names differ from the field names here: currentGold comes from ROLE_GOLD and
			// emblemLv from LEGION_EMBLEM.
			i.currentGold = data.getChildInteger("ROLE_GOLD");
			i.emblemLv = data.getChildInteger("LEGION_EMBLEM");
			return i;
		}
	}
	public static class VIPInfo {
		private int level;
		private int totalPay;
		private int needPay;
		
		
		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getTotalPay() {
			return totalPay;
		}

		public void setTotalPay(int totalPay) {
			this.totalPay = totalPay;
		}

		public int getNeedPay() {
			return needPay;
		}

		public void setNeedPay(int needPay) {
			this.needPay = needPay;
		}

		public static VIPInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			VIPInfo vi = new VIPInfo();
			vi.level = data.getChildInteger("VIP_LEVEL");
			vi.totalPay = data.getChildInteger("TOTAL_PAY");
			vi.needPay = data.getChildInteger("NEED_PAY");
			return vi;
		}
	}
	
	public static class VassalInfo {
		// 将领ID
		private int roleId;
		// 将领名
		private String roleName;
		// 城池ID
		private int regionId;
		// 帮派ID
		private int sectionId;
		// 帮派位置
		private int sectionPos;
		// 官职等级
		private int officeLevel;
		// 形象
		private int shape;
		// 将领等级
		private int roleLevel;
		// 纳贡
		private int paidSilver;
		// 纳贡时间
		private long paidTime;

		public int getRoleId() {
			return roleId;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public int getRegionId() {
			return regionId;
		}

		public void setRegionId(int regionId) {
			this.regionId = regionId;
		}

		public int getSectionId() {
			return sectionId;
		}

		public void setSectionId(int sectionId) {
			this.sectionId = sectionId;
		}

		public int getSectionPos() {
			return sectionPos;
		}

		public void setSectionPos(int sectionPos) {
			this.sectionPos = sectionPos;
		}
		
		public int getOfficeLevel() {
			return officeLevel;
		}

		public void setOfficeLevel(int officeLevel) {
			this.officeLevel = officeLevel;
		}
		
		public int getShape() {
			return shape;
		}

		public void setShape(int shape) {
			this.shape = shape;
		}

		public int getRoleLevel() {
			return roleLevel;
		}

		public void setRoleLevel(int roleLevel) {
			this.roleLevel = roleLevel;
		}

		public int getPaidSilver() {
			return paidSilver;
		}

		public void setPaidSilver(int paidSilver) {
			this.paidSilver = paidSilver;
		}

		public long getPaidTime() {
			return paidTime;
		}

		public void setPaidTime(long paidTime) {
			this.paidTime = paidTime;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}
		

		public static VassalInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			VassalInfo i = new VassalInfo();
			i.roleName = data.getChildText("ROLE_NAME");
			i.roleId = data.getChildInteger("ROLE_ID");
			i.regionId = data.getChildInteger("REGION_ID");
			i.sectionId = data.getChildInteger("SECTION_ID");
			i.sectionPos = data.getChildInteger("SECTION_POS");
			i.officeLevel = data.getChildInteger("OFFICE_LEVEL");
			i.shape = data.getChildInteger("SHAPE");
			i.roleLevel = data.getChildInteger("ROLE_LEVEL");
			i.paidSilver = data.getChildInteger("PAID_SILVER");
			i.paidTime = data.getChildLong("PAID_TIME");
			return i;
		}
		
		/**
		 * Returns null for a null node or a null child list. Otherwise the list has one VassalInfo
		 * per VASSAL child, in document order.
		 */
		public static ArrayList<VassalInfo> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			List<ElementHelper> vassalsNodes = data.getChildren("VASSAL");
			if (vassalsNodes == null) {
				return null;
			}
			ArrayList<VassalInfo> vassals = new ArrayList<>();
			Iterator<ElementHelper> itor = vassalsNodes.iterator();
			while (itor.hasNext()) {
				ElementHelper ro = itor.next();
				VassalInfo r = VassalInfo.parse(ro);
				vassals.add(r);
			}
			return vassals;
		}
	}
	
	
	
}
