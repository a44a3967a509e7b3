/*
 * Describes one day's weather as a Fahrenheit temperature and one of five types. The constructor
 * picks a translucent tint colour and a text label for the type. generateRandomWeather draws 55 to
 * 94 °F and any type. drawWeatherOverlay tints the given rect, and in rain it also stretches a
 * half-size crop of the raindrop bitmap over the rect, moving the crop every sixth call.
 */
package com.cytaren.lemonadestandads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Weather {
	public static final int SUNNY = 0, OVERCAST = 1, RAINING = 2, HAZY = 3, PARTLY_CLOUDY = 4;
	/**
	 * Both arrays are indexed by the type constants, so their order must follow 0 to 4; overcast
	 * and partly cloudy reuse the sunny overlay.
	 */
	public static final int[] WEATHER_BACKGROUNDS = {R.drawable.weather_sunny, R.drawable.weather_overcast, R.drawable.weather_rainy, R.drawable.weather_hazy, R.drawable.weather_partly};
	public static final int[] WEATHER_OVERLAY = {R.drawable.weather_sunny_over, R.drawable.weather_sunny_over, R.drawable.weather_rainy_over, R.drawable.weather_hazy_over, R.drawable.weather_sunny_over};
	private double tempF;
	private int weatherType;
	private String weatherDesc;
	Rect section;
	Paint overlayPaint = new Paint();
	Random randGen = new Random();
	/**
	 * Starts above 5 so the first rainy draw builds section before it is used.
	 */
	int raincount = 100;
	
	public Weather(int tempF_, int weatherType_) {
		tempF = tempF_;
		weatherType = weatherType_;
		
		// A type outside 0 to 4 keeps the paint's default colour and leaves weatherDesc null.
		switch (weatherType) {
		case SUNNY:
			overlayPaint.setColor(Color.argb(40, 255, 255, 255));
			weatherDesc = "Sunny";
			break;
		case OVERCAST:
			overlayPaint.setColor(Color.argb(40, 187, 187, 187));
			weatherDesc = "Overcast";
			break;
		case RAINING:
			weatherDesc = "Raining";
			overlayPaint.setColor(Color.argb(60, 69, 74, 155));
			break;
		case HAZY:
			overlayPaint.setColor(Color.argb(90, 161, 135, 100));
			weatherDesc = "Hazy";
			break;
		case PARTLY_CLOUDY:
			overlayPaint.setColor(Color.argb(35, 255, 255, 255));
			weatherDesc = "Partly Cloudy";
			break;
		}
		
	}
	
	public int getTempF() {
		return (int) tempF;
	}
	
	public int getTempC() {
		// The cast truncates toward zero, so 94 °F gives 34.44 and then 34, and 55 °F gives 12.78
		// and then 12.
		double tempC = (5.0/9.0)*(tempF-32);
		return (int) tempC;
	}
	
	public String printF() {
		return this.getTempF() + " and " + weatherDesc;
	}
	
	public String printC() {
		return this.getTempC() + " and " + weatherDesc;
	}
	
	public int getType() {
		return weatherType;
	}
	
	public static Weather generateRandomWeather() {
		Random randomGen = new Random();
		int temperature = randomGen.nextInt(40); // 0 to 39
		temperature += 55;
		int weather = randomGen.nextInt(5); // sunny overcast rain hazy partlysun
		return new Weather(temperature, weather);
	}
	
	public int getWeatherResID() {
		return WEATHER_BACKGROUNDS[weatherType];
	}
	
	public void drawWeatherOverlay(Canvas canvas, Rect background, Context c, Bitmap pic) {
		canvas.drawRect(background, overlayPaint);
		
		// do raindrops
		if (weatherType == RAINING && pic != null) {
			
			double raindropW = (int) (pic.getWidth() * .5);
			double raindropH = (int) (pic.getHeight() * .5);
			
			// get random location within raindropWxraindropH bound
			int randL = (int) (randGen.nextDouble() * raindropW);
			int randT = (int) (randGen.nextDouble() * raindropH);
			// The counter is 1 after a reset and passes 5 six calls later, so a new crop is chosen
			// on every sixth draw; offsets drawn in between go unused.
			if (raincount > 5){
				raincount = 0;
				section = new Rect(randL, randT, (int) (randL+raindropW), (int) (randT+raindropH));
			}
			raincount++;
			// Scaling the crop to the whole background rect makes each shift of the crop look like
			// falling rain.
			canvas.drawBitmap(pic, section, background, null);
			
		}
	}
}
