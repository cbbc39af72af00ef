// Stand-in for the browser engine that Robolectric's WebView lacks: page progress, page-finished and link-tap calls (test-side, as it extends a Robolectric shadow).
package standin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Does the web engine's part under Robolectric, which neither fetches nor renders: reports a
 * page's progress and calls the view's client as the page loads or a link is tapped.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {

	/**
	 * 0 until load sets it.
	 */
	private int progress;

	@Implementation
	protected int getProgress() {
		return progress;
	}

	/**
	 * The page last loaded into the view starts and finishes with the given progress.
	 */
	public static void load(WebView view, int progress) {
		WebEngine engine = Shadow.extract(view);
		// The view must have a client set, or the calls below throw NullPointerException.
		WebViewClient client = engine.getWebViewClient();
		// Progress is set between the two calls, so the client sees the old value in onPageStarted
		// and the given one in onPageFinished.
		client.onPageStarted(view, engine.getLastLoadedUrl(), null);
		engine.progress = progress;
		client.onPageFinished(view, engine.getLastLoadedUrl());
	}

	/**
	 * Returns the client's answer; true means the client took the link itself.
	 */
	public static boolean tap(WebView view, String url) {
		return ((WebEngine) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}
}
