/*
 * Shows short toasts. One Toast object serves queued messages and another serves immediate ones,
 * and each is reused by swapping its text, so a new message updates the same toast instead of
 * creating another. showToast puts the text in a Bundle and sends it to errorHandler, so it can be
 * called from a worker thread, while showToastNow builds and shows the toast on the caller's
 * thread. The static context must be set before either method first shows a toast.
 */
package com.dravitia.knight.Common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastManager {
	private static final String MSG_KEY_DATASTRING = "text";
	
	public static Context context;
	private static Toast mToast;
	private static Toast mToastNow;
		
	public static Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {      //get values via Bundle by key
	            case 0:
	            
	            String toastStr =msg.getData().getString(MSG_KEY_DATASTRING); //get the content String
	            if(mToast == null){
            	    mToast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
    			}
	            else{
	            	mToast.setText(toastStr);
	            }
	            mToast.show();
	            
	            break;
	            
			 }
			}

	};
	public static void showToast(String tips){
		Message msg=errorHandler.obtainMessage(0);
		Bundle data=new Bundle();
		data.putString(MSG_KEY_DATASTRING, tips);
		msg.setData(data);
		errorHandler.sendMessage(msg);
	}
	public static void showToastNow(String toastStr)
	{
        if(mToastNow == null){
        	mToastNow = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
		}
        else{
        	mToastNow.setText(toastStr);
        }
        mToastNow.show();
        
	}
}
