package com.cytaren.lemonadestandads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The game: each day goes from the store (GAMESTATE 0) to the recipe and price (1), the selling
 * day (2) and the day's report (3). StoreView, SellingView and DailyReportView lie over the whole
 * screen, and only the one for the current state is shown.
 */
public class Gameplay extends Activity {
	public static final int STORE = 0, RECIPE = 1, SELLING = 2, REPORT = 3;
	/**
	 * EndOfDayReport counts the game's profit from this amount, in cents.
	 */
	static final int STARTING_FUNDS = 2000;
	/**
	 * Game lengths offered by the select_length buttons, in the order of the leaderboard modes.
	 */
	static final int[] GAME_LENGTHS = {1, 7, 14, 30};

	/**
	 * Keys of the saved game in HomeScreen's preferences file; HomeScreen reads SAVED_GAME at
	 * launch. SAVED_STOCK follows the order of the stock array.
	 */
	static final String SAVED_GAME = "saved game Exists";
	static final String SAVED_DAY = "saved day", SAVED_LENGTH = "saved length", SAVED_FUNDS = "saved funds",
			SAVED_POPULARITY = "saved popularity", SAVED_GAME_ID = "saved gameID";
	static final String[] SAVED_STOCK = {"saved lemons", "saved cups", "saved ice", "saved sugar"};

	// The stock. SellingView keeps references to these lists, so they are never replaced.
	LinkedList<Lemon> lemons = new LinkedList<Lemon>();
	LinkedList<Cup> cups = new LinkedList<Cup>();
	LinkedList<Ice> ice = new LinkedList<Ice>();
	LinkedList<Sugar> sugar = new LinkedList<Sugar>();
	final List<?>[] stock = {lemons, cups, ice, sugar};

	// Money in cents, popularity from 0 to 100
	int funds;
	int price = 50;
	int popularity = 50;
	int GAMESTATE = STORE;
	int dayNum, numDays, gameID;
	int lemonsPerPitcher = 10, sugarPerPitcher = 10, icePerCup = 5;

	Weather weather;
	// heights of the top, middle and bottom sections, their sum and the width, in pixels
	double[] heights = new double[5];

	SharedPreferences settings, gamePrefs;
	SQLHelper sql;

	TextView DayNumberTextView, MoneyTextView, ForecastTextView;
	TextView LemonCountTextView, SugarCountTextView, IceCountTextView, CupCountTextView;
	TextView[] selectedTextViews = new TextView[4];
	View recipeLayout, priceSelection;

	StoreView storeView;
	SellingView sellingView;
	DailyReportView reportView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// HomeScreen's file holds the saved game; EndOfDayReport's file holds the gameID.
		settings = getSharedPreferences("Samms awesome shared prefs for this stupid lemonade game", MODE_PRIVATE);
		gamePrefs = getSharedPreferences("Alexs awesome shared prefs for this stupid lemonade game", MODE_PRIVATE);
		sql = new SQLHelper(this);

		DayNumberTextView = (TextView) findViewById(R.id.TextViewDayNumber);
		MoneyTextView = (TextView) findViewById(R.id.TextViewMoney);
		ForecastTextView = (TextView) findViewById(R.id.TextViewForecast);
		LemonCountTextView = (TextView) findViewById(R.id.TextViewLemonCount);
		SugarCountTextView = (TextView) findViewById(R.id.TextViewSugarCount);
		IceCountTextView = (TextView) findViewById(R.id.TextViewIceCount);
		CupCountTextView = (TextView) findViewById(R.id.TextViewCupCount);
		recipeLayout = findViewById(R.id.RecipeLayout);
		priceSelection = findViewById(R.id.PriceSelection);
		setupRecipe();

