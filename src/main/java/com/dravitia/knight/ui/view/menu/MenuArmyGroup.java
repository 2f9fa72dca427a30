/*
 * Empty menu page that only inflates the army group layout; its update and server-message hooks do
 * nothing.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.ui.view.BaseMenuView;

public class MenuArmyGroup extends BaseMenuView{


	public MenuArmyGroup(Context aContext)
	{
		super(aContext, R.layout.menupage_armygroup);
	}
	
	@Override
	public void UpDateView() 
	{
		
	}

	@Override
	public void HandleMsgFromServer(Message msg) 
	{
		
	}
	
	
}
