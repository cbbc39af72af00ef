// Stand-in for the zygame host's Activity life-cycle interface, which the host forwards to modules.
package zygame.interfaces;

import android.content.Intent;

public interface ActivityLifeCycle {

	void onPause();

	void onRestart();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onStart();

	void onStop();

	void onResume();

	void onDestroy();

	void onNewIntent(Intent intent);
}
