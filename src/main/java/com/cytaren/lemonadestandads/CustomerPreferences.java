package com.cytaren.lemonadestandads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One customer's randomized ideal lemons, sugar, ice and lemon/sugar ratio, each with its own
 * tolerance.
 */
public class CustomerPreferences {
	Random randGen=new Random();
	
	static int SUGAR_LOW=0;
	static int SUGAR_HIGH=1;
	static int LEMON_LOW=2;
	static int LEMON_HIGH=3;
	
	public int customerType;
	
	double sugar, lemons, ice;
	// ratio is ratio of lemons to sugar: ratio=lemons/sugar
	double ratio;
	double sugarRange, lemonsRange, iceRange, ratioRange;
	// the temperature, in Fahrenheit, at which the customer would be shopping
	int tempF;
	
	public CustomerPreferences(int type, Weather todaysWeather) {
		customerType=type;
		
		getRandomPrefs(todaysWeather.getTempF());
	}
	
	private void getRandomPrefs(int tempF) {
		this.tempF=tempF;
		
		// Sugar and lemons are Gaussian, mean 10 and spread 4, clamped to 0.1..20. The 0.1 floor
		// keeps the ratio finite.
		sugar=10+randGen.nextGaussian()*4;
		
		if (sugar>20)
			sugar=20;
		
		if (sugar<0.1)
			sugar=0.1;
		
		lemons=10+randGen.nextGaussian()*4;
		
		if (lemons>20)
			lemons=20;
		
		if (lemons<0.1)
			lemons=0.1;
		
		// Mean ice rises with temperature; 80°F gives 6, spread 2, clamped to 0..10.
		ice=((double)(tempF-50)/5)+randGen.nextGaussian()*2;
		
		if (ice>10)
			ice=10;
		
		if (ice<0)
			ice=0;
		
		ratio=lemons/sugar;
		
		// Sugar and lemon ranges are always at least 4; iceRange can fall and is floored at 2.
		sugarRange=4+Math.abs(randGen.nextGaussian()*4);
		
		if (sugarRange<3)
			sugarRange=3;
		
		lemonsRange=4+Math.abs(randGen.nextGaussian()*4);
		
		if (lemonsRange<3)
			lemonsRange=3;
		
		iceRange=4+randGen.nextGaussian()*3;
		
		if (iceRange<2)
			iceRange=2;
		
		// Ratio tolerance is 1 to 4.
		ratioRange=1+randGen.nextDouble()*3;
	}
	
	public double getOverallSatisfaction(int lemonsUsed, int sugarUsed, int iceUsed, int price) {
		// A sugarUsed of 0 counts as 0.1, the same floor as the preferred sugar, so the ratio stays finite.
		double usedRatio=lemonsUsed/Math.max(sugarUsed, 0.1);
		
		double total=0;
		
		
		total=(2*getRawSatisfaction(lemons, lemonsRange, lemonsUsed));
		total+=(2*getRawSatisfaction(sugar, sugarRange, sugarUsed));
		total+=(1.5*getRawSatisfaction(ice, iceRange, iceUsed));
		total+=(0.5*getRawSatisfaction(ratio, ratioRange, usedRatio));
		// Price term: at 80°F and price 100, 2*(50+96-100)=92.
		total+=(2*(50+1.2*tempF-price));
		total+=150; // just boosting good feelings :)
		
		// The weights 2+2+1.5+0.5+2 sum to 8, so this is a weighted average, clamped to 0..100.
		total=total/8;
		
		if (total>100)
			total=100;
		
		if (total<0)
			total=0;
		
		return total;
	}
	
	// returns satisfied feedback if nothing else is found
	public CustomerFeedback getFeedback(int lemonsUsed, int sugarUsed, int iceUsed) {
		CustomerFeedback fb=null;
		double usedRatio=lemonsUsed/Math.max(sugarUsed, 0.1);
		
		// the numbers included in this list represent a particular scenario
		// (i.e. situation 1 = sugar is bad)
		List<Integer> paths=new ArrayList<Integer>();
		
		// there are 5 possible scenarios
		for (int n=0; n<5; n++) {
			paths.add(n);
		}
		
		// Checks run in random order and the first problem found wins, so which complaint appears
		// varies.
		while (fb==null && paths.size()>0) {
			int situation=paths.remove(randGen.nextInt(paths.size()));
			double rawSat;
			
			switch (situation) {
				// deal with lemons
				case 0:
					rawSat=getRawSatisfaction(lemons, lemonsRange, lemonsUsed);
					if (rawSat<0) {
						// too few lemons?
						if (lemonsUsed<lemons) {
							fb=new CustomerFeedback(CustomerFeedback.MORE_LEMONS);
						}
						
						else {
							fb= new CustomerFeedback(CustomerFeedback.LESS_LEMONS);
						}
					}
						
				break;
				
				// deal with sugar
				case 1:
					rawSat=getRawSatisfaction(sugar, sugarRange, sugarUsed);
					if (rawSat<0) {
						if (sugarUsed<sugar) {
							fb= new CustomerFeedback(CustomerFeedback.MORE_SUGAR);
						}
							
						else {
							fb= new CustomerFeedback(CustomerFeedback.LESS_SUGAR);
						}
					}						
				break;
					
				// deal with ice
				case 2:
					rawSat=getRawSatisfaction(ice, iceRange, iceUsed);
					if (rawSat<0) {
						// too little ice? (too much ice gets no feedback)
						if (iceUsed<ice) {
							fb= new CustomerFeedback(CustomerFeedback.MORE_ICE);
						}
					}						
				break;
					
				// deal with the right ratio (ex. 2 lemons:1 sugar)
				case 3:
					rawSat=getRawSatisfaction(ratio, ratioRange, usedRatio);
					if (rawSat<0) {
						Log.i("Feedback Info", "Ratio was wrong");
						// too few lemons relative to sugar?
						if (usedRatio<ratio) {
							// do something with both lemons and sugars,
							
							if (randGen.nextBoolean()) {
								fb= new CustomerFeedback(CustomerFeedback.LESS_SUGAR);
							}
							
							else {
								fb= new CustomerFeedback(CustomerFeedback.MORE_LEMONS);
							}
						}
						
						else {
							if (randGen.nextBoolean()) {
								fb= new CustomerFeedback(CustomerFeedback.MORE_SUGAR);
							}
							
							else {
								fb= new CustomerFeedback(CustomerFeedback.LESS_LEMONS);
							}
						}
					}						
				break;
			}
		}
		
		if (fb==null) {
			fb=new CustomerFeedback(CustomerFeedback.SATISFIED);
		}
		
		return fb;
	}
	
	/**
	 * Equals 100-100*((drink-pref)/prefRange)²: 100 at pref, 0 at pref±prefRange, negative beyond.
	 * For pref 10, range 4 and drink 12, it gives 75.
	 */
	private double getRawSatisfaction(double pref, double prefRange, double drink) {
		double a=100/Math.pow(prefRange, 2);
		double b=2*pref*100/Math.pow(prefRange, 2);
		double c=-100+100*Math.pow(pref, 2)/Math.pow(prefRange, 2);
		
		double satisfaction=(-(a*Math.pow(drink,2)+(-b)*drink+c));
		
		return satisfaction;
	}
}
