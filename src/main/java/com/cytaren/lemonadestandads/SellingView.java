package com.cytaren.lemonadestandads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.TimeZone;

/**
 * Handles the main gameplay view of selling lemonade.
 */
public class SellingView extends View {

	private Gameplay mActivity;
	private Context mContext;

	// Vars and Consts
	Weather weather = Weather.generateRandomWeather(); // Replaced in
														// startNewDay with
														// the day's weather
	Rect backgroundRect; // Destination for background bitmap

	Bitmap backgroundImg;

	Random randomGen = new Random();

	// Customers
	LinkedList<Customer> customers = new LinkedList<Customer>(); // Customers
																	// currently
																	// on screen
	Bitmap[][] custImgs = new Bitmap[5][4]; // Array of bitmaps of customers
	Bitmap[] feedbackImgs = new Bitmap[CustomerFeedback.resourceIDs.length];

	Bitmap soldoutSign;
	Bitmap rainOver;

	boolean isPaused = false;

	double[] heights;

	double frameTopY;
	double frameBottomY;
	double frameHeight;
	double canvasWidth;
	double canvasHeight;

	Bitmap[] speedButtons = new Bitmap[4];
	int speedState = 0; // Which fast forward we are in, ie normal, 2x, 4x, etc


	LinkedList<Lemon> lemons;
	LinkedList<Cup> cups;
	LinkedList<Ice> ice;
	LinkedList<Sugar> sugar;
	private int[] recipe;

	/*** Variables and stuff ***/

	boolean firstTime = true; // Use this boolean to handle first time through
								// onDraw(), as getting the size and drawing some
								// data can only be reliably done in onDraw()
	Rect speedRect;


	Rect pitcherRect;
	
	Paint textPaint;

	/**
	 * This is in game-clock milliseconds, so 370,000 is about 6.2 game minutes. Each wait is drawn
	 * from 296,000 to 444,000 before the popularity factor is applied.
	 */
	long baseWait = 370000; // The average time to wait between customers, there
							// will be up to a +- 20% variation
	long currWait = 0; // Time to wait until next customer, in milliseconds

	double tickScale = TICK_SCALE_BASE; // Number to multiply the real elapsed time by

	public static final double TICK_SCALE_BASE = 0.4; // The tick scale with normal speed
	/**
	 * Game milliseconds per scaled real millisecond. At normal speed one real second scales to 400
	 * ms, which moves the clock 460,000 ms, about 7.7 game minutes. A 9:00 to 17:00 day lasts
	 * about 63 real seconds.
	 */
	static final double CLOCK_MULT = 1150.0;

	boolean needNewPreviousTickTime = true;
	double previousTickTime; // Used for keeping track of delta movements,
								// relative to the timer called tick

	private Date currentTime;

	Date previousCustomerCreationTime;

	/*** End my stuff ***/

	private int startingFunds;
	int potentialCustomers = 0;

	private int cupsInPitcher;
	private int cupsSold;

	private double ingredientCosts;

	double dailySatisfactionSum = 0;
	double dailySatisfactionDivisor = 0; // Basically how many customers made
											// their judgement

	boolean isSoldOut = false;

	/*** Constructors ***/

