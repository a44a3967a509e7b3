/*
 * Creates and opens a SQLite file with two tables, one holding a row of results per day and one
 * holding totals per game, both carrying a game ID column. SQLiteOpenHelper runs onCreate once,
 * when the file does not yet exist, and runs onUpgrade when DATABASE_VERSION exceeds the stored
 * version. The column names are public constants so that queries can use the same spellings as the
 * table definitions.
 */
package com.cytaren.lemonadestandads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "anotherGameLog.db";
	/**
	 * Raising this makes existing installs go through onUpgrade, while fresh installs only run
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public static final String GAMES_TABLE 	= "gamesTable";
	public static final String GAME_ID 		= "gameID";
	public static final String START_TIME 	= "startTime";
	public static final String IS_COMPLETE 	= "isCOmplete";
	public static final String CUPS_SOLD_TOT 	= "cupsSoldTotal";
	public static final String SATISFACTION_TOT 		= "satisfactionTotal";
	public static final String INCOME_TOT 	= "incomeTotal";
	public static final String SUPPLIES_TOT 	= "supplyCostTotal";
	public static final String PROFIT_TOT 	= "netProfitTotal";
	
	
	public static final String DAYS_TABLE 	= "daysTable";
	public static final String DAY_NUM 			= "dayNum";
	
	public static final String CUPS_SOLD 	= "cupsSold";
	public static final String SATISFACTION 		= "satisfaction";
	public static final String INCOME 	= "income";
	public static final String SUPPLIES 	= "supplyCost";
	public static final String PROFIT 	= "netProfit";
	public static final String ENDING_FUNDS 	= "endingFunds";
	
	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key or uniqueness constraint is declared on game ID or day number.
		String dbString = "create table "
			+ DAYS_TABLE + "( "
			+ GAME_ID  + " integer, "
			+ DAY_NUM + " integer, "
			+ CUPS_SOLD + " integer, "
			+ SATISFACTION + " integer, "
			+ INCOME + " integer, "
			+ SUPPLIES + " integer, "
			+ ENDING_FUNDS + " integer, "
			+ PROFIT + " integer);";

		Log.d("EventsData", "onCreate: " + dbString);
		db.execSQL(dbString);
		
		// One totals row per game, with completion kept as an integer column; like the day table
		// it declares no key.
		dbString = "create table "
			+ GAMES_TABLE + "( "
			+ GAME_ID  + " integer, "
			+ IS_COMPLETE + " integer, "
			+ CUPS_SOLD_TOT + " integer, "
			+ SATISFACTION_TOT + " integer, "
			+ INCOME_TOT + " integer, "
			+ SUPPLIES_TOT + " integer, "
			+ PROFIT_TOT + " integer);";

		Log.d("EventsData", "onCreate: " + dbString);
		db.execSQL(dbString);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if( oldVersion < newVersion ) {
			String sql = null;
			// Only the step up from version 1 changes the schema, adding a text column named note
			// to the day table; the null check skips execution when no statement was chosen.
			if( oldVersion == 1 ) {
				sql = "alter table "+DAYS_TABLE+" add note text;";
			}
			if( oldVersion == 2 ) {
				sql = "";
			}
			Log.d("EventsData", "onUpgrade\t: " + sql);
			if( sql != null ) {
				db.execSQL( sql );
			}
		}
	}
}
