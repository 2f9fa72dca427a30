/*
 * Converts server responses, read through ElementHelper either as named child elements or as
 * delimited text, into plain model objects. Each nested static class holds one record's fields
 * with getters and setters, plus static parsers: parse reads one element, parses walks the
 * repeated children of a container element, and parseWithStr-style variants split '|'-separated
 * text (sometimes also ';' or '#') by position. Composite records call the parsers of their parts,
 * for example a battle result building attacker, defender and report from sub-elements. The
 * parsers keep no state, except BattlesInfo.parse, which reads the game main info held by
 * DataManager, and RegionBattleInfo.parse, which looks up region names through DBManager.
 */
package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;


/**
 * BaseModel declares no fields or methods of its own; every record type is a public static nested
 * class, so callers refer to them as BaseModel.X and create them without an outer instance.
 */
public class BaseModel {
	
	//战利品
	public static class AwardInfo
	{
		/**
		 * All three fields are filled only by parse, which reads them from the element it is given
		 * rather than from a wrapper child; quality and type are ints and cd is a long, so a
		 * cooldown beyond the int range survives.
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
		 * parse has no null check, unlike most parsers here, so the caller must pass a non-null
		 * element. ArenaPkRole.parse passes its own role element, so CHEST_CLR, REWARD_TYPE and
		 * CD_TIME sit beside the role's fields instead of in an award sub-element.
		 */
		public static AwardInfo parse(ElementHelper data)
		{
			AwardInfo info = new AwardInfo();
			info.quality = data.getChildInteger("CHEST_CLR");
			info.type = data.getChildInteger("REWARD_TYPE");
			info.cd = data.getChildLong("CD_TIME");
			
			return info;
		}
	}
	
	/***竞技场相关数据结构**/
	//记录单个玩家的所有数据
	public static class ArenaRoleInfo
	{
		/**
		 * Every field of an arena role is set together by parse; the setters exist so callers can
		 * adjust a parsed record, for example after a fight changes pkNums or rank.
		 */
		private	String	name;			//玩家名字
		private int		lv;				//玩家等级
		private int		pkNums;			//今天竞技的次数
		private int		rank;				//当前排名
		private int		rankHistory;			//最好排名
		private long	fightCd;			//下次进行竞技的时间戳		
		/**
		 * pkHistoryList is whatever ArenaPkHistory.parses returns for the RCT_PK child: null when
		 * that child lookup is null or its PK_DATA lookup is null, otherwise a list in document
		 * order. Readers therefore need a null check before iterating.
		 */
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
		public ArrayList<ArenaPkHistory> getPkHistoryList() {
			return pkHistoryList;
		}
		public void setPkHistoryList(ArrayList<ArenaPkHistory> pkHistoryList) {
			this.pkHistoryList = pkHistoryList;
		}

		/**
		 * parse reads the scalar fields from direct children and hands the fight history to
		 * ArenaPkHistory.parses on the RCT_PK sub-element. A null element returns null rather than
		 * an empty record, so callers can tell a missing role apart from a role with zero values.
		 */
		public static ArenaRoleInfo parse(ElementHelper data)
		{
			if(data == null) return null;
			ArenaRoleInfo info = new ArenaRoleInfo();
			info.name = data.getChildText("NAME");
			info.lv = data.getChildInteger("LV");
			info.pkNums = data.getChildInteger("CRT_PK_NUM");
			info.rank = data.getChildInteger("CRT_RNK");
			info.rankHistory = data.getChildInteger("H_RNK");
			info.fightCd = data.getChildLong("CD");
			info.pkHistoryList = ArenaPkHistory.parses(data.getChildElementHelper("RCT_PK"));

			return info;
		}

	}
	
	
	//竞技场全局广播
	public static class ArenaBroadCast
	{
		/**
		 * winner and loser are stored as the raw names from WINNER and LOSER; winnums is the
		 * integer WIN_NUM, with no check against negative or zero values.
		 */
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
		
		/**
		 * parse maps one MSG element to a broadcast. Returning null for a null element lets parses
		 * pass each child straight through without its own check.
		 */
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
		 * parses collects every MSG child of the container in document order, calling parse on
		 * each. It returns null both for a null container and when the MSG lookup yields null, so
		 * the two cases look the same to a caller; a non-null lookup yields a new list with one
		 * entry per child.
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
		/**
		 * myPos, profit and result are plain ints copied from the element; parse applies no
		 * meaning or range check to them, so any interpretation of result codes or rank changes
		 * lives with the caller.
		 */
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

		/**
		 * parse reads the six history fields from direct children; the opponent name comes from
		 * OPP_NAME and the replay id from WAR_ID, both kept as text. A null element returns null.
		 */
		public static ArenaPkHistory parse(ElementHelper data)
		{
			if(data == null) return null;
			ArenaPkHistory info = new ArenaPkHistory();
			info.time = data.getChildInteger("TIME");
			info.result = data.getChildInteger("RESULT");
			info.profit = data.getChildInteger("PROFIT");
			info.myPos = data.getChildInteger("MY_POS");
			info.name = data.getChildText("OPP_NAME");
			info.warId =  data.getChildText("WAR_ID");
			
			return info;
		}
		
		/**
		 * parses walks the PK_DATA children of the RCT_PK element that ArenaRoleInfo.parse passes
		 * in. Null input or a null PK_DATA lookup returns null; otherwise each child becomes one
		 * entry in order.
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
		/**
		 * image holds the integer IMAGE value; rank comes from RNK, not from the CRT_RNK key used
		 * by ArenaRoleInfo, so the two arena records read different keys for their rank.
		 */
		private int		image;		//玩家头像目前放的是头像id
		private	int		lv;			//玩家等级
		private String 	name;		//玩家名字
		private int		rank;		//玩家排行
		/**
		 * awardInfo is set by parse to a new AwardInfo read from the same role element, so after a
		 * successful parse it is never null; its fields are whatever the chest keys on that
		 * element hold.
		 */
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
		
		/**
		 * parse fills the visible role fields and then reuses the same element for the award data.
		 * A null element returns null before AwardInfo.parse is reached, which matters because
		 * AwardInfo.parse itself has no null check.
		 */
		public static  ArenaPkRole parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ArenaPkRole info = new ArenaPkRole();
			info.image = data.getChildInteger("IMAGE");
			info.lv = data.getChildInteger("LV");
			info.name = data.getChildText("NAME");
			info.rank = data.getChildInteger("RNK");
			info.awardInfo = AwardInfo.parse(data);
			return info;
		}
		
		/**
		 * parses walks PK_ROLE children in document order. It returns null for a null container or
		 * a null PK_ROLE lookup, and otherwise a list with one ArenaPkRole per child.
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

	/**
	 * One ranking row of an activity, holding a rank number, a role name and an integer score, all
	 * read from one SORT element.
	 */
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

		/**
		 * parse reads SORT_NUMBER, SCORE and ROLE_NAME from direct children; a null element
		 * returns null. The score here is an int, while ActivityInfo keeps the player's own score
		 * as a float.
		 */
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
		 * parses reads the SORT children of the element it is given and keeps their order;
		 * ActivityInfo.parse passes its own activity element, so the rows must sit directly under
		 * that node rather than inside a wrapper. A null element returns null; otherwise a new
		 * list holds one row per SORT child.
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

	/**
	 * Activity state parsed in one pass from a single element: scalar fields come from named
	 * children and the ranking rows come from SORT children of that same element.
	 */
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
			// myScore is read with getChildFloat, the only float field in this record, so a
			// fractional score is kept instead of truncated.
			info.myScore = data.getChildFloat("MY_SCORE");
			info.myIndex = data.getChildInteger("MY_INDEX");
			info.activityIsaccept = data.getChildBoolean("ACTIVITY_ISACCEPT");
			info.activityIscompliance = data.getChildBoolean("ACTIVITY_ISCOMPLIANCE");
			info.activityTime = data.getChildLong("ACTIVITY_TIME");
			info.acitvityAward = data.getChildInteger("ACTIVITY_AWARD");
			info.roleSilver = data.getChildInteger("ROLE_SILVER");
			// sortList is parsed from the activity element itself, not from a child wrapper,
			// because ActivitySortInfo.parses looks for SORT children of whatever element it
			// receives.
			info.sortList = ActivitySortInfo.parses(data);
			
