/*
 * Decodes an H.264 stream with a MediaCodec that renders straight to a Surface, and does all codec
 * work on one looper thread. Callers pass each buffer to frameAvailableSoon, which wraps it in a
 * FrameMessage and posts it to the DecoderThread handler; the isSpsPps flag decides whether it is
 * a config buffer or a frame. Config buffers carry a length-prefixed header with two parameter
 * sets. These are saved, fed to the codec and compared with later headers, and the codec is
 * rebuilt when they differ. Each decode call queues at most one input buffer and renders at most
 * one output buffer, and it reports size changes to the picture listener.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class H264HwDecoder{
    Surface mSurface = null;
    PlayNotify.PlayListner mPlayListner;
    private YCViewManager.YcViewPicListener mViewPicLis;

    private DecoderThread mDecoderThread = null;
    /**
     * Replaced on every frameAvailableSoon; each posted message keeps its own reference.
     */
    private FrameMessage mFrameInfo = new FrameMessage(null, 0, false);
    private static String TAG = "H264HwDecoder";
    /**
     * Written in front of every queued payload, which is why the queued size is byteCount + 4.
     */
    private final byte[] mStartCode = {0, 0, 0, 1};

    /**
     * Blocks until the thread has its Looper and handler, so getHandler works right away; the
     * surface is read later, when the codec is configured.
     */
    public H264HwDecoder(Surface sf) {
        mSurface = sf;
        if (mDecoderThread == null) {
            mDecoderThread = new DecoderThread();
            mDecoderThread.start();
            mDecoderThread.waitUntilReady();
        }

    }

    public void setListner(PlayNotify.PlayListner pl, YCViewManager.YcViewPicListener lis)
    {
        mPlayListner = pl;
        mViewPicLis = lis;
    }

    /**
     * The shutdown message is queued behind pending frames, and join waits for the thread to drain
     * and release the codec; after this, frameAvailableSoon returns false.
     */
    public void shutdown() {
        if (mDecoderThread != null) {
            Handler handler = mDecoderThread.getHandler();
            handler.sendMessage(handler.obtainMessage(DecoderThread.DecoderHandler.MSG_SHUTDOWN));

            try {
                mDecoderThread.join();
            } catch (InterruptedException ie) {
                Log.w(TAG, "Encoder thread join() was interrupted", ie);
            }
            mDecoderThread = null;
        }
    }

    /**
     * Affects only a codec created later: the next initDecoder configures with no output surface,
     * and a running codec keeps its surface.
     */
    public void surfaceTextureDestroy()
    {
        mSurface = null;
    }

    /**
     * bf is stored by reference, not copied, so the caller must not change the array until the
     * decoder thread has consumed it.
     */
    public boolean frameAvailableSoon(byte[] bf, long pts, boolean isSpsPps){
        if(mDecoderThread == null)
            return false;
        Handler handler = mDecoderThread.getHandler();
        mFrameInfo = new FrameMessage(bf, pts, isSpsPps);
        return handler.sendMessage(handler.obtainMessage(DecoderThread.DecoderHandler.MSG_FRAME_AVAILABLE_SOON, mFrameInfo));
    }

    private class DecoderThread extends Thread {
        MediaCodec mDecoder = null;
        MediaFormat format;
        private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        private final Object mLock = new Object();
        private volatile boolean mReady = false;
        private boolean mDecoderInit = false;

        private byte[] mReservedCSD = null;
        private byte[] mReservedCSD0 = null;
        private byte[]  mReservedCSD1 = null;
        private class DecoderHandler extends Handler {
            public static final int MSG_FRAME_AVAILABLE_SOON = 1;
            public static final int MSG_SURFACE_AVAIL = 2;
            public static final int MSG_SHUTDOWN = 3;
            public static final int MSG_ENDSTREAM = 4;

            /**
             * Weak so the handler does not keep the thread alive; if the thread is gone, messages
             * are dropped with a warning.
             */
            private WeakReference <DecoderThread> mWeakDecoderThread;

            public DecoderHandler(DecoderThread et) {
                mWeakDecoderThread = new WeakReference<DecoderThread>(et);
            }

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;


                DecoderThread decoderThread = mWeakDecoderThread.get();
                if (decoderThread == null) {
                    Log.w(TAG, "DecoderHandler.handleMessage: weak ref is null");
                    return;
                }

                switch (what) {
                    case MSG_FRAME_AVAILABLE_SOON: {
                        decoderThread.frameAvailable((FrameMessage)msg.obj);
                        break;
                    }

                    case MSG_SHUTDOWN: {
                        decoderThread.shutdown();
                        break;
                    }

                    // End-of-stream messages are accepted and do nothing.
                    case MSG_ENDSTREAM:{
                        break;
                    }

                    default:
                        // Any other what value throws on the decoder thread, which ends its loop.
                        throw new RuntimeException("unknown message " + what);
                }
            }
        }

        private DecoderHandler mHandler;

        public DecoderThread() {
            mDecoder = null;
            setName("HwSurfaceEncoder");
            mBufferInfo = new MediaCodec.BufferInfo();
        }
        @Override
        public void run() {
            // The Looper must exist before the handler, which binds to this thread's looper;
            // mReady is set under mLock so that waitUntilReady wakes.
            Looper.prepare();

            mHandler = new DecoderHandler(this);
            Log.d(TAG, "encoder thread ready");
            synchronized (mLock) {
                mReady = true;
                mLock.notify();
            }

            // Blocks until shutdown quits the looper; the codec is then drained on this same
            // thread, and clearing mReady makes getHandler throw afterwards.
            Looper.loop();

            drainDecoder();

            synchronized (mLock) {
                mReady = false;
                mHandler = null;
            }
            Log.d(TAG, "looper quit");
        }

        /**
         * Queues end-of-stream if an input buffer frees up within the timeout, then flushes, stops
         * and releases the codec; mDecoder is left null so initDecoder can build a fresh one.
         */
        private void drainDecoder(){
            if(mDecoder == null)
                return ;
            doDecodeFrame(null, 0, 0, 0, true);
            mDecoder.flush();
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }

        public void waitUntilReady() {
            synchronized (mLock) {
                // Loops because wait can wake without a notify; interrupts are ignored, so it
                // returns only once the thread is ready.
                while (!mReady) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) { }
                }
            }
        }

        public DecoderHandler getHandler() {
            synchronized (mLock) {
                if (!mReady) {
                    throw new RuntimeException("not ready");
                }
            }
            return mHandler;
        }

        /**
         * The format is given a 0x0 size, and the real size is reported later through
         * INFO_OUTPUT_FORMAT_CHANGED; mDecoderInit is what lets frames that are not config
         * through.
         */
        private boolean initDecoder() {
            boolean ret = true;

            format = MediaFormat.createVideoFormat("video/avc", 0, 0);
            try {
                mDecoder = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Configuring with mSurface makes decoded frames render to it when their output
            // buffers are released.
            mDecoder.configure(format, mSurface, null, 0);
            mDecoder.start();
            mDecoderInit = true;
            return ret;
        }

        private int FlvDataLen(byte[] flv_buffer, int offset)
        {
            // Reads a 24-bit big-endian value from bytes offset+1 to offset+3, ignores the byte at
            // offset, and subtracts 5, e.g. 00 01 05 gives 261 - 5 = 256.
            int I1 = flv_buffer[offset + 1] & 0xFF;
            int I2 = flv_buffer[offset + 2] & 0xFF;
            int I3 = flv_buffer[offset + 3] & 0xFF;
            int len = (I1 << 16) | (I2 << 8) | I3;
            return len -5;
        }

        public boolean configAndDecode(byte[] bf, long pts, boolean isSpsPps){
            if(isSpsPps) {
                if (!isValidCSD(bf))
                    return false;
                // First config: the codec is created, the header saved, and CSD0 then CSD1 queued
                // as separate inputs with the same pts before the frame part of the buffer.
                if (mReservedCSD0 == null || mReservedCSD1 == null) {
                    if (!initDecoder())
                        return false;
                    saveCSD(bf);
                    doDecodeFrame(mReservedCSD0, 0, mReservedCSD0.length, pts, false);
                    doDecodeFrame(mReservedCSD1, 0, mReservedCSD1.length, pts, false);
                    decodeFrame(bf, pts);
                }
                else
                {
                    // Same header as saved: the codec is kept and only the frame part is decoded.
                    if(compareCSD(bf))
                    {
                        decodeFrame(bf, pts);
                    }else
                    {
                        // Different header: the old codec is torn down before a new one is
                        // configured with the new parameter sets.
                        drainDecoder();
                        saveCSD(bf);
                        if (!initDecoder())
                            return false;
                        doDecodeFrame(mReservedCSD0, 0, mReservedCSD0.length, pts, false);
                        doDecodeFrame(mReservedCSD1, 0, mReservedCSD1.length, pts, false);
                        decodeFrame(bf, pts);
                    }
                }
            }else
            {
                // Frames that are not config are dropped until a config buffer has set up the
                // codec.
                if(mDecoderInit == false)
                    return false;
                if (bf == null || bf.length < 4)
                    return false;
                // E.g. bytes 1 to 3 of 00 00 2D give 45 - 5 = 40, so the payload is bf[20, 60),
                // which needs bf.length of at least 60.
                int vidDataLen = FlvDataLen(bf, 0);
                if(vidDataLen < 4)
                    return false;
                if (bf.length < 20 || vidDataLen > bf.length - 20)
                    return false;
                doDecodeFrame(bf, 20, vidDataLen, pts, false);
            }
            return true;
        }

        /**
         * Layout: bytes 0 to 3 hold the header length little-endian, byte 11 holds the CSD0 length
         * with CSD0 from byte 12, and the CSD1 length sits at 11 + CSD0Len + 3 with CSD1 right
         * after it, e.g. CSD0Len 10 puts the CSD1 length at 24 and its data from 25. These checks
         * cover every index that saveCSD and compareCSD read.
         */
        private boolean isValidCSD(byte[] bf)
        {
            if (bf == null || bf.length < 12)
                return false;
            int headerLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            if (headerLen < 0 || headerLen > bf.length - 4)
                return false;
            int CSD0Len = bf[11] & 0xFF;
            if (CSD0Len < 0 || CSD0Len > bf.length - 12)
                return false;
            int CSD1Offset = 11 + CSD0Len + 3;
            if (CSD1Offset >= bf.length)
                return false;
            int CSD1Len = bf[CSD1Offset] & 0xFF;
            return CSD1Len >= 0 && CSD1Len <= bf.length - CSD1Offset - 1;
        }

        /**
         * Expects bf to have passed isValidCSD and mReservedCSD to be set, then compares the whole
         * header byte for byte.
         */
        private boolean compareCSD(byte[] bf)
        {
            boolean ret = false;
            int headerLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            if(headerLen != mReservedCSD.length)
                return ret;
            for(int i = 0; i < mReservedCSD.length; i++)
            {
                if(bf[4+i] != mReservedCSD[i])
                    return ret;
            }
            ret = true;
            return ret;
        }

        private void saveCSD(byte[] bf)
        {
            int headerLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            // The full header is kept only for compareCSD; only CSD0 and CSD1 are fed to the
            // codec.
            mReservedCSD = new byte[headerLen];
            System.arraycopy(bf, 4, mReservedCSD, 0, headerLen);
            int CSD0Offset = 11;
            int CSD0Len = bf[CSD0Offset] & 0xFF;
            mReservedCSD0 = new byte[CSD0Len];
            System.arraycopy(bf, 12, mReservedCSD0, 0, CSD0Len);
            int CSD1Offset = CSD0Offset + CSD0Len + 3;
            int CSD1Len = bf[CSD1Offset] & 0xFF;
            mReservedCSD1 = new byte[CSD1Len];
            System.arraycopy(bf, CSD1Offset + 1, mReservedCSD1, 0, CSD1Len);
        }

        void shutdown() {
            // quitSafely delivers the messages already due and drops later ones, and then run
            // continues after Looper.loop.
            Looper.myLooper().quitSafely();
        }

        public void frameAvailable(FrameMessage obj) {
            // The result is ignored, so rejected buffers are simply dropped.
            if (configAndDecode(obj.mBf, obj.mPts, obj.mIsSpsPps)) {

            }
        }
        public  void decodeFrame(byte[] bf, long pts){
            if (bf == null || bf.length < 4)
                return;
            // The header length comes from the first four bytes, as in isValidCSD. Checking it
            // against length - 8 keeps the reads of bytes spsLen+5 to spsLen+7 in range, e.g.
            // spsLen 30 reads the length from bytes 35 to 37 and starts the payload at 54.
            int spsLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            if (spsLen < 0 || spsLen > bf.length - 8)
                return;
            int ppsOffset = spsLen + 4;
            int playLoadLen = FlvDataLen(bf, ppsOffset);
            int p = spsLen + 8 + 16;
            if (playLoadLen < 0 || p > bf.length || playLoadLen > bf.length - p)
                return;
            doDecodeFrame(bf, p, playLoadLen, pts, false);
        }
        public void doDecodeFrame(byte[] bf, int offset, int byteCount, long pts, boolean endStream){
            // MediaCodec takes this timeout in microseconds for both dequeue calls, so neither
            // call blocks for long.
            final int TIMEOUT_USEC = 100;
            ByteBuffer[] decoderInputBuffers = mDecoder.getInputBuffers();
            int inputBufIndex = mDecoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                if(endStream)
                {
                    mDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.d(TAG, "sent input EOS");
                }
                else {
                    ((Buffer) inputBuf).clear();
                    inputBuf.put(mStartCode);
                    inputBuf.put(bf, offset, byteCount);
                    // The caller's pts is used unchanged as the presentation time in microseconds.
                    long presentationTimeUs = pts;
                    mDecoder.queueInputBuffer(inputBufIndex, 0, byteCount + 4, presentationTimeUs, 0);
                }
            } else {
                // With no free input buffer the data is lost; only this log records it.
                Log.d(TAG, "input buffer not available");
            }

            int decoderStatus = mDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = mDecoder.getOutputFormat();
                if(mViewPicLis != null) {
                    int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    mViewPicLis.viewPicSizeChange(width, height, 0, 0);
                }
            } else if (decoderStatus < 0) {
                // Negative codes other than the three handled above end the decoder thread.
                throw new RuntimeException(
                        "unexpected result from mDecoder.dequeueOutputBuffer: " +
                                decoderStatus);
            } else {

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                }
                // Releasing with render true draws the frame to the configured surface; at most
                // one output buffer is handled per call, so output can lag behind input.
                mDecoder.releaseOutputBuffer(decoderStatus, true);
            }
        }


    }

    /**
     * Carries the frameAvailableSoon arguments from the caller's thread to the decoder thread.
     */
    private class FrameMessage{
        public byte[] mBf;
        public long mPts;
        public boolean mIsSpsPps;
        FrameMessage(byte[] bf, long pts, boolean isSpsPps)
        {
            mBf = bf;
            mPts = pts;
            mIsSpsPps = isSpsPps;
        }
    }
}
