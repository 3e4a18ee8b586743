/*
 * Records microphone audio as AMR to a fixed file path, capped at a maximum duration, and reports
 * a loudness level with the elapsed seconds while recording. start builds a fresh MediaRecorder,
 * stopping any earlier one first. It then begins a loop in which updateAmplitude reposts itself on
 * the Handler every 200 ms. stop ends the recording, releases the recorder, cancels the loop and
 * returns the elapsed milliseconds. Both methods lock on the class object, so all instances share
 * one lock.
 */
package com.uu.uunavi.biz.feedback;

import android.media.MediaRecorder;
import android.os.Handler;

public class AudioRecorder {
    private MediaRecorder recorder;
    private VolumeListener volumeListener;
    private String outputPath;
    /**
     * Built with the no-argument constructor, so ticks run on the looper of the thread that
     * constructs this object.
     */
    private final Handler handler = new Handler();
    private long startTime;
    /**
     * Milliseconds; passed to setMaxDuration and used to cap the value stop returns.
     */
    private int maxDuration;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };

    public interface VolumeListener {
        void onVolumeChanged(int amplitude, int second);
    }

    public AudioRecorder(String filePath, int duration) {
        this.outputPath = filePath;
        this.maxDuration = duration;
    }

    public void start() {
        if (recorder != null) {
            this.stop();
        }
        synchronized (AudioRecorder.class) {
            try {
                recorder = new MediaRecorder();
                recorder.reset();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                recorder.setOutputFile(outputPath);
                recorder.setMaxDuration(maxDuration);
                recorder.prepare();
                recorder.start();
                startTime = System.currentTimeMillis();
                updateAmplitude();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed setup leaves recorder null, so updateAmplitude and stop then do
                // nothing.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

    public long stop() {
        long elapsed = 0L;
        synchronized (AudioRecorder.class) {
            if (recorder != null) {
                elapsed = System.currentTimeMillis() - startTime;
                // Caps the result to match the recorder's own limit: with a limit of 60000, an
                // elapsed 61500 ms is returned as 60000.
                if (elapsed > maxDuration) {
                    elapsed = maxDuration;
                }
                try {
                    // Exceptions from stop are only logged, so the recorder is still reset and
                    // released and the loop cancelled.
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
                handler.removeCallbacks(tickTask);
            }
        }
        return elapsed;
    }

    private void updateAmplitude() {
        if (recorder != null) {
            int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
            // Past 60 seconds the loop is not reposted; the listener gets (0, 60) once and the
            // ticks end.
            if (seconds <= 60) {
                // Worked case: a peak of 6000 gives 10, and 20 * log10(10) = 20, so the listener
                // receives 5. Peaks below 1200 give 1 or less and report 0.
                int amplitude = recorder.getMaxAmplitude() / 600;
                int db = 0;
                if (amplitude > 1) {
                    db = (int) (20.0D * Math.log10(amplitude));
                }
                // The next tick is scheduled before the listener runs, so the listener sees a loop
                // that is already rearmed.
                handler.postDelayed(tickTask, 200L);
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(db / 4, seconds);
                }
            } else {
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(0, 60);
                }
            }
        }
    }

    public void setListener(VolumeListener listener) {
        volumeListener = listener;
    }
}
