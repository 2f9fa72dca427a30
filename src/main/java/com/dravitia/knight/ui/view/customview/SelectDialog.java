/*
 * Builds a single-choice view with confirm and cancel buttons, but does not create a dialog
 * itself: the caller places getView somewhere and reads GetNowSelect, typically from its confirm
 * listener. setSelectItemGroup adds one inflated row per string, with each row's id set to its
 * index. A shared click listener passes that id to select, which records it and shows the
 * select_item_im marker on the matching row only.
 */
package com.dravitia.knight.ui.view.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

public class SelectDialog {
	private Context mContext = null;
	private LinearLayout mLinearLayout = null;
	private String[] mItems = null;
	private LinearLayout mRadioGroup = null;
	private LayoutInflater mInflater = null;
	/**
	 * Row ids are set to their indexes, so v.getId() is the clicked row's position.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			select(v.getId());
		}
	};
	/**
	 * Stays 0 until a row is clicked; setSelectItemGroup also resets it to 0.
	 */
	private int mNowSelect = 0;

	/**
	 * @param aContext context used to inflate the layout
	 * @param confirm listener of the confirm button
	 * @param cancel listener of the cancel button
	 */
	public SelectDialog(Context aContext,View.OnClickListener confirm,View.OnClickListener cancel){
		mContext = aContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.select_dialog, null);
		mRadioGroup = (LinearLayout) mLinearLayout.findViewById(R.id.select_dialog_group);
		Button confirm_button = (Button) mLinearLayout.findViewById(R.id.select_dialog_confirm);
		confirm_button.setOnClickListener(confirm);
		Button cancel_button = (Button) mLinearLayout.findViewById(R.id.select_dialog_cancel);
		cancel_button.setOnClickListener(cancel);
	}
	/**
	 * arr must not be null. Rows are appended to whatever the group already holds; an empty array
	 * adds none, and select(0) then marks nothing.
	 */
	public void setSelectItemGroup(String title, String[] arr) {
		mItems = arr;
		for( int i = 0 ; i < mItems.length ; i ++ ){
			View v = CreateItem( mItems[i] );
			// select compares against child positions, so these ids match positions only when the
			// group started empty.
			v.setId(i);
			v.setOnClickListener(mListener);
			mRadioGroup.addView(v);
		}
		select(0);
		TextView t = (TextView) mLinearLayout.findViewById(R.id.select_dialog_title);
		t.setText(title);

	}
	public LinearLayout getView(){
		return mLinearLayout;
	}
	public int GetNowSelect(){
		return mNowSelect;
	}
	private View CreateItem( String str ){
		LinearLayout v = (LinearLayout) mInflater.inflate(
				R.layout.select_dialog_item, null);
		TextView t0 = (TextView) v.findViewById(R.id.select_item_text);
		t0.setText(str);
		return v;
	}
	/**
	 * With three rows, select(1) shows row 1's marker and hides rows 0 and 2. INVISIBLE keeps each
	 * marker's space, so rows do not shift. An index out of range hides all markers but is still
	 * stored.
	 */
	private void select( int index ){
		mNowSelect = index;
		int imax = mRadioGroup.getChildCount();
		for( int i = 0 ; i < imax ; i ++ ){
			if( i == index ){
				mRadioGroup.getChildAt(i).findViewById(R.id.select_item_im).setVisibility(View.VISIBLE);
			}else{
				mRadioGroup.getChildAt(i).findViewById(R.id.select_item_im).setVisibility(View.INVISIBLE);
			}
		}
	}

}
