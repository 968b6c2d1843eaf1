/*
 * Callback contract through which camera and preview code reports open failures, preview start,
 * stop and creation, and recording start and stop.
 */
package com.zalsaza.live.video;

public interface YCCameraStatusListener {
    public enum FailReason
    {
        UNKNOWN,
        NO_FRONT_CAMERA
    }

    void onOpenCameraFailed(FailReason reason, String camera);

    void onPreviewStartSuccess();
    void onPreviewStopped();
    void onPreviewStartFailed();

    void onPreviewCreated(YCVideoPreview videoPreview);

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
