/*
 * Stands in for the SDK's route to Branch's servers (api2.branch.io), which can't be had here. With
 * the system property backend.url set (runs and tests), Branch's requests go to the Branch part of
 * the backend stand-in (BranchLinks) under that URL; without it they take Branch's own connection,
 * unchanged. Branch.setAPIUrl can't do this: the SDK only takes an https URL, and the stand-in is
 * plain http.
 */
package backend;

import android.content.Context;

import io.branch.referral.BranchError;
import io.branch.referral.network.BranchRemoteInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BranchConnection extends BranchRemoteInterface
{
	private final BranchRemoteInterface branch;

	public BranchConnection(Context context)
	{
		branch = getDefaultBranchRemoteInterface(context);
	}

	@Override
	public BranchResponse doRestfulGet(String url) throws BranchRemoteException
	{
		String base = System.getProperty("backend.url");
		return base == null ? branch.doRestfulGet(url) : call(local(base, url), null);
	}

	@Override
	public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException
	{
		String base = System.getProperty("backend.url");
		return base == null ? branch.doRestfulPost(url, payload) : call(local(base, url), payload);
	}

	/** https://api2.branch.io/v1/url becomes BASE/branch/v1/url. */
	private static String local(String base, String url)
	{
		return (base.endsWith("/") ? base : base + "/") + "branch/" + url.replaceFirst("^https?://[^/]+/", "");
	}

	private static BranchResponse call(String url, JSONObject payload) throws BranchRemoteException
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (payload != null)
			{
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				try (OutputStream os = c.getOutputStream())
				{
					os.write(payload.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			c.disconnect();
			return new BranchResponse(body.toString("UTF-8"), code);
		}
		catch (IOException e)
		{
			// Every IOException, timeouts included, becomes ERR_BRANCH_NO_CONNECTIVITY here, and
			// no timeout is set, so a call waits as long as HttpURLConnection's defaults allow.
			throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
		}
	}
}
