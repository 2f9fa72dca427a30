/*
 * Account-binding dialog: the constructor inflates bind_dialog with the dialog style, scales it
 * through ScreenAdaptation from its root, and caches the bind button, server-name label, and
 * account and password fields. Callers read the inputs through the getters and attach the bind
 * action through setBindListenter. The setters only replace the cached references and do not
 * change the inflated layout.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;

/**
 * 账号绑定界面
 *
 */
public class BindDialog extends Dialog {
    
	private ImageView btn_bind;
	private TextView tv_server_name;
	private EditText et_account;
	private EditText et_psw;
	
	public BindDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.bind_dialog);
		// This runs after setContentView because it is passed the id of the root of the inflated
		// layout.
		ScreenAdaptation.Adaptation(this, R.id.bind_dialog_parent);
		btn_bind = (ImageView) findViewById(R.id.btn_bind);
		tv_server_name = (TextView) findViewById(R.id.tv_server_name);
		et_account = (EditText) findViewById(R.id.et_account);
		et_psw = (EditText) findViewById(R.id.et_psw);
	}

	/**
	 * 设置绑定监听
	 * @param l
	 */
	public void setBindListenter(View.OnClickListener l){
		// The listener goes only on the bind button; reading the account and password is left to
		// the listener.
		btn_bind.setOnClickListener(l);
	}
	public ImageView getBtn_bind() {
		return btn_bind;
	}

	public void setBtn_bind(ImageView btn_bind) {
		this.btn_bind = btn_bind;
	}

	public TextView getTv_server_name() {
		return tv_server_name;
	}

	public void setTv_server_name(TextView tv_server_name) {
		this.tv_server_name = tv_server_name;
	}

	public EditText getEt_account() {
		return et_account;
	}

	public void setEt_account(EditText et_account) {
		this.et_account = et_account;
	}

	public EditText getEt_psw() {
		return et_psw;
	}

	public void setEt_psw(EditText et_psw) {
		this.et_psw = et_psw;
	}
	
	
}
