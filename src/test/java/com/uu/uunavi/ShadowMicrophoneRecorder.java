package com.uu.uunavi;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's part, not the app's (named by the tests that record): a device's recorder writes what the microphone
 * hears to the file it was given, where Robolectric's only keeps its settings; this one writes a short AMR clip there
 * as the recording starts.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophoneRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        try {
            Files.write(new File(getOutputPath()).toPath(), "#!AMR\n0123456789".getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
