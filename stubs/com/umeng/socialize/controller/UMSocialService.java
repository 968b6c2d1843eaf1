// Stand-in for the Umeng social SDK (not served): called members only.
// Sign-in hands over the user a run put in PENDING_USERS (by platform; "uid" is required), or
// cancels; every share completes with 200 and is kept in lastShare.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    public static final Map<SHARE_MEDIA, Map<String, Object>> PENDING_USERS = new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);
    public static SocializeEntity lastShare;

    private final Config mConfig = new Config();
    private final Map<SHARE_MEDIA, BaseShareContent> mContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private String mShareContent;
    private UMImage mImage;

    UMSocialService() {
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) media;
            mContents.put(content.platform, content);
        } else {
            mImage = (UMImage) media;
        }
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        BaseShareContent c = mContents.get(platform);
        SocializeEntity entity = c == null
                ? new SocializeEntity(platform, mShareContent, mImage == null ? null : mImage.title, null, mImage)
                : new SocializeEntity(platform, c.content, c.title, c.targetUrl, c.media);
        lastShare = entity;
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, 200, entity);
        }
    }

    public void openShare(Activity activity, boolean forceLogin) {
        openShare(activity, (SocializeListeners.SnsPostListener) null);
    }

    public void openShare(final Activity activity, final SocializeListeners.SnsPostListener listener) {
        final SHARE_MEDIA[] platforms = mConfig.mPlatforms;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms[which], listener);
            }
        }).show();
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, Object> user = PENDING_USERS.get(platform);
        if (user == null) {
            listener.onCancel(platform);
            return;
        }
        Bundle value = new Bundle();
        value.putString("uid", String.valueOf(user.get("uid")));
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> user = PENDING_USERS.get(platform);
        listener.onComplete(user == null ? 0 : 200, user);
    }

    public static class Config {
        private SHARE_MEDIA[] mPlatforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        private UMSsoHandler mSsoHandler;

        public void setPlatforms(SHARE_MEDIA... platforms) {
            mPlatforms = platforms;
        }

        public void setSsoHandler(UMSsoHandler handler) {
            mSsoHandler = handler;
        }

        /**
         * The requestCode is ignored here: the one handler last set is returned for any code,
         * unlike Umeng, which picks the handler for that code.
         */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return mSsoHandler;
        }
    }
}
