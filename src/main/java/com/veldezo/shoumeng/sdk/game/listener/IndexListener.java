/*
 * Single callback that receives an int index whenever that index changes.
 */
package com.veldezo.shoumeng.sdk.game.listener;

public interface IndexListener {
	public void onIndexChanged(int index);
}
