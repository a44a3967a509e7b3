/*
 * Checks the report that Gameplay opens after its last day. Each test plays a one-day game through
 * GameDriver and builds EndOfDayReport from the intent Gameplay started, so the report reads the
 * rows the game stored. The tests cover the totals and the gamesTable row, the submit button's two
 * roles, the error for a length with no leaderboard, and leaving by Play Again or Back.
 */
package com.cytaren.lemonadestandads;

import static com.cytaren.lemonadestandads.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndOfDayReportTest {
	HomeScreen home;
	Gameplay game;

	/**
	 * Plays a one-day game to its end and opens the report that Gameplay starts; with an offset,
	 * a second day of 1000 cups is stored under that game's ID plus the offset.
	 */
	private EndOfDayReport playToTheEnd(Integer gameIDOffset) {
		home = launchHome();
		game = startGameplay(home);
		// Button01 picks the first of GAME_LENGTHS, a one-day game, so the click on the report is
		// past the last day.
		click(ShadowAlertDialog.getLatestAlertDialog(), R.id.Button01);
		playCheapDay(game);
		// Offset 1 files the extra day under another game's ID, so it must stay out of this game's
		// totals; offset 0 adds it to this game, which then has two stored days.
		if (gameIDOffset != null) {
			ContentValues day = new ContentValues();
			day.put(SQLHelper.GAME_ID, game.gameID + gameIDOffset);
			day.put(SQLHelper.DAY_NUM, 2);
			day.put(SQLHelper.CUPS_SOLD, 1000);
			game.sql.getWritableDatabase().insert(SQLHelper.DAYS_TABLE, null, day);
		}
		// nextDay finds dayNum equal to numDays, so it starts EndOfDayReport and finishes
		// Gameplay. Clearing the started intents leaves only what the report itself starts for the
		// later checks.
		game.reportView.performClick();
		Intent started = shadowOf(game).getNextStartedActivity();
		shadowOf(game).clearNextStartedActivities();
		return Robolectric.buildActivity(EndOfDayReport.class, started).setup().get();
	}

	@Test
	public void totalsComeFromTheGamesDaysAndAreStored() {
		EndOfDayReport report = playToTheEnd(1);
		int[] day = game.reportView.values;
		assertEquals(day[0], report.satisfaction);
		// Only the played day's 12 cups at 1 cent count, which gives an average price of 1 and an
		// income of 12; supply costs are the negative of the day's expenses.
		assertEquals(12, report.cupsSold);
		assertEquals(1, report.averagePrice);
		assertEquals(12, report.income);
		assertEquals(-day[3], report.supplyCosts);
		assertEquals(game.funds - 2000, report.profit);
		assertEquals(game.funds - 2000 - 12 + day[3], report.unusedSupplies);

		Cursor row = report.sql.getReadableDatabase().rawQuery("select cupsSoldTotal, netProfitTotal from gamesTable where gameID = ?",
				new String[] {game.gameID + ""});
		assertTrue(row.moveToFirst());
		assertEquals(12, row.getInt(0));
		assertEquals(report.profit, row.getInt(1));
		row.close();
	}

	@Test
	public void submittedScoreTurnsTheButtonIntoTheLeaderboard() {
		EndOfDayReport report = playToTheEnd(null);
		report.findViewById(R.id.submithighbutton).performClick();
		// The first click submits: it opens the score overlay, marks the score saved and swaps the
		// button's picture. The second click opens the leaderboard, in mode 0, the one-day game's
		// place in GAME_LENGTHS.
		assertEquals(ShowResultOverlayActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		assertTrue(report.highSaved);
		assertEquals(R.drawable.endgamehighs, shadowOf(report.findViewById(R.id.submithighbutton).getBackground()).getCreatedFromResId());

		report.findViewById(R.id.submithighbutton).performClick();
		Intent leaderboard = shadowOf(report).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), leaderboard.getComponent().getClassName());
		assertEquals(0, leaderboard.getIntExtra("mode", -1));
		// once the score is saved, Back leaves without asking
		report.onBackPressed();
		assertTrue(report.isFinishing());
	}

	@Test
	public void aGameOfNoLeaderboardsLengthIsNotSubmitted() {
		EndOfDayReport report = playToTheEnd(0);
		// Two stored days match none of GAME_LENGTHS, so no mode fits and the submit only shows
		// the error toast.
		report.findViewById(R.id.submithighbutton).performClick();
		assertFalse(report.highSaved);
		assertNull(shadowOf(report).getNextStartedActivity());
		assertEquals("Sorry, something went wrong. Can't submit high score", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playAgainBringsTheHomeScreenBack() {
		EndOfDayReport report = playToTheEnd(null);
		// The last-day path of nextDay sets no result, so HomeScreen does not get GAME_SAVED and
		// stays open.
		shadowOf(home).receiveResult(gameplay.getIntent(), shadowOf(game).getResultCode(), null);
		report.findViewById(R.id.playagainbutton).performClick();
		assertTrue(report.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backBeforeSubmittingAsksToLeave() {
		EndOfDayReport report = playToTheEnd(null);
		report.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave Game?", shadowOf(dialog).getTitle().toString());
		// Cancel keeps the report open, and only the positive answer finishes it; idle runs the
		// dialog's queued work before each check.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(report.isFinishing());
		report.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(report.isFinishing());
	}
}
