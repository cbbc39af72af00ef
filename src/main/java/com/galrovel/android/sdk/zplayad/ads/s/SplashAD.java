/*
 * Shows a full-screen splash ad inside a container supplied by the caller, and reports its life
 * cycle to a listener and to report endpoints. The constructor checks for a stored uuid and runs
 * SDK initialization first if there is none. It then calls setupViews, which builds the web view,
 * countdown, skip button and logo and starts SplashParamsTask; that task tags the web view with
 * the ad entity and loads its url. PageWebClient attaches the views once the page reaches full
 * progress and starts a countdown thread that ends in onSplashClose, or fails the ad if loading
 * takes longer than three seconds. The paused and destroyed flags are shared between the UI thread
 * and the countdown thread.
 */
package com.galrovel.android.sdk.zplayad.ads.s;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovel.android.sdk.zplayad.GalrovelAD;
import com.galrovel.android.sdk.zplayad.common.Logger;
import com.galrovel.android.sdk.zplayad.common.click.ClickHandler;
import com.galrovel.android.sdk.zplayad.common.request.ParamsLoader;
import com.galrovel.android.sdk.zplayad.common.storage.ConfigUtil;
import com.galrovel.android.sdk.zplayad.config.SdkConfig;
import com.galrovel.android.sdk.zplayad.entity.AdEntity;
import com.galrovel.android.sdk.zplayad.entity.AdReportEntity;
import com.galrovel.android.sdk.zplayad.entity.Failed;
import com.galrovel.android.sdk.zplayad.interf.InitCallBack;
import com.galrovel.android.sdk.zplayad.media.ReportSender;
import com.galrovel.android.sdk.zplayad.media.display.util.DimensionUtil;
import com.galrovel.android.sdk.zplayad.media.display.util.DimensionUtil.ActionCallback;
import com.galrovel.android.sdk.zplayad.media.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.view.ClickWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告客户端代理类
 * @Description:开屏广告客户端代理类，隔离开屏广告实现细节
 */
public class SplashAD implements View.OnClickListener {

	String adLocationId; // 广告位id
	ImageView logoView;
	Activity activity; // Activity
	private ViewGroup container; // 广告容器
	TextView countdownView; // 倒计时文本
	private TextView skipButton; // 广告跳过按钮
	WebView webView; // 广告视图容器

	/**
	 * Read by the countdown thread and written from the UI thread, hence volatile; while it is
	 * true the countdown holds its current value.
	 */
	volatile boolean paused; // 是否被暂停
	/**
	 * Once set, the countdown thread returns without closing and SplashParamsTask skips loading
	 * the ad url; no code here resets it.
	 */
	volatile boolean destroyed; // 是否已经被销毁
	/**
	 * Created by the no-argument constructor, so it posts to the looper of the thread that built
	 * this object; it carries the load timeout, the progress polling and the countdown text
	 * updates.
	 */
	Handler handler; // Handler 用于超时检测

	/**
	 * Set when setupViews runs; the show report sends showTime minus this as the time from
	 * starting the fetch to display.
	 */
	private long startTime; // 拉取素材开始时间
	/**
	 * Set in onSplashShow; the click report sends the click time minus this.
	 */
	private long showTime; // 开始展示时间
	private FrameLayout contentLayout; // 广告页面父布局
	private SplashADListener listener; // 广告监听器

	/**
	 * 开屏广告客户端代理类
	 * @param activity Activity
	 * @param container 广告容器
	 * @param splashADListener 开屏的监听器
	 */
	public SplashAD(final Activity activity, ViewGroup container, int fetchDelay, int adLocationId, SplashADListener splashADListener) {
		if (activity == null)
			throw new RuntimeException("The param \"activity\" should not be null!!");
		if (container == null)
			throw new RuntimeException("The param \"container\" should not be null!!");
		if (splashADListener == null)
			throw new RuntimeException("The param \"listener\" should not be null!!");

		this.adLocationId = String.valueOf(adLocationId);
		this.activity = activity;
		this.listener = splashADListener;
		this.container = container;
		this.destroyed = false;
		this.paused = false;
		this.handler = new Handler();

		// A missing or empty uuid means the SDK has not been initialized, so initialization runs
		// first with the stored appKey. Views are set up only if it succeeds; otherwise the
		// listener gets an init failure.
		String uuid = ConfigUtil.getValue(activity, "uuid");// 检查初始化是否完成
		if (uuid == null || "".equals(uuid)) {
			GalrovelAD.initialize(activity, ConfigUtil.getValue(activity, "appKey"), new InitCallBack() {
				@Override
				public void onCallBack(boolean success) {
					if (success) {
						setupViews();
					} else {
						onSplashFailed(Failed.FAILED_INIT_FAILED);
						Logger.debug("SplashAD", "AD init unsuccess. please check appKey or network");
					}
				}
			});
		} else {
			setupViews();
		}
	}

