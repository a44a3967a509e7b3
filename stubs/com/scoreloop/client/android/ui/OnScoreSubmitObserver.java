/*
 * Stand-in for the leaderboard service's callback: told the status of a score submission, with a
 * null error when the score was taken.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
