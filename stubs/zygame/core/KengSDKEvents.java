// Stand-in for the zygame host's event hub: holds the game's pay listener the host's start hands in.
package zygame.core;

import zygame.listeners.PayListener;

public class KengSDKEvents {

	private static PayListener payListener;

	public static PayListener _getPayListener() {
		return payListener;
	}

	public static void _setPayListener(PayListener listener) {
		payListener = listener;
	}
}
