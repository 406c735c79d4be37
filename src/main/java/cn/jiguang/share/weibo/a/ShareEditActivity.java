package cn.jiguang.share.weibo.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.AndroidUtils;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.android.utils.ResourcesManager;
import cn.jiguang.share.weibo.WeiboAuthHelper;

import java.io.File;

public class ShareEditActivity extends AuthBaseActivity {

	private EditText contentEdit;
	private ImageView thumbView;
	TextView countView;
	private Button sendButton;
	ImageView imageToggle;
	private boolean hasImage = false;
	private int padding;
	TextView nameView;
	ShareCallback callback;
	boolean includeImage = true;
	ShareParams shareParams;
	String userName;
	AbsPlatform platform;

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public void setShareParams(ShareParams data) {
		shareParams = data;
		if (shareParams != null) {
			String imagePath = shareParams.getImagePath();
			Bitmap imageData = shareParams.getImageData();
			if (!TextUtils.isEmpty(imagePath)) {
				File f = new File(imagePath);
				hasImage = f.exists() && f.canRead();
			} else if (imageData != null && !imageData.isRecycled()) {
				hasImage = true;
			}
		}

		includeImage = hasImage;

	}

	@Override
	public void onCreate() {
		padding = AndroidUtils.dp2px(getContext(), 10);
		if (helper != null) {
			platform = helper.getPlatform();
		}

		if (platform != null && platform.getDb() != null) {
			userName = platform.getDb().getUserName();
		}

		initContentView();


	}

	private void initContentView() {
		LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.setBackgroundColor(Color.parseColor(strings[6]));
		wrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.addView(createTitleBar());
		View contentView = buildFormView();
		LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		int margin = AndroidUtils.dp2px(getContext(), 15);
		contentViewParams.topMargin = margin;
		contentViewParams.rightMargin = margin;
		contentViewParams.leftMargin = margin;
		contentView.setLayoutParams(contentViewParams);
		wrapper.addView(contentView);

		activity.setContentView(wrapper);
	}

	private View buildFormView() {
		LinearLayout formLayout = new LinearLayout(getContext());
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		nameView = new TextView(getContext());
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		nameView.setTextColor(Color.parseColor(strings[5]));
		nameView.setEllipsize(TruncateAt.END);
		nameView.setSingleLine(true);

		LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(nameParams);
		nameView.setGravity(Gravity.RIGHT);

		if (!TextUtils.isEmpty(userName)) {
			nameView.setText(userName);
		} else if (helper instanceof WeiboAuthHelper) {
			((WeiboAuthHelper) helper).requestUserInfo(new UserNameCallback(this));
		}

		formLayout.addView(nameView);

		View imageArea = buildImageArea();
		formLayout.addView(imageArea);

		sendButton = new Button(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtils.dp2px(getContext(), 45));
		if (VERSION.SDK_INT > VERSION_CODES.JELLY_BEAN) {
			sendButton.setBackground(createButtonDrawable());
		} else {
			sendButton.setBackgroundDrawable(createButtonDrawable());
		}
		sendButton.setText(strings[4]);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setLayoutParams(layoutParams);
		sendButton.setOnClickListener(new SendClickListener(this));

		formLayout.addView(sendButton);

		return formLayout;
	}

	private View buildImageArea() {
		RelativeLayout imageArea = new RelativeLayout(getContext());
		int height;
		if (hasImage) {
			height = AndroidUtils.dp2px(getContext(), 200);
		} else {
			height = AndroidUtils.dp2px(getContext(), 120);
		}
		LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		areaParams.bottomMargin = areaParams.topMargin = AndroidUtils.dp2px(getContext(), 15);
		imageArea.setLayoutParams(areaParams);

		Drawable drawable = createRoundedDrawable(3, 10, Color.parseColor(strings[2]), Color.WHITE);

		if (VERSION.SDK_INT > VERSION_CODES.JELLY_BEAN) {
			imageArea.setBackground(drawable);
		} else {
			imageArea.setBackgroundDrawable(drawable);
		}
		setupEditText();
		imageArea.addView(contentEdit);
		setupCountView();
		imageArea.addView(countView);

		if (hasImage) {
			setupImageView(imageArea);
		}


		return imageArea;
	}

