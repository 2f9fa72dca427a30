package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseModel {


	/**
	 * 
	 * F组战斗结果信息
	 * 
	 */
	public static class FGroup {

		// 战斗结果列表
		private ArrayList<BattleResultInfo> battleInfoList = new ArrayList<BattleResultInfo>();

		public ArrayList<BattleResultInfo> getBattleInfoList() {
			return battleInfoList;
		}

		public void setBattleInfoList(ArrayList<BattleResultInfo> battleInfoList) {
			this.battleInfoList = battleInfoList;
		}

		/**
		 * 解析F组战斗结果信息
		 * 
		 * @param data
		 * @return
		 */
		public static FGroup parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			FGroup fGroup = new FGroup();
			// Adds one BattleResultInfo per RESULT child, in document order.
			ArrayList<ElementHelper> list = data.getChildren("RESULT");
			for (int i = 0; i < list.size(); i++) {
				BattleResultInfo battleResultInfo = BattleResultInfo.parse(list.get(i));
				fGroup.battleInfoList.add(battleResultInfo);
			}
			return fGroup;
		}
	}

	/**
	 * 攻击玩家信息
	 * 
	 */
	public static class AttackDefendPersonInfo {

		// 玩家ID
		private int id;

		// 玩家名称
		private String name;

		// 本日最多连胜次数
		private int maxWinNum;

		// 本日剩余鼓舞（鼓舞攻击）
		private int inspireAttackNum;

		// 本日剩余鼓舞（鼓舞防守）
		private int inspireDefenceNum;

		// 已连胜的次数
		private int currentWinNum;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getMaxWinNum() {
			return maxWinNum;
		}

		public void setMaxWinNum(int maxWinNum) {
			this.maxWinNum = maxWinNum;
		}

		public int getInspireAttackNum() {
			return inspireAttackNum;
		}

		public void setInspireAttackNum(int inspireAttackNum) {
			this.inspireAttackNum = inspireAttackNum;
		}

		public int getInspireDefenceNum() {
			return inspireDefenceNum;
		}

		public void setInspireDefenceNum(int inspireDefenceNum) {
			this.inspireDefenceNum = inspireDefenceNum;
		}

		public int getCurrentWinNum() {
			return currentWinNum;
		}

		public void setCurrentWinNum(int currentWinNum) {
			this.currentWinNum = currentWinNum;
		}

		/**
		 * 解析攻防玩家
		 * 
		 * @param data
		 * @return
		 */
		public static ArrayList<AttackDefendPersonInfo> parses(String data) {
			// An empty string gives null rather than an empty list. Entries are separated by ';'
			// and fields by '|'. A non-numeric id or count throws NumberFormatException.
			if (data == null || "".equalsIgnoreCase(data)) {
				return null;
			} else {
				ArrayList<AttackDefendPersonInfo> plinfo = new ArrayList<AttackDefendPersonInfo>();
				String[] personItems = data.split(";");
				for (int i = 0; i < personItems.length; i++) {
					String[] personInfo = personItems[i].split("\\|");
					// Only entries with exactly five fields are kept; others are skipped without
					// notice. String.split drops trailing empty fields, so "7|name|3|1|" yields
					// four fields and is skipped, while "7|name|3|1|2" is kept.
					if (personInfo.length == 5) {
						// currentWinNum is not part of this format, so it stays 0 on every parsed
						// entry.
						AttackDefendPersonInfo info = new AttackDefendPersonInfo();
						info.id = Integer.parseInt(personInfo[0]);
						info.name = personInfo[1];
						info.maxWinNum = Integer.parseInt(personInfo[2]);
						info.inspireAttackNum = Integer
								.parseInt(personInfo[3]);
						info.inspireDefenceNum = Integer
								.parseInt(personInfo[4]);
						plinfo.add(info);
					}
				}
				return plinfo;
			}
		}

	}

	/**
	 * 攻击方信息
	 */
	public static class AttackerInfo {

		// 攻击方ID
		private int attackerId;

		// 攻击方名称
		private String attackerName;

		// 攻击方出征军团等级
		private int attackerLevel;

		// 攻击方出征类型
		private int attackerType;

		// 抽象出来的军队信息
		private ArrayList<ArmyInfo> attackerArmys;

		public int getAttackerId() {
			return attackerId;
		}

		public void setAttackerId(int attackerId) {
			this.attackerId = attackerId;
		}

		public String getAttackerName() {
			return attackerName;
		}

		public void setAttackerName(String attackerName) {
			this.attackerName = attackerName;
		}

		public int getAttackerLevel() {
			return attackerLevel;
		}

		public void setAttackerLevel(int attackerLevel) {
			this.attackerLevel = attackerLevel;
		}

		public int getAttackerType() {
			return attackerType;
		}

		public void setAttackerType(int attackerType) {
			this.attackerType = attackerType;
		}

		public ArrayList<ArmyInfo> getAttackerArmys() {
			return attackerArmys;
		}

		public void setAttackerArmys(ArrayList<ArmyInfo> attackerArmys) {
			this.attackerArmys = attackerArmys;
		}

		/**
		 * 解析攻击方信息
		 * 
		 * @param data
		 * @return
		 */
		public static AttackerInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			AttackerInfo attackerInfo = new AttackerInfo();
			attackerInfo.attackerId = data.getChildInteger("ATTACKER_ID");
			attackerInfo.attackerLevel = data.getChildInteger("ATTAKCER_LEVEL");
			attackerInfo.attackerType = data.getChildInteger("ATTACKER_TYPE");
			attackerInfo.attackerName = data.getChildText("ATTACKER_NAME");

			// ATTACKER_ARMY is a single text value, and ArmyInfo.parses turns it into the army
			// list.
			String armyInfo = data.getChildText("ATTACKER_ARMY");
			attackerInfo.attackerArmys = ArmyInfo.parses(armyInfo);
			return attackerInfo;
		}
	}

	/**
	 * 
	 * 宝箱信息
	 * 
	 * 
	 */
	public static class AwardInfo {

		// 宝箱品质
		private int quality;

		// 宝箱类型
		private int type;

		// CD时间
		private long cd;

		public int getQuality() {
			return quality;
		}

		public void setQuality(int quality) {
			this.quality = quality;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public long getCd() {
			return cd;
		}

		public void setCd(long cd) {
			this.cd = cd;
		}

		/**
		 * 解析宝箱信息
		 * 
		 * @param data
		 * @return
		 */
		public static AwardInfo parse(ElementHelper data) {
			// There is no null check here, unlike the other parsers, so data must not be null.
			AwardInfo info = new AwardInfo();
			info.quality = data.getChildInteger("CHEST_CLR");
			info.type = data.getChildInteger("REWARD_TYPE");
			info.cd = data.getChildLong("CD_TIME");

			return info;
		}
	}

	/**
	 * 
	 * 获取匹配信息
	 * 
	 */
	public static class BGroup {

		/**
		 * Always set by the constructor, so parses can add to it right away.
		 */
		private ArrayList<FGroup> fGroupList;

		public BGroup() {
			super();
			fGroupList = new ArrayList<FGroup>();
		}

		public ArrayList<FGroup> getfGroupList() {
			return fGroupList;
		}

		public void setfGroupList(ArrayList<FGroup> fGroupList) {
			this.fGroupList = fGroupList;
		}

		/**
		 * 解析F组数据信息
		 * 
		 * @param dataArray
		 * @return
		 */
		public static ArrayList<BGroup> parses(ArrayList<ElementHelper> dataArray) {
			// Returns null, not an empty list, when there is nothing to parse.
			if (dataArray == null || dataArray.size() == 0) {
				return null;
			}
			
			ArrayList<BGroup> bGroupList = new ArrayList<BGroup>();
			// 解析F组数据信息
			for (int i = 0; i < dataArray.size(); i++) 
			{
				BGroup bGroup = new BGroup();
	
				// Always adds exactly five entries, in the order F_GROUP0 to F_GROUP4, so index k
				// of fGroupList matches F_GROUPk. FGroup.parses returns null for a null element,
				// so a slot can hold null without shifting the later slots.
				bGroup.fGroupList.add(FGroup.parses(dataArray.get(i).getChildElementHelper("F_GROUP0")));
				bGroup.fGroupList.add(FGroup.parses(dataArray.get(i).getChildElementHelper("F_GROUP1")));
				bGroup.fGroupList.add(FGroup.parses(dataArray.get(i).getChildElementHelper("F_GROUP2")));
				bGroup.fGroupList.add(FGroup.parses(dataArray.get(i).getChildElementHelper("F_GROUP3")));
				bGroup.fGroupList.add(FGroup.parses(dataArray.get(i).getChildElementHelper("F_GROUP4")));
				
				bGroupList.add(bGroup);
			}

			return bGroupList;
		}

	}

	/**
	 * 
	 * 获取战报信息
	 * 
	 */
	public static class BattleReportInfo {

		// 输出从胜利方获得的势力
		private float winPer;

		// 胜利方
		private int winSide;

		// 攻击方伤兵数量
		private int attackerLost;

		// 防守方伤兵数量
		private int defencerLost;

		// 战报
		private ArrayList<String[]> reports;

		public float getWinPer() {
			return winPer;
		}

		public void setWinPer(float winPer) {
			this.winPer = winPer;
		}

		public int getWinSide() {
			return winSide;
		}

		public void setWinSide(int winSide) {
			this.winSide = winSide;
		}

		public int getAttackerLost() {
			return attackerLost;
		}

		public void setAttackerLost(int attackerLost) {
			this.attackerLost = attackerLost;
		}

		public int getDefencerLost() {
			return defencerLost;
		}

		public void setDefencerLost(int defencerLost) {
			this.defencerLost = defencerLost;
		}

		public ArrayList<String[]> getReports() {
			return reports;
		}

		public void setReports(ArrayList<String[]> reports) {
			this.reports = reports;
		}

		/**
		 * 解析战报信息
		 * 
		 * @param data
		 * @return
		 */
		public static BattleReportInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			BattleReportInfo briInfo = new BattleReportInfo();
			String reportString = data.getChildText("REPORT");
			briInfo.winPer = data.getChildFloat("WIN_PER");
			briInfo.winSide = data.getChildInteger("WIN_SIDE");
			briInfo.attackerLost = data.getChildInteger("ATTACKER_LOST");
			briInfo.defencerLost = data.getChildInteger("DEFENCER_LOST");
			
			// When REPORT is absent, reports stays null instead of becoming an empty list.
			if (reportString != null) {
				ArrayList<String[]> report = new ArrayList<String[]>();

				// Entries are separated by ';' and fields by '|'. The empty pieces that come from
				// ";;" or a leading ';' are dropped, so "a|b;;c" gives [[a, b], [c]].
				String[] reportSubStrings = reportString.split("\\;");
				for (int i = 0; i < reportSubStrings.length; i++) {
					String reportSubString = reportSubStrings[i];
					if (reportSubString != null && !reportSubString.equals("")) {
						String[] temp = reportSubString.split("\\|");
						report.add(temp);
					}
				}
				briInfo.reports = report;
			}
			return briInfo;
		}
	}

	/**
	 * 
	 * 获取战争结果信息
	 * 
	 */
	public static class BattleResultInfo {

		// 战争结果
		private String message;

		// 场景
		private int scene;

		// 道具掉落
		private int item;

		// 攻击方信息
		private AttackerInfo attacker;

		// 防守方信息
		private DefencerInfo defencer;

		// 战报信息
		private BattleReportInfo battleReport;

		// 领地得到的势力点
		private int prestige;

		public int getPrestige() {
			return prestige;
		}

		public void setPrestige(int prestige) {
			this.prestige = prestige;
		}

		public int getScene() {
			return scene;
		}

		public void setScene(int scene) {
			this.scene = scene;
		}

		public AttackerInfo getAttacker() {
			return attacker;
		}

		public void setAttacker(AttackerInfo attacker) {
			this.attacker = attacker;
		}

		public DefencerInfo getDefencer() {
			return defencer;
		}

		public void setDefencer(DefencerInfo defencer) {
			this.defencer = defencer;
		}

		public BattleReportInfo getBattleReport() {
			return battleReport;
		}

		public void setBattleReport(BattleReportInfo battleReport) {
			this.battleReport = battleReport;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getItem() {
			return item;
		}

		public void setItem(int item) {
			this.item = item;
		}

		/**
		 * 解析战争结果信息
		 * 
		 * @param data
		 * @return
		 */
		public static BattleResultInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			// prestige is not read here and keeps its default of 0.
			BattleResultInfo briInfo = new BattleResultInfo();
			briInfo.message = data.getChildText("MESSAGE");
			briInfo.scene = data.getChildInteger("SCENE");
			briInfo.item = data.getChildInteger("ITEM");

			// 获取攻击方信息
			ElementHelper attack = data.getChildElementHelper("ATTACKER");
			// Each part is parsed only when its element exists. Otherwise attacker, defencer or
			// battleReport stays null, so callers must check before use.
			if (attack != null)
				briInfo.attacker = AttackerInfo.parse(attack);
			// 获取防守方信息
			ElementHelper defence = data.getChildElementHelper("DEFENCER");
			if (defence != null)
				briInfo.defencer = DefencerInfo.parse(defence);
			// 获取战报信息
			ElementHelper report = data.getChildElementHelper("BATTLE_REPORT");
			if (report != null)
				briInfo.battleReport = BattleReportInfo.parse(report);

			return briInfo;
		}
	}

	/**
	 * 国战信息
	 * 
	 */
	public static class BattlesInfo {

		// 国战类型 0默认值 1农庄 2领地
		private int battleType;

		// 国战开战位置
		private int pos;

		// 国战开战双方
		private String battleBoth;

		// 国战开战时间
		private String battleTime;

		/**
		 * pos -1 and type 0 mark an entry that has not been filled from a farm or region battle.
		 */
		public BattlesInfo() {
			this.pos = -1;
			this.battleType = 0;

			this.battleBoth = "";
			this.battleTime = "";
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}

		public int getBattleType() {
			return battleType;
		}

		public void setBattleType(int battleType) {
			this.battleType = battleType;
		}

		public String getBattleBoth() {
			return battleBoth;
		}

		public void setBattleBoth(String battleBoth) {
			this.battleBoth = battleBoth;
		}

		public String getBattleTime() {
			return battleTime;
		}

		public void setBattleTime(String battleTime) {
			this.battleTime = battleTime;
		}

		/**
		 * 解析国战信息
		 * 
		 * @return
		 */
		public static ArrayList<BattlesInfo> parse() {
			// Builds one combined list from the shared game info in DataManager: all farm battles
			// (type 1) come first, then all region battles (type 2). Nothing is read from the
			// network here.
			ArrayList<BattlesInfo> battlesInfo = new ArrayList<BattlesInfo>();

			TZGetGameMainInfo tzGameMainInfo = DataManager.getGameMainInfo();

			ArrayList<FarmBattleInfo> battleFarmInfo = tzGameMainInfo
					.getFarmList();
			ArrayList<RegionBattleInfo> battleRegionInfo = tzGameMainInfo
					.getRegionList();

			// 农庄开战
			for (int i = 0; i < battleFarmInfo.size(); i++) {
				BattlesInfo battleInfo = new BattlesInfo();
				battleInfo.setPos(i);
				battleInfo.setBattleType(1);
				battleInfo.setBattleBoth(battleFarmInfo.get(i)
						.getAttackLegion()
						+ " VS "
						+ battleFarmInfo.get(i).getDefenceLegion());
				battleInfo.setBattleTime(battleFarmInfo.get(i).getBattleTime());

				battlesInfo.add(battleInfo);
			}

			// 领地开战
			for (int i = 0; i < battleRegionInfo.size(); i++) {
				BattlesInfo battleInfo = new BattlesInfo();
				battleInfo.setPos(i);
				battleInfo.setBattleType(2);
				battleInfo.setBattleBoth(battleRegionInfo.get(i)
						.getAttackRegionName()
						+ " ("
						+ battleRegionInfo.get(i).getAttackCountryName()
						+ ") VS "
						+ battleRegionInfo.get(i).getDefenceRegionName()
						+ " ("
						+ battleRegionInfo.get(i).getDefenceCountryName()
						+ ")");
				battleInfo.setBattleTime(battleRegionInfo.get(i)
						.getRegionBattleTime());

				battlesInfo.add(battleInfo);
			}

			return battlesInfo;
		}

	}

	/**
	 * 
	 * 建筑位CD信息
	 * 
	 */
	public static class BuildCDInfo {

		// 已开放建筑位
		private int buildLimit;

		// 建筑位对应的工程队CD
		private ArrayList<Long> builds;

		public int getBuildLimit() {
			return buildLimit;
		}

		public void setBuildLimit(int buildLimit) {
			this.buildLimit = buildLimit;
		}

		public ArrayList<Long> getBuilds() {
			return builds;
		}

		public void setBuilds(ArrayList<Long> builds) {
			this.builds = builds;
		}

		/**
		 * 解析建筑位CD信息
		 * 
		 * @param element
		 * @return
		 */
		public static BuildCDInfo parse(ElementHelper element) {
			if (element != null) {
				BuildCDInfo buildInfo = new BuildCDInfo();
				buildInfo.setBuildLimit(element.getChildInteger("BUILD_LIMIT"));

				ArrayList<Long> bs = new ArrayList<Long>();
				// Tags are numbered from 1 but the list is filled from index 0, so builds.get(0)
				// holds BUILD_CD_1. For example, BUILD_LIMIT = 3 reads BUILD_CD_1, BUILD_CD_2 and
				// BUILD_CD_3. A limit of 0 or less leaves the list empty.
				for (int i = 1; i <= buildInfo.buildLimit; i++) {
					bs.add(element.getChildLong("BUILD_CD_" + i));
				}

				buildInfo.builds = bs;
				return buildInfo;
			}
			return null;
		}
	}

	public static class BuildingInfo {
		private int bid;

		private int level;

		private int expense;

		private long cd;

		public int getBid() {
			return bid;
		}

		public void setBid(int bid) {
			this.bid = bid;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getExpense() {
			return expense;
		}

		public void setExpense(int expense) {
			this.expense = expense;
		}

		public long getCd() {
			return cd;
		}

		public void setCd(long cd) {
			this.cd = cd;
		}

		/**
		 * Reads each BUILD element's text as a '|' separated record, unlike parses(), which reads
		 * BUILD_ID, BUILD_LEVEL, CD and EXPENSE as child tags.
		 */
		public static ArrayList<BuildingInfo> parsesWithStr(
				ElementHelper element) {
			if (element == null) {
				return null;
			}
			ArrayList<ElementHelper> cells = element.getChildren("BUILD");
			// When getChildren gives null, the result is null instead of an empty list.
			if (cells != null) {
				ArrayList<BuildingInfo> list = new ArrayList<BuildingInfo>();
				for (ElementHelper cell : cells) {
					BuildingInfo info = parsesWithStr(cell.getText());
					list.add(info);
				}
				return list;
			}
			return null;
		}

		/**
		 * Format is id|level|expense|cd. Fewer than four fields throws
		 * ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		 * Fields after the fourth are ignored.
		 */
		public static BuildingInfo parsesWithStr(String data) {
			if (data == null) {
				return null;
			}
			BuildingInfo info = new BuildingInfo();

			// 格式：建筑ID|等级|花费|CD
			String[] infos = data.split("\\|");
			info.bid = Integer.parseInt(infos[0]);
			info.level = Integer.parseInt(infos[1]);
			info.expense = Integer.parseInt(infos[2]);
			info.cd = Long.parseLong(infos[3]);

			return info;
		}

		/**
		 * The setters only store their values, so the order of these reads does not matter.
		 */
		public static BuildingInfo parse(ElementHelper element) {
			if (element == null) {
				return null;
			}

			BuildingInfo info = new BuildingInfo();
			info.setBid(element.getChildInteger("BUILD_ID"));
			info.setLevel(element.getChildInteger("BUILD_LEVEL"));
			info.setCd(element.getChildLong("CD"));
			info.setExpense(element.getChildInteger("EXPENSE"));

			return info;
		}

		public static ArrayList<BuildingInfo> parses(ElementHelper element) {
			if (element == null) {
				return null;
			}
			ArrayList<ElementHelper> cells = element.getChildren("BUILD");
			if (cells != null) {
				ArrayList<BuildingInfo> list = new ArrayList<BuildingInfo>();
				for (ElementHelper cell : cells) {
					BuildingInfo info = parse(cell);
					list.add(info);
				}
				return list;
			}
			return null;
		}
	}

	/**
	 * 
	 * 购买建造位信息
	 * 
	 */
	public static class BuyBuildPosInfo {

		// 花费金币
		private int gold;

		// 购买后建造位
		private int buildLimit;

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public int getBuildLimit() {
			return buildLimit;
		}

		public void setBuildLimit(int buildLimit) {
			this.buildLimit = buildLimit;
		}

		/**
		 * 解析购买建造位信息
		 * 
		 * @param data
		 * @return
		 */
		public static BuyBuildPosInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			BuyBuildPosInfo info = new BuyBuildPosInfo();
			info.gold = data.getChildInteger("GOLD");
			info.buildLimit = data.getChildInteger("BUILD_LIMIT");

			return info;
		}
	}

	/**
	 * 
	 * 购买粮草位
	 * 
	 */
	public static class BuyStoragePosInfo {

		// 花费金币
		private int gold;

		// 占用粮草位
		private int useStock;

		// 粮草位上限
		private int stockLimit;

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public int getUseStock() {
			return useStock;
		}

		public void setUseStock(int useStock) {
			this.useStock = useStock;
		}

		public int getStockLimit() {
			return stockLimit;
		}

		public void setStockLimit(int stockLimit) {
			this.stockLimit = stockLimit;
		}

		/**
		 * 解析购买粮草信息
		 * 
		 * @param data
		 * @return
		 */
		public static BuyStoragePosInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			BuyStoragePosInfo info = new BuyStoragePosInfo();
			info.gold = data.getChildInteger("GOLD");
			info.useStock = data.getChildInteger("USE_STOCK");
			info.stockLimit = data.getChildInteger("STOCK_LIMIT");

			return info;
		}
	}

	public static class BuyTrainPosInfo {
		private int gold;

		private int trainLimit;

		public int getTrainLimit() {
			return trainLimit;
		}

		public void setTrainLimit(int trainLimit) {
			this.trainLimit = trainLimit;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public static BuyTrainPosInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}

			BuyTrainPosInfo info = new BuyTrainPosInfo();
			info.gold = data.getChildInteger("GOLD");
			info.trainLimit = data.getChildInteger("TRAIN_LIMIT");

			return info;
		}
	}

	public static class CDInfo {
		private int levyTime;

		private long levyCD;

		private long techCD;

		private long trainCD;

		private int caravan;

		private int trainLimit;

		private int trainCount;

		public int getLevyTime() {
			return levyTime;
		}

		public void setLevyTime(int levyTime) {
			this.levyTime = levyTime;
		}

		public long getLevyCD() {
			return levyCD;
		}

		public void setLevyCD(long levyCD) {
			this.levyCD = levyCD;
		}

		public long getTechCD() {
			return techCD;
		}

		public void setTechCD(long techCD) {
			this.techCD = techCD;
		}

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

		public int getCaravan() {
			return caravan;
		}

		public void setCaravan(int caravan) {
			this.caravan = caravan;
		}

		/**
		 * LEVY is stored as an int count, while the *_CD values are longs.
		 */
		public static CDInfo parse(ElementHelper element) {
			if (element == null) {
				return null;
			}

			CDInfo info = new CDInfo();
			info.setLevyTime(element.getChildInteger("LEVY"));
			info.setLevyCD(element.getChildLong("LEVY_CD"));
			info.setTechCD(element.getChildLong("TECH_CD"));
			info.setCaravan(element.getChildInteger("CARAVAN"));

			ElementHelper train = element.getChildElementHelper("HERO_TRAIN");
			// HERO_TRAIN is optional. Without it, trainCD, trainCount and trainLimit stay 0.
			if (train != null) {
				info.setTrainCD(train.getChildLong("TRAIN_CD"));
				info.setTrainCount(train.getChildInteger("TRAIN_AMOUNT"));
				info.setTrainLimit(train.getChildInteger("TRAIN_LIMIT"));
			}
			return info;
		}
	}

	public static class ChatWord {
		// 唯一ID
		private int wordID;

		// 聊天类型
		private int wordType;

		// 内容
		private String content;

		// 发送人
		private String name;

		// 发送时间
		private long data;

		public int getWordID() {
			return wordID;
		}

		public void setWordID(int wordID) {
			this.wordID = wordID;
		}

		public int getWordType() {
			return wordType;
		}

		public void setWordType(int wordType) {
			this.wordType = wordType;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getData() {
			return data;
		}

		public void setData(long data) {
			this.data = data;
		}

		public static ArrayList<ChatWord> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
			// Returns an empty list when WORDS is absent. It returns null only when data itself is
			// null.
			ArrayList<ChatWord> list = new ArrayList<ChatWord>();
			ElementHelper words_info = data.getChildElementHelper("WORDS");
			if (words_info != null) {
				List<ElementHelper> cells = words_info
						.getChildren("WORD");
				Iterator<ElementHelper> iter = cells.iterator();
				while (iter.hasNext()) {
					ElementHelper word = iter.next();
					ChatWord cw = parse(word);
					list.add(cw);
				}
			}
			return list;
		}

		public static ChatWord parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ChatWord cw = new ChatWord();
			cw.wordID = data.getChildInteger("WORD_ID");
			// SENDER and CONTEXT must both be present, since their text is read without a null
			// check.
			cw.name = data.getChildElementHelper("SENDER")
					.getText();
			cw.wordType = data.getChildInteger("TYPE");
			cw.content = data.getChildElementHelper("CONTEXT")
					.getText();
			cw.data = data.getChildLong("TIME");
			return cw;
		}
	}

	/**
	 * 
	 * 加速清除CD信息
	 * 
	 */
	public static class ClearCDInfo {

		// CD类型
		private int type;

		// 花费金币
		private int gold;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		/**
		 * 解析加速清除CD信息
		 * 
		 * @param data
		 * @return
		 */
		public static ClearCDInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}

			ClearCDInfo info = new ClearCDInfo();
			info.type = data.getChildInteger("TYPE");
			info.gold = data.getChildInteger("GOLD");

			return info;
		}
	}

}
