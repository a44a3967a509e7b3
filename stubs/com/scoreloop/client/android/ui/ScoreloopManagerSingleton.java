/*
 * Stand-in for the online leaderboard service's client, which no registry serves. It keeps no
 * account and reaches no server: a score for one of the game's four modes is taken at once and
 * the observer hears so; any other mode is refused.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {
	static final int STATUS_SUCCESS_SCORE = 1;
	static final int STATUS_ERROR = 2;
	static final int MODE_COUNT = 4;

	private static ScoreloopManagerSingleton instance;
	private OnScoreSubmitObserver observer;

	public static void init(Context context) {
		if (instance == null)
			instance = new ScoreloopManagerSingleton();
	}

	public static ScoreloopManagerSingleton get() {
		if (instance == null)
			throw new IllegalStateException("init has not been called");
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(double score, int mode) {
		if (observer == null)
			return;
		if (mode >= 0 && mode < MODE_COUNT)
			observer.onScoreSubmit(STATUS_SUCCESS_SCORE, null);
		else
			observer.onScoreSubmit(STATUS_ERROR, new IllegalArgumentException("unknown mode " + mode));
	}
}
