/*
 * Single no-argument callback for being told that a battle has ended.
 */
package com.dravitia.knight.ui.view.Interface;

public interface DidBattleEndListener {
	public void didBattleEnd();
}
