/*
 * Hosts a Knight_GroupBattleView as the whole content and applies ScreenAdaptation to it; the view
 * casts its context back to this activity.
 */
package com.dravitia.knight.BattlePlayer;

import android.app.Activity;
import android.os.Bundle;

import com.dravitia.knight.Common.ScreenAdaptation;

/*
 * 这个类只是一个容器，真正负责显示的是Knight_GroupBattleView
 */
public class Knight_GroupPlayerActivity extends Activity {
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Knight_GroupBattleView view = new Knight_GroupBattleView(this);
		this.setContentView(view);
		ScreenAdaptation.Adaptation(this, view);
	} 
}
