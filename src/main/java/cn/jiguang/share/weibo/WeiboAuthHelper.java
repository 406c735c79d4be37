/*
 * Builds Weibo OAuth2 URLs from the base URL, app key and redirect URL given at construction, and
 * fetches the signed-in user's profile. requestUserInfo reads the token and uid from the
 * platform's db, so they must be stored and committed before it is called. The request runs on a
 * new thread, and the callback gets the body as text, or null when no body could be read.
 */
package cn.jiguang.share.weibo;

import android.net.Uri;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.PlatformDb;
import cn.jiguang.share.android.auth.AuthorizeHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeiboAuthHelper extends AuthorizeHelper {

	/**
	 * Fixed at construction; both URL builders start from apiBaseUrl, so a test can point the
	 * helper at a local server.
	 */
	private final String appKey;
	private final String redirectUrl;
	private final String apiBaseUrl;

	// apiBaseUrl: the Weibo API's base URL, such as https://api.weibo.com
	public WeiboAuthHelper(AbsPlatform platform, Runnable cancelListener, String appKey, String redirectUrl,
			String apiBaseUrl) {
		super(platform, cancelListener);
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.apiBaseUrl = apiBaseUrl;
	}

	@Override
	public String getAuthorizeUrl() {
		return Uri.parse(apiBaseUrl).buildUpon().appendEncodedPath("oauth2/authorize")
				.appendQueryParameter("client_id", appKey)
				.appendQueryParameter("redirect_uri", redirectUrl)
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("display", "mobile").toString();
	}

	// Asks users/show for the signed-in user off the UI thread; the callback gets the answer's body.
	public void requestUserInfo(final UserInfoCallback callback) {
		// The db is read on every call, so each request uses whatever token and uid were committed
		// last.
		PlatformDb db = getPlatform().getDb();
		final String url = Uri.parse(apiBaseUrl).buildUpon().appendEncodedPath("2/users/show.json")
				.appendQueryParameter("access_token", db.getToken())
				.appendQueryParameter("uid", db.getUserId()).toString();
		// Each call starts its own thread and sends one request, with no caching. The callback
		// runs on that thread, not the main thread, so it must post any view change itself.
		new Thread(() -> callback.onResult(get(url))).start();
	}

	private static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Error statuses read the error stream, so a 400 answer with an error JSON still
				// reaches the callback as text rather than null.
				InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
						: connection.getErrorStream();
				// getErrorStream gives null when the server sent no error body.
				if (in == null) {
					return null;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				// The body is decoded as UTF-8 whatever charset the response header names.
				return body.toString("UTF-8");
			} finally {
				// Runs on every path out of the inner try, including the early null return and a
				// thrown exception.
				connection.disconnect();
			}
		} catch (IOException e) {
			// A refused connection, or a server that has stopped, ends up here and gives null.
			return null;
		}
	}
}
