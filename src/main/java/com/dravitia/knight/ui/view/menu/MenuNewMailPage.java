/*
 * Composes and sends a mail: the send button turns the recipient and body fields into a
 * TZSendMailAction request, and a successful reply shows a toast. UpDateView fills the recipient
 * from the static playerName, which other code sets before the page is shown, then clears it. When
 * the parent MultipageMail's data flags legionMail, the recipient defaults to the legion title
 * string, and a send counts as a legion mail only while the recipient still equals that string.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageMail;

import java.util.Vector;

public class MenuNewMailPage extends BaseMenuView implements OnClickListener
{
	private EditText sendName;
	private EditText content;
	private KButton sendImageView;
	/**
	 * Static one-shot hand-off shared by every instance; UpDateView consumes it and resets it to
	 * "".
	 */
	public static String playerName = "";

	public MenuNewMailPage(Context aContext, MultipageMenuView parent)
	{
		super(aContext, R.layout.newmail_layout);
		setParent(parent);
		init();
	}

	private void init()
	{
		sendName = (EditText) mViewGroup.findViewById(R.id.mail_title_eidttext);
		content = (EditText) mViewGroup.findViewById(R.id.mail_content_edittext);
		sendImageView = (KButton) mViewGroup.findViewById(R.id.send_btn);
		sendImageView.setOnClickListener(this);
	}

	@Override
	public void onMenuHide()
	{
		content.clearFocus();
		super.onMenuHide();
	}

	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch (msg.what)
		{

		case ConnectionTask.TZSendMailAction:
			// The reply object is unboxed as a Boolean; a false result shows nothing.
			boolean isSuccess = (Boolean) msg.obj;
			if (isSuccess)
			{
				Toast.makeText(mContext, mContext.getString(R.string.send_success), Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	public void UpDateView()
	{
		if (isLegionMail() && playerName.equals(""))
		{
			playerName = getContext().getString(R.string.MAIL_TITLE_SEND_LEGION);
		}
		if (!playerName.equals(""))
		{
			sendName.setText(playerName);
			// The body is cleared only when a recipient is filled in.
			content.setText("");
			playerName = "";
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == sendImageView)
		{
			Vector<Object> params = new Vector<Object>();
			// The request parameters go in this order: body, recipient, the fixed "HELLO", then
			// the legion flag.
			params.add(String.valueOf(content.getText()));
			params.add(String.valueOf(sendName.getText()));
			params.add("HELLO");
			if (isLegionMail() && sendName.getText().toString().equals(getContext().getString(R.string.MAIL_TITLE_SEND_LEGION)))
			{
				params.add(true);
			}
			else
			{
				params.add("false");
			}
			ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZSendMailAction, params, getHandlerObj(), getContext());
			connectionTask.excute();
		}
	}

	private boolean isLegionMail()
	{
		// Returns false when the parent has no data bundle or the "legionMail" key is absent; the
		// parent must be a MultipageMail.
		return (((MultipageMail) getParent()).getData() == null ? false : ((MultipageMail) getParent()).getData().getBoolean(
				"legionMail", false));
	}

}
