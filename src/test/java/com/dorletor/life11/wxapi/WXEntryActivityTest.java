/*
 * Checks that WXEntryActivity, launched with an errCode extra after a share was started through
 * UMengShare, passes the answer to the share callback and finishes itself. UMengShareTest's setUp
 * does not run here, so this test clears the shared events, sets the callback and points RUtils at
 * an activity by itself before reusing shareAndPick.
 */
package com.dorletor.life11.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorletor.extend.umeng.UMengShare;
import com.dorletor.extend.umeng.UMengShareTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kengsdk.dorletor.extension.ExtensionHandler;
import kengsdk.dorletor.general.RUtils;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void handsWeChatsAnswerToTheShareAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtils.setContext(activity);
		UMengShareTest.events.clear();
		ExtensionHandler.setShareCallBack(UMengShareTest.CALLBACK);
		// Index 2 picks the third item of the own-package panel.
		UMengShareTest.shareAndPick(new UMengShare(activity), activity.getPackageName(), 2);
		// errCode -2 arrives at the callback as onCancel with code 0.
		WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup().get();
		assertEquals(List.of("cancel 0"), UMengShareTest.events);
		assertTrue(screen.isFinishing());
	}
}
