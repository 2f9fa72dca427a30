/*
 * Plain data classes for text replies, with static parsers that build them from delimited strings.
 * Records are split on '^' and the fields inside a record on '*'. Each parser reads its fields by
 * fixed position. The list parsers hand each '^' piece to the matching single-record parser, so
 * one malformed record stops the whole list with an indexing or number-format exception. The
 * action classes in this package call these protected parsers after cutting the reply into '|'
 * sections.
 */
package com.dravitia.knight.Net.GleeModel;

import java.util.ArrayList;

public class BaseModel {

	//服务器信息
	public static class GSServerInfo {
		private int serverId;
		private String serverName;
		private int serverState;
		
		//获取服务器ID
		public int getServerId() {
			return serverId;
		}
		//设置服务器ID
		public void setServerId(int serverId) {
			this.serverId = serverId;
		}
		//获取服务器名称
		public String getServerName() {
			return serverName;
		}
		//设置服务器名称
		public void setServerName(String serverName) {
			this.serverName = serverName;
		}
		//获取服务器状态
		public int getServerState() {
			return serverState;
		}
		//设置服务器状态
		public void setServerState(int serverState) {
			this.serverState = serverState;
		}
		
		/**
		 * Expects the order id*name*state. For example, "3*East*1" gives id 3, name "East" and
		 * state 1. A non-numeric id or state throws NumberFormatException. Fewer than three fields
		 * throws ArrayIndexOutOfBoundsException.
		 */
		protected static GSServerInfo parse(String data){
			GSServerInfo serverInfo = new GSServerInfo();
			String [] infos = data.split("\\*");
			serverInfo.setServerId(Integer.parseInt(infos[0]));
			serverInfo.setServerName(infos[1]);
			serverInfo.setServerState(Integer.parseInt(infos[2]));
			
			return serverInfo;
		}
		
		/**
		 * Parses each '^' record in order, so "1*A*0^2*B*1" yields two servers. A trailing '^'
		 * adds no record because split drops trailing empty strings. An empty input still produces
		 * one empty record, and that record fails in parse.
		 */
		protected static ArrayList<GSServerInfo> parses(String data){
			ArrayList<GSServerInfo> servers = new ArrayList<GSServerInfo>();
			String [] infos = data.split("\\^");
			for (String info : infos) {
				GSServerInfo server = parse(info);
				servers.add(server);
			}
			
			return servers;
		}
	}
	
	//游戏信息
	public static class GSGameInfo {
		private String gameUrl;
		private int gameID;
		private long timeSpan;
		private String validCode;
		private int otherTalkTime;
		private int privateTalkTime;
		private String serverToast;
		private int isOpen;
		private int isBind;
		
