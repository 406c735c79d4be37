/*
 * Robolectric tests for the share page. open stores a name, token and uid in the platform db,
 * wires a WeiboAuthHelper to a local WeiboApiServer, and shows the page in HostActivity. send
 * clicks the form's last child and returns the most recent callback record. awaitAnswer waits for
 * the user request's callback on its own thread, then drains the main looper so that posted view
 * updates run. The tests cover the character count, image thumbnails and their toggle, images that
 * cannot be read, and fetching, storing or failing to get the user's name.
 */
package cn.jiguang.share.weibo.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.weibo.UserInfoCallback;
import cn.jiguang.share.weibo.WeiboAuthHelper;
import example.HostActivity;
import standin.WeiboApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareEditActivityTest {

	/**
	 * JUnit makes a new instance for each test, so the platform, params, records and server belong
	 * to one test.
	 */
	private final AbsPlatform platform = new AbsPlatform(RuntimeEnvironment.getApplication(), "SinaWeibo");
	private final ShareParams params = new ShareParams();
	/**
	 * Each record holds the activity, the params, the text as it was at send time and
	 * includeImage. The text is copied because the params object is shared and changes later.
	 */
	private final List<Object[]> shares = new ArrayList<>();
	/**
	 * Replaced in open, so each page's request gets its own latch.
	 */
	private CountDownLatch answered;
	private final WeiboApiServer api;

	public ShareEditActivityTest() throws Exception {
		// Registers token-1 with uid 1001 as "Reader One"; any other token gets a 400 error
		// answer.
		api = new WeiboApiServer();
		api.addUser("token-1", "1001", "Reader One");
	}

	@After
	public void stopApi() {
		api.stop();
	}

	private ShareEditActivity open(String storedName, String token) {
		// Putting null into SharedPreferences removes the key, so open(null, ...) leaves no stored
		// name.
		platform.getDb().putUserName(storedName);
		platform.getDb().putToken(token);
		platform.getDb().putUserId("1001");
		// The db reads only committed values, so the commit has to come before the page is shown.
		platform.getDb().commit();
		answered = new CountDownLatch(1);
		ShareEditActivity page = new ShareEditActivity();
		// The anonymous subclass counts the latch down after the page's own callback returns.
		// Because of that, a failed request that passes null still ends the wait.
		page.setAuthorizeHelper(new WeiboAuthHelper(platform, null, "app-key", "https://example.com/back", api.baseUrl()) {
			@Override
			public void requestUserInfo(UserInfoCallback callback) {
				super.requestUserInfo(resp -> {
					callback.onResult(resp);
					answered.countDown();
				});
			}
		});
		page.setShareParams(params);
		page.setCallback((activity, shareParams, includeImage) -> shares.add(
				new Object[] { activity, shareParams, shareParams.getText(), includeImage }));
		HostActivity.show(page);
		return page;
	}

	private Object[] send(ShareEditActivity page) {
		// Relies on the send control being the last child of the layout that holds nameView.
		ViewGroup form = (ViewGroup) page.nameView.getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		// Throws if the callback never fired, because the list is then empty.
		return shares.get(shares.size() - 1);
	}

	private void awaitAnswer() throws InterruptedException {
		// Fails after 10 seconds rather than hanging if no answer comes.
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typingUpdatesTheCountAndTheSentTextUpTo140() {
		params.setText("Hello");
		ShareEditActivity page = open("Reader", "token-1");
		EditText box = page.activity.findViewById(1);
		assertEquals("Hello", box.getText().toString());
		// 140 - 5 = 135; appending " world" (6 characters) gives 129.
		assertEquals("135", page.countView.getText().toString());
		box.append(" world");
		assertEquals("129", page.countView.getText().toString());
		Object[] share = send(page);
		assertSame(page.activity, share[0]);
		assertSame(params, share[1]);
		assertEquals("Hello world", share[2]);
		// No image was set, so the image is not included.
		assertEquals(false, share[3]);
		// The box keeps only 140 of the 200 characters, so the count shows 0.
		box.setText("x".repeat(200));
		assertEquals(140, box.length());
		assertEquals("0", page.countView.getText().toString());
	}

	@Test
	public void imageFileOrBitmapShowsAThumbnailWhoseTapTogglesTheImage() throws Exception {
		// The bitmap is written to a PNG file so that the image-path case gets a real image.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		params.setImagePath(file.getPath());
		ShareEditActivity page = open("Reader", "token-1");
		ImageView thumb = page.activity.findViewById(3);
		assertNotNull(thumb.getDrawable());
		assertNotNull(page.imageToggle.getDrawable());
		assertEquals(View.VISIBLE, page.imageToggle.getVisibility());
		assertEquals(true, send(page)[3]);
		// Each tap hides or shows imageToggle, and the includeImage value sent follows its
		// visibility.
		thumb.performClick();
		assertEquals(View.GONE, page.imageToggle.getVisibility());
		assertEquals(false, send(page)[3]);
		thumb.performClick();
		assertEquals(View.VISIBLE, page.imageToggle.getVisibility());
		assertEquals(true, send(page)[3]);

		// Clearing the path makes the same params take the Bitmap case when the page is opened
		// again.
		params.setImagePath(null);
		params.setImageData(bitmap);
		page = open("Reader", "token-1");
		assertNotNull(((ImageView) page.activity.findViewById(3)).getDrawable());
		assertEquals(true, send(page)[3]);
	}

	@Test
	public void unreadableOrRecycledImageGivesNoThumbnail() {
		// A path with no file behind it gives no thumbnail view and no image.
		params.setImagePath("/no/such/image.png");
		ShareEditActivity page = open("Reader", "token-1");
		assertNull(page.activity.findViewById(3));
		assertEquals(false, send(page)[3]);

		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A recycled bitmap is treated the same way as a missing file.
		bitmap.recycle();
		params.setImagePath(null);
		params.setImageData(bitmap);
		page = open("Reader", "token-1");
		assertNull(page.activity.findViewById(3));
		assertEquals(false, send(page)[3]);
	}

	@Test
	public void missingNameIsFetchedShownAndStored() throws Exception {
		ShareEditActivity page = open(null, "token-1");
		awaitAnswer();
		assertEquals("Reader One", page.nameView.getText().toString());
		assertEquals("Reader One", platform.getDb().getUserName());
	}

	@Test
	public void storedNameShowsWithoutARequest() {
		ShareEditActivity page = open("Stored Name", "token-1");
		assertEquals("Stored Name", page.nameView.getText().toString());
		// No request reached the server, because a stored name was present.
		assertEquals(0, api.requests.get());
	}

	@Test
	public void errorAnswerOrNoAnswerLeavesTheNameBlank() throws Exception {
		// An unknown token gets a 400 error JSON, which leaves the name blank and stores nothing.
		ShareEditActivity page = open(null, "unknown-token");
		awaitAnswer();
		assertEquals(1, api.requests.get());
		assertEquals("", page.nameView.getText().toString());
		assertNull(platform.getDb().getUserName());

		// Once the server is stopped the connection fails and the helper passes null, but the
		// latch still counts down.
		api.stop();
		page = open(null, "token-1");
		awaitAnswer();
		assertEquals("", page.nameView.getText().toString());
		assertNull(platform.getDb().getUserName());
	}
}
