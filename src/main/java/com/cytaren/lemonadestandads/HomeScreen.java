/*
 * Main menu activity: a press and release inside a central area of the background image starts the
 * Gameplay activity. The two buttons open a four-way leaderboard chooser or the leaderboard
 * library's entry screen, and the options menu shows text dialogs or exits. On launch it reads a
 * private SharedPreferences file. If a saved-game flag is set, it asks whether to resume or
 * abandon; otherwise it advances a launch counter that asks a gender question at 5 launches and a
 * birth date at 10. Both answers go through the shared editor field together with the raised
 * counter, and a GAME_SAVED result from Gameplay closes this screen too.
 */
package com.cytaren.lemonadestandads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pontiflex.mobile.sdk.AdManagerFactory;
import com.pontiflex.mobile.sdk.IAdManager;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Implements OnTouchListener so the activity itself judges touches on the background image, which
 * setupUI registers.
 */
public class HomeScreen extends Activity implements View.OnTouchListener{
	/**
	 * Result code Gameplay must return for onActivityResult to finish this screen; any other code
	 * leaves it open.
	 */
	public static final int GAME_SAVED = 93637;
	RelativeLayout base;
	Context mContext = this;
	/**
	 * Created in onCreate only when no saved game exists, otherwise created lazily in startGame.
	 */
	IAdManager adManager;	
	SharedPreferences settings;
	/**
	 * Single editor taken from settings and shared by every listener that writes answers; each
	 * write path ends with commit, which writes synchronously.
	 */
	SharedPreferences.Editor editor;
	
	/**
	 * The key strings are used exactly as written, so changing any of them leaves values already
	 * stored under the old key unread.
	 */
	public static final String TIMES_OPENED = "number of tiasdsadmes opensd afsohadfasdf";
	/**
	 * In-memory copy of the stored counter, loaded in checkForTimesOpened and raised by each
	 * answer handler before it is written back.
	 */
	int timesOpened = 0;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int GENDER_DIALOG = 1;
	
	static final String BIRTH_MONTH = "vbisdfsddsfrhtdasjklm month";
	static final String BIRTH_YEAR = "asdsdfsdfilasjdfklas year";
	static final String BIRTH_DAY = "dacdjaskdafsdfdssadij day";
	static final String IS_MALE = "saaasdasddjaslkr gender";
	static final String ZIP_CODE = "thasfasfekd zip code of isd";
	
	CharSequence[] genders = {};
	/**
	 * Starting date for the picker; month is zero-based, so 1980, 0, 1 opens on January 1, 1980
	 * until onDateSet overwrites these.
	 */
	int mYear = 1980;
    int mMonth = 0;
    int mDay = 1;
  private DatePickerDialog.OnDateSetListener mDateSetListener =
          new DatePickerDialog.OnDateSetListener() {
      // Runs when a date is confirmed: stores the three parts and moves the counter from 10 to 11,
      // so the date question is not asked again.
      public void onDateSet(DatePicker view, int year, 
                             int monthOfYear, int dayOfMonth) {
          mYear = year;
          mMonth = monthOfYear;
          mDay = dayOfMonth;

          editor.putInt(BIRTH_YEAR, mYear);
          editor.putInt(BIRTH_MONTH, mMonth);
          editor.putInt(BIRTH_DAY, mDay);  
          timesOpened++;
          editor.putInt(TIMES_OPENED, timesOpened);
          editor.commit();
          
          String message = "Thank You";
          Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
      }
  };
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		try{
		// Leaderboard setup runs before setupUI makes its screens reachable; an exception here is
		// caught so the home screen still loads.
		ScoreloopManagerSingleton.init(this);}catch(Exception c){}
		setupUI();
		
		// The name is the preferences file, so renaming it loses the counter, answers and saved-game
		// flag.
		settings = getSharedPreferences("Samms awesome shared prefs for this stupid lemonade game", MODE_PRIVATE);
		 // The editor must exist before checkForTimesOpened or any dialog listener writes through
		 // it.
		 editor = settings.edit();
		
