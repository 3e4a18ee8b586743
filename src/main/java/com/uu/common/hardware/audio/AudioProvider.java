/*
 * Speaks text through a native text-to-speech engine and a streaming AudioTrack, using a bounded
 * request queue that one worker thread drains. Callers queue text with speak() and voice changes
 * with switchVoice(). startThread() launches the worker, which first makes sure the resource files
 * exist on external storage, queues the default voice, and then takes requests until
 * requestStop(). A text request is split on commas: an optional leading "*NN" clip comes from a
 * WAV file, the rest is synthesized, and the combined buffer goes to the track in one pass.
 * Callers and the worker share the paused, busy and stopTTS flags.
 */
package com.uu.common.hardware.audio;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.util.SparseArray;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.util.StreamUtil;
import com.uu.uunavi.util.StringConstants;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.util.ByteArrayBuffer;

public class AudioProvider {

    /**
     * WAV bytes keyed by clip number, filled lazily by resolveSegment and only for cacheIdA,
     * cacheIdB and cacheIdC.
     */
    private SparseArray<byte[]> pcmCache = new SparseArray<byte[]>(3);
    /**
     * Holds at most 10 requests; offer() returns false when the queue is full, so further speak or
     * switchVoice requests are dropped until the worker catches up.
     */
    private ArrayBlockingQueue<TtsText> requestQueue = new ArrayBlockingQueue<TtsText>(10);
    /**
     * The last value given to setRate, which applyRate applies again each time the worker starts a
     * voice.
     */
    private int rate;

    private final int sampleRate = 16000;
    private final int streamType = AudioManager.STREAM_MUSIC;

    private AudioTrack track;

    private TtsVoice currentVoice;

    /**
     * Set by initTrack; writeTrack rounds each write down to whole frames of bytesPerSample ×
     * channelCount bytes.
     */
    private int bytesPerSample;
    private int channelCount;

    private static AudioProvider instance = null;
    // 当前音频是否暂停
    private boolean paused = false;
    // 当前音频是否工作中
    private boolean busy = false;

    private Thread audioThread = null;
    /**
     * Set by requestStop and cleared by startThread; the worker checks it once per pass, after the
     * current request is finished.
     */
    private boolean stopTTS = false;
    private ReentrantLock queueLock = new ReentrantLock();

    private Context context = BaseApplication.appContext;
    private AudioManager audioManager;

    /**
     * 0x2a is '*', the first character of a clip segment.
     */
    private final byte markerByte = 0x2a;
    /**
     * These are the only clip numbers that resolveSegment loads, and checkResources requires each
     * of their files to be at least 1024 bytes.
     */
    private final byte cacheIdA = 12;
    private final byte cacheIdB = 13;
    private final byte cacheIdC = 15;

