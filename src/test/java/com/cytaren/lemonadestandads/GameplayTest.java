/*
 * Drives Gameplay through GameDriver's touches and dialogs and checks each step of a day. The
 * steps are the length dialog, buying in the store, the recipe bars, the timed selling day, the
 * report with its stored row and overnight ageing, and the end of the game. A few tests call parts
 * directly: CustomerPreferences, DailyReportView on a recording Canvas, and intToCents.
 */
package com.cytaren.lemonadestandads;

import static com.cytaren.lemonadestandads.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	private String text(Gameplay game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void newGameAsksTheLengthAndStartsAtDayOne() {
		Gameplay game = startGameplay(launchHome());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Game Length", shadowOf(dialog).getTitle().toString());
		// Button02 is the second of GAME_LENGTHS, 7 days; funds start at STARTING_FUNDS, shown as
		// $20.00.
		click(dialog, R.id.Button02);
		assertEquals(7, game.numDays);
		assertEquals(1, game.dayNum);
		assertEquals(2000, game.funds);
		assertTrue(game.lemons.isEmpty() && game.cups.isEmpty() && game.ice.isEmpty() && game.sugar.isEmpty());
		assertEquals("Day 1 of 7", text(game, R.id.TextViewDayNumber));
		assertEquals("Money: $20.00", text(game, R.id.TextViewMoney));
		assertEquals(game.gameID, game.getSharedPreferences("Alexs awesome shared prefs for this stupid lemonade game", 0).getInt("gameID", 0));
		// newGame stores the last gameID plus one, so the next game gets the next ID.
		assertEquals(game.gameID + 1, newGame(0).gameID);
	}

	@Test
	public void storeSellsWhatFundsAllowAndLeavesForTheRecipe() {
		Gameplay game = newGame(1);
		assertTrue(shown(game.storeView));
		assertEquals("Forecast: " + game.weather.printF(), text(game, R.id.TextViewForecast));
		buy(game, StoreView.LEMON, R.id.Button01);
		assertEquals(15, game.lemons.size());
		assertEquals(2000 - game.storeView.prices[3], game.funds);
		assertEquals("Lemons: 15", text(game, R.id.TextViewLemonCount));

		// a tier that costs more than the funds is not bought
		game.funds = game.storeView.prices[11] - 1;
		buy(game, StoreView.CUPS, R.id.Button03);
		assertTrue(game.cups.isEmpty());

		assertTrue(game.storeView.leaveStoreButton.isShown());
		// changeGameState(STORE, RECIPE) then lets showState hide the store and its button and
		// show the recipe and price.
		game.storeView.leaveStoreButton.performClick();
		assertEquals(Gameplay.RECIPE, game.GAMESTATE);
		assertFalse(shown(game.storeView) || shown(game.storeView.leaveStoreButton));
		assertTrue(shown(game.findViewById(R.id.RecipeLayout)) && shown(game.findViewById(R.id.PriceSelection)));
	}

	@Test
	public void recipeSetsTheDayAndStartsSelling() {
		Gameplay game = newGame(1);
		buy(game, StoreView.LEMON, R.id.Button01);
		buy(game, StoreView.SUGAR, R.id.Button01);
		buy(game, StoreView.ICE, R.id.Button01);
		buy(game, StoreView.CUPS, R.id.Button01);
		leaveStore(game);
		((SeekBar) game.findViewById(R.id.SeekBarLemons)).setProgress(8);
		((SeekBar) game.findViewById(R.id.SeekBarSugar)).setProgress(6);
		((SeekBar) game.findViewById(R.id.SeekBarPrice)).setProgress(75);
		assertEquals("8", text(game, R.id.TextViewSelectedLemonsPerPitcher));
		assertEquals("$0.75", text(game, R.id.TextViewSelectedPricePerCup));
		assertEquals(75, game.price);

		game.findViewById(R.id.ButtonBackToStore).performClick();
		assertEquals(Gameplay.STORE, game.GAMESTATE);
		assertTrue(shown(game.storeView));
		leaveStore(game);

		game.findViewById(R.id.ButtonStartSelling).performClick();
		assertEquals(Gameplay.SELLING, game.GAMESTATE);
		assertTrue(shown(game.sellingView) && !shown(game.findViewById(R.id.RecipeLayout)));
		assertEquals(game.funds, game.sellingView.getStartingMoney());
		// the first pitcher is made with the recipe's lemons and sugar
		assertEquals(15 - 8, game.lemons.size());
		assertEquals(25 - 6, game.sugar.size());
	}

	@Test
	public void sellingDayRunsUntilFivePm() {
		Gameplay game = newGame(1);
		// playCheapDay stocks 12 cups at 1 cent. More customers come than there are cups, so the
		// day sells out at 12 cups for 12 cents.
		playCheapDay(game);
		assertEquals(Gameplay.REPORT, game.GAMESTATE);
		assertTrue(game.sellingView.getPotentialCustomers() > 12);
		assertEquals(12, game.sellingView.getDailyCupsSold());
		assertTrue(game.sellingView.isSoldOut);
		assertEquals(12, game.sellingView.getDailyIncome());
		assertTrue(shown(game.reportView) && !shown(game.sellingView));
	}

	@Test
	public void aCupWithNoSugarStillGetsASatisfactionFrom0To100() {
		double satisfaction = new CustomerPreferences(0, Weather.generateRandomWeather()).getOverallSatisfaction(4, 0, 5, 25);
		assertTrue(satisfaction >= 0 && satisfaction <= 100);
	}

	@Test
	public void speedButtonCyclesAndLeavingPausesTheDay() {
		Gameplay game = newGame(1);
		leaveStore(game);
		game.findViewById(R.id.ButtonStartSelling).performClick();
		// Each tap near the top right steps tickScale to the next value, and the fourth tap wraps
		// back to 0.4.
		double x = 0.9 * game.heights[4], y = 0.2 * game.heights[3];
		double[] scales = {0.8, 1.6, 3.2, 0.4};
		for (double scale : scales) {
			tap(game.sellingView, x, y);
			assertEquals(scale, game.sellingView.tickScale, 1e-9);
		}
		// pause runs onPause, which pauses the day because the state is SELLING; a later tap
		// anywhere on SellingView resumes it.
		gameplay.pause();
		assertTrue(game.sellingView.isPaused);
		gameplay.resume();
		tap(game.sellingView, 10, 10);
		assertFalse(game.sellingView.isPaused);
	}

	@Test
	public void reportStoresTheDayAgesTheStockAndGoesOn() {
		Gameplay game = newGame(1);
		playCheapDay(game);
		int satisfaction = game.sellingView.getDailySatisfaction();
		int[] values = game.reportView.values;
		assertEquals(satisfaction, values[0]);
		assertEquals(12, values[1]);
		assertEquals(values[2] - values[3], values[4]);
		// Popularity averages the old 50 with the day's satisfaction, in integer division.
		assertEquals((50 + satisfaction) / 2, game.popularity);

		Cursor row = game.sql.getReadableDatabase().rawQuery("select cupsSold, endingFunds, netProfit from daysTable where gameID = ? and dayNum = 1",
				new String[] {game.gameID + ""});
		assertTrue(row.moveToFirst());
		assertEquals(12, row.getInt(0));
		assertEquals(game.funds, row.getInt(1));
		assertEquals(values[4], row.getInt(2));
		row.close();

		// the ice left melts overnight, lemons and cups keep
		assertTrue(game.ice.isEmpty());
		assertEquals(15 - 10, game.lemons.size());
		assertEquals(50 - 12, game.cups.size());
		assertEquals("You sold out today!", game.reportView.notes.get(0));
		assertEquals("40 ice cubes melted overnight", game.reportView.notes.get(1));

		// Day 1 is below the 7 days, so nextDay opens the store of day 2.
		game.reportView.performClick();
		assertEquals(Gameplay.STORE, game.GAMESTATE);
		assertEquals("Day 2 of 7", text(game, R.id.TextViewDayNumber));
		assertTrue(shown(game.storeView) && !shown(game.reportView));
	}

	@Test
	public void reportAfterTheLastDayEndsTheGame() {
		Gameplay game = newGame(0);
		playCheapDay(game);
		game.reportView.performClick();
		assertEquals(EndOfDayReport.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void reportDrawsALosingDaysNetProfitInRed() {
		Gameplay game = newGame(0);
		// The Canvas records each drawn text's colour by its string, so no pixels need reading.
		final Map<String, Integer> colours = new HashMap<String, Integer>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				colours.put(text, paint.getColor());
			}
		};
		// values follow endDay's order: satisfaction, cups, income, expenses, net profit,
		// customers. A net profit of -150 shows as -$1.50 in red.
		new DailyReportView(game, game, game.heights, new int[] {50, 1, 100, 250, -150, 3}, new ArrayList<String>()).draw(canvas);
		assertEquals(Color.RED, (int) colours.get("-$1.50"));
		new DailyReportView(game, game, game.heights, new int[] {50, 3, 300, 250, 50, 3}, new ArrayList<String>()).draw(canvas);
		assertEquals(Color.BLACK, (int) colours.get("$0.50"));
	}

	@Test
	public void intToCentsWritesDollars() {
		assertEquals("$12.34", Gameplay.intToCents(1234));
		// %02d pads the cents, so 5 gives $0.05.
		assertEquals("$0.05", Gameplay.intToCents(5));
		assertEquals("-$12.34", Gameplay.intToCents(-1234));
	}
}
