/*
 * Connects the BasePay module to the SingleOperateCenter recharge SDK. onInit configures and
 * initialises the SDK with a recharge listener, and pay looks up the product and starts a
 * recharge. The SDK later calls notifyDeliverGoods, which reports the outcome through
 * KengSDKEvents._getPayListener() with the product id saved in _payCode, not through the listener
 * passed to onInit. Of the lifecycle hooks only onDestroy acts.
 */
package lib.core.libpay4399;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import zygame.core.KengSDK;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.interfaces.ActivityLifeCycle;
import zygame.listeners.PayListener;
import zygame.modules.BasePay;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKPay extends BasePay implements ActivityLifeCycle
{

	private SingleOperateCenter mOpeCenter;
	/**
	 * Product id from the latest pay call; if a second pay starts before the first callback
	 * arrives, both results carry the newer id.
	 */
	private int _payCode;

	@Override
	public void onInit(PayListener listener)
	{
		ZLog.warring("4399支付开始初始化");
		this.mOpeCenter = SingleOperateCenter.getInstance();
		new OperateCenterConfig.Builder(
				Utils.getContext())
				// . 调试模式
				.setDebugEnabled(false)

				// . 游戏画面的方向
				.setOrientation(
						Utils.getIsLandScape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
								: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

				.setSupportExcess(false)
				// . 设置4399授权码
				.setGameKey(Utils.getMetaDataKey("Game_Key"))

				// . 设置游戏名称
				.setGameName(Utils.getAppName()).build();
		this.mOpeCenter.init((Activity) Utils.getContext(),
				new SingleOperateCenter.SingleRechargeListener() {
					@Override
					public boolean notifyDeliverGoods(boolean shouldDeliver,
							RechargeOrder order) {
						// Returning true tells the SDK the goods were delivered. The false branch
						// returns false and, 300 ms later, calls onPostPay(false, _payCode) and
						// then onPostError with code 404.
						if (shouldDeliver) {
							ZLog.warring("4399支付支付成功，发放道具："+order);
							// 验证订单成功，发放物品
							KengSDKEvents._getPayListener().onPostPay(true,_payCode);
							return true;
						} else {
							ZLog.warring("4399支付充值查询到的订单状态不正常，建议不要发放物品");
							// 验证订单不成功，不能发放物品，走onPostError
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									KengSDKEvents._getPayListener().onPostPay(false,_payCode);
									KengSDKEvents
											._getPayListener()
											.onPostError(
													404,
													"4399支付充值查询到的订单状态不正常，建议不要发放物品");
								}
							}, 300);
							
							return false;
						}
					}


					@Override
					public void onRechargeFinished(boolean success, String msg) {
						// 支付回调
						ZLog.warring("4399支付状态："+success+"，支付结果："+msg);

					}
				});

	}

	@Override
	public void pay(int product_id)
	{
		// Stored before the lookup, so it changes even when the lookup fails and no recharge
		// starts.
		_payCode = product_id;
		ZLog.warring("4399发起支付");
		ProductData paycode = PayHandler.getInstance().payCodes.getProductData(product_id);
		if(paycode ==null) {
			ZLog.error("计费点信息获取失败，暂无法支付！");
			return;
		}
		float price = paycode.getPrice();
		String bodyInfo = paycode.getName() ;
		// The cast drops the fraction, so a price of 6.5 becomes 6 and 0.01 becomes 0.
		int realprice = (int)price;
		// 4399 不支持0.01
		if(KengSDK.getInstance().isTestPay())
		{
			Utils.showLongToast("4399支付金额不允许修改为0.01，金额最小修改为1");
			// In test pay mode the amount is forced to 1 and a toast is shown.
			realprice = 1;
		}
		
		ZLog.log("输出支付金额："+realprice);
		
		mOpeCenter.recharge(Utils.getContext(), realprice+"", bodyInfo);
		
	}

	@Override
	public void onPause()
	{
		
	}

	@Override
	public void onRestart()
	{
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{
		
	}

	@Override
	public void onStart()
	{
		
	}

	@Override
	public void onStop()
	{
		
	}

	@Override
	public void onResume()
	{
		
	}

	@Override
	public void onDestroy()
	{
		// Uses the center obtained in onInit, so onInit must have run first.
		mOpeCenter.destroy();
		
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		
	}

}
