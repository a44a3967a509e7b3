package com.cytaren.lemonadestandads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.Random;

/**
 * One walking customer. It is asked to buy once, when it passes mid-frame. If served, it pauses to
 * drink and may show a feedback bubble.
 */
public class Customer {
	public static final int[][] CUSTOMER_IMAGES={
		{R.drawable.customer_0a, R.drawable.customer_0b, R.drawable.customer_0c, R.drawable.customer_0d},
		{R.drawable.customer_1a, R.drawable.customer_1b, R.drawable.customer_1c, R.drawable.customer_1d},
		{R.drawable.customer_2a, R.drawable.customer_2b, R.drawable.customer_2c, R.drawable.customer_2d},
		{R.drawable.customer_3a, R.drawable.customer_3b, R.drawable.customer_3c, R.drawable.customer_3d},
		{R.drawable.customer_4a, R.drawable.customer_4b, R.drawable.customer_4c, R.drawable.customer_4d},
	};
	
	int IMAGE;
	
	Random randomGen;
	
	Bitmap[] bitmaps;
	double drawingIndex;
	
	CustomerPreferences prefs;
	int lemonadeDesire;
	boolean didPurchase;
	
	double custHeight; // rect variables for where the customer picture will be
	double custLeftX, custRightX, xVel, topY, bottomY, frameHeight, frameWidth;
	double widthOverHeight; // ratio of customer width to height
	double custWidth;
	
	boolean askedPurchase=false; // whether or not the customer has been asked to buy something
	
	boolean needNewPreviousTickTime=true;
	long previousTickTime;
	
	// variables for the lemonade drinking period
	boolean isDrinking=false;
	double drinkPauseTime;
	int pricePaid=-1;
	boolean showFeedback=false;
	double overallSatisfaction=-1;
	CustomerFeedback feedback;
	double feedbackShowingTime;
	Rect feedbackRect;
	
	Context mContext;
	
	Rect rect;
	
	SellingView sv;
	
	
	public Customer(Weather weather, double[] layoutValues, Context context, Bitmap[] customerImages, SellingView view) {
		randomGen=new Random();
				
		mContext=context;
		
		determineDesire(weather);
		
		widthOverHeight=0.8289473684210527; // should line up with actual picture dimensions
		
		sv=view;
		
		// set rect variables based on screen size
		topY=layoutValues[0];
		bottomY=layoutValues[1]-5;
		frameHeight=layoutValues[2];
		frameWidth=layoutValues[3];
		
		// Height is 52% to 64% of the frame height; a 500 px frame gives 260 to 320 px.
		custHeight=(frameHeight*(0.52+randomGen.nextDouble()*0.12));
		
		// Both branches start just off the left edge, with the right edge at 0. Leftward walkers
		// are mirrored in draw, so all customers move toward positive x in unmirrored coordinates.
		if (randomGen.nextBoolean()) {
			// starts from the left side of the screen going right
			xVel=0.75+0.5*randomGen.nextDouble();
			custRightX=0;
			custLeftX=-(custHeight*widthOverHeight);
		}

		else {
			// drawn mirrored, so it appears to walk from the right side going left
			xVel=-(0.75+0.5*randomGen.nextDouble());
			custLeftX=0-(custHeight*widthOverHeight);
			custRightX=0;
		}
		
		// Width is height times 0.829; a 300 px tall customer is about 248 px wide.
		custWidth=Math.abs(custLeftX-custRightX); // used for figuring out where the feedback images should go
		
		if (xVel>0) {
			rect=new Rect((int)custLeftX, (int)(bottomY-custHeight), (int)custRightX, (int)bottomY);
			
			feedbackRect=new Rect((int)(custLeftX+custWidth*0.60), (int)(bottomY-1.15*custHeight), 
					(int)(custLeftX+1.08*custWidth),  (int)(bottomY-0.8*custHeight));
		}
		
		else {
			rect=new Rect((int)custRightX, (int)(bottomY-custHeight), (int)custLeftX, (int)bottomY);
		
			feedbackRect=new Rect((int)(custRightX-0.6*custWidth), (int)(bottomY-1.15*custHeight), 
					(int)(custRightX+1.08*custWidth), (int)(bottomY-0.8*custHeight));
		}
		
		bitmaps=customerImages;
		
		prefs=new CustomerPreferences(0, weather);
	}
	
	// dependent on weather and temperature, with some randomness
	private void determineDesire(Weather weather) {
		double desire=0;
		
		switch (weather.getType()) {
		case Weather.SUNNY:
			desire=0.5;
			break;
		case Weather.OVERCAST:
			desire=0.15;
			break;
		case Weather.RAINING:
			desire=0.05;
			break;
		case Weather.HAZY:
			desire=0.25;
			break;
		case Weather.PARTLY_CLOUDY:
			desire=0.35;
			break;
		}
		
		// Each 10°F above 50 adds 0.1; at 80°F tempCont is 0.3.
		double tempCont=(weather.getTempF()-50.0)/100.0;
		
		desire=(desire+tempCont);
		desire=desire*0.8;
		
		desire+=(0.4*randomGen.nextDouble());
		
		// SUNNY at 80°F gives (0.5+0.3)*0.8=0.64, plus 0 to 0.4, so desire is 57 to 93.
		// An unlisted weather type starts from 0.
		lemonadeDesire=(int)(90*desire);
	}
	
