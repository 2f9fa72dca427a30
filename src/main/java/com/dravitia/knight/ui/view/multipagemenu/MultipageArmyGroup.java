/*
 * Keeps legion page state: legion info, member info and several flags that other code sets and
 * reads. It also owns a reusable text-input dialog. showInputDialog inflates the input layout on
 * first use and wraps it in a single DialogContainter. It then sets the title, type and the
 * caller's confirm listener, clears the field and shows the dialog. GetInputString reads the field
 * afterwards, and dismissInputDialog closes the dialog only if it exists and is showing.
 */
package com.dravitia.knight.ui.view.multipagemenu;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.Net.TZModel.TZMainLegionsInfo;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.DialogContainter;

public class MultipageArmyGroup extends MultipageMenuView {

	
	private TZMainLegionsInfo mainLegionInfos;
	
	private DialogContainter mDialogContainter = null;
	private View mInputView = null;
	private EditText dialog_input_edit = null;
	
	/**
	 * Stored as given through upgradeEmblemOk(boolean) and read back by isUpgradeEmblemOk.
	 */
	private boolean upgradeEmblemOk = false;
	private boolean mainLegionInfosNeedRefresh = false;		// 端是否可刷新军团信息。
	
	/**
	 * Member data stored and returned as given.
	 */
	private TZLegionMainMemberInfo mLegionmainMemberInfos = null;
	private boolean rankAConChange = false;					// 军团成员排列顺序。
	private boolean memberinfoNeedrefresh = false;	// 是否需要刷新军团成员信息。
	public MultipageArmyGroup(Context aContext, int menuid) {
		super(aContext, menuid);
	}
	
	
	/**
	 * Inflates only once; the cancel listener uses mDialogContainter, which showInputDialog
	 * creates right after this call, so cancel works only once that has run.
	 */
	private void InitInputView(){
		if ( mInputView == null ){
			mInputView = mInflater.inflate(R.layout.dialog_input, null);
			dialog_input_edit = (EditText)mInputView.findViewById(R.id.dialog_input_edit);
			((ImageView)mInputView.findViewById(R.id.dialog_input_cancel)).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogContainter.dismiss();
				}}
			);
		}
	}
	/**
	 * The confirm listener is replaced on every call, so only the latest caller's listener fires,
	 * and the field is cleared so text from an earlier use does not carry over.
	 */
	public void showInputDialog(String title,String type, View.OnClickListener confirm)
	{
		InitInputView();
		if ( mDialogContainter == null ){
			mDialogContainter = new DialogContainter(mContext,mInputView);
		}
		((TextView)mInputView.findViewById(R.id.dialog_input_title)).setText(title);
		((TextView)mInputView.findViewById(R.id.dialog_input_type)).setText(type);

		((ImageView)mInputView.findViewById(R.id.dialog_input_confrim)).setOnClickListener(confirm);
		dialog_input_edit.setText("");
		mDialogContainter.show();
	}
	
	public void dismissInputDialog(){
		if ( mDialogContainter != null ){
			if ( mDialogContainter.isShowing() ){
				mDialogContainter.dismiss();
			}
		}
	}
	
	/**
	 * dialog_input_edit is created only by InitInputView, so showInputDialog must have run at
	 * least once before this is called.
	 */
	public String GetInputString(){
		return dialog_input_edit.getText().toString();
	}
	
	public boolean isUpgradeEmblemOk(){
		return upgradeEmblemOk;
	}
	
	public void upgradeEmblemOk(boolean ok ){
		upgradeEmblemOk = ok;
	}
	
	public TZMainLegionsInfo getTZMainLegionsInfo(){
		return mainLegionInfos;
	}
	
	public void setTZMainLegionsInfo(TZMainLegionsInfo info){
		mainLegionInfos = info;
	}
	
	public boolean isMainLegionInfosNeedRefresh(){
		return mainLegionInfosNeedRefresh;
	}
	
	public void setMainLegionInfosNeedRefresh(boolean needRefresh){
		mainLegionInfosNeedRefresh = needRefresh;
	}
	
	public void setTZLegionMainMemberInfo(TZLegionMainMemberInfo info){
		mLegionmainMemberInfos = info;
	}
	
	public TZLegionMainMemberInfo getTZLegionMainMemberInfo(){
		return mLegionmainMemberInfos;
	}
	
	public boolean isRankAConChange(){
		return rankAConChange;
	}
	
	public void RankAConChange(boolean change){
		rankAConChange = change;
	}
	
	public boolean isMemberInfoNeedrefresh(){
		return memberinfoNeedrefresh;
	}
	
	public void setMemberInfoRefreash(boolean refreash){
		memberinfoNeedrefresh = refreash;
	}
	
}
