/*
 * Modal guide dialog that pages through an array of strings. The constructor builds the view,
 * picks the avatar drawable and hero name from DataManager.getRoleInfo().getImage(), and shows the
 * first string. Tapping the content text moves to the next string. After the last string the
 * dialog dismisses itself and calls GuideListener.GuideNextClicked. Back presses do nothing.
 */
package com.dravitia.knight.ui.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.ui.view.Interface.GuideListener;

public class GuideDialog extends Dialog {

	public int parentViewId = 0;

	private GuideListener listener;

	private ImageView guide_next;

	private ImageView guide_avatar;

	private TextView guide_title;

	private TextView guide_content;

	private int contextIndex = 0;

	private String gudieContext[];

	private int tag;

	@Override
	public void onBackPressed() {
		return;		//不允许退出
	}

	public GuideDialog(Context context, String[] content) {
		super(context, R.style.dialog);
		gudieContext = content;
		setContentView(R.layout.guide_dialog);
		parentViewId = R.id.guide_dialog_parent;
		ScreenAdaptation.Adaptation(this, R.id.guide_dialog_parent);
		guide_next = (ImageView) findViewById(R.id.btn_next);
		guide_avatar = (ImageView) findViewById(R.id.iv_avatar);
		guide_title = (TextView) findViewById(R.id.tv_title);
		guide_content = (TextView) findViewById(R.id.tv_content);

		Resources res = context.getResources();
		// The drawable is looked up by name, so image "3" needs a drawable named word_hero_3.
		int resourceId = res.getIdentifier("word_hero_"
				+ DataManager.getRoleInfo().getImage(), "drawable",
				context.getPackageName());

		guide_avatar.setImageResource(resourceId);

		// The id comes from string concatenation, so image "3" gives 400043. The image must be all
		// digits, or parseInt throws NumberFormatException.
		int heroId = Integer.parseInt("40004"
				+ DataManager.getRoleInfo().getImage());
		DBModels.Hero hero = DBManager.heroByID(heroId);
		guide_title.setText(hero.name);
		// content must hold at least one string, or index 0 is out of bounds.
		guide_content.setText(gudieContext[contextIndex]);

	}

	public void setAvatar(int resourceId) {
		guide_avatar.setImageResource(resourceId);
	}

	public void setTitle(String title) {
		guide_title.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guide_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmClick();
				// Adaptation is reapplied after every click, including the click that dismisses
				// the dialog.
				ScreenAdaptation.Adaptation(GuideDialog.this, parentViewId);
			}
		});

	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * With three strings, the first two clicks move the index to 1 and 2. The third click reaches
	 * 3, dismisses the dialog and then notifies the listener.
	 */
	private void confirmClick() {
		contextIndex++;
		if (contextIndex < gudieContext.length) {
			guide_content.setText(gudieContext[contextIndex]);
		} else {
			GuideDialog.this.dismiss();
			if (listener != null) {
				listener.GuideNextClicked(this);
			}
		}
	}

	public GuideListener getListener() {
		return listener;
	}

	public void setListener(GuideListener listener) {
		this.listener = listener;
	}

	/**
	 * Restarts paging at the first string, so the new array needs at least one entry.
	 */
	public void setGuideContent(String[] content) {
		this.contextIndex = 0;
		this.gudieContext = content;
		guide_content.setText(gudieContext[contextIndex]);
	}

}
