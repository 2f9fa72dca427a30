/*
 * Lets a component receive the request code, result code and Intent of an activity result.
 */
package com.dravitia.knight.ui.view.Interface;

import android.content.Intent;

public interface IActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
