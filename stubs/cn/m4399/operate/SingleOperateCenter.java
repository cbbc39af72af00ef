// Stand-in for the 4399 operate center, a billing service: every recharge is answered unpaid; only a test's own call to setPaid may change that.
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {

	public interface SingleRechargeListener {

		boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);

		void onRechargeFinished(boolean success, String msg);
	}

	private static final SingleOperateCenter instance = new SingleOperateCenter();
	private SingleRechargeListener listener;
	private boolean paid;

	public static SingleOperateCenter getInstance() {
		return instance;
	}

	public void init(Activity activity, SingleRechargeListener rechargeListener) {
		listener = rechargeListener;
	}

	public void recharge(Context context, String amount, String subject) {
		Log.i("SingleOperateCenter", "recharge " + amount + " " + subject);
		boolean delivered = listener.notifyDeliverGoods(paid, new RechargeOrder(amount, subject));
		listener.onRechargeFinished(paid && delivered, paid ? "paid" : "unpaid");
	}

	public void destroy() {
		listener = null;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
