// Stand-in for the host SDK's resource loader: drawables from the app's assets.
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResourcesManager {

	// scaled: drawn at the screen's density rather than the image's own; null when the asset is missing.
	public static Drawable getDrawableFromAssest(Context context, String fileName, boolean scaled) {
		try (InputStream in = context.getAssets().open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(scaled ? context.getResources() : null, bitmap);
		} catch (IOException e) {
			return null;
		}
	}
}
