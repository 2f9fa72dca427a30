/*
 * Stores a page's mail data and a loaded flag, both set and read by other code, along with a fixed
 * bundle key "legionMail".
 */
package com.dravitia.knight.ui.view.multipagemenu;

import android.content.Context;

import com.dravitia.knight.Net.TZModel.TZMailInfo;
import com.dravitia.knight.ui.view.MultipageMenuView;

public class MultipageMail extends MultipageMenuView{

	private TZMailInfo tzMailInfo;
	/**
	 * Defaults to false until setIsloadData is called.
	 */
	private boolean isloadData;
	public static final String KEY_BUNDLE = "legionMail";
	public MultipageMail(Context aContext, int menuid) {
		super(aContext, menuid);
	}
	public TZMailInfo getTzMailInfo() {
		return tzMailInfo;
	}
	public void setTzMailInfo(TZMailInfo tzMailInfo) {
		this.tzMailInfo = tzMailInfo;
	}
	public boolean isIsloadData() {
		return isloadData;
	}
	public void setIsloadData(boolean isloadData) {
		this.isloadData = isloadData;
	}
}
