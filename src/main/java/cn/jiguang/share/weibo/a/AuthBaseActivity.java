package cn.jiguang.share.weibo.a;

import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.ui.PluginActivity;
import cn.jiguang.share.android.utils.AndroidUtils;

public class AuthBaseActivity extends PluginActivity {

	protected String title;
	protected AuthorizeHelper helper;
	protected TextView cancelView;
	protected TextView titleView;
	private boolean authorized;


	public void setTitle(String title) {
		this.title = title;

	}

	public void setAuthorizeHelper(AuthorizeHelper helper) {
		this.helper = helper;

	}


	protected View createTitleBar() {
		RelativeLayout titleBar = new RelativeLayout(getContext());
		LayoutParams titleBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtils.dp2px(getContext(), 45));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setBackgroundColor(Color.WHITE);

		cancelView = new TextView(getContext());
		cancelView.setClickable(true);
		cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		int normalColor = Color.parseColor(strings[3]);
		int pressedColor = Color.parseColor(strings[2]);
		cancelView.setTextColor(AndroidUtils.createColorStateList(normalColor, pressedColor));
		cancelView.setText(strings[0]);

		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		cancelParams.addRule(RelativeLayout.ALIGN_LEFT);
		cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelParams.leftMargin = AndroidUtils.dp2px(getContext(), 10);
		cancelParams.rightMargin = AndroidUtils.dp2px(getContext(), 10);
		cancelView.setLayoutParams(cancelParams);
		titleBar.addView(cancelView);

		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.parseColor(strings[1]));
		titleView.setEllipsize(TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMaxWidth(AndroidUtils.dp2px(getContext(), 160));

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleBar.addView(titleView);

		titleView.setText(title);

		cancelView.setOnClickListener(new CancelClickListener(this));

		return titleBar;

	}

	@Override
	public void onBackPress() {
		super.onBackPress();
		cancelAuth();

	}

	void cancelAuth() {
		if (!authorized && helper != null) {
			helper.onAuthCancle();
		}
	}


	private static final String[] strings = new String[] { decode("\u0000f\u0006m\u001c/"), decode("`4[=Jp4"), decode("`?)=Ns7"), decode("`C[;Ms7") };

	// Reverses the XOR obfuscation of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 121;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
