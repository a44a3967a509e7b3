/*
 * Shared contract for stock items: purchase price, age counter, and expiry test.
 */
package com.cytaren.lemonadestandads;

public interface Ingredient {
	
	public double getPurchasePrice();
	public void incrementAge();
	public int getAge();
	public boolean isExpired();
}
