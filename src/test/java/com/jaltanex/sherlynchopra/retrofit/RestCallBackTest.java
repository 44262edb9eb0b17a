/*
 * Feeds hand-built Retrofit responses straight into RestCallBack.onResponse, with a null Call, and
 * records which handler ran in a StringBuilder. Error headers turn a 200 into a failure carrying
 * their code and message. An exception thrown by onResponseSuccess becomes failure 124 with a
 * fixed message. A non-2xx status is passed on with Retrofit's own message.
 */
package com.jaltanex.sherlynchopra.retrofit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestCallBackTest
{
	/**
	 * JUnit creates a new instance per test, so each test starts with an empty outcome.
	 */
	private final StringBuilder outcome = new StringBuilder();

	private final RestCallBack<String> callBack = new RestCallBack<String>()
	{
		@Override
		public void onResponseSuccess(Response<String> response)
		{
			// A body of boom makes the success handler throw, to check that the callback turns the
			// exception into a failure.
			if ("boom".equals(response.body()))
			{
				throw new IllegalStateException("bad body");
			}
			outcome.append("ok:").append(response.body());
		}

		@Override
		public void onResponseFailure(int statusCode, String message)
		{
			outcome.append("fail:").append(statusCode).append(':').append(message);
		}
	};

	@Test
	public void errorHeaderOnA200IsAFailure()
	{
		callBack.onResponse(null, Response.success("x", Headers.of("X-API-ErrorCode", "403", "X-API-ErrorMessage", "Not enough coins")));
		assertEquals("fail:403:Not enough coins", outcome.toString());
	}

	@Test
	public void plain200IsASuccessAndAThrowingHandlerBecomesFailure124()
	{
		callBack.onResponse(null, Response.success("fine"));
		callBack.onResponse(null, Response.success("boom"));
		assertEquals("ok:finefail:124:Sorry, something went wrong on our end. Please try again in some time", outcome.toString());
	}

	@Test
	public void non2xxPassesTheStatusOn()
	{
		callBack.onResponse(null, Response.<String>error(404, ResponseBody.create(MediaType.get("text/plain"), "")));
		assertEquals("fail:404:Response.error()", outcome.toString());
	}
}
