package com.cytaren.lemonadestandads;

import java.util.Random;

public class Ranges {
	
	//creates the values that will be used to determine supply costs every day
	//each value is set up as a center and 20 for a possible range of 40. Each subsequent offset is 80% of the prior offset
	//this means after the first value of an ingredient is randomly generated (within its 40 range) the other 2 values are set
	
	static final int ICE_CENTERS[] = {100,225,400};
	static final int CUP_CENTERS[] = {100, 175, 300};
	static final int SUGAR_CENTERS[] = {125, 200, 325};
	static final int LEMON_CENTERS[] = {100, 225, 445};
	
	//returns an array of all 12 prices (3 per ingredient)
	public static int[] getPrices(){
		Random randomGen = new Random();
		int prices[] = new int[12];
		
		//creates the pattern for the ice
		double iceOrig = randomGen.nextInt(40);
		iceOrig = iceOrig - 20;
		prices[0] = (int) (ICE_CENTERS[0] + iceOrig);
		
		iceOrig = iceOrig * 0.8;
		prices[1] = (int) (ICE_CENTERS[1] + iceOrig);
		
		iceOrig = iceOrig * 0.8;
		prices[2] = (int) (ICE_CENTERS[2] + iceOrig);
		
		//creates the pattern for the lemons
		double lemonOrig = randomGen.nextInt(40);
		lemonOrig = lemonOrig - 20;
		prices[3] = (int) (LEMON_CENTERS[0] + lemonOrig);
		
		lemonOrig = lemonOrig * 0.8;
		prices[4] = (int) (LEMON_CENTERS[1] + lemonOrig);
		
		lemonOrig = lemonOrig * 0.8;
		prices[5] = (int) (LEMON_CENTERS[2] + lemonOrig);
		
		//creates the pattern for the sugar
		double sugarOrig = randomGen.nextInt(40);
		sugarOrig = sugarOrig - 20;
		prices[6] = (int) (SUGAR_CENTERS[0] + sugarOrig);
		
		sugarOrig = sugarOrig * 0.8;
		prices[7] = (int) (SUGAR_CENTERS[1] + sugarOrig);
		
		sugarOrig = sugarOrig * 0.8;
		prices[8] = (int) (SUGAR_CENTERS[2] + sugarOrig);
		
		//creates the pattern for the cups
		double cupOrig = randomGen.nextInt(40);
		cupOrig = cupOrig - 20;
		prices[9] = (int) (CUP_CENTERS[0] + cupOrig);
		
		cupOrig = cupOrig * 0.8;
		prices[10] = (int) (CUP_CENTERS[1] + cupOrig);
		
		cupOrig = cupOrig * 0.8;
		prices[11] = (int) (CUP_CENTERS[2] + cupOrig);
		
		//return all 12 values
		return prices;
	}
	
}
