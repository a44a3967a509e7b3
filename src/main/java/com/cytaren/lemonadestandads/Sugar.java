/*
 * Holds the per-unit price paid for sugar and an age that callers advance with incrementAge.
 * isExpired turns true once the age passes a limit drawn at construction from 3 to 6, so at the
 * earliest after the fourth increment.
 */
package com.cytaren.lemonadestandads;

import java.util.Random;

public class Sugar implements Ingredient {

	private double purchasePrice;
	private int age, expirationDate;
	Random randomGen = new Random();
	
	public Sugar(double purchasePrice) {
		this.purchasePrice = purchasePrice;
		age = 0;
		determineExpiration();
	}
	
	public double getPurchasePrice() {
		return this.purchasePrice;
	}
	
	public void incrementAge() {
		age++;
	}
	
	public int getAge() {
		return age;
	}
	
	public boolean isExpired() {
		return (age > expirationDate);
	}
	
	/*
	 * Picks a random expiration age between 3 and 6 for this ingredient
	 */
	private void determineExpiration() {
		expirationDate = randomGen.nextInt(4);
		expirationDate += 3;
	}
}
