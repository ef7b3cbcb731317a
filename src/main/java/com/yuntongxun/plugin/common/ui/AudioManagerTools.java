/*
 * Lazily creates one shared holder that looks up the system AudioManager through SDKCoreHelper's
 * context on first use and returns that same instance on later calls.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.Context;
import android.media.AudioManager;

import com.yuntongxun.plugin.common.SDKCoreHelper;

/**
 * The process-wide AudioManager of the plugin's context.
 */
public class AudioManagerTools {

    private static AudioManagerTools mInstance;

    private AudioManager mAudioManager;

    private AudioManagerTools() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized AudioManagerTools getInstance() {
        if (mInstance == null) {
            mInstance = new AudioManagerTools();
        }
        return mInstance;
    }

    public AudioManager getAudioManager() {
        if (mAudioManager == null) {
            // Needs SDKCoreHelper.getContext to return a context by the first call.
            mAudioManager = (AudioManager) SDKCoreHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }
}
