/*
 * Draws the lemonade store screen and turns taps on it into purchases. onDraw scales a background
 * bitmap between top and bottom margins and prints four ingredient blocks, each with three
 * quantity and price rows taken from ingredientQuantities and priceStrings at index
 * ingredient*3+tier. onTouchEvent maps a press and release in the same region to one of four
 * quadrants or a leave strip. A quadrant opens showDialog, whose buttons call purchaseItem.
 * purchaseItem adds ingredient objects to the Gameplay lists, lowers its funds and re-runs
 * setPurchasingButtons so that only packs within funds stay clickable.
 */
package com.cytaren.lemonadestandads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class StoreView extends View {

	Context mContext;
	Gameplay mActivity;
	boolean firstTime = true;
	/**
	 * These values double as block numbers: ingredient*3 is the first of that ingredient's three
	 * entries in ingredientQuantities and prices, so their order must match those arrays.
	 */
	public static final int ICE = 0, LEMON = 1, SUGAR = 2, CUPS = 3, LEAVE_STORE = 4; 
	double[] heights;
	double screenH, screenW;
	/**
	 * Needs at least 12 entries laid out like ingredientQuantities, or the loops in the
	 * constructor and changePrices throw; the array is shared with the caller, not copied.
	 */
	int[] prices;
	String[] priceStrings = new String[12];
	/**
	 * Three pack sizes per ingredient in ICE, LEMON, SUGAR, CUPS order; for example LEMON's middle
	 * pack is index 1*3+1 = 4, which is 40.
	 */
	public static final int[] ingredientQuantities = {100, 250, 500, 15, 40, 75, 25, 50, 100, 50, 100, 250};
	Bitmap backgroundImage;
	Rect backgroundRect;
	Paint textPaint, bodyPaint;
	Button leaveStoreButton;
	float touchTop, touchMiddle, touchBottom, touchHorizontalMiddle;
	float[] touchNext = new float[4];
	/**
	 * Region pressed by the last ACTION_DOWN, or -1; a purchase fires only when ACTION_UP lands in
	 * this same region.
	 */
	int touchedSection = -1;
	String[] buttonText = new String[3];
	Button[] buttons = new Button[3];
	
	public StoreView(Context context, Gameplay act, double[] h, int[] p) {
		super(context);
		mContext = context;
		mActivity = act;
		heights = h;
		prices = p;
		
		// Formatted once here and in changePrices so onDraw does no number formatting on each
		// frame.
		for (int i=0; i<priceStrings.length; i++)
			priceStrings[i] = Gameplay.intToCents(prices[i]);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setLinearText(true);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Dadhand.ttf");
		textPaint.setTypeface(tf);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bodyPaint = new Paint();
		bodyPaint.setColor(Color.BLACK);
		bodyPaint.setAntiAlias(true);
		bodyPaint.setLinearText(true);
		bodyPaint.setTypeface(tf);
		bodyPaint.setTextAlign(Paint.Align.LEFT);
		
		leaveStoreButton = new Button(mContext);
		leaveStoreButton.setText("Leave Store");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leaveStoreButton.setLayoutParams(params);
		
		// Touch bounds are scaled from an 800-high, 480-wide layout using heights[3] vertically
		// and heights[4] horizontally, e.g. heights[3] = 1600 gives touchTop = 376. They are fixed
		// here, while drawing is rescaled from the canvas size on each frame.
		touchTop = (float) (188.0 * heights[3] / 800.0);
		touchMiddle = (float) (329.0 * heights[3] / 800.0);
		touchBottom = (float) (487.0 * heights[3] / 800.0);
		touchHorizontalMiddle = (float) (heights[4] / 2.0);
		touchNext[0] = (float) (110.0 * heights[4] / 480.0);
		touchNext[1] = (float) (370.0 * heights[4] / 480.0);
		touchNext[2] = (float) (520.0 * heights[3] / 800.0);
		touchNext[3] = (float) (590.0 * heights[3] / 800.0);
	}
	
	/**
	 * Swaps in a new price array and rebuilds the labels; invalidate schedules a redraw so the new
	 * prices appear on screen.
	 */
	public void changePrices(int[] prices) {
		this.prices = prices;
		
		for (int i=0; i<priceStrings.length; i++)
			priceStrings[i] = Gameplay.intToCents(prices[i]);
		
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// leave room for the 48dp ad banner
		double adHeight = 48.0*mActivity.getResources().getDisplayMetrics().density;
		// Drawing stops above the banner; at density 2.0 that removes 96 pixels.
		screenH = canvas.getHeight()-adHeight;
		screenW = canvas.getWidth();

		// heights[0] and heights[2] are top and bottom margins as fractions of heights[3]; with
		// screenH 1000 and heights 100, _, 100, 800 the band runs from 125 to 875.
		int startPixel = (int) (screenH*heights[0]/heights[3]);
		int endPixel = (int) (screenH-(screenH*heights[2]/heights[3]));
		int totalHeight = endPixel-startPixel;
		
		// The rect and bitmap are built on the first draw only, so later canvas size changes keep
		// the first rect.
		if (firstTime) {
			firstTime = false;
			backgroundRect = new Rect(0, startPixel, (int) screenW, endPixel);
			backgroundImage = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.store_background);
		}
		
		canvas.drawBitmap(backgroundImage, null, backgroundRect, null);
		
		// Sizes scale from an 800-pixel-high layout, so a 1600-pixel drawing area gives 43-pixel
		// headings.
		float textSize = (float) (21.5 * screenH / 800.0);
		float bodySize = (float) (18.0 * screenH / 800.0);
		textPaint.setTextSize(textSize);
		textPaint.setUnderlineText(true);
		int textX1 = (int) (186.5*screenW/480.0);
		int textX2 = (int) (288.5*screenW/480.0);
		// Headings sit at 19.5% and 56% of the background band, and each row below them is 28/459
		// of the band apart.
		int textY1 = startPixel + (int) (0.195*totalHeight);
		int textY2 = startPixel + (int) (0.56*totalHeight);
		int spacing = (int) (28*totalHeight / 459.0);
		int bodypadding = (int) (spacing*0.2);
		int bodyTextX1 = (int) (145.0*screenW/480.0);
		int bodyTextX2 = (int) (246.0*screenW/480.0);
		int bodyTextY1 = textY1+bodypadding+spacing;
		int bodyTextY2 = textY2+ (int) (spacing*0.02)+spacing;
		canvas.drawText("Ice Cubes", textX1, textY1, textPaint);
		canvas.drawText("Lemons", textX2, textY1, textPaint);
		canvas.drawText("Sugar", textX1, textY2, textPaint);
		canvas.drawText("Cups", textX2, textY2, textPaint);
		bodyPaint.setTextSize(bodySize);
		// Quantities are left-aligned at bodyTextX. Prices use the left-aligned body paint at the
		// heading x, so each price starts at the centre of its heading.
		canvas.drawText(ingredientQuantities[0]+"", bodyTextX1, bodyTextY1, bodyPaint);
		canvas.drawText(ingredientQuantities[1]+"", bodyTextX1, bodyTextY1+spacing, bodyPaint);
		canvas.drawText(ingredientQuantities[2]+"", bodyTextX1, bodyTextY1+spacing*2, bodyPaint);
		canvas.drawText(priceStrings[0], textX1, bodyTextY1, bodyPaint);
		canvas.drawText(priceStrings[1], textX1, bodyTextY1+spacing, bodyPaint);
		canvas.drawText(priceStrings[2], textX1, bodyTextY1+spacing*2, bodyPaint);
		
		canvas.drawText(ingredientQuantities[3]+"", bodyTextX2, bodyTextY1, bodyPaint);
		canvas.drawText(ingredientQuantities[4]+"", bodyTextX2, bodyTextY1+spacing, bodyPaint);
		canvas.drawText(ingredientQuantities[5]+"", bodyTextX2, bodyTextY1+spacing*2, bodyPaint);
		canvas.drawText(priceStrings[3], textX2, bodyTextY1, bodyPaint);
		canvas.drawText(priceStrings[4], textX2, bodyTextY1+spacing, bodyPaint);
		canvas.drawText(priceStrings[5], textX2, bodyTextY1+spacing*2, bodyPaint);
		
		canvas.drawText(ingredientQuantities[6]+"", bodyTextX1, bodyTextY2, bodyPaint);
		canvas.drawText(ingredientQuantities[7]+"", bodyTextX1, bodyTextY2+spacing, bodyPaint);
		canvas.drawText(ingredientQuantities[8]+"", bodyTextX1, bodyTextY2+spacing*2, bodyPaint);
		canvas.drawText(priceStrings[6], textX1, bodyTextY2, bodyPaint);
		canvas.drawText(priceStrings[7], textX1, bodyTextY2+spacing, bodyPaint);
		canvas.drawText(priceStrings[8], textX1, bodyTextY2+spacing*2, bodyPaint);
		
		canvas.drawText(ingredientQuantities[9]+"", bodyTextX2, bodyTextY2, bodyPaint);
		canvas.drawText(ingredientQuantities[10]+"", bodyTextX2, bodyTextY2+spacing, bodyPaint);
		canvas.drawText(ingredientQuantities[11]+"", bodyTextX2, bodyTextY2+spacing*2, bodyPaint);
		canvas.drawText(priceStrings[9], textX2, bodyTextY2, bodyPaint);
		canvas.drawText(priceStrings[10], textX2, bodyTextY2+spacing, bodyPaint);
		canvas.drawText(priceStrings[11], textX2, bodyTextY2+spacing*2, bodyPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touches are handled only in the store state. Returning false lets the event go to other
		// views.
		if (mActivity.GAMESTATE != Gameplay.STORE)
			return false;
		
		// begin touch event handling for ingredient selection
		int touch = -1;
		float x = event.getX();
		float y = event.getY();
		// The comparisons are strict, so a point exactly on a boundary hits no region. The four
		// quadrants are tested first, so LEAVE_STORE counts only outside them.
		if (x<touchHorizontalMiddle && y>touchTop && y<touchMiddle) {
			// touched the left upper portion	
			touch = ICE;
		} else if (x>touchHorizontalMiddle && y>touchTop && y<touchMiddle) {
			// touched the right upper portion
			touch = LEMON;
		} else if (x<touchHorizontalMiddle && y<touchBottom && y>touchMiddle) {
			// touched the left lower portion
			touch = SUGAR;
		} else if (x>touchHorizontalMiddle && y<touchBottom && y>touchMiddle) {
			// touched the right lower portion
			touch = CUPS;
		} else if (x>touchNext[0] && x<touchNext[1] && y>touchNext[2] && y<touchNext[3]) {
			touch = LEAVE_STORE;
		}

		// A tap that falls outside all regions clears the pending press. A move into a different
		// region also clears it, so dragging from one region to another buys nothing.
		if (touch == -1) {
			touchedSection = -1;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedSection = touch;
		} else if (event.getAction() == MotionEvent.ACTION_UP && touchedSection == touch) {
			// released on the same section that was pressed: open its purchase dialog or leave the store
			if (touch != LEAVE_STORE)
				showDialog(touch);
			else
				mActivity.changeGameState(Gameplay.STORE, Gameplay.RECIPE);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			touchedSection = -1;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && touchedSection != touch) {
			touchedSection = -1;
		}

		// Returning false for an ACTION_DOWN outside the regions means Android sends this view no
		// further events for that gesture.
		if (touch != -1)
			return true;
		else
			return false;
	}
	
	/**
	 * The labels set here are hard-coded and must stay in step with ingredientQuantities. The
	 * three buttons are kept in a field so purchaseItem can refresh them while the dialog is open.
	 */
	public void showDialog(final int ingredientType) {
		
		String dialogTitle = "";
		int dialogIconID = 0;
		
		switch (ingredientType) {
		case ICE:
			dialogTitle = "Buy Ice Cubes";
			dialogIconID = R.drawable.icon_ice;
			buttonText[0] = "100 cubes for ";
			buttonText[1] = "250 cubes for ";
			buttonText[2] = "500 cubes for ";
			break;
		case LEMON:
			dialogTitle = "Buy Lemons";
			dialogIconID = R.drawable.icon_lemon;
			buttonText[0] = "15 lemons for ";
			buttonText[1] = "40 lemons for ";
			buttonText[2] = "75 lemons for ";
			break;
		case SUGAR:
			dialogTitle = "Buy Sugar";
			dialogIconID = R.drawable.icon_sugar;
			buttonText[0] = "25 cups for ";
			buttonText[1] = "50 cups for ";
			buttonText[2] = "100 cups for ";
			break;
		case CUPS:
			dialogTitle = "Buy Cups";
			dialogIconID = R.drawable.icon_cup;
			buttonText[0] = "50 cups for ";
			buttonText[1] = "100 cups for ";
			buttonText[2] = "250 cups for ";
			break;
		}
		
		LayoutInflater factory = LayoutInflater.from(mContext);
		LinearLayout buyView = (LinearLayout) factory.inflate(R.layout.purchase, null);
		
		buttons[0] = (Button) buyView.findViewById(R.id.Button01);
		buttons[1] = (Button) buyView.findViewById(R.id.Button02);
		buttons[2] = (Button) buyView.findViewById(R.id.Button03);
		
		// Appends each pack's price to its label and disables the packs that cost more than the
		// current funds.
		setPurchasingButtons(buttons, ingredientType);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(dialogIconID);
		builder.setTitle(dialogTitle);
		builder.setView(buyView);
		// The back key does not dismiss the dialog; only Close does.
		builder.setCancelable(false);
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		};
		builder.setPositiveButton("Close", ok);
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * Each unit stores its share of the pack price; for example 100 ice cubes for a price of 200
	 * gives 2.0 per cube. One object is added per unit, and funds fall by the full price. Which
	 * packs can be bought is decided by setPurchasingButtons.
	 */
	public void purchaseItem(int ingredientType, int amount, int price) {
		
		double marketPrice = (double) price / amount;
		
		switch (ingredientType) {
		case ICE:
			for (int i=0; i< amount; i++)
				mActivity.ice.add(new Ice(marketPrice));
			mActivity.funds -= price;
			break;
		case LEMON:
			for (int i=0; i< amount; i++)
				mActivity.lemons.add(new Lemon(marketPrice));
			mActivity.funds -= price;
			break;
		case SUGAR:
			for (int i=0; i< amount; i++)
				mActivity.sugar.add(new Sugar(marketPrice));
			mActivity.funds -= price;
			break;
		case CUPS:
			for (int i=0; i< amount; i++)
				mActivity.cups.add(new Cup(marketPrice));
			mActivity.funds -= price;
			break;
		}
		
		// Updates the status display, then re-checks every pack against the lowered funds so any
		// pack now too dear is greyed out.
		mActivity.refreshUIStatus();
		setPurchasingButtons(buttons, ingredientType);
		
	}
	
	/**
	 * Button i stands for the pack at index i+ingredientType*3. A single listener serves all three
	 * buttons and picks the pack by the clicked view's ID.
	 */
	private void setPurchasingButtons(Button[] b, final int ingredientType) {
		
		OnClickListener buttonListener = new OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Button01:
					// Reads the prices field at click time, so a later changePrices is reflected
					// in what is charged.
					purchaseItem(ingredientType, ingredientQuantities[0+ingredientType*3], prices[0+ingredientType*3]);
					break;
				case R.id.Button02:
					purchaseItem(ingredientType, ingredientQuantities[1+ingredientType*3], prices[1+ingredientType*3]);
					break;
				case R.id.Button03:
					purchaseItem(ingredientType, ingredientQuantities[2+ingredientType*3], prices[2+ingredientType*3]);
					break;
				}
			}
		};
		
		// Assign text, listeners, and colors based on the amount of money
		for (int i=0; i<b.length; i++) {
			b[i].setText(buttonText[i] + Gameplay.intToCents(prices[i+ingredientType*3]));
			if (prices[i+ingredientType*3] > mActivity.funds) {
				b[i].setClickable(false);
				// mutate gives this button its own drawable state, so the faded alpha does not
				// spill onto other views sharing the same background.
				b[i].getBackground().mutate().setAlpha(130);
				b[i].setTextColor(Color.argb(130, 0, 0, 0));
			} else {
				b[i].setOnClickListener(buttonListener);
			}
		}
		
	}
}
