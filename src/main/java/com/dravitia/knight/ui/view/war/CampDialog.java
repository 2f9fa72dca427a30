/*
 * Fills a caller-supplied RelativeLayout with a camp panel: a title, a close image, current-force
 * and reward rows, a reward image whose drawable reflects the two reward flags, and up to three
 * text buttons. Everything is built in the constructor through initDialog, and the completed
 * layout is then passed to ScreenAdaptation.viewAdaption. No view is kept in a field, so callers
 * react to clicks through the KnightConst ids set on the close image, the reward image and the
 * buttons.
 */
package com.dravitia.knight.ui.view.war;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;

public class CampDialog {

	/** 布局管理器 **/
	private RelativeLayout relativeLayout;
	/** 文字标题 **/
	private String titleString;
	/** 传入的上下文 **/
	private Context context;
	/** 三个按钮的文字 **/
	private String[] threeBtnString;
	/** 是否可获得奖励 **/
	private boolean canget;
	/** 是否已经领取 **/
	private boolean hasget;
	/** 信息内容 **/
	private String[] infoString;	
	/** 道具颜色 **/
	private int itemColor;
	
	
	/**
	 * 构造对象
	 * @param context :上下文对象
	 * @param relativeLayout :主窗口布局对象
	 * @param titleString :主对话框标题
	 * @param infoString :信息内容数组  infoString[0] 当前兵力
	 * 									infoString[1] 领取奖励
	 * @param threeBtnString :三个按钮对应的字段
	 * @param canget :是否可领取奖励
	 * @param hasget :是否已领取奖励
	 * @param itemColor :道具颜色
	 */
	public CampDialog(Context context,RelativeLayout relativeLayout,String titleString,String[] infoString,String[] threeBtnString,boolean canget,boolean hasget,int itemColor) {
		super();
		this.relativeLayout = relativeLayout;
		this.titleString =titleString;
		this.context = context;
		this.threeBtnString = threeBtnString;
		this.canget = canget;
		this.hasget = hasget;
		this.infoString = infoString;
		this.itemColor = itemColor;
		
		// initDialog runs first so that the adaptation call receives the layout with every child
		// already added.
		this.initDialog();
		ScreenAdaptation.viewAdaption(relativeLayout);
	}
	
