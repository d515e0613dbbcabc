package com.veldezo.shoumeng.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for screens built in code: finds views by their text, hint or class, taps them, and
 * runs the paused main looper until what a request started has come back.
 */
public class Screens {

	/**
	 * Exact text match on shown views only, taking the first in depth-first order. Returns null
	 * when none matches.
	 */
	public static TextView find(View root, String text) {
		for (TextView view : findAll(root, TextView.class)) {
			if (text.contentEquals(view.getText()) && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Unlike find, a missing view fails the test at once.
	 */
	public static void click(View root, String text) {
		TextView view = find(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
	}

	/** The shown input whose hint is the given text. */
	public static EditText input(View root, String hint) {
		for (EditText view : findAll(root, EditText.class)) {
			// Views with no hint are skipped.
			if (view.getHint() != null && hint.contentEquals(view.getHint()) && view.isShown()) {
				return view;
			}
		}
		throw new AssertionError("no input asks for " + hint);
	}

	/** Taps the shown button with this text (titles may show the same words). */
	public static void press(View root, String text) {
		// Only Buttons are searched, so a title TextView with the same words is never tapped.
		for (Button button : findAll(root, Button.class)) {
			if (text.contentEquals(button.getText()) && button.isShown()) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button shows " + text);
	}

	/** Builds the Activity that was started last, which must be of this type. */
	public static <T extends Activity> T started(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity. It is null if none was started, which fails here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first with the parent before its children, so list indexes follow the layout tree
		// order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(findAll(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds, at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The limit is wall-clock time from this call, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited ten seconds in vain");
			}
			// idle() runs what is queued on the main looper. The sleep gives background request
			// threads time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Waits until the game has heard the login; the bind-phone popup that comes first for an
	 * account with no phone is closed, which ends the login.
	 */
	public static void endLogin(BooleanSupplier heard) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// peek does not remove the intent, so started() below can still take it.
		waitUntil(() -> heard.getAsBoolean() || shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).peekNextStartedActivity();
		// Only the bind-phone popup is closed. Any other started activity is left for the caller.
		if (!heard.getAsBoolean() && next.getComponent().getClassName().equals(SMContainerActivity.class.getName())) {
			// Closing the popup is what ends the login and lets the callback fire.
			started(SMContainerActivity.class).onBackPressed();
		}
		waitUntil(heard);
	}
}
