/*
 * Keeps one process-wide set of the activities between their start and stop calls and logs each
 * change with the new count. Both methods lock the single instance, so calls from several threads
 * change one set in turn.
 */
package com.renriria.relibue;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SimpleActivityTracker {
	private static final SimpleActivityTracker instance = new SimpleActivityTracker();

	/**
	 * A second start for the same activity adds nothing, and a stop for one never started leaves
	 * the count as it was.
	 */
	private final Set<Activity> started = new HashSet<>();

	public static SimpleActivityTracker get() {
		return instance;
	}

	public synchronized void activityStart(Activity activity) {
		started.add(activity);
		Log.d("SimpleActivityTracker", "start " + activity.getLocalClassName() + ", started: " + started.size());
	}

	public synchronized void activityStop(Activity activity) {
		started.remove(activity);
		Log.d("SimpleActivityTracker", "stop " + activity.getLocalClassName() + ", started: " + started.size());
	}
}
