package com.zalsaza.ycloudlivehaixuan;

import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.ycloudlivedemo.ChannelVideoController;

/**
 * The audition rooms link their streams to the video views as the live rooms do.
 */
public class DirectChannelVideoController extends ChannelVideoController {
    public DirectChannelVideoController(YCVideoView mainView, YCVideoView subView, int uid, String mode) {
        super(mainView, subView, uid, mode);
    }
}
