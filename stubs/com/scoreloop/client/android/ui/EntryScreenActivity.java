/*
 * Stand-in for the leaderboard service's account and settings screen: a plain screen that says what it stands in for.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EntryScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Stand-in for the leaderboard service's account and settings screen; the online service is not part of this build.");
		setContentView(text);
	}
}
