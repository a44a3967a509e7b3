/*
 * Stand-in for the leaderboard service's leaderboard screen: a plain screen that names the
 * leaderboard asked for by the "mode" extra (0 to 3: 1, 7, 14 and 30 day games).
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
	static final int[] DAYS = {1, 7, 14, 30};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		TextView text = new TextView(this);
		text.setText("Stand-in for the online leaderboard of " + DAYS[mode]
				+ " day games (mode " + mode + "); the online service is not part of this build.");
		setContentView(text);
	}
}
