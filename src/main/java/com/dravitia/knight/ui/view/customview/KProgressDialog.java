package com.dravitia.knight.ui.view.customview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while a request runs. dismiss() may come from the request's thread;
 * Dialog hands it on to the thread that owns the dialog.
 */
public class KProgressDialog extends ProgressDialog {
	public KProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
