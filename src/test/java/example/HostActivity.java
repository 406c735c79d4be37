package example;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jiguang.share.android.ui.PluginActivity;

// The host's part: an Activity that shows one page and forwards create, back and destroy to it.
public class HostActivity extends Activity {

	/**
	 * Handed over through a static field because Robolectric constructs the Activity itself. So
	 * show must not be called for two pages at once.
	 */
	private static PluginActivity nextPage;
	private PluginActivity page;

	public static ActivityController<HostActivity> show(PluginActivity page) {
		nextPage = page;
		return Robolectric.buildActivity(HostActivity.class).setup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = nextPage;
		page.setActivity(this);
		// The page gets its Activity before onCreate, since it builds its views from it.
		page.onCreate();
	}

	@Override
	public void onBackPressed() {
		page.onBackPress();
	}

	@Override
	protected void onDestroy() {
		// The page is told before the Activity's own destroy runs.
		page.onDestroy();
		super.onDestroy();
	}
}
