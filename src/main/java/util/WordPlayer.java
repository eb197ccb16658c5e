/*
 * Drives one TextToSpeech engine per instance. Words go straight to the engine once its init
 * callback has reported success; before that they wait in a list that the callback drains in
 * order. Each spoken word gets the next number as its utterance id, so the progress listener can
 * spot the end of the last queued word and, when streaming, tell the subclass to go on. Subclasses
 * decide what follows a finished queue or a failure, and release frees the engine.
 */
package util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.dict.model.TranslationNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks words with the platform's text-to-speech, each in the language of its node. Words asked
 * for before the engine is ready are spoken once it is.
 */
public abstract class WordPlayer {
    private final boolean streaming;
    private final TextToSpeech textToSpeech;
    private final List<TranslationNode> waiting = new ArrayList<>();
    private boolean ready;
    private int lastUtterance;

    public WordPlayer(Context context, boolean streaming) {
        this.streaming = streaming;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) {
                // A failed engine start is reported like a speech error. ready stays false, so
                // later words keep collecting in the waiting list.
                onStopRequested();
                return;
            }
            ready = true;
            for (TranslationNode node : waiting) {
                speak(node, TextToSpeech.QUEUE_ADD);
            }
            waiting.clear();
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the last word queued ends the queue; streaming then goes on with the next.
                if (streaming && utteranceId.equals(String.valueOf(lastUtterance))) {
                    onWordFinished();
                }
            }

            @Override
            public void onError(String utteranceId) {
                onStopRequested();
            }
        });
    }

    /**
     * Speaks the word now, dropping whatever was still to be spoken.
     */
    public void playWord(TranslationNode node) {
        // Clearing first means the QUEUE_ADD in enqueueWord starts on an empty queue, so the word
        // plays at once.
        clearQueue();
        enqueueWord(node);
    }

    /**
     * Speaks the word after those already queued.
     */
    public void enqueueWord(TranslationNode node) {
        if (ready) {
            speak(node, TextToSpeech.QUEUE_ADD);
        } else {
            waiting.add(node);
        }
    }

    private void speak(TranslationNode node, int queueMode) {
        // The language is set before every word because neighbouring words can differ; a Russian
        // node's entry gives ru-RU.
        textToSpeech.setLanguage(Locale.forLanguageTag(node.toWordEntry().getTranslation()));
        lastUtterance++;
        textToSpeech.speak(node.getWord(), queueMode, null, String.valueOf(lastUtterance));
    }

    public void clearQueue() {
        waiting.clear();
        if (ready) {
            textToSpeech.stop();
        }
    }

    public void release() {
        textToSpeech.shutdown();
    }

    /**
     * The queue is spoken; called only while streaming.
     */
    public abstract void onWordFinished();

    /**
     * Speech can't be had.
     */
    public abstract void onStopRequested();
}