			return info;
		}
	}
	
	/**
	 * One ARRAY entry. The two parsers fill different fields: parse reads the named-child layout
	 * (level, expense, cd and a single UnitInfo), while parseWithStr reads packed text (id,
	 * validPos, default flag and raw unit strings).
	 */
	public static class ArrayInfo {
		private int  arrayId;
		private int  arrayLevel;
		private int  expense;
		private long cd;
		private int  validPos;
		private boolean isDefault;
		private UnitInfo unit;
		/**
		 * units holds raw strings from the '|'-split UNIT text and is filled only by parseWithStr;
		 * unit holds one parsed UnitInfo and is filled only by parse. Which of the two is non-null
		 * therefore shows which parser built the object.
		 */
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
		 * parseWithStr expects INFO text laid out as arrayId|validPos|isDefault. The INFO child
		 * must be present, since its text is split without a null check. With fewer than three
		 * fields the three values stay 0, 0 and false; extra fields are ignored. Example:
		 * "4|2|true" gives arrayId 4, validPos 2, isDefault true, while arrayLevel, expense and cd
		 * are never set by this method.
		 */
		public static ArrayInfo parseWithStr(ElementHelper data) {
			if (data == null)
				return null;

			ArrayInfo info = new ArrayInfo();
			String str_info = data.getChildText("INFO");
			// String.split takes a regular expression, so the pipe is escaped; an unescaped "|"
			// matches the empty string and would split between every character.
			String[] cells_info = str_info.split("\\|");
			if (cells_info.length >= 3) {
				// Integer.parseInt throws NumberFormatException on a non-numeric id or position,
				// so both leading fields must be decimal integers when three or more fields are
				// present.
				info.arrayId = Integer.parseInt(cells_info[0]);
				info.validPos = Integer.parseInt(cells_info[1]);
				info.isDefault = Boolean.parseBoolean(cells_info[2]);
			}
			
			String str_unit = data.getChildText("UNIT");
			// UNIT text is optional; when it is null units stays null rather than becoming an
			// empty list. Example: "7|0|12" becomes the three strings "7", "0" and "12", kept
			// without numeric conversion.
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
		 * parse reads the named-child layout: id, level, expense, cd, valid position and default
		 * flag from direct children, plus the single UNIT sub-element. A null element returns
		 * null.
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
			// Only one UNIT sub-element is read here and parsed into unit; when the lookup is
			// null, unit stays null and UnitInfo.parse is not called.
			ElementHelper unitInfo = data.getChildElementHelper("UNIT");
			if (unitInfo != null) {
				info.unit = UnitInfo.parse(unitInfo);
			}
			return info;
		}
		
		/**
		 * parsesWithStr and parses walk the same ARRAY children and differ only in which
		 * single-entry parser they call, so the caller must know whether the response packs each
		 * entry as text or as sub-elements. Null input or a null ARRAY lookup returns null.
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
		 * Element-layout counterpart of parsesWithStr; TechAndArrayInfo.parse uses this one, so
		 * arrays reached through it have unit set and units null.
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
	
	/**
	 * One army slot unpacked from text: six integers per army in the order pos, heroId, armyId,
	 * level, troopAmount, troopLimit, with no element form.
	 */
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
			// A null string returns null, but an empty string yields an empty list: "".split gives
			// a single empty field, which is fewer than six, so the loop body never runs.
			if (data == null) {
				return null;
			}
			
			String[] infos = data.split("\\|");
			ArrayList<ArmyInfo> list = new ArrayList<ArmyInfo>();
			// The bound i + 6 <= infos.length admits a group only when all six of its fields
			// exist. Example: thirteen fields produce armies from indices 0 to 5 and 6 to 11, and
			// index 12 is dropped.
			for(int i = 0; i + 6 <= infos.length; i += 6)
			{
				ArmyInfo info = new ArmyInfo();
				// Each of the six fields must be a decimal integer; one non-numeric field throws
				// NumberFormatException, and no partial list is returned to the caller.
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
	 * Merchant state with two integer slots, a cooldown and a free-refresh flag, which can be read
	 * either from packed text or from named children.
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
		 * parseWithStr expects horseMerchant|cloakMerchant|appointCD|free. With fewer than four
		 * fields every value keeps its default (0, 0, 0, false) instead of failing.
		 * Boolean.parseBoolean yields true only for "true" in any letter case, so "1" reads as
		 * false. Example: "3|5|60000|TRUE" gives 3, 5, 60000 and true.
		 */
		public static AppointInfo parseWithStr(String data ) {
			if (data == null) {
				return null;
			}
			AppointInfo info = new AppointInfo();
			String[] infos = data.split("\\|");
			if(infos.length >= 4) {
				info.horseMerchant = Integer.parseInt(infos[0]);
				info.cloakMerchant = Integer.parseInt(infos[1]);
				info.appointCD = Long.parseLong(infos[2]);
				info.free = Boolean.parseBoolean(infos[3]);		
			}
			return info;
		}
		
		/**
		 * parse reads the same four values from HORSE_MERCHANT, CLOAK_MERCHANT, APPOINT_CD and
		 * FREE; a null element returns null.
		 */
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
	
		/**
		 * Every ApproverInfo field is set only by parse; the setters let a caller adjust a parsed
		 * entry without reparsing.
		 */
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
		
		/**
		 * parse copies ten values from direct children; role name is the only text field. A null
		 * element returns null, which parses then stores as a null entry if it ever receives one.
		 */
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
		 * parses walks the APPROVER children in document order and adds one entry per child; a
		 * null container returns null, and otherwise a new list is returned.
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
	
	/**
	 * Small result record read from TARGET_NAME, PROFIT and CARAVAN children; the name field holds
	 * the TARGET_NAME text.
	 */
	public static class Approving {
		private String		name;
		private int			profit;
		private int			caravan;
		/**
		 * parse returns null for a null element and otherwise fills all three fields; the getters
		 * and setters below carry no extra logic.
		 */
		public static Approving parse(ElementHelper data) {
			if (data == null) { return null; }
			Approving info = new Approving();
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
	


	/**
	 * 
	 * F组战斗结果信息
	 * 
	 */
	public static class FGroup {

		// 战斗结果列表
		private ArrayList<BattleResultInfo> battleInfoList = new ArrayList<BattleResultInfo>();

		/**
		 * The list starts empty in its field initializer, so an FGroup created directly or parsed
		 * from an element with no results still returns a non-null list here.
		 */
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
			// parses builds one group from the RESULT children of the element, each turned into a
			// BattleResultInfo in document order and appended to the pre-created list. Only a null
			// element returns null; BGroup.parses stores that null in the group's slot.
			if (data == null) {
				return null;
			}
			FGroup fGroup = new FGroup();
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

		/**
		 * Five of the six fields are set by parses; currentWinNum is never read from the text and
		 * changes only through its setter.
		 */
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
			// Both null and the empty string return null, while any other string, even one with no
			// valid entries, returns a list that may be empty. Comparing "" with equalsIgnoreCase
			// acts as a plain emptiness test, since the empty string has no letters.
			if (data == null || "".equalsIgnoreCase(data)) {
				return null;
			} else {
				ArrayList<AttackDefendPersonInfo> plinfo = new ArrayList<AttackDefendPersonInfo>();
				// Entries are separated by ';' and the fields inside each entry by '|'.
				String[] personItems = data.split(";");
				for (int i = 0; i < personItems.length; i++) {
					String[] personInfo = personItems[i].split("\\|");
					// Only entries with exactly five fields are kept; shorter or longer ones are
					// skipped without error. Example: "7|abc|3|1|2;8|def" keeps one player with id
					// 7, name "abc", maxWinNum 3 and inspire counts 1 and 2, and drops the second
					// entry.
					if (personInfo.length == 5) {
						AttackDefendPersonInfo info = new AttackDefendPersonInfo();
						info.id = Integer.parseInt(personInfo[0]);
						// The name is taken verbatim from the second field, so it must not contain
						// '|' or ';', which would change the field count and cause the entry to be
						// skipped.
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

		/**
		 * All five fields are set by parse; attackerArmys can be null when the packed army text is
		 * null.
		 */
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
			// parse reads id, level, type and name from direct children. The level key is spelled
			// ATTAKCER_LEVEL and must match the response exactly, unlike the other ATTACKER_ keys.
			if (data == null) {
				return null;
			}
			AttackerInfo attackerInfo = new AttackerInfo();
			attackerInfo.attackerId = data.getChildInteger("ATTACKER_ID");
			attackerInfo.attackerLevel = data.getChildInteger("ATTAKCER_LEVEL");
			attackerInfo.attackerType = data.getChildInteger("ATTACKER_TYPE");
			attackerInfo.attackerName = data.getChildText("ATTACKER_NAME");

			// The armies arrive as packed text rather than sub-elements; when that text is null,
			// ArmyInfo.parses returns null and attackerArmys is null too. Example:
			// "1|101|5|3|800|1000" becomes one army at pos 1 with 800 of 1000 troops.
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

	/**
	 * 
	 * 获取匹配信息
	 * 
	 */
	public static class BGroup {

		/**
		 * Holds the groups read from F_GROUP0 to F_GROUP4 at list indices 0 to 4 in that order, so
		 * a caller can index a group by its number.
		 */
		private ArrayList<FGroup> fGroupList;

		/**
		 * The constructor creates the list so parses can append each group without a null check.
		 */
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
			// A null or empty input list returns null, not an empty list, so callers must treat
			// null as "no data".
			if (dataArray == null || dataArray.size() == 0) {
				return null;
			}
			
			ArrayList<BGroup> bGroupList = new ArrayList<BGroup>();
			// 解析F组数据信息
			for (int i = 0; i < dataArray.size(); i++) 
			{
				BGroup bGroup = new BGroup();
	
				// All five slots are filled even when a child is missing: if the lookup for
				// F_GROUPn yields null, FGroup.parses returns null and that null sits at index n,
				// keeping the positions of later groups stable.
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

		/**
		 * winPer is the only float here, read with getChildFloat; reports stays null when the
		 * REPORT text is null.
		 */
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
			// parse reads the win share, winning side and both loss counts from direct children,
			// then unpacks the REPORT text into rows. A null element returns null.
			if (data == null) {
				return null;
			}
			BattleReportInfo reportInfo = new BattleReportInfo();
			String reportString = data.getChildText("REPORT");
			reportInfo.winPer = data.getChildFloat("WIN_PER");
			reportInfo.winSide = data.getChildInteger("WIN_SIDE");
			reportInfo.attackerLost = data.getChildInteger("ATTACKER_LOST");
			reportInfo.defencerLost = data.getChildInteger("DEFENCER_LOST");
			
			// When REPORT text is null, reports stays null; otherwise it becomes a new list, which
			// is empty if the text holds no non-empty segment.
			if (reportString != null) {
				ArrayList<String[]> report = new ArrayList<String[]>();

				// Rows are split on ';' and each row on '|' into a raw String array, with no
				// numeric conversion. Example: "a|b;;c" yields two rows, ["a","b"] and ["c"].
				String[] reportSubStrings = reportString.split("\\;");
				for (int i = 0; i < reportSubStrings.length; i++) {
					String reportSubString = reportSubStrings[i];
					// Skips empty segments, which split leaves between two adjacent ';'; trailing
					// empty segments are already removed by split itself.
					if (reportSubString != null && !reportSubString.equals("")) {
						String[] temp = reportSubString.split("\\|");
						report.add(temp);
					}
				}
				reportInfo.reports = report;
			}
			return reportInfo;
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

		/**
		 * prestige has a getter and setter but parse never reads it, so a parsed result keeps 0
		 * until a caller sets it.
		 */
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
			// parse reads message, scene and item from direct children, then the three optional
			// parts. A null element returns null.
			if (data == null) {
				return null;
			}
			
			BattleResultInfo resultInfo = new BattleResultInfo();
			resultInfo.message = data.getChildText("MESSAGE");
			resultInfo.scene = data.getChildInteger("SCENE");
			resultInfo.item = data.getChildInteger("ITEM");

			// 获取攻击方信息
			ElementHelper attack = data.getChildElementHelper("ATTACKER");
			// Attacker, defender and report are each parsed only when their sub-element lookup is
			// non-null; a missing part leaves its field null, so readers must check each before
			// use.
			if (attack != null)
				resultInfo.attacker = AttackerInfo.parse(attack);
			// 获取防守方信息
			ElementHelper defence = data.getChildElementHelper("DEFENCER");
			if (defence != null)
				resultInfo.defencer = DefencerInfo.parse(defence);
			// 获取战报信息
			ElementHelper report = data.getChildElementHelper("BATTLE_REPORT");
			if (report != null)
				resultInfo.battleReport = BattleReportInfo.parse(report);

			return resultInfo;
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
		 * A constructed but unfilled entry has pos -1 and battleType 0; parse always overwrites
		 * both, and the empty strings let text fields be shown without null checks.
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
			// parse takes no argument: it builds one entry per farm battle and then one per region
			// battle from the game main info held by DataManager, so the result reflects whatever
			// was last stored there. That info and both of its lists must be non-null. Farm
			// entries always come before region entries.
			ArrayList<BattlesInfo> battlesInfo = new ArrayList<BattlesInfo>();

			TZGetGameMainInfo tzGameMainInfo = DataManager.getGameMainInfo();

			ArrayList<FarmBattleInfo> battleFarmInfo = tzGameMainInfo
					.getFarmList();
			ArrayList<RegionBattleInfo> battleRegionInfo = tzGameMainInfo
					.getRegionList();

			// 农庄开战
			for (int i = 0; i < battleFarmInfo.size(); i++) {
				BattlesInfo battleInfo = new BattlesInfo();
				// pos is the index within the entry's own source list, so a farm entry and a
				// region entry can both have pos 0; battleType 1 or 2 tells which list the index
				// refers to.
				battleInfo.setPos(i);
				battleInfo.setBattleType(1);
				// Joins the two legion names with " VS ". Example: attack "A" and defence "B" give
				// "A VS B".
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
				// Adds each side's country in parentheses. Example: regions "R1" and "R2" in
				// countries "C1" and "C2" give "R1 (C1) VS R2 (C2)". The times copied from both
				// lists are already reformatted text.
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

		/**
		 * buildLimit also decides how many cooldowns parse reads, so builds.size() equals
		 * buildLimit for any positive limit.
		 */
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
			// parse returns null for a null element; otherwise it reads BUILD_LIMIT first because
			// that count decides which cooldown keys are read.
			if (element != null) {
				BuildCDInfo buildInfo = new BuildCDInfo();
				buildInfo.setBuildLimit(element.getChildInteger("BUILD_LIMIT"));

				ArrayList<Long> bs = new ArrayList<Long>();
				// Slots are numbered from 1, so list index k holds key BUILD_CD_(k+1). Example:
				// BUILD_LIMIT 3 reads BUILD_CD_1, BUILD_CD_2 and BUILD_CD_3 into indices 0 to 2; a
				// limit of 0 or below gives an empty list.
				for (int i = 1; i <= buildInfo.buildLimit; i++) {
					bs.add(element.getChildLong("BUILD_CD_" + i));
				}

				buildInfo.builds = bs;
				return buildInfo;
			}
			return null;
		}
	}

	/**
	 * One building with id, level, expense and cooldown, read either from packed text or from
	 * named children.
	 */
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
		 * This overload reads each BUILD child's own text, not its sub-elements, and passes it to
		 * the String overload. Null input or a null BUILD lookup returns null.
		 */
		public static ArrayList<BuildingInfo> parsesWithStr(
				ElementHelper element) {
			if (element == null) {
				return null;
			}
			ArrayList<ElementHelper> cells = element.getChildren("BUILD");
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
		 * The text must hold at least four '|'-separated fields, because indices 0 to 3 are read
		 * without a length check; extra fields are ignored. A null string returns null.
		 */
		public static BuildingInfo parsesWithStr(String data) {
			if (data == null) {
				return null;
			}
			BuildingInfo info = new BuildingInfo();

			// 格式：建筑ID|等级|花费|CD
			String[] infos = data.split("\\|");
			// Example: "12|3|500|60000" gives bid 12, level 3, expense 500 and cd 60000; cd uses
			// Long.parseLong, so it may exceed the int range.
			info.bid = Integer.parseInt(infos[0]);
			info.level = Integer.parseInt(infos[1]);
			info.expense = Integer.parseInt(infos[2]);
			info.cd = Long.parseLong(infos[3]);

			return info;
		}

		/**
		 * parse reads BUILD_ID, BUILD_LEVEL, CD and EXPENSE through the setters; a null element
		 * returns null.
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

		/**
		 * Element-layout counterpart of parsesWithStr over the same BUILD children, with the same
		 * null rules.
		 */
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

		/**
		 * Both fields are read together by parse and carry no extra logic.
		 */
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
			// parse reads the gold cost from GOLD and the resulting build limit from BUILD_LIMIT;
			// a null element returns null.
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

		/**
		 * All three values are set only by parse; useStock comes from USE_STOCK, the same quantity
		 * StockInfo reads under other keys.
		 */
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
			// parse reads GOLD, USE_STOCK and STOCK_LIMIT from direct children; a null element
			// returns null.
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

	/**
	 * Result of a training-slot purchase: the gold cost and the new training limit.
	 */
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

		/**
		 * parse reads GOLD and TRAIN_LIMIT from direct children; a null element returns null.
		 */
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

	/**
	 * A set of cooldowns and counters: levy and tech values and the caravan count come from direct
	 * children, and the hero-training values from a HERO_TRAIN sub-element.
	 */
	public static class CDInfo {
		/**
		 * levyTime holds the integer LEVY value, read separately from the long LEVY_CD.
		 */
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
		 * parse fills the direct-child values first through the setters; a null element returns
		 * null.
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

			// HERO_TRAIN is optional; without it trainCD, trainCount and trainLimit stay 0.
			// trainCount comes from TRAIN_AMOUNT, not from a TRAIN_COUNT key.
			ElementHelper train = element.getChildElementHelper("HERO_TRAIN");
			if (train != null) {
				info.setTrainCD(train.getChildLong("TRAIN_CD"));
				info.setTrainCount(train.getChildInteger("TRAIN_AMOUNT"));
				info.setTrainLimit(train.getChildInteger("TRAIN_LIMIT"));
			}
			return info;
		}
	}

	/**
	 * One chat line with id, type, content, sender name and a send time that is stored in the long
	 * field named data.
	 */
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

		/**
		 * parses looks for a WORDS wrapper inside the element and then its WORD children. Unlike
		 * most list parsers here it returns an empty list, not null, when the WORDS lookup is
		 * null, so callers get null only for a null element.
		 */
		public static ArrayList<ChatWord> parses(ElementHelper data) {
			if (data == null) {
				return null;
			}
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

		/**
		 * parse calls getText directly on the SENDER and CONTEXT lookups, so both children must be
		 * present; WORD_ID, TYPE and TIME are read as numbers, with TIME stored in data. A null
		 * element returns null.
		 */
		public static ChatWord parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			ChatWord cw = new ChatWord();
			cw.wordID = data.getChildInteger("WORD_ID");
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

		/**
		 * type and gold are set only by parse; type holds the raw CD type integer without any
		 * range check.
		 */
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
			// parse reads TYPE and GOLD from direct children; a null element returns null.
			if (data == null) {
				return null;
			}

			ClearCDInfo info = new ClearCDInfo();
			info.type = data.getChildInteger("TYPE");
			info.gold = data.getChildInteger("GOLD");

			return info;
		}
	}

	/*
	 * -------------------------领地描述-------------------------
	 */
	public static class FarmInfo {
		/**
		 * Field initializers give every value a defined default (0, "" or false) for objects built
		 * with new rather than parse; parse overwrites all of them.
		 */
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
		 * parse copies eight values from direct children; a null element returns null.
		 */
		public static FarmInfo parse(ElementHelper data) {
			if (null == data)
				return null;
			FarmInfo dataInfo = new FarmInfo();
			dataInfo.farmId = data.getChildInteger("FARM_ID");
			// country holds OWNER_COUNTRY, the owner's country, and achivev_time below is read as
			// a long from ACHIVE_TIME.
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
		 * parses walks the FARM children in document order; null input or a null FARM lookup
		 * returns null.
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
		/**
		 * These defaults persist when the OWNER sub-element is missing, leaving ownerName "" and
		 * owner_id 0 after parse.
		 */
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
		
		/**
		 * parse reads everything from a FARM child of the given element, not from the element
		 * itself; that child must exist because its lookups are called without a null check. A
		 * null element returns null.
		 */
		public static FarmInfoBack parse(ElementHelper data) {
			if (null == data)
				return null;
			ElementHelper helper = data.getChildElementHelper("FARM");
			FarmInfoBack InfoBack = new FarmInfoBack();
			ElementHelper helper2 = helper.getChildElementHelper("OWNER");
			// OWNER is optional; when present, the name and id come from LEGION_NAME and
			// LEGION_ID.
			if (helper2 != null)
			{
				InfoBack.ownerName = helper2.getChildText("LEGION_NAME");
				InfoBack.owner_id = helper2.getChildInteger("LEGION_ID");
			}
			InfoBack.farm_Id = helper.getChildInteger("FARM_ID");
			// The flags map from differently named keys: achieveNum from ACHIVE_TIME read as an
			// integer, canFight from CAN_OWN_BEGIN, canAbadom from CAN_OWN_END and canAchieve from
			// CAN_ACHIEVE.
			InfoBack.achieveNum = helper.getChildInteger("ACHIVE_TIME");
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
		/**
		 * Defaults of 0 remain for any value the response does not set through parse.
		 */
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


		/**
		 * parse reads the given element directly, with no wrapper child; achieveForageNum comes
		 * from DISPLAY. A null element returns null.
		 */
		public static FarmAchieveBack parse(ElementHelper data) {
			if (null == data)
				return null;
			ElementHelper helper = data;
			FarmAchieveBack InfoBack = new FarmAchieveBack();
			InfoBack.currentForage = helper.getChildInteger("FORAGE");
			InfoBack.forageLimit= helper.getChildInteger("FORAGE_LIMIT");
			InfoBack.achieveForageNum = helper.getChildInteger("DISPLAY");
			return InfoBack;
		}

		

	}
	
	
	/*
	 * -------------------------领地作战报告列表-------------------------
	 */
	public static class FarmBattleInfo {
		/**
		 * Every field is a string, including the battle id and START_CD, so no numeric parsing
		 * happens and no NumberFormatException can arise here.
		 */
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
		 * Despite its name, parse returns the whole list: one entry per FARM_BATTLE child of the
		 * element, in document order. A null element returns null.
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
				// BATTLE_TIME is reformatted by battleTimeParse before storage, and the raw text
				// is not kept anywhere in the record.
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
			// Expects text with at least two space-separated tokens after trimming. The characters
			// before the first token's last character form the year, that last character selects a
			// season word, and the second token is appended unchanged, giving year + "年 " + season
			// + " " + second token. Tokens after the second are dropped.
			StringBuilder timeOut = new StringBuilder();
			String[] timeArray =time.trim().split(" ");
			timeOut.append(timeArray[0].substring(0,timeArray[0].length()-1) +"年 ");
			// charAt returns a char, which is widened to int and compared against four code
			// constants; a last character matching none of them adds no season word, which leaves
			// two spaces in the output.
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

	
	/**
	 * Combines item fields from an ITEM sub-element with the hero id from a HERO sub-element into
	 * one record.
	 */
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
		 * parse returns null for a null element and otherwise returns a record even when both
		 * sub-elements are missing.
		 */
		public static EquipInfo parse(ElementHelper data) {
			if (data == null)
				return null;
			EquipInfo model = new EquipInfo();
			ElementHelper tItemInfo = data.getChildElementHelper("ITEM");
			// Each sub-element is optional; a missing one leaves its fields at 0, so heroId 0 can
			// mean the HERO part was absent.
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
	
	
	/**
	 * Forage trade values from FORAGE_PRICE, FORAGE_TRADE and FORAGE_TRADE_LIMIT.
	 */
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

		/**
		 * parse reads the three values from direct children; a null element returns null.
		 */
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
		/**
		 * The defending side mirrors AttackerInfo, with DEFENCER_* keys and the same packed army
		 * text.
		 */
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

		/**
		 * parse reads id, name, level and type from direct children; a null element returns null.
		 */
		public static DefencerInfo parse(ElementHelper data) {
			if (data == null)
				return null;
			DefencerInfo model = new DefencerInfo();
			model.defencerId = data.getChildInteger("DEFENCER_ID");
			model.defencerName = data.getChildText("DEFENCER_NAME");
			model.defencerLevel = data.getChildInteger("DEFENCER_LEVEL");
			model.defencerType = data.getChildInteger("DEFENCER_TYPE");
			
			// As for the attacker, the armies arrive as packed text handled by ArmyInfo.parses, so
			// a null DEFENCER_ARMY text gives a null list.
			String armyArr = data.getChildText("DEFENCER_ARMY");
			model.defencerArmys = ArmyInfo.parses(armyArr);
			return model;
		}
	}

	
	/**
	 * Progress entry with an id, a finish counter and a reward-received flag, readable from named
	 * children or packed text.
	 */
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

		/**
		 * parse reads FORCE_ID, FINISH and IS_RECEIVE_REWARD; a null element returns null.
		 */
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
		 * parseWithStr reads forceId|finish|isReceiveReward; with fewer than three fields the
		 * record keeps 0, 0 and false. Example: "5|2|true" gives forceId 5, finish 2, reward
		 * received.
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
		 * parses and parsesWithStr walk the same FORCE children and differ only in whether each
		 * child's sub-elements or its own text are read. Null input or a null lookup returns null.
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
		 * Text-layout counterpart of parses; each child's getText result goes to parseWithStr,
		 * which returns null for null text.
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

	/**
	 * Enemy entry with id, contribution, amount and two flags, readable from named children or
	 * packed text.
	 */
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

		/**
		 * parse reads ENEMY_ID, CONTRIBUTION, IS_DEFEATED, OPEN and AMOUNT; a null element returns
		 * null.
		 */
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
		 * The text order is enemyId|contribution|amount|isDefeated|open, with amount third. With
		 * fewer than five fields every value stays at its default. Example: "9|40|3|false|true"
		 * gives enemyId 9, contribution 40, amount 3, not defeated and open.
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
		 * parses walks ENEMY children with the element parser; a null container returns null,
		 * otherwise one entry per child in order.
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
		 * Same ENEMY children as parses, but each child's text goes through parseWithStr instead.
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

	/**
	 * Daily task state split into a TaskInfo summary and the list of task items.
	 */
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

		/**
		 * Both parts are parsed from the same element, so the TaskInfo values sit beside the
		 * TASK_ITEM children; a null element returns null.
		 */
		public static DailyTaskInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			DailyTaskInfo model = new DailyTaskInfo();

			model.taskInfo = TaskInfo.parse(data);
			model.taskItems = TaskItem.parses(data);

			return model;
		}
	}



	/**
	 * Outcome values from SILVER, GOLD, SUCCESS and LEGION_CON.
	 */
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

		/**
		 * parse reads the four values from direct children; a null element returns null.
		 */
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

	/**
	 * Combines a role snapshot, a legion tech snapshot and the player's current contribution and
	 * rank.
	 */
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

		/**
		 * The role and tech come from ROLE_INFO and LEGION_TECH sub-elements, and each stays null
		 * when its lookup is null, since both parsers return null for null. currentCon is read
		 * from LEGION_CON and currentRnk from LEGION_CON_RANK.
		 */
		public static ContributeSilver parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			
			ContributeSilver model = new ContributeSilver();

			model.roleInfo = RoleInfo.parse(data
					.getChildElementHelper("ROLE_INFO"));
			model.tech = LegionTech.parse(data
					.getChildElementHelper("LEGION_TECH"));
			model.currentCon = data.getChildInteger("LEGION_CON");
			model.currentRnk = data.getChildInteger("LEGION_CON_RANK");

			return model;
		}
	}
	/**
	 * One hero, read either from named children (parse) or from an INFO text plus an item list
	 * (parseWithStr).
	 */
	public static class HeroInfo {
		private int heroID;
		private int heroLevel;
		private int currentTroop;
		private int maxTroop;
		private int experience;
		private int extraLeadship;
		private int extraCourage;
		private int extraMagic;
		private long trainCD;
		private int trainType;
		private int tempExtraLeadship;
		private int tempExtraCourage;
		private int tempExtraMagic;
		private boolean trained;
		private int armyLevel;
		private int rebirthLevel;
		/**
		 * items is filled only by parseWithStr; parse leaves it null.
		 */
		private ArrayList<ItemInfo> items;

		public int getHeroID() {
			return heroID;
		}

		public void setHeroID(int heroID) {
			this.heroID = heroID;
		}

		public int getHeroLevel() {
			return heroLevel;
		}

		public void setHeroLevel(int heroLevel) {
			this.heroLevel = heroLevel;
		}

		public int getCurrentTroop() {
			return currentTroop;
		}

		public void setCurrentTroop(int currentTroop) {
			this.currentTroop = currentTroop;
		}

		public int getMaxTroop() {
			return maxTroop;
		}

		public void setMaxTroop(int maxTroop) {
			this.maxTroop = maxTroop;
		}

		public int getExperience() {
			return experience;
		}

		public void setExperience(int experience) {
			this.experience = experience;
		}

		public int getExtraLeadship() {
			return extraLeadship;
		}

		public void setExtraLeadship(int extraLeadship) {
			this.extraLeadship = extraLeadship;
		}

		public int getExtraCourage() {
			return extraCourage;
		}

		public void setExtraCourage(int extraCourage) {
			this.extraCourage = extraCourage;
		}

		public int getExtraMagic() {
			return extraMagic;
		}

		public void setExtraMagic(int extraMagic) {
			this.extraMagic = extraMagic;
		}

		public int getRebirthLevel() {
			return rebirthLevel;
		}

		public void setRebirthLevel(int rebirthLevel) {
			this.rebirthLevel = rebirthLevel;
		}

		public long getTrainCD() {
			return trainCD;
		}

		public void setTrainCD(long trainCD) {
			this.trainCD = trainCD;
		}

		public int getTrainType() {
			return trainType;
		}

		public void setTrainType(int trainType) {
			this.trainType = trainType;
		}

		public int getTempExtraLeadship() {
			return tempExtraLeadship;
		}

		public void setTempExtraLeadship(int tempExtraLeadship) {
			this.tempExtraLeadship = tempExtraLeadship;
		}

		public int getTempExtraCourage() {
			return tempExtraCourage;
		}

		public void setTempExtraCourage(int tempExtraCourage) {
			this.tempExtraCourage = tempExtraCourage;
		}

		public int getTempExtraMagic() {
			return tempExtraMagic;
		}

		public void setTempExtraMagic(int tempExtraMagic) {
			this.tempExtraMagic = tempExtraMagic;
		}

		public boolean isTrained() {
			return trained;
		}

		public void setTrained(boolean trained) {
			this.trained = trained;
		}

		public int getArmyLevel() {
			return armyLevel;
		}

		public void setArmyLevel(int armyLevel) {
			this.armyLevel = armyLevel;
		}

		public ArrayList<ItemInfo> getItems() {
			return items;
		}

		public void setItems(ArrayList<ItemInfo> items) {
			this.items = items;
		}

		/**
		 * parse copies sixteen values from same-named children; trainCD is the only long. A null
		 * element returns null.
		 */
		public static HeroInfo parse(ElementHelper ele) {
			HeroInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new HeroInfo();
				info.heroID = ele.getChildInteger("HERO_ID");
				info.heroLevel = ele.getChildInteger("HERO_LEVEL");
				info.currentTroop = ele.getChildInteger("CURRENT_TROOP");
				info.maxTroop = ele.getChildInteger("MAX_TROOP");
				info.experience = ele.getChildInteger("EXPERIENCE");
				info.extraLeadship = ele.getChildInteger("EXTRA_LEADSHIP");
				info.extraCourage = ele.getChildInteger("EXTRA_COURAGE");
				info.extraMagic = ele.getChildInteger("EXTRA_MAGIC");
				info.trainCD = ele.getChildLong("TRAIN_CD");
				info.trainType = ele.getChildInteger("TRAIN_TYPE");
				info.tempExtraLeadship = ele.getChildInteger("TEMP_EXTRA_LEADSHIP");
				info.tempExtraCourage = ele.getChildInteger("TEMP_EXTRA_COURAGE");
				info.tempExtraMagic = ele.getChildInteger("TEMP_EXTRA_MAGIC");
				info.trained = ele.getChildBoolean("TRAINED");
				info.armyLevel = ele.getChildInteger("ARMY_LEVEL");
				info.rebirthLevel = ele.getChildInteger("REBIRTH_LEVEL");
			}
			return info;
		}

		/**
		 * parseWithStr reads fifteen '|'-separated fields from the INFO child's text by position,
		 * so INFO must exist and hold at least fifteen fields. The order is id, trainType,
		 * trainCD, level, armyLevel, currentTroop, maxTroop, experience, three extras,
		 * rebirthLevel, then three temp extras. trained is not in the text and stays false.
		 */
		public static HeroInfo parseWithStr(ElementHelper ele) {
			HeroInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new HeroInfo();
				String text = ele.getChildText("INFO");
				String[] temp = text.split("\\|");
				info.heroID = Integer.parseInt(temp[0]);
				info.trainType = Integer.parseInt(temp[1]);
				info.trainCD = Long.parseLong(temp[2]);
				info.heroLevel = Integer.parseInt(temp[3]);
				info.armyLevel = Integer.parseInt(temp[4]);
				info.currentTroop = Integer.parseInt(temp[5]);
				info.maxTroop = Integer.parseInt(temp[6]);
				info.experience = Integer.parseInt(temp[7]);
				info.extraLeadship = Integer.parseInt(temp[8]);
				info.extraCourage = Integer.parseInt(temp[9]);
				info.extraMagic = Integer.parseInt(temp[10]);
				info.rebirthLevel = Integer.parseInt(temp[11]);
				info.tempExtraLeadship = Integer.parseInt(temp[12]);
				info.tempExtraCourage = Integer.parseInt(temp[13]);
				info.tempExtraMagic = Integer.parseInt(temp[14]);
				// Equipped items come as packed text under ITEM_LIST and go through
				// ItemInfo.parsesWithStr, so only the first five item fields are set and a null
				// ITEM_LIST gives null items.
				ElementHelper ITEM_LIST = ele.getChildElementHelper("ITEM_LIST");
				info.items = ItemInfo.parsesWithStr(ITEM_LIST);
			}
			return info;
		}

		/**
		 * parsesWithStr and parses walk the same HERO children with the text or element parser.
		 * Null input or a null HERO lookup returns null.
		 */
		public static ArrayList<HeroInfo> parsesWithStr(ElementHelper ele) {
			ArrayList<HeroInfo> heroList = null;
			if (ele == null) {
				heroList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("HERO");
				if (children == null) {
					heroList = null;
				} else {
					heroList = new ArrayList<HeroInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						HeroInfo info = parseWithStr(value);
						heroList.add(info);
					}
				}
			}
			return heroList;
		}

		/**
		 * Element-layout counterpart of parsesWithStr; heroes from here have items null.
		 */
		public static ArrayList<HeroInfo> parses(ElementHelper ele) {
			ArrayList<HeroInfo> heroList = null;
			if (ele == null) {
				heroList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("HERO");
				if (children == null) {
					heroList = null;
				} else {
					heroList = new ArrayList<HeroInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						HeroInfo info = parse(value);
						heroList.add(info);
					}
				}
			}
			return heroList;
		}
	}

	/**
	 * One item, read from named children or from one of three text layouts: plain, stock and
	 * strength.
	 */
	public static class ItemInfo {
		private int equipId;
		private int itemId;
		private int itemLevel;
		private int mainValue;
		private int viceValue;
		private int part;
		private long destroyEnd;
		private boolean binded;
		private int heroId;

		/**
		 * is_sup is set by parse from IS_SUP and by parseAsStockItem from sup_nums; sup_nums
		 * itself is set only by parseAsStockItem.
		 */
		private boolean is_sup;
		private int sup_nums;

		public int getSup_nums() {
			return sup_nums;
		}

		public void setSup_nums(int sup_nums) {
			this.sup_nums = sup_nums;
		}

		public boolean isIs_sup() {
			return is_sup;
		}

		public void setIs_sup(boolean is_sup) {
			this.is_sup = is_sup;
		}

		public int getEquipId() {
			return equipId;
		}

		public void setEquipId(int equipId) {
			this.equipId = equipId;
		}

		public int getItemId() {
			return itemId;
		}

		public void setItemId(int itemId) {
			this.itemId = itemId;
		}

		public int getItemLevel() {
			return itemLevel;
		}

		public void setItemLevel(int itemLevel) {
			this.itemLevel = itemLevel;
		}

		public int getMainValue() {
			return mainValue;
		}

		public void setMainValue(int mainValue) {
			this.mainValue = mainValue;
		}

		public int getViceValue() {
			return viceValue;
		}

		public void setViceValue(int viceValue) {
			this.viceValue = viceValue;
		}

		public int getPart() {
			return part;
		}

		public void setPart(int part) {
			this.part = part;
		}

		public long getDestroyEnd() {
			return destroyEnd;
		}

		public void setDestroyEnd(long destroyEnd) {
			this.destroyEnd = destroyEnd;
		}

		public boolean isBinded() {
			return binded;
		}

		public void setBinded(boolean binded) {
			this.binded = binded;
		}

		public int getHeroId() {
			return heroId;
		}

		public void setHeroId(int heroId) {
			this.heroId = heroId;
		}

		/**
		 * parse reads ids, level, values, part and hero id from children, then the end time and
		 * flags. A null element returns null.
		 */
		public static ItemInfo parse(ElementHelper ele) {
			ItemInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new ItemInfo();
				info.equipId = ele.getChildInteger("EQUIP_ID");
				info.itemId = ele.getChildInteger("ITEM_ID");
				info.itemLevel = ele.getChildInteger("ITEM_LEVEL");
				info.mainValue = ele.getChildInteger("MAIN_VALUE");
				info.viceValue = ele.getChildInteger("VICE_VALUE");
				info.part = ele.getChildInteger("PART");
				info.heroId = ele.getChildInteger("HERO_ID");
				// The end time may appear under DESTORY_END or DESTROY_END; the first key with
				// non-null text wins, and when neither has text destroyEnd stays 0. getChildText
				// serves only as a presence test before the value is read as a long.
				String destoryEnd = ele.getChildText("DESTORY_END");
				if (destoryEnd != null) {
					info.destroyEnd = ele.getChildLong("DESTORY_END");
				} else {
					destoryEnd = ele.getChildText("DESTROY_END");
					if (destoryEnd != null) {
						info.destroyEnd = ele.getChildLong("DESTROY_END");
					}
				}
				info.binded = ele.getChildBoolean("BINDED");
				info.is_sup = ele.getChildBoolean("IS_SUP");
			}
			return info;
		}

		/**
		 * parses walks the ITEM children with the element parser; null input or a null lookup
		 * returns null.
		 */
		public static ArrayList<ItemInfo> parses(ElementHelper ele) {
			ArrayList<ItemInfo> itemList = null;
			if (ele == null) {
				itemList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("ITEM");
				if (children == null) {
					itemList = null;
				} else {
					itemList = new ArrayList<ItemInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						ItemInfo info = parse(value);
						itemList.add(info);
					}
				}
			}
			return itemList;
		}

		/**
		 * parseWithStr reads equipId|itemId|itemLevel|mainValue|viceValue. With fewer than five
		 * fields it still returns a new record with zeros; only a null string returns null.
		 */
		public static ItemInfo parseWithStr(final String str) {
			ItemInfo info = null;
			if (str == null) {
				info = null;
			} else {
				info = new ItemInfo();
				String[] temp = str.split("\\|");
				if (temp.length >= 5) {
					info.equipId = Integer.parseInt(temp[0]);
					info.itemId = Integer.parseInt(temp[1]);
					info.itemLevel = Integer.parseInt(temp[2]);
					info.mainValue = Integer.parseInt(temp[3]);
					info.viceValue = Integer.parseInt(temp[4]);
				}
			}
			return info;
		}

		/**
		 * Text layout over the same ITEM children, used for hero item lists.
		 */
		public static ArrayList<ItemInfo> parsesWithStr(ElementHelper ele) {
			ArrayList<ItemInfo> itemList = null;
			if (ele == null) {
				itemList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("ITEM");
				if (children == null) {
					itemList = null;
				} else {
					itemList = new ArrayList<ItemInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						ItemInfo info = parseWithStr(value.getText());
						itemList.add(info);
					}
				}
			}
			return itemList;
		}

		/**
		 * parseAsStockItem needs at least seven fields: the five of parseWithStr, then binded and
		 * destroyEnd. Fewer than seven leave every value at its default.
		 */
		public static ItemInfo parseAsStockItem(final String str) {
			ItemInfo info = null;
			if (str == null) {
				info = null;
			} else {
				info = new ItemInfo();
				String[] temp = str.split("\\|");
				if (temp.length >= 7) {
					info.equipId = Integer.parseInt(temp[0]);
					info.itemId = Integer.parseInt(temp[1]);
					info.itemLevel = Integer.parseInt(temp[2]);
					info.mainValue = Integer.parseInt(temp[3]);
					info.viceValue = Integer.parseInt(temp[4]);
					info.binded = Boolean.parseBoolean(temp[5]);
					info.destroyEnd = Long.parseLong(temp[6]);
					// An optional eighth field gives sup_nums, and is_sup becomes true only when
					// it is above 0. Example: "1|2|3|4|5|true|900|2" gives binded true, destroyEnd
					// 900, sup_nums 2 and is_sup true; without the eighth field both stay 0 and
					// false.
					if (temp.length >= 8) {
						info.sup_nums = Integer.parseInt(temp[7]);
						info.is_sup = info.sup_nums > 0;
					}
				}
			}
			return info;
		}

		/**
		 * Stock layout over ITEM children; each child's text goes to parseAsStockItem.
		 */
		public static ArrayList<ItemInfo> parsesAsStockItem(ElementHelper ele) {
			ArrayList<ItemInfo> itemList = null;
			if (ele == null) {
				itemList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("ITEM");
				if (children == null) {
					itemList = null;
				} else {
					itemList = new ArrayList<ItemInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						ItemInfo info = parseAsStockItem(value.getText());
						itemList.add(info);
					}
				}
			}
			return itemList;
		}

		/**
		 * parseAsStrengthItem also needs seven fields, but the seventh is heroId instead of
		 * destroyEnd. Example: "1|2|3|4|5|false|8" gives heroId 8.
		 */
		public static ItemInfo parseAsStrengthItem(final String str) {
			ItemInfo info = null;
			if (str == null) {
				info = null;
			} else {
				info = new ItemInfo();
				String[] temp = str.split("\\|");
				if (temp.length >= 7) {
					info.equipId = Integer.parseInt(temp[0]);
					info.itemId = Integer.parseInt(temp[1]);
					info.itemLevel = Integer.parseInt(temp[2]);
					info.mainValue = Integer.parseInt(temp[3]);
					info.viceValue = Integer.parseInt(temp[4]);
					info.binded = Boolean.parseBoolean(temp[5]);
					info.heroId = Integer.parseInt(temp[6]);
				}
			}
			return info;
		}

		/**
		 * Strength layout over ITEM children; the caller chooses among the list helpers by which
		 * text layout the response uses.
		 */
		public static ArrayList<ItemInfo> parsesAsStrengthItem(ElementHelper ele) {
			ArrayList<ItemInfo> itemList = null;
			if (ele == null) {
				itemList = null;
			} else {
				List<ElementHelper> children = ele.getChildren("ITEM");
				if (children == null) {
					itemList = null;
				} else {
					itemList = new ArrayList<ItemInfo>();
					Iterator<ElementHelper> iter = children.iterator();
					while (iter.hasNext()) {
						ElementHelper value = iter.next();
						ItemInfo info = parseAsStrengthItem(value.getText());
						itemList.add(info);
					}
				}
			}
			return itemList;
		}
	}

	/**
	 * Free recruit count and its cooldown, both read from a FREE_RAISE_TROOP sub-element.
	 */
	public static class FreeTroopCDInfo {
		private int recruitTime;
		private long cd;

		public int getRecruitTime() {
			return recruitTime;
		}

		public void setRecruitTime(int recruitTime) {
			this.recruitTime = recruitTime;
		}

		public long getCd() {
			return cd;
		}

		public void setCd(long cd) {
			this.cd = cd;
		}

		/**
		 * parse returns null both for a null element and when FREE_RAISE_TROOP is missing, so a
		 * non-null result always carries values read from that sub-element.
		 */
		public static FreeTroopCDInfo parse(ElementHelper ele) {
			FreeTroopCDInfo info = null;
			// The conditional skips the lookup when the element is null, which would otherwise
			// throw before the null check below.
			ElementHelper recruit = ele == null ? null : ele.getChildElementHelper("FREE_RAISE_TROOP");
			if (ele == null || recruit == null) {
				info = null;
			} else {
				info = new FreeTroopCDInfo();
				info.recruitTime = recruit.getChildInteger("RAISE_TROOP_TIMES");
				info.cd = recruit.getChildLong("RAISE_TROOP_CD");
			}
			return info;
		}
	}

	/**
	 * Invest flag and cooldown from INVEST and INVEST_CD.
	 */
	public static class InvestInfo {
		private boolean invest;
		private long investCD;

		public boolean isInvest() {
			return invest;
		}

		public void setInvest(boolean invest) {
			this.invest = invest;
		}

		public long getInvestCD() {
			return investCD;
		}

		public void setInvestCD(long investCD) {
			this.investCD = investCD;
		}

		/**
		 * parse reads both values from direct children; a null element returns null.
		 */
		public static InvestInfo parse(ElementHelper ele) {
			InvestInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new InvestInfo();
				info.invest = ele.getChildBoolean("INVEST");
				info.investCD = ele.getChildLong("INVEST_CD");
			}
			return info;
		}
	}

	/**
	 * Has no parser; values are set only through setters and start at 0 and "".
	 */
	public static class GroupVictroy {
		private int victroyId = 0;
		private String victroyName = "";
		private int currentVictroyNum = 0;
		private int maxVictroyNum = 0;

		public int getVictroyId() {
			return victroyId;
		}

		public void setVictroyId(int victroyId) {
			this.victroyId = victroyId;
		}

		public String getVictroyName() {
			return victroyName;
		}

		public void setVictroyName(String victroyName) {
			this.victroyName = victroyName;
		}

		public int getCurrentVictroyNum() {
			return currentVictroyNum;
		}

		public void setCurrentVictroyNum(int currentVictroyNum) {
			this.currentVictroyNum = currentVictroyNum;
		}

		public int getMaxVictroyNum() {
			return maxVictroyNum;
		}

		public void setMaxVictroyNum(int maxVictroyNum) {
			this.maxVictroyNum = maxVictroyNum;
		}
	}

	/**
	 * Name plus two inspire counts, built only from packed text.
	 */
	public static class GroupPersonInfo {
		private String name;
		private int inspireAttackNum;
		private int inspireDefenceNum;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		/**
		 * Uses the same separators as AttackDefendPersonInfo.parses: ';' between entries and '|'
		 * between fields. Null or empty text returns null; other text returns a list that may be
		 * empty.
		 */
		public static ArrayList<GroupPersonInfo> parses(String personStr) {
			ArrayList<GroupPersonInfo> personList = null;
			if (personStr == null || "".equalsIgnoreCase(personStr)) {
				personList = null;
			} else {
				personList = new ArrayList<GroupPersonInfo>();
				String[] temp = personStr.split(";");
				for (int i = 0; i < temp.length; i++) {
					String[] items = temp[i].split("\\|");
					// Each entry must have exactly three fields: name, inspireAttackNum and
					// inspireDefenceNum. Example: "abc|2|1;bad" keeps one entry and skips "bad".
					if (items.length == 3) {
						GroupPersonInfo personInfo = new GroupPersonInfo();
						personInfo.name = items[0];
						personInfo.inspireAttackNum = Integer.parseInt(items[1]);
						personInfo.inspireDefenceNum = Integer.parseInt(items[2]);
						personList.add(personInfo);
					}
				}
			}
			return personList;
		}
	}

	/**
	 * Trade result with gold, silver, silver limit and caravan, read from three places in the
	 * element.
	 */
	public static class ForceTradeInfo {
		private int currentGold;
		private int currentSilver;
		private int silverLimit;
		private int caravan;

		public int getCurrentGold() {
			return currentGold;
		}

		public void setCurrentGold(int currentGold) {
			this.currentGold = currentGold;
		}

		public int getCurrentSilver() {
			return currentSilver;
		}

		public void setCurrentSilver(int currentSilver) {
			this.currentSilver = currentSilver;
		}

		public int getSilverLimit() {
			return silverLimit;
		}

		public void setSilverLimit(int silverLimit) {
			this.silverLimit = silverLimit;
		}

		public int getCaravan() {
			return caravan;
		}

		public void setCaravan(int caravan) {
			this.caravan = caravan;
		}

		/**
		 * GOLD is a direct child, but the silver values come from a SILVER sub-element and caravan
		 * from a CD_LIST sub-element; both must exist, since their lookups are dereferenced
		 * directly.
		 */
		public static ForceTradeInfo parse(ElementHelper ele) {
			ForceTradeInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new ForceTradeInfo();
				info.currentGold = ele.getChildInteger("GOLD");
				// SILVER is looked up once for each value, and both reads target the same
				// sub-element.
				info.currentSilver = ele.getChildElementHelper("SILVER").getChildInteger("SILVER");
				info.silverLimit = ele.getChildElementHelper("SILVER").getChildInteger("SILVER_LIMIT");
				info.caravan = ele.getChildElementHelper("CD_LIST").getChildInteger("CARAVAN");
			}
			return info;
		}
	}

	/**
	 * Vassal limit plus the list of vassals.
	 */
	public static class GetConquerInfo {
		private int vassalLimit;
		private ArrayList<VassalInfo> vassals;

		public int getVassalLimit() {
			return vassalLimit;
		}

		public void setVassalLimit(int vassalLimit) {
			this.vassalLimit = vassalLimit;
		}

		public ArrayList<VassalInfo> getVassals() {
			return vassals;
		}

		public void setVassals(ArrayList<VassalInfo> vassals) {
			this.vassals = vassals;
		}

		/**
		 * vassalLimit comes from the CONQUEST_INFO sub-element, which must exist. VASSAL_LIST is
		 * optional, because VassalInfo.parses returns null for a null element, leaving vassals
		 * null.
		 */
		public static GetConquerInfo parse(ElementHelper ele) {
			GetConquerInfo ret = null;
			if (ele == null) {
				ret = null;
			} else {
				ret = new GetConquerInfo();
				ElementHelper conquerInfo = ele.getChildElementHelper("CONQUEST_INFO");
				ret.vassalLimit = conquerInfo.getChildInteger("VASSAL_LIMIT");
				ElementHelper vassalList = ele.getChildElementHelper("VASSAL_LIST");
				ret.vassals = VassalInfo.parses(vassalList);
			}
			return ret;
		}
	}


    /**
     * Legion summary; every field is read from a same-purpose child key by parse.
     */
    public static class LegionInfo {

        private int legionId;// 军团id
        private String legionBanner;// 军团旗帜图片
        private int emblemLv;// 军团徽记等级
        private int legionLv;// 军团等级
        private String legionName;// 军团名称
        private int country;// 国籍
        private int memberLimit;// 成员人数上限
        private int memberAmout;// 成员人数
        private String broadContent;// 广播内容
        private String leader;// 军团长名字
        private int foundTime;// 建立时间
        private String creator;//创建者

        public int getLegionId() {
            return legionId;
        }

        public void setLegionId(int legionId) {
            this.legionId = legionId;
        }

        public String getLegionBanner() {
            return legionBanner;
        }

        public void setLegionBanner(String legionBanner) {
            this.legionBanner = legionBanner;
        }

        public int getEmblemLv() {
            return emblemLv;
        }

        public void setEmblemLv(int emblemLv) {
            this.emblemLv = emblemLv;
        }

        public int getLegionLv() {
            return legionLv;
        }

        public void setLegionLv(int legionLv) {
            this.legionLv = legionLv;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        public int getCountry() {
            return country;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public int getMemberAmout() {
            return memberAmout;
        }

        public void setMemberAmout(int memberAmout) {
            this.memberAmout = memberAmout;
        }

        public int getMemberLimit() {
            return memberLimit;
        }

        public void setMemberLimit(int memberLimit) {
            this.memberLimit = memberLimit;
        }

        public String getBroadContent() {
            return broadContent;
        }

        public void setBroadContent(String broadContent) {
            this.broadContent = broadContent;
        }

        public String getLeader() {
            return leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public int getFoundTime() {
            return foundTime;
        }

        public void setFoundTime(int foundTime) {
            this.foundTime = foundTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        /**
         * parse maps EMBLEM to emblemLv, LEVEL to legionLv and CONTENT to broadContent; foundTime
         * is an int. A null element returns null.
         */
        public static LegionInfo parse(ElementHelper data) {
            LegionInfo result = null;
            if (data != null) {
                result = new LegionInfo();
                result.legionId = data.getChildInteger("LEGION_ID");
                result.emblemLv = data.getChildInteger("EMBLEM");
                result.legionLv = data.getChildInteger("LEVEL");
                result.legionBanner = data.getChildText("BANNER");
                result.legionName = data.getChildText("NAME");
                result.country = data.getChildInteger("COUNTRY");
                result.memberLimit = data.getChildInteger("MEMBER_LIMIT");
                result.memberAmout = data.getChildInteger("MEMBER_AMOUNT");
                result.broadContent = data.getChildText("CONTENT");
                result.leader = data.getChildText("LEGION_LEADER");
                result.creator = data.getChildText("CREATOR");
                result.foundTime = data.getChildInteger("FOUND_TIME");
            }
            return result;
        }

        /**
         * parses has no null check on its argument, so callers must pass a non-null element whose
         * LEGION lookup yields a list; each child becomes one entry in order.
         */
        public static ArrayList<LegionInfo> parses(ElementHelper data) {
            ArrayList<LegionInfo> result = new ArrayList<LegionInfo>();
            ArrayList<ElementHelper> eles = data.getChildren("LEGION");
            for (ElementHelper e : eles) {
                result.add(LegionInfo.parse(e));
            }
            return result;
        }
    }

    /**
     * Legion identity with a first flag and a rank, built only from packed text; legionName starts
     * as "" for objects made with new.
     */
    public static class LegionInformation {

        private int legionID;
        private boolean isFirst;
        private int legionRank;
        private String legionName = "";

        public int getLegionID() {
            return legionID;
        }

        public void setLegionID(int legionID) {
            this.legionID = legionID;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public int getLegionRank() {
            return legionRank;
        }

        public void setLegionRank(int legionRank) {
            this.legionRank = legionRank;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        /**
         * parseWithStr reads legionID|isFirst|legionRank|legionName and needs at least four
         * fields, because indices 0 to 3 are read without a length check. Example: "12|true|3|abc"
         * gives legionID 12, isFirst true, legionRank 3, legionName "abc".
         */
        public static LegionInformation parseWithStr(String str) {
            if (str == null) {
                return null;
            }

            LegionInformation legionInformation = new LegionInformation();

            String[] infor = str.split("\\|");

            legionInformation.legionID = Integer.parseInt(infor[0]);

            legionInformation.isFirst = Boolean.parseBoolean(infor[1]);

            legionInformation.legionRank = Integer.parseInt(infor[2]);

            legionInformation.legionName = infor[3];

            return legionInformation;
        }
    }

    /**
     * Member entry for a legion roster; all fields are set together by parse.
     */
    public static class LegionMemberInfo {
        private int roleId;// 角色的内部Id
        private String roleName;// 角色名称
        private int roleJob;// 角色职业;
        private int shape;// 角色的形象编号
        private int roleLv;// 角色等级
        private int officeLv;// 官衔等级
        private int regionId;// 区域id
        private int sectionId;// 部族编号
        private int sectionPos;// 部族内位置编号
        private int legionCon;// 军团贡献值
        private int legionRank;// 在军团的排名

        private String content;// 个人语录

        private String legionName;//军团名字

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getRoleJob() {
            return roleJob;
        }

        public void setRoleJob(int roleJob) {
            this.roleJob = roleJob;
        }

        public int getShape() {
            return shape;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        public int getRoleLv() {
            return roleLv;
        }

        public void setRoleLv(int roleLv) {
            this.roleLv = roleLv;
        }

        public int getOfficeLv() {
            return officeLv;
        }

        public void setOfficeLv(int officeLv) {
            this.officeLv = officeLv;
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

        public int getLegionCon() {
            return legionCon;
        }

        public void setLegionCon(int legionCon) {
            this.legionCon = legionCon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        public int getLegionRank() {
            return legionRank;
        }

        public void setLegionRank(int legionRank) {
            this.legionRank = legionRank;
        }

        /**
         * parse reads thirteen values from children; JOB maps to roleJob, LEVEL to roleLv and
         * LEGION_CON_RANK to legionRank. A null element returns null.
         */
        public static LegionMemberInfo parse(ElementHelper data) {
            LegionMemberInfo result = null;
            if (data != null) {
                result = new LegionMemberInfo();

                result.roleId = data.getChildInteger("ROLE_ID");
                result.roleJob = data.getChildInteger("JOB");
                result.roleName = data.getChildText("NAME");
                result.shape = data.getChildInteger("SHAPE");
                result.roleLv = data.getChildInteger("LEVEL");
                result.officeLv = data.getChildInteger("OFFICE_LEVEL");
                result.regionId = data.getChildInteger("REGION_ID");
                // sectionId is read from SECION_ID as spelled, while sectionPos uses SECTION_POS,
                // so the two keys must be kept as they are.
                result.sectionId = data.getChildInteger("SECION_ID");
                result.sectionPos = data.getChildInteger("SECTION_POS");
                result.legionCon = data.getChildInteger("LEGION_CON");
                result.content = data.getChildText("CONTENT");
                result.legionName = data.getChildText("LEGION_NAME");
                result.legionRank = data.getChildInteger("LEGION_CON_RANK");
            }
            return result;
        }

        /**
         * parses returns null for a null element and otherwise a list with one entry per MEMBER
         * child.
         */
        public static ArrayList<LegionMemberInfo> parses(ElementHelper data) {
            ArrayList<LegionMemberInfo> result = null;
            if (data != null) {
                result = new ArrayList<LegionMemberInfo>();
                ArrayList<ElementHelper> eles = data.getChildren("MEMBER");
                for (ElementHelper e : eles) {
                    result.add(LegionMemberInfo.parse(e));
                }
            }
            return result;
        }
    }

    /**
     * Legion technology with id, level, experience and the next-level threshold.
     */
    public static class LegionTech {
        private int techId;// 科技的编号
        private int techLv;// 科技等级
        private int experience;// 当前经验值
        private int nextEx;// 下级经验的值
        private boolean isDefault;// 是否时默认

        public int getTechId() {
            return techId;
        }

        public void setTechId(int techId) {
            this.techId = techId;
        }

        public int getTechLv() {
            return techLv;
        }

        public void setTechLv(int techLv) {
            this.techLv = techLv;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getNextEx() {
            return nextEx;
        }

        public void setNextEx(int nextEx) {
            this.nextEx = nextEx;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * parse reads TECH_ID, LEVEL, EXPERIENCE, NEXT_EXP and DEFAULT; a null element returns
         * null. ContributeSilver passes one LEGION_TECH element here.
         */
        public static LegionTech parse(ElementHelper data) {
            LegionTech result = null;
            if (data != null) {
                result = new LegionTech();

                result.techId = data.getChildInteger("TECH_ID");
                result.techLv = data.getChildInteger("LEVEL");
                result.experience = data.getChildInteger("EXPERIENCE");
                result.nextEx = data.getChildInteger("NEXT_EXP");
                result.isDefault = data.getChildBoolean("DEFAULT");
            }
            return result;
        }

        /**
         * parses reads the LEGION_TECH children of a list wrapper, which MainTechInfo passes in as
         * LEGION_TECH_LIST. Null input or a null lookup returns null.
         */
        public static ArrayList<LegionTech> parses(ElementHelper data) {

            if (data == null) {
                return null;
            }

            ArrayList<LegionTech> result = new ArrayList<LegionTech>();
            ArrayList<ElementHelper> eles = data.getChildren("LEGION_TECH");

            if (eles != null) {
                for (ElementHelper e : eles) {
                    result.add(LegionTech.parse(e));
                }

                return result;
            }

            return null;
        }
    }

    /**
     * Levy counters and the values that feed a levy, read in one pass from same-named children.
     */
    public static class LevyCDInfo {

        /**
         * 金币征收次数
         */
        private int levyTimesGold;

        /**
         * 今日征收次数
         */
        private int levyTimes;

        /**
         * 征收冷却时间
         */
        private long levyCD;

        /**
         * 领土声望
         */
        private int regionProsperity;

        /**
         * 占领的住宅数
         */
        private int houseSum;

        /**
         * 主城等级
         */
        private int cityLevel;

        /**
         * 皇室等级
         */
        private int royal;

        /**
         * 发展的银币数
         */
        private int levySilver;

        /**
         * 声望增长百分比
         */
        private int prosperityPer;

        /**
         * 户部官员等级
         */
        private int accountantLevel;

        /**
         * 户部铜钱局等级
         */
        private int mintLevel;

        /**
         * 祭祖祈福
         */
        private int legionLevyLevel;

        public int getLevyTimesGold() {
            return levyTimesGold;
        }

        public void setLevyTimesGold(int levyTimesGold) {
            this.levyTimesGold = levyTimesGold;
        }

        public int getLevyTimes() {
            return levyTimes;
        }

        public void setLevyTimes(int levyTimes) {
            this.levyTimes = levyTimes;
        }

        public long getLevyCD() {
            return levyCD;
        }

        public void setLevyCD(long levyCD) {
            this.levyCD = levyCD;
        }

        public int getRegionProsperity() {
            return regionProsperity;
        }

        public void setRegionProsperity(int regionProsperity) {
            this.regionProsperity = regionProsperity;
        }

        public int getHouseSum() {
            return houseSum;
        }

        public void setHouseSum(int houseSum) {
            this.houseSum = houseSum;
        }

        public int getCityLevel() {
            return cityLevel;
        }

        public void setCityLevel(int cityLevel) {
            this.cityLevel = cityLevel;
        }

        public int getRoyal() {
            return royal;
        }

        public void setRoyal(int royal) {
            this.royal = royal;
        }

        public int getLevySilver() {
            return levySilver;
        }

        public void setLevySilver(int levySilver) {
            this.levySilver = levySilver;
        }

        public int getProsperityPer() {
            return prosperityPer;
        }

        public void setProsperityPer(int prosperityPer) {
            this.prosperityPer = prosperityPer;
        }

        public int getAccountantLevel() {
            return accountantLevel;
        }

        public void setAccountantLevel(int accountantLevel) {
            this.accountantLevel = accountantLevel;
        }

        public int getMintLevel() {
            return mintLevel;
        }

        public void setMintLevel(int mintLevel) {
            this.mintLevel = mintLevel;
        }

        public int getLegionLevyLevel() {
            return legionLevyLevel;
        }

        public void setLegionLevyLevel(int legionLevyLevel) {
            this.legionLevyLevel = legionLevyLevel;
        }

        /**
         * Each field maps one-to-one from an upper-case child of the same name; levyCD is the only
         * long. A null element returns null.
         */
        public static LevyCDInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            LevyCDInfo ret = new LevyCDInfo();

            ret.levyTimesGold = data.getChildInteger("LEVY_TIMES_GOLD");

            ret.levyTimes = data.getChildInteger("LEVY_TIMES");

            ret.levyCD = data.getChildLong("LEVY_CD");

            ret.regionProsperity = data.getChildInteger("REGION_PROSPERITY");

            ret.houseSum = data.getChildInteger("HOUSE_SUM");

            ret.cityLevel = data.getChildInteger("CITY_LEVEL");

            ret.royal = data.getChildInteger("ROYAL");

            ret.levySilver = data.getChildInteger("LEVY_SILVER");

            ret.prosperityPer = data.getChildInteger("PROSPERITY_PER");

            ret.accountantLevel = data.getChildInteger("ACCOUNTANT_LEVEL");

            ret.mintLevel = data.getChildInteger("MINT_LEVEL");

            ret.legionLevyLevel = data.getChildInteger("LEGION_LEVY_LEVEL");

            return ret;
        }
    }

    /**
     * Map position as region, section and slot within the section.
     */
    public static class LocationInfo {

        private int regionID;
        private int sectionID;
        private int sectionPos;

        public int getRegionID() {
            return regionID;
        }

        public void setRegionID(int regionID) {
            this.regionID = regionID;
        }

        public int getSectionID() {
            return sectionID;
        }

        public void setSectionID(int sectionID) {
            this.sectionID = sectionID;
        }

        public int getSectionPos() {
            return sectionPos;
        }

        public void setSectionPos(int sectionPos) {
            this.sectionPos = sectionPos;
        }

        /**
         * parse reads REGION_ID, SECTION_ID and SECTION_POS; a null element returns null.
         */
        public static LocationInfo parse(ElementHelper element) {
            if (element == null) {
                return null;
            }
            LocationInfo location = new LocationInfo();
            location.setRegionID(element.getChildInteger("REGION_ID"));
            location.setSectionID(element.getChildInteger("SECTION_ID"));
            location.setSectionPos(element.getChildInteger("SECTION_POS"));
            return location;
        }

        /**
         * parseWithStr reads regionID|sectionID|sectionPos and needs at least three fields.
         * Example: "2|5|17" gives region 2, section 5, position 17.
         */
        public static LocationInfo parseWithStr(String str) {

            if (str == null) {
                return null;
            }

            LocationInfo info = new LocationInfo();

            String[] allStrs = str.split("\\|");

            info.regionID = Integer.parseInt(allStrs[0]);
            info.sectionID = Integer.parseInt(allStrs[1]);
            info.sectionPos = Integer.parseInt(allStrs[2]);

			return info;
        }
    }

    /**
     * Mail body split into a type and a list of content parts.
     */
    public static class MailContentInfo {

        private int type;// 类型

        private ArrayList<String> contents;// 邮件内容

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<String> getContents() {
            return contents;
        }

        public void setContents(ArrayList<String> contents) {
            this.contents = contents;
        }

        /**
         * parse splits the body on '#'; the number of segments decides the layout. A null body
         * returns null.
         */
        public static MailContentInfo parse(String data) {
            MailContentInfo info = null;
            if (data != null) {
                info = new MailContentInfo();

                String[] contents = data.split("#");
                // split drops trailing empty segments, so a body made only of '#', such as "##",
                // gives zero segments and the method returns null.
                if (contents == null || contents.length == 0) {
                    info = null;
                }
                else if (contents.length != 1) {
                    // With two or more segments the first must be an integer type and the rest
                    // become contents in order. Example: "3#a#b" gives type 3 and ["a","b"]; a
                    // body starting with '#' has an empty first segment, and Integer.parseInt
                    // throws on it.
                    info.type = Integer.parseInt(contents[0]);
                    ArrayList<String> temp = new ArrayList<String>();
                    for (int i = 1; i < contents.length; i++) {
                        temp.add(contents[i]);
                    }
                    info.contents = temp;
                }
                else {
                    // With one segment (no '#', or only trailing ones) the type is fixed at 2 and
                    // the whole text is the single content. Example: "hello" gives type 2 and
                    // ["hello"]; an empty body also lands here, with [""].
                    info.type = 2;
                    ArrayList<String> temp = new ArrayList<String>();
                    temp.add(contents[0]);
                    info.contents = temp;
                }

            }
            return info;
        }
    }

    /**
     * Mail header fields plus the parsed body.
     */
    public static class MailItemInfo {

        private int mailFlg;// 是否系统
        private int mailId;// 邮件id
        private int mailRoleId;// 邮件角色id
        private String mailSendName;// 邮件发送者名字
        private String mailTitle;// 邮件标题
        private int mailTime;// 邮件时间
        private boolean mailIfopenFlg;// 邮件是否打开了
        private MailContentInfo mailContent;// 邮件内容

        public int getMailFlg() {
            return mailFlg;
        }

        public void setMailFlg(int mailFlg) {
            this.mailFlg = mailFlg;
        }

        public int getMailId() {
            return mailId;
        }

        public void setMailId(int mailId) {
            this.mailId = mailId;
        }

        public int getMailRoleId() {
            return mailRoleId;
        }

        public void setMailRoleId(int mailRoleId) {
            this.mailRoleId = mailRoleId;
        }

        public String getMailSendName() {
            return mailSendName;
        }

        public void setMailSendName(String mailSendName) {
            this.mailSendName = mailSendName;
        }

        public String getMailTitle() {
            return mailTitle;
        }

        public void setMailTitle(String mailTitle) {
            this.mailTitle = mailTitle;
        }

        public boolean isMailIfopenFlg() {
            return mailIfopenFlg;
        }

        public void setMailIfopenFlg(boolean mailIfopenFlg) {
            this.mailIfopenFlg = mailIfopenFlg;
        }

        public int getMailTime() {
            return mailTime;
        }

        public void setMailTime(int mailTime) {
            this.mailTime = mailTime;
        }

        public MailContentInfo getMailContent() {
            return mailContent;
        }

        public void setMailContent(MailContentInfo mailContent) {
            this.mailContent = mailContent;
        }

        /**
         * parse reads id, role id, time, opened flag, system flag, sender and title from children;
         * a null element returns null.
         */
        public static MailItemInfo parse(ElementHelper data) {
            MailItemInfo info = null;
            if (data != null) {
                info = new MailItemInfo();

                info.mailId = data.getChildInteger("MAIL_ID");
                info.mailRoleId = data.getChildInteger("MAIL_ROLE_ID");
                info.mailTime = data.getChildInteger("MAIL_TIME");
                info.mailIfopenFlg = data.getChildBoolean("MAIL_IFOPEN_FLG");
                info.mailFlg = data.getChildInteger("MAIL_FLG");
                info.mailSendName = data.getChildText("MAIL_SEND_NAME");
                info.mailTitle = data.getChildText("MAIL_TITLE");

                // The body text goes through MailContentInfo.parse, so a null body leaves
                // mailContent null, and so does a body made only of '#'.
                String mailContent = data.getChildText("MAIL_CONTENT");
                info.mailContent = MailContentInfo.parse(mailContent);
            }
            return info;
        }

        /**
         * parses walks MAIL_ITEM children in order; null input or a null lookup returns null.
         */
        public static ArrayList<MailItemInfo> parses(ElementHelper data) {
            ArrayList<MailItemInfo> result = null;
            if (data != null) {
                List<ElementHelper> eles = data.getChildren("MAIL_ITEM");
                if (eles != null) {
                    result = new ArrayList<MailItemInfo>();
                    Iterator<ElementHelper> iterator = eles.iterator();
                    while (iterator.hasNext()) {
                        MailItemInfo info = MailItemInfo.parse(iterator.next());
                        result.add(info);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Main task list holding only the task items.
     */
    public static class MainTaskInfo {

        private ArrayList<TaskItem> taskItems;

        public ArrayList<TaskItem> getTaskItems() {
            return taskItems;
        }

        public void setTaskItems(ArrayList<TaskItem> taskItems) {
            this.taskItems = taskItems;
        }

        /**
         * parse reads TASK_ITEM children of the given element through TaskItem.parses; a null
         * element returns null.
         */
        public static MainTaskInfo parse(ElementHelper data) {

            MainTaskInfo info = null;

            if (data != null) {

                info = new MainTaskInfo();

                info.taskItems = TaskItem.parses(data);
            }

            return info;

        }
    }

    /**
     * Donated silver plus the legion tech list.
     */
    public static class MainTechInfo {

        private int donateSilver;

        private ArrayList<LegionTech> techList;

        public int getDonateSilver() {
            return donateSilver;
        }

        public void setDonateSilver(int donateSilver) {
            this.donateSilver = donateSilver;
        }

        public ArrayList<LegionTech> getTechList() {
            return techList;
        }

        public void setTechList(ArrayList<LegionTech> techList) {
            this.techList = techList;
        }

        /**
         * donateSilver comes from DONATE_SILVER and the list from the LEGION_TECH_LIST wrapper,
         * which stays null if that lookup is null. A null element returns null.
         */
        public static MainTechInfo parse(ElementHelper data) {

            MainTechInfo info = null;

            if (data != null) {

                info = new MainTechInfo();
                info.donateSilver = data.getChildInteger("DONATE_SILVER");

                ElementHelper listE = data
                        .getChildElementHelper("LEGION_TECH_LIST");

                info.techList = LegionTech.parses(listE);
            }

            return info;

        }

    }

    /**
     * Mall entry with an item id and an amount.
     */
    public static class MallItem {

        private int itemId;
        private int itemAmount;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemAmount() {
            return itemAmount;
        }

        public void setItemAmount(int itemAmount) {
            this.itemAmount = itemAmount;
        }

        /**
         * parse is private, so outside code builds MallItem lists only through parses.
         */
        private static MallItem parse(ElementHelper data) {

            MallItem item = null;

            if (data != null) {
                item = new MallItem();
                item.setItemId(data.getChildInteger("ITEM_ID"));
                item.setItemAmount(data.getChildInteger("ITEM_AMOUNT"));
            }

            return item;
        }

        /**
         * parses walks ITEM children in order; null input or a null lookup returns null.
         */
        public static ArrayList<MallItem> parses(ElementHelper data) {
            ArrayList<MallItem> result = null;
            if (data != null) {
                List<ElementHelper> eles = data.getChildren("ITEM");
                if (eles != null) {
                    result = new ArrayList<MallItem>();
                    Iterator<ElementHelper> iterator = eles.iterator();
                    while (iterator.hasNext()) {
                        MallItem item = parse(iterator.next());
                        result.add(item);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Migration flag and cooldown from MIGRATE and MIGRATE_CD.
     */
    public static class MigrateInfo {

        private boolean migrate;

        private long migrateCD;

        public boolean isMigrate() {
            return migrate;
        }

        public void setMigrate(boolean migrate) {
            this.migrate = migrate;
        }

        public long getMigrateCD() {
            return migrateCD;
        }

        public void setMigrateCD(long migrateCD) {
            this.migrateCD = migrateCD;
        }

        /**
         * parse reads both values from direct children; a null element returns null.
         */
        public static MigrateInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            MigrateInfo info = new MigrateInfo();

            info.migrate = data.getChildBoolean("MIGRATE");

            info.migrateCD = data.getChildLong("MIGRATE_CD");

            return info;
        }

    }

    /**
     * Office state: prestige, level, a received flag and a donation cooldown.
     */
    public static class OfficeInfo {

        private int presitge;

        private int officeLevel;

        private boolean received;

        private long donateContributionCD;

        public int getPresitge() {
            return presitge;
        }

        public void setPresitge(int presitge) {
            this.presitge = presitge;
        }

        public int getOfficeLevel() {
            return officeLevel;
        }

        public void setOfficeLevel(int officeLevel) {
            this.officeLevel = officeLevel;
        }

        public boolean isReceived() {
            return received;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }

        public long getDonateContributionCD() {
            return donateContributionCD;
        }

        public void setDonateContributionCD(long donateContributionCD) {
            this.donateContributionCD = donateContributionCD;
        }

        /**
         * The prestige key is spelled PRESITGE and is read as such; a null element returns null.
         */
        public static OfficeInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            OfficeInfo info = new OfficeInfo();

            info.presitge = data.getChildInteger("PRESITGE");

            info.officeLevel = data.getChildInteger("OFFICE_LEVEL");

            info.received = data.getChildBoolean("RECEIVED");

            info.donateContributionCD = data.getChildLong("DONATE_CONTRIBUTION_CD");

            return info;
        }
    }



	/**
	 * Player role as seen on the map, parsed from either of two element layouts.
	 */
	public static class PlayerRoleInfo {
		private int roleId;
		private String roleName;
		private int roleShape;
		private int country;
		private int sectionPos;
		private boolean attack;
		private boolean conquer;
		private boolean caravan;
		private int level;
		private long protectCD;
		private int threatLevel;
		private String content;
		private String roleBanner;// ROLE_BANNER
		private String lordName;// LORD_NAME
		private int lordId;// LORD_ID
		/**
		 * vassalList stays null unless a VASSAL_LIST is present and its VASSAL_NAME lookup is
		 * non-null.
		 */
		private ArrayList<String> vassalList;

		public int getRoleId() {
			return roleId;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public int getRoleShape() {
			return roleShape;
		}

		public void setRoleShape(int roleShape) {
			this.roleShape = roleShape;
		}

		public String getRoleBanner() {
			return roleBanner;
		}

		public void setRoleBanner(String roleBanner) {
			this.roleBanner = roleBanner;
		}

		public int getCountry() {
			return country;
		}

		public void setCountry(int country) {
			this.country = country;
		}

		public boolean isAttack() {
			return attack;
		}

		public void setAttack(boolean attack) {
			this.attack = attack;
		}

		public boolean isConquer() {
			return conquer;
		}

		public void setConquer(boolean conquer) {
			this.conquer = conquer;
		}

		public boolean isCaravan() {
			return caravan;
		}

		public void setCaravan(boolean caravan) {
			this.caravan = caravan;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public long getProtectCD() {
			return protectCD;
		}

		public void setProtectCD(long protectCD) {
			this.protectCD = protectCD;
		}

		public int getThreatLevel() {
			return threatLevel;
		}

		public void setThreatLevel(int threatLevel) {
			this.threatLevel = threatLevel;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getSectionPos() {
			return sectionPos;
		}

		public void setSectionPos(int sectionPos) {
			this.sectionPos = sectionPos;
		}


		public String getLordName() {
			return lordName;
		}

		public void setLordName(String lordName) {
			this.lordName = lordName;
		}

		public int getLordId() {
			return lordId;
		}

		public void setLordId(int lordId) {
			this.lordId = lordId;
		}

		public ArrayList<String> getVassalList() {
			return vassalList;
		}

		public void setVassalList(ArrayList<String> list) {
			this.vassalList = list;
		}

		/**
		 * parse accepts two element layouts by trying a primary key and then an alternate one for
		 * name, shape and banner. A null element returns null.
		 */
		public static BaseModel.PlayerRoleInfo parse(ElementHelper data) {
			BaseModel.PlayerRoleInfo info = null;

			if (data != null) {
				info = new BaseModel.PlayerRoleInfo();
				info.roleId = data.getChildInteger("ROLE_ID");
				info.roleName = data.getChildText("ROLE_NAME");
				// Falls back to NAME only when ROLE_NAME text is null.
				if (info.roleName == null) {
					info.roleName = data.getChildText("NAME");
				}
				info.roleShape = data.getChildInteger("ROLE_SHAPE");
				// The shape fallback triggers on the value 0, not on absence, so a ROLE_SHAPE of 0
				// also leads to reading SHAPE.
				if (info.roleShape == 0) {
					info.roleShape = data.getChildInteger("SHAPE");
				}
				info.roleBanner = data.getChildText("ROLE_BANNER");
				if (info.roleBanner == null) {
					info.roleBanner = data.getChildText("BANNER");
				}
				info.sectionPos = data.getChildInteger("SECTION_POS");
				info.country = data.getChildInteger("COUNTRY");
				info.attack = data.getChildBoolean("ATTACK");
				info.conquer = data.getChildBoolean("CONQUER");
				info.caravan = data.getChildBoolean("CARAVAN");
				info.content = data.getChildText("CONTENT");
				info.level = data.getChildInteger("ROLE_LEVEL");
				info.protectCD = data.getChildLong("PROTECT_CD");
				info.threatLevel = data.getChildInteger("THREAT_LEVEL");
				info.lordName = data.getChildText("LORD_NAME");
				info.lordId = data.getChildInteger("LORD_ID");

				// Each VASSAL_NAME child contributes its text, in order, so the list holds plain
				// names rather than parsed records.
				ElementHelper vassalInfo = data.getChildElementHelper("VASSAL_LIST");
				if (vassalInfo != null) {

					List<ElementHelper> vassalsInfo = vassalInfo.getChildren("VASSAL_NAME");
					if (vassalsInfo != null) {

						ArrayList<String> vassals = new ArrayList<String>();
						for (Iterator<ElementHelper> iter = vassalsInfo.iterator();iter.hasNext();) {
							ElementHelper name = iter.next();
							String value = name.getText();
							vassals.add(value);
						}

						info.vassalList = vassals;

					}
				}
			}

			return info;

		}

		/**
		 * parses walks ROLE children in order; null input or a null lookup returns null.
		 */
		public static ArrayList<PlayerRoleInfo> parses(ElementHelper roleInfos) {
			ArrayList<PlayerRoleInfo> infos = null;

			if (roleInfos != null) {

				List<ElementHelper> roles = roleInfos.getChildren("ROLE");
				if (roles != null) {

					infos = new ArrayList<PlayerRoleInfo>();

					for (Iterator<ElementHelper> iter = roles.iterator(); iter.hasNext();) {
						ElementHelper elementHelper = iter.next();
						BaseModel.PlayerRoleInfo info = PlayerRoleInfo.parse(elementHelper);
						infos.add(info);

					}
				}
			}

			return infos;
		}
	}

	/**
	 * Owner of a resource: role id, owner id, name, banner, level and an ownership cooldown.
	 */
	public static class OwnerInfo {
		private int roleId;
		private int ownerId;
		private String name;
		private String banner;
		private int level;
		private long ownCD;
		public int getRoleId() {
			return roleId;
		}
		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}
		public int getOwnerId() {
			return ownerId;
		}
		public void setOwnerId(int ownerId) {
			this.ownerId = ownerId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getBanner() {
			return banner;
		}
		public void setBanner(String banner) {
			this.banner = banner;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public long getOwnCD() {
			return ownCD;
		}
		public void setOwnCD(long ownCD) {
			this.ownCD = ownCD;
		}

		/**
		 * parse reads the six values from direct children; a null element returns null.
		 */
		public static BaseModel.OwnerInfo parse(ElementHelper data) {
			BaseModel.OwnerInfo info = null;

			if (data != null) {
				info = new BaseModel.OwnerInfo();
				info.roleId = data.getChildInteger("ROLE_ID");
				info.ownerId = data.getChildInteger("OWNER_ID");
				info.name = data.getChildText("NAME");
				info.banner = data.getChildText("BANNER");
				info.level = data.getChildInteger("LEVEL");
				info.ownCD = data.getChildLong("OWN_CD");
			}

			return info;
		}
	}

	/**
	 * Region summary with country, open flag, prosperity, a per value, price and section count.
	 */
	public static class RegionInfo {

		// <REGION>
		private int regionId;
		private int countryNumber;
		private boolean open;
		private int prosperity;
		private int per;
		private int price;
		private int sectionCount;

		public int getRegionId() {
			return regionId;
		}
		public void setRegionId(int regionId) {
			this.regionId = regionId;
		}
		public int getCountryNumber() {
			return countryNumber;
		}
		public void setCountryNumber(int countryNumber) {
			this.countryNumber = countryNumber;
		}
		public boolean isOpen() {
			return open;
		}
		public void setOpen(boolean open) {
			this.open = open;
		}
		public int getProsperity() {
			return prosperity;
		}
		public void setProsperity(int prosperity) {
			this.prosperity = prosperity;
		}

		public int getPer() {
			return per;
		}
		public void setPer(int per) {
			this.per = per;
		}
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}

		public int getSectionCount() {
			return sectionCount;
		}
		public void setSectionCount(int sectionCount) {
			this.sectionCount = sectionCount;
		}

		/**
		 * parse reads COUNTRY into countryNumber and the rest from same-named children; a null
		 * element returns null.
		 */
		public static BaseModel.RegionInfo parse(ElementHelper data) {
			BaseModel.RegionInfo info = null;

			if (data != null) {
				info = new BaseModel.RegionInfo();
				info.regionId = data.getChildInteger("REGION_ID");
				info.countryNumber = data.getChildInteger("COUNTRY");
				info.prosperity = data.getChildInteger("PROSPERITY");
				info.per = data.getChildInteger("PER");
				info.price = data.getChildInteger("PRICE");
				info.sectionCount = data.getChildInteger("SECTION_COUNT");
				info.open = data.getChildBoolean("OPEN");
			}

			return info;
		}

		/**
		 * parses walks REGION children in order; null input or a null lookup returns null.
		 */
		public static ArrayList<BaseModel.RegionInfo> parses(ElementHelper elementHelper) {

			ArrayList<BaseModel.RegionInfo> regions = null;
			if (elementHelper != null) {
				List<ElementHelper> regionList = elementHelper.getChildren("REGION");
				if (regionList != null) {
					regions = new ArrayList<BaseModel.RegionInfo>();

					for (Iterator<ElementHelper> iter = regionList.iterator();iter.hasNext();) {
						ElementHelper element = iter.next();
						regions.add(parse(element));
					}
				}
			}

			return regions;
		}
	}

	/**
	 * Command counts and gold from BUY_COMMAND, COMMAND and GOLD.
	 */
	public static class OrderInfo {

		private int buyCommand;
		private int command;
		private int gold;

		public int getBuyCommand() {
			return buyCommand;
		}

		public void setBuyCommand(int buyCommand) {
			this.buyCommand = buyCommand;
		}

		public int getCommand() {
			return command;
		}

		public void setCommand(int command) {
			this.command = command;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		/**
		 * parse reads the three values from direct children; a null element returns null.
		 */
		public static OrderInfo parse(ElementHelper data) {
			OrderInfo info = null;

			if (data != null) {
				info = new OrderInfo();
				info.buyCommand = data.getChildInteger("BUY_COMMAND");
				info.command = data.getChildInteger("COMMAND");
				info.gold = data.getChildInteger("GOLD");

			}

			return info;
		}

	}

	/**
	 * Region battle entry whose text fields are display-ready: names resolved, countries named and
	 * time reformatted. All fields start as "".
	 */
	public static class RegionBattleInfo {

		// <REGIONBATTLE>
		private String attackRegionName = "";
		private String defenceRegionName = "";
		private String attackCountryName = "";
		private String defenceCountryName = "";
		private String regionBattleTime = "";
		private String leftTime = "";



		public String getAttackRegionName() {
			return attackRegionName;
		}

		public void setAttackRegionName(String attackRegionName) {
			this.attackRegionName = attackRegionName;
		}

		public String getDefenceRegionName() {
			return defenceRegionName;
		}

		public void setDefenceRegionName(String defenceRegionName) {
			this.defenceRegionName = defenceRegionName;
		}

		public String getAttackCountryName() {
			return attackCountryName;
		}

		public void setAttackCountryName(String attackCountryName) {
			this.attackCountryName = attackCountryName;
		}

		public String getDefenceCountryName() {
			return defenceCountryName;
		}

		public void setDefenceCountryName(String defenceCountryName) {
			this.defenceCountryName = defenceCountryName;
		}

		public String getRegionBattleTime() {
			return regionBattleTime;
		}

		public void setRegionBattleTime(String regionBattleTime) {
			this.regionBattleTime = regionBattleTime;
		}

		public String getLeftTime() {
			return leftTime;
		}

		public void setLeftTime(String leftTime) {
			this.leftTime = leftTime;
		}

		/**
		 * parse returns the whole list, one entry per REGIONBATTLE child in order, and null only
		 * for a null element.
		 */
		public static ArrayList<RegionBattleInfo> parse(ElementHelper element) {

			if (element != null) {

				ArrayList<RegionBattleInfo> regionList = new ArrayList<RegionBattleInfo>();

				ArrayList<ElementHelper> list = element.getChildren("REGIONBATTLE" );

				for (int i = 0; i < list.size(); i++) {

					RegionBattleInfo info = new RegionBattleInfo();

					int attackId = list.get(i).getChildInteger("ATTACK_REGION");
					// The record returned by DBManager.regionById is dereferenced directly, so
					// every ATTACK_REGION and DFENCER_REGION id must be known there.
					DBModels.Region aRegion = DBManager.regionById(attackId);
					info.setAttackRegionName(aRegion.name);

					int defendId = list.get(i).getChildInteger("DFENCER_REGION");
					DBModels.Region dRegion = DBManager.regionById(defendId);
					info.setDefenceRegionName(dRegion.name);

					int attackCountryId = list.get(i).getChildInteger("ATTACK_COUNTRY");
					// Only ids 1 to 3 set a country name; any other id keeps the "" default.
					if (attackCountryId == 1) {
						info.setAttackCountryName("蒙古");
					}
					else if (attackCountryId == 2)
					{
						info.setAttackCountryName("罗马");
					}
					else if (attackCountryId == 3)
					{
						info.setAttackCountryName("埃及");
					}

					// The defending country id is read from DFENCE_COUNTRY, spelled as such, and
					// mapped the same way as the attacker's.
					int defendCountryId = list.get(i).getChildInteger("DFENCE_COUNTRY");
					if (defendCountryId == 1) {
						info.setDefenceCountryName("蒙古");
					}
					else if (defendCountryId == 2)
					{
						info.setDefenceCountryName("罗马");
					}
					else if (defendCountryId == 3)
					{
						info.setDefenceCountryName("埃及");
					}



					// REGIONBATTLE_TIME is reformatted like farm battle times, while LEFT_TIME is
					// kept as raw text.
					String time = list.get(i).getChildText("REGIONBATTLE_TIME");
					info.setRegionBattleTime(battleTimeParse(time));
					info.setLeftTime(list.get(i).getChildText("LEFT_TIME"));
					regionList.add(info);

				}


				return regionList;
			}

			return null;
		}
		/**
		 * Private copy of FarmBattleInfo.battleTimeParse with the same layout rules; its constants
		 * 49 to 52 equal 0x31 to 0x34, so both produce identical output for the same input.
		 */
		private static String battleTimeParse(String time) {

			StringBuilder timeOut = new StringBuilder();
			String[] timeArray = time.trim().split(" ");
			timeOut.append(timeArray[0].substring(0, timeArray[0].length() - 1) + "年 ");
			int nSeason = timeArray[0].charAt(timeArray[0].length() - 1);
			if (nSeason == 49) {
				timeOut.append("春");
			}else if(nSeason==50)
			{
				timeOut.append("夏");
			}else if(nSeason==51)
			{
				timeOut.append("秋");
			}
			else if(nSeason==52)
			{
				timeOut.append("冬");
			}

			timeOut.append(" "+ timeArray[1]);
			return timeOut.toString();
		}

	}

	/**
	 * Resource slot with id, position, product, npc id and an optional owner.
	 */
	public static class ResourceInfo {

		private int resourceId;
		private int sectionPos;
		private int product;
		private int npcId;
		/**
		 * extraProduct is never set by parse and stays 0 unless its setter is called.
		 */
		private int extraProduct;
		private OwnerInfo owner;

		public int getResourceId() {
			return resourceId;
		}
		public void setResourceId(int resourceId) {
			this.resourceId = resourceId;
		}
		public int getSectionPos() {
			return sectionPos;
		}
		public void setSectionPos(int sectionPos) {
			this.sectionPos = sectionPos;
		}
		public int getProduct() {
			return product;
		}
		public void setProduct(int product) {
			this.product = product;
		}

		public int getNpcId() {
			return npcId;
		}
		public void setNpcId(int npcId) {
			this.npcId = npcId;
		}
		public int getExtraProduct() {
			return extraProduct;
		}
		public void setExtraProduct(int extraProduct) {
			this.extraProduct = extraProduct;
		}

		public OwnerInfo getOwner() {
			return owner;
		}
		public void setOwner(OwnerInfo owner) {
			this.owner = owner;
		}

		/**
		 * parses walks RESOURCE children in order; null input or a null lookup returns null.
		 */
		public static ArrayList<BaseModel.ResourceInfo> parses(ElementHelper data) {
			ArrayList<BaseModel.ResourceInfo> infos = null;

			if (data != null) {
				List<ElementHelper> resNode = data.getChildren("RESOURCE");
				if (resNode != null) {
					infos = new ArrayList<BaseModel.ResourceInfo>();

					for (Iterator<ElementHelper> iter = resNode.iterator();iter.hasNext();) {
						ElementHelper element = iter.next();
						BaseModel.ResourceInfo info = ResourceInfo.parse(element);
						infos.add(info);
					}
				}
			}

			return infos;
		}

		/**
		 * parse reads id, product, npc id and position, then the optional owner. A null element
		 * returns null.
		 */
		public static BaseModel.ResourceInfo parse(ElementHelper data) {

			BaseModel.ResourceInfo info = null;
			if (data != null) {
				info = new BaseModel.ResourceInfo();
				info.resourceId = data.getChildInteger("RESOURCE_ID");
				info.product = data.getChildInteger("PRODUCT");
				info.npcId = data.getChildInteger("NPC_ID");
				info.sectionPos = data.getChildInteger("SECTION_POS");

				// OWNER is optional; without it owner stays null.
				ElementHelper ownerInfo = data.getChildElementHelper("OWNER");
				if (ownerInfo != null) {
					info.owner = OwnerInfo.parse(ownerInfo);
				}
			}

			return info;
		}
	}

	/**
	 * The player's own role state, read either from named children or from a 21-field text.
	 */
	public static class RoleInfo {
		private int roleID;
		private int shape;
		private int country;
		private String name;
		private String banner;
		private int level;
		private int gold;
		private int contribution;
		private int totalCommand;
		private int freeCommand;
		private long commandCD;
		private int prestige;
		private int currentSilver;
		private int totalSilver;
		private int currentForage;
		private int totalForage;
		private int currentTroop;
		private int totalTroop;
		private int vipLevel;

		private int image;
		private int buyCommand;

		public int getRoleID() {
			return roleID;
		}

		public void setRoleID(int roleID) {
			this.roleID = roleID;
		}

		public int getShape() {
			return shape;
		}

		public void setShape(int shape) {
			this.shape = shape;
		}

		public int getCountry() {
			return country;
		}

		public void setCountry(int country) {
			this.country = country;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBanner() {
			return banner;
		}

		public void setBanner(String banner) {
			this.banner = banner;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}

		public int getContribution() {
			return contribution;
		}

		public void setContribution(int contribution) {
			this.contribution = contribution;
		}


		public int getTotalCommand() {
			return totalCommand;
		}

		public void setTotalCommand(int totalCommand) {
			this.totalCommand = totalCommand;
		}

		public int getFreeCommand() {
			return freeCommand;
		}

		public void setFreeCommand(int freeCommand) {
			this.freeCommand = freeCommand;
		}

		public long getCommandCD() {
			return commandCD;
		}

		public void setCommandCD(long commandCD) {
			this.commandCD = commandCD;
		}

		public int getPrestige() {
			return prestige;
		}

		public void setPrestige(int prestige) {
			this.prestige = prestige;
		}

		public int getCurrentSilver() {
			return currentSilver;
		}

		public void setCurrentSilver(int currentSilver) {
			this.currentSilver = currentSilver;
		}

		public int getTotalSilver() {
			return totalSilver;
		}

		public void setTotalSilver(int totalSilver) {
			this.totalSilver = totalSilver;
		}

		public int getCurrentForage() {
			return currentForage;
		}

		public void setCurrentForage(int currentForage) {
			this.currentForage = currentForage;
		}

		public int getTotalForage() {
			return totalForage;
		}

		public void setTotalForage(int totalForage) {
			this.totalForage = totalForage;
		}

		public int getCurrentTroop() {
			return currentTroop;
		}

		public void setCurrentTroop(int currentTroop) {
			this.currentTroop = currentTroop;
		}

		public int getTotalTroop() {
			return totalTroop;
		}

		public void setTotalTroop(int totalTroop) {
			this.totalTroop = totalTroop;
		}

		public int getVipLevel() {
			return vipLevel;
		}

		public void setVipLevel(int vipLevel) {
			this.vipLevel = vipLevel;
		}

		public int getImage() {
			return image;
		}

		public void setImage(int image) {
			this.image = image;
		}

		public int getBuyCommand() {
			return buyCommand;
		}

		public void setBuyCommand(int buyCommand) {
			this.buyCommand = buyCommand;
		}

		/**
		 * parse reads scalars from direct children; COMMAND maps to totalCommand and VIP to
		 * vipLevel. A null element returns null.
		 */
		public static RoleInfo parse(ElementHelper element) {

			RoleInfo roleInfo = null;
			if (element != null) {
				roleInfo = new RoleInfo();

				roleInfo.setRoleID(element.getChildInteger("ROLE_ID"));
				roleInfo.setShape(element.getChildInteger("SHAPE"));
				roleInfo.setCountry(element.getChildInteger("COUNTRY"));
				roleInfo.setName(element.getChildText("ROLE_NAME"));
				roleInfo.setBanner(element.getChildText("ROLE_BANNER"));
				roleInfo.setLevel(element.getChildInteger("ROLE_LEVEL"));
				roleInfo.setGold(element.getChildInteger("GOLD"));
				roleInfo.setContribution(element.getChildInteger("CONTRIBUTION"));
				roleInfo.setTotalCommand(element.getChildInteger("COMMAND"));
				roleInfo.setFreeCommand(element.getChildInteger("FREE_COMMAND"));
				roleInfo.setCommandCD(element.getChildLong("COMMAND_CD"));
				roleInfo.setPrestige(element.getChildInteger("PRESTIGE"));

				// The silver, forage and troop pairs come from optional SILVER, FORAGE and TROOP
				// sub-elements and stay 0 when a sub-element is absent.
				ElementHelper silver = element.getChildElementHelper("SILVER");
				if (silver != null) {
					roleInfo.setCurrentSilver(silver.getChildInteger("CURRENT_SILVER"));
					roleInfo.setTotalSilver(silver.getChildInteger("SILVER_LIMIT"));
				}

				ElementHelper forage = element.getChildElementHelper("FORAGE");
				if (forage != null) {
					roleInfo.setCurrentForage(forage.getChildInteger("CURRENT_FORAGE"));
					roleInfo.setTotalForage(forage.getChildInteger("FORAGE_LIMIT"));
				}

				ElementHelper troop = element.getChildElementHelper("TROOP");
				if (troop != null) {
					roleInfo.setCurrentTroop(troop.getChildInteger("CURRENT_TROOP"));
					roleInfo.setTotalTroop(troop.getChildInteger("TROOP_LIMIT"));
				}

				roleInfo.setVipLevel(element.getChildInteger("VIP"));

				roleInfo.setBuyCommand(element.getChildInteger("BUY_COMMAND"));
				roleInfo.setImage(element.getChildInteger("IMAGE"));
			}

			return roleInfo;
		}

		/**
		 * parseWithStr reads 21 '|'-separated fields by position and needs all of them: id, vip,
		 * shape, country, image, name, banner, level, gold, contribution, prestige, buyCommand,
		 * freeCommand, totalCommand, commandCD, current and total forage, current and total
		 * silver, current and total troop. A null string returns null.
		 */
		public static RoleInfo parseWithStr(String data) {

			RoleInfo roleInfo = null;
			if (data != null) {
				roleInfo = new RoleInfo();
				String[] roleProps = data.split("\\|");
				// 把roleProps分解出来放入roleinfo
				roleInfo.roleID = Integer.parseInt(roleProps[0]);
				roleInfo.vipLevel = Integer.parseInt(roleProps[1]);
				roleInfo.shape = Integer.parseInt(roleProps[2]);
				roleInfo.country = Integer.parseInt(roleProps[3]);
				// roleImage
				roleInfo.image = Integer.parseInt(roleProps[4]);
				// name
				roleInfo.name = roleProps[5];
				// banner
				roleInfo.banner = roleProps[6];
				roleInfo.level = Integer.parseInt(roleProps[7]);
				roleInfo.gold = Integer.parseInt(roleProps[8]);
				roleInfo.contribution = Integer.parseInt(roleProps[9]);
				roleInfo.prestige = Integer.parseInt(roleProps[10]);

				roleInfo.buyCommand = Integer.parseInt(roleProps[11]);
				roleInfo.freeCommand = Integer.parseInt(roleProps[12]);

				roleInfo.totalCommand = Integer.parseInt(roleProps[13]);

				roleInfo.commandCD = Integer.parseInt(roleProps[14]);

				roleInfo.currentForage = Integer.parseInt(roleProps[15]);
				roleInfo.totalForage = Integer.parseInt(roleProps[16]);


				roleInfo.currentSilver = Integer.parseInt(roleProps[17]);
				roleInfo.totalSilver = Integer.parseInt(roleProps[18]);

				roleInfo.currentTroop = Integer.parseInt(roleProps[19]);
				roleInfo.totalTroop = Integer.parseInt(roleProps[20]);

			}

			return roleInfo;
		}
	}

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
		 * parse reads SECTION_ID, then the ROLE_LIST and RESOURCE_LIST sub-elements; each list
		 * stays null when its wrapper is missing. A null element returns null.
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
		
	/**
	 * Server state built only from packed text.
	 */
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
		 * parseWithStr reads serverId|gameTime|serverTime|silverBattleBegan|activityType and needs
		 * at least five fields. Example: "3|120|5000|false|2" gives server 3, game time 120,
		 * server time 5000, not begun, activity 2.
		 */
		public static ServerInfo parseWithStr(String str) {
			if(str == null) {
				return null;
			}
			ServerInfo si = new ServerInfo();
			String []datas = str.split("\\|");
			si.serverId = Integer.parseInt(datas[0]);
			si.gameTime = Integer.parseInt(datas[1]);
			si.serverTime = Long.parseLong(datas[2]);
			si.silverBattleBegan = Boolean.parseBoolean(datas[3]);
			si.activityType = Integer.parseInt(datas[4]);
			return si;
		}
	}
	
	/**
	 * Wrapper for the farm battle list returned by a start request.
	 */
	public static class StartFarmBattleBack {
		private ArrayList<FarmBattleInfo> list = null;

		public ArrayList<FarmBattleInfo> getList() {
			return list;
		}
		public void setList(ArrayList<FarmBattleInfo> list) {
			this.list = list;
		}
		/**
		 * The list comes from a FARM_BATTLE_LIST child; when that is missing, list stays null. A
		 * null element returns null.
		 */
		public static StartFarmBattleBack parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			StartFarmBattleBack ri = new StartFarmBattleBack();
			ElementHelper eh = node.getChildElementHelper("FARM_BATTLE_LIST");
			if (eh != null) {
				ri.list = FarmBattleInfo.parse(eh);
			}
			return ri;
		}
	}
	/**
	 * Wrapper for the region battle list returned by a start request.
	 */
	public static class StartRegionBattleBack {
		private ArrayList<RegionBattleInfo> list = null;

		public ArrayList<RegionBattleInfo> getList() {
			return list;
		}
		public void setList(ArrayList<RegionBattleInfo> list) {
			this.list = list;
		}
		/**
		 * The list comes from a REGIONBATTLELIST child; when that is missing, list stays null. A
		 * null element returns null.
		 */
		public static StartRegionBattleBack parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			StartRegionBattleBack ri = new StartRegionBattleBack();
			ElementHelper eh = null;
			eh = node.getChildElementHelper("REGIONBATTLELIST");
			if (eh != null) {
				ri.list = RegionBattleInfo.parse(eh);
			}
			return ri;
		}
	}
	
	/**
	 * Storage use and limit, from named children or from "use|limit" text.
	 */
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

		/**
		 * The used amount may arrive as STOCK_USE or USED_STOCK; STOCK_USE wins when both exist,
		 * and neither leaves 0. Presence is tested with getChildElementHelper before the value is
		 * read.
		 */
		public static StockInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			StockInfo i = new StockInfo();
			if (data.getChildElementHelper("STOCK_USE") != null) {
				i.stockUse = data.getChildInteger("STOCK_USE");
			}else if (data.getChildElementHelper("USED_STOCK") != null){
				i.stockUse = data.getChildInteger("USED_STOCK");
			}
			i.stockLimit = data.getChildInteger("STOCK_LIMIT");			
			return i;
		}
		
		/**
		 * parseWithStr reads use|limit; with fewer than two fields both stay 0. Example: "40|100"
		 * gives 40 used of 100.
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
		/**
		 * Gold after cancelling and the affected hero id, from ROLE_GOLD and HERO_ID.
		 */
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



		/**
		 * parse reads both values from direct children; a null element returns null.
		 */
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
	
	
	/**
	 * Item list, strengthen cooldown and magic value.
	 */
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


		/**
		 * Items come from the ITEM_LIST sub-element through the element parser ItemInfo.parses,
		 * not a text form, and stay null when ITEM_LIST is missing. A null element returns null.
		 */
		public static StrengthInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			StrengthInfo si = new StrengthInfo();
			ElementHelper eh = null;
			eh = data.getChildElementHelper("ITEM_LIST");
			if (eh != null) {
				si.items = ItemInfo.parses(eh);
			}
			si.strengthCD = data.getChildLong("STRENGTH_CD");
			si.magicValue = data.getChildInteger("MAGIC_VALUE");
			return si;
		}
	}
	
	
	/**
	 * Target name, id and caravan count.
	 */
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
		
		/**
		 * parse reads TARGET_NAME, TARGET_ID and CARAVAN; a null element returns null.
		 */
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
	
	/**
	 * Task rewards and counters for the daily task summary.
	 */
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

		/**
		 * The silver keys are spelled SLIVER and SLIVER_LIMIT and are read as such; a null element
		 * returns null.
		 */
		public static TaskInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TaskInfo i = new TaskInfo();
			i.silver = data.getChildInteger("SLIVER");
			i.silverLimit = data.getChildInteger("SLIVER_LIMIT");
			i.contribution = data.getChildInteger("CONTRIBUTION");
			i.gold = data.getChildInteger("GOLD");
			i.taskHard = data.getChildInteger("TASK_HARD");
			i.taskEverydayCount = data.getChildInteger("TASK_EVERYDAYCOUNT");
			return i;
		}
	}
	/**
	 * One task with id, status and completion count.
	 */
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
		 * parses reads TASK_ITEM children of the given element in order; a null element returns
		 * null. DailyTaskInfo and MainTaskInfo both pass their own element.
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
	/**
	 * Tech and array lists plus the tech cooldown and upgrade count.
	 */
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
		/**
		 * Both lists are optional wrappers (TECH_LIST and ARRAY_LIST) and stay null when missing.
		 * Arrays use the element parser, so each has unit set and units null. UPGRADE_TECH_TIME
		 * fills UpgradeTimes.
		 */
		public static TechAndArrayInfo parse(ElementHelper node) {
			if (node == null) {
				return null;
			}
			TechAndArrayInfo ri = new TechAndArrayInfo();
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
			ri.UpgradeTimes = node.getChildInteger("UPGRADE_TECH_TIME");
			return ri;
		}
	}
	/**
	 * One technology with id, level, cooldown and expense.
	 */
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
		 * parses walks TECH children in order; null input or a null lookup returns null.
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
		
		/**
		 * parse reads TECH_ID, TECH_LEVEL, CD and EXPENSE; a null element returns null.
		 */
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
	/**
	 * Experience and cooldown from a hero training result.
	 */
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
		
		/**
		 * parse reads EXPERIENCE and TRAIN_HERO_CD; a null element returns null.
		 */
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
	
	/**
	 * Training count, limit and cooldown, from named children or text.
	 */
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

		/**
		 * trainCD is read from FAST_TRAIN_CD; a null element returns null.
		 */
		public static TrainTimeInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			TrainTimeInfo i = new TrainTimeInfo();
			i.trainCount = data.getChildInteger("TRAIN_COUNT");
			i.trainLimit = data.getChildInteger("TRAIN_LIMIT");
			i.trainCD = data.getChildLong("FAST_TRAIN_CD");
			return i;
		}
		
		/**
		 * The text order is trainLimit|trainCount|trainCD, with limit first, and it needs at least
		 * three fields. Example: "5|2|30000" gives limit 5, count 2, cooldown 30000.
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
	
	/**
	 * Hero id and level from "id|level" text.
	 */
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

		/**
		 * At least two fields are needed (length > 1); otherwise both values stay 0. Example:
		 * "101|7" gives hero 101 at level 7.
		 */
		public static UnHeroInfo parseWithStr(String str) {
			if (str == null) {
				return null;
			}
			UnHeroInfo u = new UnHeroInfo();
			String []datas = str.split("\\|");
			if(datas.length > 1) {
				u.heroId = Integer.parseInt(datas[0]);
				u.heroLv = Integer.parseInt(datas[1]);
			}
			return u;
		}
	}
	/**
	 * Array position and the hero placed there.
	 */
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
		
		/**
		 * HERO_ID is read only when its text is non-null, so an empty position keeps heroId 0. A
		 * null element returns null.
		 */
		public static UnitInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			UnitInfo i = new UnitInfo();
			i.arrayPos = data.getChildInteger("ARRAY_POS");
			if (data.getChildText("HERO_ID") != null) {
				i.heroId = data.getChildInteger("HERO_ID");
			}
			return i;
		}
		
		/**
		 * parses walks UNIT children in order; null input or a null lookup returns null.
		 * ArrayInfo.parse instead calls parse on one UNIT element.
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
	/**
	 * Gold and emblem level after an emblem upgrade.
	 */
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

		/**
		 * parse reads ROLE_GOLD and LEGION_EMBLEM; a null element returns null.
		 */
		public static UpgradeEmblemInfo parse(ElementHelper data) {
			if (data == null) {
				return null;
			}
			UpgradeEmblemInfo i = new UpgradeEmblemInfo();
			i.currentGold = data.getChildInteger("ROLE_GOLD");
			i.emblemLv = data.getChildInteger("LEGION_EMBLEM");
			return i;
		}
	}
	/**
	 * VIP level, total paid and the amount still needed.
	 */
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

		/**
		 * parse reads VIP_LEVEL, TOTAL_PAY and NEED_PAY; a null element returns null.
		 */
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
	
	/**
	 * Vassal entry with role, location, rank and tribute data.
	 */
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
		

		/**
		 * parse reads ten values from direct children; paidTime is the only long. A null element
		 * returns null.
		 */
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
		 * parses walks VASSAL children in order; null input or a null lookup returns null. The
		 * diamond operator infers the list type from the declaration.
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
