// Stand-in for EasyVideoPlayer (an embedded video player view): a FrameLayout around the
// platform VideoView. It keeps the source and callback, starts playing once prepared, and
// reports preparing, prepared, started, paused, completion and errors to the callback.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * This stub draws no playback controls and never calls onBuffering, onRetry or onSubmit, unlike
 * the library's player, which has its own controls and reports buffering.
 */
public class EasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private EasyVideoCallback callback;
    private Uri source;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null)
                    callback.onPrepared(EasyVideoPlayer.this);
                videoView.start();
                if (callback != null)
                    callback.onStarted(EasyVideoPlayer.this);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null)
                    callback.onCompletion(EasyVideoPlayer.this);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null)
                    callback.onError(EasyVideoPlayer.this, new Exception("Playback error " + what + ", " + extra + " for " + source));
                return true;
            }
        });
    }

    public void setSource(Uri source) {
        this.source = source;
        if (callback != null)
            callback.onPreparing(this);
        videoView.setVideoURI(source);
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void pause() {
        if (!videoView.isPlaying())
            return;
        videoView.pause();
        if (callback != null)
            callback.onPaused(this);
    }
}
