/*
 * Menu page that shows the level help: it finds a web view in its inflated layout and loads a
 * bundled HTML page into it whenever the view is updated.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.ui.view.BaseMenuView;

public class MenuLevelHelp extends BaseMenuView {
	WebView webView;

	public MenuLevelHelp(Context context) {
		super(context, R.layout.menupage_level_help);
		webView = (WebView)mViewGroup.findViewById(R.id.help_webview);
	}

	@Override
	public void UpDateView() {
		// The help page is loaded again from the app's assets on every update call.
		webView.loadUrl("file:///android_asset/help.html");
	}
	
	@Override
	public void release() {
		// Cleared before the superclass release so this page no longer holds the web view.
		webView = null;
		super.release();
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		
	}

}
