package com.meltara.speech.voicereadsdk.component.media.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

/**
 * The ad video player on android.media.MediaPlayer: plays the ad's video into the page's
 * TextureView, keeps the frame at the video's aspect ratio and tells the listener when it
 * buffers, is ready or ends (2001 when the video cannot be played).
 */
public class MediaVideoPlayer implements IVideoPlayer {
    public static final int ERROR_PLAY = 2001;

    /**
     * Fixed for the player's life; every restart plays the same source.
     */
    private final String url;
    private MediaPlayer mediaPlayer;
    private IVideoListener listener;
    private AspectRatioFrameLayout ratioFrame;
    private Surface surface;
    private boolean prepared;
    private int seekMs;

    public MediaVideoPlayer(String url) {
        this.url = url;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        // The texture may already exist when the view was laid out earlier. The listener alone
        // would miss it, since onSurfaceTextureAvailable has already fired.
        if (textureView.getSurfaceTexture() != null) {
            setSurface(textureView.getSurfaceTexture());
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(texture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // With the surface gone, a restart before the next texture arrives builds a player
                // with no video output.
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void setSurface(SurfaceTexture texture) {
        // A new Surface for each texture. A live player gets it at once; otherwise the next
        // restart hands it over.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout) {
        this.ratioFrame = frameLayout;
    }

    /** Starts the video again from the beginning (or the position given by seekToDefaultPosition). */
    @Override
    public void restart() {
        // Each restart builds a fresh MediaPlayer. The old one is released first so two never play
        // at once.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // The kept position is applied before start; 0 or less plays from the beginning.
            if (seekMs > 0) {
                mp.seekTo(seekMs);
            }
            mp.start();
            if (listener != null) {
                listener.playReady();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Zero sizes arrive while the size is still unknown and are skipped to avoid dividing
            // by zero. For example, 1280x720 gives 1.78.
            if (ratioFrame != null && width > 0 && height > 0) {
                ratioFrame.setAspectRatio(width / (float) height);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onPlayBuffering();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.playReady();
                }
            }
            // false marks the info as not handled by this listener.
            return false;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.playEnd(0);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // After an error, getCurrentPosition reports 0 and seeks wait for the next prepare.
            prepared = false;
            if (listener != null) {
                listener.playEnd(ERROR_PLAY);
            }
            // Returning true stops MediaPlayer from also calling the completion listener, so
            // playEnd fires once, with 2001.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Told after the caller has set its listener (setupPlayer sets it after restart).
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.playEnd(ERROR_PLAY);
                }
            });
        }
    }

    @Override
    public void seekToDefaultPosition(int positionMs) {
        this.seekMs = positionMs;
        // Before preparation the position is only kept; onPrepared applies it.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    public void setAudioListener(IVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 until prepared, since MediaPlayer is not asked for a position in that state.
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The surface is kept so a later restart can reuse it. A second call only clears prepared.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
