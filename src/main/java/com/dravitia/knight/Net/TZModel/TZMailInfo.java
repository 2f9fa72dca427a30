/*
 * Groups mail into four categories (system, legion, player and battle), and MailItemInfo.parses
 * reads each one from its own child element. parse returns null for null input; otherwise it
 * assigns all four lists, each holding whatever the category parser returns.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.MailItemInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

/**
 * 邮件管理
 */
public class TZMailInfo {
	/** 系统 邮件管理*/
	private ArrayList<MailItemInfo> sysMails;
	/** 联盟 邮件管理*/
	private ArrayList<MailItemInfo> legionMails;
	/** 角色 邮件管理*/
	private ArrayList<MailItemInfo> playerMails;
	/** 战场 邮件管理*/
	private ArrayList<MailItemInfo> battleMails;
	public ArrayList<MailItemInfo> getSysMails() {
		return sysMails;
	}
	public void setSysMails(ArrayList<MailItemInfo> sysMails) {
		this.sysMails = sysMails;
	}
	public ArrayList<MailItemInfo> getLegionMails() {
		return legionMails;
	}
	public void setLegionMails(ArrayList<MailItemInfo> legionMails) {
		this.legionMails = legionMails;
	}
	public ArrayList<MailItemInfo> getPlayerMails() {
		return playerMails;
	}
	public void setPlayerMails(ArrayList<MailItemInfo> playerMails) {
		this.playerMails = playerMails;
	}
	public ArrayList<MailItemInfo> getBattleMails() {
		return battleMails;
	}
	public void setBattleMails(ArrayList<MailItemInfo> battleMails) {
		this.battleMails = battleMails;
	}
	/**
	 * SYS_MAIL:系统邮件<br>
	 * LEGION_MAIL:联盟邮件<br>
	 * PLAYER_MAIL：角色邮件<br>
	 * BATTLE_MAIL:战场邮件<br>
	 * **/
	public static TZMailInfo parse(ElementHelper data)
	{
		TZMailInfo mailInfo = null;
		if(data == null){
			
		} else {
			mailInfo = new TZMailInfo();
			//系统邮件
			ElementHelper sysNode = data.getChildElementHelper("SYS_MAIL");
			//同盟邮件
			ElementHelper legionNode = data.getChildElementHelper("LEGION_MAIL");
			//角色邮件	
			ElementHelper playerNode = data.getChildElementHelper("PLAYER_MAIL");
			//战场邮件
			ElementHelper battleNode = data.getChildElementHelper("BATTLE_MAIL");
			// Each list is independent, so adding a category means a new field, lookup and parses
			// call in the same pattern.
			mailInfo.sysMails = MailItemInfo.parses(sysNode);
			mailInfo.legionMails = MailItemInfo.parses(legionNode);
			mailInfo.playerMails = MailItemInfo.parses(playerNode);
			mailInfo.battleMails = MailItemInfo.parses(battleNode);
		}
		
		return mailInfo;
	}
}