    public AudioProvider() {
        try {
            System.loadLibrary("");// 加载TTS相关
        } catch (Throwable t) {
            t.printStackTrace();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Builds the single track that is reused for every utterance, at sampleRate on the music
        // stream.
        initTrack(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * The interrupt wakes a worker waiting in poll at once; a worker that is synthesizing or
     * writing finishes that request first.
     */
    public void requestStop() {
        stopTTS = true;
        if (audioThread != null) {
            audioThread.interrupt();
        }
    }

    /**
     * Stores the rate even when no voice is loaded, so applyRate can set it after the next
     * TTSStart; the native call's result is returned.
     */
    public int setRate(int rate) {
        this.rate = rate;
        return TTSAdjustIncrease(rate);
    }

    /**
     * While paused, the worker still takes text requests off the queue but plays nothing, so those
     * requests are lost rather than delayed.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * If the first comma-separated segment starts with '*', the next two characters name a WAV
     * clip; for example "*12,turn left" plays 12.wav before the synthesized text.
     */
    public void speak(String taskStr) {
        TtsText t = new TtsText(taskStr);
        enqueue(t);
    }

    private void enqueue(TtsText t) {
        try {
            queueLock.lock();
            requestQueue.offer(t);
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Creates one shared instance on the first call; its constructor loads the engine library and
     * builds the track.
     */
    public static AudioProvider getInstance() {
        if (instance == null) {
            instance = new AudioProvider();
        }
        return instance;
    }

    /**
     * 全音量模式: the voice stream plays at its maximum volume.
     */
    public void setFullVolume(boolean full) {
        // Passing false leaves the volume unchanged.
        if (full && audioManager != null) {
            audioManager.setStreamVolume(streamType, audioManager.getStreamMaxVolume(streamType), 0);
        }
    }

    /**
     * @param volume 音量百分比 (0-100) of the voice stream's maximum
     */
    public void setVolume(int volume) {
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(streamType);
            // The percentage is clamped to 0..100 and scaled with integer division, so 50 with a
            // maximum of 15 gives 7.
            audioManager.setStreamVolume(streamType, Math.max(0, Math.min(volume, 100)) * max / 100, 0);
        }
    }

    /**
     * True from the start of a text request until a request ends with the queue empty.
     */
    public boolean isBusy() {
        return busy;
    }

    private void flushTrack() {
        track.flush();
    }

    /**
     * Allocates a streaming track with a buffer of at least 16000 bytes and records the frame
     * layout for writeTrack. When getMinBufferSize reports an error, it creates no track and
     * returns -2; otherwise it returns 0.
     */
    private int initTrack(int sr, int bf, int ch) {
        int ret = 0;
        int buffsize = AudioTrack.getMinBufferSize(sr, ch, bf);
        if (AudioTrack.ERROR_BAD_VALUE != buffsize && AudioTrack.ERROR != buffsize) {
            try {
                if (buffsize < 16000) {
                    buffsize = 16000;
                }
                track = new AudioTrack(streamType, sr,
                        ch, bf, buffsize,
                        AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            switch (bf) {
                case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                    bytesPerSample = 2;
                    break;
                case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
                    bytesPerSample = 1;
                    break;
                default:
                    bytesPerSample = 0;
            }
            switch (ch) {
                case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                    channelCount = 1;
                    break;
                case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
                    channelCount = 2;
                    break;
                default:
                    channelCount = 0;
            }
        } else {
            ret = -2;
        }
        return ret;
    }

    private void playTrack() {
        track.play();
    }

    private void stopTrack() {
        track.stop();
    }

    private int writeTrack(byte[] buffer, int offset, int size) {
        int len = 0;
        int bytesPerFrame = bytesPerSample * channelCount;
        // Drops a trailing partial frame, so 2001 bytes with 2-byte frames becomes 2000.
        int trimmedSize = (size / bytesPerFrame) * bytesPerFrame;// 再做截取
        if (trimmedSize > 0) {
            // A short write is zero-padded to 16000 bytes, which is half a second at 16 kHz with
            // 2-byte samples.
            if (trimmedSize <= 16000) {// 不足16000字节时补零到16000字节再写入
                byte[] temp = new byte[16000];
                for (int i = 0; i < trimmedSize; i++)
                    temp[i] = buffer[i];
                len += track.write(temp, offset, 16000);
            } else {
                len += track.write(buffer, offset, trimmedSize);
            }

        }
        // Returns the byte count that AudioTrack.write reported.
        return len;
    }

    /**
     * 获取等待队列中剩余的指令数
     */
    private int pendingCount() {
        try {
            queueLock.lock();
            return requestQueue.size();
        } finally {
            queueLock.unlock();
        }
    }

    public void startThread() {
        stopTTS = false;
        audioThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs on the worker before anything else, so the first request may wait for
                    // asset extraction.
                    checkResources();
                    // The default voice switch goes to the back of the queue; any text queued
                    // earlier is re-offered below until that switch has been handled.
                    selectDefaultVoice();
                    while (!stopTTS) {
                        try {
                            // Waits up to one day. A timeout yields null and the loop simply
                            // repeats, while the interrupt from requestStop surfaces as
                            // InterruptedException in the catch below.
                            TtsText t = requestQueue.poll(86400, TimeUnit.SECONDS);
                            if (t != null) {
                                if (t instanceof TtsVoiceSwitch) {// 切换语音
                                    boolean switchVoice = false;
                                    if (currentVoice == null) {
                                        switchVoice = true;
                                    } else if (!currentVoice.matches(t)) {
                                        AudioProvider.TTSStop();
                                        switchVoice = true;
                                    }
                                    if (switchVoice) {
                                        AudioProvider.TTSStart(((TtsVoiceSwitch) t).voicePath);
                                        // Reapplying the rate after TTSStart carries the last
                                        // setRate value over to the new voice.
                                        applyRate();
                                        currentVoice = ((TtsVoiceSwitch) t).voice;
                                    }
                                } else {
                                    if (currentVoice == null) {
                                        // With no voice loaded, the text goes back to the tail of
                                        // the queue, and offer drops it if the queue is full.
                                        requestQueue.offer(t);
                                        continue;
                                    }
                                    String taskStr = t.text;
                                    busy = true;
                                    if (!paused) {
                                        // An empty string, or one starting with a comma, gives an
                                        // empty first segment whose charAt(0) throws; the catch
                                        // below logs it and the request is dropped.
                                        String[] d = taskStr.split(","); // 分隔字符串
                                        if (d != null && d.length > 0) {
                                            int end = d.length;
                                            int start = 0;
                                            ByteArrayBuffer aBuffer = new ByteArrayBuffer(256 * 1024);
                                            if (markerByte == d[0].charAt(0)) {// 在，pkt，中找，*xx,
                                                byte[] wav = resolveSegment(d[0]);
                                                if (wav != null) {
                                                    aBuffer.append(wav, 0, wav.length);
                                                }
                                                start = 1;
                                            }
                                            // A segment for which the engine returns null is
                                            // skipped.
                                            for (int i = start; i < end; i++) { // 根据，pkt，的内容，文字s转为pcm
                                                byte[] data = TTSSynthText(d[i]);
                                                if (data != null) {
                                                    aBuffer.append(data, 0, data.length);
                                                }
                                            }
                                            if (aBuffer.length() > 0) {
                                                playTrack();
                                                // 7 × 1024 zero bytes of silence are appended after
                                                // the speech. The track is started before the write,
                                                // then flushed and stopped once the whole buffer has
                                                // been written.
                                                aBuffer.append(new byte[7 * 1024], 0, 7 * 1024);
                                                byte[] pcm = aBuffer.toByteArray();
                                                writeTrack(pcm, 0, pcm.length);
                                                flushTrack();
                                                stopTrack();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            // busy is cleared only when no request is waiting, so it stays true
                            // across back-to-back requests.
                            if (pendingCount() == 0) {
                                busy = false;
                            }
                        }
                    }
                } finally {
                    Log.e("uunavi", "");
                    // Stopping the engine and forgetting the voice makes a later startThread load
                    // a voice afresh.
                    AudioProvider.TTSStop();
                    currentVoice = null;
                }
            }

        });
        audioThread.setName("myAudioThread");
        // As a daemon thread, the worker does not keep the JVM from exiting.
        audioThread.setDaemon(true);
        audioThread.start();
    }

    private void applyRate() {
        try {
            setRate(rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectDefaultVoice() {
        try {
            switchVoice(TtsVoice.AUDIO_PTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For "*12..." the two characters after the marker are parsed, giving 12. A non-digit there
     * throws NumberFormatException, and a string shorter than three characters also throws; the
     * worker catches both. Cached bytes are returned without touching disk. Any other number, or a
     * missing file, gives null.
     */
    private byte[] resolveSegment(String data) {
        if (markerByte == data.charAt(0)) {// 找 * 在，pkt，中的
            Integer idx = Integer.valueOf(data.substring(1, 3));
            byte[] cachedPcm = pcmCache.get(idx);
            if (cachedPcm != null) {
                return cachedPcm;
            } else {
                if (idx == cacheIdA || idx == cacheIdB || idx == cacheIdC) {
                    byte[] wav = loadWavResource(idx);
                    if (wav != null) {
                        pcmCache.put(idx, wav);
                        return wav;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Joins the external storage path with the configured root, resource and sub-directory names;
     * the engine data files and the clip files are all read from here.
     */
    private static String resourceDir() {
        String basePath = SdCardUtils.getSdCardPath();

        AppConfig appConfig = AppConfig.getInstance();
        StringBuilder filePath = new StringBuilder();
        filePath.append(basePath).append(File.separator).append(appConfig.getRootDirName())
                .append(File.separator).append(appConfig.getResourceDirName()).append(File.separator)
                .append(appConfig.getResourceSubDirName());
        return filePath.toString();
    }

    /**
     * Sizes the array from the file length, and returns null when the file is missing or reading
     * fails.
     */
    private byte[] loadWavResource(int idx) {
        StringBuilder wavPath = new StringBuilder();
        wavPath.append(resourceDir()).append(File.separator).append(idx).append(".wav");
        File wav = new File(wavPath.toString());

        if (wav.exists()) {
            int wavLength = (int) wav.length();
            byte[] wavData = new byte[wavLength];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(wav);
                fis.read(wavData);
                return wavData;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(fis);
            }
        }

        return null;
    }

    /**
     * Opens the engine data file and the three clip files in turn to measure them, and an open
     * failure stops the sequence with the remaining lengths left at 0. If the engine file is
     * missing or under 1 MiB, or any clip is under 1024 bytes, the whole resource directory is
     * cleared and extracted again from assets. For example, a missing 13.wav leaves bLen and cLen
     * at 0 and forces extraction.
     */
    private void checkResources() {

        InputStream resourceIn = null;
        InputStream wavIdAIn = null;
        InputStream wavIdBIn = null;
        InputStream wavIdCIn = null;
        int rLen = 0;
        int aLen = 0;
        int cLen = 0;
        int bLen = 0;
        File resourceFile = new File(pcmPath());
        File wavIdAFile = new File(resourceDir() + File.separator + cacheIdA + ".wav");
        File wavIdBFile = new File(resourceDir() + File.separator + cacheIdB + ".wav");
        File wavIdCFile = new File(resourceDir() + File.separator + cacheIdC + ".wav");
        try {
            resourceIn = new FileInputStream(resourceFile);
            rLen = resourceIn.available();

            wavIdAIn = new FileInputStream(wavIdAFile);
            aLen = wavIdAIn.available();

            wavIdBIn = new FileInputStream(wavIdBFile);
            bLen = wavIdBIn.available();

            wavIdCIn = new FileInputStream(wavIdCFile);
            cLen = wavIdCIn.available();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(resourceIn, wavIdAIn, wavIdBIn, wavIdCIn);
        }
        if (!resourceFile.exists()
                || (resourceFile.exists() && rLen < 1* 1024 * 1024)
                || aLen < 1024 || cLen < 1024 || bLen < 1024) {
            File dir = new File(resourceDir());
            SdCardUtils.clearDirectory(dir);
            extractAssets();
        }
    }

    /**
     * Looks in the asset directory for the entry named like the configured resource directory and
     * passes it to CopyData.copyAssetTree with the root directory on external storage as
     * destination. A failure to list the assets is only printed.
     */
    private void extractAssets() {
        AssetManager am = context.getAssets();
        try {
            String[] children = am.list(StringConstants.RESOURCE_ASSET_DIR);
            for (int i = 0; i < children.length; i++) {
                if (children[i].equals(AppConfig.getInstance().getResourceDirName())) {
                    CopyData.copyAssetTree(context, children[i] + File.separator, SdCardUtils.getSdCardPath() + File.separator + AppConfig.getInstance().getRootDirName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class TtsText {
        String text;

        TtsText(String text) {
            this.text = text;
        }
    }

    /**
     * Each constant builds one TtsVoiceSwitch during enum initialization, holding its engine file
     * path; that shared instance is what switchVoice queues and what matches compares against.
     */
    public enum TtsVoice {
        AUDIO_PTH(AudioProvider.pcmPath()),
        AUDIO_YY(AudioProvider.ytPath());

        TtsText command;

        TtsVoice(String voicePath) {
            command = new TtsVoiceSwitch(this, voicePath);
        }

        boolean matches(TtsText t) {
            return command == t;
        }
    }

    private static class TtsVoiceSwitch extends TtsText {
        TtsVoice voice;
        String voicePath;

        TtsVoiceSwitch(TtsVoice voice, String voicePath) {
            // The text is null, so the worker must test instanceof before it reads text, which it
            // does.
            super(null);
            this.voice = voice;
            this.voicePath = voicePath;
        }
    }

    /**
     * The switch travels through the same queue as text, so it takes effect in order relative to
     * earlier speak calls.
     */
    public void switchVoice(TtsVoice voice) {
        enqueue(voice.command);
    }

    /**
     * The engine data file of the default voice, which checkResources also measures.
     */
    private static String pcmPath() {
        StringBuilder filePath = new StringBuilder();
        filePath.append(resourceDir()).append(File.separator).append("Resource_ANDROID.irf");
        return filePath.toString();
    }

    private static String ytPath() {
        StringBuilder filePath = new StringBuilder();
        filePath.append(resourceDir()).append(File.separator).append("Resource_ANDROID_YY.irf");
        return filePath.toString();
    }

    /**
     * TTSStart receives the voicePath of a switch, TTSStop is called before a different voice
     * starts and when the worker ends, and this method receives the rate from setRate.
     * TTSSynthText returns bytes that are appended to the track buffer, or null, which is skipped.
     */
    public static native int TTSAdjustIncrease(int incr);

    public static native int TTSStart(String folder);

    public static native int TTSStop();

    public static native byte[] TTSSynthText(String s);

}
