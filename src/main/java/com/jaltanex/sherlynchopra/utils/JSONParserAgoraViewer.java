/*
 * Sends an HTTP POST or GET through Apache HttpClient, reads the response as UTF-8 text and parses
 * it into a JSONObject. It uses the same three stages as JSONParserAgora: the request goes into
 * responseStream, the read into responseBody and the parse into jsonResult. Each stage catches and
 * logs its own exceptions, so a failed stage passes on the reset value and the method returns
 * null. Here POST always sends params as a form body and adds an ApiKey header only when mode is
 * 1, while GET sends basic credentials for any host and sets no Content-Type header.
 */
package com.jaltanex.sherlynchopra.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserAgoraViewer {

    /**
     * Static per class, so these fields are shared by every instance and call of
     * JSONParserAgoraViewer but are separate from the fields of JSONParserAgora.
     */
    static String responseBody = "";
    static InputStream responseStream;
    static JSONObject jsonResult;

    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params, int mode) {

        // Cleared first so that a failure in this call cannot return the stream, text or object
        // from an earlier call.
        responseStream = null;
        responseBody = "";
        jsonResult = null;

        try {
            if (method == "POST") {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // mode only decides the ApiKey header; the form body below is attached in every
                // mode.
                if (mode == 1) {
                    httpPost.addHeader("ApiKey", "YOUR_LIVE_API_KEY");
                }
                // Encoding params can throw UnsupportedEncodingException, which the first catch
                // logs before the read stage runs.
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            } else if (method == "GET") {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                CredentialsProvider credsProvider = new BasicCredentialsProvider();

                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                        "YOUR_AGORA_CUSTOMER_ID",
                        "YOUR_AGORA_CUSTOMER_SECRET");

                // ANY_HOST with port -1 lets the credentials answer a challenge from any host on
                // any port.
                credsProvider.setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, -1),
                        credentials);

                httpClient.setCredentialsProvider(credsProvider);

                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After a failed request, responseStream is null, so this
        // read fails and is only logged.
        try {
            // An 8-character buffer means the stream is read in small chunks; the text that
            // results is unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, StandardCharsets.UTF_8), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets \n whatever terminator it had, so "{}\r\n" becomes "{}\n", which
                // still parses.
                stringBuilder.append(line + "\n");
            }
            responseStream.close();
            responseBody = stringBuilder.toString();

        } catch (Exception e) {
            Log.e("Buffer Error",
                    "Error converting result " + e.toString());
        }

        // Failures leave responseBody empty, so parsing fails and the returned object is
        // null.
        try {
            // Only a top-level JSON object parses; an array or non-JSON text throws, and the
            // exception is only logged.
            jsonResult = new JSONObject(responseBody);
        } catch (JSONException e) {
            Log.e("JSON Parser",
                    "Error parsing data " + e.toString());
        }

        // May be null if the request or parse failed.
        return jsonResult;

    }
}
