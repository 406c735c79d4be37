// Stand-in for the host SDK's view helpers.
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;

public class AndroidUtils {

	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static ColorStateList createColorStateList(int normal, int pressed) {
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { pressed, normal });
	}
}
