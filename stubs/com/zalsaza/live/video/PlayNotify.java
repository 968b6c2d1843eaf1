// Stand-in for the live media SDK's playback notifier (native player not served): called members only, nothing is played.
package com.zalsaza.live.video;

public class PlayNotify {
    public interface PlayListner {
    }

    public void Init() {
    }

    public void setVideoIds(long userGroupId, long streamId) {
    }

    public void EndPlay(boolean end) {
    }

    public void Release() {
    }

    public void setPlayListner(PlayListner listener) {
    }
}
