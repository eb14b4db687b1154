/*
 * Combines a VideoView, a RangeSeekBarView and time labels into a trimmer: the seek bar's percent
 * values become start and end times in milliseconds, playback stays inside that range, and Save
 * cuts the range into a new MP4. setVideoURI starts loading; only when the player reports prepared
 * are the duration and full range set and the host told through OnK4LVideoListener. A main-thread
 * Handler checks the playback position every 100 ms to update the progress label and stop at the
 * end time. Save runs TrimVideoUtils on a new thread and posts the result or error back for
 * OnTrimVideoListener; setDestinationPath must be called before Save.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnK4LVideoListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnProgressVideoListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnRangeSeekBarListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnTrimVideoListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.utils.TrimVideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays a video and lets the user choose a part of it with a RangeSeekBarView; Save cuts that
 * part into a new MP4 file on a background thread and reports through OnTrimVideoListener.
 */
public class VideoTrimmerView extends FrameLayout {

    private static final String TAG = "VideoTrimmerView";

    private VideoView mVideoView;
    private RangeSeekBarView mRangeSeekBarView;
    private TextView mTextStartTime;
    private TextView mTextEndTime;
    private TextView mTextPlaybackTime;

    /**
     * Either a plain path, a file URI or a content URI; onSaveClicked reads it according to its
     * scheme.
     */
    private Uri mSrc;
    private String mDestinationPath;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnK4LVideoListener mOnK4LVideoListener;
    /**
     * init adds the listener that writes "time / duration" into the playback label.
     */
    private final List<OnProgressVideoListener> mListeners = new ArrayList<>();

