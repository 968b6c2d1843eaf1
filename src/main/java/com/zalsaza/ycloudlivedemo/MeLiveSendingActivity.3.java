package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.melnenix.util.StringUtils;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener, View.OnClickListener
{
    private Boolean isLink = false;
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;

    private List<ChatEntity> mChatList = new ArrayList<>();
    private ChatAdpter mChatAdpter;
    private WifiInfo wifiInfo;

    private LinearLayout remote_view_group;

    private ChannelVideoController mChannelVideoController = null;
    /**
     * Holds the stream id of the last stream message and starts at 0.
     */
    private long mMyStreanId = 0;

    private LinearLayout live_vedio_link;
    private LinearLayout live_link_close_show;

    /**
     * Handles live media events: publishing, link state, network quality and chat text.
     */
    Handler mLiveHandler = new Handler() {
        // The payload type in msg.obj depends on msg.what, and each case casts it to the matching
        // type.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 113:
                    YCMessage.VideoPublishStatus videoPublishStatus = (YCMessage.VideoPublishStatus) msg.obj;
                    int status = videoPublishStatus.status;
                    // The camera start is requested before publishing.
                    if (status == 0) { // 开始发布视频了
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
                    }
                    break;
                case 109:
                    YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
                    int noInfo = noVideoInfo.reason;
                    // A non-zero reason triggers another publish request. Reason 0 is ignored.
                    if (noInfo != 0) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
                    }

                    break;

                case 114:
                    /*
                     * 网络状态变差时,编码器自动变低码率
                     */
                    YCMessage.VideoUplinkLossRateInfo data = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
                    int lossRate = data.lossRate;
                    int rtt = data.rtt;
                    wifiInfo.getRssi();
                    // Throttling only starts at 15 or more loss or at 600 or more rtt.
                    if (lossRate >= 15 || rtt >= 600) {
                        int bitrate = YCMedia.getInstance().getActuallyBitrate();
                        // Each bad report lowers the bitrate by 10000 while it stays above 820000.
                        // For example, 850000 takes three reports to reach 820000, and only then
                        // do the toasts appear.
                        if (bitrate > 820000) {
                            YCMedia.getInstance().setBitrate(bitrate - 10000);
                        } else {
                            // High loss with acceptable rtt shows no toast. Only rtt-related cases
                            // warn.
                            if (lossRate >= 15 && rtt >= 600) {
                                Toast.makeText(MeLiveSendingActivity.this, "当前网络不是很好!", Toast.LENGTH_SHORT).show();
                            } else if (rtt >= 600 && lossRate < 15) {
                                Toast.makeText(MeLiveSendingActivity.this, "当前网络延迟很大!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                case 101:
                    YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                    // Only state 1 counts as connected.
                    mVideoLinkConnected = (videoLinkInfo.state == 1);
                    if (mVideoLinkConnected) {
                        Toast.makeText(MeLiveSendingActivity.this, "已连接", Toast.LENGTH_SHORT).show();
                        // A connected link also signals the media handler.
                        mMediaHandler.sendEmptyMessage(25);
                    } else {
                        Toast.makeText(MeLiveSendingActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
                    }
                    // Any state other than 1, including 2, has already shown the connecting toast
                    // above.
                    if (videoLinkInfo.state == 2) {// 视频连麦断开连接
                        remote_view_group.setVisibility(View.GONE);
                        live_link_close_show.setVisibility(View.GONE);
                        isLink = false;
                    }

                    break;
                case 201:
                    YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                    mAudioLinkConnected = (audioLinkInfo.state == 1);
                    break;

                case 202:
                    YCMessage.AudioSpeakerInfo audioSpeakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                    handleAudioSpeaker(audioSpeakerInfo.state);
                    break;

                case 300:
                    YCMessage.MediaInnerCommandInfo mediaInnerCommandInfo = (YCMessage.MediaInnerCommandInfo) msg
                            .obj;
                    handleMediaInnerCmd(mediaInnerCommandInfo.command);
                    break;
                case 102:
                    // 发布或关闭视频消息
                    YCMessage.VideoStreamInfo videoStreamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                    Log.e("hollyshow", "MeLiveSendingActivity----有视频流消息--UId=" + (videoStreamInfo.streamId >> 32));
                    if (videoStreamInfo != null && !videoStreamInfo.equals("")) {

                        // Failures in the controller are caught so the link flags below are still
                        // updated.
                        try {
                            mChannelVideoController.onVideoStreamInfoNotify(videoStreamInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (videoStreamInfo.state == 1) {
                            isLink = true;
                        } else if (videoStreamInfo.state == 3) {
                            // Only closing the remembered stream hides the link views and sends
                            // the close notice to chat.
                            if (videoStreamInfo.streamId == mMyStreanId) {
                                live_link_close_show.setVisibility(View.GONE);
                                remote_view_group.setVisibility(View.GONE);
                                live_vedio_link.setVisibility(View.GONE);
                                isLink = false;

                                JSONObject jObject = new JSONObject();
                                try {
                                    jObject.put("shipinglianjieDK", "closeLink");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jObject, "shipinglianjieDK");
                            }
                        }
                        // Overwritten after every stream message, so the state-3 check above
                        // compares against the stream id of the previous message, not the current
                        // one.
                        mMyStreanId = videoStreamInfo.streamId;
                    }
                    break;

                case 302: {
                    // 产生聊聊内容
                    YCMessage.ChatText chatText = (YCMessage.ChatText) msg.obj;
                    try {
                        // The chat text must be JSON. Malformed text is logged by the outer catch
                        // and the message is dropped.
                        JSONObject data1 = new JSONObject(chatText.text);
                        String sign = data1.optString("chatId");
                        Log.e("hollyshow", "MeLiveSendingActivity----公屏消息1682行-data=" + data1);

                        // Only chatId "1" adds a line to the chat list.
                        if ("1".equals(sign)) {
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setmNickName(data1.optString("nickName") + "");
                            chatEntity.setmText(data1.optString("content") + "");
                            chatEntity.setmColorType(data1.optString("type") + "");

                            String mLv = data1.optString("level") + "";
                            // An empty level falls back to 1. A non-numeric level throws and the
                            // whole entry is dropped.
                            if (!StringUtils.isNullLive(mLv)) {
                                chatEntity.setmLevel(Integer.parseInt(mLv));
                            } else {
                                chatEntity.setmLevel(1);
                            }
                            try {
                                chatEntity.setmChatId(data1.optString("userID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The entry is appended before the list is trimmed, and the adapter is
                            // notified only after both steps.
                            mChatList.add(chatEntity);
                            clearListItem(mChatList);
                            mChatAdpter.notifyDataSetChanged();
                        } else if ("2".equals(sign)) {
                            // chatId "2" needs no handling
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };
    private int mHFNum = 0;

}
