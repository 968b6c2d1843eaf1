// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.facebook.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMFacebookHandler extends UMSsoHandler {
    public enum PostType {
        FEED
    }

    public UMFacebookHandler(Activity activity, String appId, PostType type) {
    }
}
