package com.dravitia.knight.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralnevan.android.Ralnevan;

/**
 * Ralnevan sign-in run by MainActivity before the game. Once the player is signed in,
 * LoadingActivity is started with the platform user id as "mobageuserid".
 */
public class RalnevanLogin {

	/** Static, so a MainActivity created after LoadingActivity shows the game at once. */
	public static boolean isRalnevanLoginOk = false;

	private Activity mActivity = null;

	public void onCreate(Activity activity) {
		mActivity = activity;
		Ralnevan.login(new Ralnevan.OnLoginComplete() {
			@Override
			public void onSuccess(String userId) {
				isRalnevanLoginOk = true;
				// Nothing is started when the activity went away during sign-in.
				if (mActivity == null) return;
				Intent intent = new Intent(mActivity, LoadingActivity.class);
				intent.putExtra("mobageuserid", userId);
				mActivity.startActivity(intent);
			}
		});
	}

	public void onResume(Activity activity) {
		mActivity = activity;
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
		mActivity = null;
	}
}
