// Stand-in for the vendor SDK (Ralnevan platform): resource registration and the player's sign-in.
package com.ralnevan.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Ralnevan {

	public interface OnLoginComplete {
		void onSuccess(String userId);
	}

	private static String userId = null;

	/**
	 * The platform looks up its art through the application's R class, so that class must exist.
	 */
	public static void registerRalnevanResource(Context context, String rClassName) {
		try {
			Class.forName(rClassName, false, context.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no resource class " + rClassName, e);
		}
	}

	/**
	 * Signs the player in and answers on the main thread with the platform user id. The id is the
	 * setting "ralnevan.userid" (a system property), 10001 when unset.
	 */
	public static void login(final OnLoginComplete cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				userId = System.getProperty("ralnevan.userid", "10001");
				cb.onSuccess(userId);
			}
		});
	}

	/** The signed-in user id, or null before sign-in. */
	public static String getUserId() {
		return userId;
	}
}
