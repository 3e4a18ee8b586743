package com.uu.uunavi;

import com.uu.common.hardware.audio.AudioProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part, not the app's (named in src/test/resources/robolectric.properties): the speech engine, a native
 * library on a device, whose calls AudioProvider declares native (TTSStart, TTSAdjustIncrease, TTSSynthText, TTSStop).
 * This plain engine keeps the voice started and the loudness step set, and speaks a text as a tone of 0.1 s a
 * character (16 kHz, 16-bit mono PCM, as AudioProvider plays it), louder a step; with no voice started it says nothing.
 * What it speaks is heard, in order, in the voice started (the voice's resource file).
 */
@Implements(AudioProvider.class)
public class ShadowTtsEngine {

    public static final List<String> heard = new CopyOnWriteArrayList<String>();
    public static volatile String voice;
    private static volatile int increase;

    @Implementation
    protected static int TTSStart(String folder) {
        voice = folder;
        return 0;
    }

    @Implementation
    protected static int TTSStop() {
        voice = null;
        return 0;
    }

    /** 1: the step is taken. */
    @Implementation
    protected static int TTSAdjustIncrease(int incr) {
        increase = incr;
        return 1;
    }

    @Implementation
    protected static byte[] TTSSynthText(String s) {
        if (voice == null || s == null) {
            return null;
        }
        heard.add(s);
        int samples = 1600 * s.length();
        double amplitude = Math.min(32767, 4000 * (1 + increase));
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short v = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 16000));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }
}
