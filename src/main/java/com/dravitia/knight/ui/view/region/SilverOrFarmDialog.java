/*
 * Builds the content of a region info panel inside a caller-supplied RelativeLayout: a title, a
 * close image, a centred picture, one action image and three label/value rows. All the work
 * happens during construction, where initDialog adds every child with fixed pixel margins and then
 * the finished layout is passed to ScreenAdaptation.viewAdaption. No child view except the action
 * image is kept in a field, so callers reach the clickable views through getLayout and the
 * KnightConst ids set on them.
 */
package com.dravitia.knight.ui.view.region;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.ui.view.customview.CountDownView;

/**
 * Fills the layout it is given in place, so passing the same RelativeLayout to two instances adds
 * a second full set of children to it.
 */
public class SilverOrFarmDialog {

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
	/**是否占领**/
	private boolean isHaveOccupy;
	/**占领pic**/
	private ImageView occupyImg;
	/**放弃pic**/
	private ImageView abandonImg;
	
	/**
	 * 构造对象
	 * @param context :上下文对象
	 * @param relativeLayout :主窗口布局对象
	 * @param titleString :主对话框标题
	 * @param groupStrings :信息内容         groupStrings[0] 收益
	 * 									  groupStrings[1] 领取时间
	 * 									  groupStrings[2] 所属玩家信息
	 * @param isHaveOccupy :是否占领         true/false   
	 * @param photoImg :图形资源 
	 */
	public SilverOrFarmDialog(Context context,RelativeLayout relativeLayout,String titleString,String[] groupStrings,boolean isHaveOccupy,int photoImg) {
		super();
		this.relativeLayout = relativeLayout;
		this.titleString =titleString;
		this.context = context;
		this.photoImg = photoImg;
		this.groupStrings = groupStrings;
		this.isHaveOccupy = isHaveOccupy;
		
		// initDialog has to run before the adaptation call so that every child view is already
		// attached when the layout is handed to ScreenAdaptation.viewAdaption.
		this.initDialog();
		ScreenAdaptation.viewAdaption(relativeLayout);
	}
	
