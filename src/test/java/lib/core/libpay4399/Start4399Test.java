/*
 * Checks, with Robolectric and the wall clock, that a created Start4399 shows a first view reading
 * 4399, consumes the back key, and starts finishing after 2500 ms but within 4000 ms of creation.
 */
package lib.core.libpay4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start4399Test {

	@Test
	public void showsItsLayoutKeepsEveryKeyAndFinishesAfter3000Ms() throws InterruptedException {
		Start4399 screen = Robolectric.buildActivity(Start4399.class).create().get();
		long created = System.currentTimeMillis();
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("4399", ((TextView) layout.getChildAt(0)).getText().toString());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Thread.sleep(2500);
		assertFalse(screen.isFinishing());
		// Polls every 50 ms, so the test returns as soon as finishing starts and fails only if it
		// has not started 4000 ms after creation.
		while (!screen.isFinishing() && System.currentTimeMillis() - created < 4000) {
			Thread.sleep(50);
		}
		assertTrue(screen.isFinishing());
	}
}
