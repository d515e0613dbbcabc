package com.veldezo.shoumeng.sdk.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: runs a task's background part and then its onPostExecute on the paused main looper,
 * and records what reached the callback.
 */
public class TaskRunner<T> implements ResultCallback<T> {

	public T result;
	public Integer errorCode;
	public String errorMessage;
	private volatile boolean done;

	@Override
	public void onSuccess(T result) {
		this.result = result;
		done = true;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		done = true;
	}

	/** Idles the main looper until the callback has run, at most ten seconds. */
	public TaskRunner<T> await() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done && System.currentTimeMillis() < end) {
			// idle() runs only what is already queued, so polling goes on while the background
			// part is still working.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!done) {
			// A task that never calls back fails the test instead of hanging it.
			throw new AssertionError("the task did not call back");
		}
		return this;
	}
}
