// Stand-in for UMeng share's WeChat callback screen: hands the intent WeChat sends to the share SDK and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.get(this).handleWXIntent(getIntent());
		finish();
	}
}
