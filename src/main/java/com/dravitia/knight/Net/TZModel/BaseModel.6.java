package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holder for the server data models. Each parse method maps one element's child values into fields
 * and returns null for null input instead of throwing.
 */
public class BaseModel {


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
		 * Reads one role element. Returns null only for null input. Several values have an
		 * unprefixed fallback key, so both element shapes produce the same object.
		 */
		public static BaseModel.PlayerRoleInfo parse(ElementHelper data) {
			BaseModel.PlayerRoleInfo info = null;

			if (data != null) {
				info = new BaseModel.PlayerRoleInfo();
				info.roleId = data.getChildInteger("ROLE_ID");
				info.roleName = data.getChildText("ROLE_NAME");
				// The fallback applies only when ROLE_NAME is null, not when it is empty.
				if (info.roleName == null) {
					info.roleName = data.getChildText("NAME");
				}
				info.roleShape = data.getChildInteger("ROLE_SHAPE");
				// A shape of 0 is treated as absent, so a real 0 under ROLE_SHAPE is replaced by
				// the SHAPE value.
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

				// vassalList stays null when VASSAL_LIST or its VASSAL_NAME children are absent.
				// Callers must tell null apart from an empty list.
				ElementHelper vassalInfo = data.getChildElementHelper("VASSAL_LIST");
				if (vassalInfo != null) {

					List<ElementHelper> vassalsInfo = vassalInfo.getChildren("VASSAL_NAME");
					if (vassalsInfo != null) {

						// Names are kept in element order, with duplicates and null text kept as
						// they are.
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
		 * Returns null when roleInfos is null or has no ROLE list, and otherwise one entry per
		 * ROLE element in order.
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
		 * Owner elements use the unprefixed keys NAME, BANNER and LEVEL, unlike the ROLE_ keys in
		 * PlayerRoleInfo.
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

		public static BaseModel.RegionInfo parse(ElementHelper data) {
			BaseModel.RegionInfo info = null;

			if (data != null) {
				info = new BaseModel.RegionInfo();
				info.regionId = data.getChildInteger("REGION_ID");
				// The region's COUNTRY child fills countryNumber.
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
		 * Returns null when the input or its REGION list is null. Entries follow element order.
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
	 * Display-ready battle entry. Every string starts as "", so fields that parse does not set are
	 * never null.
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
		 * Unlike the other parsers here, this one returns a list of battles under the name parse.
		 * It returns null only when element is null; with no REGIONBATTLE children the list is
		 * empty.
		 */
		public static ArrayList<RegionBattleInfo> parse(ElementHelper element) {

			if (element != null) {

				ArrayList<RegionBattleInfo> regionList = new ArrayList<RegionBattleInfo>();

				// getChildren is used here without a null check, so the REGIONBATTLE children must
				// be present as a list whenever element is non-null.
				ArrayList<ElementHelper> list = element.getChildren("REGIONBATTLE" );

				for (int i = 0; i < list.size(); i++) {

					RegionBattleInfo info = new RegionBattleInfo();

					int attackId = list.get(i).getChildInteger("ATTACK_REGION");
					// The returned region's name is read directly, so every attack and defence
					// region id must resolve in DBManager.
					DBModels.Region aRegion = DBManager.regionById(attackId);
					info.setAttackRegionName(aRegion.name);

					// The keys "DFENCER_REGION" and "DFENCE_COUNTRY" are matched exactly as
					// spelled, so they must stay in step with the sender.
					int defendId = list.get(i).getChildInteger("DFENCER_REGION");
					DBModels.Region dRegion = DBManager.regionById(defendId);
					info.setDefenceRegionName(dRegion.name);

					int attackCountryId = list.get(i).getChildInteger("ATTACK_COUNTRY");
					// Only country ids 1 to 3 get a name. Any other id leaves the "" default from
					// the field initialiser.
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
		 * Turns a server battle time into display text. The first space-separated token is the
		 * year followed by one season digit. For example, "1023 12:00" gives "102年 秋 12:00". The
		 * input must be non-null and have at least two tokens, or this throws.
		 */
		private static String battleTimeParse(String time) {

			StringBuilder timeOut = new StringBuilder();
			// Tokens are split on single spaces, so two spaces in a row make the second token
			// empty.
			String[] timeArray = time.trim().split(" ");
			// Drops only the final character of the first token; everything before it is kept as
			// the year text.
			timeOut.append(timeArray[0].substring(0, timeArray[0].length() - 1) + "年 ");
			// The season is read as a character code, so 49 to 52 are the digits '1' to '4'; any
			// other final character adds no season text and leaves a double space before the clock
			// part.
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

			// Only the second token is kept, so anything after a further space is lost.
			timeOut.append(" "+ timeArray[1]);
			return timeOut.toString();
		}

	}

	public static class ResourceInfo {

		private int resourceId;
		private int sectionPos;
		private int product;
		private int npcId;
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
		 * Returns null when the input or its RESOURCE list is null, and otherwise one entry per
		 * RESOURCE element.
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
		 * extraProduct is not read here and keeps its default.
		 */
		public static BaseModel.ResourceInfo parse(ElementHelper data) {

			BaseModel.ResourceInfo info = null;
			if (data != null) {
				info = new BaseModel.ResourceInfo();
				info.resourceId = data.getChildInteger("RESOURCE_ID");
				info.product = data.getChildInteger("PRODUCT");
				info.npcId = data.getChildInteger("NPC_ID");
				info.sectionPos = data.getChildInteger("SECTION_POS");

				// owner stays null when the resource has no OWNER element.
				ElementHelper ownerInfo = data.getChildElementHelper("OWNER");
				if (ownerInfo != null) {
					info.owner = OwnerInfo.parse(ownerInfo);
				}
			}

			return info;
		}
	}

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
		 * Reads a role element. The keys differ from parseWithStr's positional layout, and COMMAND
		 * fills totalCommand.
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

				// Current and limit values are nested in their own group. When a group is missing,
				// both values of that pair stay 0.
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
		 * Builds a role from one pipe-separated line with a fixed field order: index 0 is the id
		 * and index 20 is totalTroop. With fewer than 21 fields this throws
		 * ArrayIndexOutOfBoundsException. A non-numeric field in a number slot throws
		 * NumberFormatException. Returns null only for null input.
		 */
		public static RoleInfo parseWithStr(String data) {

			RoleInfo roleInfo = null;
			if (data != null) {
				roleInfo = new RoleInfo();
				// The pipe is escaped because split takes a regular expression, and a bare "|"
				// would match the empty string. Trailing empty fields are dropped by split. Empty
				// fields in the middle, such as name or banner, stay as "".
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

				// The cooldown is parsed as an int and then widened to long, so here it must fit
				// the int range, unlike getChildLong in parse.
				roleInfo.commandCD = Integer.parseInt(roleProps[14]);

				// Forage (15, 16) comes before silver (17, 18) in this format, which is the
				// reverse of the element order in parse.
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
}
