// Stand-in for the host SDK's image helpers: JPEG bytes of an image, no larger than maxBytes.
package cn.jiguang.share.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	// Null when the file is no image.
	public static byte[] fileTothumbData(String path, int maxBytes) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : bitmapToByte(bitmap, maxBytes);
	}

	// Lowers the quality, then halves the size, until the JPEG fits; null when not even 1x1 fits.
	public static byte[] bitmapToByte(Bitmap bitmap, int maxBytes) {
		while (true) {
			for (int quality = 90; quality > 0; quality -= 20) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				if (out.size() <= maxBytes) {
					return out.toByteArray();
				}
			}
			if (bitmap.getWidth() == 1 && bitmap.getHeight() == 1) {
				return null;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
					Math.max(1, bitmap.getHeight() / 2), true);
		}
	}
}
