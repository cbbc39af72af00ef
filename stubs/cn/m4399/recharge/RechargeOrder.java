// Stand-in for the 4399 operate center's recharge order.
package cn.m4399.recharge;

public class RechargeOrder {

	private final String amount;
	private final String subject;

	public RechargeOrder(String amount, String subject) {
		this.amount = amount;
		this.subject = subject;
	}

	@Override
	public String toString() {
		return "RechargeOrder{amount=" + amount + ", subject=" + subject + "}";
	}
}
