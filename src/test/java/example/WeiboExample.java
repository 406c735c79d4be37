/*
 * A runnable walkthrough written as a Robolectric test. It starts a local API server with one user
 * and stores only a matching token and uid in the platform db. It shows the sign-in page, prints
 * its view tree, presses back and destroys it. It then shows the share page with text and a
 * Bitmap, polls until the fetched name is stored and shown, prints that tree, and clicks the first
 * Button to fire the share callback.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.ui.JGWebViewClient;
import cn.jiguang.share.weibo.WeiboAuthHelper;
import cn.jiguang.share.weibo.a.ShareEditActivity;
import cn.jiguang.share.weibo.a.WebAuthActivity;
import standin.WeiboApiServer;

// The start: opens the sign-in page, cancels it, then opens the share page, and prints what each shows.
@RunWith(RobolectricTestRunner.class)
public class WeiboExample {

	@Test
	public void run() throws Exception {
		WeiboApiServer api = new WeiboApiServer();
		api.addUser("example-token", "1001", "Example User");
		AbsPlatform platform = new AbsPlatform(RuntimeEnvironment.getApplication(), "SinaWeibo");
		platform.getDb().putToken("example-token");
		platform.getDb().putUserId("1001");
		platform.getDb().commit();
		// The same helper serves both pages; its listener prints a line when sign-in is cancelled.
		WeiboAuthHelper helper = new WeiboAuthHelper(platform, () -> System.out.println("listener: sign-in cancelled"),
				"example-app-key", "https://example.com/weibo/callback", api.baseUrl());

		WebAuthActivity signIn = new WebAuthActivity();
		signIn.setTitle("Sign in with Weibo");
		signIn.setAuthorizeHelper(helper);
		signIn.setWebViewClient(new JGWebViewClient());
		ActivityController<HostActivity> host = HostActivity.show(signIn);
		System.out.println("== sign-in page");
		print(host.get().findViewById(android.R.id.content), "");
		// Back is forwarded through HostActivity to the page, which is expected to cancel once and
		// print the listener's line.
		host.get().onBackPressed();
		host.destroy();

		ShareParams params = new ShareParams();
		params.setText("Hello from the example");
		Bitmap image = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		// Uses a Bitmap rather than a file path, so the share page gets its image from the data.
		params.setImageData(image);
		ShareEditActivity share = new ShareEditActivity();
		share.setTitle("Share to Weibo");
		share.setAuthorizeHelper(helper);
		share.setShareParams(params);
		share.setCallback((activity, shareParams, includeImage) -> System.out.println(
				"callback: text \"" + shareParams.getText() + "\", include image " + includeImage));
		host = HostActivity.show(share);
		View content = host.get().findViewById(android.R.id.content);
		// True only once the db holds a name and some TextView shows that same text, which means
		// the fetched name has been both stored and displayed.
		Predicate<View> showsStoredName = view -> view instanceof TextView && platform.getDb().getUserName() != null
				&& platform.getDb().getUserName().contentEquals(((TextView) view).getText());
		// Polls for up to 10 seconds. Each pass sleeps 20 ms so the request thread can finish,
		// then idles the main looper to run posted updates. If time runs out, the tree is printed
		// anyway.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& find(content, showsStoredName) == null;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== share page");
		print(content, "");
		// find checks children before their parent, so this clicks the first Button in that order.
		find(content, view -> view instanceof Button).performClick();
		host.destroy();
		api.stop();
	}

	// The first view in the tree below view that matches, or null.
	private static View find(View view, Predicate<View> matches) {
		// Children are searched in order before the view itself, so the first match inside a
		// subtree wins over its parent.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), matches);
			if (found != null) {
				return found;
			}
		}
		return matches.test(view) ? view : null;
	}

	private static void print(View view, String indent) {
		// Prints one line per view, with two extra spaces of indent for each level.
		String line = indent + view.getClass().getSimpleName();
		// Button and EditText are TextViews too, so they print their text here.
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof WebView) {
			line += " " + shadowOf((WebView) view).getLastLoadedUrl();
		} else if (view instanceof ImageView) {
			line += ((ImageView) view).getDrawable() != null ? " (shows an image)" : " (empty)";
		}
		System.out.println(line);
		// The view's own line is printed before its children, unlike find, which tests children
		// first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
