/*
 * Callback that is handed the GuideDialog whose next button was used.
 */
package com.dravitia.knight.ui.view.Interface;

import com.dravitia.knight.ui.view.customview.GuideDialog;

public interface GuideListener {
	public void GuideNextClicked(GuideDialog _dialog);
}
