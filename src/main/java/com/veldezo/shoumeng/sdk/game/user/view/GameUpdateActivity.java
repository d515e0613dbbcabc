/*
 * Hosts a GameUpdateView as the whole content, passing the intent's url extra, which is null when
 * absent.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.os.Bundle;

public class GameUpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameUpdateView view = new GameUpdateView(this, getIntent().getStringExtra("url"));
		setContentView(view);
	}
}