	// see if the customer wants to buy the cup
	public boolean willPurchase(int price) {
		boolean purchase;
		
		// Set before deciding, so tick asks each customer only once.
		askedPurchase=true;
		
		// Buys only when the price is strictly below desire. A refusal scores 100 minus the
		// overshoot, clamped to 0..100; desire 60 and price 75 gives 85.
		if (price<lemonadeDesire) {
			purchase=true;
			didPurchase=true;
		}
		
		else {
			purchase=false;
			overallSatisfaction=100-(price-lemonadeDesire);
			didPurchase=false;
			
			if (overallSatisfaction>100)
				overallSatisfaction=100;
			
			if (overallSatisfaction<0)
				overallSatisfaction=0;
			
			// Feedback must be set before feedbackReceived, because draw reads feedback.fbType once
			// showFeedback is true.
			feedback=new CustomerFeedback(CustomerFeedback.TOO_EXPENSIVE);
			feedbackReceived();
		}
		
		return purchase;
	}
	
	// some chance of showing the feedback
	public void feedbackReceived() {
		// Shows 75% of the time, for 0 to 60000 animRatio units.
		if (randomGen.nextDouble()<0.75) {
			showFeedback=true;
		
			feedbackShowingTime=300*(200*randomGen.nextDouble());
		}
	}
	
	// the customer receives their lemonade
	public void receiveCup(int lemons, int sugar, int ice, int price) {
		isDrinking=true;
		
		// Drinking lasts 200 to 400 animRatio units.
		drinkPauseTime=(200*randomGen.nextDouble()+200);
		
		feedback=prefs.getFeedback(lemons, sugar, ice);
		overallSatisfaction=prefs.getOverallSatisfaction(lemons, sugar, ice, price);
				
		// some chance of receiving feedback
		if (feedback!=null)
			feedbackReceived();

		pricePaid=price;
	}
	
	// returns true if the customer has just agreed to purchase a cup
	public boolean tick(double animRatio, int price) {		
		if (!isDrinking) {
			// move along/walk as appropriate
			if (xVel<0) {
				custLeftX-=(xVel*animRatio);
				custRightX-=(xVel*animRatio);
				
				feedbackRect.left=(int)(custRightX-(custWidth*0.380));
				feedbackRect.right=(int)(custRightX-(custWidth*-0.10));
				
			}
			
			else {
				custLeftX+=(xVel*animRatio);
				custRightX+=(xVel*animRatio);
				
				feedbackRect.left=(int)(custLeftX+(custWidth*0.6));
				feedbackRect.right=(int)(custLeftX+(custWidth*1.08));
			}
			
			if (!askedPurchase) {
				// if it's time to ask for purchase
				if (custLeftX>(frameWidth/2))
					return willPurchase(price);
			}
			
			// Each walk frame is held for 5 ticks. Walking cycles through every bitmap but the
			// last, which tick reserves for holding the cup. This needs at least two bitmaps.
			drawingIndex+=0.2;
			
			if (drawingIndex>=bitmaps.length-1)
				drawingIndex=drawingIndex%(bitmaps.length-1);
		}
		
		else {
			drawingIndex=bitmaps.length-1; // holding the cup
			
			drinkPauseTime-=animRatio;
			
			if (drinkPauseTime<0)
				isDrinking=false;
		}
		
		rect.left=(int)custLeftX;
		rect.right=(int)custRightX;
		
		if (showFeedback) {
			// how long the feedback image shows on screen
			feedbackShowingTime-=animRatio;
			
			if (feedbackShowingTime<0)
				showFeedback=false;
		}
			
		return false;
	}
	
	public void draw(Canvas canvas) {
		// Scaling by -1 and shifting by the canvas width maps x to width-x. save/restore limits
		// the mirror to this customer.
		if (xVel<0) {
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            m.postTranslate(canvas.getWidth(), 0);
            canvas.concat(m); 
            
            canvas.drawBitmap(bitmaps[(int)drawingIndex], null, rect, null);
            
            if (showFeedback)
            	canvas.drawBitmap(sv.feedbackImgs[feedback.fbType], null, feedbackRect, null);
            
            canvas.restore(); 
		}
		
		else {
			canvas.drawBitmap(bitmaps[(int)drawingIndex], null, rect, null);
			
			if (showFeedback)
            	canvas.drawBitmap(sv.feedbackImgs[feedback.fbType], null, feedbackRect, null);
		}
	}
	
	/**
	 * Uses custLeftX for both directions, since mirrored customers also move toward positive x.
	 */
	public boolean outsideFrame() {
		if (custLeftX>frameWidth)
			return true;
		
		return false;
	}
}
