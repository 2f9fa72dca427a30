/*
 * An empty menu page built on mail_system_layout that does nothing with server messages or view
 * updates.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.ui.view.BaseMenuView;

public class MenuCorpsPage extends BaseMenuView
{
	public MenuCorpsPage(Context aContext)
	{
		super(aContext, R.layout.mail_system_layout);
	}

	@Override
	public void HandleMsgFromServer(Message msg)
	{
	}

	@Override
	public void UpDateView()
	{
	}
}
