/*
 * Wraps a ProgressDialog built in the constructor, with its Back key behaviour fixed by two flags.
 * Show and close first check whether the dialog is visible. Either call logs a RuntimeException
 * instead of passing it on. A null dialog makes every call do nothing.
 */
package com.dravitia.knight.Net;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public class ProgressDialogUtil {
	private ProgressDialog pd = null;

	public ProgressDialogUtil(final Context context,
			final String title, final String msg, final boolean permitClose,
			final boolean forceCloseWiddow) {
		pd = new ProgressDialog(context) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Only key-down events are filtered. Back is swallowed unless permitClose is set.
				// When closing is allowed and forceCloseWiddow is set, the package is restarted
				// before normal handling. Home falls through to normal handling, and every other
				// key is consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (!permitClose)
							return true;
						else if (forceCloseWiddow) {
							String packageName = context.getPackageName();
							ActivityManager activityManager = (ActivityManager) context
									.getSystemService(Context.ACTIVITY_SERVICE);
							activityManager.restartPackage(packageName);
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
						;
					else
						return true;
				}
				return super.dispatchKeyEvent(event);
			}
		};
		pd.setTitle(title);
		pd.setMessage(msg);
	}

	public void setMessage(String text) {
		if (pd != null)
			pd.setMessage(text);
	}

	public void setTitle(String text) {
		if (pd != null)
			pd.setTitle(text);
	}

	public void showProgress() {
		if (pd != null) {
			// A dialog that is already showing is left alone, so repeated calls are harmless.
			if (!pd.isShowing()) {
				try {
					pd.show();
				} catch (RuntimeException e) {
					Log.e("progressDialog", e.getMessage());
				}
			}
		}
	}

	public void closeProgress() {
		if (pd != null) {
			// Dismissing a dialog that is not showing is skipped, so close can be called more than
			// once.
			if (pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (RuntimeException e) {
					Log.e("progressDialog", ":" + e.getMessage());
				}
			}

		}
	}
}