	public SellingView(Context context, Gameplay act, double[] heights) {
		super(context);

		this.heights = heights;

		mActivity = act;
		mContext = context;

		currentTime = new Date();
		// The clock holds local time of day in a Date. Subtracting the zone's raw offset makes it
		// read local midnight, so formatted times show the intended hour.
		currentTime.setTime(0 - TimeZone.getDefault().getRawOffset());

		// Cumulative ingredients from inventory
		lemons = mActivity.lemons;
		// These refer to the same lists the activity holds, so every removal here also takes from
		// the activity's inventory.
		cups = mActivity.cups;
		ice = mActivity.ice;
		sugar = mActivity.sugar;

		Resources res = mContext.getResources();

		/*** Loads in customer images ***/

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				Log.i("Image Num Loaded", i + "");
				custImgs[i][j] = BitmapFactory.decodeResource(res,
						Customer.CUSTOMER_IMAGES[i][j]);
			}
		}

		for (int i = 0; i < feedbackImgs.length; i++) {
			feedbackImgs[i] = BitmapFactory
					.decodeResource(res, CustomerFeedback.resourceIDs[i]);
		}

		// Other random imgs
		soldoutSign = BitmapFactory.decodeResource(res, R.drawable.soldout);
		rainOver = BitmapFactory.decodeResource(res,
				R.drawable.weather_rainy_over);
		speedButtons[0] = BitmapFactory.decodeResource(res,
				R.drawable.button_play);
		speedButtons[1] = BitmapFactory
				.decodeResource(res, R.drawable.button_ff2);
		speedButtons[2] = BitmapFactory
				.decodeResource(res, R.drawable.button_ff4);
		speedButtons[3] = BitmapFactory
				.decodeResource(res, R.drawable.button_ff8);
		
		pitcherImg = BitmapFactory.decodeResource(res, R.drawable.pitcher);
	}

	Bitmap pitcherImg;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/** Variables, bitmaps, images, etc stuff to do upon first loading **/

		if (firstTime) {

			canvasWidth = canvas.getWidth();
			double actionBarHeight = this.mActivity.getResources()
					.getDisplayMetrics().density * 48;
			// This removes a 48dp action bar from the usable height, for example 96 px at density
			// 2.
			canvasHeight = canvas.getHeight() - actionBarHeight;

			// heights[3] is the total for these ratios. The frame spans heights[1] parts, starting
			// heights[0] parts down. These values are computed only on the first draw.
			frameTopY = canvasHeight * heights[0] / heights[3];
			frameHeight = canvasHeight * heights[1] / heights[3];
			frameBottomY = frameTopY + frameHeight;

			// Bitmap stuff
			firstTime = false;

			backgroundRect = new Rect(0, (int) frameTopY, (int) canvasWidth,
					(int) frameBottomY);

			soldoutRect = new Rect((int) (canvasWidth * 1.4 / 4.306),
					(int) (frameTopY + frameHeight * 3.037 / 4.125),
					(int) (canvasWidth * 2.77 / 4.306),
					(int) (frameTopY + frameHeight * 3.412 / 4.125));

			double speedDistFromRight = canvasWidth * 2.9 / 3.646;
			double speedButtonWidth = canvasWidth * 0.7 / 3.646;
			double speedDistFromTop = frameHeight * 0.07 / 3.44;
			double speedButtonHeight = frameHeight * 0.47 / 3.44;
			
			double pitcherDistFromLeft = canvasWidth * 0.05 / 3.646;
			double pitcherWidth = canvasWidth * 0.35 / 3.646;
			
			speedRect = new Rect((int) (speedDistFromRight),
					(int) (frameTopY + speedDistFromTop),
					(int) (speedDistFromRight + speedButtonWidth),
					(int) (frameTopY + speedDistFromTop + speedButtonHeight));
			
			pitcherRect = new Rect((int) (pitcherDistFromLeft),
					(int) (frameTopY + speedDistFromTop),
					(int) (pitcherDistFromLeft + pitcherWidth),
					(int) (frameTopY + speedDistFromTop + speedButtonHeight));

			textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);
			textPaint.setLinearText(true);
			
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Dadhand.ttf"); 
			textPaint.setTypeface(tf);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTextSize((float) (0.82 * speedButtonHeight));
			textPaint.setShadowLayer(2, 2, 2, Color.BLACK);

		}

		/** Actual drawing and gameplay go below **/

		if (!isPaused)
			tick();

		canvas.drawBitmap(backgroundImg, null, backgroundRect, null);

		if (isSoldOut)
			canvas.drawBitmap(soldoutSign, null, soldoutRect, null);
		// Draw in all customers
		for (Customer c : customers) {
			c.draw(canvas);
		}
		// Rain gets the rain overlay
		if (weather.getType() == Weather.RAINING) {
			weather.drawWeatherOverlay(canvas, backgroundRect, mContext,
					rainOver);
		} else {
			weather.drawWeatherOverlay(canvas, backgroundRect, mContext, null);
		}

		canvas.drawBitmap(speedButtons[speedState], null, speedRect, null);
		canvas.drawBitmap(pitcherImg, null, pitcherRect, null);
		canvas.drawText(cupsInPitcher + "", (float) ((pitcherRect.left + pitcherRect.right)/2.13), (float) ((pitcherRect.bottom + pitcherRect.top)/1.75), textPaint);
		
		if (mActivity.GAMESTATE == Gameplay.SELLING && !isPaused) {
			mActivity.ForecastTextView.setText(weather.getTempF()
					+ " degrees   "
					+ SellingView.generateFormattedDate(currentTime));
			// Requesting another draw each frame drives the game loop. While paused nothing is
			// requested, and unPauseGame restarts the loop with invalidate.
			invalidate();
		}

		if (isPaused) {
			// This dims everything drawn so far, at alpha 150 of 255, behind the pause text.
			canvas.drawARGB(150, 0, 0, 0);

			Paint pausedPaint = new Paint();
			pausedPaint.setColor(Color.WHITE);
			pausedPaint.setAntiAlias(true);
			pausedPaint.setLinearText(true);

			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/Dadhand.ttf");
			pausedPaint.setTypeface(tf);
			pausedPaint.setTextAlign(Align.CENTER);
			
			pausedPaint.setTextSize(55);
			canvas.drawText("Game Paused", canvas.getWidth() / 2,
					(float) ((canvasHeight / 2) - 60), pausedPaint);
			pausedPaint.setTextSize(20);
			canvas.drawText("Tap Anywhere to continue", canvas.getWidth() / 2,
					(float) ((canvasHeight / 2)), pausedPaint);

		}

	}

	Rect soldoutRect;

	/**
	 * Consider this the game clock. Run every game update cycle
	 */
	private void tick() {
		// This returns 0 on the first tick after a pause or a new day, so time spent paused never
		// advances the clock.
		double deltaT = getTickSize(); // Amount of time in between the last
										// tick().
		currentTime.setTime((long) (currentTime.getTime() + CLOCK_MULT * deltaT));
		// 61200000 ms is 17 hours, so the day ends once the local clock passes 5pm. endDay pauses,
		// so no further ticks run.
		if (currentTime.getTime() > (61200000 - TimeZone.getDefault()
				.getRawOffset())) { // 61200000 is when the day should end / when we go to the end
												// screen
			endDay();
			return;
		}

		checkForNewCust();

		/** Tick al customers **/

		try {
			// Any exception while ticking customers ends this tick without rethrowing. Customers
			// not yet ticked wait until the next frame.
			for (Iterator<Customer> it = customers.iterator(); it.hasNext();) {
				Customer c = it.next();

				if (c.tick(deltaT, mActivity.price))
					sellCup(c);

				if (c.outsideFrame()) {
					// If they didnt' get to actually make a purchase, we should
					// scale their satisfaction back to avoid bias
					if (c.didPurchase) {
						// Customers who left without buying count at 5% weight. Example: a buyer
						// at 80 and a non-buyer at 20 give (80 + 1) / 1.05, about 77.
						dailySatisfactionSum += c.overallSatisfaction;
						dailySatisfactionDivisor += 1;
					} else {
						dailySatisfactionSum += (c.overallSatisfaction * 0.05);
						dailySatisfactionDivisor += 0.05;
					}
					it.remove();
				}
			}
		} catch (Exception e) {
			return;
		}

	} // End tick()

	private double getTickSize() {
		double deltaT;
		if (needNewPreviousTickTime) {
			previousTickTime = System.currentTimeMillis();
			needNewPreviousTickTime = false;
			deltaT = 0;
		} else {
			deltaT = System.currentTimeMillis() - previousTickTime;
			previousTickTime = System.currentTimeMillis();
			deltaT *= tickScale;
		}
		return deltaT;
	}

	/**
	 * Checks to see if we need to create and try to spawn a new customer
	 * 
	 * @return true if a new customer was spawned, false if not
	 */
	private boolean checkForNewCust() {
		/** Check for new customer **/
		boolean newCustomerCreated = false;
		// previousCustomerCreationTime is only created in startNewDay, so this must not run before
		// a day starts.
		long currentIntervalDuration = currentTime.getTime()
				- previousCustomerCreationTime.getTime();
		if (currentIntervalDuration > currWait) {

			// Frame layout and a random set of customer bitmaps
			double[] frameDimensions = { frameTopY, frameBottomY, frameHeight,
					canvasWidth };
			customers.add(new Customer(weather, frameDimensions, mContext,
					custImgs[randomGen.nextInt(custImgs.length)], this));

			potentialCustomers++;

			// The next interval is measured from this customer's game time.
			previousCustomerCreationTime.setTime(currentTime.getTime()); // Reset

			// Calculate next waiting time
			double nextWait = baseWait * 0.8 + baseWait * randomGen.nextDouble() * 0.4;
			
			// We'll multiply the above by a number greater than 1 if popularity decreases, or vice versa
			nextWait *= (-0.015 * mActivity.popularity + 2.0);
			
			// The popularity factor is 2.0 at popularity 0, 1.0 at about 66.7 and 0.5 at 100.
			// Customers arrive up to four times as often at 100 as at 0.
			currWait = (long) nextWait;

			newCustomerCreated = true;
		}

		return newCustomerCreated;
	}

	/**
	 * Sells a cup from the pitcher to the given customer, if stock allows.
	 * 
	 * @param c
	 */
	private void sellCup(Customer c) {
		// Cups and ice are taken per serving. Lemons and sugar are taken only when a pitcher of 12
		// is made.
		if (cups.size() > 0 && ice.size() >= recipe[2] && cupsInPitcher > 0) {
			mActivity.funds += mActivity.price;
			cupsInPitcher--;
			cupsSold++;
			c.receiveCup(recipe[0], recipe[1], recipe[2], mActivity.price);

			// Update costs of goods
			for (int i = 0; i < recipe[2]; i++)
				ingredientCosts += ice.remove().getPurchasePrice();

			// Actually remove from 'inventory'
			ingredientCosts += cups.remove().getPurchasePrice();

			mActivity.refreshUIStatus();
			
			// A new pitcher is made as soon as the last cup goes. Running short of lemons or sugar
			// then sets sold out.
			if (cupsInPitcher < 1){
				makePitcher();
			}

			// Check if we are sold out of ice or cups
			if (!(ice.size() >= recipe[2] && cups.size() != 0)) {
				isSoldOut = true;
			}
			
		}
	}

	/*** Public Functions ***/

	/** Sets up variables for a new day **/

	public void startNewDay(int money, int[] recipe, Weather dayWeather) {
		// prepare stuff for new day
		// load recipe into the mixer
		// Set time to 9am

		currentTime.setTime(32400000 - TimeZone.getDefault().getRawOffset()); // 32400000
																				// is
																				// 9am

		previousCustomerCreationTime = new Date(currentTime.getTime());

		startingFunds = money;
		potentialCustomers = 0;
		ingredientCosts = 0;
		cupsInPitcher = 0;
		cupsSold = 0;

		this.recipe = recipe;

		isSoldOut = false;

		// This also resets the tick base, so the first tick of the day has zero length.
		unPauseGame();

		// This must follow the recipe assignment above, since makePitcher reads recipe.
		makePitcher();

		customers = new LinkedList<Customer>();

		weather = dayWeather;

		dailySatisfactionDivisor = 0;
		dailySatisfactionSum = 0;

		backgroundImg = BitmapFactory.decodeResource(mActivity.getResources(),
				dayWeather.getWeatherResID());
	}

	private void endDay() {
		// Pausing first stops tick from running again before the state change.
		pauseGame();
		mActivity.changeGameState(Gameplay.SELLING, Gameplay.REPORT);
	}

	public void pauseGame() {
		isPaused = true;
		needNewPreviousTickTime = true;
	}

	public void unPauseGame() {
		isPaused = false;
		needNewPreviousTickTime = true;
		invalidate();
	}

	/** Methods for retrieving information about this day's performance **/

	public int getDailyExpenses() {
		return (int) ingredientCosts;
	}

	public int getDailyCupsSold() {
		return cupsSold;
	}

	public int getDailyIncome() {
		return (mActivity.funds - startingFunds);
	}

	public int getDailySatisfaction() {
		int toReturn = 999;
		try {
			// This is double division, so a day with no customers gives 0/0 = NaN, which casts to
			// 0.
			toReturn = (int) (dailySatisfactionSum / dailySatisfactionDivisor);
			if (toReturn < 0) {
				toReturn = 0;
			}
		} catch (Exception e) {
		}

		return toReturn;
	}

	public int getPotentialCustomers() {
		return potentialCustomers;
	}

	/*** Used for numbered on-screen cups of lemonade during selling ***/
	
	private void makePitcher(){
		// recipe holds lemons, sugar and ice at indexes 0, 1 and 2. Ice and cups are only checked
		// here, not removed; they are used up per cup in sellCup.
		if(lemons.size() < recipe[0] || sugar.size() < recipe[1] || ice.size() < recipe[2] || cups.size() <= 0){
			isSoldOut = true;
		}else{
			cupsInPitcher = 12;
			for(int i = 0; i < recipe[0]; i++){
				ingredientCosts += lemons.remove().getPurchasePrice();
			} 
			for(int i = 0; i < recipe[1]; i++){
				ingredientCosts += sugar.remove().getPurchasePrice();
			}
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent t) {
		if (mActivity.GAMESTATE != Gameplay.SELLING) {
			return false;
		} else if (isPaused == true) {
			unPauseGame();
			return true;
		}

		// The touch position is divided by heights[4] and heights[3], so the speed hit box below
		// is given in fractions of those.
		double x = t.getX() / heights[4];
		double y = t.getY() / heights[3];

		// Touch inside the speed button area
		if (t.getAction() == MotionEvent.ACTION_DOWN && x > 0.7875
				&& x < 0.9854 && y > 0.16125
				&& y < 0.2437) {
			changeSpeed();
			return true;

		}

		return false;
	}

	public void changeSpeed() {
		speedState++;
		if (speedState >= speedButtons.length)
			speedState = 0;

		// speedState 0 to 3 gives tick scales 0.4, 0.8, 1.6 and 3.2, matching the play, 2x, 4x and
		// 8x buttons.
		double tickScaleMult = Math.pow(2, speedState);
		tickScale = tickScaleMult * TICK_SCALE_BASE;
		
	}

	public int getStartingMoney() {
		return startingFunds;
	}

	public int getIngredientCost() {
		return (int) ingredientCosts;
	}

	public static String generateFormattedDate(Date time) {
		return (String) DateFormat.format("hh:mm AA", time);
	}

	public void cleanupImgs() {
		try {

			backgroundImg.recycle();
			soldoutSign.recycle();
			rainOver.recycle();

			for (int j = 0; j < custImgs.length; j++) {
				for (int k = 0; k < custImgs[j].length; k++) {
					custImgs[j][k].recycle();
				}
			}
			for (int j = 0; j < feedbackImgs.length; j++)
				feedbackImgs[j].recycle();
			for (int j = 0; j < speedButtons.length; j++)
				speedButtons[j].recycle();
		} catch (Exception e) {
			Log.i("Cleanup", "Problem cleaning up imgs");
		}

	}

}