	/**
	 * 初始化对话框布局
	 */
	private void initDialog(){
		//主窗口标题
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = 27;
		titleParams.leftMargin = 38;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(titleParams);
		titleName.setText(titleString);
		relativeLayout.addView(titleName);			
		
		//主窗口关闭按钮
		LayoutParams closeBtnParams = new LayoutParams(47, 47);
		ImageView closeImg = new ImageView(context);
		closeImg.setImageResource(R.drawable.dialogclose_button);
		closeImg.setClickable(true);
		closeImg.setId(KnightConst.CAMPIALOG_CLOSE_IMG_ID);
		closeBtnParams.leftMargin = 407;
		closeBtnParams.topMargin = 23;
		closeImg.setLayoutParams(closeBtnParams);
		relativeLayout.addView(closeImg);
		
		LayoutParams forceTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView forceTextView = new TextView(context);
		forceTextView.setText(context.getString(R.string.current_force));
		forceTextView.setTextColor(Color.WHITE);
		forceTextParams.leftMargin = 53;
		forceTextParams.topMargin = 83;
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so all text in this panel is 18 raw pixels.
		forceTextView.setTextSize(0, 18);
		forceTextView.setLayoutParams(forceTextParams);
		relativeLayout.addView(forceTextView);
	
		LayoutParams forceInfoTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView forceInfoTextView = new TextView(context);
		// infoString may be shorter than two entries. A missing entry leaves its value view empty
		// instead of throwing, so an empty array shows both labels with no values.
		if(infoString.length>0){
			 forceInfoTextView.setText(infoString[0]);
		}
		forceInfoTextView.setTextColor(Color.WHITE);
		forceInfoTextParams.leftMargin = 140;
		forceInfoTextParams.topMargin = 83;
		forceInfoTextView.setTextSize(0, 18);
		forceInfoTextView.setLayoutParams(forceInfoTextParams);
		relativeLayout.addView(forceInfoTextView);
		
		LayoutParams awardTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView awardTextView = new TextView(context);
		awardTextView.setText(context.getString(R.string.complete_award));
		awardTextView.setTextColor(Color.WHITE);
		awardTextParams.leftMargin = 53;
		awardTextParams.topMargin = 110;
		awardTextView.setTextSize(0, 18);
		awardTextView.setLayoutParams(awardTextParams);
		relativeLayout.addView(awardTextView);
		
		LayoutParams awardInfoTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView awardInfoTextView = new TextView(context);
		if(infoString.length>1){
			awardInfoTextView.setText(infoString[1]);
		}
		awardInfoTextView.setTextColor(Color.WHITE);
		awardInfoTextParams.leftMargin = 140;
		awardInfoTextParams.topMargin = 110;
		awardInfoTextView.setTextSize(0, 18);
		// Called after the white colour set above, so itemColor is the colour the reward text
		// actually shows.
		awardInfoTextView.setTextColor(itemColor);
		awardInfoTextView.setLayoutParams(awardInfoTextParams);
		relativeLayout.addView(awardInfoTextView);
		
		// Reward image at (300, 85) with wrap_content size, so its size follows whichever drawable
		// is chosen below.
		LayoutParams receiveBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView receiveButton = new ImageView(context);
		receiveBtnParams.leftMargin = 300;
		receiveBtnParams.topMargin = 85;
		receiveButton.setLayoutParams(receiveBtnParams);
		// Flag mapping: canget false with hasget true shows btn_hasget, true with false shows
		// btn_toget, and false with false shows btn_cannot_get. When both are true no branch
		// matches and the view gets no image, yet it is still clickable and still carries its id.
		if(canget==false && hasget==true){
			receiveButton.setImageResource(R.drawable.btn_hasget);
		}else if(canget==true && hasget ==false){
			receiveButton.setImageResource(R.drawable.btn_toget);
		}else if(canget==false && hasget == false){
			receiveButton.setImageResource(R.drawable.btn_cannot_get);
		}
		receiveButton.setClickable(true);
		receiveButton.setId(KnightConst.CAMPIALOG_TOGET_IMG_ID);
		relativeLayout.addView(receiveButton);
		
		//三个功能按钮
		if(threeBtnString[0]!=null){
			LayoutParams firBtnParams = new LayoutParams(213, 63);
			Button firButton = new Button(context);
			firBtnParams.leftMargin = 33;
			firBtnParams.topMargin = 218;
			firButton.setLayoutParams(firBtnParams);
			firButton.setBackgroundResource(R.drawable.btn_left_go);	
			firButton.setText(threeBtnString[0]);
			firButton.setTextSize(0, 18);
			firButton.setTextColor(Color.WHITE);
			firButton.setId(KnightConst.CAMPIALOG_FIRBTN_IMG_ID);
			relativeLayout.addView(firButton);
		}
		
		if(threeBtnString[1]!=null){
			LayoutParams secBtnParams = new LayoutParams(213, 63);
			Button secButton = new Button(context);
			secBtnParams.leftMargin = 238;
			secBtnParams.topMargin = 218;
			secButton.setLayoutParams(secBtnParams);
			secButton.setBackgroundResource(R.drawable.btn_right_go);	
			secButton.setText(threeBtnString[1]);
			secButton.setTextSize(0, 18);
			secButton.setTextColor(Color.WHITE);
			secButton.setId(KnightConst.CAMPIALOG_SECBTN_IMG_ID);
			relativeLayout.addView(secButton);
		}
		
		if(threeBtnString[2]!=null){
			LayoutParams thirBtnParams = new LayoutParams(213, 63);
			Button thirButton = new Button(context);
			thirBtnParams.leftMargin = 238;
			thirBtnParams.topMargin = 160;
			thirButton.setLayoutParams(thirBtnParams);
			thirButton.setBackgroundResource(R.drawable.btn_right_go);	
			thirButton.setId(KnightConst.CAMPIALOG_THIRBTN_IMG_ID);
			thirButton.setText(threeBtnString[2]);
			thirButton.setTextSize(0, 18);
			thirButton.setTextColor(Color.WHITE);
			relativeLayout.addView(thirButton);
		}	
	}
	
	/**
	 * 获取面板对象
	 * @return RelativeLayout
	 */
	public RelativeLayout getLayout(){
		// Returns the layout passed to the constructor, now holding the views added by initDialog.
		return this.relativeLayout;
	}
}
