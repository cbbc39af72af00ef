// Stand-in for the kengsdk.dorletor host's Activity life-cycle interface, which the host forwards to modules.
package kengsdk.dorletor.vector;

import android.content.Intent;

public interface ActivityLifeCycle {

	void resume();

	void pause();

	void activityResult(int requestCode, int resultCode, Intent data);

	void tickling(Object... ret);
}
