/*
 * Menu page base on top of BaseView that adds a link to its owning MultipageMenuView and default
 * hooks: hiding does nothing, and closing is always allowed unless a subclass overrides
 * closeSubWindowok.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Message;

public abstract class BaseMenuView extends BaseView{
	
    private MultipageMenuView	mParent	= null;
    
	@Override
	public void release() {
		// Drops the parent link first, then runs the base teardown.
		mParent = null;
		super.release();
	}
	
	public BaseMenuView(Context aContext,int layout_resid) {
		super(aContext,layout_resid);
	}

	@Override
	public abstract void HandleMsgFromServer(Message msg);
	
	@Override
	public abstract void UpDateView();
	
	public MultipageMenuView getParent()
	{
	    return ( this.mParent );
	}
	public void onMenuHide()
	{
	    return;
	}
	public void setParent( MultipageMenuView parent )
	{
	    this.mParent = parent;
	}
	//return false: can't close this window . return true: can close this window
	public boolean closeSubWindowok()
	{
	    return ( true );
	}
}
