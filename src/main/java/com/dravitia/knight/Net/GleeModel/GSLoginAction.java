/*
 * Decodes the login reply, cut on '|' into upgrade, notice and game sections. Each non-empty
 * section goes to its parser in the other model class, and an empty section leaves its field null.
 */
package com.dravitia.knight.Net.GleeModel;

import com.dravitia.knight.Net.GleeModel.BaseModel.GSGameInfo;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSNotice;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSUpgradeInfo;

import java.util.ArrayList;

public class GSLoginAction {

	private GSUpgradeInfo upgradeinfo;
	private GSGameInfo game;
	private ArrayList<GSNotice> notices;

	public GSGameInfo getGame() {
		return game;
	}

	public void setGame(GSGameInfo game) {
		this.game = game;
	}

	public ArrayList<GSNotice> getNotices() {
		return notices;
	}

	public void setNotices(ArrayList<GSNotice> notices) {
		this.notices = notices;
	}

	public static GSLoginAction parse(String data) {
		if (data == null) {
			return null;
		}
		GSLoginAction action = new GSLoginAction();
		String[] infos = data.split("\\|", -1);
		// An empty reply returns an object with every field null. Any other reply needs at least
		// two '|' so that infos[2] exists. The -1 limit keeps trailing empty sections, so
		// "v*c*u*0||" still has three parts.
		if (!data.equals("")) {
			if (infos[0].length()>0) {
				action.setUpgradeinfo(GSUpgradeInfo.parse(infos[0]));
			}
			if (infos[1].length()>0) {
				action.setNotices(GSNotice.parses(infos[1]));
			}
			if (infos[2].length()>0) {
				action.setGame(GSGameInfo.parse(infos[2]));
			}
		}
		return action;
	}
	
	public GSUpgradeInfo getUpgradeinfo() {
		return upgradeinfo;
	}

	public void setUpgradeinfo(GSUpgradeInfo upgradeinfo) {
		this.upgradeinfo = upgradeinfo;
	}
}
