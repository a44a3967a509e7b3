/*
 * Stand-in for the ad service's manager, which no registry serves.
 */
package com.pontiflex.mobile.sdk;

public interface IAdManager {
	void startMultiOfferActivity();
}
