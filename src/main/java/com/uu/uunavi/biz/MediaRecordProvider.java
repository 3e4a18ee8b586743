/*
 * Records microphone audio as AMR-NB to a fixed output path, capped at maxDuration milliseconds,
 * and reports a loudness level about every 200 ms through an optional callback. start builds and
 * starts a fresh MediaRecorder, then begins a polling loop in which updateAmplitude reposts itself
 * on the Handler. stop ends the recording, frees the recorder, cancels the pending poll and
 * returns the elapsed time. The recorder work in start and stop is guarded by a lock on the class
 * itself, which every instance shares. The Handler is bound to the looper of the thread that
 * constructs the object, so polls run on that thread.
 */
package com.uu.uunavi.biz;

import android.media.MediaRecorder;
import android.os.Handler;

/**
 * 音频录制的provider
 *
 */
public class MediaRecordProvider {
    /**
     * 振幅回调
     *
     */
    public interface AmplitudeCallBack {
        /**
         * 振幅回调
         */
        public void onAmplitude(int volumn, int time);
    }

    private MediaRecorder recorder;
    private final Handler handler = new Handler();
    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            updateAmplitude();
        }
    };
    private AmplitudeCallBack amplitudeCallBack;
    private int maxDuration;
    private long startTime;
    private String outputPath;

    public MediaRecordProvider(String outputPath, int maxDuration) {
        this.outputPath = outputPath;
        this.maxDuration = maxDuration;
    }

    public final void start() {
        if (recorder != null) {
            // A recording already in progress is stopped and released first, so only one recorder
            // is held at a time.
            stop();
        }

        synchronized (MediaRecordProvider.class) {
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
                // startTime is taken right after start so the first poll reports 0 seconds.
                startTime = System.currentTimeMillis();
                updateAmplitude();
            } catch (Exception e) {
                e.printStackTrace();
                // On any setup failure the recorder is released and nulled, so the poll loop never
                // starts and a later stop returns 0.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

    public final long stop() {
        long duration = 0;
        synchronized (MediaRecordProvider.class) {
            if (recorder != null) {
                duration = System.currentTimeMillis() - startTime;
                // Elapsed time is clamped to the limit: 12300 ms after start with maxDuration
                // 10000 returns 10000.
                if (duration > maxDuration) {
                    duration = maxDuration;
                }

                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                // Removing the pending poll ends the amplitude loop; updateAmplitude would also
                // stop on its own because recorder is now null.
                handler.removeCallbacks(pollRunnable);
            }
        }
        return duration;
    }

    private void updateAmplitude() {
        if (recorder != null) {
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (time <= 60) {
                int x = recorder.getMaxAmplitude();
                int f = 0;
                if (x != 0) {
                    // The level is 20*log10(amplitude/600) divided by 4, in integer steps: a raw
                    // 6000 gives x 10, f 20 and callback 5; a raw 32767 gives x 54, f 34 and
                    // callback 8; anything below 1200 gives 0.
                    x = x / 600;
                    if (x > 1) {
                        f = (int) (20 * Math.log10(x)); // 这里就是分贝了。
                    }
                }
                handler.postDelayed(pollRunnable, 200);
                if (null != amplitudeCallBack) {
                    amplitudeCallBack.onAmplitude(f / 4, time);
                }
            } else {
                // Past 60 seconds a final (0, 60) is reported and no new poll is posted, so the
                // loop ends even if the recorder keeps running.
                if (null != amplitudeCallBack) {
                    amplitudeCallBack.onAmplitude(0, 60);
                }
            }
        }
    }

    public final void setAmplitudeCallBack(AmplitudeCallBack callBack) {
        this.amplitudeCallBack = callBack;
    }
}
