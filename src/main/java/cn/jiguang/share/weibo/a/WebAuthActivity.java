package cn.jiguang.share.weibo.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jiguang.share.android.auth.AuthView;
import cn.jiguang.share.android.ui.JGWebViewClient;

public class WebAuthActivity extends AuthBaseActivity {

	private JGWebViewClient webViewClient;
	private WebView webView;

	public void setWebViewClient(JGWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate() {
		super.onCreate();
		AuthView authView = new AuthView(activity);
		webView = authView.getWebView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSavePassword(false);

		String appCacheDir = activity.getDir(cacheDirName, Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(appCacheDir);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		if (webViewClient != null) {
			webViewClient.setActivity(activity);
		}
		webView.setWebViewClient(webViewClient);

		authView.addView(createTitleBar(), 0);

		activity.setContentView(authView);
		webView.loadUrl(helper.getAuthorizeUrl());
	}

	@Override
	public void onDestroy() {
		try {
			ViewGroup parent = (ViewGroup)webView.getParent();
			parent.removeView(webView);
		} catch (Exception e){

		}

		if (webView != null) {
			try {
				webView.removeAllViews();
				webView.destroy();
			} catch (Exception e) {
			}

			webView = null;
		}
		super.onDestroy();
	}

	private static final String cacheDirName = decode("\u0005.\u000eL`98\u0008Fs\u000f*\u001a");

	// Reverses the XOR obfuscation of the string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 5;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
