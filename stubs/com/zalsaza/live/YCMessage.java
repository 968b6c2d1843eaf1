// Stand-in for the live media SDK's message payloads (not served): what a media Handler finds in msg.obj.
package com.zalsaza.live;

public class YCMessage {
    public static class ServerRecordMode {
        public static final int SRM_CHANNEL = 1;
    }

    public static class AudioLinkInfo {
        public int state;

        public AudioLinkInfo(int state) {
            this.state = state;
        }
    }

    public static class VideoLinkInfo {
        public int state;

        public VideoLinkInfo(int state) {
            this.state = state;
        }
    }

    public static class ChatText {
        public String text;

        public ChatText(String text) {
            this.text = text;
        }
    }

    public static class AudioSpeakerInfo {
        public int state;
    }

    public static class NoVideoInfo {
        public int reason;
    }

    public static class VideoStreamInfo {
        public long userGroupId;
        public long streamId;
        public int state;
    }

    public static class MediaInnerCommandInfo {
        public int command;
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;
    }

    public static class VideoPublishStatus {
        public int status;
    }

    public static class VideoliveBroadcastInfo {
    }

    public static class VideoRenderInfo {
    }

    public static class VideoCodeRateLevelSuggest {
    }

    public static class MicStateInfo {
    }
}
