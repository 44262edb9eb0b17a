/*
 * Sends an HTTP POST or GET through Apache HttpClient, reads the whole response body as UTF-8 text
 * and parses it into a JSONObject. The work runs in three stages in a fixed order: the request
 * stores the entity stream in responseStream, the read turns that stream into responseBody, and
 * the parse sets jsonResult. Each stage catches and logs its own exceptions, so a failed stage
 * hands the next one its reset value and the method returns null rather than throwing. GET
 * attaches basic credentials for any host, while POST sends params as a form body only when mode
 * is 1.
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

public class JSONParserAgora {

    /**
     * Static, so every instance and every call of this class shares these three fields, which hold
     * the current call's stages.
     */
    static String responseBody = "";
    static InputStream responseStream;
    static JSONObject jsonResult;

    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params, int mode) {

        // Cleared first so that a failure in this call cannot return the stream, text or object
        // left from the previous call.
        responseStream = null;
        responseBody = "";
        jsonResult = null;

        try {
            if (method == "POST") {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // With any mode other than 1 the POST goes out with no body and params is never
                // read.
                if (mode == 1) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            } else if (method == "GET") {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                CredentialsProvider credsProvider = new BasicCredentialsProvider();

                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                        "YOUR_AGORA_CUSTOMER_ID",
                        "YOUR_AGORA_CUSTOMER_SECRET");

                // ANY_HOST with port -1 lets these credentials answer an authentication challenge
                // from any host on any port.
                credsProvider.setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, -1),
                        credentials);

                httpClient.setCredentialsProvider(credsProvider);

                HttpGet httpGet = new HttpGet(url);

                httpGet.setHeader("Content-Type", "application/json");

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

        // If the request threw or no branch ran, responseStream is still null; reading it fails
        // here, and the error is only logged.
        try {
            // The buffer is only 8 characters, so the stream is read in small chunks; the
            // resulting text is the same.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, StandardCharsets.UTF_8), 8);
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line is rejoined with \n whatever terminator the server used, so a body of
                // {"a":1}\r\n is stored as {"a":1}\n, which JSONObject still parses.
                stringBuilder.append(line + "\n");
            }
            responseStream.close();
            responseBody = stringBuilder.toString();

        } catch (Exception e) {
            Log.e("Buffer Error",
                    "Error converting result " + e.toString());
        }

        // On any earlier failure responseBody is still "", so parsing throws and the result
        // stays null.
        try {
            // The body must be a single JSON object; an array or plain text throws JSONException,
            // which is only logged.
            jsonResult = new JSONObject(responseBody);
        } catch (JSONException e) {
            Log.e("JSON Parser",
                    "Error parsing data " + e.toString());
        }

        // Null if the request, the read or the parse failed.
        return jsonResult;

    }
}
