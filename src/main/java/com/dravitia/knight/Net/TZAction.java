/*
 * Client-side request layer for the game server. Each static method builds a form-style query
 * string of KEY=value pairs, posts it through TZConnection.TZPost with one of three action names,
 * and turns the returned ElementHelper tree into a model object, a list, an int or a boolean.
 * Every game-action query starts with PROTOCOL=<number>, and its reply counts as success only when
 * the tree is non-null and carries the protocol number the method expects. Otherwise the method
 * returns null, false or -1, depending on its return type. Free text goes through encode before it
 * enters the query, while int parameters are appended as plain decimal digits. The class keeps no
 * fields beyond three action-name constants, so calls share no state here.
 */
package com.dravitia.knight.Net;

import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZAddInspireBack;
import com.dravitia.knight.Net.TZModel.TZArenaData;
import com.dravitia.knight.Net.TZModel.TZArenaFightResult;
import com.dravitia.knight.Net.TZModel.TZArrayAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZAssignMerchantInfo;
import com.dravitia.knight.Net.TZModel.TZAttackBattleInfo;
import com.dravitia.knight.Net.TZModel.TZBuildingAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZBuyMallItemInfo;
import com.dravitia.knight.Net.TZModel.TZCaravanInfo;
import com.dravitia.knight.Net.TZModel.TZCollectInfo;
import com.dravitia.knight.Net.TZModel.TZConfirmItemInfo;
import com.dravitia.knight.Net.TZModel.TZConquerBattleInfo;
import com.dravitia.knight.Net.TZModel.TZEnemyBattleInfo;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZFreeTroopAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZGetRegionInfo;
import com.dravitia.knight.Net.TZModel.TZGetSalaryInfo;
import com.dravitia.knight.Net.TZModel.TZGetSectionInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZInvestResultInfo;
import com.dravitia.knight.Net.TZModel.TZIsReadyIntoGroup;
import com.dravitia.knight.Net.TZModel.TZItemPropsChangeInfo;
import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.Net.TZModel.TZMailInfo;
import com.dravitia.knight.Net.TZModel.TZMainLegionsInfo;
import com.dravitia.knight.Net.TZModel.TZOperateTradeInfo;
import com.dravitia.knight.Net.TZModel.TZRecruitHeroInfo;
import com.dravitia.knight.Net.TZModel.TZResourceBattleInfo;
import com.dravitia.knight.Net.TZModel.TZResourceInfo;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAwardInfo;
import com.dravitia.knight.Net.TZModel.TZTechAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZTradeForageInfo;
import com.dravitia.knight.Net.TZModel.TZTradeInfo;
import com.dravitia.knight.Net.TZModel.TZTradeItemInfo;
import com.dravitia.knight.Net.TZModel.TZTrainingInfo;
import com.dravitia.knight.Net.TZModel.TZWashPropInfo;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TZAction {

	/**
	 * Action name passed to TZPost for the login request; only loginAction uses it.
	 */
	private static final String LOGIN_ACTION = "LOGIN";
	/**
	 * Action name used by every PROTOCOL=... request in the class; TZPost's second argument
	 * selects which server action receives the query string.
	 */
	private static final String GAME_ACTOIN = "TZGAME";
	/**
	 * Action name used only by reviewFightReport, whose query carries a reportId key instead of a
	 * PROTOCOL number.
	 */
	private static final String GAME_REPORT = "REPORT";
	
	/**
	 * Makes caller text fit inside the query string, where '&' and '=' separate fields.
	 * String.valueOf turns a null argument into the four letters "null" before encoding, so a null
	 * never throws here. Example: "a b&c" becomes "a+b%26c".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	/**
	 * Sends the user ID, check string and timestamp under the login action. Unlike the game calls,
	 * it accepts any reply and returns that reply's protocol number, leaving the caller to decide
	 * which number means success. It returns -1 only when no reply tree came back. The check value
	 * is inserted without encode, so it must already be query-safe.
	 */
	protected static int loginAction(int userID, long stamp, String check) {
		String temp = "userId=" + userID + "&check=" + check + "&timestamp="+ stamp;
		ElementHelper root = TZConnection.TZPost(temp, LOGIN_ACTION);
		return (root != null) ? root.getProtocol() : -1; 
	}
	
	/**
	 * Requests the main game snapshot with protocol 100002 and no parameters.
	 */
	protected static TZGetGameMainInfo getGameMainInfoAction() {
		String temp = "PROTOCOL=100002";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		// The null test short-circuits before getProtocol is called, and the protocol test runs
		// before parse. As a result, the parser only ever sees a reply answering this request; any
		// other reply becomes null.
		return (root != null && root.getProtocol() == 100002) ? TZGetGameMainInfo.parse(root) : null;
	}
	
	/**
	 * The role name is free text and goes through encode. The userID argument travels under the
	 * HERO_ID key and heroType under SHAPE.
	 */
	protected static boolean createRoleAction(String roleName, int userID, int heroType) {
		String temp = "PROTOCOL=2002&" + "ROLE_NAME=" + encode(roleName)
				+ "&HERO_ID=" + userID + "&SHAPE=" + heroType;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		// False covers both a failed post and a reply with a number other than 2002; nothing else
		// in the reply is read.
		return (root != null && root.getProtocol() == 2002) ? true : false;
	}
	
	protected static TZHeroAndArrayDetailInfo getHeroAndArrayDetailInfoAction() {
		String temp = "PROTOCOL=100001";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100001) ? TZHeroAndArrayDetailInfo.parse(root) : null;
	}
	
	protected static TZStorageDetailInfo getStorageDetailInfoAction() {
		String temp = "PROTOCOL=100004";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100004) ? TZStorageDetailInfo.parse(root) : null;
	}
	
	/**
	 * A successful 2005 reply is parsed as a whole into combined array and role data; any other
	 * reply gives null.
	 */
	protected static TZArrayAndRoleInfo upgradeArrayAction(int arrayID) {
		String temp = "PROTOCOL=2005&ARRAY_ID=" + arrayID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2005) ? TZArrayAndRoleInfo.parse(root) : null;
	}
	
	protected static TZTechAndRoleInfo upgradeTechAction(int techID) {
		String temp = "PROTOCOL=2006&TECH_ID=" + techID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2006) ? TZTechAndRoleInfo.parse(root) : null;
	}
	
	/**
	 * Returns the hero ID the server reports back in HERO/HERO_ID, not the argument, so callers
	 * can compare the two; -1 is the failure value. Integer.parseInt throws NumberFormatException
	 * when that text is not a decimal integer, and this method does not turn that exception into
	 * -1.
	 */
	protected static int fireHeroAction(int heroID) {
		String temp = "PROTOCOL=2015&HERO_ID=" + heroID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2015) ? Integer.parseInt(root.getChildElementHelper("HERO").getChildText("HERO_ID")) : -1;
	}
	
	/**
	 * The heroType argument travels under the HERO_ID key, the same key fireHeroAction uses for an
	 * existing hero's ID.
	 */
	protected static TZRecruitHeroInfo recruitHeroAction(int heroType) {
		String temp = "PROTOCOL=2016&HERO_ID=" + heroType;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2016) ? TZRecruitHeroInfo.parse(root) : null;
	}
	
	/**
	 * Only the reply's ARRAY child is parsed, using ArrayInfo.parse. The add and remove calls
	 * below read the same child with parseWithStr instead.
	 */
	protected static BaseModel.ArrayInfo setDefaultArrayAction(int arrayID) {
		String temp = "PROTOCOL=2017&ARRAY_ID=" + arrayID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2017) ? BaseModel.ArrayInfo.parse(root.getChildElementHelper("ARRAY")) : null;
	}
	
	/**
	 * The position is sent unchanged as ARRAY_POS, so its valid range is whatever the server
	 * accepts. The reply's ARRAY element is read with parseWithStr.
	 */
	protected static BaseModel.ArrayInfo addHeroToArrayAction(int arrayID, int heroID, int position) {
		String temp = "PROTOCOL=2018&ARRAY_ID=" + arrayID + "&HERO_ID=" + heroID + "&ARRAY_POS=" + position;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2018) ? BaseModel.ArrayInfo.parseWithStr(root.getChildElementHelper("ARRAY")) : null;
	}
	
	protected static BaseModel.ArrayInfo removeHeroFromArrayAction(int arrayID, int heroID) {
		String temp = "PROTOCOL=2019&ARRAY_ID=" + arrayID + "&HERO_ID=" + heroID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2019) ? BaseModel.ArrayInfo.parseWithStr(root.getChildElementHelper("ARRAY")) : null;
	}
	
	/**
	 * count is sent as SECTION_ID and type as REGION_ID, so argument order matters. For example,
	 * getSectionInfoAction(3, 7) posts PROTOCOL=2022&SECTION_ID=3&REGION_ID=7.
	 */
	protected static TZGetSectionInfo getSectionInfoAction(int count, int type) {
		String temp = "PROTOCOL=2022&SECTION_ID=" + count + "&REGION_ID=" + type;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2022) ? TZGetSectionInfo.parse(root) : null;
	}
	
	protected static TZTradeItemInfo buyItemAction(int itemID) {
		String temp = "PROTOCOL=2025&ITEM_ID=" + itemID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2025) ? TZTradeItemInfo.parse(root) : null;
	}
	
	/**
	 * Equip (2029) and unequip (2030) send the same two keys and parse the whole reply as
	 * EquipInfo; only the protocol number tells the server which way the item moves.
	 */
	protected static BaseModel.EquipInfo equipEquipmentAction(int heroID, int euipID) {
		String temp = "PROTOCOL=2029&HERO_ID=" + heroID + "&EQUIP_ID=" + euipID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2029) ? BaseModel.EquipInfo.parse(root) : null;
	}
	
	protected static BaseModel.EquipInfo removeEquipmentAction(int heroID, int equipID) {
		String temp = "PROTOCOL=2030&HERO_ID=" + heroID + "&EQUIP_ID=" + equipID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2030) ? BaseModel.EquipInfo.parse(root) : null;
	}
	
	/**
	 * isWithGold is an int posted unchanged under WITH_GOLD. The same key carries a flag in
	 * rapidAdvanceAction, fightAction and collectAction.
	 */
	protected static TZItemPropsChangeInfo strengthenEquipmentAction(int equipID, int magicValue, int isWithGold) {
		String temp = "PROTOCOL=2032&EQUIP_ID=" + equipID + "&MAGIC_VALUE=" + magicValue + "&WITH_GOLD=" + isWithGold;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2032) ? TZItemPropsChangeInfo.parse(root) : null;
	}
	
	protected static TZTradeItemInfo sellEquipmentAction(int equipID) {
		String temp = "PROTOCOL=2033&EQUIP_ID=" + equipID; 
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2033) ? TZTradeItemInfo.parse(root) : null;
	}
	
	protected static TZItemPropsChangeInfo reduceEquipmentLevelAction(int equipID) {
		String temp = "PROTOCOL=2034&EQUIP_ID=" + equipID; 
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2034) ? TZItemPropsChangeInfo.parse(root) : null;
	}
	
	/**
	 * The int is concatenated into the text, so the request reads PROTOCOL=100008&EQUIP_ID=<id>.
	 * It returns the same TZItemPropsChangeInfo type as reduceEquipmentLevelAction, which uses
	 * 2034.
	 */
	protected static TZItemPropsChangeInfo reduceEquipmentLevelToLowest(int equipID) {
		String temp = "PROTOCOL=" + 100008 + "&EQUIP_ID=" + equipID; 
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100008) ? TZItemPropsChangeInfo.parse(root) : null;
	}
	
	/**
	 * Only the reply's OFFICE_INFO child is handed to OfficeInfo.parse.
	 */
	protected static BaseModel.OfficeInfo getPromotionUIInfoAction() {
		String temp = "PROTOCOL=2035";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2035) ? BaseModel.OfficeInfo.parse(root.getChildElementHelper("OFFICE_INFO")) : null;
	}
	
	protected static TZGetSalaryInfo getSalaryAction() {
		String temp = "PROTOCOL=2037" ;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2037) ? TZGetSalaryInfo.parse(root) : null;
	}
	
	/**
	 * minutes goes under TRAIN_TIME and itemID under TRAIN_TYPE; rapidAdvanceAction returns the
	 * same TZTrainingInfo type for 2040.
	 */
	protected static TZTrainingInfo trainHeroAction(int heroID, int minutes, int itemID) {
		String temp = "PROTOCOL=2039&HERO_ID=" + heroID + "&TRAIN_TIME=" + minutes + "&TRAIN_TYPE=" + itemID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2039) ? TZTrainingInfo.parse(root) : null;
	}
	
	protected static TZTrainingInfo rapidAdvanceAction(int heroID, int isWithGold) {
		String temp = "PROTOCOL=2040&HERO_ID=" + heroID + "&WITH_GOLD=" + isWithGold;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2040) ? TZTrainingInfo.parse(root) : null;
	}
	
	/**
	 * Returns just the reply's HERO element, parsed as HeroInfo.
	 */
	protected static BaseModel.HeroInfo rebirthHeroAction(int heroID) {
		String temp = "PROTOCOL=2041&HERO_ID=" + heroID;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2041) ? BaseModel.HeroInfo.parse(root.getChildElementHelper("HERO")) : null;
	}
	
	/**
	 * isWithPoint is posted as WASH_TYPE. This call pairs with confirmWashAction (2043); both send
	 * the hero ID and parse their replies as TZWashPropInfo.
	 */
	protected static TZWashPropInfo washPropertyAction(int heroID, int isWithPoint) {
		String temp = "PROTOCOL=2042&HERO_ID=" + heroID + "&WASH_TYPE=" + isWithPoint;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2042) ? TZWashPropInfo.parse(root) : null;
	}
	
	protected static TZWashPropInfo confirmWashAction(int heroID, boolean confirm) {
		// The boolean is written as the literal words "true" or "false", whereas sendMailAction
		// sends its flag as 1 or 0.
		String option = confirm ? "true" : "false";
		String temp = "PROTOCOL=2043&HERO_ID=" + heroID + "&CONFIRM=" + option;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2043) ? TZWashPropInfo.parse(root) : null;
	}
	
	/**
	 * Only the RESOURCE child, not the whole reply, goes to TZResourceInfo.parse.
	 */
	protected static TZResourceInfo viewResourceAction(int id) {
		String temp = "PROTOCOL=2049&RESOURCE_ID=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2049) ? TZResourceInfo.parse(root.getChildElementHelper("RESOURCE")) : null;
	}
	
	/**
	 * Viewing (2049), occupying (2050) and abandoning (2051) all send the same RESOURCE_ID key;
	 * only the protocol number and the parsed result type differ.
	 */
	protected static TZResourceBattleInfo occupyResourceAction(int id) {
		String temp = "PROTOCOL=2050&RESOURCE_ID=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2050) ? TZResourceBattleInfo.parse(root) : null;
	}
	
	/**
	 * A successful abandon returns the reply's ROLE_INFO element as RoleInfo.
	 */
	protected static BaseModel.RoleInfo abandonResourceAction(int id) {
		String temp = "PROTOCOL=2051&RESOURCE_ID=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2051) ? BaseModel.RoleInfo.parse(root.getChildElementHelper("ROLE_INFO")) : null;
	}
	
	/**
	 * The myStatus argument is sent as REGION_ID.
	 */
	protected static TZGetRegionInfo getRegionInfoAction(int myStatus) {
		String temp = "PROTOCOL=2021&REGION_ID=" + myStatus;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2021) ? TZGetRegionInfo.parse(root) : null;
	}
	
	protected static TZWorldMapInfo getWorldInfoAction() {
		String temp = "PROTOCOL=2020";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2020) ? TZWorldMapInfo.parse(root) : null; 
	}
	
	/**
	 * areaId is sent as ENEMY_ID and withGoldNum as WITH_GOLD. The reply becomes a
	 * TZEnemyBattleInfo, the same type reviewFightReport builds from a stored report.
	 */
	protected static TZEnemyBattleInfo fightAction(int areaId, int withGoldNum) {
		String temp = "PROTOCOL=2048&ENEMY_ID=" + areaId + "&WITH_GOLD=" + withGoldNum;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2048) ? TZEnemyBattleInfo.parse(root) : null;
	}
	
	/**
	 * The location is read two levels down, first ROLE_INFO and then LOCATION; the protocol check
	 * covers only the reply as a whole.
	 */
	protected static BaseModel.LocationInfo moveToRegionAction(int locationValue) {
		String temp = "PROTOCOL=2023&REGION_ID=" + locationValue;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2023) ? BaseModel.LocationInfo.parse(root.getChildElementHelper("ROLE_INFO").getChildElementHelper("LOCATION")) : null;
	}
	
	protected static TZCollectInfo collectAction(int isWithGold) {
		String temp = "PROTOCOL=2055&WITH_GOLD=" + isWithGold;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2055) ? TZCollectInfo.parse(root) : null;
	}
	
	/**
	 * Reads the reply's LEVY_INFO child for protocol 2054; collectAction uses 2055 and parses the
	 * whole reply instead.
	 */
	protected static BaseModel.LevyCDInfo getCollectInfoAction() {
		String temp = "PROTOCOL=2054";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2054) ? BaseModel.LevyCDInfo.parse(root.getChildElementHelper("LEVY_INFO")) : null;
	}
	
	/**
	 * Only the FORAGE_TRADE_INFO child is parsed; tradeForageAction (2057) sends the trade itself.
	 */
	protected static BaseModel.ForageTradeInfo getTradeInfoAction() {
		String temp = "PROTOCOL=2056";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2056) ? BaseModel.ForageTradeInfo.parse(root.getChildElementHelper("FORAGE_TRADE_INFO")) : null;
	}
	
	/**
	 * amount1 is sent under TRADE_TYPE and amount2 under FORAGE_AMOUNT, so only the second value
	 * is sent under an amount key.
	 */
	protected static TZTradeForageInfo tradeForageAction(int amount1, int amount2) {
		String temp = "PROTOCOL=2057&TRADE_TYPE=" + amount1 + "&FORAGE_AMOUNT=" + amount2;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2057) ? TZTradeForageInfo.parse(root) : null;
	}
	
	
	/**
	 * Reads the ROLE element. setNewBannerAction parses the ROLE_INFO element into the same
	 * PlayerRoleInfo type.
	 */
	protected static BaseModel.PlayerRoleInfo getPlayerRoleInfoAction(int roleId) {
		String temp = "PROTOCOL=2058&ROLE_ID=" + roleId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2058) ? BaseModel.PlayerRoleInfo.parse(root.getChildElementHelper("ROLE")) : null;
	}
	
	/**
	 * Only the APPOINT_INFO child is parsed; assignMerchantAction (2064) sends the assignment.
	 */
	protected static BaseModel.AppointInfo getMerchantInfoAction() {
		String temp = "PROTOCOL=2063";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2063) ? BaseModel.AppointInfo.parse(root.getChildElementHelper("APPOINT_INFO")) : null;
	}
	
	/**
	 * callLevel is sent under TYPE; the whole 2064 reply is parsed.
	 */
	protected static TZAssignMerchantInfo assignMerchantAction(int merchantId, int callLevel) {
		String temp = "PROTOCOL=2064&MERCHANT_ID=" + merchantId + "&TYPE=" + callLevel;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2064) ? TZAssignMerchantInfo.parse(root) : null;
	}
	
	/**
	 * Protocol 20320 sends the item ID under the EQUIP_ID key.
	 */
	protected static TZConfirmItemInfo getItemConfirmAction(int itemId) {
		String temp = "PROTOCOL=20320&EQUIP_ID=" + itemId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 20320) ? TZConfirmItemInfo.parse(root) : null;
	}
	
	/**
	 * Attack (2066) and conquer (2069) both send TARGET_ID and differ only in protocol number and
	 * result type.
	 */
	protected static TZAttackBattleInfo attackPlayerActoin(int targetRoleId) {
		String temp = "PROTOCOL=2066&TARGET_ID=" + targetRoleId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2066) ? TZAttackBattleInfo.parse(root) : null;
	}
	
	protected static TZConquerBattleInfo conquerPlayerAction(int targetRoleId) {
		String temp = "PROTOCOL=2069&TARGET_ID=" + targetRoleId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2069) ? TZConquerBattleInfo.parse(root) : null;
	}
	
	/**
	 * No parameters; the whole 2068 reply is parsed as GetConquerInfo.
	 */
	protected static BaseModel.GetConquerInfo getConquerInfoAction() {
		String temp = "PROTOCOL=2068";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2068) ? BaseModel.GetConquerInfo.parse(root) : null;
	}
	
	/**
	 * Returns the VASSAL_ID read from the reply's VASSAL element rather than the argument; -1
	 * means no reply or a number other than 2070.
	 */
	protected static int abandonVassalAction(int vassalId) {
		String temp = "PROTOCOL=2070&VASSAL_ID=" + vassalId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2070) ? root.getChildElementHelper("VASSAL").getChildInteger("VASSAL_ID") : -1;
	}
	
	/**
	 * The parameterless purchase requests 2953, 2954, 2955 and 2956 each parse the whole reply
	 * into their own BaseModel type.
	 */
	protected static BaseModel.BuyStoragePosInfo buyStoragePosition() {
		String temp = "PROTOCOL=2956";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2956) ? BaseModel.BuyStoragePosInfo.parse(root) : null;
	}
	
	protected static BaseModel.BuyTrainPosInfo buyTrainPosAction() {
		String temp = "PROTOCOL=2953";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2953) ? BaseModel.BuyTrainPosInfo.parse(root) : null;
	}
	
	/**
	 * The hero ID is the only parameter for protocol 2240.
	 */
	protected static BaseModel.StopTrainingInfo stopTrainingAction(int heroId) {
		String temp = "PROTOCOL=2240&HERO_ID=" + heroId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2240) ? BaseModel.StopTrainingInfo.parse(root) : null;
	}
	
	/**
	 * msgName is encoded and sent as CONTENT. True means only that the reply echoed 2950; no other
	 * reply data is read.
	 */
	protected static boolean setNewMessageAction(String msgName) {
		String temp = "PROTOCOL=2950&CONTENT=" + encode(msgName);
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2950) ? true : false;
	}
	
	/**
	 * The banner code is encoded, and the reply's ROLE_INFO element is parsed as PlayerRoleInfo.
	 */
	protected static BaseModel.PlayerRoleInfo setNewBannerAction(String code) {
		String temp = "PROTOCOL=2951&BANNER=" + encode(code);
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2951) ? BaseModel.PlayerRoleInfo.parse(root.getChildElementHelper("ROLE_INFO")) : null;
	}
	
	/**
	 * The id argument is sent under TYPE, and the whole 2952 reply is parsed.
	 */
	protected static BaseModel.ClearCDInfo clearCDAction(int id) {
		String temp = "PROTOCOL=2952&TYPE=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2952) ? BaseModel.ClearCDInfo.parse(root) : null;
	}
	
	/**
	 * No parameters; the whole reply to 20000 is parsed as VIPInfo.
	 */
	protected static BaseModel.VIPInfo getVipAction() {
		String temp = "PROTOCOL=20000";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 20000) ? BaseModel.VIPInfo.parse(root) : null;
	}
	
	protected static BaseModel.BuyBuildPosInfo buyBuildPositionAction() {
		String temp = "PROTOCOL=2954";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2954) ? BaseModel.BuyBuildPosInfo.parse(root) : null;
	}
	
	/**
	 * Fetches mail with protocol 100006 and no parameters.
	 */
	protected static TZMailInfo getMailInfoAction() {
		String temp = "PROTOCOL=100006";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100006) ? TZMailInfo.parse(root) : null;
	}
	
	/**
	 * isGroupSend becomes SEND_TYPE=1 when true and 0 when false. Content, receiver name and title
	 * are each encoded, so a title such as "A&B" arrives as one field instead of splitting the
	 * query.
	 */
	protected static boolean sendMailAction(String content, String userName, String title, boolean isGroupSend) {
		int isGroup = 0;
		if (isGroupSend) {
			isGroup = 1;
		}
		String temp = "PROTOCOL=3016&MAIL_CONTENT=" + encode(content) + "&MAIL_RECIEVER=" + encode(userName) + "&MAIL_TITLE=" + encode(title) + "&SEND_TYPE=" + isGroup;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 3016) ? true : false;
	}
	
	/**
	 * Deletes one mail by int ID. deleteAllMailAction takes string IDs and a count instead.
	 */
	protected static boolean deleteMailAction(int mailId) {
		String temp = "PROTOCOL=3018&MAIL_ID=" + mailId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 3018) ? true : false;
	}
	
	/**
	 * Joins the itemId of each VIPItem with '#', with no separator after the last one. For
	 * example, IDs 5, 9 and 12 give ITEMS=5#9#12, one item gives ITEMS=5, and an empty list posts
	 * ITEMS= with nothing after it. A null list throws NullPointerException at size(). The reply
	 * is parsed into a list by MallItem.parses.
	 */
	protected static ArrayList<BaseModel.MallItem> getMarketItemInfo(ArrayList<DBModels.VIPItem> ids) {
		String temp = "PROTOCOL=100007&ITEMS=";
		for (int i = 0; i < ids.size(); i++) {
			StringBuffer ifColon = new StringBuffer();
			// Every element except the last gets a trailing '#', which keeps the joined string
			// free of a dangling separator.
			if (i < ids.size() - 1) {
				ifColon.append(ids.get(i).itemId);
				ifColon.append("#");
			} else {
				ifColon.append(ids.get(i).itemId);
			}
			temp = temp + ifColon.toString();
		}
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100007) ? BaseModel.MallItem.parses(root) : null;
	}
	
	/**
	 * The mall item ID goes under ITEM_ID, the same key buyItemAction uses with protocol 2025.
	 */
	protected static TZBuyMallItemInfo buyMallItemAction(int id) {
		String temp = "PROTOCOL=2977&ITEM_ID=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2977) ? TZBuyMallItemInfo.parse(root) : null;
	}
	
	/**
	 * The building ID is sent as BUILD_ID, and the reply is parsed into combined building and role
	 * data.
	 */
	protected static TZBuildingAndRoleInfo upgradeBuildingAction(int id) {
		String temp = "PROTOCOL=2003&BUILD_ID=" + id;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2003) ? TZBuildingAndRoleInfo.parse(root) : null;
	}
	
	/**
	 * The amount is sent unchanged as TROOP_AMOUNT; the result is the reply's ROLE_INFO element.
	 */
	protected static BaseModel.RoleInfo recruitTroopsAction(int amount) {
		String temp = "PROTOCOL=2007&TROOP_AMOUNT=" + amount;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2007) ? BaseModel.RoleInfo.parse(root.getChildElementHelper("ROLE_INFO")) : null;
	}
	
	/**
	 * Protocol 2009 returns FreeTroopCDInfo, while recruitTroopsForFreeAction below uses 2008 and
	 * returns TZFreeTroopAndRoleInfo.
	 */
	protected static BaseModel.FreeTroopCDInfo getFreeRecruitStateAction() {
		String temp = "PROTOCOL=2009";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2009) ? BaseModel.FreeTroopCDInfo.parse(root) : null;
	}
	
	protected static TZFreeTroopAndRoleInfo recruitTroopsForFreeAction() {
		String temp = "PROTOCOL=2008";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2008) ? TZFreeTroopAndRoleInfo.parse(root) : null;
	}
	
	/**
	 * forceId is the only parameter for protocol 100000.
	 */
	protected static TZForceDetailInfo getForceDetailInfoAction(int forceId) {
		String temp = "PROTOCOL=100000&FORCE_ID=" + forceId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100000) ? TZForceDetailInfo.parse(root) : null;
	}
	
	/**
	 * Adds a check beyond the protocol echo: the reply's FORCE_ID must equal the requested
	 * forceId. For example, asking for force 4 and receiving a 20450 reply that names force 6
	 * returns false.
	 */
	protected static boolean getForceAwardAction(int forceId) {
		String temp = "PROTOCOL=20450&FORCE_ID=" + forceId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		if (root != null && root.getProtocol() == 20450 && root.getChildInteger("FORCE_ID") == forceId) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * type1 is sent as REGION_ID and type2 as INVEST_TYPE.
	 */
	protected static TZInvestResultInfo investAction(int type1, int type2) {
		String temp = "PROTOCOL=2044&REGION_ID=" + type1 + "&INVEST_TYPE=" + type2;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2044) ? TZInvestResultInfo.parse(root) : null;
	}
	
	/**
	 * Fetches tasks and activities together with protocol 100010 and no parameters.
	 */
	protected static TZTaskAndActivityInfo getTaskAndActivityAction() {
		String temp = "PROTOCOL=100010";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100010) ? TZTaskAndActivityInfo.parse(root) : null;
	}
	
	/**
	 * Main-task awards (2903) and daily-task awards (2907) both parse into TZTaskAwardInfo.
	 */
	protected static TZTaskAwardInfo getMainTaskAwardAction(int taskId) {
		String temp = "PROTOCOL=2903&TASK_ID=" + taskId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2903) ? TZTaskAwardInfo.parse(root) : null;
	}
	
	/**
	 * Returns the ROLE_SLIVER integer from the reply; -1 means no reply or a number other than
	 * 2911.
	 */
	protected static int getActivityAwardAction(int activityId) {
		String temp = "PROTOCOL=2911&ACTIVITY_ID=" + activityId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2911) ? root.getChildInteger("ROLE_SLIVER") : -1;
	}
	
	/**
	 * Accept (2905), cancel (2906) and refresh (2908) each parse the reply's TASK_INFO element
	 * into DailyTaskInfo.
	 */
	protected static BaseModel.DailyTaskInfo acceptDailyTaskAction(int taskId) {
		String temp = "PROTOCOL=2905&TASK_ID=" + taskId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root .getProtocol() == 2905) ? BaseModel.DailyTaskInfo.parse(root.getChildElementHelper("TASK_INFO")) : null;
	}
	
	protected static BaseModel.DailyTaskInfo cancelDailyTaskAction(int taskId) {
		String temp = "PROTOCOL=2906&TASK_ID=" + taskId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2906) ? BaseModel.DailyTaskInfo.parse(root.getChildElementHelper("TASK_INFO")) : null;
	}
	
	protected static TZTaskAwardInfo getDailyTaskAwardAction(int taskId) {
		String temp = "PROTOCOL=2907&TASK_ID=" + taskId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2907) ? TZTaskAwardInfo.parse(root) : null;
	}
	
	protected static BaseModel.DailyTaskInfo refreshDailyTaskAction() {
		String temp = "PROTOCOL=2908" ;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2908) ? BaseModel.DailyTaskInfo.parse(root.getChildElementHelper("TASK_INFO")) : null;
	}
	
	/**
	 * Returns the reply's GOLD integer; -1 means no reply or a number other than 2913.
	 */
	protected static int finishDailyTaskDirectlyAction(int taskId) {
		String temp = "PROTOCOL=2913&TASK_ID=" + taskId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2913) ? root.getChildInteger("GOLD") : -1;
	}
	
	/**
	 * beginId is sent as WORD_ID, and ChatWord.parses turns the reply into a list.
	 */
	protected static ArrayList<BaseModel.ChatWord> getChatWordsAction(int beginId) {
		String temp = "PROTOCOL=100012&WORD_ID=" + beginId;
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100012) ? BaseModel.ChatWord.parses(root) : null;
	}
	
	/**
	 * TARGET is appended only when roleId is non-null. For example, channel 2, "hi" and null post
	 * PROTOCOL=100011&CHAT_TYPE=2&CONTENT=hi; with roleId "77" the query ends &TARGET=77.
	 */
	protected static boolean sendChatAction(int channel, String content, String roleId) {
		String temp = "PROTOCOL=100011&CHAT_TYPE=" + channel + "&CONTENT=" + encode(content);
		if (roleId != null) {
			temp = temp + "&TARGET=" + encode(roleId);
		}
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 100011) ? true : false;
	}
	
	/**
	 * Parameterless purchase using protocol 2955; the whole reply is parsed as OrderInfo.
	 */
	protected static BaseModel.OrderInfo buyArmyOrder() {
		String temp = "PROTOCOL=2955";
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2955) ? BaseModel.OrderInfo.parse(root) : null;
	}
	
	/**
	 * Sends the count first, then one numbered key per ID, numbered from 1. For example, ["a","b"]
	 * posts PROTOCOL=3017&DELETE_COUNT=2&MAIL_ID_1=a&MAIL_ID_2=b. An empty list sends
	 * DELETE_COUNT=0 alone, and a null list throws at size().
	 */
	protected static boolean deleteAllMailAction(ArrayList<String> reportStrs) {
		String temp = "PROTOCOL=3017&DELETE_COUNT=" + reportStrs.size();
		for (int i = 0; i < reportStrs.size(); i++) {
			temp += ("&MAIL_ID_" + (i + 1) + "=" + encode(reportStrs.get(i)));
		}
		ElementHelper root = TZConnection.TZPost(temp, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 3017) ? true : false;
	}
	
	/**
	 * Uses the report action rather than the game action, and its query has no PROTOCOL key. No
	 * protocol check is made, so any non-null reply tree is parsed as TZEnemyBattleInfo.
	 */
	protected static TZEnemyBattleInfo reviewFightReport(String reportId) {
		String temp = "reportId=" + encode(reportId);
		ElementHelper root = TZConnection.TZPost(temp, GAME_REPORT);
		return (root != null) ? TZEnemyBattleInfo.parse(root) : null;
	}
	
	//2971
	protected static TZIsReadyIntoGroup getReadyIntoFarmGroup(String farmBattleID) {
		// Farm-side group calls take their farm or farm-battle ID as a String and encode it, while
		// region counterparts such as getReadyIntoRegionGroup (12977) send no ID. Both parse with
		// TZIsReadyIntoGroup.parse; the refresh calls 2973 and 12978 use parseTo on the same type.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2971&FARM_BATTLE_ID=" + encode(farmBattleID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2971) ? TZIsReadyIntoGroup.parse(root) : null;
	}
	
	//12977
	protected static TZIsReadyIntoGroup getReadyIntoRegionGroup() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=12977", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 12977) ? TZIsReadyIntoGroup.parse(root) : null;
	}
	
	//12980
	protected static TZAddInspireBack getRegionInspire(String type) {
		// The type string is sent under TYPE here but under WITH_GOLD in getFarmInspire; both
		// replies become TZAddInspireBack.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=12980&TYPE=" + encode(type), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 12980) ? TZAddInspireBack.parse(root) : null;
	}
	
	//2975
	protected static TZAddInspireBack getFarmInspire(String type) {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2975&WITH_GOLD=" + encode(type), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2975) ? TZAddInspireBack.parse(root) : null;
	}
	
	//2974
	protected static TZEnemyGroupBattleInfo getFarmGroupBattlesInfo(String farmID) {
		// Farm (2974) and region (12979) battle lists share TZEnemyGroupBattleInfo as their result
		// type.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2974&FARM_BATTLE_ID=" + encode(farmID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2974) ? TZEnemyGroupBattleInfo.parse(root) : null;
	}
	
	//12979
	protected static TZEnemyGroupBattleInfo getRegionGroupBattlesInfo() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=12979", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 12979) ? TZEnemyGroupBattleInfo.parse(root) : null;
	}
	
	//2972
	protected static BaseModel.FarmInfoBack GetFarmInfoBack(String farmID) {
		// The farm ID is encoded and sent as FARM_ID, and the whole 2972 reply is parsed.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2972&FARM_ID=" + encode(farmID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2972) ? BaseModel.FarmInfoBack.parse(root) : null;
	}
	
	//2970
	protected static BaseModel.StartFarmBattleBack GetStartFarmBattleBack(String type) {
		// The type argument is what gets sent as FARM_ID.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2970&FARM_ID=" + encode(type), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2970) ? BaseModel.StartFarmBattleBack.parse(root) : null;
	}
	
	//12976
	protected static BaseModel.StartRegionBattleBack GetStartRegionBattleBack(String regionID) {
		// This is the one region group call that carries an ID, passed as a string and encoded.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=12976&REGION_ID=" + encode(regionID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 12976) ? BaseModel.StartRegionBattleBack.parse(root) : null;
	}
	
	//29711
	protected static BaseModel.FarmAchieveBack GetFarmAchieveBack(String farmID) {
		// The farm ID is sent with protocol 29711, and the whole reply is parsed as
		// FarmAchieveBack.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=29711&FARM_ID=" + encode(farmID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 29711) ? BaseModel.FarmAchieveBack.parse(root) : null;
	}
	
	//29712
	protected static TZWorldMapInfo GetFarmAbandonBack(String farmID) {
		// Abandoning a farm (29712) returns a full TZWorldMapInfo, the same type
		// getWorldInfoAction builds for 2020.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=29712&FARM_ID=" + encode(farmID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 29712) ? TZWorldMapInfo.parse(root) : null;
	}
	
	//2973
	protected static TZIsReadyIntoGroup RefreshGroupBattleReadyUI_Farm(String farmID) {
		// Refresh replies are read with parseTo rather than parse, though both build
		// TZIsReadyIntoGroup.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2973&FARM_BATTLE_ID=" + encode(farmID), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2973) ? TZIsReadyIntoGroup.parseTo(root) : null;
	}
	
	//12978
	protected static TZIsReadyIntoGroup RefreshGroupBattleReadyUI_Region() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=12978", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 12978) ? TZIsReadyIntoGroup.parseTo(root) : null;
	}
	
	/**
	 * Only the ARENA_INFO child is handed to TZArenaData.parse.
	 */
	protected static TZArenaData getArenaData() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=4001", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 4001) ? TZArenaData.parse(root.getChildElementHelper("ARENA_INFO")) : null;
	}
	
	protected static TZArenaFightResult arenaFight(String name) {
		// The opponent is named by text, encoded as OPP_NAME, rather than by numeric ID.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=4002&OPP_NAME=" + encode(name), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 4002) ? TZArenaFightResult.parse(root) : null;
	}
	
	//2080
	public static TZMainLegionsInfo getLegions() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2080", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2080) ? TZMainLegionsInfo.parse(root) : null;
	}
	
	//2081
	public static BaseModel.LegionInfo getLegionInfoById(int legionId) {
		// Reads the LEGION child; getLegionInfo (2095) reads the same child without sending an ID.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2081&LEGION_ID=" + legionId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2081) ? BaseModel.LegionInfo.parse(root.getChildElementHelper("LEGION")) : null;
	}
	
	//2082
	public static TZMainLegionsInfo createLegionWithNameAndContent(String name, String cont) {
		// Both the legion name and its content are encoded; a successful reply is parsed like
		// getLegions.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2082&LEGION_NAME=" + encode(name) + "&CONTENT=" + encode(cont), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2082) ? TZMainLegionsInfo.parse(root) : null;
	}
	
	//2083
	public static TZLegionMainMemberInfo getLegionMemberListByType(int type) {
		// type is sent as APPROVE.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2083&APPROVE=" + type, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2083) ? TZLegionMainMemberInfo.parse(root) : null;
	}
	
	//2084
	public static BaseModel.LegionMemberInfo getMemberInfoById(int memberId) {
		// Only the reply's MEMBER element is parsed.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2084&MEMBER_ID=" + memberId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2084) ? BaseModel.LegionMemberInfo.parse(root.getChildElementHelper("MEMBER")) : null;
	}
	
	//2085
	public static boolean applyLegionWithIdAndMsg(int legionId, String msg) {
		// msg is encoded as CONTENT, and the legion ID follows it as LEGION_ID.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2085&CONTENT=" + encode(msg) + "&LEGION_ID=" + legionId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2085) ? true : false;
	}
	
	//2086
	public static boolean cancelApplyLegion() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2086", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2086) ? true : false;
	}
	
	//2087
	public static boolean joinLegionInfoProcessWithIdAndPass(int memberId, boolean isPass) {
		// OP_ID is 1 when isPass is true and 2 when it is false; memberId is sent as APPROVER_ID.
		int operator = 1;
		if (!isPass) {
			operator += 1;
		}
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2087&&APPROVER_ID=" + memberId + "&OP_ID=" + operator, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2087) ? true : false;
	}
	
	//2088
	public static BaseModel.MainTechInfo getLegionTechs() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2088", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2088) ? BaseModel.MainTechInfo.parse(root) : null;
	}
	
	//2089
	public static boolean applyTechDefault(int techId) {
		// techId is sent as LEGION_TECH_ID; true means only that 2089 was echoed.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2089&LEGION_TECH_ID=" + techId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2089) ? true : false;
	}
	
	//2090
	public static BaseModel.ContributeSilver contributeToLegionTech(int techId, int silverNum) {
		// silverNum is sent as SILVER and techId as LEGION_TECH_ID; the whole reply is parsed as
		// ContributeSilver.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2090&SILVER=" + silverNum + "&LEGION_TECH_ID=" + techId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2090) ? BaseModel.ContributeSilver.parse(root) : null;
	}
	
	//2091
	public static boolean motifyPersonalBoard(String cont) {
		// Updates the personal board with encoded content via 2091, while motifyLegionBoard uses
		// 20980 with the same CONTENT key.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2091&CONTENT=" + encode(cont), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2091) ? true : false;
	}
	
	//2092
	public static int getLegionDonateSilvers() {
		// Returns the reply's DONATE_SILVER integer; -1 means no reply or a number other than
		// 2092.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2092", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2092) ? root.getChildInteger("DONATE_SILVER") : -1;
	}
	
	//2093
	public static boolean quitLegion() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2093", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2093) ? true : false;
	}
	
	//2094
	public static boolean kickMember(int memberId) {
		// memberId goes under MEMBER_ID, the same key changeLegionBoss and getMemberInfoById send.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2094&MEMBER_ID=" + memberId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2094) ? true : false;
	}
	
	//2095
	public static BaseModel.LegionInfo getLegionInfo() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2095", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2095) ? BaseModel.LegionInfo.parse(root.getChildElementHelper("LEGION")) : null;
	}
	
	//2096
	public static TZLegionMainMemberInfo upgradeLegionJob() {
		// Takes no parameters and parses the reply as the member-list type TZLegionMainMemberInfo.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2096", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2096) ? TZLegionMainMemberInfo.parse(root) : null;
	}
	
	//2097
	public static BaseModel.UpgradeEmblemInfo upgradeLegionEmblem() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2097", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2097) ? BaseModel.UpgradeEmblemInfo.parse(root) : null;
	}
	
	//2098
	public static TZLegionMainMemberInfo changeLegionBoss(int memberId) {
		// The new leader is chosen by member ID, and the reply is parsed as an updated member
		// list.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2098&MEMBER_ID=" + memberId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2098) ? TZLegionMainMemberInfo.parse(root) : null;
	}
	
	//20980
	public static boolean motifyLegionBoard(String cont) {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=20980&CONTENT=" + encode(cont), GAME_ACTOIN);
		return (root != null && root.getProtocol() == 20980) ? true : false;
	}
	
	//2099
	public static boolean deleteLegion() {
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2099", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2099) ? true : false;
	}
	
	//100013
	public static TZMainLegionsInfo getLegionsByBeginAndLength(int beginId, int len) {
		// The request carries 100013, but the reply is accepted only when it carries 2080, the
		// number getLegions expects, and it is parsed with the same TZMainLegionsInfo parser.
		// BEGIN and LENGTH select a slice: (20, 10) posts BEGIN=20&LENGTH=10.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=100013&BEGIN=" + beginId + "&LENGTH=" + len, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2080) ? TZMainLegionsInfo.parse(root) : null;
	}
	
	//100014
	public static TZLegionMainMemberInfo getMembersByBeginAndLength(int beginId, int len) {
		// Same pattern as the legion paging call: the request carries 100014, and only replies
		// carrying 2083 are parsed, as in getLegionMemberListByType.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=100014&BEGIN=" + beginId + "&LENGTH=" + len, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2083) ? TZLegionMainMemberInfo.parse(root) : null;
	}
	
	//2059
	public static TZTradeInfo getTradeRelationInfoAction() {
		// Takes no parameters; the whole 2059 reply is parsed as TZTradeInfo.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2059", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2059) ? TZTradeInfo.parse(root) : null;
	}
	
	//2060
	public static BaseModel.TargetInfo applyTradeRelationAction(int targetId) {
		// The target role ID is sent as TARGET_ID, and the whole reply is parsed as TargetInfo.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2060&TARGET_ID=" + targetId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2060) ? BaseModel.TargetInfo.parse(root) : null;
	}
	
	//2061
	public static TZOperateTradeInfo operateTradeTeamAction(int approverId, int opId) {
		// Uses the same APPROVER_ID and OP_ID keys as the legion join call, but opId is passed
		// through unchanged here.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2061&APPROVER_ID=" + approverId + "&OP_ID=" + opId, GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2061) ? TZOperateTradeInfo.parse(root) : null;
	}
	
	//2062
	public static TZCaravanInfo cancelApplyTradeRelationAction() {
		// Cancelling a trade application returns caravan data parsed from the whole 2062 reply.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2062", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2062) ? TZCaravanInfo.parse(root) : null;
	}
	
	//2960
	public static BaseModel.ForceTradeInfo forceTrade() {
		// Takes no parameters; the whole 2960 reply is parsed as ForceTradeInfo.
		ElementHelper root = TZConnection.TZPost("PROTOCOL=2960", GAME_ACTOIN);
		return (root != null && root.getProtocol() == 2960) ? BaseModel.ForceTradeInfo.parse(root) : null;
	}
}