		// The sections have their sizes only after the first layout pass, and the views need them.
		findViewById(R.id.TopSection).post(new Runnable() {
			public void run() {
				setupViews();
				if (settings.getBoolean(SAVED_GAME, false))
					restoreGame();
				else
					askGameLength();
			}
		});
	}

	private void setupRecipe() {
		int[] barIDs = {R.id.SeekBarLemons, R.id.SeekBarSugar, R.id.SeekBarIce, R.id.SeekBarPrice};
		int[] textIDs = {R.id.TextViewSelectedLemonsPerPitcher, R.id.TextViewSelectedSugarPerPitcher,
				R.id.TextViewSelectedIcePerCup, R.id.TextViewSelectedPricePerCup};
		int[] values = {lemonsPerPitcher, sugarPerPitcher, icePerCup, price};

		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				switch (bar.getId()) {
				case R.id.SeekBarLemons:
					lemonsPerPitcher = progress;
					break;
				case R.id.SeekBarSugar:
					sugarPerPitcher = progress;
					break;
				case R.id.SeekBarIce:
					icePerCup = progress;
					break;
				case R.id.SeekBarPrice:
					price = progress;
					break;
				}
				refreshRecipe();
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		};
		for (int i = 0; i < barIDs.length; i++) {
			selectedTextViews[i] = (TextView) findViewById(textIDs[i]);
			SeekBar bar = (SeekBar) findViewById(barIDs[i]);
			bar.setProgress(values[i]);
			bar.setOnSeekBarChangeListener(listener);
		}
		refreshRecipe();

		View.OnClickListener buttonListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.ButtonBackToStore)
					changeGameState(RECIPE, STORE);
				else
					changeGameState(RECIPE, SELLING);
			}
		};
		findViewById(R.id.ButtonBackToStore).setOnClickListener(buttonListener);
		findViewById(R.id.ButtonStartSelling).setOnClickListener(buttonListener);
	}

	private void refreshRecipe() {
		selectedTextViews[0].setText(lemonsPerPitcher + "");
		selectedTextViews[1].setText(sugarPerPitcher + "");
		selectedTextViews[2].setText(icePerCup + "");
		selectedTextViews[3].setText(intToCents(price));
	}

	private void setupViews() {
		View top = findViewById(R.id.TopSection);
		heights[0] = top.getHeight();
		heights[1] = findViewById(R.id.MiddleSection).getHeight();
		heights[2] = findViewById(R.id.BottomSection).getHeight();
		heights[3] = heights[0] + heights[1] + heights[2];
		heights[4] = top.getWidth();

		sellingView = new SellingView(this, this, heights);
		addOverlay(sellingView);
	}

	private void addOverlay(View view) {
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Asks the game's length; the dialog can't be dismissed without an answer.
	 */
	private void askGameLength() {
		LinearLayout base = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_length, null);
		Button[] butts = {(Button) base.findViewById(R.id.Button01), (Button) base.findViewById(R.id.Button02),
				(Button) base.findViewById(R.id.Button03), (Button) base.findViewById(R.id.Button04)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon_calendar);
		builder.setTitle("Select Game Length");
		builder.setView(base);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();

		for (int i = 0; i < butts.length; i++) {
			final int days = GAME_LENGTHS[i];
			butts[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					newGame(days);
				}
			});
		}
		dialog.show();
	}

	private void newGame(int days) {
		numDays = days;
		dayNum = 1;
		funds = STARTING_FUNDS;
		gameID = gamePrefs.getInt("gameID", 0) + 1;
		gamePrefs.edit().putInt("gameID", gameID).commit();
		startDay();
	}

	/**
	 * Opens the store of day dayNum with the day's prices and weather.
	 */
	private void startDay() {
		int[] prices = Ranges.getPrices();
		weather = Weather.generateRandomWeather();
		if (storeView == null) {
			storeView = new StoreView(this, this, heights, prices);
			addOverlay(storeView);
			// StoreView builds a Leave Store button beside its touch area; it goes under the stock counts.
			storeView.leaveStoreButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeGameState(STORE, RECIPE);
				}
			});
			((ViewGroup) findViewById(R.id.BottomSection)).addView(storeView.leaveStoreButton);
		} else {
			storeView.changePrices(prices);
		}
		DayNumberTextView.setText("Day " + dayNum + " of " + numDays);
		ForecastTextView.setText("Forecast: " + weather.printF());
		GAMESTATE = STORE;
		refreshUIStatus();
		showState();
	}

	/**
	 * Moves from state from to state to; a call made in any other state is ignored.
	 */
	public void changeGameState(int from, int to) {
		if (GAMESTATE != from)
			return;
		GAMESTATE = to;
		if (to == SELLING)
			sellingView.startNewDay(funds, new int[] {lemonsPerPitcher, sugarPerPitcher, icePerCup}, weather);
		else if (to == REPORT)
			endDay();
		showState();
	}

	private void showState() {
		show(storeView, STORE);
		if (storeView != null)
			show(storeView.leaveStoreButton, STORE);
		show(recipeLayout, RECIPE);
		show(priceSelection, RECIPE);
		show(sellingView, SELLING);
		show(reportView, REPORT);
	}

	private void show(View view, int state) {
		if (view != null)
			view.setVisibility(GAMESTATE == state ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reports and stores the day that SellingView has ended, then ages the stock overnight.
	 */
	private void endDay() {
		// values as DailyReportView reads them
		int[] values = {sellingView.getDailySatisfaction(), sellingView.getDailyCupsSold(), sellingView.getDailyIncome(),
				sellingView.getDailyExpenses(), 0, sellingView.getPotentialCustomers()};
		values[4] = values[2] - values[3];

		ContentValues cv = new ContentValues();
		cv.put(SQLHelper.GAME_ID, gameID);
		cv.put(SQLHelper.DAY_NUM, dayNum);
		cv.put(SQLHelper.CUPS_SOLD, values[1]);
		cv.put(SQLHelper.SATISFACTION, values[0]);
		cv.put(SQLHelper.INCOME, values[2]);
		cv.put(SQLHelper.SUPPLIES, values[3]);
		cv.put(SQLHelper.ENDING_FUNDS, funds);
		cv.put(SQLHelper.PROFIT, values[4]);
		sql.getWritableDatabase().insert(SQLHelper.DAYS_TABLE, null, cv);

		List<String> notes = new ArrayList<String>();
		if (sellingView.isSoldOut)
			notes.add("You sold out today!");
		int spoiled = ageStock(lemons);
		if (spoiled > 0)
			notes.add(spoiled + " lemons spoiled overnight");
		spoiled = ageStock(sugar);
		if (spoiled > 0)
			notes.add(spoiled + " cups of sugar spoiled overnight");
		spoiled = ageStock(ice);
		if (spoiled > 0)
			notes.add(spoiled + " ice cubes melted overnight");
		ageStock(cups);
		refreshUIStatus();

		popularity = (popularity + values[0]) / 2;

		if (reportView == null) {
			reportView = new DailyReportView(this, this, heights, values, notes);
			reportView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					nextDay();
				}
			});
			addOverlay(reportView);
		} else {
			reportView.updateValues(values, notes);
		}
	}

	/**
	 * Ages every item a day and throws the expired ones away; returns how many were thrown away.
	 */
	private int ageStock(List<? extends Ingredient> items) {
		int expired = 0;
		Iterator<? extends Ingredient> it = items.iterator();
		while (it.hasNext()) {
			Ingredient item = it.next();
			item.incrementAge();
			if (item.isExpired()) {
				it.remove();
				expired++;
			}
		}
		return expired;
	}

	private void nextDay() {
		if (dayNum >= numDays) {
			// The game is over: no saved game is left behind.
			settings.edit().putBoolean(SAVED_GAME, false).commit();
			startActivity(new Intent(this, EndOfDayReport.class));
			finish();
			return;
		}
		dayNum++;
		startDay();
	}

	public void refreshUIStatus() {
		MoneyTextView.setText("Money: " + intToCents(funds));
		LemonCountTextView.setText("Lemons: " + lemons.size());
		SugarCountTextView.setText("Sugar: " + sugar.size());
		IceCountTextView.setText("Ice: " + ice.size());
		CupCountTextView.setText("Cups: " + cups.size());
	}

	/**
	 * Cents as dollars: 1234 gives "$12.34" and -5 gives "-$0.05".
	 */
	public static String intToCents(int cents) {
		String sign = cents < 0 ? "-" : "";
		cents = Math.abs(cents);
		return String.format("%s$%d.%02d", sign, cents / 100, cents % 100);
	}

	/**
	 * Back saves the game; HomeScreen closes too when it gets GAME_SAVED. On a report the day is
	 * over and already stored, so the game moves on first: to the next day's store, which is what
	 * is saved, or after the last day to EndOfDayReport.
	 */
	@Override
	public void onBackPressed() {
		if (GAMESTATE == REPORT) {
			nextDay();
			if (isFinishing())
				return;
		}
		saveGame();
		setResult(HomeScreen.GAME_SAVED);
		finish();
	}

	/**
	 * Each item is stored as "price,age;".
	 */
	private void saveGame() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(SAVED_DAY, dayNum);
		editor.putInt(SAVED_LENGTH, numDays);
		editor.putInt(SAVED_FUNDS, funds);
		editor.putInt(SAVED_POPULARITY, popularity);
		editor.putInt(SAVED_GAME_ID, gameID);
		for (int type = 0; type < stock.length; type++) {
			StringBuilder items = new StringBuilder();
			for (Object item : stock[type])
				items.append(((Ingredient) item).getPurchasePrice()).append(',').append(((Ingredient) item).getAge()).append(';');
			editor.putString(SAVED_STOCK[type], items.toString());
		}
		editor.putBoolean(SAVED_GAME, true);
		editor.commit();
	}

	/**
	 * Goes on with the saved game at the store of its day. Expiry dates are drawn anew.
	 */
	private void restoreGame() {
		dayNum = settings.getInt(SAVED_DAY, 1);
		numDays = settings.getInt(SAVED_LENGTH, 1);
		funds = settings.getInt(SAVED_FUNDS, STARTING_FUNDS);
		popularity = settings.getInt(SAVED_POPULARITY, popularity);
		gameID = settings.getInt(SAVED_GAME_ID, 0);
		for (int type = 0; type < stock.length; type++) {
			for (String saved : settings.getString(SAVED_STOCK[type], "").split(";")) {
				if (saved.length() == 0)
					continue;
				String[] parts = saved.split(",");
				double purchasePrice = Double.parseDouble(parts[0]);
				Ingredient item;
				switch (type) {
				case 0:
					item = new Lemon(purchasePrice);
					lemons.add((Lemon) item);
					break;
				case 1:
					item = new Cup(purchasePrice);
					cups.add((Cup) item);
					break;
				case 2:
					item = new Ice(purchasePrice);
					ice.add((Ice) item);
					break;
				default:
					item = new Sugar(purchasePrice);
					sugar.add((Sugar) item);
					break;
				}
				for (int age = Integer.parseInt(parts[1]); age > 0; age--)
					item.incrementAge();
			}
		}
		startDay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The day waits until a tap on SellingView.
		if (GAMESTATE == SELLING)
			sellingView.pauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sellingView != null)
			sellingView.cleanupImgs();
		sql.close();
	}
}
