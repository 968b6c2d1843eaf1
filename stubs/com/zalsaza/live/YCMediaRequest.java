// Stand-in for the live media SDK's requests (not served): the requests YCMedia.requestMethod takes.
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;

import java.util.Map;
import java.util.Set;

public class YCMediaRequest {
    public static class YCLogin extends YCMediaRequest {
        public YCLogin(int appId, int sid, int uid, int wanIp, int wanIsp, int areaType, byte[] token) {
        }
    }

    public static class YCLogout extends YCMediaRequest {
    }

    public static class YCUpdateToken extends YCMediaRequest {
        public YCUpdateToken(byte[] token) {
        }
    }

    public static class YCSetConfigs extends YCMediaRequest {
        final Map<Integer, Integer> configs;

        public YCSetConfigs(int appId, Map<Integer, Integer> configs) {
            this.configs = configs;
        }
    }

    public static class YCSendChatText extends YCMediaRequest {
        final String text;

        public YCSendChatText(String text, int index, int ttl) {
            this.text = text;
        }
    }

    public static class YCStartCamera extends YCMediaRequest {
        public YCStartCamera(int cameraType) {
        }
    }

    public static class YCStopCamera extends YCMediaRequest {
    }

    public static class YCSwitchCamera extends YCMediaRequest {
        public YCSwitchCamera(int cameraType) {
        }
    }

    public static class YCOpenMic extends YCMediaRequest {
    }

    public static class YCCloseMic extends YCMediaRequest {
    }

    public static class YCMuteAudio extends YCMediaRequest {
        public YCMuteAudio(boolean mute) {
        }
    }

    public static class YCStartPublishVideo extends YCMediaRequest {
    }

    public static class YCStopPublishVideo extends YCMediaRequest {
    }

    public static class YCStartServerRecord extends YCMediaRequest {
        public YCStartServerRecord(int mode, String businessId, Set<Integer> uids) {
        }
    }

    public static class YCStopServerRecord extends YCMediaRequest {
    }

    public static class YCRemoveSpVideoView extends YCMediaRequest {
        public YCRemoveSpVideoView(YCSpVideoView view) {
        }
    }
}
