/*
 * Two-button confirmation dialog with a title and a message, laid out from cdclear_dialog and
 * scaled through ScreenAdaptation. Cancel only dismisses the dialog; confirm dismisses it and then
 * hands it to the registered ConfirmListener, if there is one. An int tag can be stored on the
 * dialog and read back from the instance the listener receives.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;

public class ConfirmDialog extends Dialog {
	private Button clear_confirm;
	private Button clear_cancel;
	private TextView clear_title;
	private TextView clear_text;
	private ConfirmListener listener;
	private int tag;
	
	public ConfirmDialog(Context context,String title,String content) {
		super(context,R.style.dialog);
		setContentView(R.layout.cdclear_dialog);
		ScreenAdaptation.Adaptation(this, R.id.cdclear_dialog_parent);
		clear_confirm = (Button)findViewById(R.id.clear_confirm);
		clear_cancel = (Button)findViewById(R.id.clear_cancel);
		clear_title = (TextView)findViewById(R.id.clear_title);
		clear_text = (TextView)findViewById(R.id.clear_text);
		clear_title.setText(title);
		clear_text.setText(content);
	}
	
	/**
	 * Click handlers are attached here, when the dialog is first created, but the views exist from
	 * the constructor, so setTitle and setContent work before the dialog is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clear_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		clear_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed first, and the listener is called after that.
				ConfirmDialog.this.dismiss();
				confirmClick();
			}
		});
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	private void confirmClick(){
		// With no listener set, confirm only closes the dialog.
		if (listener!=null) {
			listener.ConfirmClicked(this);
		}
	}

	public ConfirmListener getListener() {
		return listener;
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) instead of overriding it: a String argument changes
	 * the clear_title text, while a CharSequence that is not a String still goes to Dialog's own
	 * setTitle.
	 */
	public void setTitle(String title) {
		clear_title.setText(title);
	}

	public void setContent(String content) {
		clear_text.setText(content);
	}
	
}
