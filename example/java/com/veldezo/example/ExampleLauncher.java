/*
 * Runs the example game end to end under Robolectric. It starts the local SdkServer and publishes
 * its base URL through a system property, then waits on the game's log text until init reports in.
 * It then renders the game window to a PNG and shuts the activity down. The finally block always
 * undoes the property and the server, even when setup or drawing throws.
 */
package com.veldezo.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldezo.shoumeng.stub.SdkServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the example game under Robolectric: starts the server stand-in, points sdk.server at it,
 * opens GameActivity, lets init finish and saves the game's screen to target/example-game.png.
 * Run with: mvn -B test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

	@Test
	public void run() throws Exception {
		SdkServer server = SdkServer.start();
		// The property is set before buildActivity().setup(), because setup() runs
		// GameActivity.onCreate, and that is where sdkInit is called.
		System.setProperty("sdk.server", server.getBaseUrl());
		try {
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
			View screen = game.get().getWindow().getDecorView();
			// Polls for up to 10 seconds. The check matches both "init success" and "init
			// failure", so the loop only waits for init to finish and does not check that it
			// worked. On timeout the screenshot is still taken.
			long end = System.currentTimeMillis() + 10000;
			while (!text(screen).contains("init") && System.currentTimeMillis() < end) {
				// Idling the main looper runs the tasks posted to it, which lets callbacks reach
				// the log. The short sleep leaves time for work on other threads between passes.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}

			// The bitmap size matches the exact measure specs and layout bounds. Without measure()
			// and layout() the decor view has no size at this resolution, so draw() would paint
			// nothing useful.
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/example-game.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[launcher] game screen saved to " + png.getAbsolutePath());
			// Driving pause, stop and destroy runs GameActivity.onPause and onDestroy, which
			// forward to onSdkPause and sdkDestroy.
			game.pause().stop().destroy();
		} finally {
			System.clearProperty("sdk.server");
			server.stop();
		}
	}

	/**
	 * Finds the TextView that GameActivity tags "log". If no view has that tag, the cast result is
	 * null and getText() throws.
	 */
	private static String text(View screen) {
		return ((TextView) screen.findViewWithTag("log")).getText().toString();
	}
}
