package com.veldezo.shoumeng.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Test helper: finds the view that shows a text in a view tree built in code, and taps it.
 */
public class Screens {

	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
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
}
