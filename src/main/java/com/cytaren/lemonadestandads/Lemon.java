package com.cytaren.lemonadestandads;

import java.util.Random;

public class Lemon implements Ingredient {

	private double purchasePrice;
	private int age;
	private int expirationDate;
	Random randomGen = new Random();
	
	//Sets initial purchase price and sets age to 0
	public Lemon (double purchasePrice){
		this.purchasePrice = purchasePrice;
		age = 0;
		determineExpiration();
	}
	
	//returns the purchase price of the lemon (to be used by storage during the removal calculations)
	@Override
	public double getPurchasePrice(){
		return purchasePrice;
	}

	//ages the lemon
	@Override
	public void incrementAge(){
		age++;
	}
	
	//returns the age (see above comment at incrementAge)
	@Override
	public int getAge(){
		return age;
	}
	
	//returns true if it has met its expiration date (determined from the random expiration dater, determineExpiration())
	@Override
	public boolean isExpired(){
		return age > expirationDate;
	}
	
	//determines an expiration data based on a random generator
	private void determineExpiration(){
		// nextInt(4) gives 0-3, so expiry is day 3-6. With the strict greater-than test, a lemon
		// is first expired after 4-7 incrementAge calls.
		expirationDate = randomGen.nextInt(4);
		expirationDate = expirationDate + 3;		
	}
}
