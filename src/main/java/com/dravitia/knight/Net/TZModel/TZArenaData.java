/*
 * Decodes the arena screen reply into the player's division, the player's own arena info, the
 * broadcast list and the opponent list. Each child element goes to its own parser.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ArenaBroadCast;
import com.dravitia.knight.Net.TZModel.BaseModel.ArenaPkRole;
import com.dravitia.knight.Net.TZModel.BaseModel.ArenaRoleInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZArenaData {

	private int arena_div;							//当前玩家所属分组
	private ArrayList<ArenaBroadCast> broadcastList;		//广播列表
	private ArenaRoleInfo roleInfo;							//我方玩家信息
	private ArrayList<ArenaPkRole> pkRoleList;				//对抗玩家信息

	
	public int getArena_div() {
		return arena_div;
	}

	public void setArena_div(int arena_div) {
		this.arena_div = arena_div;
	}

	public ArenaRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(ArenaRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public ArrayList<ArenaBroadCast> getBroadcastList() {
		return broadcastList;
	}

	public void setBroadcastList(ArrayList<ArenaBroadCast> broadcastList) {
		this.broadcastList = broadcastList;
	}

	public ArrayList<ArenaPkRole> getPkRoleList() {
		return pkRoleList;
	}

	public void setPkRoleList(ArrayList<ArenaPkRole> pkRoleList) {
		this.pkRoleList = pkRoleList;
	}

	/**
	 * Returns null only when the element itself is null. Child lookups are passed to the parsers
	 * as found, so those parsers decide what happens when a child is missing.
	 */
	public static TZArenaData parse(ElementHelper data){
		if(data==null){
			return null;
		}
		TZArenaData arena = new TZArenaData();
		
		arena.arena_div = data.getChildInteger("ARENA_DIV");
		arena.roleInfo = ArenaRoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
		arena.broadcastList = ArenaBroadCast.parses(data.getChildElementHelper("BROADCAST"));
		arena.pkRoleList = ArenaPkRole.parses(data.getChildElementHelper("ROLE_LIST"));

		return arena;
	}
}
