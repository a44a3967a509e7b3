/*
 * Builds the end-of-game summary screen. On creation it reads the current game's day rows from the
 * database and totals them into fields. A view drawn over the layout shows those totals, and one
 * totals row is then inserted into the games table. The totals must be filled before the view
 * draws and before the insert, which is why setupUI runs before writeToDatabase. The submit button
 * sends the profit to an online leaderboard chosen by how many days were played. A successful
 * submit marks the score as saved, after which the button opens the leaderboard and back no longer
 * asks before leaving.
 */
package com.cytaren.lemonadestandads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

public class EndOfDayReport extends Activity implements OnScoreSubmitObserver {
	SQLHelper sql;
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	Button submitHigh;

	double screenHeight, screenWidth;
	/**
	 * Filled by getDailyInfo and read by the overlay and writeToDatabase; money values are integer
	 * cents, shown through Gameplay.intToCents.
	 */
	int cupsSold, satisfaction, averagePrice, income, supplyCosts, unusedSupplies, profit;
	int gameID;
	Context mContext = this;
	
	int startingMoney;
	/**
	 * Counts the day rows read by getDailyInfo; submitHigh uses the count to pick a leaderboard.
	 */
	int numDays = 0;
	
	boolean highSaved = false;
	
	ProgressDialog progress;

	/**
	 * Stays -1 until submitHigh matches a known day count, and showLeaderboard passes it on.
	 */
	int mode = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings=getSharedPreferences("Alexs awesome shared prefs for this stupid lemonade game", MODE_PRIVATE);//Permissions to read/modify
		editor=settings.edit();
		gameID = settings.getInt("gameID", 0);
		
		try
		{
	        ScoreloopManagerSingleton.init(this);
		}
		catch(Exception e){}
		
