/*
 * Records audio to a file through a native recorder and reports progress to a listener, mostly on
 * the main thread. startRecordToFile and stopRecordToFile each move the native create/start or
 * stop/release work onto ThreadPool. The static flags sStart and sStop guard that work, so across
 * all instances at most one recording and one stop run at a time. The native recorder is handed
 * this object, and the two static post methods take it back as recObj to feed volume, elapsed time
 * and stop data into mRecDuration and the listener. On stop, mRecDuration is written into the file
 * before RECORDER_STOPPED is posted with the file name.
 */
package com.zalsaza.live.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalsaza.live.AudioRecPermissionDet;
import com.zalsaza.live.utils.MediaFileUtil;
import com.zalsaza.live.utils.ThreadPool;
import com.zalsaza.live.utils.YCLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileRecorder {
    public static final String VOICE_EXT = ".aud";

    /**
     * Values sent as iEvent to onRecordEvent: STARTED after a native start that did not return
     * -960, FULL from setStop, and STOPPED after the stop worker finishes.
     */
    public static final int RECORDER_STOPPED = 0, RECORDER_STARTED = 1, RECORDER_FULL = 2;

    public static final int ERROR_INIT_RECORD_DEVICE = 401;

    /**
     * Native recorder handle from MediaJobAudioRecorderCreate; it is 0 before the first start and
     * still holds the released handle after a stop.
     */
    private long mCtx = 0;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the guard is process-wide: it is true from a successful startRecordToFile until
     * the stop worker clears it, or until the start fails with -960.
     */
    private static final AtomicBoolean sStart = new AtomicBoolean();
    /**
     * True only while a stop worker runs, so stop calls made during that time are dropped.
     */
    private static final AtomicBoolean sStop = new AtomicBoolean();
    private String mFilename;

    private IRecordLocalFileListener mCb = null;
    private int mUid = 0;
    /**
     * Read only when the native recorder is created, so a change made during a recording does not
     * affect that recording.
     */
    private int mMaxDuration = 60000;
    /**
     * Set only by setStop, and it is what doStopRecord writes into the file; without a stop event
     * it keeps 0 or the previous recording's value.
     */
    private int mRecDuration  = 0;

    private int mStopReason = 0;
    private static AudioRecPermissionDet mRecPermissionDeter = null;
    /**
     * The detector is created once and shared; both checks must pass, and the second is skipped
     * when the first fails.
     */
    public static boolean recordPermission(Context context){
        if(mRecPermissionDeter == null){
            mRecPermissionDeter = new AudioRecPermissionDet();
        }
        return mRecPermissionDeter.IsRecordPermitCase0(context) && mRecPermissionDeter.IsRecordPermitCase1();
    }

    public void setMaxDuration(int duration) {
        // -1 means no practical limit and maps to Integer.MAX_VALUE; any other value, including 0
        // or other negatives, is stored unchanged.
        if(duration == -1){
            mMaxDuration = Integer.MAX_VALUE;
        } else {
            mMaxDuration = duration;
        }
    }

    public int getRecDuration(){
        return mRecDuration;
    }

    public static boolean isRecordStarted(){
        return sStart.get();
    }

    public interface IRecordLocalFileListener {
        void onError(int iError);

        void onRecordEvent(int iEvent, int uid, int iSeq, String extra);

        void onVolumeUpdate(int volumeLevel);

        void onRecordTimeUpdate(int iDuration);

        void onRecordStopTime(int iDuration);
    }

    public void startRecordToFile(final int uid, final String filename, final IRecordLocalFileListener cb) {
        // Only the caller that flips the flag from false to true proceeds; a start made while
        // recording is ignored and keeps the first listener, uid and filename.
        if (sStart.compareAndSet(false, true)) {
            YCLog.debug(this, "Start Record To File " + filename);
            mCb = cb;
            mUid = uid;
            mFilename = filename;
            ThreadPool.asyncRun(new Runnable() {
                @Override
                public void run() {
                    doStartRecord(uid, filename, cb);
                }
            });
        }
    }

    public void stopRecordToFile(final String path) {
        // Needs a started recording; the compareAndSet on sStop makes concurrent stops collapse
        // into one.
        if (sStart.get() && sStop.compareAndSet(false, true)) {
            ThreadPool.asyncRun(new Runnable() {
                @Override
                public void run() {
                    final String finalFileName = doStopRecord(path);
                    // The flags are cleared before the one-second pause, so a new start is
                    // accepted while this STOPPED event is still pending.
                    sStart.set(false);
                    sStop.set(false);
                    SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
                    if (mCb != null) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions from the listener are swallowed so they do not
                                    // escape the main-thread handler.
                                    mCb.onRecordEvent(RECORDER_STOPPED, mUid, -1, finalFileName);
                                } catch (Throwable ignore) {
                                }
                                YCLog.debug(this, "STOP RECORD " + finalFileName);
                            }
                        });
                    }
                }
            });
       }
    }

    /**
     * recObj is cast back to FileRecorder, the object passed to MediaJobAudioRecorderCreate; null
     * is ignored, and volume is posted before time.
     */
    private static void postAudioRecorderProcessEvent(Object recObj, int iDuration, float fVol) {
        FileRecorder sdk = (FileRecorder) recObj;
        if (sdk != null) {
            sdk.updateVolume(fVol);
            sdk.updateRecordTime(iDuration);
        }
    }

    /**
     * The stop time is posted to the main thread, but setStop fires RECORDER_FULL right away on
     * the calling thread, so FULL can arrive before onRecordStopTime.
     */
    private static void postAudioRecorderStopEvent(Object recObj, int reason, int iDuration) {
        FileRecorder sdk = (FileRecorder) recObj;
        if (sdk != null) {
            sdk.updateRecordStopTime(iDuration);
            sdk.setStop(reason, iDuration);
        }
    }

    private void setStop(int errCode, int duration){
        YCLog.debug(this, "SetStop errCode %d duration %d",errCode,duration);
        mStopReason = errCode;
        mRecDuration = duration;
        if (mCb != null) {
            mCb.onRecordEvent(RECORDER_FULL , mUid, -1, "");
        }
    }

    private void updateVolume(final float volume) {
        YCLog.debug(this, "Update volume " + volume);
        if (mCb != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Scales to a percentage and truncates, e.g. 0.376f becomes 37.
                    mCb.onVolumeUpdate((int) (volume * 100));
                }
            });
        }
    }

    private void updateRecordTime(final int timeVal) {
        YCLog.debug(this, "Update RecordTime " + timeVal);
        if (mCb != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCb.onRecordTimeUpdate(timeVal);
                }
            });
        }
    }

    private void updateRecordStopTime(final int timeVal) {
        YCLog.debug(this, "Update Stop Time " + timeVal);
        if (mCb != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCb.onRecordStopTime(timeVal);
                }
            });
        }
    }

    private void doStartRecord(final int uid, final String filename, final IRecordLocalFileListener cb) {
        // The file name is passed as bytes in the platform default charset.
        mCtx = MediaJobAudioRecorderCreate(this, filename.getBytes(), mMaxDuration, uid);
        int iRet = MediaJobAudioRecorderStart(mCtx);
        // -960 is treated as a device init failure: sStart is cleared so a new start is allowed,
        // and onError runs on the pool thread, not the main thread.
        if (iRet == -960) {
            sStart.set(false);
            if (mCb != null) {
                mCb.onError(ERROR_INIT_RECORD_DEVICE);
            }
        } else {
            if (cb != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onRecordEvent(RECORDER_STARTED, uid, -1, "");
                    }
                });
            }
        }
    }

    /**
     * voiceRootDir is only logged; the file used is mFilename. The native recorder is stopped,
     * then released, then the length is written.
     */
    private String doStopRecord(String voiceRootDir) {
        YCLog.debug(this, "Stop Recorder To File %s", voiceRootDir);
        MediaJobAudioRecorderStop(mCtx);
        MediaJobAudioRecorderRelease(mCtx);
        MediaFileUtil.writeLength(mFilename, mRecDuration);
        return mFilename;
    }

    /**
     * Keeps only the part of name after the last separator and appends it to voiceRootDir with no
     * separator added, e.g. ("/v/", "a/b/c.aud") gives "/v/c.aud"; a null name gives voiceRootDir
     * alone.
     */
    public static String getVoicePath(String voiceRootDir, String name) {
        String filename;
        if (name != null) {
            int index = name.lastIndexOf(File.separatorChar);
            if (index != -1) {
                filename = name.substring(index + 1);
            } else {
                filename = name;
            }
        } else {
            filename = "";
        }

        return voiceRootDir + filename;
    }

    private native long MediaJobAudioRecorderCreate(Object recObj, byte[] filename, int maxDuration, int uid);

    private native int MediaJobAudioRecorderStart(long ctx);

    private native int MediaJobAudioRecorderStop(long ctx);

    private native int MediaJobAudioRecorderRelease(long ctx);

    private native int MediaJobAudioRecorderGetRecordDuration(long ctx);
}
