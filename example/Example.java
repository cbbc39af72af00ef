import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import air.com.dorletor.life11.GetVersionCode;
import lib.core.libpay4399.Start4399;

/**
 * Does the hosts' part under Robolectric: creates the real classes, hands in what a host would,
 * starts each job and prints what comes back. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		versionCommand();
		splash4399();
	}

	private void versionCommand() {
		System.out.print("[1 GetVersionCode] ");
		GetVersionCode.main(new String[0]);
	}

	private void splash4399() throws InterruptedException {
		Start4399 screen = Robolectric.buildActivity(Start4399.class).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		print("2 Start4399", "shows \"" + text.getText() + "\"; Back swallowed: " + screen.onKeyDown(4, null)
				+ "; finished at once: " + screen.isFinishing());
		Thread.sleep(3100);
		print("2 Start4399", "finished after 3000 ms: " + screen.isFinishing());
	}

	static void print(String job, Object what) {
		System.out.println("[" + job + "] " + what);
	}

	/**
	 * Runs the main looper until the condition holds, waiting up to 10 s of real time for
	 * background threads.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
