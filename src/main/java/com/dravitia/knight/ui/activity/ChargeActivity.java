/*
 * Opens a payment web page and tells the player when coins will arrive. The amount count and code
 * come from the launching intent. loadWebView builds a trade URL from them, encodes it and loads
 * it into the WebView, keeping every link inside that view. A progress dialog stays up until each
 * page finishes loading. The back key first steps back through the web history, and leaving shows
 * a toast saying coins arrive after a successful payment.
 */
package com.dravitia.knight.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Net.GSAction;
import com.dravitia.knight.ui.view.customview.KProgressDialog;

public class ChargeActivity extends Activity {

	/**
	 * Keys for the intent extras: callers put the amount count under "num" and the code under
	 * "code".
	 */
	public static String STATIC_NUMS = "num";
	public static String STATIC_CODE = "code";
	private Context context;

	private WebView webView;// 加载充值界面的网页
	private ImageView iv_back;// 返回按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_layout);

		ScreenAdaptation.Adaptation(this, R.id.charge_layout_parent);// 屏幕适配
		webView = (WebView) findViewById(R.id.charge_web);
		iv_back = (ImageView) findViewById(R.id.btn_charge_back);

		context = this;

		// A missing count defaults to 0, and a missing code is passed on as null.
		int nums = getIntent().getIntExtra(STATIC_NUMS, 0);
		String code = getIntent().getStringExtra(STATIC_CODE);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The toast uses KnightConst.mainActivity as its context, so it still shows after
				// this activity has finished.
				showToast();
			}
		});
		loadWebView(nums, code);
	}

	private void showToast(){
		Toast.makeText(KnightConst.mainActivity,"金币将会在您充值成功后到账，\n稍后请重新进入游戏查看.",Toast.LENGTH_LONG).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press with web history is consumed here. Any other key,
		// not just back, shows the toast before the default handling runs.
		if (webView.canGoBack()
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack();
			return true;
		}
		showToast();
		return super.onKeyDown(keyCode, event);
	}

	private void loadWebView(int nums, String code) {
		// The count is divided by 10.0f before building the trade, so a count of 60 becomes 6.0.
		String url = com.dravitia.knight.Util.URLEncoder.encode(
				GSAction.alipayCreateTrade(nums/10.0f, code), "URL-8");
		// Shown before the first load and dismissed in onPageFinished.
		final KProgressDialog progress_dialog=new KProgressDialog(this);
		progress_dialog.show();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link reloads in this same WebView and shows the dialog again.
				// Returning true stops the default handling of the URL.
				progress_dialog.show();
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progress_dialog.isShowing())
					progress_dialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(context, "页面错误，请重试", 0).show();
			}
		});
		webView.loadUrl(url);
	}
}
