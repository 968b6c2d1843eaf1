// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.facebook.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class FaceBookShareContent extends BaseShareContent {
    public String caption;
    public String description;

    public FaceBookShareContent(String content) {
        super(SHARE_MEDIA.FACEBOOK);
        this.content = content;
    }

    public void setShareImage(UMImage image) {
        this.media = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
