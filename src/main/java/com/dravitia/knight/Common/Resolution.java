/*
 * Reads the default display of an activity's window, and once setResolution is called, publishes
 * its pixel height and width through static getters, which return 0 until then.
 */
package com.dravitia.knight.Common;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public class Resolution {

	private Display display;
	
	private static double screenHeight;
	private static double screenWidth;

	public Resolution(Activity curActivity) {
		WindowManager manage = curActivity.getWindowManager();
		display = manage.getDefaultDisplay();
	}

	public void setResolution() {
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	public static double getScreenHeight() {
		return screenHeight;
	}

	public static double getScreenWidth() {
		return screenWidth;
	}
}
