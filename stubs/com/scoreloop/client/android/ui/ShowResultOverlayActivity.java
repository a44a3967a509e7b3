/*
 * Stand-in for the leaderboard service's notice of a submitted score: a plain screen that says what it stands in for.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Stand-in for the leaderboard service's notice of a submitted score; the online service is not part of this build.");
		setContentView(text);
	}
}
