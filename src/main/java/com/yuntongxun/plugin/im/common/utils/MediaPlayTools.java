/*
 * Singleton voice player. playVoice always stops the current clip before creating a new
 * MediaPlayer, and stop releases it, so at most one player exists. On completion the player is
 * released and then the single registered listener is told. Speaker routing is a separate,
 * device-wide AudioManager switch.
 */
package com.yuntongxun.plugin.im.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * Plays one voice clip at a time, through the earpiece or the speaker.
 */
public class MediaPlayTools {
    private static final String TAG = LogUtil.getLogUtilsTag(MediaPlayTools.class);
    private static MediaPlayTools mInstance;

    /** List position of the clip playing, -1 for none; kept by the lists that start playback. */
    public int mVoicePosition = -1;

    private MediaPlayer mMediaPlayer;
    private OnVoicePlayCompletionListener mListener;

    public static synchronized MediaPlayTools getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayTools();
        }
        return mInstance;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Stops any clip and plays the file; with handSet the voice-call stream (the earpiece) is used.
     */
    public void playVoice(String path, boolean handSet) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            // The stream type has to be set before prepare to take effect.
            player.setAudioStreamType(handSet ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the listener runs, so isPlaying is already
                    // false inside the callback.
                    stop();
                    if (mListener != null) {
                        mListener.OnVoicePlayCompletion();
                    }
                }
            });
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            // Stored only after start succeeds, so a failed clip leaves no player and isPlaying
            // returns false.
            mMediaPlayer = player;
        } catch (Exception e) {
            LogUtil.e(TAG, "playVoice " + path + " " + e.getMessage());
            player.release();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "stop " + e.getMessage());
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setSpeakerOn(boolean on) {
        AudioManager audioManager = (AudioManager) SDKCoreHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Changes the device-wide speakerphone state, not just this player.
        audioManager.setSpeakerphoneOn(on);
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        mListener = listener;
    }

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }
}
