/*
 * Speaks text through one shared TextToSpeech engine that init creates once from the application
 * context. play flushes the queue and speaks. When speak reports failure, for example before the
 * engine is ready, the text is kept in pending. onInit then sets the Chinese locale and replays
 * it, and only the latest failed text is kept. destroy shuts the engine down and nulls it, so a
 * later init builds a new one.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech），引擎未就绪时播不出的一句在就绪后补播
 */
public class SpeakUtils implements TextToSpeech.OnInitListener {

    private static SpeakUtils instance;
    private TextToSpeech tts;
    private String pending;

    public static SpeakUtils getInstance() {
        if (instance == null) {
            instance = new SpeakUtils();
        }
        return instance;
    }

    public void init(Context context) {
        if (tts == null) {
            // The application context keeps this long-lived singleton from holding an activity.
            tts = new TextToSpeech(context.getApplicationContext(), this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.CHINA);
            if (pending != null) {
                String text = pending;
                pending = null;
                play(text);
            }
        }
    }

    public void play(String text) {
        // Before init, tts is null, so the text is neither spoken nor kept.
        if (tts != null && tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "jsm") != TextToSpeech.SUCCESS) {
            pending = text;
        }
    }

    public void Cancel() {
        pending = null;
        if (tts != null) {
            tts.stop();
        }
    }

    public void destroy() {
        pending = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }
}
