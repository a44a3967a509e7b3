/*
 * Checks that leaving a game with Back saves it, and that the next HomeScreen launch offers to
 * resume or abandon that save. saveAGame plays up to the store, buys stock and presses Back, and
 * relaunch then expects the "Resume Saved Game" question. Tests compare the resumed Gameplay's
 * day, funds, popularity, id and stock with the saved game, or confirm that the "saved game
 * Exists" flag is cleared.
 */
package com.cytaren.lemonadestandads;

import static com.cytaren.lemonadestandads.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {
	/**
	 * Both helpers set this field, so tests read started activities and results from the
	 * HomeScreen launched last.
	 */
	HomeScreen home;

	/** Starts a game of the given length, buys lemons and cups, plays its first day if asked, and leaves with Back. */
	private Gameplay saveAGame(int length, boolean playADay) {
		home = launchHome();
		Gameplay game = startGameplay(home);
		// length indexes the game-length buttons: 0 picks Button01, a one-day game, and 1 picks
		// Button02, which the resume test shows is a 7-day game.
		click(ShadowAlertDialog.getLatestAlertDialog(), new int[] {R.id.Button01, R.id.Button02}[length]);
		if (playADay) {
			playCheapDay(game);
			// Clicking the report moves on from the day just played, so the saved game resumes on
			// day 2.
			game.reportView.performClick();
		}
		buy(game, StoreView.LEMON, R.id.Button02);
		buy(game, StoreView.CUPS, R.id.Button01);
		game.onBackPressed();
		return game;
	}

	/** Launches HomeScreen again and answers its saved-game question. */
	private AlertDialog relaunch() {
		home = launchHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Resume Saved Game", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void backSavesTheGameAndClosesTheHomeScreen() {
		Gameplay game = saveAGame(1, false);
		assertTrue(homePrefs().getBoolean("saved game Exists", false));
		assertEquals(HomeScreen.GAME_SAVED, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
		// Passing GAME_SAVED back to HomeScreen's result handling closes the home screen as well.
		shadowOf(home).receiveResult(gameplay.getIntent(), HomeScreen.GAME_SAVED, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void resumeGoesOnWithTheSavedGame() {
		Gameplay saved = saveAGame(1, true);
		AlertDialog dialog = relaunch();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The resumed game must open in the store on day 2 of 7 with matching stock. Prices are
		// doubles, so they are compared within 1e-9.
		Gameplay game = startGameplay(shadowOf(home).getNextStartedActivityForResult().intent);
		assertEquals(Gameplay.STORE, game.GAMESTATE);
		assertEquals(2, game.dayNum);
		assertEquals(7, game.numDays);
		assertEquals(saved.funds, game.funds);
		assertEquals(saved.popularity, game.popularity);
		assertEquals(saved.gameID, game.gameID);
		assertEquals(saved.lemons.size(), game.lemons.size());
		assertEquals(saved.lemons.getLast().getAge(), game.lemons.getLast().getAge());
		assertEquals(saved.lemons.getFirst().getPurchasePrice(), game.lemons.getFirst().getPurchasePrice(), 1e-9);
		assertEquals(saved.cups.size(), game.cups.size());
		assertEquals(saved.sugar.size(), game.sugar.size());
	}

	@Test
	public void backOnAReportSavesTheNextDay() {
		Gameplay game = newGame(1);
		playCheapDay(game);
		game.onBackPressed();
		// Back on the end-of-day report saves day 2, the day after the one played.
		assertEquals(2, homePrefs().getInt(Gameplay.SAVED_DAY, 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void aGamePlayedToItsEndLeavesNoSave() {
		// A one-day game ends after its single resumed day, so the report click finishes Gameplay
		// and clears the save flag.
		saveAGame(0, false);
		relaunch().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Gameplay game = startGameplay(shadowOf(home).getNextStartedActivityForResult().intent);
		playCheapDay(game);
		game.reportView.performClick();
		assertTrue(game.isFinishing());
		assertFalse(homePrefs().getBoolean("saved game Exists", true));
	}

	@Test
	public void abandonStartsANewGameNextTime() {
		saveAGame(1, false);
		// The negative answer drops the save. The next Gameplay therefore asks for a game length
		// again, and numDays stays 0 until one is picked.
		relaunch().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(homePrefs().getBoolean("saved game Exists", true));
		Gameplay game = startGameplay(home);
		assertEquals("Select Game Length", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, game.numDays);
	}
}
