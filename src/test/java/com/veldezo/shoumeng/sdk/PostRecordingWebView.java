package com.veldezo.shoumeng.sdk;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads nothing and keeps no POST: this one keeps what postUrl was given. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
	/**
	 * Only the last postUrl call is kept; both fields stay null if postUrl was never called.
	 */
	public String postedUrl;
	public String postData;

	@Implementation
	protected void postUrl(String url, byte[] data) {
		postedUrl = url;
		// Decoded as UTF-8 so tests can compare with plain strings.
		postData = new String(data, StandardCharsets.UTF_8);
	}
}
