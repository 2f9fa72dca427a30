package com.dravitia.knight.Net.GleeModel;

import com.dravitia.knight.Net.GleeModel.BaseModel.GSGameInfo;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSNotice;

import java.util.ArrayList;

public class GSCreateAction {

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
	
	public static GSCreateAction parse(String data){
		if (data==null) {
			return null;
		}
		GSCreateAction action = new GSCreateAction();
		// Reads up to three '|' sections. Section 0 is not read here, and a missing or empty section
		// leaves its field null.
		String[] infos = data.split("\\|");
		if (infos.length>1 && infos[1].length()>0) {
			action.setNotices(GSNotice.parses(infos[1]));
		}
		if (infos.length>2 && infos[2].length()>0) {
			action.setGame(GSGameInfo.parse(infos[2]));
		}
		return action;
	}
}
