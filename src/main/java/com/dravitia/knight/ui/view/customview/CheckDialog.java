/*
 * Builds a single-choice list inside a RelativeLayout supplied by the caller: a title, a 350x120
 * scroll area with one row per string, and confirm and cancel image buttons whose ids come from
 * KnightConst. The CheckDialog itself is a RelativeLayout, but none of these views is added to it.
 * Callers get the parent back through getlayout and read the chosen row through selcItem.
 * Selection is tracked by hand through lastImageView, not by RadioGroup checking, because the rows
 * are RelativeLayouts and not RadioButtons.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravitia.knight.Common.KnightConst;

import cn.ralnevan.g13000145.R;

/**
 * 单选列表对话框
 * 
 */
public class CheckDialog extends RelativeLayout {
	private String titleString;
	private String[] groupStrings;
	private RelativeLayout relativeLayout;
	private RelativeLayout.LayoutParams mLineparams;
	private ImageView posButton;
	private ImageView negButton;
	private Context context;
	private View.OnClickListener listener;
	private RadioGroup mRadioGroup;
	/**
	 * Row counter for initDialog; it starts at 0, so the first row gets id 1.
	 */
	private int i = 0;
	private TextView textView;
	private ScrollView scrollView;
	private RelativeLayout radiolayout;
	private ImageView imgSel;
	private ViewGroup layout;
	/**
	 * Indicator of the selected row; with an empty groupStrings it stays null, and selcItem then
	 * throws NullPointerException.
	 */
	ImageView lastImageView;
	
	public CheckDialog(Context context, RelativeLayout parentView,
			String titleString, String[] groupStrings) {
		super(context);
		relativeLayout = parentView;
		this.titleString = titleString;
		this.context = context;
		this.groupStrings = groupStrings;
		initDialog();
	}

	/**
	 * 在父布局中添加标题、选项列表和确定/取消按钮
	 */
	private void initDialog() {
		
		RelativeLayout.LayoutParams layout_title_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout_title_params.topMargin = 32;
		layout_title_params.leftMargin = 33;
		TextView titleName = new TextView(context);
		titleName.setTextColor(Color.WHITE);
		titleName.setLayoutParams(layout_title_params);
		titleName.setText(titleString);
		
		relativeLayout.addView(titleName);
		RelativeLayout.LayoutParams params_group = new RelativeLayout.LayoutParams(350,
				120);
		params_group.topMargin = 80;
		params_group.leftMargin = 43;
		scrollView = new ScrollView(context);
	    scrollView.setLayoutParams(params_group);
	    
	    relativeLayout.addView(scrollView);
		mRadioGroup = new RadioGroup(context);
		mRadioGroup.setOrientation(RadioGroup.VERTICAL);
		mLineparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT)
        .addRule(RelativeLayout.CENTER_IN_PARENT);
		// Each row gets a label TextView with id i and an indicator ImageView with id i + 1000;
		// for example, the third string gives ids 3 and 1003.
		for (String tempString : groupStrings) {
			i++;
			radiolayout = new RelativeLayout(context);
			textView = new TextView(context);
			textView.setId(i);
			textView.setTextColor(Color.WHITE);
			imgSel = new ImageView(context);
			imgSel.setId(i+1000);
			RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(
					250, 30);
			text_params.leftMargin = 30;
			text_params.topMargin = 8;
			RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
					24, 24);
			img_params.leftMargin = 310;
			img_params.topMargin = 12;
			imgSel.setImageResource(R.drawable.radio_btn_dra);
		

			radiolayout.addView(textView,text_params);
			radiolayout.addView(imgSel,img_params);
			textView.setText(tempString);
			// The tag links the label to its indicator, so the click handler can find that
			// indicator from the clicked view.
			textView.setTag(imgSel);
			// The first row starts selected, so one indicator is selected from the moment the list
			// is built.
			if (i==1) {
				
				lastImageView = imgSel; 
				imgSel.setSelected(true);
			}
			// Only the label text responds to clicks; the indicator image has no listener.
			textView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ImageView imageView = (ImageView) view.getTag();
				   // Clicking the row that is already selected does nothing; otherwise the old
				   // indicator is cleared first, so exactly one stays selected.
				   if (!imageView.isSelected()) {
					   lastImageView.setSelected(false);
					   imageView.setSelected(true);
					   lastImageView = imageView;				
				}
					
				}
			});
			mRadioGroup.addView(radiolayout,mLineparams) ;
		}
		// The RadioGroup holding all the rows is the ScrollView's single child.
		scrollView.addView(mRadioGroup);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Both buttons sit at top 220, below the list area, which ends at 80 + 120 = 200.
		params2.topMargin = 220;
		params2.leftMargin = 63;
		posButton = new ImageView(context);
		posButton.setId(KnightConst.CHECKDIALOG_POSBTN_ID);
		posButton.setImageResource(R.drawable.queding);
		posButton.setLayoutParams(params2);
		
		relativeLayout.addView(posButton);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.topMargin = 220;
		params3.leftMargin = 260;
		negButton = new ImageView(context);
		negButton.setId(KnightConst.CHECKDIALOG_NEGBTN_ID);
		negButton.setImageResource(R.drawable.quxiao);
		negButton.setLayoutParams(params3);
		relativeLayout.addView(negButton);
	}

	public int selcItem() {
		
		// Gives the 1-based index of the selected row by subtracting 1000 from the indicator id;
		// for example, 1003 gives 3.
		return lastImageView.getId()- 1000;
	}
	public RelativeLayout getlayout()
	{
		return relativeLayout;
	}

}
