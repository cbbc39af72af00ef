// Stand-in for the zygame host's payment module base class.
package zygame.modules;

import zygame.listeners.PayListener;

public abstract class BasePay {

	public abstract void onInit(PayListener listener);

	public abstract void pay(int productId);
}
