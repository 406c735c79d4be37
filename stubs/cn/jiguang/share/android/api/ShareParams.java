// Stand-in for the host SDK's share parameters: the text, and an image as a file path or a Bitmap.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {

	private String text;
	private String imagePath;
	private Bitmap imageData;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getImageData() {
		return imageData;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}
}
