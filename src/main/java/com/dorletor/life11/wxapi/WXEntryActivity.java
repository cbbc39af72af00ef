/*
 * Provides the WeChat callback activity by inheriting all of its behaviour from UMeng's
 * WXCallbackActivity.
 */
package com.dorletor.life11.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
