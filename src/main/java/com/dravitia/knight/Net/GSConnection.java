/*
 * Performs one blocking HTTP GET against Config.GS_URL per call and returns either the response
 * body or null. Known error strings, non-200 statuses and exceptions each show a toast and yield
 * null, so callers only have to test for null. A new DefaultHttpClient is created for each request
 * and shut down afterwards.
 */
package com.dravitia.knight.Net;

import android.util.Log;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Util.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GSConnection {

	private static final String TAG = "GSConnection";

	/**
	 * HTTP GET 方法
	 * 
	 * @param content
	 *            请求参数
	 */
	protected static String GleeGet(String content) {

		String uri = Config.GS_URL;
		HttpGet request;
		String result = null;
		// Null or empty content sends the bare URL with no query string.
		if (content != null && !content.equals("")) {
			content = URLEncoder.encode(content, "GBK");
			uri += "?" + content;
		}
		if (Config.DEBUG)
			Log.e(TAG, uri);

		request = new HttpGet(uri);

		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpResponse response = httpClient.execute(request);

			int responseCode = response.getStatusLine().getStatusCode();

			// 服务器返回错误
			if (responseCode == HttpStatus.SC_OK) {
				result = response.getEntity() == null ? "" : EntityUtils
						.toString(response.getEntity());
				// Only these codes are intercepted here. Other replies, such as Error*4 and
				// Error*6, are returned as the body for the caller to interpret.
				if (result.equals("Error*1") || result.equals("Error*2")) {
					ToastManager.showToast("服务器错误，请重试");
					return null;
				}
				if (result.equals("Error*3")) {
					ToastManager.showToast("验证错误，请重试");
					return null;
				}
				if (result.equals("Error*0")) {
					ToastManager.showToast("对不起，该帐号已存在");
					return null;
				}
				if(result.equals("Error*5")){
					ToastManager.showToast("帐号密码不符，请重试");
					return null;
				}
			} else if (responseCode == HttpStatus.SC_REQUEST_TIMEOUT) {
				ToastManager.showToast("网络超时，请检查网络");
				return null;
			}

			else {
				ToastManager.showToast("网络错误，请重试");
				return null;
			}
			if (Config.DEBUG)
				Log.e(TAG, result);
		} catch (Exception e) {
			Log.e(TAG, "GleeGet failed", e);
			ToastManager.showToast("网络错误，请重试");
			result = null;
		} finally {
			// Runs on every path, including the early returns, so each request's connections are
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
