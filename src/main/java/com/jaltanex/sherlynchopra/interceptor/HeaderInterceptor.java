/*
 * Rebuilds every outgoing request with the platform and v headers, adding each only when the
 * request lacks it, then passes the request down the chain. header() returns null for an absent
 * header, and builder.header replaces a value rather than appending one.
 */
package com.jaltanex.sherlynchopra.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers the backend expects on every call: the app's platform and version. The
 * Authorization token is not added here; the API methods that need it take it as a parameter.
 */
public class HeaderInterceptor implements Interceptor {
    public static final String PLATFORM = "android";
    /**
     * RequestGreetingActivity.buildParams repeats these same values as literals in its request
     * body.
     */
    public static final String VERSION = "1.1.8";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // A header that an API method already sets itself (the direct line calls send "v") is
        // left as it is.
        if (request.header("platform") == null) {
            builder.header("platform", PLATFORM);
        }
        if (request.header("v") == null) {
            builder.header("v", VERSION);
        }
        return chain.proceed(builder.build());
    }
}
