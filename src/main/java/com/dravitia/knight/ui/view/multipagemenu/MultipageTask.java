/*
 * Holds a page's task-and-activity data and a loaded flag, both set and read by other code.
 */
package com.dravitia.knight.ui.view.multipagemenu;

import android.content.Context;

import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.ui.view.MultipageMenuView;

public class MultipageTask extends MultipageMenuView{

	private TZTaskAndActivityInfo taskAndActivityInfo;
	/**
	 * Defaults to false until setIsloadData is called.
	 */
	private boolean isloadData;
	public MultipageTask(Context aContext, int menuid) {
		super(aContext, menuid);
	}
	public TZTaskAndActivityInfo getTaskAndActivityInfo() {
		return taskAndActivityInfo;
	}

	public void setTaskAndActivityInfo(TZTaskAndActivityInfo taskAndActivityInfo) {
		this.taskAndActivityInfo = taskAndActivityInfo;
	}

	public boolean isIsloadData() {
		return isloadData;
	}

	public void setIsloadData(boolean isloadData) {
		this.isloadData = isloadData;
	}

}
