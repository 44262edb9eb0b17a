/*
 * Adapts Retrofit's callback into two abstract hooks, onResponseSuccess and onResponseFailure,
 * which subclasses implement. A 2xx reply still counts as a failure when its X-API-ErrorCode
 * header holds a code other than 200. An exception thrown by the failure hook is logged instead of
 * escaping the callback, and one thrown by the success hook becomes a failure report.
 */
package com.jaltanex.sherlynchopra.retrofit;

import android.text.TextUtils;

import com.jaltanex.sherlynchopra.utils.LogUtils;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RestCallBack <T> implements Callback<T>
{
	/**
	 * Passed to onResponseFailure when onResponseSuccess throws while handling a reply.
	 */
	public static final int ERROR_IN_PROCESSING_RESPONSE = 124;
	@Override
	public void onResponse(final Call<T> call, Response<T> response)
	{
		int status_code = response.code();
		String message = response.message();
		
		if (response.isSuccessful())
		{
			// The API reports application errors through headers on an otherwise successful response
			String errorCode = response.headers().get("X-API-ErrorCode");
			String errorMessage = response.headers().get("X-API-ErrorMessage");
			// A missing or empty header counts as 200. A header of "401" makes status_code 401,
			// which goes to the failure hook with the X-API-ErrorMessage text.
			status_code = TextUtils.isEmpty(errorCode) ? HttpURLConnection.HTTP_OK : Integer.parseInt(errorCode);

			if (status_code != HttpURLConnection.HTTP_OK)
			{
				processStatusCode(status_code, errorMessage);
			}
			else
			{
				responseSuccess(response);
			}
		}
		else
		{
			// Non-2xx replies pass on the HTTP code and its reason phrase, for example 404 and
			// "Not Found".
			processStatusCode(status_code, message);
		}
	}

	private void processStatusCode(int statusCode, String errorMessage)
	{
		responseFailure(statusCode, errorMessage);
	}

	@Override
	public void onFailure(final Call<T> call, Throwable t)
	{
		LogUtils.logError(t);
		// Cancelled calls are only logged, so subclasses hear about network or conversion failures
		// of live calls only.
		if (!call.isCanceled())
		{
			responseFailure(2, t.getMessage());
		}
	}

	private void responseSuccess(Response<T> response)
	{
		try
		{
			onResponseSuccess(response);
		}
		catch (Throwable throwable)
		{
			LogUtils.logError(throwable);
			onResponseFailure(ERROR_IN_PROCESSING_RESPONSE, "Sorry, something went wrong on our end. Please try again in some time");
		}
	}

	private void responseFailure(int errorCode, String message)
	{
		try
		{
			onResponseFailure(errorCode, message);
		}
		catch (Throwable throwable)
		{
			LogUtils.logError(throwable);
		}
	}

	public abstract void onResponseSuccess(Response<T> response);

	public abstract void onResponseFailure(int statusCode, String message);
}