		// Same key is cleared by the Abandon choice in resumeSavedGame; while it is set, the
		// launch counter is not read or changed.
		if(settings.getBoolean("saved game Exists", false)){
			resumeSavedGame();
		}else{
			checkForTimesOpened();
				try{
			        adManager = AdManagerFactory.createInstance(getApplication());
				}catch(Exception e){}
		}
	}
	/**
	 * Stored 0 to 4 just count up to 5; at 5 the gender dialog shows and only an answer makes it
	 * 6; 6 to 9 count up to 10, where the date dialog shows and an answer makes 11; 11 to 14 count
	 * up to 15, which then stays. A question closed without an answer leaves the count unchanged,
	 * so it is asked again next launch.
	 */
	private void checkForTimesOpened(){
		timesOpened = settings.getInt(TIMES_OPENED, 0);
		if(timesOpened == 5){//show gender dialog
			showDialog(GENDER_DIALOG);
		}else if(timesOpened == 10){//show birth date dialog
			showDialog(DATE_DIALOG_ID);
		}else if(timesOpened == 15){//counter stays at 15
		}else{
			timesOpened++;
			editor.putInt(TIMES_OPENED, timesOpened);
			editor.commit();
		}
	}
	/**
	 * showDialog calls this the first time each id is requested and reuses the returned dialog for
	 * later calls with that id; unknown ids get null.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
        switch (id) {
	        case DATE_DIALOG_ID:
	        	// Opens on mYear, mMonth and mDay, the 1980 default unless onDateSet already ran
	        	// in this activity.
	        	DatePickerDialog mPicker = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	            View layout = inflater.inflate(R.layout.customtitle, (ViewGroup) findViewById(R.id.layout_root));
	            mPicker.setCustomTitle(layout);
	        	dialog = mPicker;
	        	break;
        	case GENDER_DIALOG:
        		LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	            View layout1 = inflater1.inflate(R.layout.customtitlegender, (ViewGroup) findViewById(R.id.layout_root));
	            // The answer comes from the closing button, Male storing 1 and Female 0 under
	            // IS_MALE; the list listener does nothing.
	            dialog = new AlertDialog.Builder(this)
	            .setCustomTitle(layout1)
	            .setSingleChoiceItems(genders, 0, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                }
	            })
	            .setPositiveButton("Male", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	editor.putInt(IS_MALE, 1);
	                	timesOpened++;
	          	          editor.putInt(TIMES_OPENED, timesOpened);
	          	          editor.commit();
	          	          
	          	          String message = "Thank You";
	          	          Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
	          	          toast.setGravity(Gravity.CENTER, 0, 0);
	          	          toast.show();
	                }
	            })
	            .setNegativeButton("Female", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	editor.putInt(IS_MALE, 0);
	                	timesOpened++;
		          	          editor.putInt(TIMES_OPENED, timesOpened);
		          	          editor.commit();
		          	          
		          	          String message = "Thank You";
		          	          Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		          	          toast.setGravity(Gravity.CENTER, 0, 0);
		          	          toast.show();
	                }
	            })
	            .create();
        		break;
	        default:
	        	dialog = null;
	        	break;
        }
        
        return dialog;
    }
	/**
	 * Not cancelable, so a choice is forced: Resume starts Gameplay and leaves the saved-game flag
	 * set, Abandon clears it so later launches go through the counter path.
	 */
	private void resumeSavedGame() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Resume Saved Game");
		builder.setMessage("Would you like to continue your saved game? If you choose not to, the game will be abondoned");
		builder.setCancelable(false);
		
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					startGame();
					break;
				case DialogInterface.BUTTON_NEGATIVE: 
					editor.putBoolean("saved game Exists", false);
					editor.commit();
					break;
				}
				dialog.cancel();
			}
		};
		builder.setPositiveButton("Resume", closeListener);
		builder.setNegativeButton("Abondon Game", closeListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void setupUI() {
		ImageView background = (ImageView) findViewById(R.id.ImageView01);
		background.setOnTouchListener(this);
		Button leaderboardButton = (Button) findViewById(R.id.leaderboardbutton);
		Button settingsButton = (Button)findViewById(R.id.settingsbutton);
		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.leaderboardbutton:
					showSelectLeaderboard();
					break;
				case R.id.settingsbutton:
					showScoreloop();
					break;
				default:
					break;
				}
			}
			
		};
		leaderboardButton.setOnClickListener(listener);
		settingsButton.setOnClickListener(listener);
		
		// get heights and set proportional sizes
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each button is 15.732% of the screen height, e.g. 800 pixels gives (int) 125.856 = 125.
		leaderboardButton.setHeight((int) (.15732*dm.heightPixels));
		settingsButton.setHeight((int) (.15732*dm.heightPixels));
	}
	
	
	
	/**
	 * The settings button leads here, to the leaderboard library's own entry screen.
	 */
	private void showScoreloop() {
        /*
         * Let’s show the Scoreloop UI!
         */
        Intent intent = new Intent(this, EntryScreenActivity.class);
        startActivity(intent);
  }
	
	private void showSelectLeaderboard() {
		// The chooser layout is inflated anew on each call, so the listener is attached to fresh
		// buttons every time.
		LinearLayout base = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.select_length, null);
		Button[] butts = {(Button)base.findViewById(R.id.Button01),(Button)base.findViewById(R.id.Button02),
				(Button)base.findViewById(R.id.Button03),(Button)base.findViewById(R.id.Button04)};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.icon_trophy);
		builder.setTitle("Select Leaderboard");
		builder.setView(base);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Maps the four buttons to leaderboard modes 0 to 3; an unknown id falls back to
				// 0.
				int i = 0;
				switch (v.getId()) {
				case R.id.Button01:
					i = 0;
					
					break;
				case R.id.Button02:
					i = 1;
					break;
				case R.id.Button03:
					i = 2;
					break;
				case R.id.Button04:
					i = 3;
					break;
				default:
					break;
				}
				// The chooser is closed first so it is not left open behind the leaderboard
				// screen.
				dialog.cancel();
				showLeaderBoard(i);
				
			}
		};
		for(int k=0;k< butts.length;k++){
			butts[k].setOnClickListener(listener);
		}
		dialog.show();
	}
	private void showLeaderBoard(int i){
		 Intent intent = new Intent(HomeScreen.this, LeaderboardsScreenActivity.class);

		 // Extra key "mode" carries the chosen index, 0 to 3.
		 intent.putExtra("mode", i);
		 
		startActivity(intent);
	}
	private void startGame() {
		//go to Gameplay activity
		Intent i = new Intent( mContext, Gameplay.class );
		// Request code 0 is not checked; onActivityResult looks only at the result code.
		startActivityForResult( i, 0 );
		// About half of the starts also open the ad offer screen, launched after Gameplay so it
		// comes up above it; exceptions from the ad library are caught so Gameplay still runs.
		if(Math.random() > 0.5){
        	try{
    		if (adManager == null)
    	    {
    	        adManager = AdManagerFactory.createInstance(getApplication());
    	    }
    		adManager.startMultiOfferActivity();
    	}catch(Exception e){}
        }else{
        	firstRun = false;
        }   
	}
	boolean firstRun = true;
	
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		// Any other result, including a cancel, leaves the home screen open.
		if(resultCode == GAME_SAVED){
			finish();
		}
	}
	
	
	/**
	 * Item ids 0 to 3 are the values matched in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu( final Menu menu ) {
		menu.add( Menu.NONE, 0, Menu.NONE, "Instructions" );
		menu.add( Menu.NONE, 1, 1, "Selling Tips" );
		menu.add( Menu.NONE, 2, 2, "About" );
		menu.add( Menu.NONE, 3, 3, "Exit" );
		return true;
	}
	
	public boolean onOptionsItemSelected( final MenuItem item ) {
		switch ( item.getItemId() ) {
		case 0: 
			showInstructions();
			return true;
		case 1:
			showTips();
			return true;
		case 2:
			showInfo();
			return true;
		case 3:
			finish();
			return true;
		}
		// False lets the system handle ids this menu did not add.
		return false;
	}
	/**
	 * showInfo, showTips and showInstructions share one pattern and differ only in title and
	 * string resource.
	 */
	private void showInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("About");
		builder.setMessage(R.string.info);
		builder.setCancelable(true);
		
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		builder.setPositiveButton("Close", closeListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void showTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Selling Advice");
		builder.setMessage(R.string.tips);
		builder.setCancelable(true);
		
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		builder.setPositiveButton("Close", closeListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void showInstructions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Instructions");
		builder.setMessage(R.string.instructions);
		builder.setCancelable(true);
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		builder.setPositiveButton("Close", closeListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * True only while a press that began inside the start area has not left it.
	 */
	boolean touchStarted = false;
	/**
	 * The start area is x between 43/480 and 437/480 of the view's width and y between 334/800 and
	 * 666/800 of its height. On a 720 by 1280 view that is x 64.5 to 655.5 and y 534.4 to 1065.6.
	 * The game starts only if both press and release fall inside and no move in between leaves it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		double width = v.getWidth();
		double height = v.getHeight();
		double x = event.getX();
		double y = event.getY();
		
		// the start area is scaled from a 480x800 layout
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(x < 437.0*width/480.0 && x > 43.0*width/480.0 && y > 334.0*height/800.0 && y < 666.0*height/800.0){
				touchStarted = true;
			}else{
				touchStarted = false;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if(touchStarted && x < 437.0*width/480.0 && x > 43.0*width/480.0 && y > 334.0*height/800.0 && y < 666.0*height/800.0){
				startGame();
			}
			// Reset after every release so the next press is judged afresh.
			touchStarted = false;
		}else if(x < 437.0*width/480.0 && x > 43.0*width/480.0 && y > 334.0*height/800.0 && y < 666.0*height/800.0){
			// still inside the start area: keep the touch
		}else{
			touchStarted = false;
		}
		// Returning true consumes each event, which keeps the move and up events coming after the
		// down.
		return true;
	}
}
