// Stand-in for universalvideoview (not served): a controller bar (title, play/pause, time, progress, fullscreen) for UniversalVideoView.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Unlike the library's controller, which inflates its own layout and hides itself after a timeout,
 * this one builds plain views in code and stays visible.
 */
public class UniversalMediaController extends FrameLayout {

    private final TextView mTitle;
    private final ImageButton mPlayBtn;
    private final TextView mTime;
    private final SeekBar mProgress;
    private final TextView mFullscreenBtn;
    private UniversalVideoView mVideoView;

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlayBtn = new ImageButton(context);
        mPlayBtn.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(mPlayBtn);
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        bar.addView(mTime);
        mProgress = new SeekBar(context);
        bar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullscreenBtn = new TextView(context);
        mFullscreenBtn.setTextColor(Color.WHITE);
        mFullscreenBtn.setPadding(16, 16, 16, 16);
        mFullscreenBtn.setVisibility(GONE);
        bar.addView(mFullscreenBtn);

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) {
                    return;
                }
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        mFullscreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setFullscreen(!mVideoView.isFullscreen());
                    update();
                }
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mVideoView != null) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        update();
    }

    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
        update();
    }

    void update() {
        removeCallbacks(mUpdater);
        boolean playing = mVideoView != null && mVideoView.isPlaying();
        mPlayBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mFullscreenBtn.setText(mVideoView != null && mVideoView.isFullscreen() ? "退出全屏" : "全屏");
        if (mVideoView == null) {
            return;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = Math.max(mVideoView.getDuration(), 0);
        mProgress.setMax(duration);
        mProgress.setProgress(position);
        mTime.setText(format(position) + "/" + format(duration));
        if (playing) {
            postDelayed(mUpdater, 1000);
        }
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTimeGone(boolean gone) {
        mTime.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setProgressGone(boolean gone) {
        mProgress.setVisibility(gone ? INVISIBLE : VISIBLE);
    }

    public void setPlayBtnGone(boolean gone) {
        mPlayBtn.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setQuanpin(boolean show) {
        mFullscreenBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setProgressChange(boolean change, int sid) {
        mProgress.setEnabled(change);
    }
}