	/**
	 * 初始化对话框布局
	 */
	private void initDialog(){
		//主窗口标题
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins here and below are pixel offsets from the dialog's top-left corner as set in
		// code; the constructor passes the layout to ScreenAdaptation only after all of them are
		// in place.
		titleParams.topMargin = 22;
		titleParams.leftMargin = 33;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(titleParams);
		titleName.setText(titleString);
		relativeLayout.addView(titleName);		
		
		//主窗口关闭按钮
		LayoutParams closeBtnParams = new LayoutParams(47, 47);
		ImageView closeImg = new ImageView(context);
		closeImg.setImageResource(R.drawable.dialogclose_button);
		// This id is the only handle a caller has on the close image, since no field keeps a
		// reference to it.
		closeImg.setId(KnightConst.SILVERORFARMDIALOG_CLOSE_IMG_ID);
		closeImg.setClickable(true);
		closeBtnParams.topMargin = 21;
		closeBtnParams.leftMargin = 471;
		closeImg.setLayoutParams(closeBtnParams);
		relativeLayout.addView(closeImg);
		
		//图片
		RelativeLayout imgLayout = new RelativeLayout(context);
		// A fixed 134x119 frame at (40, 68) whose child image is centred with CENTER_IN_PARENT, so
		// a drawable of any size sits in the middle of the same box.
		LayoutParams imgLayoutParams = new LayoutParams(134, 119);
		imgLayoutParams.topMargin = 68;
		imgLayoutParams.leftMargin = 40;
		imgLayout.setLayoutParams(imgLayoutParams);

		ImageView regionUnitImg = new ImageView(context);
		LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		regionUnitImg.setImageResource(photoImg);
		regionUnitImg.setLayoutParams(imgParams);	
		imgLayout.addView(regionUnitImg);
		
		relativeLayout.addView(imgLayout);
		
		// Exactly one of occupyImg and abandonImg is created, both at the same 82x82 spot (232,
		// 230), and the other field stays null. A region that is not occupied gets the occupy
		// image with REGIONOCCUPYIMGBTN_ID; an occupied one gets the abandon image with
		// REGIONABANDONIMGBTN_ID.
		if(!isHaveOccupy){
			occupyImg = new ImageView(context);
			LayoutParams occupyImgParams =  new LayoutParams(82, 82);
			occupyImgParams.topMargin = 230;
			occupyImgParams.leftMargin = 232;
			occupyImg.setClickable(true);
			occupyImg.setLayoutParams(occupyImgParams);
			occupyImg.setImageResource(R.drawable.btn_zhanling);
			occupyImg.setId(KnightConst.REGIONOCCUPYIMGBTN_ID);
			relativeLayout.addView(occupyImg);
		}else{
			abandonImg = new ImageView(context);
			LayoutParams abandonImgParams =  new LayoutParams(82, 82);
			abandonImgParams.topMargin = 230;
			abandonImgParams.leftMargin = 232;
			abandonImg.setClickable(true);
			abandonImg.setLayoutParams(abandonImgParams);
			abandonImg.setImageResource(R.drawable.btn_fangqi);
			abandonImg.setId(KnightConst.REGIONABANDONIMGBTN_ID);
			relativeLayout.addView(abandonImg);
		}
		
		// Container for the three rows, offset (100, 70). Inside each row the label has leftMargin
		// 100 and the value 150, so a label starts at x 200 and its value at x 250 in dialog
		// coordinates.
		RelativeLayout textLayout = new RelativeLayout(context);
		LayoutParams infoTextLayoutParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoTextLayoutParams.topMargin = 70;
		infoTextLayoutParams.leftMargin = 100;
		textLayout.setLayoutParams(infoTextLayoutParams);
		
		relativeLayout.addView(textLayout);
		
		// Each row is added to textLayout with default parameters, so all rows start at the
		// container's top; vertical spacing comes only from the child topMargins 0, 40 and 80,
		// which put the rows at y 70, 110 and 150 in the dialog.
		RelativeLayout beatGetTextLayout = new RelativeLayout(context);
		LayoutParams beatGetTextLayoutDParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		beatGetTextLayoutDParams.leftMargin =100;
		TextView beatGetDTextView = new TextView(context);
		beatGetDTextView.setText(context.getString(R.string.income));
		beatGetDTextView.setTextColor(Color.rgb(143, 105, 71));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 18 raw pixels rather than scaled
		// sp.
		beatGetDTextView.setTextSize(0, 18);
		beatGetDTextView.setLayoutParams(beatGetTextLayoutDParams);
		beatGetTextLayout.addView(beatGetDTextView);
		
		// groupStrings needs at least three elements. The income row, label included, is attached
		// to textLayout only when groupStrings[0] is non-null; the other two rows are always
		// attached, and only their value views depend on the null checks.
		if(groupStrings[0]!=null){
				LayoutParams beatGetTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				beatGetTextLayoutParams.leftMargin =150;
				TextView beatGetTextView = new TextView(context);
				beatGetTextView.setText(groupStrings[0]);
				beatGetTextView.setTextSize(0, 18);
				beatGetTextView.setLayoutParams(beatGetTextLayoutParams);
				beatGetTextLayout.addView(beatGetTextView);
				
				textLayout.addView(beatGetTextLayout);
		}	
		
		RelativeLayout beatGetTextLayout1 = new RelativeLayout(context);
		LayoutParams beatGetTextLayoutDParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		beatGetTextLayoutDParams1.leftMargin =100;
		beatGetTextLayoutDParams1.topMargin = 40;
		TextView beatGetDTextView1 = new TextView(context);
		beatGetDTextView1.setText(context.getString(R.string.achieve_time));
		beatGetDTextView1.setTextColor(Color.rgb(143, 105, 71));
		beatGetDTextView1.setTextSize(0,18);
		beatGetDTextView1.setLayoutParams(beatGetTextLayoutDParams1);
		beatGetTextLayout1.addView(beatGetDTextView1);
		
		if(groupStrings[1]!=null){
			// groupStrings[1] must be a decimal integer string, because Integer.valueOf throws
			// NumberFormatException otherwise; the constructor then fails midway and the views
			// added so far stay in the layout.
			CountDownView countDownView =  new CountDownView(context,Integer.valueOf(groupStrings[1]));
			LayoutParams beatGetTextLayoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			beatGetTextLayoutParams1.leftMargin =150;
			beatGetTextLayoutParams1.topMargin = 40;
			countDownView.setTextSize(0, 18);
			countDownView.setLayoutParams(beatGetTextLayoutParams1);
			countDownView.setEndStr("");		
			beatGetTextLayout1.addView(countDownView);			
		}
		// Attached even when groupStrings[1] is null, in which case the row shows only its label.
		textLayout.addView(beatGetTextLayout1);
		
		RelativeLayout beatGetTextLayout2 = new RelativeLayout(context);
		LayoutParams beatGetTextLayoutDParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		beatGetTextLayoutDParams2.leftMargin =100;
		beatGetTextLayoutDParams2.topMargin = 80;
		TextView beatGetDTextView2= new TextView(context );
		beatGetDTextView2.setText(context.getString(R.string.belong_to));
		beatGetDTextView2.setTextColor(Color.rgb(143, 105, 71));
		beatGetDTextView2.setTextSize(0, 18);
		beatGetDTextView2.setLayoutParams(beatGetTextLayoutDParams2);
		beatGetTextLayout2.addView(beatGetDTextView2);

		if(groupStrings[2]!=null){
			LayoutParams beatGetTextLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			beatGetTextLayoutParams2.leftMargin =150;
			beatGetTextLayoutParams2.topMargin = 80;
			TextView beatGetTextView2= new TextView(context );
			beatGetTextView2.setText(groupStrings[2]);
			beatGetTextView2.setTextSize(0, 18);
			beatGetTextView2.setLayoutParams(beatGetTextLayoutParams2);
			beatGetTextLayout2.addView(beatGetTextView2);				
		}
		// The owner row likewise keeps its label when groupStrings[2] is null.
		textLayout.addView(beatGetTextLayout2);
	}
	
	/**
	 * 获取面板对象
	 * @return RelativeLayout
	 */
	public RelativeLayout getLayout(){
		// Returns the same layout passed to the constructor, now holding the views added by
		// initDialog.
		return this.relativeLayout;
	}
}
