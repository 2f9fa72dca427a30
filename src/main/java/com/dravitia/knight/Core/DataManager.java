/*
 * Static store for one session's account, chosen server and server replies, shared by the screens
 * with no instance to pass around. Most fields are plain statics with a getter and a setter. The
 * role, server, cooldown, location, build-cooldown and building accessors instead go through the
 * stored main info, which RegisterActivity sets with setGameMainInfo as soon as that reply
 * arrives. Those getters return null until then. Those setters write into the stored object and
 * have no null check, so setGameMainInfo must be called before any of them. The force-detail map
 * starts empty and is replaced, not cleared, by setForceDetailInfos.
 */
package com.dravitia.knight.Core;

import java.util.ArrayList;
import java.util.HashMap;

import com.dravitia.knight.Net.GleeModel.BaseModel.GSGameInfo;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSNotice;
import com.dravitia.knight.Net.GleeModel.GSGetServerListAction;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZGetSectionInfo;
import com.dravitia.knight.Net.TZModel.TZIsReadyIntoGroup;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;

/**
 * The game's data of the running session. The role, server, location, cooldown and building
 * data live in the stored main info; their getters read it and their setters write through to it.
 */
public class DataManager {
	/**
	 * Account and password are kept in memory only, as the caller passed them, for the rest of the
	 * session.
	 */
	private static String account;
	private static String password;
	/**
	 * RegisterActivity saves this server id into its preferences as "serverid" and compares it
	 * with the saved value to decide whether the guide restarts.
	 */
	private static int serverId;
	private static GSGameInfo gameInfo;
	private static GSGetServerListAction gsServerInfo;
	private static ArrayList<GSNotice> notices;
	/**
	 * Single backing object for the derived accessors below, so replacing it replaces the role,
	 * server, location and building data all at once.
	 */
	private static TZGetGameMainInfo gameMainInfo;
	/**
	 * Unlike the other cooldowns, the levy cooldown is held on its own and not read from the main
	 * info.
	 */
	private static BaseModel.LevyCDInfo levyCdInfo;
	private static TZForceDetailInfo forceDetailInfo;
	/**
	 * Created eagerly, so getForceDetailInfos returns a map before any setter runs;
	 * RegisterActivity swaps in a new empty map each time a force detail arrives.
	 */
	private static HashMap<Integer, TZForceDetailInfo> forceDetailInfos = new HashMap<Integer, TZForceDetailInfo>();
	private static TZGetSectionInfo sectionInfo;
	private static TZWorldMapInfo worldMapInfo;
	private static TZIsReadyIntoGroup readyIntoGroupInfo;
	private static TZEnemyGroupBattleInfo groupBattleInfo;

	public static String getAccount() { return account; }
	public static void setAccount(String value) { account = value; }
	public static String getPassword() { return password; }
	public static void setPassword(String value) { password = value; }
	public static int getServerId() { return serverId; }
	public static void setServerId(int value) { serverId = value; }
	public static GSGameInfo getGameInfo() { return gameInfo; }
	public static void setGameInfo(GSGameInfo value) { gameInfo = value; }
	public static GSGetServerListAction getGSServerInfo() { return gsServerInfo; }
	public static void setGSServerInfo(GSGetServerListAction value) { gsServerInfo = value; }
	public static ArrayList<GSNotice> getNotices() { return notices; }
	public static void setNotices(ArrayList<GSNotice> value) { notices = value; }

	public static TZGetGameMainInfo getGameMainInfo() { return gameMainInfo; }
	public static void setGameMainInfo(TZGetGameMainInfo value) { gameMainInfo = value; }

	/**
	 * Each derived getter returns null rather than failing while no main info has been stored.
	 */
	public static BaseModel.RoleInfo getRoleInfo() { return gameMainInfo == null ? null : gameMainInfo.getRoleInfo(); }
	/**
	 * This setter, like the other derived setters, dereferences gameMainInfo directly, so it needs
	 * setGameMainInfo to have been called first.
	 */
	public static void setRoleInfo(BaseModel.RoleInfo value) { gameMainInfo.setRoleInfo(value); }
	public static BaseModel.ServerInfo getServerInfo() { return gameMainInfo == null ? null : gameMainInfo.getServerInfo(); }
	public static BaseModel.CDInfo getCdInfo() { return gameMainInfo == null ? null : gameMainInfo.getCdInfo(); }
	public static BaseModel.LocationInfo getLocationInfo() { return gameMainInfo == null ? null : gameMainInfo.getLocationInfo(); }
	public static void setLocationInfo(BaseModel.LocationInfo value) { gameMainInfo.setLocationInfo(value); }
	public static BaseModel.BuildCDInfo getBuildCdInfo() { return gameMainInfo == null ? null : gameMainInfo.getBuildCDInfo(); }
	public static void setBuildCdInfo(BaseModel.BuildCDInfo value) { gameMainInfo.setBuildCDInfo(value); }
	public static ArrayList<BaseModel.BuildingInfo> getBuildingInfos() { return gameMainInfo == null ? null : gameMainInfo.getBuildingList(); }
	public static void setBuildingInfos(ArrayList<BaseModel.BuildingInfo> value) { gameMainInfo.setBuildingList(value); }

	public static BaseModel.LevyCDInfo getLevyCdInfo() { return levyCdInfo; }
	public static void setLevyCdInfo(BaseModel.LevyCDInfo value) { levyCdInfo = value; }
	public static TZForceDetailInfo getForceDetailInfo() { return forceDetailInfo; }
	public static void setForceDetailInfo(TZForceDetailInfo value) { forceDetailInfo = value; }
	/**
	 * The live map is returned, so entries a caller puts into it change the shared state for every
	 * other caller.
	 */
	public static HashMap<Integer, TZForceDetailInfo> getForceDetailInfos() { return forceDetailInfos; }
	public static void setForceDetailInfos(HashMap<Integer, TZForceDetailInfo> value) { forceDetailInfos = value; }
	public static TZGetSectionInfo getSectionInfo() { return sectionInfo; }
	public static void setSectionInfo(TZGetSectionInfo value) { sectionInfo = value; }
	public static TZWorldMapInfo getWorldMapInfo() { return worldMapInfo; }
	public static void setWorldMapInfo(TZWorldMapInfo value) { worldMapInfo = value; }
	public static TZIsReadyIntoGroup getReadyIntoGroupInfo() { return readyIntoGroupInfo; }
	public static void setReadyIntoGroupInfo(TZIsReadyIntoGroup value) { readyIntoGroupInfo = value; }
	public static TZEnemyGroupBattleInfo getGroupBattleInfo() { return groupBattleInfo; }
	public static void setGroupBattleInfo(TZEnemyGroupBattleInfo value) { groupBattleInfo = value; }
}
