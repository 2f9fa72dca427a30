package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the plain data classes built from ElementHelper nodes. Each parse copies named child
 * values into fields, and each parses collects one object per matching child.
 */
public class BaseModel {
	
	//战利品
	public static class AwardInfo
	{
		/**
		 * Values from CHEST_CLR land here, and the getter exposes them as quality.
		 */
		private int quality;	//战利品品质，没有的话就是0
		private int type;		//奖励类型 0宝箱奖励 1 战利品
		private long cd; 			//宝箱cd时间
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
		 * There is no null guard here, so callers must pass a non-null element.
		 */
		public static AwardInfo parse(ElementHelper data)
		{
			AwardInfo info = new AwardInfo();
			info.quality = data.getChildInteger("CHEST_CLR");
			info.type = data.getChildInteger("REWARD_TYPE");
			// CD_TIME is read as a long, so it can hold timestamp-sized values.
			info.cd = data.getChildLong("CD_TIME");
			
			return info;
		}
	}
	
	/***竞技场相关数据结构**/
	//记录单个玩家的所有数据
	public static class ArenaRoleInfo
	{
		private	String	name;			//玩家名字
		private int		lv;				//玩家等级
		private int		pkNums;			//今天竞技的次数
		/**
		 * Filled from CRT_RNK.
		 */
		private int		rank;				//当前排名
		/**
		 * Filled from H_RNK.
		 */
		private int		rankHistory;			//最好排名
		private long	fightCd;			//下次进行竞技的时间戳		
		private ArrayList<ArenaPkHistory> pkHistoryList;
	
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getLv() {
			return lv;
		}
		public void setLv(int lv) {
			this.lv = lv;
		}
		public int getPkNums() {
			return pkNums;
		}
		public void setPkNums(int pkNums) {
			this.pkNums = pkNums;
		}
		public int getRank() {
			return rank;
		}
		public void setRank(int rank) {
			this.rank = rank;
		}
		public int getRankHistory() {
			return rankHistory;
		}
		public void setRankHistory(int rankHistory) {
			this.rankHistory = rankHistory;
		}
		public long getFightCd() {
			return fightCd;
		}
		public void setFightCd(long fightCd) {
			this.fightCd = fightCd;
		}
		/**
		 * Returns the stored list itself, so changes made by the caller show up in this object.
		 */
		public ArrayList<ArenaPkHistory> getPkHistoryList() {
			return pkHistoryList;
		}
		public void setPkHistoryList(ArrayList<ArenaPkHistory> pkHistoryList) {
			this.pkHistoryList = pkHistoryList;
		}

		public static ArenaRoleInfo parse(ElementHelper data)
		{
			// A null element gives a null result, not an empty object.
			if(data == null) return null;
			ArenaRoleInfo info = new ArenaRoleInfo();
			info.name = data.getChildText("NAME");
			info.lv = data.getChildInteger("LV");
			info.pkNums = data.getChildInteger("CRT_PK_NUM");
			info.rank = data.getChildInteger("CRT_RNK");
			info.rankHistory = data.getChildInteger("H_RNK");
			// The CD child is read as a long into fightCd.
			info.fightCd = data.getChildLong("CD");
			// If the RCT_PK lookup gives null, pkHistoryList is null rather than empty, so readers
			// must check for null before iterating.
			info.pkHistoryList = ArenaPkHistory.parses(data.getChildElementHelper("RCT_PK"));

			return info;
		}

	}
	
	
	//竞技场全局广播
	public static class ArenaBroadCast
	{
		private String winner;		//获胜者
		private String loser;		//失败者
		private int winnums;			//获胜的次数
		
		public String getWinner() {
			return winner;
		}
		public void setWinner(String winner) {
			this.winner = winner;
		}
		public String getLoser() {
			return loser;
		}
		public void setLoser(String loser) {
			this.loser = loser;
		}
		public int getWinnums() {
			return winnums;
		}
		public void setWinnums(int winnums) {
			this.winnums = winnums;
		}
		
