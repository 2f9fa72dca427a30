/*
 * Callback through which a ConfirmDialog reports that its confirm button was pressed.
 */
package com.dravitia.knight.ui.view.Interface;

import com.dravitia.knight.ui.view.customview.ConfirmDialog;

public interface ConfirmListener {
	public void ConfirmClicked(ConfirmDialog _dialog);
}
