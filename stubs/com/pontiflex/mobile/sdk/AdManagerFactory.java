/*
 * Stand-in for the ad service's factory: the manager it returns shows no ad.
 */
package com.pontiflex.mobile.sdk;

import android.app.Application;

public class AdManagerFactory {
	public static IAdManager createInstance(Application application) {
		return new IAdManager() {
			public void startMultiOfferActivity() {
			}
		};
	}
}
