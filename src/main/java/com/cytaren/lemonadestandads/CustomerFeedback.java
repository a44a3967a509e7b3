/*
 * Holds one feedback code whose constants follow the order of resourceIDs; SATISFIED is spread at
 * random over its last three entries.
 */
package com.cytaren.lemonadestandads;

public class CustomerFeedback {
	public static final int MORE_LEMONS=0;
	public static final int LESS_LEMONS=1;
	public static final int MORE_SUGAR=2;
	public static final int LESS_SUGAR=3;
	public static final int MORE_ICE=4;
	public static final int TOO_EXPENSIVE=5;
	public static final int SATISFIED=6;
	
	public static final int[] resourceIDs={ R.drawable.feedback_more_lemons, R.drawable.feedback_less_lemons,
		R.drawable.feedback_more_sugar, R.drawable.feedback_less_sugar, R.drawable.feedback_more_ice,
		R.drawable.feedback_too_expensive, R.drawable.feedback_satisfied1, 
		R.drawable.feedback_satisfied2, R.drawable.feedback_satisfied3};
	
	public int fbType;
	
	public CustomerFeedback(int feedbackType) {
		this.fbType=feedbackType;
		
		if (feedbackType==SATISFIED) {
			// Math.random() is below 1, so the offset is 0, 1 or 2, giving codes 6 to 8.
			this.fbType=SATISFIED+(int)(Math.random()*3);
		}
	}
}