		public static ArenaBroadCast parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ArenaBroadCast info = new ArenaBroadCast();
			info.winner = data.getChildText("WINNER");
			info.loser = data.getChildText("LOSER");
			info.winnums = data.getChildInteger("WIN_NUM");
			return info;
		}
		
		/**
		 * Returns null for a null element and also when the MSG child lookup gives null. A
		 * non-null child list with no entries gives an empty list, so callers must handle both
		 * null and empty.
		 */
		public static ArrayList<ArenaBroadCast> parses(ElementHelper data) {			
			if (data == null) {
				return null;
			}
			ArrayList<ArenaBroadCast> list = new ArrayList<ArenaBroadCast>();
			ArrayList<ElementHelper> temp = data.getChildren("MSG");
			if(temp != null)
			{
				for(ElementHelper value: temp)
				{
					ArenaBroadCast info = parse(value);
					list.add(info);
				}
				return list;
			}
			return null;

		}
		
	}

	
	//竞技场单次战斗信息的数据结构
	public static class ArenaPkHistory
	{
		private int myPos;			//自己之前挑战时所在的排位
		private	int time;			//战斗时间
		private int result;			//战斗结果1为胜利，2为失败
		private int profit;			//变化的排名
		private String name;		//敌方玩家的名字
		private String warId;		//回放id

		public int getTime() {
			return time;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public int getProfit() {
			return profit;
		}
		public void setProfit(int profit) {
			this.profit = profit;
		}
		public int getMyPos() {
			return myPos;
		}
		public void setMyPos(int myPos) {
			this.myPos = myPos;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getWarId() {
			return warId;
		}
		public void setWarId(String warId) {
			this.warId = warId;
		}

		public static ArenaPkHistory parse(ElementHelper data)
		{
			if(data == null) return null;
			ArenaPkHistory info = new ArenaPkHistory();
			info.time = data.getChildInteger("TIME");
			info.result = data.getChildInteger("RESULT");
			info.profit = data.getChildInteger("PROFIT");
			// MY_POS is the position the player held before this fight.
			info.myPos = data.getChildInteger("MY_POS");
			info.name = data.getChildText("OPP_NAME");
			info.warId =  data.getChildText("WAR_ID");
			
			return info;
		}
		
		/**
		 * Same null-versus-empty rule as the broadcast list, over the PK_DATA children.
		 */
		public static ArrayList<ArenaPkHistory> parses(ElementHelper data) {			
			if (data == null) {
				return null;
			}
			ArrayList<ArenaPkHistory> list = new ArrayList<ArenaPkHistory>();
			ArrayList<ElementHelper> temp = data.getChildren("PK_DATA");
			if(temp != null)
			{
				for(ElementHelper value: temp)
				{
					ArenaPkHistory info = parse(value);
					list.add(info);
				}
				return list;
			}
			return null;

		}
	}
	
	//竞技场其他玩家当前状态的数据结构
	public static class ArenaPkRole
	{
		private int		image;		//玩家头像目前放的是头像id
		private	int		lv;			//玩家等级
		private String 	name;		//玩家名字
		private int		rank;		//玩家排行
		private AwardInfo awardInfo;		//战利品数据

		public int getImage() {
			return image;
		}
		public void setImage(int image) {
			this.image = image;
		}
		public int getLv() {
			return lv;
		}
		public void setLv(int lv) {
			this.lv = lv;
		}
		public int getRank() {
			return rank;
		}
		public void setRank(int rank) {
			this.rank = rank;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public AwardInfo getAwardInfo() {
			return awardInfo;
		}
		public void setAwardInfo(AwardInfo awardInfo) {
			this.awardInfo = awardInfo;
		}
		
		public static  ArenaPkRole parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ArenaPkRole info = new ArenaPkRole();
			info.image = data.getChildInteger("IMAGE");
			info.lv = data.getChildInteger("LV");
			info.name = data.getChildText("NAME");
			info.rank = data.getChildInteger("RNK");
			// The award fields are read from this same PK_ROLE element, not from a nested child,
			// so CHEST_CLR, REWARD_TYPE and CD_TIME sit beside NAME and RNK.
			info.awardInfo = AwardInfo.parse(data);
			return info;
		}
		
		/**
		 * Same null-versus-empty rule, over the PK_ROLE children; each role also carries its award
		 * data.
		 */
		public static ArrayList<ArenaPkRole> parses(ElementHelper data) {			
			if (data == null) {
				return null;
			}
			ArrayList<ArenaPkRole> list = new ArrayList<ArenaPkRole>();
			ArrayList<ElementHelper> temp = data.getChildren("PK_ROLE");
			if(temp != null)
			{
				for(ElementHelper value: temp)
				{
					ArenaPkRole info = parse(value);
					list.add(info);
				}
				return list;
			}
			return null;

		}	
	}

	public static class ActivitySortInfo {
		private int sortNumber;
		private String roleName;
		private int score;

		public int getSortNumber() {
			return sortNumber;
		}

		public void setSortNumber(int sortNumber) {
			this.sortNumber = sortNumber;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public static ActivitySortInfo parse(ElementHelper data) {
			if (data == null)
				return null;

			ActivitySortInfo info = new ActivitySortInfo();

			info.sortNumber = data.getChildInteger("SORT_NUMBER");
			info.score = data.getChildInteger("SCORE");
			info.roleName = data.getChildText("ROLE_NAME");

			return info;
		}

		/**
		 * Entries come from the SORT children in element order. A non-null element with zero SORT
		 * children gives an empty list.
		 */
		public static ArrayList<ActivitySortInfo> parses(ElementHelper data) {
			if (data == null)
				return null;

			ArrayList<ActivitySortInfo> sorts = new ArrayList<ActivitySortInfo>();

			List<ElementHelper> sortNodes = data.getChildren("SORT");
			Iterator<ElementHelper> iter = sortNodes.iterator();
			while (iter.hasNext()) {
				sorts.add(parse(iter.next()));
			}

			return sorts;
		}
	}

	public static class ActivityInfo {
		private int activityId;

		private float myScore;

		private int myIndex;

		private boolean activityIsaccept;

		private boolean activityIscompliance;

		private long activityTime;

		private int acitvityAward;

		private int roleSilver;

		private ArrayList<ActivitySortInfo> sortList;
		
		
		public int getActivityId() {
			return activityId;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}

		public float getMyScore() {
			return myScore;
		}

		public void setMyScore(float myScore) {
			this.myScore = myScore;
		}

		public int getMyIndex() {
			return myIndex;
		}

		public void setMyIndex(int myIndex) {
			this.myIndex = myIndex;
		}

		public boolean isActivityIsaccept() {
			return activityIsaccept;
		}

		public void setActivityIsaccept(boolean activityIsaccept) {
			this.activityIsaccept = activityIsaccept;
		}

		public boolean isActivityIscompliance() {
			return activityIscompliance;
		}

		public void setActivityIscompliance(boolean activityIscompliance) {
			this.activityIscompliance = activityIscompliance;
		}

		public long getActivityTime() {
			return activityTime;
		}

		public void setActivityTime(long activityTime) {
			this.activityTime = activityTime;
		}

		public int getAcitvityAward() {
			return acitvityAward;
		}

		public void setAcitvityAward(int acitvityAward) {
			this.acitvityAward = acitvityAward;
		}

		public int getRoleSilver() {
			return roleSilver;
		}

		public void setRoleSilver(int roleSilver) {
			this.roleSilver = roleSilver;
		}

		public ArrayList<ActivitySortInfo> getSortList() {
			return sortList;
		}

		public void setSortList(ArrayList<ActivitySortInfo> sortList) {
			this.sortList = sortList;
		}

		public static ActivityInfo parse(ElementHelper data) {
			if (data == null)
				return null;

			ActivityInfo info = new ActivityInfo();

			info.activityId = data.getChildInteger("ACTIVITY_ID");
			// myScore is read as a float, while every other score and count here is an integer.
			info.myScore = data.getChildFloat("MY_SCORE");
			info.myIndex = data.getChildInteger("MY_INDEX");
			info.activityIsaccept = data.getChildBoolean("ACTIVITY_ISACCEPT");
			info.activityIscompliance = data.getChildBoolean("ACTIVITY_ISCOMPLIANCE");
			info.activityTime = data.getChildLong("ACTIVITY_TIME");
			info.acitvityAward = data.getChildInteger("ACTIVITY_AWARD");
			info.roleSilver = data.getChildInteger("ROLE_SILVER");
			// Sort entries are the SORT children of this same activity element, with no wrapper
			// node between them.
			info.sortList = ActivitySortInfo.parses(data);
			
			return info;
		}
	}
	
	/**
	 * The element form (parse) and the packed-string form (parseWithStr) fill different fields, so
	 * which getters hold data depends on how the object was built.
	 */
	public static class ArrayInfo {
		private int  arrayId;
		private int  arrayLevel;
		private int  expense;
		private long cd;
		private int  validPos;
		private boolean isDefault;
		private UnitInfo unit;
		private ArrayList<String>	units;
		
		public int getArrayId() {
			return arrayId;
		}
		public void setArrayId(int arrayId) {
			this.arrayId = arrayId;
		}
		public int getArrayLevel() {
			return arrayLevel;
		}
		public void setArrayLevel(int arrayLevel) {
			this.arrayLevel = arrayLevel;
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
		public int getValidPos() {
			return validPos;
		}
		public void setValidPos(int validPos) {
			this.validPos = validPos;
		}
		public boolean isDefault() {
			return isDefault;
		}
		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
		public UnitInfo getUnit() {
			return unit;
		}
		public void setUnit(UnitInfo unit) {
			this.unit = unit;
		}
		public ArrayList<String> getUnits() {
			return units;
		}
		public void setUnits(ArrayList<String> list) {
			units = list;
		}
		/**
		 * Reads the packed-string form. Only arrayId, validPos, isDefault and units are filled
		 * here; arrayLevel, expense, cd and unit stay at their defaults.
		 */
		public static ArrayInfo parseWithStr(ElementHelper data) {
			if (data == null)
				return null;

			ArrayInfo info = new ArrayInfo();
			String str_info = data.getChildText("INFO");
			// The bar is escaped because split takes a regex, and a bare "|" would match between
			// every character. INFO is packed as "arrayId|validPos|default", e.g. "12|5|true"
			// gives id 12, valid position 5 and default on. With fewer than three cells the fields
			// keep 0, 0 and false.
			String[] cells_info = str_info.split("\\|");
			if (cells_info.length >= 3) {
				info.arrayId = Integer.parseInt(cells_info[0]);
				info.validPos = Integer.parseInt(cells_info[1]);
				// parseBoolean gives true only for "true" in any letter case; any other text, "1"
				// included, gives false.
				info.isDefault = Boolean.parseBoolean(cells_info[2]);
			}
			
			String str_unit = data.getChildText("UNIT");
			// units stays null when there is no UNIT text. Otherwise it keeps every cell in order,
			// e.g. "a|b|c" gives three entries. Trailing empty cells are dropped by split, so
			// "a|b|" gives two.
			if (str_unit != null) {
				String[] cells_unit = str_unit.split("\\|");
				ArrayList<String> temp = new ArrayList<String>();
				for (int i = 0; i < cells_unit.length; ++i) {
					temp.add(cells_unit[i]);
				}
				info.units = temp;
			}

			return info;
		}

		/**
		 * unit stays null when the element has no UNIT child, and the units list is never set on
		 * this path.
		 */
		public static ArrayInfo parse(ElementHelper data) {
			if (data == null)
				return null;

			ArrayInfo info = new ArrayInfo();

			info.arrayId = data.getChildInteger("ARRAY_ID");
			info.arrayLevel = data.getChildInteger("ARRAY_LEVEL");
			info.expense = data.getChildInteger("EXPENSE");
			info.cd = data.getChildLong("CD");
			info.validPos = data.getChildInteger("VALID_POS");
			info.isDefault = data.getChildBoolean("DEFAULT");
			ElementHelper unitInfo = data.getChildElementHelper("UNIT");
			if (unitInfo != null) {
				info.unit = UnitInfo.parse(unitInfo);
			}
			return info;
		}
		
		/**
		 * Each entry comes from parseWithStr, so it holds only the packed-string fields. Null is
		 * returned when the ARRAY child list is null.
		 */
		public static ArrayList<ArrayInfo> parsesWithStr(ElementHelper data) {
			if (data == null) return null;

			List<ElementHelper> heroIDs = data.getChildren("ARRAY");
			if (heroIDs != null) {

				ArrayList<ArrayInfo> infos = new ArrayList<ArrayInfo>();
				
				Iterator<ElementHelper> iter = heroIDs.iterator();
				while (iter.hasNext()) {
					ElementHelper value = iter.next();
					ArrayInfo info = parseWithStr(value);

					infos.add(info);
				}

				return infos;
			}

			return null;
		}
		
		/**
		 * Reads the same ARRAY children as parsesWithStr, but through the element form, so units
		 * is never filled.
		 */
		public static ArrayList<ArrayInfo> parses(ElementHelper data) {
			if (data == null)
				return null;

			List<ElementHelper> heroIDs = data.getChildren("ARRAY");
			if (heroIDs != null) {

				ArrayList<ArrayInfo> infos = new ArrayList<ArrayInfo>();

				Iterator<ElementHelper> iter = heroIDs.iterator();
				while (iter.hasNext()) {
					ElementHelper value = iter.next();
					ArrayInfo info = parse(value);

					infos.add(info);
				}

				return infos;
			}

			return null;
		}
	}
	
	public static class ArmyInfo {
		private int pos;
		private int heroId;
		private int armyId;
		private int level;
		private int troopAmount;
		private int troopLimit;
		
		public int getPos() {
			return pos;
		}
		public void setPos(int pos) {
			this.pos = pos;
		}
		public int getHeroId() {
			return heroId;
		}
		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}
		public int getArmyId() {
			return armyId;
		}
		public void setArmyId(int armyId) {
			this.armyId = armyId;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public int getTroopAmount() {
			return troopAmount;
		}
		public void setTroopAmount(int troopAmount) {
			this.troopAmount = troopAmount;
		}
		public int getTroopLimit() {
			return troopLimit;
		}
		public void setTroopLimit(int troopLimit) {
			this.troopLimit = troopLimit;
		}
		// Each army takes six "|"-separated fields; an incomplete trailing group is ignored.
		public static ArrayList<ArmyInfo> parses(String data)
		{
			if (data == null) {
				return null;
			}
			
			String[] infos = data.split("\\|");
			ArrayList<ArmyInfo> list = new ArrayList<ArmyInfo>();
			// With seven fields "1|2|3|4|5|6|7" this yields one army and drops the 7. Fewer than
			// six fields give an empty list, not null. A non-numeric field makes parseInt throw
			// NumberFormatException and ends the whole parse.
			for(int i = 0; i + 6 <= infos.length; i += 6)
			{
				ArmyInfo info = new ArmyInfo();
				info.pos = Integer.parseInt(infos[i]);
				info.heroId = Integer.parseInt(infos[i+1]);
				info.armyId = Integer.parseInt(infos[i+2]);
				info.level = Integer.parseInt(infos[i+3]);
				info.troopAmount = Integer.parseInt(infos[i+4]);
				info.troopLimit = Integer.parseInt(infos[i+5]);
				
				list.add(info);
			}
			return list;
		}
		
		
	}
	

	/**
	 * Can be built from an element or from a packed string; both paths fill the same four fields.
	 */
	public static class AppointInfo {
		private int horseMerchant;      //骏马商人
		
		private int cloakMerchant;		//大氅商人
		
		private long	appointCD;	    //商人冷却时间
		
		private boolean	free;			//标识是否有免费的刷新商人次数

		public int getHorseMerchant() {
			return horseMerchant;
		}

		public void setHorseMerchant(int horseMerchant) {
			this.horseMerchant = horseMerchant;
		}

		public int getCloakMerchant() {
			return cloakMerchant;
		}

		public void setCloakMerchant(int cloakMerchant) {
			this.cloakMerchant = cloakMerchant;
		}

		public long getAppointCD() {
			return appointCD;
		}

		public void setAppointCD(long appointCD) {
			this.appointCD = appointCD;
		}

		public boolean isFree() {
			return free;
		}

		public void setFree(boolean free) {
			this.free = free;
		}
		
		/**
		 * Returns null only for null input; a short or malformed-length string still yields an
		 * object.
		 */
		public static AppointInfo parseWithStr(String data ) {
			if (data == null) {
				return null;
			}
			AppointInfo info = new AppointInfo();
			String[] infos = data.split("\\|");
			// Packed as "horse|cloak|cd|free", e.g. "3|5|120|true". With fewer than four cells the
			// object is still returned, holding 0, 0, 0 and false; cells past the fourth are
			// ignored.
			if(infos.length >= 4) {
				info.horseMerchant = Integer.parseInt(infos[0]);
				info.cloakMerchant = Integer.parseInt(infos[1]);
				info.appointCD = Long.parseLong(infos[2]);
				info.free = Boolean.parseBoolean(infos[3]);		
			}
			return info;
		}
		
		public static AppointInfo parse(ElementHelper data) {
			if (data == null) { return null; }
			
			AppointInfo info = new AppointInfo();
			info.horseMerchant = data.getChildInteger("HORSE_MERCHANT");
			info.cloakMerchant = data.getChildInteger("CLOAK_MERCHANT");
			info.appointCD = data.getChildLong("APPOINT_CD");
			info.free = data.getChildBoolean("FREE");
			
			return info;
		}
	}
	
	public static class ApproverInfo {
	
		private int roleId;
		
		private int regionId;
		private int sectionId;
		private int sectionPos;
		
		private int caravan;
		private int beProfit; //被审
		private int officeLevel;
		
		private int shape;
		private int roleLevel;
		private String roleName;
		
		public static ApproverInfo parse(ElementHelper data) {
			if (data == null) { return null; }
			ApproverInfo info = new ApproverInfo();
			info.roleId = data.getChildInteger("ROLE_ID");
			info.regionId = data.getChildInteger("REGION_ID");
			info.sectionId = data.getChildInteger("SECTION_ID");
			info.sectionPos = data.getChildInteger("SECTION_POS");
			info.caravan = data.getChildInteger("CARAVAN");
			info.beProfit = data.getChildInteger("BE_PROFIT");
			info.officeLevel = data.getChildInteger("OFFICE_LEVEL");
			info.shape = data.getChildInteger("SHAPE");
			info.roleLevel = data.getChildInteger("ROLE_LEVEL");
			info.roleName = data.getChildText("ROLE_NAME");
			return info;
		}
		
		/**
		 * Entries come from the APPROVER children in element order. A non-null element with zero
		 * such children gives an empty list.
		 */
		public static ArrayList<ApproverInfo> parses(ElementHelper data) {
			if (data == null) { return null; }
			
			ArrayList<ApproverInfo> list = new ArrayList<ApproverInfo>();
			ArrayList<ElementHelper> infoNodes = data.getChildren("APPROVER");
			Iterator<ElementHelper> iter = infoNodes.iterator();
			while(iter.hasNext()) {
				ApproverInfo info = ApproverInfo.parse(iter.next());
				list.add(info);
			}
			return list;
		}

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

		public int getCaravan() {
			return caravan;
		}

		public void setCaravan(int caravan) {
			this.caravan = caravan;
		}

		public int getBeProfit() {
			return beProfit;
		}

		public void setBeProfit(int beProfit) {
			this.beProfit = beProfit;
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

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}
		
		
	}
	
	public static class Approving {
		private String		name;
		private int			profit;
		private int			caravan;
		public static Approving parse(ElementHelper data) {
			if (data == null) { return null; }
			Approving info = new Approving();
			// The name comes from TARGET_NAME, not from NAME as in the other classes.
			info.name = data.getChildText("TARGET_NAME");
			info.profit = data.getChildInteger("PROFIT");
			info.caravan = data.getChildInteger("CARAVAN");
			return info;
		}
		
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getProfit() {
			return profit;
		}
		public void setProfit(int profit) {
			this.profit = profit;
		}
		public int getCaravan() {
			return caravan;
		}
		public void setCaravan(int caravan) {
			this.caravan = caravan;
		}
	}
	
}
