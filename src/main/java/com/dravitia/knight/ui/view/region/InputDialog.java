/*
 * Wraps an input panel the caller has already inflated. It finds the title, prompt, text field and
 * two image buttons inside the given parent and fills in the title and prompt text. It then gives
 * the field and buttons KnightConst ids, so lookup and click code elsewhere can tell them apart.
 * Callers read the typed text through getEditText and place the panel through getLayout.
 */
package com.dravitia.knight.ui.view.region;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitia.knight.Common.KnightConst;

import cn.ralnevan.g13000145.R;

//弹出框：内容有标题，请输入XXX。
public class InputDialog {
	private RelativeLayout	relativeLayout;
	private String			titleString, pleaseStr;
	private EditText		editText;
	private Context			context;
	private ImageView		posButton, negButton;

	public InputDialog(Context context, RelativeLayout parent, String titleString, String pleaseStr) {
		this.relativeLayout = parent;
		this.titleString = titleString;
		this.pleaseStr = pleaseStr;
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		TextView titleName = (TextView) relativeLayout.findViewById(R.id.titleStr);
		titleName.setText(titleString);
		editText = (EditText) relativeLayout.findViewById(R.id.inputStr);
		// Each layout id is replaced, so looking up R.id.inputStr, posBtn or nesBtn only works
		// before initDialog runs; initDialog is called once, from the constructor.
		editText.setId(KnightConst.SETCONTENTORFLAGEDITTEXT_ID);
		TextView stringInfo = (TextView) relativeLayout.findViewById(R.id.pleaseStr);
		stringInfo.setText(pleaseStr);
		posButton = (ImageView) relativeLayout.findViewById(R.id.posBtn);
		posButton.setId(KnightConst.SETCONTENTORFLAGPOSBTN);
		negButton = (ImageView) relativeLayout.findViewById(R.id.nesBtn);
		negButton.setId(KnightConst.SETCONTENTORFLAGNEGBTN);
	}

	public RelativeLayout getLayout() {
		return relativeLayout;
	}

	public EditText getEditText() {
		return editText;
	}

}