    // all in milliseconds
    private int mDuration = 0;
    /**
     * The chosen range, derived from thumb percent and mDuration; both stay 0 until the video is
     * prepared.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;

    /**
     * Bound to the main looper, so the progress check and the posted trim results run on the UI
     * thread, where views may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run posts itself again 100 ms later; pauseVideo, the completion listener and
     * onDetachedFromWindow remove it, and togglePlay removes it before posting so only one loop
     * runs.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = mVideoView.getCurrentPosition();
            if (position >= mEndPosition) {
                // the end thumb reached: back to the start of the chosen part
                pauseVideo();
                mVideoView.seekTo(mStartPosition);
                notifyProgress(mStartPosition);
                return;
            }
            notifyProgress(position);
            mHandler.postDelayed(this, 100);
        }
    };

    public VideoTrimmerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        mVideoView = findViewById(R.id.videoLoader);
        mRangeSeekBarView = findViewById(R.id.timeLineBar);
        mTextStartTime = findViewById(R.id.tvStartTime);
        mTextEndTime = findViewById(R.id.tvEndTime);
        mTextPlaybackTime = findViewById(R.id.tvPlaybackTime);

        mListeners.add(new OnProgressVideoListener() {
            @Override
            public void updateProgress(int time, int max, float scale) {
                mTextPlaybackTime.setText(stringForTime(time) + " / " + stringForTime(max));
            }
        });

        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // This can arrive before the video is prepared; with mDuration still 0 both
                // positions are 0 until onVideoPrepared sets the real range.
                setPosition(index, value);
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                setPosition(index, value);
                // While dragging, the preview shows the frame under the moving thumb, start or
                // end.
                int position = index == RangeSeekBarView.THUMB_START ? mStartPosition : mEndPosition;
                mVideoView.seekTo(position);
                notifyProgress(position);
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                pauseVideo();
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                setPosition(index, value);
                // After any drag the preview returns to the start time, whichever thumb was moved.
                mVideoView.seekTo(mStartPosition);
                notifyProgress(mStartPosition);
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the progress loop when the file ends before the end time is reached, as
                // with the end thumb at 100.
                mHandler.removeCallbacks(mProgressRunnable);
                mVideoView.seekTo(mStartPosition);
                notifyProgress(mStartPosition);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.onError("Cannot play this video");
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        // a tap on the video plays or pauses it
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        findViewById(R.id.btCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.cancelAction();
                }
            }
        });
        findViewById(R.id.btSave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    public void setVideoURI(Uri videoURI) {
        pauseVideo();
        mSrc = videoURI;
        // Zeroing the range makes togglePlay ignore taps until the new video is prepared, and a
        // Save in that gap passes 0 to 0, which TrimVideoUtils rejects and onError reports.
        mDuration = 0;
        mStartPosition = 0;
        mEndPosition = 0;
        mVideoView.setVideoURI(videoURI);
        mVideoView.requestFocus();
    }

    public void setDestinationPath(String destinationPath) {
        mDestinationPath = destinationPath;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        mOnK4LVideoListener = onK4LVideoListener;
    }

    private void onVideoPrepared() {
        // getDuration is only meaningful after preparation; the thumbs are reset through
        // setThumbValue, so no seek callbacks fire.
        mDuration = mVideoView.getDuration();
        mStartPosition = 0;
        mEndPosition = mDuration;
        mRangeSeekBarView.setThumbValue(RangeSeekBarView.THUMB_START, 0f);
        mRangeSeekBarView.setThumbValue(RangeSeekBarView.THUMB_END, 100f);
        setTimeTexts();
        mVideoView.seekTo(0);
        notifyProgress(0);
        if (mOnK4LVideoListener != null) {
            mOnK4LVideoListener.onVideoPrepared();
        }
    }

    // thumb value is in percent of the video
    private void setPosition(int index, float value) {
        // Example: a 30000 ms video with value 25 gives 7500 ms; the cast drops any fraction of a
        // millisecond.
        int position = (int) (mDuration * value / 100f);
        if (index == RangeSeekBarView.THUMB_START) {
            mStartPosition = position;
        } else {
            mEndPosition = position;
        }
        setTimeTexts();
    }

    private void togglePlay() {
        // Taps do nothing until a video is prepared and the duration is known.
        if (mDuration <= 0) {
            return;
        }
        if (mVideoView.isPlaying()) {
            pauseVideo();
        } else {
            int position = mVideoView.getCurrentPosition();
            // Example: after the loop stopped at the end time the position equals mEndPosition, so
            // playback starts again from the start time.
            if (position < mStartPosition || position >= mEndPosition) {
                mVideoView.seekTo(mStartPosition);
            }
            mVideoView.start();
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    private void pauseVideo() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    private void notifyProgress(int time) {
        // Percent of the whole video, e.g. 7500 of 30000 ms gives 25; with an unknown duration it
        // is 0 so nothing is divided by zero.
        float scale = mDuration > 0 ? time * 100f / mDuration : 0f;
        for (OnProgressVideoListener listener : mListeners) {
            listener.updateProgress(time, mDuration, scale);
        }
    }

    private void setTimeTexts() {
        mTextStartTime.setText("Start " + stringForTime(mStartPosition));
        mTextEndTime.setText("End " + stringForTime(mEndPosition));
    }

    private void onSaveClicked() {
        if (mOnTrimVideoListener == null) {
            return;
        }
        pauseVideo();

        // Everything the thread needs is copied into finals first, so moving a thumb or loading
        // another video does not change a save already under way.
        final Context appContext = getContext().getApplicationContext();
        final File dir = new File(mDestinationPath);
        // The current time in the name gives each save its own file.
        final File dst = new File(dir, "status_" + System.currentTimeMillis() + ".mp4");
        final Uri src = mSrc;
        final long startMs = mStartPosition;
        final long endMs = mEndPosition;
        final OnTrimVideoListener listener = mOnTrimVideoListener;

        listener.onTrimStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tempFile = null;
                try {
                    File source;
                    // Paths and file URIs are read in place; any other scheme, such as content, is
                    // copied to a temporary file in the cache first.
                    if (src.getScheme() == null || "file".equals(src.getScheme())) {
                        source = new File(src.getPath());
                    } else {
                        // mp4parser needs a file: copy the picked content first
                        tempFile = File.createTempFile("trim_source", ".mp4", appContext.getCacheDir());
                        copyToFile(appContext, src, tempFile);
                        source = tempFile;
                    }
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the output fails and ends in the catch below.
                    dir.mkdirs();
                    TrimVideoUtils.startTrim(source, dst, startMs, endMs);
                    final Uri result = Uri.fromFile(dst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.getResult(result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "trim failed", e);
                    // Deletes a partly written output so a failed cut leaves no file behind.
                    dst.delete();
                    // The exception's message reaches the user as is, such as "Not an MP4 video"
                    // from TrimVideoUtils.
                    final String message = e.getMessage() != null ? e.getMessage() : "Could not cut this video";
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(message);
                        }
                    });
                } finally {
                    // The temporary copy is removed after both success and failure.
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                }
            }
        }).start();
    }

    private static void copyToFile(Context context, Uri uri, File file) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB pieces, so the whole video is never held in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String stringForTime(int timeMs) {
        // Example: 75500 ms gives 75 s and "01:15"; minutes are not wrapped into hours, so 3725000
        // ms gives "62:05".
        int totalSeconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the progress loop so it does not keep polling a view that has left the window.
        mHandler.removeCallbacks(mProgressRunnable);
        super.onDetachedFromWindow();
    }
}
