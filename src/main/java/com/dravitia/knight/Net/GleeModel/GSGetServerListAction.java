/*
 * Decodes the server-list reply into one object: the first '|' section becomes the upgrade info
 * and the second becomes the server list.
 */
package com.dravitia.knight.Net.GleeModel;

import com.dravitia.knight.Net.GleeModel.BaseModel.GSServerInfo;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSUpgradeInfo;

import java.util.ArrayList;

public class GSGetServerListAction {

	private GSUpgradeInfo upgrade;
	private ArrayList<GSServerInfo> servers;
	
	public ArrayList<GSServerInfo> getServers() {
		return servers;
	}
	public void setServers(ArrayList<GSServerInfo> servers) {
		this.servers = servers;
	}
	public GSUpgradeInfo getUpgrade() {
		return upgrade;
	}
	public void setUpgrade(GSUpgradeInfo upgrade) {
		this.upgrade = upgrade;
	}
	
	public static GSGetServerListAction parse(String data){
		if (data==null) {
			return null;
		}
		GSGetServerListAction action = new GSGetServerListAction();
		// The -1 limit keeps empty sections, so "|1*A*0" leaves upgrade null and still parses one
		// server. The input needs at least one '|' for infos[1] to exist.
		String[] infos = data.split("\\|", -1);
		if (infos[0].length()>0) {
			action.setUpgrade(GSUpgradeInfo.parse(infos[0]));
		}
		if (infos[1].length()>0) {
			action.setServers(GSServerInfo.parses(infos[1]));
		}
		return action;
	}
}
