/*
 * Cup ingredient with a fixed purchase price and an age counter that grows by one per incrementAge
 * call; isExpired always returns false, so age never spoils it.
 */
package com.cytaren.lemonadestandads;

import java.util.Random;

public class Cup implements Ingredient {
	private double purchasePrice;
	private int age;
	private int expirationDate;
	
	Random randomGen;
	
	public Cup(double price) {
		randomGen=new Random();
		
		this.purchasePrice=price;
		// Age starts at zero.
		age=0;
	}

	@Override
	public double getPurchasePrice() {
		return this.purchasePrice;
	}

	@Override
	public void incrementAge() {
		this.age++;		
	}

	@Override
	public int getAge() {
		return this.age;
	}

	@Override
	public boolean isExpired() {
		// nothing ever expires
		return false;
	}

}
