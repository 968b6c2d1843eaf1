/*
 * Handles WeChat callbacks wholly through the inherited WXCallbackActivity behaviour.
 */
package com.syvevio.hollyshow.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
