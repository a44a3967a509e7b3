package com.cytaren.lemonadestandads;

//Note: ice will expire the day after deliver
public class Ice implements Ingredient {

	private double purchasePrice; 
	private int age;
	private int expirationDate;
	
	//Sets initial purchase price and sets age to 0
	public Ice (double purchasePrice){
		this.purchasePrice = purchasePrice;
		age = 0;
		// With expirationDate 0 and a strict greater-than test, ice is expired after one
		// incrementAge call.
		expirationDate = 0;
	}
	
	//returns the purchase price of the ice (to be used by storage during the removal calculations)
	@Override
	public double getPurchasePrice(){
		return purchasePrice;
	}

	//ages the ice (kinda pointless because the ice will generally expire the day after delivered)
	@Override
	public void incrementAge(){
		age++;
	}
	
	//returns the age (see above comment at incrementAge)
	@Override
	public int getAge(){
		return age;
	}
	
	//returns true if it has met its expiration date (see above comment at incrementAge)
	@Override
	public boolean isExpired(){
		// Expired only once age exceeds expirationDate, not when it is equal.
		return age > expirationDate;
	}
}
