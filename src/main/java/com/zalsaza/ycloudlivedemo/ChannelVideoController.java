package com.zalsaza.ycloudlivedemo;

import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoView;

/**
 * Links the room's video streams to the two video views. The stream of the followed user (the high 32
 * bits of the stream id) goes to the main view, except in "Me" mode, where that user is the anchor and
 * sees the camera preview instead; any other user's stream (a linked guest) goes to the second view.
 * State 1 links a stream, state 3 unlinks it.
 */
public class ChannelVideoController {
    private final YCVideoView mMainView;
    private final YCVideoView mSubView;
    private final int mUid;
    private final String mMode;
    private YCMessage.VideoStreamInfo mMainStream;
    private YCMessage.VideoStreamInfo mSubStream;

    public ChannelVideoController(YCVideoView mainView, YCVideoView subView, int uid, String mode) {
        mMainView = mainView;
        mSubView = subView;
        mUid = uid;
        mMode = mode;
    }

    public void onVideoStreamInfoNotify(YCMessage.VideoStreamInfo info) {
        boolean main = (int) (info.streamId >> 32) == mUid;
        if (main && "Me".equals(mMode)) {
            return;
        }
        YCVideoView view = main ? mMainView : mSubView;
        YCMessage.VideoStreamInfo linked = main ? mMainStream : mSubStream;
        if (info.state == 1) {
            if (linked != null) {
                view.unLinkFromStream(linked.userGroupId, linked.streamId);
            }
            view.linkToStream(info.userGroupId, info.streamId);
            linked = info;
        } else if (info.state == 3 && linked != null && linked.streamId == info.streamId) {
            view.unLinkFromStream(linked.userGroupId, linked.streamId);
            linked = null;
        }
        if (main) {
            mMainStream = linked;
        } else {
            mSubStream = linked;
        }
    }

    public void destroy() {
        if (mMainStream != null) {
            mMainView.unLinkFromStream(mMainStream.userGroupId, mMainStream.streamId);
            mMainStream = null;
        }
        if (mSubStream != null) {
            mSubView.unLinkFromStream(mSubStream.userGroupId, mSubStream.streamId);
            mSubStream = null;
        }
    }
}
