/*
 * Single callback with no arguments, called to signal that an action is done.
 */
package com.veldezo.shoumeng.sdk.game.listener;

public interface ActionListener {
	public void onActionDone();
}
