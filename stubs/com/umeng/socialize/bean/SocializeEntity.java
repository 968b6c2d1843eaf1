// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
    public final SHARE_MEDIA platform;
    public final String content;
    public final String title;
    public final String targetUrl;
    public final UMImage image;

    public SocializeEntity(SHARE_MEDIA platform, String content, String title, String targetUrl, UMImage image) {
        this.platform = platform;
        this.content = content;
        this.title = title;
        this.targetUrl = targetUrl;
        this.image = image;
    }
}
