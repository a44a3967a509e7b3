/*
 * Stores the SellingView given at construction and does nothing else.
 */
package com.cytaren.lemonadestandads;

public class UIElements {
	
	SellingView baseView;
	
	public UIElements(SellingView base) {
		this.baseView = base;
	}
}
