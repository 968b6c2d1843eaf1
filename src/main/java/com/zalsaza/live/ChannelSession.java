/*
 * Wraps a native media engine for one live channel session: login and logout, microphone and
 * speaker control, video views, camera, publishing, recording and signalling. Most methods build
 * an event with MediaInvoke and pass it, together with the native context handle, to
 * HandleInvokeEvent through handleInvoke; a result of 1 is read as success. A few audio and VAD
 * settings call dedicated native methods directly instead. The constructor creates the native
 * context and finalize releases it, so loadLibraries must have succeeded before either runs.
 * Native media events and filter changes are posted to the caller's Handler, so callbacks run on
 * that thread.
 */
package com.zalsaza.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ChannelSession {

    /**
     * Shared by every instance; it becomes true only after all four libraries load, and once true,
     * loadLibraries skips loading entirely.
     */
    private static boolean mInit = false;
    AudioManager audiomanager;
    private final String TAG = "ChannelSession";
    /**
     * Thread that receives posted work: filter changes, media event callbacks, and the
     * CameraClient handler.
     */
    private Handler callerThreadHandler = null;//所在线程的handle
    /**
     * Native handle from the create event, passed as the first argument of every HandleInvokeEvent
     * call; 0 means creation failed or the session was finalized.
     */
    private long context = 0;
    /**
     * True from the moment login starts until logout, or until a native login returns anything
     * other than 1; read under the instance lock by isPrepared.
     */
    private boolean isPrepared = false;
    /**
     * Values cached by login; mAppid is reused by code-rate, recording, publishing and
     * watermark-free calls, and mUid/mSid decide whether a repeat login is skipped.
     */
    private int mAppid = 0;
    private int mUid = 0;
    private int mSid = 0;
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    /**
     * The only camera client this session owns; startCamera replaces it and stopCamera releases it
     * and sets it to null.
     */
    private CameraClient camera = null;
    private YCCameraStatusListener mCameraStatusListener = null;
    private final int kPreferVideoWidth = 320;
    private final int kPreferVideoHeight = 240;
    private final int kPreferFrameRate = 10;
    /**
     * Encoder preferences overwritten by handleSeverVideoEncConfig; they start at 10 fps and
     * 320x240.
     */
    private int mPreferFrameRate = 10;
    private int mPreferVideoWidth = 320;
    private int mPreferVideoHeight = 240;
    /**
     * Created on first use by detectMicPermission and reused on later calls.
     */
    private AudioRecPermissionDet audioRecPermissionDet = null;
    public static final int kCameraTorchModeTorchOff = 0;   /// Camera torch mode: off.
    public static final int kCameraTorchModeTorchOn = 1;
    /**
     * Set while a camera switch is in its native call, so a second switchCamera returns false
     * instead of overlapping.
     */
    AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);
    /**
     * Receives media events on the caller thread; while null, events are logged and dropped.
     */
    private IChannelSessionCallback mCallback = null;

    /**
     * 构造函数
     */
    public ChannelSession(Handler callerThreadHandler) {
        // Stored before the native call so the handler is available to anything created
        // afterwards.
        this.callerThreadHandler = callerThreadHandler;
        // handleInvoke returns 0 when the native call is missing, so a failed library load also
        // shows up here as context 0.
        context = handleInvoke(MediaInvoke.createInfo(0));
        if (context == 0) {
            YCLog.error(this, "channelsession create failed");
        }
    }

    /**
     * 加载动态库
     */
    public static boolean loadLibraries() {
        // Libraries load in this fixed order; if one throws, the later ones are not attempted.
        if (!mInit) {
            try {
                System.loadLibrary("audioengine");
                System.loadLibrary("mediacodec");
                System.loadLibrary("mediatrans");
                System.loadLibrary("ZalsaZaLive");
                // Set only after all four loads succeed, so a partial failure leaves mInit false
                // and the next call retries every load from the start.
                mInit = true;
            } catch (UnsatisfiedLinkError e) {
                mInit = false;
                YCLog.error(ChannelSession.class, "ChannelSession LoadLibrary failed " + e.getMessage());
            }
        }
        return mInit;
    }

    /**
     * 释放函数
     *
     * @throws Throwable
     */
    @Override
    public void finalize() throws Throwable {

        YCLog.info(this, "channelsession release");

        // Release runs while context still holds the handle; after this line the handle is
        // cleared, so any later handleInvoke passes 0.
        handleInvoke(MediaInvoke.releaseInfo());

        context = 0;

        super.finalize();
    }

    /**
     * 重要函数:登入
     */
    public boolean login(int appid, int sid, int uid, int wanIp, int wanIsp, int areaType, byte[] token) {

        YCLog.info(this,
                "[call] session login appid=%d sid =%d, uid=%d, wanIp=%d, wanIsp=%d, areaType=%d start",
                appid, sid, uid, wanIp, wanIsp, areaType);

        //如果已经 logined 过,且uid和sid相同,那么直接返回true
        //如果已经 logined 过,且uid和sid都不相同,需要先 logout,后再 login
        if (isPrepared()) {

            if (uid != mUid || sid != mSid) {

                YCLog.info(this,
                        "[call] Channel session has logined but uinfo changed uid =%d %d,topSid=%d %d",
                        uid,
                        mUid,
                        sid,
                        mSid);
                logout();
            } else {
                YCLog.info(this, "[call] Channel session has logined uid =%d,sid=%d",
                        uid,
                        sid);

                return true;
            }
        }

        // Marked prepared before the native login, so a concurrent login with the same ids during
        // this call takes the early-return path.
        synchronized (this) {
            isPrepared = true;
        }
        mAppid = appid;
        mUid = uid;
        mSid = sid;
        mWanIp = wanIp;
        mWanIsp = wanIsp;
        mAreaType = areaType;

        // The token is only forwarded to the native login; it is not kept in a field.
        long ret = handleInvoke(MediaInvoke.loginInfo(mAppid, mUid, mSid, mWanIp, mWanIsp, mAreaType,
                token));

        YCLog.info(this,
                "channelsession appid=%d sid =%d, uid=%d, wanIp=%d, wanIsp=%d, areaType=%d, result=%d",
                appid, sid, uid, wanIp, wanIsp, areaType, ret);

        // Only a native result of 1 keeps the session prepared; for example ret 0 gives false,
        // while the cached ids stay set until the next logout.
        isPrepared = (ret == 1) ? true : false;

        return isPrepared;
    }

    /**
     * 设置滤镜
     */
    public void setGPUImageFilter(final GPUImageFilter filterName) {
        // Checked here and again inside the posted task, because the camera can be released
        // between posting and running; if it is null now, the filter is dropped.
        if (camera != null) {
            callerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        camera.setGPUImageFilter(filterName);
                    }
                }
            });
        }
    }

    public void switchGpuRender(boolean isUseGPU) {
    }

    public boolean isPrepared() {
        synchronized (this) {
            return isPrepared;
        }

    }

    /**
     * 重要函数:登出
     */
    public boolean logout() {

        // Starts at 1, so calling logout on a session that is not prepared logs an error but still
        // returns true.
        long ret = 1;
        if (!isPrepared()) {

            YCLog.error(this, "channelsession Unprepare failed, channel session is not prepared");
        } else {
            synchronized (this) {
                isPrepared = false;
            }

            YCLog.info(this, "channelsession Unprepare.");
            // Ids are cleared before the native call, so a later login never matches these ids
            // even if the native logout fails.
            mUid = 0;
            mSid = 0;

            ret = handleInvoke(MediaInvoke.unPrepareInfo());
        }

        return (ret == 1 ? true : false);
    }


    /**
     * 切换是否打开频道内声音
     *
     * @param open 关闭为false，否则为true
     */
    public boolean switchChannelVoice(boolean open) {

        long ret = handleInvoke(MediaInvoke.switchChannelVoiceInfo(open));
        return (ret == 1 ? true : false);
    }

    /**
     * 打开或者关闭音频硬件诊断功能
     */
    public boolean diagnoseAudioIssue(int nDiagnose) {

        long ret = handleInvoke(MediaInvoke.diagnoseAudioIssueInfo(nDiagnose));
        return (ret == 1 ? true : false);
    }

    /**
     * @return 是否打开了频道内声音
     */
    public boolean isChannelVoiceEnabled() {

        long ret = handleInvoke(MediaInvoke.isChannelVoiceEnabledInfo());
        return (ret == 1 ? true : false);
    }

    /**
     * 打开麦克风
     */
    public boolean openMicphone() {

        long ret = handleInvoke(MediaInvoke.openMicInfo());
        return (ret == 1 ? true : false);
    }

    /**
     * 关闭麦克风
     */
    public boolean closeMicphone() {

        long ret = handleInvoke(MediaInvoke.closeMicphoneInfo());

        return (ret == 1 ? true : false);
    }


    /**
     * 连麦
     */
    public boolean ConnectMic(int type) {

        // The event carries no arguments.
        long ret = handleInvoke(MediaInvoke.ConnectMic());
        return (ret == 1 ? true : false);
    }

    /**
     * 推送外部音频数据
     */
    public long PushOuterAudioData(byte[] data, int len, int samplerate, int channel, int packetDistance) {

        // Returns the raw native result instead of mapping it to a boolean.
        return handleInvoke(MediaInvoke.PushOuterAudioData(data, packetDistance, samplerate,
                channel));
    }


    /**
     * 断开连麦
     */
    public boolean DisConnectMic() {

        long ret = handleInvoke(MediaInvoke.DisConnectMic());
        return (ret == 1 ? true : false);
    }

    /**
     * 麦克风是否打开状态
     */
    public boolean isMicphoneOpened() {

        long ret = handleInvoke(MediaInvoke.isMicphoneOpenedInfo());

        return (ret == 1 ? true : false);
    }

    /**
     * 设置扬声器音量
     */
    public boolean setSpeakerVolume(int vol) {
        // Calls the native method directly, without the context handle and without the
        // UnsatisfiedLinkError catch that handleInvoke provides.
        return NativeSetSpeakerVolume(vol);
    }

    /**
     * 获取调节范围
     */
    public int getSpeakerVolumeRange() {
        return NativeGetSpeakerVolumeRange();
    }

    /**
     * 设置是否打开扬声器
     */
    public boolean setLoudspeakerStatus(boolean enable) {
        return NativeSetLoudspeakerStatus(enable);

    }

    /**
     * 将信令消息传给媒体层
     */
    public void signal2Media(int service_id, byte[] buffer) {

        // The native result is discarded; the caller gets no success indication.
        handleInvoke(MediaInvoke.signal2MediaInfo(service_id, buffer));
    }

    public void signalBroadcast(byte[] buffer) {

        handleInvoke(MediaInvoke.signalBroadcast(buffer));
    }

    /**
     * 对信令的Ping回答
     */
    public void onMedia2SignalPingRes(int unique_id,
                                      long recv_javasignal_time,
                                      long recv_csignal_time,
                                      long to_csignal_recv_time,
                                      long to_csignal_send_time) {

        // Forwards the ping id and the four timestamps unchanged to the native layer.
        handleInvoke(MediaInvoke.media2SignalPingRes(
                unique_id,
                recv_javasignal_time,
                recv_csignal_time,
                to_csignal_recv_time,
                to_csignal_send_time
        ));
    }

    /**
     * 获取扬声器状态
     */
    public boolean getLoudspeakerStatus() {
        return NativeGetLoudspeakerStatus();
    }

    /**
     * 获取扬声器音量
     */
    public int getSpeakerVolume() {
        return NativeGetSpeakerVolume();
    }

    /**
     * 设备与Proto建立链接后.需要调用这个函数,.
     */
    public void onProtoLinkConnected(int vipIp) {
        handleInvoke(MediaInvoke.onProtoLinkConnectedInfo(vipIp));
    }

    public boolean addVideoView(YCVideoView view) {

        // view must not be null here, because getViewContext is called on it directly;
        // removeVideoView, by contrast, returns false for null.
        long ret = handleInvoke(MediaInvoke.addVideoViewInfo(view.getViewContext()));
        return (ret == 1 ? true : false);
    }

    public boolean removeVideoView(YCVideoView view) {

        long ret = 0;

        if (view != null) {
            ret = handleInvoke(MediaInvoke.removeVideoViewInfo(view.getViewContext()));
        }
        // A null view leaves ret at 0, so the result is false.
        return (1 == ret ? true : false);
    }

    public boolean addSpVideoView(YCSpVideoView view) {
        // Starts true, so a view type that is neither GLView nor SFView returns true without any
        // native call.
        boolean flag = true;
        //GLSurfaceView
        if (YCSpVideoView.ViewType.GLView == view.getViewType()) {
            // The cast depends on getViewType matching the concrete class; a mismatch throws
            // ClassCastException.
            YCGLVideoView glView = (YCGLVideoView) view;
            RenderFrameBuffer rfb = glView.getRenderFrameBuffer();
            flag = addRenderFrameBuffer(rfb);
        }//SurfaceView
        else if (YCSpVideoView.ViewType.SFView == view.getViewType()) {
            YCVideoView yvView = (YCVideoView) view;
            flag = addVideoView(yvView);
        }
        return flag;

    }

    public boolean removeSpVideoView(YCSpVideoView view) {
        boolean flag = true;

        //GLSurfaceView
        if (YCSpVideoView.ViewType.GLView == view.getViewType()) {
            YCGLVideoView glView = (YCGLVideoView) view;
            RenderFrameBuffer rfb = glView.getRenderFrameBuffer();
            flag = removeRenderFrameBuffer(rfb);
        }//SurfaceView
        else if (YCSpVideoView.ViewType.SFView == view.getViewType()) {
            YCVideoView yvView = (YCVideoView) view;
            flag = removeVideoView(yvView);
        }
        return flag;
    }

    public boolean addRenderFrameBuffer(RenderFrameBuffer buf) {

        // buf must not be null; removeRenderFrameBuffer returns false for null instead.
        long ret = handleInvoke(MediaInvoke.addRenderFrameBufferInfo(buf.getContext()));
        return (ret == 1 ? true : false);
    }

    public boolean removeRenderFrameBuffer(RenderFrameBuffer buf) {

        long res = 0;

        if (buf != null) {
            res = handleInvoke(MediaInvoke.removeRenderFrameBufferInfo(buf.getContext()));
        }

        return (1 == res);
    }

    /**
     * 重要函数:通知网络的变化
     */
    public void onNetworkStateChange(int vipIp) {
        handleInvoke(MediaInvoke.onNetworkStateChangeInfo(vipIp));
    }

    public boolean startSubcribeVideo(long uid, long suuid) {

        long ret = handleInvoke(MediaInvoke.openVideoStreamInfo(uid, suuid));
        return (ret == 1 ? true : false);
    }

    public boolean stopSubcribeVideo(long uid, long suuid) {

        long ret = handleInvoke(MediaInvoke.closeVideoStreamInfo(uid, suuid));
        return (ret == 1 ? true : false);
    }

    public void changeCodeRate(int flag) {
        handleInvoke(MediaInvoke.changeCodeRateInfo(flag, mAppid));
    }

    public boolean startServerRecord(int mode, String bizid, Set<Integer> uidSet) {
        // uids stays null when the set is null or empty, and the native side receives null instead
        // of an empty array.
        int[] uids = null;
        if (uidSet != null && !uidSet.isEmpty()) {
            uids = new int[uidSet.size()];
            int index = 0;
            // Values are copied in the set's iteration order, which need not be the insertion
            // order for a plain Set.
            for (int uid : uidSet) {
                uids[index] = uid;
                index += 1;
            }
        }
        // bizid must be non-null; it is encoded with the platform default charset.
        long videoRet = handleInvoke(MediaInvoke.startVideoRecordInfo(mAppid,
                bizid.getBytes(),
                mode,
                uids));
        return (videoRet == 1 ? true : false);

    }

    public boolean stopServerRecord() {
        long videoRet = handleInvoke(MediaInvoke.stopVideoRecordInfo(mAppid));

        return (videoRet == 1 ? true : false);
    }

    public boolean setVideoWaterMark(byte[] watermarkData, int width, int height) {
        // Only the image data and size come from the caller; the remaining three arguments are
        // fixed constants here.
        long ret = handleInvoke(MediaInvoke.setVideoWaterMarkInfo(watermarkData,
                width,
                height,
                0,
                0,
                3));
        return (ret == 1 ? true : false);
    }

    public void setCameraStatusListener(YCCameraStatusListener cameraStatusListener) {
        mCameraStatusListener = cameraStatusListener;
    }

    public boolean startCamera(Context context, int defaultCameraType) {
        // Releases any previous client first, so at most one CameraClient is held.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        camera = new CameraClient(context, callerThreadHandler);
        // A listener registered after this call is only stored and does not reach this client
        // until the next startCamera.
        if (mCameraStatusListener != null) {
            camera.setStatusListener(mCameraStatusListener);
        }
        // The CameraClient is created even when the native open fails; callers can check the
        // result and call stopCamera to release it.
        long ret = handleInvoke(MediaInvoke.videoLiveOpenInfo(0, 0, defaultCameraType));

        return (ret == 1 ? true : false);
    }

    public boolean stopCamera() {
        // The native video is closed before the Java client is released, and the listener is
        // detached first so no status callbacks arrive during release.
        long ret = handleInvoke(MediaInvoke.videoLiveCloseInfo());

        if (camera != null) {
            camera.setStatusListener(null);
            camera.release();
            camera = null;
        }
        return (ret == 1 ? true : false);
    }

    public int getZoom() {
        // Zoom queries return 0 or false while no camera is held.
        return (camera == null) ? 0 : camera.getZoom();
    }

    public int getMaxZoom() {
        return (camera == null) ? 0 : camera.getMaxZoom();
    }

    public boolean isZoomSupported() {
        return (camera == null) ? false : camera.isZoomSupported();
    }

    public void setZoom(int value) {
        if (camera != null) {
            camera.setZoom(value);
        }
    }

    public boolean startPublishVideo() {
        // Voice activity detection is turned off while video is published and turned back on in
        // stopPublishVideo.
        NativeSetVADEnable(false);
        long ret = handleInvoke(MediaInvoke.videoLiveStartInfo(mAppid));

        return (ret == 1 ? true : false);
    }

    public boolean stopPublishVideo() {
        NativeSetVADEnable(true);
        long ret = handleInvoke(MediaInvoke.videoLiveStopInfo(mAppid));

        return (ret == 1 ? true : false);
    }

    public boolean updateToken(byte[] token) {
        long ret = handleInvoke(MediaInvoke.updateTokenInfo(token));
        return (ret == 1 ? true : false);
    }

    public boolean setConfigs(int event_id, Map<Integer, Integer> cofigs) {
        long ret = handleInvoke(MediaInvoke.setConfigsInfo(event_id, cofigs));
        return (ret == 1 ? true : false);
    }

    public boolean sendChatText(String text, int index, int ttl) {
        long ret = 0;
        try {
            // UTF-16LE uses two bytes per BMP character, low byte first; for example "hi" becomes
            // the four bytes 68 00 69 00.
            byte[] textUTF16 = text.getBytes("utf-16LE");
            ret = handleInvoke(MediaInvoke.sendChatTextInfo(index, ttl, textUTF16));
        } catch (UnsupportedEncodingException e) {
            // On this path ret stays 0, so the method returns false.
            YCLog.error(this, e);
        }

        return (ret == 1);
    }

    /**
     * 切换前后置摄像头。
     *
     * @param cameraType：1 前置，其他值 后置。
     * @return true 切换成功。false，切换失败。
     */
    public boolean switchCamera(int cameraType) {
        boolean ret = true;

        // Returns false at once while another switch is in flight; the flag is cleared after the
        // native call returns, whether it succeeded or not.
        if (mSwitchingCamera.get()) return false;

        mSwitchingCamera.set(true);
        // Only 1 selects the front camera; for example 0 or 2 both select the back camera.
        boolean isFrontCamera = (cameraType == 1) ?
                true : false;
        long switchRet = handleInvoke(MediaInvoke.switchCameraInfo(isFrontCamera));
        mSwitchingCamera.set(false);
        if (switchRet != 1) {
            ret = false;
        }
        return ret;
    }

    public void setCommonConfig(int configKey, int configVal) {
        handleInvoke(MediaInvoke.setCommonConfigInfo(configKey, configVal));
    }

    @SuppressWarnings("static-access")
    public int getCommonConfig(int configKey) {
        // The native long result is narrowed to int by the cast, which keeps its low 32 bits.
        return (int) handleInvoke(MediaInvoke.getCommonConfigInfo(configKey, -1));
    }

    public int getActuallyBitrate() {
        return (int) handleInvoke(MediaInvoke.getActuallyBitrateInfo());
    }

    public int getActuallyFps() {
        return (int) handleInvoke(MediaInvoke.getActuallyFps());
    }

    public int setBitrate(int bt) {
        return (int) handleInvoke(MediaInvoke.pushBitrate(bt));
    }

    public int setExtraMetaData(Map<Byte, Integer> ayMetaData) {
        return (int) handleInvoke(MediaInvoke.SetExtraMetaData(ayMetaData));
    }

    public int switchVoiceByUid(int uid, int mute) {
        // Any positive mute value sends true; zero or a negative value sends false.
        return (int) handleInvoke(MediaInvoke.switchChannelVoiceByUidInfo(uid, (mute > 0) ? true : false));
    }

    public static long getTickCountLong() {
        return nGetTickCount();
    }

    public void onViewPlayEventNotify(long dialog_id, long animation_id, int tick_count, long event) {
        // The native event receives the four values in the same order as they are logged.
        YCLog.info(this, "[call] channelSession onViewPlayEventNotify userGroupId:%d streamId:%d eventType:%d happenTime:%d", dialog_id, animation_id, tick_count, event);
        handleInvoke(MediaInvoke.viewPlayEvent(dialog_id, animation_id, tick_count, event));
    }

    /**
     * 设置闪光灯模式
     *
     * @param torchMode 参考取值:kCameraTorchModeTorchOff，kCameraTorchModeTorchOn
     * @return 设置成功返回true，否则返回false
     */
    public boolean setCameraTorchMode(int torchMode) {
        boolean isOpen = false;
        // Any value other than kCameraTorchModeTorchOn turns the torch off; with no camera the
        // result is false and nothing is sent.
        if (torchMode == kCameraTorchModeTorchOn)
            isOpen = true;
        return camera != null && camera.setTorch(isOpen);
    }

    /**
     * 获取当前闪光灯模式
     *
     * @return 当前闪光灯模式
     */
    public boolean getCameraTorchMode() {
        // Reports the camera's torch state as a boolean, not as one of the torch mode constants;
        // false while no camera is held.
        return camera == null ? false : camera.getTorch();
    }

    public boolean isCameraStarted() {
        return camera == null ? false : camera.isCameraStarted();
    }

    public void setChannelSessionCallback(IChannelSessionCallback channelSessionCallback) {
        mCallback = channelSessionCallback;
    }

    public void handleMediaEvent(final int evtType, final byte[] evtData) {
        // Posted so the callback runs on the caller thread; mCallback is read when the task runs,
        // not when the event arrives.
        callerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null)
                    mCallback.onMediaEvent(evtType, evtData);
                else
                    YCLog.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
            }
        });
    }

    public void handleSeverVideoEncConfig(int width, int height, int frameRate) {
        YCLog.info(this, "[callBack] handleSeverVideoEncConfig width:%d height:%d frameRate:%d", width, height, frameRate);
        // The frame rate is always taken, even 0; the size is taken only when both dimensions are
        // nonzero, so for example (0, 480, 15) gives 15 fps and leaves 320x240 unchanged.
        mPreferFrameRate = frameRate;
        if (width != 0 && height != 0) {
            mPreferVideoWidth = width;
            mPreferVideoHeight = height;
        }
    }

    public boolean detectMicPermission(Context context) {
        boolean ret = true;
        if (audioRecPermissionDet == null) {
            audioRecPermissionDet = new AudioRecPermissionDet();
        }
        // Because of the short-circuit, the second check runs only when the first one reports
        // permission.
        ret = audioRecPermissionDet.IsRecordPermitCase0(context) &&
                audioRecPermissionDet.IsRecordPermitCase1();
        YCLog.info(this, "[call] channelSession detectMicPermission ret: %b", ret);
        return ret;
    }

    public void SetPlayBackModeOn(boolean isPlayBack) {
        YCLog.info(this, "[call] channelSession SetPlayBackModeOn %b", isPlayBack);
        // Audio effect setters below log and then call their native methods directly, bypassing
        // handleInvoke.
        NativeSetPlayBackModeOn(isPlayBack);
    }

    public void EnableReverb(boolean isOn) {
        YCLog.info(this, "[call] channelSession EnableReverb %b", isOn);
        NativeEnableReverb(isOn);
    }

    public void EnableVoiceChanger(boolean isOn) {
        YCLog.info(this, "[call] channelSession EnableVoiceChanger %b", isOn);
        NativeEnableVoiceChanger(isOn);
    }

    public void SetVirtualMicVolume(int vol) {
        YCLog.info(this, "[call] channelSession SetVirtualMicVolume %d", vol);
        NativeSetVirtualMicVolume(vol);
    }

    public void SetReverbMode(int mode) {
        YCLog.info(this, "[call] channelSession SetReverbMode %d", mode);
        NativeSetReverbMode(mode);
    }

    public void SetVoiceChangeSemitone(int semitone) {
        YCLog.info(this, "[call] channelSession SetVoiceChangeSemitone %d", semitone);
        NativeSetVoiceChangeSemitone(semitone);
    }

    public long handleInvoke(MediaInvoke.MediaInvokeEvent evt) {
        long ret = 0;
        // A null event returns 0 without a native call; an unloaded native library is logged and
        // also returns 0, so callers that map 1 to success report failure.
        if (evt != null) {
            try {
                ret = HandleInvokeEvent(context, evt.evtType, evt.data);
            }catch(UnsatisfiedLinkError e){
                YCLog.info(this,"[call] handleInvoke crash evtType:%d", evt.evtType);
            }
        }
        return ret;
    }

    /**
     * Single native entry point for MediaInvoke events: the context handle, the event type and its
     * serialized data.
     */
    private native long HandleInvokeEvent(long context, int evtType, byte[] evtData);

    private native void NativeSetVADEnable(boolean smart);

    private native boolean NativeSetSpeakerVolume(int nVolume);

    private native int NativeGetSpeakerVolumeRange();

    private native boolean NativeSetLoudspeakerStatus(boolean enable);

    private native boolean NativeGetLoudspeakerStatus();

    private native int NativeGetSpeakerVolume();

    /**
     * Static, so it needs no session, only the loaded libraries.
     */
    private native static long nGetTickCount();

    private native void NativeSetPlayBackModeOn(boolean isPlayBack);

    private native void NativeEnableReverb(boolean isOn);

    private native void NativeEnableVoiceChanger(boolean isOn);

    private native void NativeSetVirtualMicVolume(int vol);

    private native void NativeSetReverbMode(int mode);

    private native void NativeSetVoiceChangeSemitone(int semitone);

    /**
     * Non-static inner class, so each instance needs an enclosing ChannelSession; every field
     * starts at 0.
     */
    public class VideoSPSInfo {
        public int appId = 0;
        public long streamId = 0;
        public int fps = 0;
        public int width = 0;
        public int height = 0;
    }
}
