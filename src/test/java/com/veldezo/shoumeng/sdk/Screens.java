package com.veldezo.shoumeng.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for screens built in code: finds views by their text, hint or class, taps them, and
 * runs the paused main looper until what a request started has come back.
 */
public class Screens {

	public static TextView find(View root, String text) {
		for (TextView view : findAll(root, TextView.class)) {
			if (text.contentEquals(view.getText()) && view.isShown()) {
				return view;
			}
		}
		return null;
	}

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
			if (view.getHint() != null && hint.contentEquals(view.getHint()) && view.isShown()) {
				return view;
			}
		}
		throw new AssertionError("no input asks for " + hint);
	}

	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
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
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited ten seconds in vain");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
