/*
 * Drives HomeScreen under Robolectric and checks what the user sees and what the screen stores. It
 * covers the launch counter in its preferences, the one-time questions on the fifth and tenth
 * launch, the options menu texts, the leaderboard and settings buttons, and the touch gesture that
 * starts play. Each test reaches the screen through launchHome and reads stored values back
 * through homePrefs. A count seeded before a launch therefore decides which question, if any,
 * appears.
 */
package com.cytaren.lemonadestandads;

import static com.cytaren.lemonadestandads.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Reads the stored launch count, giving 0 when the key has never been written.
	 */
	private int timesOpened() {
		return homePrefs().getInt(HomeScreen.TIMES_OPENED, 0);
	}

	@Test
	public void launchShowsTheBackgroundAndButtonsAndCountsIt() {
		HomeScreen home = launchHome();
		ImageView background = (ImageView) home.findViewById(R.id.ImageView01);
		assertNotNull(background.getDrawable());
		assertTrue(background.isShown() && background.getWidth() > 0);
		assertTrue(home.findViewById(R.id.leaderboardbutton).isShown());
		assertTrue(home.findViewById(R.id.settingsbutton).isShown());
		// A fresh launch counts as the first, and each further launch below the limit adds one.
		assertEquals(1, timesOpened());
		launchHome();
		assertEquals(2, timesOpened());
	}

	@Test
	public void fifthLaunchAsksTheGenderAndStoresTheAnswer() {
		// Seeding 5 makes this launch the gender case. The count stays at 5 while the question is
		// open and only becomes 6 after the positive answer.
		homePrefs().edit().putInt(HomeScreen.TIMES_OPENED, 5).commit();
		launchHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(5, timesOpened());
		// The positive button stores 1 under IS_MALE. idle is called before the preferences are
		// read, so the click's effects have settled.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, homePrefs().getInt(HomeScreen.IS_MALE, -1));
		assertEquals(6, timesOpened());
	}

	@Test
	public void tenthLaunchAsksTheBirthDateAndStoresIt() {
		homePrefs().edit().putInt(HomeScreen.TIMES_OPENED, 10).commit();
		launchHome();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 4 is May. The test expects 4 to be stored
		// unchanged, which means BIRTH_MONTH keeps the picker's zero-based month.
		picker.updateDate(1990, 4, 3);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1990, homePrefs().getInt(HomeScreen.BIRTH_YEAR, 0));
		assertEquals(4, homePrefs().getInt(HomeScreen.BIRTH_MONTH, 0));
		assertEquals(3, homePrefs().getInt(HomeScreen.BIRTH_DAY, 0));
		assertEquals(11, timesOpened());
	}

	@Test
	public void counterStopsAtFifteenWithoutAsking() {
		// At 15 no dialog is shown and the count is not raised, so 15 is where counting stops.
		homePrefs().edit().putInt(HomeScreen.TIMES_OPENED, 15).commit();
		launchHome();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(15, timesOpened());
	}

	@Test
	public void optionsMenuShowsEachTextAndExitCloses() {
		HomeScreen home = launchHome();
		// Menu items 0 to 2 each show one of these strings as a dialog message, in this order.
		// Item 3 finishes the activity.
		int[] texts = {R.string.instructions, R.string.tips, R.string.info};
		for (int item = 0; item < texts.length; item++) {
			shadowOf(home).clickMenuItem(item);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(home.getString(texts[item]), shadowOf(dialog).getMessage().toString());
		}
		assertFalse(home.isFinishing());
		shadowOf(home).clickMenuItem(3);
		assertTrue(home.isFinishing());
	}

	@Test
	public void leaderboardDialogOpensEachMode() {
		HomeScreen home = launchHome();
		// Button01 to Button04 map to modes 0 to 3 in order. The leaderboard button is clicked on
		// every pass, so each mode is picked from a freshly shown dialog.
		int[] buttons = {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04};
		for (int mode = 0; mode < buttons.length; mode++) {
			home.findViewById(R.id.leaderboardbutton).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Select Leaderboard", shadowOf(dialog).getTitle().toString());
			dialog.findViewById(buttons[mode]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(LeaderboardsScreenActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(mode, started.getIntExtra("mode", -1));
		}
	}

	@Test
	public void settingsButtonOpensTheEntryScreen() {
		HomeScreen home = launchHome();
		home.findViewById(R.id.settingsbutton).performClick();
		assertEquals(EntryScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyATouchThatStaysInTheStartAreaStartsTheGame() {
		HomeScreen home = launchHome();
		View background = home.findViewById(R.id.ImageView01);
		// x is the horizontal middle and inside is half the height, which lies in the start area.
		// outside is a tenth of the height, near the top and out of that area.
		double x = background.getWidth() / 2.0, inside = background.getHeight() / 2.0, outside = background.getHeight() / 10.0;

		// Two presses must start nothing: one that leaves the area and comes back before lifting,
		// and one that begins outside but lifts inside. The gesture counts only when it stays in
		// the area from down to up.
		touch(background, MotionEvent.ACTION_DOWN, x, inside);
		touch(background, MotionEvent.ACTION_MOVE, x, outside);
		touch(background, MotionEvent.ACTION_MOVE, x, inside);
		touch(background, MotionEvent.ACTION_UP, x, inside);
		touch(background, MotionEvent.ACTION_DOWN, x, outside);
		touch(background, MotionEvent.ACTION_UP, x, inside);
		assertNull(shadowOf(home).getNextStartedActivity());

		// A plain tap in the middle starts Gameplay for a result, which is how HomeScreen later
		// receives codes such as GAME_SAVED.
		tap(background, x, inside);
		assertEquals(Gameplay.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
