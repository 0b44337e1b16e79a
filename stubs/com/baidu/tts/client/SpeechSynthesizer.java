// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves. There is no speech
// engine, so every batch queued is answered with an error through the listener.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

    // Returned by initTts and reported to the listener: the engine is not available.
    private static final int ERROR_ENGINE_UNAVAILABLE = -1;

    private static SpeechSynthesizer sInstance;
    private SpeechSynthesizerListener mListener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    /** Accepts the batch and then, as the real engine reports failures, calls onError for its first text. */
    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        final SpeechSynthesizerListener listener = mListener;
        final String utteranceId = bags == null || bags.isEmpty() ? null : bags.get(0).getUtteranceId();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SpeechError error = new SpeechError();
                    error.code = ERROR_ENGINE_UNAVAILABLE;
                    error.description = "Baidu TTS is not available in this build";
                    listener.onError(utteranceId, error);
                }
            });
        }
        return 0;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        return 0;
    }
}
