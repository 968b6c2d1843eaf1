// Stand-in for the live media SDK's native call encoder (native engine not served): no call is encoded, so ChannelSession.handleInvoke gets null and answers 0 without native code.
package com.zalsaza.live;

public class MediaInvoke {
    public static class MediaInvokeEvent {
        public int evtType;
        public byte[] data;
    }

    public static MediaInvokeEvent ConnectMic(Object... args) { return null; }
    public static MediaInvokeEvent DisConnectMic(Object... args) { return null; }
    public static MediaInvokeEvent PushOuterAudioData(Object... args) { return null; }
    public static MediaInvokeEvent SetExtraMetaData(Object... args) { return null; }
    public static MediaInvokeEvent addRenderFrameBufferInfo(Object... args) { return null; }
    public static MediaInvokeEvent addVideoViewInfo(Object... args) { return null; }
    public static MediaInvokeEvent changeCodeRateInfo(Object... args) { return null; }
    public static MediaInvokeEvent closeMicphoneInfo(Object... args) { return null; }
    public static MediaInvokeEvent closeVideoStreamInfo(Object... args) { return null; }
    public static MediaInvokeEvent createInfo(Object... args) { return null; }
    public static MediaInvokeEvent diagnoseAudioIssueInfo(Object... args) { return null; }
    public static MediaInvokeEvent getActuallyBitrateInfo(Object... args) { return null; }
    public static MediaInvokeEvent getActuallyFps(Object... args) { return null; }
    public static MediaInvokeEvent getCommonConfigInfo(Object... args) { return null; }
    public static MediaInvokeEvent isChannelVoiceEnabledInfo(Object... args) { return null; }
    public static MediaInvokeEvent isMicphoneOpenedInfo(Object... args) { return null; }
    public static MediaInvokeEvent loginInfo(Object... args) { return null; }
    public static MediaInvokeEvent media2SignalPingRes(Object... args) { return null; }
    public static MediaInvokeEvent onNetworkStateChangeInfo(Object... args) { return null; }
    public static MediaInvokeEvent onProtoLinkConnectedInfo(Object... args) { return null; }
    public static MediaInvokeEvent openMicInfo(Object... args) { return null; }
    public static MediaInvokeEvent openVideoStreamInfo(Object... args) { return null; }
    public static MediaInvokeEvent pushBitrate(Object... args) { return null; }
    public static MediaInvokeEvent releaseInfo(Object... args) { return null; }
    public static MediaInvokeEvent removeRenderFrameBufferInfo(Object... args) { return null; }
    public static MediaInvokeEvent removeVideoViewInfo(Object... args) { return null; }
    public static MediaInvokeEvent sendChatTextInfo(Object... args) { return null; }
    public static MediaInvokeEvent setCommonConfigInfo(Object... args) { return null; }
    public static MediaInvokeEvent setConfigsInfo(Object... args) { return null; }
    public static MediaInvokeEvent setVideoWaterMarkInfo(Object... args) { return null; }
    public static MediaInvokeEvent signal2MediaInfo(Object... args) { return null; }
    public static MediaInvokeEvent signalBroadcast(Object... args) { return null; }
    public static MediaInvokeEvent startVideoRecordInfo(Object... args) { return null; }
    public static MediaInvokeEvent stopVideoRecordInfo(Object... args) { return null; }
    public static MediaInvokeEvent switchCameraInfo(Object... args) { return null; }
    public static MediaInvokeEvent switchChannelVoiceByUidInfo(Object... args) { return null; }
    public static MediaInvokeEvent switchChannelVoiceInfo(Object... args) { return null; }
    public static MediaInvokeEvent unPrepareInfo(Object... args) { return null; }
    public static MediaInvokeEvent updateTokenInfo(Object... args) { return null; }
    public static MediaInvokeEvent videoLiveCloseInfo(Object... args) { return null; }
    public static MediaInvokeEvent videoLiveOpenInfo(Object... args) { return null; }
    public static MediaInvokeEvent videoLiveStartInfo(Object... args) { return null; }
    public static MediaInvokeEvent videoLiveStopInfo(Object... args) { return null; }
    public static MediaInvokeEvent viewPlayEvent(Object... args) { return null; }
}
