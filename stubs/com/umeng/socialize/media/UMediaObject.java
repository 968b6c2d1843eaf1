// Stand-in for the Umeng social SDK (not served): called members only.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
