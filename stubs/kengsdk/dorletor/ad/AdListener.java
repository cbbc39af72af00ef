// Stand-in for the kengsdk.dorletor host's ad listener: the game hears ad events through it.
package kengsdk.dorletor.ad;

public interface AdListener {

	void onClick();

	void onDownload();

	void onActive();

	void onError(String message);

	void onDataResuest();

	void onShow();
}