	/**
	 * Builds every view but adds only contentLayout to the container now, so nothing from the ad
	 * is visible yet. PageWebClient attaches the web view and its overlays once the page has fully
	 * loaded. Ends by starting the ad request task, which later loads the url into webView.
	 */
	private void setupViews() {
		startTime = System.currentTimeMillis();
		contentLayout = new FrameLayout(activity);
		container.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A ClickWebView is needed because onSplashClick casts webView back to it to read the
		// touch point.
		ClickWebView webView = new ClickWebView(activity);
		final WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		// With caching off, each splash load fetches the ad page afresh.
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		websettings.setSupportZoom(false);// 设置支持缩放
		websettings.setBuiltInZoomControls(false);// 设置出现缩放工具
		websettings.setUseWideViewPort(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		this.webView = webView;
		this.webView.setWebViewClient(new PageWebClient());
		// MATCH_PARENT is -1, so the click report records -1 rather than pixels for the shown
		// width and height.
		this.webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		countdownView = new TextView(activity);
		countdownView.setTextSize(16);
		countdownView.setBackgroundColor(0x88888888);
		countdownView.setTextColor(0xffffffff);
		countdownView.setGravity(Gravity.CENTER);
		// A 60 by 35 dp badge in the top right corner; the 10 margins are raw pixels, not dp.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtil.dpToPx(activity, 60), DimensionUtil.dpToPx(activity, 35));
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		this.countdownView.setLayoutParams(layoutParams);
		this.countdownView.setClickable(true);
		this.countdownView.setText("0");
		// 添加跳过按钮
		skipButton = new TextView(activity);
		skipButton.setTextSize(16);
		skipButton.setBackgroundColor(0x88888888);
		skipButton.setTextColor(0xffffffff);
		skipButton.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(DimensionUtil.dpToPx(activity, 60), DimensionUtil.dpToPx(activity, 35));
		skipParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		skipParams.rightMargin = 10;
		skipParams.bottomMargin = 10;
		skipButton.setLayoutParams(skipParams);
		skipButton.setClickable(true);
		skipButton.setText("跳过");
		// Only the skip button gets this listener, and onClick ignores any other view.
		skipButton.setOnClickListener(this);
		logoView = new ImageView(activity);
		// This is the media.ui AdHelper, not the imported media.helper AdHelper that is used for
		// downloads.
		logoView.setImageDrawable(com.galrovel.android.sdk.zplayad.media.ui.AdHelper.getDrawable("zplayad_logo", activity));
		logoView.setLayoutParams(new FrameLayout.LayoutParams(DimensionUtil.dpToPx(activity, 60), DimensionUtil.dpToPx(activity, 20), Gravity.LEFT | Gravity.BOTTOM));

		if (activity == null) {
			onSplashFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
		} else {
			ParamsLoader paramsLoader = new ParamsLoader(SdkConfig.getRequestUrl(), activity);
			new SplashParamsTask(this, paramsLoader).execute();
		}
	}

	/**
	 * 页面加载客户端
	 */
	final class PageWebClient extends WebViewClient {
		/**
		 * Set once the views are added; it ends the progress polling and turns the timeout into a
		 * no-op.
		 */
		private boolean loaded; // 是否加载成功
		/**
		 * Set by onLoadTimeout; after that onPageFinished does nothing, so a page that finishes
		 * late is never shown.
		 */
		private boolean timedOut; // 是否超时


		/**
		 * Each start resets both flags and arms a fresh 3000 ms timeout. The timeout is not
		 * cancelled in this class, so it always runs and relies on loaded to do nothing after a
		 * successful show.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			int timeOut = 3000;
			loaded = false;
			timedOut = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadTimeout(view);
				}
			}, timeOut);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.debug("SplashAD", "errorCode=" + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			if (!timedOut) {// 只有未超时时才会执行任何操作
				int progress = view.getProgress();
				Logger.debug("SplashAD", "开屏进度=" + progress + "%");
				// onPageFinished can arrive before progress reaches 100; while the page is not
				// loaded, the else branch polls again every second until it is or the timeout
				// fires. loaded keeps the views from being added twice and ends the polling.
				if (progress >= 100 && !loaded) {// 页面加载完成
					loaded = true;
					SplashAD.this.contentLayout.addView(webView);
					SplashAD.this.contentLayout.addView(countdownView);
					SplashAD.this.contentLayout.addView(skipButton);
					SplashAD.this.contentLayout.addView(logoView);
					onSplashShow();// 发开屏展示事件
					// Runs off the UI thread. For i from 5 down to 0 it posts i to countdownView
					// and sleeps one second, so the ad stays about six seconds before
					// onSplashClose unless it is skipped. While paused it spins without counting
					// down; if destroyed it returns without calling onSplashClose, so the skip
					// path does not close twice.
					new Thread(new Runnable() {
						@Override
						public void run() {
							int countdownTime = 5;
							int i = countdownTime;

							while (i >= 0) {
								try {
									boolean shouldKeepGoing = true;
									while (paused || destroyed) {
										if (destroyed) {
											shouldKeepGoing = false;
											break;
										}
									}
									if (!shouldKeepGoing) {
										return;
									}
									final int countdown = i;
									// Text changes must run on the handler's thread, not on this
									// worker thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											countdownView.setText(countdown + "");
										}
									});
									Thread.sleep(1000L);
								} catch (InterruptedException e) {
								}
								i--;
							}
							if (!destroyed) {
								onSplashClose();// 时间到 关屏
							}
						}
					}).start();
				} else if (!loaded) {
					// Progress is below 100, so onPageFinished runs again after one second with
					// the same view and url.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.debug("SplashAD", "过1秒后再次检测进度");
							onPageFinished(view, url);
						}
					}, 1000L);
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// SplashParamsTask sets this tag before loadUrl, so it holds the AdEntity for the page
			// being shown.
			AdEntity adData = (AdEntity) view.getTag();
			// With server processing 0, any navigation counts as a click and its url becomes the
			// target. Otherwise only urls tagged clickFlag=galrovel count and all others are
			// swallowed.
			if (adData.getServerProcess() == 0) {
				Logger.debug("SplashAD", "服务器无法处理，跳转地址为：" + url);
				adData.setTargetUrl(url);
			} else {
				Boolean flag = url.contains("clickFlag=galrovel");// clickFlag=zplay标记着跳转url为广告点击页
				if (!flag) {
					return true;
				} else {
					Logger.debug("SplashAD", "检测到跳转 url=" + url);
				}
			}
			// 第一步记录日志
			onSplashClick();
			// The action type picks what a click does: 1 downloads, 2 opens the in-app browser, 3
			// opens the system browser, and any other value only records the click.
			switch (adData.getActionType()) {
				case 1: // 下载
					// True downloads at once; false first asks through a confirmation dialog, and
					// a refusal is passed to ClickHandler.onDownloadRejected.
					boolean withConfirm = ParamsLoader.isDownloadAllowed(SplashAD.this.activity);
					if (withConfirm) {// 允许时直接下载，否则先弹出确认
						Logger.debug("SplashAD", "点击下载");
						AdHelper.download(activity, adData, false);
					} else {
						// 检测下载权限
						ClickHandler.confirmDownload(activity, new ActionCallback() {
							@Override
							public void onResult(boolean success) {
								if (success) {
									Logger.debug("SplashAD", "点击下载");
									AdHelper.download(activity, adData, false);
								} else {
									ClickHandler.onDownloadRejected(activity, adData);
								}
							}
						});
					}
					break;
				case 2: // 打开webview
					Logger.debug("SplashAD", "点击打开网页");
					// The countdown is frozen so the splash does not close while the in-app
					// browser is open; dismissing the browser restarts it.
					paused = true;// 暂停计时器
					ClickHandler.openInnerBrowser(activity, adData, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							paused = false;// 关闭webview，开始计时
						}
					});
					break;
				case 3: // 打开浏览器
					Logger.debug("SplashAD", "点击打开系统浏览器");
					Uri uri = Uri.parse(adData.getLandingUrl());
					Intent broserIntent = new Intent(Intent.ACTION_VIEW, uri);
					// If starting the view intent throws, the landing url opens in the in-app
					// browser instead, with no dismiss listener because this branch never paused
					// the countdown.
					try {
						activity.startActivity(broserIntent);
					} catch (Exception e) {
						Logger.debug("SplashAD", "无法调用系统浏览器，改用内置浏览器");
						ClickHandler.openInnerBrowser(activity, adData, null);// 调用内置浏览器
					}
					break;
				default:
					break;
			}
			// Returning true in every branch keeps the splash web view from navigating away from
			// the ad page itself.
			return true;
		}

		/**
		 * 页面加载超时
		 */
		public void onLoadTimeout(WebView webView) {
			if (!loaded) {// 加载页面超时
				timedOut = true;
				webView.stopLoading();// 终止页面加载
				onSplashFailed(Failed.FAILED_SHOW_OUTTIME);
			}
			// else 什么都不做因为在 onPageFinished()中已经做了处理
		}
	}

	/**
	 * 跳过按钮点击
	 */
	@Override
	public void onClick(View v) {
		if (v == skipButton) {
			onSkipClicked();
		}
	}

	/**
	 * 跳过按钮
	 */
	final void onSkipClicked() {
		onSplashClose();
		destory();
	}

	/**
	 * 销毁
	 */
	public void destory() {
		destroyed = true;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		paused = true;
	}

	/**
	 * 继续
	 */
	public void resume() {
		paused = false;
	}

	/*
	 * @回调检测
	 */
	public void onSplashShow() {
		if (listener != null) {
			listener.onSplashShow();
		}
		showTime = System.currentTimeMillis();
		try {// 保存报告
			AdEntity adData = (AdEntity) webView.getTag();
			AdReportEntity adReportEntity = new AdReportEntity(ConfigUtil.getValue(activity, "appKey"), ConfigUtil.getValue(activity, "uuid"),
					adData.getAdId(), adData.getCreativeId(), 0, 1, 9999, 1,
					ConfigUtil.getValue(activity, "initBackData"), adData.getAdInfo(), adData.getRequestId(), adData.getExtraData(), null, 0, showTime - startTime, 0, 0);
			ReportSender.sendReport(activity, adData.getShowUrls(), adData.getReportType(), adReportEntity);
		} catch (Exception e) {
			Logger.error("SplashAD", "onSplashShow report error", e);
		}
	}

	/**
	 * 获取广告失败
	 */
	public void onSplashFailed(Failed failed) {
		if (listener != null) {
			listener.onSplashFailed(failed.getMsg());
		}
		if (failed.getCode() > 100) {
			return;
		}
		try {
			if (failed.getCode() == 0 || failed.getCode() == 1) {
				AdEntity adData = (AdEntity) webView.getTag();
				AdReportEntity adReportEntity = new AdReportEntity(ConfigUtil.getValue(activity, "appKey"), ConfigUtil.getValue(activity, "uuid"),
						adData.getAdId(), adData.getCreativeId(), 0, 1, 9999, 1,
						ConfigUtil.getValue(activity, "initBackData"), adData.getAdInfo(), adData.getRequestId(), adData.getExtraData(), null, 0, 0, 1, failed.getCode());
				ReportSender.sendReport(activity, adData.getShowUrls(), adData.getReportType(), adReportEntity);
			} else {
				// webView is still null when the failure comes before setupViews, as with an init
				// failure from the constructor.
				AdEntity adData = webView != null ? (AdEntity) webView.getTag() : null;
				AdReportEntity adReportEntity = new AdReportEntity(ConfigUtil.getValue(activity, "appKey"), ConfigUtil.getValue(activity, "uuid"),
						adData == null ? "" : adData.getAdId(), adData == null ? "" : adData.getCreativeId(), 9, 1, 9999, 1,
						ConfigUtil.getValue(activity, "initBackData"), adData == null ? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"6\",\"adLocationID\":\"\"}" : adData.getAdInfo(), adData ==
						null ? "" : adData.getRequestId(), adData == null ? "" : adData.getExtraData(), null, 0, 0, 1, failed.getCode());
				ReportSender.sendErrorReport(activity, adReportEntity);
			}
		} catch (Exception e) {
			Logger.error("SplashAD", "onSplashFailed report error", e);
		}
	}

	/**
	 * 开屏关闭
	 */
	public void onSplashClose() {
		if (listener != null) {
			listener.onSplashClose();
		}
	}

	/**
	 * 开屏点击
	 */
	public void onSplashClick() {
		if (listener != null) {
			listener.onSplashClick();
		}
		long clickTime = System.currentTimeMillis();
		try {// 保存报告
			AdEntity adData = (AdEntity) webView.getTag();
			ClickWebView clickWebView = (ClickWebView) webView;
			float[] xy = clickWebView.getClickPoint();

			ViewGroup.LayoutParams viewLayoutParams = webView.getLayoutParams();
			Map<String, String> retXY = new HashMap<>();
			retXY.put("showAreaWidth", viewLayoutParams.width + "");
			retXY.put("showAreaHeight", viewLayoutParams.height + "");
			retXY.put("clickX", xy[0] + "");
			retXY.put("clickY", xy[1] + "");
			AdReportEntity adReportEntity = new AdReportEntity(ConfigUtil.getValue(activity, "appKey"), ConfigUtil.getValue(activity, "uuid"),
					adData.getAdId(), adData.getCreativeId(), 1, 1, 9999, 1, ConfigUtil.getValue(activity, "initBackData"), adData.getAdInfo(),
					adData.getRequestId(), adData.getExtraData(), retXY, clickTime - showTime, 0, 0, 0);
			ReportSender.sendReport(activity, adData.getClickUrls(), adData.getReportType(), adReportEntity);
		} catch (Exception e) {
			Logger.error("SplashAD", "onSplashClick report error", e);
		}

	}

}
