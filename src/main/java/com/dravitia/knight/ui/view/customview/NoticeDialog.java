/*
 * Shows the notices from DataManager.getNotices in a list dialog with a close button. The
 * constructor inflates the layout, turns each notice into a row map and binds the map's "content"
 * key to tv_notice_content through NoticeAdapter. onCreate then applies screen adaptation to
 * notice_dialog_parent and makes the close button dismiss the dialog.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.GleeModel.BaseModel;
import com.dravitia.knight.ui.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeDialog extends Dialog{
	
	private ListView list_notices;
	private ImageView btn_close;
	
	
	/**
	 * One map per notice, holding "content" and "url" keys; only "content" is listed in the
	 * adapter's from-keys.
	 */
	private ArrayList<HashMap<String,Object>> dataMap;
	
	public NoticeDialog(Context context) {
		super(context,R.style.dialog);
		setContentView(R.layout.notice_layout);
		
		list_notices = (ListView)findViewById(R.id.lv_notice);
		btn_close = (ImageView)findViewById(R.id.btn_close);
		
		
		//init notice content
		initMap();
		// initMap must run before this line, because it creates dataMap.
		list_notices.setAdapter(new NoticeAdapter(
					getContext(),
					dataMap,
					R.layout.notice_listitem_layout,
					new String[] { "content" },
					new int[] { R.id.tv_notice_content }));
		
		
	}

	private void initMap() {
		dataMap = new ArrayList<HashMap<String,Object>>();
		for( BaseModel.GSNotice notice : DataManager.getNotices() ){
			HashMap<String,Object> map = new HashMap<String, Object>();
			// A notice with content "A" and date "B" shows as "A(B)".
			map.put("content", notice.getContent() + "(" + notice.getDate() + ")");
			map.put("url", notice.getUrl());
			dataMap.add(map);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenAdaptation.Adaptation(this, R.id.notice_dialog_parent);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
}
