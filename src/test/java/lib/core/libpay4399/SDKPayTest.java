/*
 * Checks SDKPay, which pays for a product id through SingleOperateCenter and reports to the
 * PayListener registered on KengSDKEvents. setUp registers product 1, turns test pay and the
 * center's paid flag off, and initialises SDKPay with that listener. Each recharge the center
 * receives is logged under its tag as amount then product name. A paid order is delivered at once,
 * while an unpaid one is reported as a failed pay plus error 404 after 300 ms.
 */
package lib.core.libpay4399;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import zygame.core.KengSDK;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.listeners.PayListener;
import zygame.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SDKPayTest {

	private final List<String> events = new ArrayList<>();
	private SDKPay pay;

	@Before
	public void setUp() {
		Utils.setContext(Robolectric.buildActivity(Activity.class).setup().get());
		// The price 6.5 shows up in the recharge log as 6, its integer part.
		PayHandler.getInstance().payCodes.put(1, new ProductData("60钻石", 6.5f));
		KengSDK.getInstance().setTestPay(false);
		SingleOperateCenter.getInstance().setPaid(false);
		KengSDKEvents._setPayListener(new PayListener() {
			@Override
			public void onPostPay(boolean success, int productId) {
				events.add("pay " + success + " " + productId);
			}

			@Override
			public void onPostError(int code, String message) {
				events.add("error " + code);
			}
		});
		pay = new SDKPay();
		pay.onInit(KengSDKEvents._getPayListener());
	}

	private static List<String> recharges() {
		List<String> recharges = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SingleOperateCenter")) {
			recharges.add(item.msg);
		}
		return recharges;
	}

	@Test
	public void paysTheWholePriceAndReportsARefusedDelivery300MsLater() {
		pay.pay(1);
		assertEquals(List.of("recharge 6 60钻石"), recharges());
		// Nothing is reported until 300 ms of looper time have passed.
		assertTrue(events.isEmpty());
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		// The refused delivery reports pay false for product 1, then error code 404.
		assertEquals(List.of("pay false 1", "error 404"), events);
	}

	@Test
	public void deliversAPaidOrder() {
		SingleOperateCenter.getInstance().setPaid(true);
		pay.pay(1);
		assertEquals(List.of("pay true 1"), events);
	}

	@Test
	public void anUnknownProductRechargesNothing() {
		// Product 99 has no pay code, so no recharge is logged and no listener call is made, even
		// after the delay.
		pay.pay(99);
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		assertTrue(recharges().isEmpty());
		assertTrue(events.isEmpty());
	}

	@Test
	public void testPayShowsAToastAndPaysOne() {
		// With test pay on, SDKPay shows this toast and recharges 1 instead of the product's
		// price.
		KengSDK.getInstance().setTestPay(true);
		pay.pay(1);
		assertEquals("4399支付金额不允许修改为0.01，金额最小修改为1", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("recharge 1 60钻石"), recharges());
	}

	@Test
	@Config(qualifiers = "land")
	public void initConfiguresTheCenterFromTheHost() {
		// Reads the config that onInit in setUp made current: the landscape qualifier gives
		// landscape orientation, along with the game key and name asserted below.
		OperateCenterConfig config = OperateCenterConfig.getCurrent();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, config.getOrientation());
		assertEquals("game_key", config.getGameKey());
		assertEquals("life11", config.getGameName());
	}
}
