// Stand-in for the zygame.ipk host's ad listener: the game hears ad events through it.
package zygame.ipk.ad;

public interface AdListener {

	void onError(String message);

	void onShow();

	void onDismissed();

	void onClick();
}
