// Stand-in for the live media SDK's audio file player (native engine not served): keeps the play state and a play clock, makes no sound, and its length is unknown (0).
package com.zalsaza.live;

import android.os.SystemClock;

public class AudioFilePlayer {
    public interface PlayerEndNotify {
        void OnPlayerEnd();
    }

    private boolean mPlaying;
    private long mStartedAt;
    private long mPlayedMs;

    public boolean Open(String url) {
        mPlayedMs = 0;
        return true;
    }

    public void Play() {
        mPlaying = true;
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public void Pause() {
        if (mPlaying) {
            mPlayedMs += SystemClock.elapsedRealtime() - mStartedAt;
            mPlaying = false;
        }
    }

    public void Resume() {
        if (!mPlaying) {
            Play();
        }
    }

    public void Destroy() {
        Pause();
    }

    public long GetCurrentPlayTimeMS() {
        return mPlayedMs + (mPlaying ? SystemClock.elapsedRealtime() - mStartedAt : 0);
    }

    public long GetTotalPlayLengthMS() {
        return 0;
    }

    public void SetFeedBackToMicMode(int mode) {
    }

    public void SetPlayerVolume(int volume) {
    }

    public void EnableEqualizer(boolean enable) {
    }

    public void SetPlayerEndHandle(PlayerEndNotify notify) {
    }
}