		// This observer stays registered until onDestroy clears it.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		setContentView(R.layout.endofgame);
		setupUI();
		writeToDatabase();
	}

	@Override
	public  void onScoreSubmit(final int status, final Exception error) {
        // The result overlay opens whether or not the submit failed; only success changes the
        // button and sets highSaved.
        startActivity(new Intent(EndOfDayReport.this, ShowResultOverlayActivity.class));
        if (error == null) {
        	submitHigh.setBackgroundResource(R.drawable.endgamehighs);
        	highSaved = true;
        } 
        // progress is created in submitHigh just before the score is sent, so it exists when this
        // callback arrives.
        progress.cancel();
	}

	public void getDailyInfo(int gameID)//cupsSold, satisfaction, cupPrice, income, supplyCosts, unusedSupplies, netProfit
	{
		int cupsSold = 0;
		int income=0;
		int supplyCosts = 0;
		int netProfit=0;
		int endingFunds=0;
		double satisfactionSum = 0;
		SQLiteDatabase db=sql.getReadableDatabase();
		//columns  is null instead of specifying which collumns asking for cuz i just want everything.
		Cursor c=db.query("daysTable", null, "gameID = "+gameID, null, null, null, "dayNum ASC");
		startManagingCursor(c);
		while (c.moveToNext())
		{
			numDays++;
			cupsSold+=c.getInt(c.getColumnIndex("cupsSold"));
			income+=c.getInt(c.getColumnIndex("income"));
			supplyCosts+=c.getInt(c.getColumnIndex("supplyCost"));
			satisfactionSum+=c.getInt(c.getColumnIndex("satisfaction"));
			endingFunds = c.getInt(c.getColumnIndex("endingFunds"));
			netProfit+=c.getInt(c.getColumnIndex("netProfit"));
		}
		// With no rows this divides 0.0 by 0, giving NaN, and casting NaN to int gives 0.
		satisfaction = (int) (satisfactionSum/numDays);
		this.cupsSold = cupsSold;
		// Integer division rounds down, so 450 cents over 4 cups gives 112; zero cups throws
		// ArithmeticException and the average becomes 0.
		try{averagePrice = income/cupsSold;}
		catch(Exception e){averagePrice = 0;}
		
		startingMoney = -Gameplay.STARTING_FUNDS;
		this.income = income;
		// Stored as a negative so the report shows it as a cost, and writeToDatabase saves that
		// negative value.
		this.supplyCosts = -supplyCosts;
		// Uses the positive local supplyCosts; with start 2000, income 500, supplies 300 and
		// ending 2100 this gives 2100-2000-500+300 = -100.
		unusedSupplies = endingFunds - Gameplay.STARTING_FUNDS - income + supplyCosts;
		// Profit is ending funds minus the start, not the sum of the daily netProfit values.
		profit = endingFunds - Gameplay.STARTING_FUNDS;
	}
	private void setupUI()
	{
		determineScreenSize();
		setupButtons();
		// The helper must exist before getDailyInfo queries it, and writeToDatabase reuses it
		// after setupUI returns.
		sql=new SQLHelper(this);
		getDailyInfo(gameID);
		ReportOverlay rO = new ReportOverlay(this);
		ViewGroup.LayoutParams pageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(rO, pageLayoutParams);
	}
	
	private void writeToDatabase()
	{
		SQLiteDatabase db=sql.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("gameID", gameID);
		cv.put("cupsSoldTotal", cupsSold);
		cv.put("satisfactionTotal", satisfaction);
		cv.put("incomeTotal", income);
		cv.put("supplyCostTotal", supplyCosts);
		cv.put("netProfitTotal", profit);
		db.insert("gamesTable", null, cv);
		Log.i("Database Info", "Inserted row into database");
	}
	
	private void setupButtons()
	{
		submitHigh = (Button) findViewById(R.id.submithighbutton);
		Button playAgain = (Button) findViewById(R.id.playagainbutton);
		// Each button is given 17.5% of the screen height, for example 140 px on an 800 px screen.
		int height = (int) (screenHeight*.175);
		submitHigh.setHeight(height);
		playAgain.setHeight(height);
		
		View.OnClickListener oCL = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switch(v.getId())
				{
					case R.id.submithighbutton:
					{
						// Before a successful submit the button submits, and after it the same
						// button opens that board.
						if (!highSaved)
							submitHigh();
						else
							showLeaderboard(mode);
						break;
					}
					case R.id.playagainbutton: playAgain(); break;
				}
			}
		};
		submitHigh.setOnClickListener(oCL);
		playAgain.setOnClickListener(oCL);
	}
	
	private void showLeaderboard(int mode)
	{
		Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
	    // Once the score is saved, back leaves without asking.
	    if (!highSaved)
	    	confirmQuit();
	    else
	    	super.onBackPressed();
	}
	
	public void confirmQuit()
	{
		AlertDialog.Builder b=new AlertDialog.Builder(mContext);
		b.setTitle("Leave Game?");
		b.setMessage("Your high score has not been submitted, are you sure you want to leave the game?");
		// Not cancelable, so only the two buttons can close the dialog.
		b.setCancelable(false);
		DialogInterface.OnClickListener oCL=new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// the Quit button
				if (which==DialogInterface.BUTTON_POSITIVE)
					finish();
				// Dismisses the dialog for either button; after Quit, finish has already been
				// called.
				dialog.cancel();
			}
		};
		b.setPositiveButton("Quit", oCL);
		b.setNegativeButton("Cancel", oCL);//-2 passed to oCL for this.
		b.create().show();
	}

	private void determineScreenSize()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}
	
	/**
	 * Draws the totals from the outer activity's fields at positions fixed to the layout's
	 * background.
	 */
	public class ReportOverlay extends View
	{
		Paint textPaint, bodyPaint;
		Bitmap backgroundImage;
		double screenW, screenH;
		public ReportOverlay(Context c)
		{
			super(c);
			textPaint = new Paint();
			textPaint.setColor(Color.RED);
			textPaint.setAntiAlias(true);
			textPaint.setLinearText(true);
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Dadhand.ttf");
			textPaint.setTypeface(tf);
			textPaint.setTextAlign(Paint.Align.RIGHT);//This aligns text on the right boundary of the text we're write instead of the left like usual. this makes it easy to get numbers to right justify.
		}
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			screenH = canvas.getHeight();
			screenW = canvas.getWidth();
			// Sizes and positions scale from a 480x800 reference; on an 800 px high canvas the
			// text is 31 px, the first row sits at y 253, and rows are 35 px apart.
			float textSize = (float) (31.0*screenH/800.0);
			textPaint.setTextSize(textSize);
			int x = (int) (450.0*screenW/480.0);
			int counterY = (int) (0.31625*screenH);
			int incrementY = (int) (35.5*screenH/800);
			textPaint.setColor(Color.BLACK);
			canvas.drawText(satisfaction+"%", x, counterY+incrementY*0, textPaint);
			canvas.drawText(""+cupsSold, x, counterY+incrementY*1, textPaint);
			canvas.drawText(Gameplay.intToCents(averagePrice), x, counterY+incrementY*2, textPaint);
			// Row 3 is skipped, so income lands at counterY plus four steps.
			canvas.drawText(Gameplay.intToCents(income), x, counterY+incrementY*4, textPaint);
			textPaint.setColor(Color.RED);
			canvas.drawText(Gameplay.intToCents(supplyCosts), x, counterY+incrementY*5, textPaint);
			canvas.drawText(Gameplay.intToCents(unusedSupplies), x, counterY+incrementY*6, textPaint);
			textPaint.setColor(Color.BLACK);
			// The profit line is drawn 1.7 times larger, 9.8 row steps below the first row, and
			// turns red when negative.
			textSize *= 1.7;
			textPaint.setTextSize(textSize);
			if (profit < 0)
				textPaint.setColor(Color.RED);
			canvas.drawText(Gameplay.intToCents(profit), x, counterY+9.8F*incrementY, textPaint);
		}
	}
	
	public void submitHigh()
	{
		// Profit is kept in cents, so 1250 is sent as 12.5.
		double dollars = profit/100.0;
		// Only games of 1, 7, 14 or 30 days map to the boards 0 to 3; any other count leaves mode
		// at -1.
		switch(numDays)
		{
		case 1: mode = 0; break;
		case 7: mode = 1; break;
		case 14: mode = 2; break;
		case 30: mode = 3; break;
		}
		if (mode == -1)//switch didn't go anywhere so return here.
		{
			Toast.makeText(this, "Sorry, something went wrong. Can't submit high score", Toast.LENGTH_LONG).show();
			return;
		}
		progress=new ProgressDialog(this);
		progress.setMessage("Submitting score online.\nPlease Wait...");
		progress.show();
		// The outcome comes back through onScoreSubmit, which closes the progress dialog.
		ScoreloopManagerSingleton.get().onGamePlayEnded(dollars, mode);
	}
	
	public void playAgain()
	{
		finish();
	}
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the helper opened in setupUI and unregisters the observer set in onCreate.
		sql.close();
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}
}
