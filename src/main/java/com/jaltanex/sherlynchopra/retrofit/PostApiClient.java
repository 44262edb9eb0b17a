/*
 * Builds a second API proxy the same way ApiClient does, with its own OkHttp client, timeouts and
 * header interceptor. The proxy is kept in a static field that get() returns.
 */
package com.jaltanex.sherlynchopra.retrofit;

import com.jaltanex.sherlynchopra.interceptor.HeaderInterceptor;
import com.jaltanex.sherlynchopra.utils.MiscUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit API instance for the POST calls and the calls that carry the user's token,
 * built once when the class loads and shared by all callers.
 */
public class PostApiClient
{
	private static final int CONNECTION_TIMEOUT = 300;
	private static final int SOCKET_TIMEOUT = 300;
	private static API REST_CLIENT;

	/**
	 * The backend root, from the same setting as ApiClient's.
	 */
	public static final String BASE_URL = ApiClient.getRootUrl();

	/**
	 * The call to ApiClient.getRootUrl() in the field above also initialises ApiClient, building
	 * its client, before this block runs with BASE_URL already set.
	 */
	static
	{
		// Runs at class load, so get() never returns null unless setup threw.
		setupRestClient();
	}

	private PostApiClient()
	{
	}

	public static API get()
	{
		return REST_CLIENT;
	}

	private static void setupRestClient()
	{
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		// Both timeouts are in seconds: 300 means a stalled call can wait five minutes.
		httpClient.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
		httpClient.readTimeout(SOCKET_TIMEOUT, TimeUnit.SECONDS);
		// Added as an application interceptor, so it runs once per call, before redirects and
		// retries.
		httpClient.interceptors().add(new HeaderInterceptor());

		// Both proxies share the same base URL and Gson instance, but each client is configured
		// separately, so a change to one setup is not picked up by the other.
		Retrofit.Builder builder =
				new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create(MiscUtils.getGsonInstance())).client(httpClient.build());
		Retrofit retrofit = builder.build();
		REST_CLIENT = retrofit.create(API.class);
	}
}
