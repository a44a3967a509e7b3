package com.cytaren.lemonadestandads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game as a user does: through HomeScreen's start area, the dialogs and the touches
 * the views handle.
 */
class GameDriver {
	static ActivityController<Gameplay> gameplay;

	static SharedPreferences homePrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Samms awesome shared prefs for this stupid lemonade game", 0);
	}

	/** Starts the activity that the manifest names as the launcher. */
	static HomeScreen launchHome() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (HomeScreen) Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
	}

	static void touch(View view, int action, double x, double y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, double x, double y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Touches the middle of HomeScreen's start area and returns the Gameplay it starts. */
	static Gameplay startGameplay(HomeScreen home) {
		View background = home.findViewById(R.id.ImageView01);
		tap(background, background.getWidth() / 2.0, background.getHeight() / 2.0);
		Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
		return startGameplay(started);
	}

	static Gameplay startGameplay(Intent started) {
		assertEquals(Gameplay.class.getName(), started.getComponent().getClassName());
		gameplay = Robolectric.buildActivity(Gameplay.class, started).setup();
		idle();
		return gameplay.get();
	}

	/** A new game of the given length, 0 to 3 for 1, 7, 14 and 30 days. */
	static Gameplay newGame(int length) {
		Gameplay game = startGameplay(launchHome());
		click(ShadowAlertDialog.getLatestAlertDialog(), new int[] {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04}[length]);
		return game;
	}

	static void click(AlertDialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Buys through the StoreView: a touch on the ingredient's quadrant, then a tier's button. */
	static void buy(Gameplay game, int ingredientType, int buttonId) {
		double w = game.heights[4], h = game.heights[3];
		double x = ingredientType % 2 == 0 ? w / 4 : w * 3 / 4;
		double y = (ingredientType < 2 ? 250.0 : 400.0) * h / 800.0;
		tap(game.storeView, x, y);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, buttonId);
		dialog.dismiss();
	}

	static void leaveStore(Gameplay game) {
		tap(game.storeView, game.heights[4] / 2, 555.0 * game.heights[3] / 800.0);
		idle();
	}

	/** Draws the selling day frame by frame, 100 ms apart, until SellingView ends it. */
	static void playDay(Gameplay game) {
		Canvas canvas = new Canvas(Bitmap.createBitmap((int) game.heights[4], (int) game.heights[3] + 48, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 5000 && game.GAMESTATE == Gameplay.SELLING; frame++) {
			game.sellingView.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Buys what a day of 12 cups needs, sells at 1 cent and ends on the day's report. */
	static void playCheapDay(Gameplay game) {
		buy(game, StoreView.LEMON, R.id.Button01);
		buy(game, StoreView.SUGAR, R.id.Button01);
		buy(game, StoreView.ICE, R.id.Button01);
		buy(game, StoreView.CUPS, R.id.Button01);
		leaveStore(game);
		game.price = 1;
		game.findViewById(R.id.ButtonStartSelling).performClick();
		playDay(game);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
