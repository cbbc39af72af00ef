// Stand-in for the zygame host's pay listener: the game hears pay results through it.
package zygame.listeners;

public interface PayListener {

	void onPostPay(boolean success, int productId);

	void onPostError(int code, String message);
}
