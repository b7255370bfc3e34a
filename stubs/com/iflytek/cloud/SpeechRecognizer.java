/*
 * Stand-in for iFlytek's cloud SpeechRecognizer (see SpeechUtility). It keeps its parameters and
 * runs one listening session at a time: startListening begins it (onBeginOfSpeech), stopListening
 * ends the recording (onEndOfSpeech) while the cloud may still send results, cancel drops it. It makes up no result: what the cloud sends
 * reaches the session's listener, which cloudListener() hands to whoever plays the cloud.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** Returned and reported when the utility was created without an appid. */
    public static final int ERROR_NO_APPID = 10407;

    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<>();
    private final boolean initialised;
    private RecognizerListener session;

    private SpeechRecognizer(boolean initialised) {
        this.initialised = initialised;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer(SpeechUtility.hasAppId());
        if (listener != null) {
            listener.onInit(recognizer.initialised ? 0 : ERROR_NO_APPID);
        }
        return recognizer;
    }

    /**
     * Always returns true, and the stored values never affect listening here, while iFlytek's
     * recognizer applies its parameters to recognition.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (!initialised) {
            return ERROR_NO_APPID;
        }
        session = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        if (session != null) {
            session.onEndOfSpeech();
        }
    }

    public void cancel() {
        session = null;
    }

    /** The cloud's side: the listener of the running session, or null when none runs. */
    public static RecognizerListener cloudListener() {
        return recognizer == null ? null : recognizer.session;
    }
}
