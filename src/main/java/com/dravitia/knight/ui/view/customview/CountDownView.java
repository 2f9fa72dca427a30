/*
 * Shows a countdown as head + HH:MM:SS + tail text, kept in the hour, minute and second fields.
 * setTime fills those fields and registers the view with TimerObserverSubject. Each
 * oneSecondPastNotif call decrements the fields and posts message 0 to handler, whose
 * handleMessage runs updateTime to redraw the text. When hour reaches -1, updateTime shows endStr,
 * unregisters the view and calls the CDtimeUpListener.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dravitia.knight.Common.TimerObserverSubject;

public class CountDownView extends TextView implements TimerObserverSubject.Observer {
	private long time;
	private int hour;
	private int minute;
	private int second;
	private CDtimeUpListener mCDtimeUpListener = null;
	private String endStr = "";
	private String HeadStr = "";
	private String TialStr = "";

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the view, and
	 * updateTime's setText runs on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateTime();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public interface CDtimeUpListener {
		public void timeUp(View v);
	}

	public void setCDtimeUpListener(CDtimeUpListener l) {
		mCDtimeUpListener = l;
	}

	public CountDownView(Context context, long time) {
		super(context);
		this.time = time;
		formatting();
		setTime(time);
	}

	/**
	 * Layout-inflated views start at zero and are not registered, so setTime must be called before
	 * counting starts.
	 */
	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		updateTime();

		TimerObserverSubject.addObserver(this);
	}

	public void setTime(long time) {
		this.time = time;
		formatting();
		updateTime();

		TimerObserverSubject.addObserver(this);
	}

	/**
	 * Example: 01:02:05 gives 3600 + 120 + 5 = 3725 seconds. Once hour is negative it returns 0.
	 */
	public long GetRemainingTimesc() {
		long remain = 0;
		if (hour < 0) {
			remain = 0;
		} else {
			remain = hour * 3600;
			remain += minute * 60;
			remain += second;
		}
		return remain;
	}

	/**
	 * Compares against the current hour only, and nothing in this class resets the color.
	 */
	public void setRedColorByHour(int hour) {
		if (this.hour >= hour) {
			setTextColor(Color.RED);
		}
	}

	public void setRedColorByMinute(int minute) {
		if (this.minute >= minute) {
			setTextColor(Color.RED);
		}
	}

	public void setEndStr(String endStr) {
		this.endStr = endStr;
	}

	/**
	 * Example: 3725 seconds gives hour 1, minute 62 - 60 = 2 and second 3725 - 3720 = 5.
	 */
	private void formatting() {
		hour = (int) (time / 3600);
		minute = (int) (time / 60 - hour * 60);
		second = (int) (time - (time / 60) * 60);
	}

	private void updateTime() {
		if (hour == -1) {
			this.setText(endStr);
			RemoveFromTimerObServerSubject();

			if (mCDtimeUpListener != null)
				mCDtimeUpListener.timeUp(this);

		} else {
			String h = "";
			String mi = "";
			String s = "";
			if (hour < 10)
				h = "0";
			if (minute < 10)
				mi = "0";
			if (second < 10)
				s = "0";
			this.setText(HeadStr + h + hour + ":" + mi + minute + ":" + s
					+ second + TialStr);
			this.postInvalidate();
		}
	}

	private boolean mStopWhileNotShow = true;

	public void StopTimeCountDownWhileNotShow(boolean st) {
		mStopWhileNotShow = st;
	}

	private void RemoveFromTimerObServerSubject() {
		TimerObserverSubject.removeObserver(this);
	}

	public void oneSecondPastNotif() {
		// A hidden view removes itself while mStopWhileNotShow is set, so counting resumes only
		// after another setTime.
		if (!this.isShown() && mStopWhileNotShow) {
			TimerObserverSubject.removeObserver(this);
		} else {
			second--;
			// Borrows across fields: 01:00:00 becomes 00:59:59, and 00:00:00 becomes -1:59:59,
			// which updateTime treats as finished.
			if (second == -1) {
				second = 59;
				minute--;
				if (minute == -1) {
					minute = 59;
					hour--;
				}
			}
			handler.sendEmptyMessage(0);
		}
	}

	public String getHeadStr() {
		return HeadStr;
	}

	public void setHeadStr(String headStr) {
		HeadStr = headStr;
	}

	public String getTialStr() {
		return TialStr;
	}

	public void setTialStr(String tialStr) {
		TialStr = tialStr;
	}
}
