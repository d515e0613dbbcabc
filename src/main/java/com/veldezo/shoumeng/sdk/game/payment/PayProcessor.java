/*
 * One payment's lifecycle: attach the activity and order, start it, then receive activity results.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;

public interface PayProcessor {

	void attach(Activity activity, PayInfo payInfo);

	void start();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
