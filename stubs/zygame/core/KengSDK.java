// Stand-in for the zygame host's core object: holds the test-pay flag the host's start hands in.
package zygame.core;

public class KengSDK {

	private static final KengSDK instance = new KengSDK();
	private boolean testPay;

	public static KengSDK getInstance() {
		return instance;
	}

	public boolean isTestPay() {
		return testPay;
	}

	public void setTestPay(boolean testPay) {
		this.testPay = testPay;
	}
}
