/*
 * WebView that saves the x and y of each touch-down before normal touch handling.
 */
package com.galrovel.android.sdk.zplayad.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 记录最近一次按下位置的 WebView，供点击上报
 */
public class ClickWebView extends WebView {

	private final float[] clickPoint = new float[2];

	public ClickWebView(Activity activity) {
		super(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clickPoint[0] = event.getX();
			clickPoint[1] = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the live array, not a copy, so later touches change what a holder of it sees.
	 */
	public float[] getClickPoint() {
		return clickPoint;
	}
}
