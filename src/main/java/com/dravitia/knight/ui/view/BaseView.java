/*
 * Base for inflated screens: the constructor inflates the layout into mViewGroup, and messages
 * posted to the handler reach the subclass's HandleMsgFromServer until release has run. After
 * release the children are removed and the context and inflater are dropped, but mViewGroup itself
 * stays set.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView {
	protected ViewGroup mViewGroup  = null;
	protected Context mContext      = null;
	protected LayoutInflater mInflater   = null;
	private boolean mIsrelease = false;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the view.
	 */
	protected Handler mRecvServerMsgHandler = new Handler(){ 
        public void handleMessage(Message msg) {      	
        	// The flag keeps messages still queued after release from reaching a torn-down view.
        	if(!mIsrelease)
        	{
        		HandleMsgFromServer(msg);
                super.handleMessage(msg);	
        	}    	
       }      
    };  
	
	public BaseView(Context aContext ,int layout_resid) {
		mContext = aContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewGroup = (ViewGroup) mInflater.inflate(layout_resid, null);
	}
	
	public View getView()
	{
		return mViewGroup;
	}
	
	public void release()
	{
		if(mViewGroup!=null)
		{
			mViewGroup.removeAllViews();
			mContext = null;
			mInflater = null;
			System.gc();
		}
		mIsrelease= true;
	}

	public abstract void HandleMsgFromServer(Message msg);
	
	public abstract void UpDateView();
	
	protected Handler getHandlerObj()
	{
		return mRecvServerMsgHandler;
	}
	
	protected Context getContext()
	{
		return mContext;
	}
	
	protected View findViewById( int id )
    {
        return ( mViewGroup.findViewById( id ) );
    }
}
