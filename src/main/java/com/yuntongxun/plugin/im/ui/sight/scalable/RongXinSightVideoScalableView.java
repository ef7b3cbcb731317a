/*
 * Creates its MediaPlayer lazily in player() and pairs it with the Surface built from this view's
 * SurfaceTexture. Whichever of the two arrives second attaches to the other, so setDataSource,
 * prepare and start work whether they are called before or after the texture is ready. The usual
 * order is setDataSource, then prepare, then start. release drops the player, and the next call
 * through player() builds a new one. When the player reports a video size, onVideoSizeChanged sets
 * a transform that letterboxes the picture.
 */
package com.yuntongxun.plugin.im.ui.sight.scalable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file with a MediaPlayer onto this view, scaled to fit inside it with its aspect
 * ratio kept. An empty data source leaves the player without a video.
 */
public class RongXinSightVideoScalableView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mMediaPlayer;
    /**
     * Set between onSurfaceTextureAvailable and onSurfaceTextureDestroyed, and null otherwise.
     */
    private Surface mSurface;

    public RongXinSightVideoScalableView(Context context) {
        this(context, null);
    }

    public RongXinSightVideoScalableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // A texture that became ready before the player existed is attached here.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
        return mMediaPlayer;
    }

    public void setDataSource(String path) throws IOException {
        MediaPlayer player = player();
        // reset returns the player to idle, so a new source can be set on a player that has
        // already played.
        player.reset();
        // TextUtils.isEmpty also treats null as empty.
        if (!TextUtils.isEmpty(path)) {
            player.setDataSource(path);
        }
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    public void prepare() throws IOException {
        player().prepare();
    }

    public void start() {
        player().start();
    }

    public boolean isPlaying() {
        // Checks for null, so asking never creates a player.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Stops a video that is playing; the data source stays set.
     */
    public void stop() {
        if (isPlaying()) {
            // Only a playing player is stopped; a paused or merely prepared one is left as it is.
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A size of 0 comes before the video size is known or before layout, and would make the
        // division below meaningless.
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The texture is stretched over the whole view; this shrinks one side back, e.g. a 4:3
        // video in a square view keeps full width and 3/4 of the height, centred.
        float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
        Matrix matrix = new Matrix();
        // Pivoting on the centre shrinks the picture evenly from both sides.
        matrix.setScale(width * scale / getWidth(), height * scale / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            // The player lets go of the Surface before it is released; returning true lets the
            // view release the SurfaceTexture.
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
