// Stand-in for the iFlytek cloud dictation recogniser, which is not rebuilt here: there is no
// microphone and no cloud. A run or test hands it what was "heard" with hear(), as pieces of the
// cloud's JSON; when listening stops they reach the listener as results, the last one marked last.
// A session that heard nothing ends with a "no speech" error.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final List<String> heard = new ArrayList<String>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        initListener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    // The recogniser made last.
    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        heard.clear();
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public void hear(String piece) {
        heard.add(piece);
    }

    public void stopListening() {
        RecognizerListener ended = listener;
        listener = null;
        if (ended == null) {
            return;
        }
        ended.onEndOfSpeech();
        if (heard.isEmpty()) {
            ended.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "no speech"));
        }
        for (int i = 0; i < heard.size(); i++) {
            ended.onResult(new RecognizerResult(heard.get(i)), i == heard.size() - 1);
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
