package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Groups the data classes filled from ElementHelper trees. Every parser returns null for a null
 * element rather than throwing.
 */
public class BaseModel {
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
		 * Reads each stat from its own child tag. items is not filled here and stays null; only
		 * parseWithStr sets it.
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
		 * Builds a hero from one pipe-separated INFO string instead of separate child tags. The
		 * field order here differs from the tag order in parse, so keep indexes 0 to 14 in step
		 * with the sender. At least 15 fields must be present or indexing throws, and a
		 * non-numeric field makes parseInt throw. The trained flag is never set here and stays
		 * false.
		 */
		public static HeroInfo parseWithStr(ElementHelper ele) {
			HeroInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new HeroInfo();
				String text = ele.getChildText("INFO");
				// The pipe is escaped because split takes a regex. Trailing empty fields are
				// dropped by split, so a string ending in empty values yields fewer than 15
				// entries.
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
				// Items come from a sibling ITEM_LIST element, each ITEM holding its own pipe
				// string.
				ElementHelper ITEM_LIST = ele.getChildElementHelper("ITEM_LIST");
				info.items = ItemInfo.parsesWithStr(ITEM_LIST);
			}
			return info;
		}

		/**
		 * Returns null when the element is null or has no HERO children list. Otherwise returns
		 * one entry per HERO in document order.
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
		 * Same null rules as parsesWithStr, but each HERO is read with the tag-per-field parse.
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
				// Both DESTORY_END and DESTROY_END tags are accepted. The first spelling is
				// checked first and wins when both exist. If neither is present, destroyEnd stays
				// 0.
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
		 * Returns null for a null element or a missing ITEM children list. Otherwise returns
		 * entries in document order.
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
		 * Short item format: at least 5 fields are needed to fill the ids, level and values. Extra
		 * fields are ignored. Shorter input still returns an ItemInfo with zeroed fields, not
		 * null.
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
		 * Each ITEM's own text is the pipe string. Null text gives a null entry in the list rather
		 * than skipping it.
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
		 * Stock format: at least 7 fields, with binded at index 5 and destroyEnd at index 6. An
		 * optional 8th field gives sup_nums, and is_sup is derived from it, so
		 * "1|2|3|4|5|true|0|2" gives sup_nums 2 and is_sup true. Without an 8th field, both keep
		 * their defaults of 0 and false.
		 */
		public static ItemInfo parseAsStockItem(final String str) {
			ItemInfo info = null;
			if (str == null) {
				info = null;
			} else {
				info = new ItemInfo();
				String[] temp = str.split("\\|");
				// With fewer than 7 fields, a non-null ItemInfo with all fields at default is
				// still returned.
				if (temp.length >= 7) {
					info.equipId = Integer.parseInt(temp[0]);
					info.itemId = Integer.parseInt(temp[1]);
					info.itemLevel = Integer.parseInt(temp[2]);
					info.mainValue = Integer.parseInt(temp[3]);
					info.viceValue = Integer.parseInt(temp[4]);
					// Boolean.parseBoolean yields true only for "true", ignoring case; any other
					// text, including "1", gives false.
					info.binded = Boolean.parseBoolean(temp[5]);
					info.destroyEnd = Long.parseLong(temp[6]);
					if (temp.length >= 8) {
						info.sup_nums = Integer.parseInt(temp[7]);
						info.is_sup = info.sup_nums > 0;
					}
				}
			}
			return info;
		}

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
		 * Same leading layout as the stock format, but index 6 is the owning hero id rather than
		 * destroyEnd, and no further fields are read.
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
		 * The counters live under a nested FREE_RAISE_TROOP element. The result is null if either
		 * the given element or that child is absent.
		 */
		public static FreeTroopCDInfo parse(ElementHelper ele) {
			FreeTroopCDInfo info = null;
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
	 * Plain holder with no parser; fields default to 0 and an empty name.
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
		 * Records are separated by ";" and each must be "name|attack|defence". For example,
		 * "a|1|2;b|3|4" gives two entries. Records without exactly 3 fields are skipped. Null or
		 * empty input returns null, not an empty list.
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
					if (items.length == 3) {
						GroupPersonInfo personInfo = new GroupPersonInfo();
						personInfo.name = items[0];
						// A non-numeric count throws NumberFormatException and aborts the whole
						// list.
						personInfo.inspireAttackNum = Integer.parseInt(items[1]);
						personInfo.inspireDefenceNum = Integer.parseInt(items[2]);
						personList.add(personInfo);
					}
				}
			}
			return personList;
		}
	}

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

		public static ForceTradeInfo parse(ElementHelper ele) {
			ForceTradeInfo info = null;
			if (ele == null) {
				info = null;
			} else {
				info = new ForceTradeInfo();
				info.currentGold = ele.getChildInteger("GOLD");
				// Silver amount and its limit sit under a nested SILVER element. The caravan value
				// sits under CD_LIST, not directly under the given element.
				info.currentSilver = ele.getChildElementHelper("SILVER").getChildInteger("SILVER");
				info.silverLimit = ele.getChildElementHelper("SILVER").getChildInteger("SILVER_LIMIT");
				info.caravan = ele.getChildElementHelper("CD_LIST").getChildInteger("CARAVAN");
			}
			return info;
		}
	}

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

		public static GetConquerInfo parse(ElementHelper ele) {
			GetConquerInfo ret = null;
			if (ele == null) {
				ret = null;
			} else {
				ret = new GetConquerInfo();
				// The limit is read from CONQUEST_INFO, while VASSAL_LIST is a sibling of it under
				// the same parent element.
				ElementHelper conquerInfo = ele.getChildElementHelper("CONQUEST_INFO");
				ret.vassalLimit = conquerInfo.getChildInteger("VASSAL_LIMIT");
				ElementHelper vassalList = ele.getChildElementHelper("VASSAL_LIST");
				ret.vassals = VassalInfo.parses(vassalList);
			}
			return ret;
		}
	}

}
