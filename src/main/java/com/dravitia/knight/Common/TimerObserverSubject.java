/*
 * Sends a tick once per second to registered observers. A java.util.Timer thread only sends a
 * message to a Handler, and the Handler then calls oneSecondPastNotif on each observer on its own
 * thread. addObserver and removeObserver also post their work to that Handler, so the list is
 * changed on the same thread that walks it. The timer starts when the first observer joins and
 * stops when the last one leaves, and mRuning records which of these states holds.
 */
package com.dravitia.knight.Common;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class TimerObserverSubject {
	
	public static final int ONESECOND = 1000;
	
	private static Timer mTimer = null;
	private static final int    TIMER_MSG_NOTIF        = 1;
	
	private static boolean   mRuning         = false;
	
	private static LinkedList<Observer>   mObserverList  = new LinkedList<Observer>();
	
	/**
	 * Created without an explicit Looper, so it binds to the thread that initializes this class,
	 * which must have one; every callback and list change runs on that thread.
	 */
	private static Handler mHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {

	        switch (msg.what) {
            case TIMER_MSG_NOTIF:
                {
                    LinkedList<Observer> list = getmObserverList();
                    int  imax = list.size();
                    // The size is read once. A removal requested from inside a callback is only
                    // posted, so the list does not shrink during this pass.
                    for(int i=0; i< imax; ++i) {
                        list.get(i).oneSecondPastNotif();
                        
                    }
                    break;
                }
            default:
                break;
            }
	        super.handleMessage(msg);
	    }
	};

	public static void addObserver(Observer os){
	    final  Observer ob = os;
	    mHandler.post(new Runnable(){

            @Override
            public void run() {
                // indexOf compares with equals, so adding an observer that is already present does
                // nothing.
                if ( getmObserverList().indexOf(ob) == -1){
                    getmObserverList().add(ob);
                    
                    if(mRuning == false){
                        StartTimer();
                    }
                }
                
            }
	    });

	}
	public static void removeObserver(Observer os){
	    final  Observer ob = os;
	    mHandler.post(new Runnable(){

            @Override
            public void run() {

                LinkedList<Observer> list = getmObserverList();
                int  imax = list.size();
                for(int i=0; i<imax; ++i){
                    // Removal matches by identity, not by equals.
                    if ( list.get(i) == ob){
                        list.remove(i);
                        if(getmObserverList().size() == 0){
                            stopTimer();
                        }
                        break;
                    }
                }  
            }
            
        });

	}
	private static void StartTimer() {
	    mTimer = new Timer();
	    // A delay of 0 sends the first tick right away, then one every 1000 ms.
	    mTimer.schedule(new TimerTask(){

            @Override
            public void run() {
                mHandler.sendEmptyMessage(TIMER_MSG_NOTIF);
            }
	    }, 0, ONESECOND);

	    mRuning = true;
	}
	private static void stopTimer() {
	    mTimer.cancel();
	    mTimer.purge();
	    mRuning = false;
    }
    public static LinkedList<Observer> getmObserverList() {
        return mObserverList;
    }
    public static void setmObserverList(LinkedList<Observer> mObserverList) {
        TimerObserverSubject.mObserverList = mObserverList;
    }

    public static interface Observer{
	    public void oneSecondPastNotif(); 
	}
}
