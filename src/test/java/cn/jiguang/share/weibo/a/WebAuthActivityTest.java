/*
 * Robolectric tests for the sign-in page. newPage wires a title, a WeiboAuthHelper whose cancel
 * listener counts calls, and one shared JGWebViewClient. The tests check the loaded authorize URL,
 * the title, how the client is wired and the WebView's database path. They also check that the
 * cancel word and back each cancel exactly once and finish, and that destroy detaches the WebView.
 */
package cn.jiguang.share.weibo.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.auth.AuthView;
import cn.jiguang.share.android.ui.JGWebViewClient;
import cn.jiguang.share.weibo.WeiboAuthHelper;
import example.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class WebAuthActivityTest {

	/**
	 * Counts cancel-listener calls across every page opened in one test.
	 */
	private final AtomicInteger cancels = new AtomicInteger();
	private final JGWebViewClient client = new JGWebViewClient();

	private WebAuthActivity newPage() {
		WebAuthActivity page = new WebAuthActivity();
		page.setTitle("Sign in");
		// Nothing is fetched from this base URL; only the URL string that the WebView is given
		// gets checked.
		page.setAuthorizeHelper(new WeiboAuthHelper(new AbsPlatform(RuntimeEnvironment.getApplication(), "SinaWeibo"),
				cancels::incrementAndGet, "app-key", "https://example.com/back", "https://api.example.com"));
		page.setWebViewClient(client);
		return page;
	}

	private static WebView webView(Activity host) {
		// Assumes the first child of the content view is an AuthView.
		return ((AuthView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
	}

	@Test
	public void opensTheAuthorizeUrlUnderTheTitle() {
		WebAuthActivity page = newPage();
		HostActivity host = HostActivity.show(page).get();
		assertEquals("Sign in", page.titleView.getText().toString());
		WebView webView = webView(host);
		// Under Robolectric, getLastLoadedUrl records the argument of loadUrl.
		Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
		assertEquals("api.example.com", url.getHost());
		assertEquals("app-key", url.getQueryParameter("client_id"));
		assertEquals("https://example.com/back", url.getQueryParameter("redirect_uri"));
		assertSame(client, shadowOf(webView).getWebViewClient());
		assertSame(host, client.activity);
		// The page sets a database path that exists as a directory.
		assertTrue(new File(webView.getSettings().getDatabasePath()).isDirectory());
	}

	@Test
	public void cancelWordAndBackEachCancelOnceAndClose() {
		WebAuthActivity page = newPage();
		HostActivity host = HostActivity.show(page).get();
		page.cancelView.performClick();
		assertEquals(1, cancels.get());
		assertTrue(host.isFinishing());

		// A fresh page and host are used, while the counter carries over, so 2 means back added
		// exactly one cancel.
		host = HostActivity.show(newPage()).get();
		host.onBackPressed();
		assertEquals(2, cancels.get());
		assertTrue(host.isFinishing());
	}

	@Test
	public void destroyTakesTheWebViewOut() {
		ActivityController<HostActivity> host = HostActivity.show(newPage());
		WebView webView = webView(host.get());
		host.destroy();
		// A null parent shows that destroy removed the WebView from its layout.
		assertNull(webView.getParent());
	}
}