		//获取游戏服务器流水路径
		public String getGameUrl() {
			return gameUrl;
		}
		//设置游戏服务器流水路径
		public void setGameUrl(String gameUrl) {
			this.gameUrl = gameUrl;
		}
		//获取玩家的游戏ID
		public int getGameID() {
			return gameID;
		}
		//设置玩家的游戏ID
		public void setGameID(int gameID) {
			this.gameID = gameID;
		}
		//获取游戏时间戳
		public long getTimeSpan() {
			return timeSpan;
		}
		//设置游戏时间戳
		public void setTimeSpan(long timeSpan) {
			this.timeSpan = timeSpan;
		}
		//获取游戏校验码
		public String getValidCode() {
			return validCode;
		}
		//设置游戏校验码
		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}
		//获取私聊时间限制
		public int getPrivateTalkTime() {
			return privateTalkTime;
		}
		//设置私聊时间限制
		public void setPrivateTalkTime(int privateTalkTime) {
			this.privateTalkTime = privateTalkTime;
		}
		//获取非私聊时间限制
		public int getOtherTalkTime() {
			return otherTalkTime;
		}
		//设置非私聊时间限制
		public void setOtherTalkTime(int otherTalkTime) {
			this.otherTalkTime = otherTalkTime;
		}
		//获取服务器提示语句
		public String getServerToast() {
			return serverToast;
		}
		//设置服务器提示语句
		public void setServerToast(String serverToast) {
			this.serverToast = serverToast;
		}
		/**
		 * 审核开启状态
		 */
		public int getIsOpen() {
			return isOpen;
		}
		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}
		/**
		 * 审核帐号绑定状态
		 */
		public int getIsBind() {
			return isBind;
		}
		public void setIsBind(int isBind) {
			this.isBind = isBind;
		}
		
		/**
		 * Reads nine '*' fields by position: url, game id, time span as a long, valid code, the
		 * non-private talk limit, the private talk limit, toast text, open state and bind state.
		 * Index 4 feeds otherTalkTime and index 5 feeds privateTalkTime, so swapping them would
		 * silently exchange the two limits.
		 */
		protected static GSGameInfo parse(String data){
			GSGameInfo game = new GSGameInfo();
			String [] infos = data.split("\\*");
			game.setGameUrl(infos[0]);
			game.setGameID(Integer.parseInt(infos[1]));
			game.setTimeSpan(Long.parseLong(infos[2]));
			game.setValidCode(infos[3]);
			game.setOtherTalkTime(Integer.parseInt(infos[4]));
			game.setPrivateTalkTime(Integer.parseInt(infos[5]));
			game.setServerToast(infos[6]);
			game.setIsOpen(Integer.parseInt(infos[7]));
			game.setIsBind(Integer.parseInt(infos[8]));
			return game;
		}
		
	}

	public static class GSUpgradeInfo {
		
		private String version;
		private String content;
		private String url;
		/**
		 * Set from a numeric flag in parse rather than read as text.
		 */
		private boolean isNeed;
		
		//获取游戏服务器版本
		public String getVersion() {
			return version;
		}
		//设置游戏服务器版本
		public void setVersion(String version) {
			this.version = version;
		}
		//获取游戏升级内容
		public String getContent() {
			return content;
		}
		//设置游戏升级内容
		public void setContent(String content) {
			this.content = content;
		}
		//获取游戏升级地址
		public String getUrl() {
			return url;
		}
		//设置游戏升级地址
		public void setUrl(String url) {
			this.url = url;
		}
		//获取是否需要游戏升级
		public boolean isNeed() {
			return isNeed;
		}
		//设置是否需要游戏升级
		public void setNeed(boolean isNeed) {
			this.isNeed = isNeed;
		}
		
		/**
		 * Returns null for null or empty input instead of an object with empty fields. The layout
		 * is version*content*url*flag. Any flag other than 0 marks the upgrade as needed, so
		 * "2.0*notes*u*0" gives false while 1 or -1 give true.
		 */
		protected static GSUpgradeInfo parse(String data){
			if(data!=null && !data.equals("")){
				GSUpgradeInfo upgrade = new GSUpgradeInfo();
				String [] infos = data.split("\\*");
				upgrade.setVersion(infos[0]);
				upgrade.setContent(infos[1]);
				upgrade.setUrl(infos[2]);
				if (Integer.parseInt(infos[3])==0) {
					upgrade.setNeed(false);
				}else{
					upgrade.setNeed(true);
				}
				return upgrade;
			}
			return null;
		}
	}
	
	//公告信息
	public static class GSNotice {
		
		private String content;
		private String url;
		private String date;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		protected static GSNotice parse(String data){
			GSNotice notice = new GSNotice();
			// A limit of -1 keeps trailing empty strings, so a notice with an empty date still
			// has three fields.
			String [] infos = data.split("\\*", -1);
			notice.setContent(infos[0]);
			notice.setUrl(infos[1]);
			notice.setDate(infos[2]);
			
			return notice;
		}
		/**
		 * Splits without a limit, so a trailing '^' adds no notice. Each record then uses the
		 * three-field content*url*date layout.
		 */
		protected static ArrayList<GSNotice> parses(String data){
			ArrayList<GSNotice> notices = new ArrayList<GSNotice>();
			String [] infos = data.split("\\^");
			for (String info : infos) {
				GSNotice notice = parse(info);
				notices.add(notice);
			}
			
			return notices;
		}
	}
	
}
