/*
 * Treats a device as full-screen when the long side of its real display is at least 1.97 times the
 * short side.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 全面屏判断：屏幕真实尺寸的长边与短边之比不小于 1.97（18:9 及更长）即为全面屏
 */
public class IsComprehensiveScreen {

    public static boolean isAllScreenDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // shortSide > 0 prevents division by zero. For example, 1080x2160 gives 2.0 and counts;
        // 1080x1920 gives about 1.78 and does not.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }
}