	private void setupEditText() {
		contentEdit = new EditText(getContext());
		contentEdit.setId(1);


		ViewGroup.LayoutParams textParams;
		if (hasImage) {
			textParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getContext(), 120));
		} else {
			textParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		String text = shareParams.getText();
		contentEdit.setPadding(padding, padding, padding, padding);
		contentEdit.setLayoutParams(textParams);
		contentEdit.setText(TextUtils.isEmpty(text) ? "" : text);
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		contentEdit.setBackgroundColor(Color.TRANSPARENT);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentEdit.setGravity(Gravity.TOP);

		contentEdit.addTextChangedListener(new TextCountWatcher(this));

	}

	private void setupCountView() {
		String text = shareParams.getText();
		countView = new TextView(getContext());
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countView.setLayoutParams(countParams);
		countView.setPadding(0, 0, padding, padding);
		countView.setTextColor(Color.BLACK);
		countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		countView.setText(String.valueOf(140 - (TextUtils.isEmpty(text) ? 0 : text.length())));
	}

	private void setupImageView(RelativeLayout imageArea) {
		thumbView = new ImageView(getContext());
		thumbView.setId(3);
		int width  = AndroidUtils.dp2px(getContext(), 80);
		int thumbPadding = AndroidUtils.dp2px(getContext(), 5);
		width -=  thumbPadding * 2;
		RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(width, width);
		thumbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		thumbLayoutParams.bottomMargin = thumbPadding;
		thumbLayoutParams.leftMargin = thumbPadding;
		thumbLayoutParams.topMargin = thumbPadding;
		thumbView.setLayoutParams(thumbLayoutParams);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);

		String imagePath = shareParams.getImagePath();
		Bitmap imageData = shareParams.getImageData();
		byte[] thumbData = null;
		try {
			if (!TextUtils.isEmpty(imagePath)) {
				thumbData = BitmapUtil.fileTothumbData(imagePath, 32 * 1024);
			} else if(imageData != null && ! imageData.isRecycled()) {
				thumbData = BitmapUtil.bitmapToByte(imageData, 32 * 1024);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (thumbData != null) {
			thumbView.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
		}
		thumbView.setOnClickListener(new ImageToggleListener(this));

		imageArea.addView(thumbView);

		imageToggle = new ImageView(getContext());
		imageToggle.setClickable(false);
		int size = AndroidUtils.dp2px(getContext(), 22);
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(size, size);
		imageToggle.setLayoutParams(checkBoxParams);
		Drawable checkDrawable = ResourcesManager.getDrawableFromAssest(getContext(), strings[3], false);
		if (checkDrawable != null) {
			imageToggle.setImageDrawable(checkDrawable);
		}
		int togglePadding = AndroidUtils.dp2px(getContext(), 2);
		imageToggle.setPadding(togglePadding, togglePadding, togglePadding, togglePadding);
		checkBoxParams.addRule(RelativeLayout.ALIGN_RIGHT, thumbView.getId());
		checkBoxParams.addRule(RelativeLayout.ALIGN_BOTTOM, thumbView.getId());

		imageToggle.setScaleType(ImageView.ScaleType.FIT_XY);

		imageArea.addView(imageToggle);

		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor(strings[2]));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		lineParams.addRule(RelativeLayout.ABOVE, thumbView.getId());
		line.setLayoutParams(lineParams);

		imageArea.addView(line);
	}

	private Drawable createRoundedDrawable(int strokeWidth, int corner, int strokeColor, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(corner);
		if (strokeWidth > 0) {
			drawable.setStroke(strokeWidth, strokeColor);
		}
		return drawable;
	}

	private StateListDrawable createButtonDrawable() {
		Drawable normalDrawable = createRoundedDrawable(0, 3, 0, Color.parseColor(strings[1]));
		Drawable pressedDrawable = createRoundedDrawable(0, 3, 0, Color.parseColor(strings[0]));
		StateListDrawable buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		buttonDrawable.addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
		buttonDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		buttonDrawable.addState(StateSet.WILD_CARD, normalDrawable);

		return buttonDrawable;
	}


	private static final String[] strings = new String[] { decode("Ohsc.\\`"), decode("O\u0014\u0001e-\\`"), decode("O\u0012p\u0012[.\u0012"), decode("\u001b5[2v33Z5z\u0007~B>~"),
			decode("?5\\4"), decode("Of\u0004f/Zf"), decode("O\u0016\u0000\u0016+*b") };

	// Reverses the XOR obfuscation of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 25;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
