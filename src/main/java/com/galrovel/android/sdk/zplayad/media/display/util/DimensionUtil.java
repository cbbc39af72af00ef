/*
 * Holds a yes-or-no callback for user confirmation and converts dp to pixels through the ui
 * AdHelper's rounding.
 */
package com.galrovel.android.sdk.zplayad.media.display.util;

import android.content.Context;

import com.galrovel.android.sdk.zplayad.media.ui.AdHelper;

/**
 * 开屏广告的尺寸换算与用户确认回调
 */
public class DimensionUtil {

	public interface ActionCallback {

		void onResult(boolean success);
	}

	public static int dpToPx(Context context, int dp) {
		return AdHelper.dip2px(context, dp);
	}
}
