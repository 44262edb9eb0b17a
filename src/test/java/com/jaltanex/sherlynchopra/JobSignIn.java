/*
 * Builds a signed-in customer for the job tests. It calls the backend through the app's own
 * Retrofit clients, then writes the results where the app reads them: the auth token into shared
 * preferences, and the customer, artist config, wallet balance and optional bucket list into
 * SingletonUserInfo. Every call is a synchronous execute() on the test thread, so each one
 * finishes before the next begins.
 */
package com.jaltanex.sherlynchopra;

import static org.junit.Assert.assertEquals;

import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;

import java.util.HashMap;

import backend.Backend;

/** The signed-in customer of the coin-spending job tests (direct line, greetings, live events). */
public final class JobSignIn
{
	private JobSignIn()
	{
	}

	/**
	 * Registers a customer and stores the login as LoginActivityNew does; with a package id, first buys that
	 * package (worth packageCoins) through a paid store order; with buckets, caches SplashActivity's bucket list,
	 * which HomeScreen's tabs are built from.
	 */
	public static void signIn(String packageId, long packageCoins, boolean buckets) throws Exception
	{
		HashMap<String, String> form = new HashMap<>();
		// nanoTime makes each email unique, so every signIn in a run registers a new customer.
		form.put("email", "fan" + System.nanoTime() + "@mail.example");
		form.put("password", "secret12");
		form.put("first_name", "Fan");
		Login login = PostApiClient.get().createNewUser(form, "1.1.8").execute().body();
		String token = login.data.token;
		// The balance registration returned. Package coins are added to it locally, not read back
		// from the backend.
		long coins = login.data.coinsxp.coins;
		if (packageId != null)
		{
			HashMap<String, String> pkg = new HashMap<>();
			pkg.put("package_id", packageId);
			pkg.put("platform", "android");
			TempCoinsOrder temp = PostApiClient.get().generatePkgTempOrder(token, pkg, "1.1.8").execute().body();
			// The vendor order id is built from the temp order id and marked paid on the backend
			// before the capture call. The capture must then report valid_transaction 1.
			String vendorOrder = "GPA.i18." + temp.data._id;
			Backend.setOrderPaid(vendorOrder);
			HashMap<String, Object> capture = new HashMap<>();
			capture.put("order_id", temp.data._id);
			capture.put("vendor_order_id", vendorOrder);
			capture.put("package_id", packageId);
			assertEquals(1, PostApiClient.get().purchaseInAppPackage(token, capture, "1.1.8").execute().body().data.valid_transaction);
			// For example, 100 from registration plus packageCoins 500 makes 600, stored as the
			// wallet balance.
			coins += packageCoins;
		}
		PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", token).apply();
		SingletonUserInfo.getInstance().setUserDetails(login.data.customer);
		SingletonUserInfo.getInstance().setArtistConfigDetails(login.data.artistconfig);
		SingletonUserInfo.getInstance().setUpWalletBalance(String.valueOf(coins));
		if (buckets)
		{
			// Fetches the menu buckets unauthenticated and caches their list for HomeScreen's
			// tabs.
			SingletonUserInfo.getInstance().saveBucketDataList(ApiClient.get().getMenuBuckets("5c9a21aa633890355a377d33", "android", "1.1.8").execute().body().data.list);
		}
	}

	/** The signed-in customer's balance as the backend holds it (customers/getcoinsxp). */
	public static String backendCoins() throws Exception
	{
		// Reads the token from SingletonUserInfo, so signIn must have run first.
		return PostApiClient.get().getCoinsXp(SingletonUserInfo.getInstance().getUserToken(), "1.1.8").execute().body().data.coins;
	}
}
