package com.dravitia.knight.ui.view.Interface;

import android.graphics.Point;

/**
 * Selects an NPC by ID and gets a Point back.
 */
public interface INPCSelect {

	/**
	 * 选中对应的Npc
	 * @param npcID
	 * @return
	 */
	public Point NPCSelect(int npcID);
}
