// Stand-in for the kengsdk.dorletor host's extension base class; the host builds an extension with its Activity, which runs onInit, and forwards the game's actions and the Activity's events.
package kengsdk.dorletor.extension;

import android.content.Context;
import android.content.Intent;

public class SdkExtension {

	protected Context _context;

	public SdkExtension(Context context) {
		_context = context;
		onInit();
	}

	protected void onInit() {
	}

	public void userAction(String className, String func, String[] ret) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
