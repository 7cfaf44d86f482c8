package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Voice input for search boxes through the system speech recognizer: start() listens once and
 * the best match goes to the listener as picked text.
 */
public final class VoiceRecognizer implements RecognitionListener {
    private final Context context;
    private final TextSelectListener listener;
    private SpeechRecognizer recognizer;

    public VoiceRecognizer(Context context, TextSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            ToastUtils.show(context, "\u8bed\u97f3\u8bc6\u522b\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT);
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizer.startListening(intent);
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    public void destroy() {
        release();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            listener.onTextSelected(texts.get(0));
        }
    }

    @Override
    public void onError(int error) {
        ToastUtils.show(context, "\u6ca1\u6709\u542c\u6e05\uff0c\u8bf7\u518d\u8bf4\u4e00\u6b21", Toast.LENGTH_SHORT);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
