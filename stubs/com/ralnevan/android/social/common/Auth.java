// Stand-in for the vendor SDK (Ralnevan platform): the signed-in player authorises a request token.
package com.ralnevan.android.social.common;

import android.os.Handler;
import android.os.Looper;

import com.ralnevan.android.Error;
import com.ralnevan.android.Ralnevan;

import java.util.UUID;

public class Auth {

	public interface OnAuthorizeTokenComplete {
		void onSuccess(String response);

		void onError(Error error);
	}

	/**
	 * Answers on the main thread with a new verifier for the token, or an error when the token is
	 * empty or nobody is signed in.
	 */
	public static void authorizeToken(final String token, final OnAuthorizeTokenComplete cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Ralnevan.getUserId() == null) {
					cb.onError(new Error("not signed in"));
				} else if (token == null || token.length() == 0) {
					cb.onError(new Error("invalid token"));
				} else {
					cb.onSuccess(UUID.randomUUID().toString().replace("-", ""));
				}
			}
		});
	}
}
