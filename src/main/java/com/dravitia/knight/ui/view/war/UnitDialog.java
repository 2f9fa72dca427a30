/*
 * Builds a unit panel by inflating R.layout.war_dialog and filling its views from the constructor
 * arguments: a title, a picture, the attack button state, a description text and three info lines.
 * The close, attack and force-attack views are given KnightConst ids in place of their XML ids, so
 * callers find and handle them by those ids in the layout returned from getLayout.
 */
package com.dravitia.knight.ui.view.war;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.ui.view.customview.KButton;

public class UnitDialog {

	/** 布局管理器 **/
	private RelativeLayout relativeLayout;
	/** 文字标题 **/
	private String titleString;
	/** 传入的上下文 **/
	private Context context;
	/** 图片 **/
	private int photoImg;
	/** 文本数组 **/
	private String[] groupStrings;
	/**能否攻击**/
	private boolean canBeat;
	/**单位字体颜色**/
	private int itemColor;
	/**对话框类别**/
	private int category;
	
	/**
	 * 构造对象
	 * @param context :上下文对象
	 * @param titleString :主对话框标题
	 * @param groupStrings :信息内容 
	 * 						groupStrings[0] 兵力
	 * 						groupStrings[1] 等级
	 * 						groupStrings[2] 所属黑暗
	 * 						groupStrings[3] 士兵 信息
	 * @param canBeat :能否攻击
	 * @param photoImg :图形资源 
	 * @param itemColor :单位字体颜色
	 * @param category :单位类型
	 */
	public UnitDialog(Context context,String titleString,String[] groupStrings,boolean canBeat,int photoImg,int itemColor,int category) {
		super();
		this.titleString =titleString;
		this.context = context;
		this.photoImg = photoImg;
		this.canBeat = canBeat;
		this.groupStrings = groupStrings;
		this.itemColor = itemColor;
		this.category = category;
		
		this.initDialog();
	}
	
	/**
	 * 初始化对话框布局
	 */
	private void initDialog(){
		
		// Inflated with no parent, so each instance creates a new detached layout that the caller
		// has to attach itself.
		relativeLayout =  (RelativeLayout) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.war_dialog, null);
		
		//主窗口标题
		TextView titleName = (TextView)relativeLayout.findViewById(R.id.war_dialog_title);
		titleName.setText(this.titleString);
		
		//主窗口关闭按钮
		Button closeImg = (Button) relativeLayout.findViewById(R.id.war_dialog_close);
		// After setId the view can no longer be found by R.id.war_dialog_close, so lookups must
		// use WARDIALOG_CLOSE_ID; the same holds for the attack view and, when its id is changed,
		// the force-attack view.
		closeImg.setId(KnightConst.WARDIALOG_CLOSE_ID);
		
		//图片
		ImageView imgLayout = (ImageView) relativeLayout.findViewById(R.id.war_dialog_photo);
		imgLayout.setImageResource(this.photoImg);
		
		//攻击按钮
		KButton beatLayout = (KButton) relativeLayout.findViewById(R.id.war_dialog_gongji);
		beatLayout.setId(KnightConst.WARDIALOG_BEAT_IMG_ID);
		// Both the custom KButton state and the standard enabled flag are set from canBeat.
		beatLayout.setKButtonEnable(this.canBeat);
		beatLayout.setEnabled(this.canBeat);
		
		//抢攻按钮：不能攻击且类型为2时设置
		if(this.canBeat==false && this.category==2){
			ImageView beatGetImg = (ImageView) relativeLayout.findViewById(R.id.war_dialog_qianggong);
			beatGetImg.setId(KnightConst.WARDIALOG_FORCEBEAT_IMG_ID);
		}
		
		//攻击内容文字
		TextView beatText = (TextView) relativeLayout.findViewById(R.id.war_dialog_beattext);
		LayoutParams beatTextLayoutParams = null;
		// The text is 320 pixels wide when attacking is allowed and 230 otherwise, placed at (55,
		// 250).
		if(this.canBeat){
			beatTextLayoutParams = new LayoutParams(320, LayoutParams.WRAP_CONTENT);
		}else{
			beatTextLayoutParams = new LayoutParams(230, LayoutParams.WRAP_CONTENT);
		}
		beatTextLayoutParams.topMargin = 250;
		beatTextLayoutParams.leftMargin = 55;
		beatText.setLayoutParams(beatTextLayoutParams);		
		// groupStrings[3] is optional, but the first three entries are read without checks, so the
		// array needs at least three elements.
		if(this.groupStrings.length>3){
			beatText.setText(this.groupStrings[3]);
		}
		beatText.setTextSize(0, 18);
		
		//显示兵力，等级，所属玩家占领等级
		TextView beatGetTextView = (TextView) relativeLayout.findViewById(R.id.war_dialog_text1);
		beatGetTextView.setText(this.groupStrings[0]);
		TextView beatGetTextView1 = (TextView) relativeLayout.findViewById(R.id.war_dialog_text2);
		beatGetTextView1.setText(this.groupStrings[1]);
		TextView beatGetTextView2 = (TextView) relativeLayout.findViewById(R.id.war_dialog_text3);
		beatGetTextView2.setText(this.groupStrings[2]);
		
		//自定义颜色
		if(itemColor!=0){
			beatGetTextView2.setTextColor(itemColor);
		}
	}
	
	/**
	 * 获取面板对象
	 * @return RelativeLayout
	 */
	public RelativeLayout getLayout(){
		return this.relativeLayout;
	}
}
